/*
 * Shows the music player screen and controls playback by sending MusicPlayerService intents that
 * carry a song path and, for most controls, an "action next" extra. It redraws from EventBus
 * events: StringPair events carry play state and progress, and Song events carry the new current
 * song. A main layout and drive, song-list and volume panels share one screen; showPanel opens
 * them and back presses close them in drive, list, volume order. The current song comes from
 * AllVideosActivity.latestMusicInfo or, when that is null, from JSON saved under "MySong". Every
 * shuffle, repeat, favorite or play toggle updates the main and drive icons together.
 */
package jsn.hdvideoplayer.music.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.list.PlayingListAdapter;
import app.ads.AdsConfig;
import app.feedback.AppUtils;
import app.init.AudioPlayer;
import app.media.StringPair;

import analytics.Analytics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.NewAds.ads.nativeAds.NativeAdView;
import jsn.hdvideoplayer.activities.AllVideosActivity;
import jsn.hdvideoplayer.languages.BaseLanguageActivity;
import jsn.hdvideoplayer.music.musicdatabase.FavoriteDatabase;
import jsn.hdvideoplayer.music.myservices.MusicPlayerService;

import com.google.gson.Gson;

import songs.PlaybackHelper;
import songs.RepeatFlag;
import songs.Song;
import songs.SongClickListener;

public  class MusicPlayerActivity extends BaseLanguageActivity  {

    /**
     * The song shown on screen, set in onCreate from the shared latest song or the saved JSON and
     * replaced by each Song event. The favorite buttons read its id, so it must be non-null before
     * they are tapped.
     */
    public Song currentSong;
    public FavoriteDatabase favoriteDb;
    public ImageView shareIcon,playIcon, prevIcon, nextIcon, favouriteIcon, loopIcon, shuffleIcon, listIcon;
    public TextView progressText,totalText,musicTitleText,artistText,driveProgressText,driveTotalText;
    /**
     * Playback position from the last StringPair event, in the same units as the seek bars; a seek
     * bar release is compared against it.
     */
    public int currentPosition;
    public SeekBar progressSeekBar;
    /**
     * Preferences file "MySong", which keeps the last song as JSON under a key of the same name.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public Gson jsonHelper;
    public LinearLayout songListLayout;
    public RecyclerView songRecyclerView;
    public PlayingListAdapter songAdapter;
    /**
     * contentLayout gets the same accent color as mainConst in onCreate.
     */
    public RelativeLayout driveLayout, contentLayout;
    public ImageView backIcon;
    public ImageView driveModeIcon;
    public ImageView driveFavoriteIcon, driveCloseIcon, drivePrevIcon, drivePlayIcon, driveNextIcon, driveLoopIcon, driveShuffleIcon;
    public TextView driveSongText;
    public SeekBar driveSeekBar;
    public ImageView volumeIcon;
    public ImageView volumeCloseIcon;
    public TextView volumeText;
    public SeekBar volumeSeekBar;
    public AudioManager audioManager;
    public RelativeLayout volumeLayout;
    /**
     * elapsedRealtime of the last accepted song-list tap, used to drop taps that follow within 700
     * ms.
     */
    public long lastClickTime = 0;

    public NativeAdView myNativeAds;

    /**
     * Main player layout; hidden while drive mode shows and made visible again whenever a panel
     * closes.
     */
    public ConstraintLayout mainConst;
    @Override
    public final void onDestroy() {
        // Called before super.onDestroy. It mirrors the register call at the start of onCreate,
        // so keep the two together.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Reports whether the favorites DAO has an entry for this song id, which is the song's own id
     * and not its playlist position.
     */
    public final boolean isFavorite(long songId) {
        if (favoriteDb.favoriteDao().isFavorite(songId)) {
            return true;
        }
        return false;
    }


    /**
     * Asks the service to step back from the current song. The service receives the song's
     * path, not an index. currentSong must be in the playlist, and callers check that the
     * playlist is not empty.
     */
    public final void playPrevious(){
        Intent intent = new Intent(MusicPlayerActivity.this, MusicPlayerService.class);
        int songIndex = PlaybackHelper.findSongIndex(currentSong, MusicPlayerService.playlist);
        intent.putExtra("position song", MusicPlayerService.playlist.get(songIndex).path);
        // Unlike playNext, the play icons are left unchanged before this request goes out.
        intent.putExtra("action next", "previous");

        startService(intent);

    }

    /**
     * Sends the current song's path with "next". Both play icons switch to pause before the intent
     * goes out, so they show playing before any service event arrives. Like playPrevious, it needs
     * currentSong to be in the playlist, and its callers check only that the playlist is not
     * empty.
     */
    public final void playNext(){
        playIcon.setImageResource(R.drawable.music_pause);
        drivePlayIcon.setImageResource(R.drawable.music_pause);

        Intent intent = new Intent(MusicPlayerActivity.this, MusicPlayerService.class);
        int songIndex = PlaybackHelper.findSongIndex(currentSong, MusicPlayerService.playlist);
        intent.putExtra("position song", MusicPlayerService.playlist.get(songIndex).path);
        intent.putExtra("action next", "next");

        startService(intent);

    }

    /**
     * Switches panels: 0 shows the song list, 1 shows drive mode with the main layout hidden, 2
     * shows the volume panel, and 3 hides all three panels. Each case sets all four layouts, so
     * whichever panel was open closes without a separate call. List and drive slide up, volume
     * slides in from the side, 3 has no animation, and any other value changes nothing.
     */
    public final void showPanel(int panel) {
        if (panel == 0) {
            songListLayout.setVisibility(View.VISIBLE);
            driveLayout.setVisibility(View.GONE);
            volumeLayout.setVisibility(View.GONE);
            mainConst.setVisibility(View.VISIBLE);
            songListLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_to_top));
            return;
        } else if (panel == 1) {
            songListLayout.setVisibility(View.GONE);
            driveLayout.setVisibility(View.VISIBLE);
            volumeLayout.setVisibility(View.GONE);
            mainConst.setVisibility(View.GONE);
            driveLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_to_top));
            return;
        } else if (panel == 2) {
            songListLayout.setVisibility(View.GONE);
            driveLayout.setVisibility(View.GONE);
            volumeLayout.setVisibility(View.VISIBLE);
            mainConst.setVisibility(View.VISIBLE);
            volumeLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left));
            return;
        } else if (panel != 3) {
            return;
        } else {
            songListLayout.setVisibility(View.GONE);
            driveLayout.setVisibility(View.GONE);
            volumeLayout.setVisibility(View.GONE);
            mainConst.setVisibility(View.VISIBLE);
            return;
        }
    }

    /**
     * Closes the first visible panel, checking drive, then the list, then volume. It animates the
     * panel away and restores the main layout, and the default back handling runs only when no
     * panel is open. The back icon calls this method.
     */
    @Override
    public final void onBackPressed() {
        if (driveLayout.getVisibility() == View.VISIBLE) {
            driveLayout.setVisibility(View.GONE);
            mainConst.setVisibility(View.VISIBLE);
            driveLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_to_bottom));
        } else if (songListLayout.getVisibility() == View.VISIBLE) {
            songListLayout.setVisibility(View.GONE);
            mainConst.setVisibility(View.VISIBLE);
            songListLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_to_bottom));
        } else if (volumeLayout.getVisibility() == View.VISIBLE) {
            volumeLayout.setVisibility(View.GONE);
            mainConst.setVisibility(View.VISIBLE);
            volumeLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right));
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EventBus.getDefault().register(this);

        // The layout must be set before the findViewById calls below, or each lookup would return
        // null.
        setContentView(R.layout.activity_musicplayer);
        // The theme index defaults to 0 and stays 0 if reading the package-named preferences
        // throws; it picks an accent color further down.
        int themeIndex = 0;
        try {
            SharedPreferences prefs = getSharedPreferences("mypref" + getPackageName(), Context.MODE_PRIVATE);
            themeIndex = prefs.getInt("THEMES", 0);
        } catch (Exception e) {
        }

        Window window = getWindow();
        // setStatusBarColor only takes effect with this flag set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.BLACK);

        backIcon = findViewById(R.id.iv_back);
        shareIcon = findViewById(R.id.iv_share);
        ConstraintLayout constBg = findViewById(R.id.constraint_bg);
        ConstraintLayout constraintBg1 = findViewById(R.id.constraint_bg1);
        TextView titleText = findViewById(R.id.tv_title);
        progressSeekBar = findViewById(R.id.my_progress);
        playIcon = findViewById(R.id.iv_play);
        prevIcon = findViewById(R.id.iv_prev);
        nextIcon = findViewById(R.id.iv_next);
        musicTitleText = findViewById(R.id.tv_musictitle);
        artistText = findViewById(R.id.tv_artist);
        progressText = findViewById(R.id.tv_progress);
        totalText = findViewById(R.id.tv_total);
        favouriteIcon = findViewById(R.id.iv_favourite);
        shuffleIcon = findViewById(R.id.iv_shuffle);
        loopIcon = findViewById(R.id.iv_loop);
        listIcon = findViewById(R.id.iv_list);
        driveModeIcon = findViewById(R.id.iv_drivemode);
        volumeIcon = findViewById(R.id.iv_volume);
        volumeCloseIcon = findViewById(R.id.iv_volclose);
        volumeText = findViewById(R.id.tv_volume);
        driveLayout = findViewById(R.id.rl_drive);
        mainConst = findViewById(R.id.const_main);
        contentLayout = findViewById(R.id.relativeLayout);

        driveCloseIcon = findViewById(R.id.iv_driveclose);
        driveFavoriteIcon = findViewById(R.id.iv_drivefavorite);
        driveSongText = findViewById(R.id.tv_drivesong);
        driveSeekBar = findViewById(R.id.driveseekbar);
        driveProgressText = findViewById(R.id.tv_driveprogress);
        driveTotalText = findViewById(R.id.tv_drivetotal);
        drivePrevIcon = findViewById(R.id.iv_driveprev);
        drivePlayIcon = findViewById(R.id.iv_driveplay);
        driveNextIcon = findViewById(R.id.iv_drivenext);
        driveLoopIcon = findViewById(R.id.iv_driveloop);
        driveShuffleIcon = findViewById(R.id.iv_driveshuffle);
        songListLayout = findViewById(R.id.ll_list);
        songRecyclerView = findViewById(R.id.rv_playersongs);
        volumeSeekBar = findViewById(R.id.vol_seekbar);
        volumeLayout = findViewById(R.id.rl_volseek);
        // Back presses routed through the dispatcher close panels in the same order as
        // onBackPressed; with no panel open, this finishes the activity directly.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (driveLayout.getVisibility() == View.VISIBLE) {
                    driveLayout.setVisibility(View.GONE);
                    mainConst.setVisibility(View.VISIBLE);
                    driveLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_to_bottom));
                } else if (songListLayout.getVisibility() == View.VISIBLE) {
                    songListLayout.setVisibility(View.GONE);
                    mainConst.setVisibility(View.VISIBLE);
                    songListLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_to_bottom));
                } else if (volumeLayout.getVisibility() == View.VISIBLE) {
                    volumeLayout.setVisibility(View.GONE);
                    mainConst.setVisibility(View.VISIBLE);
                    volumeLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right));
                } else {
                    finish();
                }
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);

        // A listener that does nothing still makes the layout consume taps, so touches on the
        // drive panel do not reach views beneath it.
        driveLayout.setOnClickListener(new EmptyDriveClickListener());

        // Drive mode always starts hidden, whatever the layout file declares.
        driveLayout.setVisibility(View.GONE);
        mainConst.setVisibility(View.VISIBLE);
        myNativeAds = findViewById(R.id.MyNativeAds);

        RelativeLayout adsLayout = findViewById(R.id.relative_ads_views);


        // The ad area is hidden when the network is down or no native banner id is set. Otherwise
        // the ad loads, and AdFailureHideListener hides the area if loading or showing fails.
        if (AppUtils.isNetworkAvailable(this)) {
            if(AdsConfig.nativeBannerId.isEmpty()){
                adsLayout.setVisibility(View.GONE);

            }else {
                myNativeAds.loadNativeAd(this, AdsConfig.nativeBannerId, new AdFailureHideListener(adsLayout));
            }

        }else {
            adsLayout.setVisibility(View.GONE);
        }
        // The stored index picks an accent color only when it falls inside the list. With 5
        // colors, index 4 colors both backgrounds, while index 7 leaves them as the layout set
        // them.
        if (themeIndex < AdsConfig.getAccentColors().size()) {
            mainConst.setBackgroundColor(Color.parseColor(AdsConfig.getAccentColors().get(themeIndex)));
            contentLayout.setBackgroundColor(Color.parseColor(AdsConfig.getAccentColors().get(themeIndex)));
        }

        songListLayout.setOnClickListener(new EmptySongListClickListener());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The adapter reads MusicPlayerService.playlist directly, so it lists the service's
        // current songs; a tap sends that song's path with "listclick".
        this.songAdapter = new PlayingListAdapter(MusicPlayerService.playlist, this, new SongClickListener() {
            @Override
            public void onItemClick(int position) {
                // ignore taps that come within 700 ms of the previous one
                if (SystemClock.elapsedRealtime() - lastClickTime < 700){
                    return;
                }
                // The time is stored only for accepted taps, so a burst is measured from its first
                // tap. With taps at 0, 400 and 900 ms, the one at 400 is dropped (400 < 700) and
                // the one at 900 is accepted (900 - 0 >= 700).
                lastClickTime = SystemClock.elapsedRealtime();
                AppUtils.isAdEnabled = true;
                // Positions past the end are ignored; with 3 songs, position 3 does nothing.
                if (position < MusicPlayerService.playlist.size()) {
                    Song song = MusicPlayerService.playlist.get(position);

                    // A tap goes through when no song is selected yet, or when both the selected
                    // and the tapped song have a non-zero id. A selected song with id 0 blocks
                    // every tap, while ids 12 and 40 pass.
                    if(AudioPlayer.selectedSong == null || (AudioPlayer.selectedSong.id != 0L && song.id != 0L)){
                        AudioPlayer.selectedSong = song;
                        // Both shared holders get the tapped song before the service is asked, so
                        // other screens and a later onCreate see it at once.
                        AllVideosActivity.latestMusicInfo = song;
                        Intent intent = new Intent(MusicPlayerActivity.this, MusicPlayerService.class);
                        intent.putExtra("position song",song.path);
                        intent.putExtra("action next", "listclick");
                        startService(intent);
                        // Redraws the whole list after the selection changes.
                        MusicPlayerActivity.this.songAdapter.notifyDataSetChanged();
                    }

                }
            }
        });
        songRecyclerView.setLayoutManager(linearLayoutManager);
        songRecyclerView.setAdapter(songAdapter);
        Song latestSong = AllVideosActivity.latestMusicInfo;
        if (latestSong != null) {
            this.currentSong = latestSong;
        }
        this.favoriteDb = FavoriteDatabase.getInstance(this);
        // currentSong ends up equal to latestMusicInfo, null included, so the saved JSON below is
        // the only fallback.
        currentSong = AllVideosActivity.latestMusicInfo;

        prefs = this.getSharedPreferences("MySong", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        jsonHelper = new Gson();
        String savedSongJson = prefs.getString("MySong", "");

        // The song saved under "MySong" by onEventUpdateDetail is used only when no latest song
        // is set.
        if (currentSong == null) {
            currentSong = jsonHelper.fromJson(savedSongJson, Song.class);
        }

        // Shuffle and repeat count as on when PlaybackHelper has any saved object under their key
        // and off when it has none. Full opacity marks on and half opacity marks off, on both the
        // main and drive icons.
        if (PlaybackHelper.getSaved(MusicPlayerActivity.this, "save random song") != null) {
            shuffleIcon.setAlpha(1.0f);
            driveShuffleIcon.setAlpha(1.0f);

        } else {
            shuffleIcon.setAlpha(0.5f);
            driveShuffleIcon.setAlpha(0.5f);

        }

        if (PlaybackHelper.getSaved(MusicPlayerActivity.this, "replay song") != null) {
            loopIcon.setAlpha(1.0f);
            driveLoopIcon.setAlpha(1.0f);

        } else {
            loopIcon.setAlpha(0.5f);
            driveLoopIcon.setAlpha(0.5f);
        }

        // After an ad, the play icons are set again from the player's state and the
        // AppUtils.isAdShown flag is cleared.
        if (AppUtils.isAdShown) {
            if (MusicPlayerService.mediaPlayerHolder != null && MusicPlayerService.mediaPlayerHolder.isPlaying()) {
                playIcon.setImageResource(R.drawable.music_pause);
                drivePlayIcon.setImageResource(R.drawable.music_pause);
            } else {
                playIcon.setImageResource(R.drawable.music_play);
                drivePlayIcon.setImageResource(R.drawable.music_play);
            }
            AppUtils.isAdShown = false;
        }
        // With no player holder yet, the play icons keep the images the layout set.
        if (MusicPlayerService.mediaPlayerHolder != null) {

            if (MusicPlayerService.mediaPlayerHolder.isPlaying()) {
                playIcon.setImageResource(R.drawable.music_pause);
                drivePlayIcon.setImageResource(R.drawable.music_pause);
            } else {
                playIcon.setImageResource(R.drawable.music_play);
                drivePlayIcon.setImageResource(R.drawable.music_play);
            }
        }

        // Without a current song, the title, artist, times and heart icons keep their layout
        // values.
        if (currentSong != null) {
            if (isFavorite(currentSong.id)) {
                favouriteIcon.setImageResource(R.drawable.music_like_fill);
                driveFavoriteIcon.setImageResource(R.drawable.music_like_fill);
            } else {
                favouriteIcon.setImageResource(R.drawable.music_like);
                driveFavoriteIcon.setImageResource(R.drawable.music_like);
            }
            // Both panels show the title; only the main panel shows the artist.
            musicTitleText.setText(currentSong.title);
            driveSongText.setText(currentSong.title);
            artistText.setText(currentSong.artist);
            // Elapsed time starts at 00:00 and changes only when a StringPair event arrives.
            progressText.setText("00:00");
            driveProgressText.setText("00:00");
            // The total comes from the song's stored duration until progress events replace it
            // with the player's duration.
            totalText.setText(("" + PlaybackHelper.formatDuration(currentSong.duration)));
            driveTotalText.setText(("" + PlaybackHelper.formatDuration(currentSong.duration)));
        }

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure to open the chooser is caught and ignored, so the tap does nothing.
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_TEXT, "Enjoy the Hd Video Player app which enables all HD videos with fast seek with preview and also supports most of the qualities here : https://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(Intent.createChooser(i, "choose one"));
                } catch (Exception e) {
                }

            }
        });


        driveCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                driveLayout.setVisibility(View.GONE);
                mainConst.setVisibility(View.VISIBLE);
            }
        });

        driveModeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                driveLayout.setVisibility(View.VISIBLE);
                mainConst.setVisibility(View.GONE);
            }
        });

        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing happens on an empty playlist or while PlaybackHelper.restartPending is
                // false. The intent carries no "action next" extra, unlike next, previous and list
                // taps.
                if (!MusicPlayerService.playlist.isEmpty()) {
                    if (PlaybackHelper.restartPending) {
                        playIcon.setImageResource(R.drawable.music_pause);
                        drivePlayIcon.setImageResource(R.drawable.music_pause);

                        Intent intent = new Intent(MusicPlayerActivity.this, MusicPlayerService.class);
                        int songIndex = PlaybackHelper.findSongIndex(currentSong, MusicPlayerService.playlist);
                        intent.putExtra("position song",MusicPlayerService.playlist.get(songIndex).path);
                        startService(intent);
                        // startService returns before the service handles the intent, so isPlaying
                        // still reports the old state. Not playing sets the pause icon and playing
                        // sets the play icon, which matches a toggle.
                        if (MusicPlayerService.mediaPlayerHolder != null) {
                            if (!MusicPlayerService.mediaPlayerHolder.isPlaying()) {
                                playIcon.setImageResource(R.drawable.music_pause);
                                drivePlayIcon.setImageResource(R.drawable.music_pause);

                            } else {
                                playIcon.setImageResource(R.drawable.music_play);
                                drivePlayIcon.setImageResource(R.drawable.music_play);
                            }
                        }
                    }
                    // The analytics action goes out for any tap on a non-empty playlist, whether
                    // or not restartPending is set.
                    Analytics.sendAction(MusicPlayerActivity.this, "action play", "");

                }
            }
        });

        // Same behaviour as the main play button, started from the drive panel.
        drivePlayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (!MusicPlayerService.playlist.isEmpty()) {
                    if (PlaybackHelper.restartPending) {
                        drivePlayIcon.setImageResource(R.drawable.music_pause);
                        playIcon.setImageResource(R.drawable.music_pause);

                        Intent intent = new Intent(MusicPlayerActivity.this, MusicPlayerService.class);
                        int songIndex = PlaybackHelper.findSongIndex(currentSong, MusicPlayerService.playlist);
                        intent.putExtra("position song",MusicPlayerService.playlist.get(songIndex).path);
                        startService(intent);
                        if (MusicPlayerService.mediaPlayerHolder != null) {
                            if (!MusicPlayerService.mediaPlayerHolder.isPlaying()) {
                                playIcon.setImageResource(R.drawable.music_pause);
                                drivePlayIcon.setImageResource(R.drawable.music_pause);

                            } else {
                                playIcon.setImageResource(R.drawable.music_play);
                                drivePlayIcon.setImageResource(R.drawable.music_play);
                            }
                        }
                    }
                    Analytics.sendAction(MusicPlayerActivity.this, "action play", "");

                }
            }
        });

        // Previous and next, from either panel, call playPrevious or playNext only when the
        // playlist has songs; an empty list shows a toast instead.
        prevIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!MusicPlayerService.playlist.isEmpty()) {
                    playPrevious();

                } else {
                    Toast.makeText(MusicPlayerActivity.this, "Last song of list", Toast.LENGTH_SHORT).show();
                }

            }
        });

        drivePrevIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MusicPlayerService.playlist.isEmpty()) {
                    playPrevious();

                } else {
                    Toast.makeText(MusicPlayerActivity.this, "Last song of list", Toast.LENGTH_SHORT).show();
                }
            }
        });

        nextIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!MusicPlayerService.playlist.isEmpty()) {
                    playNext();

                } else {
                    Toast.makeText(MusicPlayerActivity.this, "Last song of list", Toast.LENGTH_SHORT).show();
                }
            }
        });

        driveNextIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!MusicPlayerService.playlist.isEmpty()) {
                    playNext();

                } else {
                    Toast.makeText(MusicPlayerActivity.this, "Last song of list", Toast.LENGTH_SHORT).show();
                }

            }
        });


        // Opens the list panel only while it is hidden, so repeated taps do not replay the
        // slide-up animation.
        listIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (songListLayout.getVisibility() == View.GONE) {
                    showPanel(0);
                }
            }
        });


        // Toggles the current song in the favorites database and updates the heart on both panels;
        // currentSong must not be null here.
        favouriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isFavorite(currentSong.id)) {

                    favoriteDb.favoriteDao().removeFavorite(currentSong.id);
                    favouriteIcon.setImageResource(R.drawable.music_like);
                    driveFavoriteIcon.setImageResource(R.drawable.music_like);
                } else {

                    favoriteDb.favoriteDao().addFavorite(currentSong);
                    favouriteIcon.setImageResource(R.drawable.music_like_fill);
                    driveFavoriteIcon.setImageResource(R.drawable.music_like_fill);
                }
            }
        });

        // The volume button follows the same show-only-when-hidden rule as the list button.
        volumeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (volumeLayout.getVisibility() == View.GONE) {
                    showPanel(2);
                }
            }
        });

        // Closes the volume panel directly instead of through showPanel, using the same slide-out
        // animation as back presses.
        volumeCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                volumeLayout.setVisibility(View.GONE);
                mainConst.setVisibility(View.VISIBLE);
                volumeLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right));

            }
        });

        // Enters drive mode through showPanel(1), which hides the main layout and the other panels
        // and slides the drive layout up.
        driveModeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanel(1);
            }
        });

        // Repeat toggles by clearing the saved key or saving a RepeatFlag under it; the drive
        // version does the same without a toast.
        loopIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PlaybackHelper.getSaved(MusicPlayerActivity.this, "replay song") != null) {
                    PlaybackHelper.save(MusicPlayerActivity.this, "replay song", null);
                    loopIcon.setAlpha(0.5f);
                    driveLoopIcon.setAlpha(0.5f);
                    Toast.makeText(MusicPlayerActivity.this, "Repeat is off.", Toast.LENGTH_SHORT).show();

                } else {
                    PlaybackHelper.save(MusicPlayerActivity.this, "replay song", new RepeatFlag());
                    loopIcon.setAlpha(1.0f);
                    driveLoopIcon.setAlpha(1.0f);
                    Toast.makeText(MusicPlayerActivity.this, "Repeating this song", Toast.LENGTH_SHORT).show();

                }

            }
        });

        driveLoopIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (PlaybackHelper.getSaved(MusicPlayerActivity.this, "replay song") != null) {
                    PlaybackHelper.save(MusicPlayerActivity.this, "replay song", null);
                    loopIcon.setAlpha(0.5f);
                    driveLoopIcon.setAlpha(0.5f);

                } else {
                    PlaybackHelper.save(MusicPlayerActivity.this, "replay song", new RepeatFlag());
                    loopIcon.setAlpha(1.0f);
                    driveLoopIcon.setAlpha(1.0f);

                }
            }
        });

        // Shuffle uses the same save-or-clear toggle under its own key and also stores a
        // RepeatFlag as the marker.
        shuffleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PlaybackHelper.getSaved(MusicPlayerActivity.this, "save random song") != null) {
                    PlaybackHelper.save(MusicPlayerActivity.this, "save random song", null);
                    shuffleIcon.setAlpha(0.5f);
                    driveShuffleIcon.setAlpha(0.5f);

                } else {
                    PlaybackHelper.save(MusicPlayerActivity.this, "save random song", new RepeatFlag());
                    shuffleIcon.setAlpha(1.0f);
                    driveShuffleIcon.setAlpha(1.0f);

                }
            }
        });


        driveShuffleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PlaybackHelper.getSaved(MusicPlayerActivity.this, "save random song") != null) {
                    PlaybackHelper.save(MusicPlayerActivity.this, "save random song", null);
                    shuffleIcon.setAlpha(0.5f);
                    driveShuffleIcon.setAlpha(0.5f);

                } else {
                    PlaybackHelper.save(MusicPlayerActivity.this, "save random song", new RepeatFlag());
                    shuffleIcon.setAlpha(1.0f);
                    driveShuffleIcon.setAlpha(1.0f);


                }
            }
        });


        // Same favorite toggle as the main heart, so the two hearts stay in step whichever one is
        // tapped.
        driveFavoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isFavorite(currentSong.id)) {

                    favoriteDb.favoriteDao().removeFavorite(currentSong.id);
                    favouriteIcon.setImageResource(R.drawable.music_like);
                    driveFavoriteIcon.setImageResource(R.drawable.music_like);
                } else {

                    favoriteDb.favoriteDao().addFavorite(currentSong);
                    favouriteIcon.setImageResource(R.drawable.music_like_fill);
                    driveFavoriteIcon.setImageResource(R.drawable.music_like_fill);
                }

            }
        });


        // The volume bar spans the music stream's own range and starts at the current volume. A
        // maximum of 15 gives steps 0 to 15.
        if (audioManager != null) {
            volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // STREAM_MUSIC is the stream whose range the bar
                    // uses. Flags 0 changes the volume without showing the system volume UI. The
                    // label only updates once the bar moves.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    volumeText.setText("" + progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }

        // The main and drive seek bars use the same release check against currentPosition.
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Ending a drag asks the service to seek, but only for jumps over 1000. For example,
            // with currentPosition 5000, a release at 6500 (difference 1500) seeks and a release
            // at 5800 does not.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only an analytics action is sent here; the distance is measured from
                // currentPosition as last set by onEventClick.
                if (Math.abs(currentPosition-seekBar.getProgress())>1000){
                    Analytics.sendAction(getApplicationContext(),"seek to seerBar",""+seekBar.getProgress());
                }
            }
        });

        driveSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Same check as the main seek bar, so a drag on either bar is measured against the
                // same position.
                if (Math.abs(currentPosition-seekBar.getProgress())>1000){
                    Analytics.sendAction(getApplicationContext(),"seek to seerBar",""+seekBar.getProgress());
                }
            }
        });

    }


    /**
     * Handles StringPair events. The key sets the play icons: "play song" and "start service" show
     * pause, while "pause song" and "close notification" show play, and the close key also stops
     * MusicPlayerService. The same event then updates elapsed time and both seek bars. Any
     * exception ends the handler quietly and leaves earlier view changes in place.
     */
    @Subscribe
    public void onEventClick(StringPair event) {
        String key = event.key;
        // Each branch compares the hash first and then confirms with equals, so a different key
        // with a matching hash changes no icon.
        int hashCode = key.hashCode();
        try {
            if (hashCode == -1935721855) {
                if (key.equals("play song")) {
                    playIcon.setImageResource(R.drawable.music_pause);
                    drivePlayIcon.setImageResource(R.drawable.music_pause);

                }

            } else if (hashCode == -105379585) {
                if (key.equals("pause song")) {
                    playIcon.setImageResource(R.drawable.music_play);
                    drivePlayIcon.setImageResource(R.drawable.music_play);

                }

            } else if (hashCode == 1212149267) {
                if (key.equals("close notification")) {
                    playIcon.setImageResource(R.drawable.music_play);
                    drivePlayIcon.setImageResource(R.drawable.music_play);
                    try {
                        // A failure to stop the service is printed, and the progress update below
                        // still runs.
                        stopService(new Intent(this, MusicPlayerService.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else if (hashCode == 1981981943 && key.equals("start service")) {
                playIcon.setImageResource(R.drawable.music_pause);
                drivePlayIcon.setImageResource(R.drawable.music_pause);

            }

            // If the value is not numeric, the exception ends the update here and the icon change
            // above still stands.
            currentPosition = Integer.parseInt(event.value);
            // The maximum is parsed from event.key; if that parse fails, the rest of the update is
            // skipped and only currentPosition has changed.
            progressSeekBar.setMax(Integer.parseInt(event.key));
            progressSeekBar.setProgress(currentPosition);
            // formatDuration turns the position into the elapsed text shown beside the bar.
            progressText.setText("" + PlaybackHelper.formatDuration(currentPosition));
            // The total shown comes from the player's own duration, not from event.key.
            totalText.setText("" + PlaybackHelper.formatDuration(MusicPlayerService.mediaPlayerHolder.mediaPlayer.getDuration()));


            // The drive panel repeats the same four updates, so both bars show the same position
            // and total.
            driveSeekBar.setMax(Integer.parseInt(event.key));
            driveSeekBar.setProgress(currentPosition);
            driveProgressText.setText("" + PlaybackHelper.formatDuration(currentPosition));
            driveTotalText.setText("" + PlaybackHelper.formatDuration(MusicPlayerService.mediaPlayerHolder.mediaPlayer.getDuration()));

        } catch (Exception e) {
            // The exception is dropped without logging, so a failed update leaves no trace.
            e.getMessage();
        }
    }

    /**
     * Handles a new current song. It stores the song in the field and in
     * AllVideosActivity.latestMusicInfo, refreshes title, artist, play and heart icons and the
     * total time, then saves the song as JSON. The total here comes from song.duration, and later
     * progress events overwrite it with the player's duration.
     */
    @Subscribe
    public void onEventUpdateDetail(Song song) {
        currentSong = song;
        AllVideosActivity.latestMusicInfo = song;

        musicTitleText.setText(song.title);
        artistText.setText(song.artist);
        driveSongText.setText(song.title);

        if (MusicPlayerService.mediaPlayerHolder != null) {
            if (MusicPlayerService.mediaPlayerHolder.isPlaying()) {
                playIcon.setImageResource(R.drawable.music_pause);
                drivePlayIcon.setImageResource(R.drawable.music_pause);
            } else {
                playIcon.setImageResource(R.drawable.music_play);
                drivePlayIcon.setImageResource(R.drawable.music_play);
            }
        }
        String displayTime = PlaybackHelper.formatDuration(song.duration);

        if (isFavorite(currentSong.id)) {
            favouriteIcon.setImageResource(R.drawable.music_like_fill);
            driveFavoriteIcon.setImageResource(R.drawable.music_like_fill);
        } else {
            favouriteIcon.setImageResource(R.drawable.music_like);
            driveFavoriteIcon.setImageResource(R.drawable.music_like);
        }

        totalText.setText(displayTime);
        driveTotalText.setText(displayTime);

        if (currentSong != null) {

            // Each save takes a fresh editor. commit writes before returning, so onCreate can read
            // this song back on the next launch when no latest song is set.
            prefsEditor = prefs.edit();

            String json = jsonHelper.toJson(song);

            prefsEditor.putString("MySong", json);
            prefsEditor.commit();

        }

    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return super.onKeyDown(keyCode, keyEvent);
    }
}
