/*
 * Screen that previews a video given by the "path" extra, lets the user mark a start and an end on
 * a slice bar, and trims that range into a new file. onCreate applies the stored theme and
 * language, loads a native ad when online, and reads the clip's duration to start thumbnail
 * extraction on a worker thread. It then prepares the VideoView, and SeekReadyListener sizes the
 * bar once playback is ready. The play button plays from the left handle and starts a
 * PlaybackHandler loop that moves the bar's playing marker every 50 ms until the right handle. The
 * trim button pauses, shows a blocking dialog and runs VideoTrimTask on the two handle positions.
 */
package jsn.hdvideoplayer.brinomex;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import admanager.AdManager;
import app.ads.AdsConfig;
import app.feedback.AppUtils;
import app.feedback.PreferenceHelper;
import app.brinomex.VideoTrimTask;
import app.brinomex.FrameThumbnailTask;
import app.brinomex.NativeAdLoadListener;
import app.brinomex.RetrieverReleaseTask;
import app.brinomex.TrimCompleteHandler;
import app.brinomex.TrimmerAdListener;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.languages.BaseLanguageActivity;
import jsn.hdvideoplayer.languages.LocaleHelper;

public class VideoTrimmerActivity extends BaseLanguageActivity
        implements MediaScannerConnection.MediaScannerConnectionClient, View.OnClickListener {
    public LinearLayout shimmerLayout;
    public RelativeLayout adBannerLayout;
    public ImageView playButton;
    public VideoSliceSeekBar sliceSeekBar;
    public TextView leftPointer;
    public TextView rightPointer;
    public String logTag = "JJJJJJ_cutter";
    public AdManager adHelper  = new AdManager();
    public RelativeLayout nativeAdLayout;

    /**
     * Built with the activity, so the handler is tied to the main thread's looper and its ticks
     * can touch views directly.
     */
    public final VideoTrimmerActivity.PlaybackHandler playbackHandler = new VideoTrimmerActivity.PlaybackHandler();
    public int leftSliceIndex = 0, rightSliceIndex = 0;
    public VideoView videoView;
    public String videoPath = "";
    public TextView filenameView,durationView;


    /**
     * Created only when the path is non-empty and the file exists; otherwise it stays null.
     */
    public MediaMetadataRetriever metadataRetriever;


    /**
     * Full-screen progress dialog shown while trimming; neither back nor a touch outside closes
     * it, so only the trim code can dismiss it.
     */
    public Dialog trimDialog;
    public ImageView imageOne,imageTwo,imageThree,imageFour,imageFive,imageSix,imageSeven;

    /**
     * The eight frame views, ordered from image_one to image_eight.
     */
    public ImageView[] thumbnails;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceHelper = new PreferenceHelper(this);
        int selectedThemeIndex = preferenceHelper.getThemeIndex();
        int selectedTheme = AdsConfig.themeIds[selectedThemeIndex];
        // The theme has to be applied before setContentView so the layout inflates with it.
        setTheme(selectedTheme);
        String lang = preferenceHelper.getStringStCustomName(AppUtils.languageKey);
        // An empty stored language falls back to English.
        if (lang.equalsIgnoreCase("")) {
            lang = "en";
        }
        LocaleHelper.setApplicationLocale(lang,this);
        setContentView(R.layout.activity_video_trimmer);

       TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.video_trimmer));

        shimmerLayout = findViewById(R.id.shimmer1);
        adBannerLayout = findViewById(R.id.relative_native_banner_ads_view);
        nativeAdLayout = findViewById(R.id.my_native_ad);

        preferenceHelper = new PreferenceHelper(this);

        trimDialog = new Dialog(this, R.style.full_screen_dialog1);
        // No title; the feature has to be requested before the dialog's content
        // view is set.
        trimDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        trimDialog.setCancelable(false);
        trimDialog.setCanceledOnTouchOutside(false);
        trimDialog.setContentView(R.layout.layout_trim_dialog);
        // Load native ad
        if (AppUtils.isNetworkAvailable(this)) {
            // An empty ad unit id disables the ad: both the shimmer placeholder and the ad
            // container are hidden, just as when offline.
            if (!AdsConfig.nativeBannerId.equals("")) {
                RelativeLayout containerView = adBannerLayout;
                nativeAdLayout.setVisibility(View.VISIBLE);

                AdLoader.Builder builder = new AdLoader.Builder(this, AdsConfig.nativeBannerId);
                builder.forNativeAd(new NativeAdLoadListener(this, containerView))
                        .withAdListener(new TrimmerAdListener(this)).build()
                        .loadAd(new AdRequest.Builder().build());
            }else {
                shimmerLayout.setVisibility(View.GONE);
                nativeAdLayout.setVisibility(View.GONE);

            }
        } else {
            shimmerLayout.setVisibility(View.GONE);
            nativeAdLayout.setVisibility(View.GONE);

        }

        playButton = findViewById(R.id.buttonply1);
        sliceSeekBar = findViewById(R.id.seek_bar1);
        filenameView = findViewById(R.id.Filename);
        leftPointer = findViewById(R.id.left_pointer);
        rightPointer = findViewById(R.id.right_pointer);
        durationView = findViewById(R.id.dur);
        videoView = findViewById(R.id.videoView1);

        TextView tv_trimvideo = findViewById(R.id.tv_trimvideo);
         imageOne = findViewById(R.id.image_one);
         imageTwo = findViewById(R.id.image_two);
         imageThree = findViewById(R.id.image_three);
         imageFour = findViewById(R.id.image_four);
         imageFive = findViewById(R.id.image_five);
         imageSix = findViewById(R.id.image_six);
         imageSeven = findViewById(R.id.image_seven);
        final ImageView imageEight = findViewById(R.id.image_eight);
        thumbnails = new ImageView[]{
                imageOne, imageTwo, imageThree, imageFour,
                imageFive, imageSix, imageSeven, imageEight
        };

        playButton.setOnClickListener(this);

        videoPath = getIntent().getStringExtra("path");
        // Without a path the screen closes, and the return skips all the view setup below.
        if (videoPath == null) {
            finish();
            return;
        } else {
            // An empty path or a missing file skips metadata and thumbnails, but the lines after
            // this block still give the path to the filename view and the VideoView.
            if (!videoPath.equalsIgnoreCase("") && new File(videoPath).exists()) {
                Uri videoUri = Uri.parse(videoPath);
                try {
                    metadataRetriever = new MediaMetadataRetriever();
                    metadataRetriever.setDataSource(this, videoUri);
                    String time = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // A missing duration makes parseLong throw, which lands in the catch along
                    // with any setDataSource failure.
                    long videoDuration = Long.parseLong(time);
                    ArrayList<Bitmap> frameList = new ArrayList<Bitmap>();
                    // Frame extraction runs off the main thread so onCreate is not held up while
                    // frames are decoded.
                    new Thread(new FrameThumbnailTask(this, videoDuration, frameList)).start();
                } catch (Exception e) {
                    // onCreate already runs on the UI thread, so this task runs immediately with
                    // the caught exception.
                    runOnUiThread(new RetrieverReleaseTask(this, e));
                }

            }

        }

        filenameView.setText(new File(videoPath).getName());
        videoView.setVideoPath(videoPath);
        // Requests a start position 100 ms in; VideoView applies it once the player is prepared,
        // so a frame is visible before play is pressed.
        videoView.seekTo(100);
        videoView.setOnPreparedListener(new SeekReadyListener(this));

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Only the icon is reset here; the progress loop sees that playback stopped on its
                // next tick and ends itself.
                playButton.setBackgroundResource(R.drawable.music_play);
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        findViewById(R.id.tv_trimvideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Preview playback is stopped before trimming so the loop does not keep redrawing
                // the bar behind the dialog.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playButton.setBackgroundResource(R.drawable.music_play);
                }
                if (trimDialog != null) {
                    trimDialog.show();
                }
                String dstPath = AppUtils.buildOutputPath(videoPath, false);
                try {
                    // The handle values are milliseconds, because the bar's maximum is the
                    // player's duration. The result goes to TrimCompleteHandler; a failure while
                    // building or starting the task dismisses the dialog and closes the screen.
                    VideoTrimTask task = new VideoTrimTask(
                            VideoTrimmerActivity.this,
                            new File(videoPath),
                            new File(dstPath),
                            sliceSeekBar.getLeftProgress(),
                            sliceSeekBar.getRightProgress(),
                            new TrimCompleteHandler(VideoTrimmerActivity.this)
                    );
                    task.execute();

                } catch (Exception e) {
                    String message = e.getMessage();
                    if (trimDialog != null && trimDialog.isShowing()) {
                        trimDialog.dismiss();
                    }
                    finish();
                }

            }
        });
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The argument is in milliseconds. Minutes do not wrap into hours:
     * 125000 gives "02:05" and 3725000 gives "62:05".
     */
    public static String formatTime(long millis) {
        // Seconds are the total seconds minus the whole minutes converted back to seconds: 125000
        // ms is 125 s, minus 2 × 60 = 120 s, leaving 5.
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis), TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }


    @Override
    public final void onMediaScannerConnected() {
        throw null;
    }

    @Override
    public final void onScanCompleted(String s, Uri uri) {
        throw null;
    }

    @Override
    public void onClick(View view) {
        // Pausing clears the slice block, hides the playing marker and shows the play icon again.
        if (view == playButton) {
            if (videoView.isPlaying()) {
                videoView.pause();
                sliceSeekBar.setSliceBlocked(false);
                playButton.setBackgroundResource(R.drawable.music_play);
                sliceSeekBar.videoPlaying = false;
                sliceSeekBar.invalidate();
            } else {
                // Playback always restarts at the left handle, not at the position where it was
                // paused, and the marker is placed at that handle before the first tick.
                videoView.seekTo(sliceSeekBar.getLeftProgress());
                videoView.start();
                int leftProgress = sliceSeekBar.getLeftProgress();
                sliceSeekBar.videoPlaying = true;
                sliceSeekBar.playingThumbX = sliceSeekBar.progressToThumbX(leftProgress);
                sliceSeekBar.invalidate();
                playButton.setBackgroundResource(R.drawable.music_pause);
                // If a tick is already pending, no second message is queued, so repeated starts do
                // not run two loops.
                playbackHandler.updateProgress();
            }
        }
    }


    @SuppressLint("HandlerLeak")
    public final class PlaybackHandler extends Handler {
        /**
         * The what-code of the single message type this handler processes.
         */
        private static final int MESSAGE_CALCULATE_POSITION = 0;
        /**
         * Delay in milliseconds between marker updates while playing.
         */
        private static final int PROGRESS_INTERVAL = 50;

        /**
         * Posted with a delay from handleMessage; it closes the loop by calling updateProgress,
         * which queues the next message.
         */
        private final class ProgressTickRunnable implements Runnable {
            public void run() {
                updateProgress();
            }
        }

        /**
         * True from the moment a message is sent until handleMessage starts, which keeps at most
         * one message queued.
         */
        public boolean isTickScheduled;
        public final ProgressTickRunnable progressTicker = new ProgressTickRunnable();

        /**
         * Starts or continues the tick chain: updateProgress sends a message, handleMessage posts
         * progressTicker 50 ms later, and the ticker calls updateProgress again.
         */
        public void updateProgress() {
            if (!isTickScheduled) {
                isTickScheduled = true;
                sendEmptyMessage(MESSAGE_CALCULATE_POSITION);
            }
            try {
                int currentPosition = videoView.getCurrentPosition();
            } catch (Exception ignored) {
                String m = ignored.getMessage();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // The flag is cleared first, so the ticker's next call to updateProgress can queue a
            // new message.
            isTickScheduled = false;
            int playingPosition = videoView.getCurrentPosition();
            sliceSeekBar.videoPlaying = true;
            // The marker follows the player's real position, so a slow tick cannot make it drift
            // from the video.
            sliceSeekBar.playingThumbX = sliceSeekBar.progressToThumbX(playingPosition);
            sliceSeekBar.invalidate();

            // The loop continues only while the video plays and has not reached the right handle.
            // For example, with the right handle at 10000 ms, a tick at 9980 ms schedules another,
            // and a tick at 10030 ms ends the preview.
            if (videoView.isPlaying() && videoView.getCurrentPosition() < sliceSeekBar.getRightProgress()) {
                postDelayed(progressTicker, PROGRESS_INTERVAL);
            } else {
                // Paused by the user, finished, or at the right handle: the preview stops, the
                // loop ends here and the handles become draggable again.
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
                playButton.setBackgroundResource(R.drawable.music_play);
                sliceSeekBar.setSliceBlocked(false);
                sliceSeekBar.videoPlaying = false;
                sliceSeekBar.invalidate();
            }

        }
    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's home action behaves like the back button and consumes the event; every
        // other item goes to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
