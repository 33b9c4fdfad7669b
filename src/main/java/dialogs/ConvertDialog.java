/*
 * Runs the conversion on a background thread as soon as the dialog is created, then hands the
 * result to the main looper to toast, register the file and close. writeAudioTrack opens the
 * source, collects its audio tracks and builds a new MP4 container from them. The dialog stays up
 * only for the length of that work.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.Toast;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.TrackBox;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;

import app.brinomex.MediaScanCompletionListener;
import app.feedback.AppUtils;
import app.movie.Mp4Track;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.Executors;

import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.videos.VideoModel;

/**
 * Video to mp3: while it shows, writes the video's audio track, as it is (no MP3 encoder is at
 * hand), to AppUtils.buildOutputPath(path, true), then toasts the result and closes itself.
 */
public class ConvertDialog extends Dialog {
    public final VideoModel videoModel;

    public ConvertDialog(Context context, VideoModel videoModel) {
        super(context);
        this.videoModel = videoModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_trim_dialog);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The file parsing and writing run off the main thread; a new single-thread executor is
        // made for each dialog.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                File outputFile = null;
                boolean converted;
                try {
                    // The output file is created before writing so the catch block can delete it;
                    // if buildOutputPath itself throws, outputFile stays null and nothing is
                    // deleted.
                    outputFile = new File(AppUtils.buildOutputPath(videoModel.getData(), true));
                    writeAudioTrack(new File(videoModel.getData()), outputFile);
                    converted = true;
                } catch (Exception e) {
                    // A failed run leaves no partial file.
                    if (outputFile != null) {
                        outputFile.delete();
                    }
                    converted = false;
                }
                // Copied into a final local because the posted Runnable cannot read the reassigned
                // converted variable.
                boolean succeeded = converted;
                String outputPath = outputFile == null ? null : outputFile.getAbsolutePath();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Context context = getContext();
                        if (succeeded) {
                            Toast.makeText(context, context.getString(R.string.conv_vid_mp3), Toast.LENGTH_SHORT).show();
                            // The media scan makes the new file visible to other apps that read
                            // the media store.
                            MediaScannerConnection.scanFile(context, new String[]{outputPath}, null, new MediaScanCompletionListener());
                        } else {
                            Toast.makeText(context, context.getString(R.string.went_wrong), Toast.LENGTH_SHORT).show();
                        }
                        // Dismissing here, on the main thread, closes the dialog only after the
                        // outcome has been toasted.
                        dismiss();
                    }
                });
            }
        });
    }

    private static void writeAudioTrack(File sourceFile, File outputFile) throws IOException {
        RandomAccessFile randomAccessFile = new RandomAccessFile(sourceFile, "r");
        try {
            IsoFile isoFile = new IsoFile(new FileDataSourceImpl(randomAccessFile.getChannel()));
            Movie movie = new Movie();
            for (TrackBox trackBox : isoFile.getMovieBox().getBoxes(TrackBox.class)) {
                // An MP4 track's handler type "soun" marks audio; every such track is kept, so a
                // file with two audio tracks yields both.
                if ("soun".equals(trackBox.getMediaBox().getHandlerBox().getHandlerType())) {
                    movie.addTrack(new Mp4Track(trackBox));
                }
            }
            // Thrown before any output is opened, so a video without audio takes the failure
            // branch and leaves no file behind.
            if (movie.getTracks().isEmpty()) {
                throw new IOException("The video has no audio track");
            }
            FileOutputStream outputStream = new FileOutputStream(outputFile);
            try {
                new DefaultMp4Builder().build(movie).writeContainer(outputStream.getChannel());
            } finally {
                outputStream.close();
            }
        } finally {
            // The source is closed in a finally block, so it is released on success, on a missing
            // audio track and on a failed write.
            randomAccessFile.close();
        }
    }
}
