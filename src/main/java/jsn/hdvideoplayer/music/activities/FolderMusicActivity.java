/*
 * Shows the audio files of one storage folder, with native ad slots mixed into the list, and a
 * mini player bar that reflects and controls the shared music service. onCreate reads the folder
 * path from the "folderpath" extra and calls loadSongs. That method queries MediaStore, filters by
 * file, and builds displayList (songs plus ad slots) on top of songList (songs only). Tapping a
 * song hands songList to MusicPlayerService.playlist, starts the service on that song and opens
 * MusicPlayerActivity. EventBus events and onResume keep the bar's title, artist and play icon in
 * step with the service, through static state shared with AllVideosActivity, AudioPlayer and
 * MusicPlayerService.
 */
package jsn.hdvideoplayer.music.activities;

import android.annotation.SuppressLint;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import app.ads.AdsConfig;
import app.feedback.AppUtils;
import app.init.AudioPlayer;
import app.media.StringPair;
import app.media.list.SongListAdapter;

import ads.NativeAdLoader;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.activities.AllVideosActivity;
import jsn.hdvideoplayer.languages.BaseLanguageActivity;
import jsn.hdvideoplayer.music.musicdatabase.FavoriteDatabase;
import jsn.hdvideoplayer.music.myservices.MusicPlayerService;

import com.google.gson.Gson;

import nativeads.AdLoadListener;
import nativeads.NativeAdLoadListener;

import songs.PlaybackHelper;
import songs.Song;
import songs.SongClickListener;

import util.Strings;

public class FolderMusicActivity extends BaseLanguageActivity {
    public RecyclerView recyclerView;
    public SongListAdapter songAdapter;
    /**
     * Native ads used to fill placeholder slots. It is null until loadSongs runs with ads enabled,
     * and this class only creates and reads it. While it is empty, loadSongs requests ads instead
     * of filling slots.
     */
    public ArrayList<Object> nativeAdItems;
    public ImageView backButton, playButton, closeButton;
    public TextView titleText, musicTitleText, musicArtistText;

    public LinearLayout smallPlayerLayout;

    public SharedPreferences.Editor sharedPreferencesEditor;
    public SharedPreferences sharedPreferences;
    public Song currentSong;

    /**
     * displayList is what the adapter shows: songs plus ad slots, each slot being an Integer 0
     * placeholder or a native ad item, so its positions differ from songList. songList holds only
     * songs and becomes the service playlist on a tap.
     */
    public ArrayList<Object> displayList = new ArrayList<>();
    public ArrayList<Song> songList = new ArrayList<>();

    public FavoriteDatabase favoriteDatabase;

    /**
     * Time of the last accepted song tap, in SystemClock.elapsedRealtime() milliseconds, used by
     * the 700 ms tap guard.
     */
    public long lastClickTime = 0;


    /**
     * Lists the audio files that lie directly in folder folderPath, a path from "storage/emulated/0"
     * on. LIKE finds the candidates, and the file check keeps those whose folder ends with
     * folderPath. Each call rebuilds songList, displayList and the adapter, and returns only the
     * songs that passed the file check.
     */
    @SuppressLint("Range")
    public final ArrayList<Song> loadSongs(String folderPath) {
        ArrayList<Song> arrayList = new ArrayList<>();
        // Example: for folderPath "/storage/emulated/0/Music", a file at
        // "/storage/emulated/0/Music/Old/a.mp3" matches the LIKE pattern, but its parent ends in
        // "/Old", so the later check drops it. DATA supplies the path used both for those file
        // checks and for playback.
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.ALBUM, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.TRACK, MediaStore.Audio.Media.YEAR, "date_modified", "artist_id"};
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, "_data like ? ", new String[]{Strings.concat("%", folderPath, "%")}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                int track = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.TRACK));
                int year = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.YEAR));
                int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                int artistId = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                String albumId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                // A missing album or artist becomes "Unknown", so these fields are not null in the
                // Song that is built.
                if (album == null) {
                    album = "Unknown";
                }
                if (artist == null) {
                    artist = "Unknown";
                }
                Song song = new Song(id, title, track, year, duration, path, album, artistId, artist, "", albumId, "");
                        // Drops rows whose file no longer exists, is 1000 bytes or smaller, or lies
                        // in another folder.
                        if (new File(path).exists() && new File(path).length() > 1000 && new File(path).getParent().endsWith(folderPath)) {
                            arrayList.add(song);
                        }
            }
            cursor.close();
        }
        // Both lists are rebuilt from scratch on each call, so a repeated call does not duplicate
        // songs. songList keeps only songs because it later becomes the service playlist.
        songList.clear();
        songList.addAll(arrayList);
        displayList.clear();
        displayList.addAll(songList);

            // Ad slots are added only when there are at least two songs, a network connection and
            // a non-empty native banner id.
            if (displayList != null && displayList.size() >= 2) {
                if (AppUtils.isNetworkAvailable(FolderMusicActivity.this)) {
                    if (!AdsConfig.nativeBannerId.equals("")) {
                        if (!AdsConfig.nativeBannerId.equalsIgnoreCase("")) {
                            if (nativeAdItems == null) {
                                nativeAdItems = new ArrayList<>();
                            }
                            // Reserve a placeholder slot for a native ad every few songs
                            int counter = 7;
                            for (int i=0; i<displayList.size(); i++){
                                if(counter == 10){
                                    displayList.add(i,0);
                                    counter=0;
                                }
                                counter++;
                            }
                            // With no ads loaded yet, the slots stay as Integer placeholders and
                            // one request asks for up to two ads.
                            if (nativeAdItems != null && nativeAdItems.size()<=0){

                                com.google.android.gms.ads.AdLoader adLoader = new com.google.android.gms.ads.AdLoader
                                        .Builder(FolderMusicActivity.this, AdsConfig.nativeBannerId)
                                                .forNativeAd(new NativeAdLoadListener(FolderMusicActivity.this))
                                                .withAdListener(new AdLoadListener(FolderMusicActivity.this))
                                                .build();

                                adLoader.loadAds(new AdRequest.Builder().build(),2);
                            }
                            else {
                                    // Replace the placeholders with loaded native ads
                                    int temp = 7;
                                    for (int i=0;i<displayList.size(); i++){
                                        if(temp == 10){
                                            if(displayList.get(i) instanceof Integer ){
                                                displayList.remove(i);
                                                Random rand = new Random();
                                                int randomNum = rand.nextInt(nativeAdItems.size());
                                                displayList.add(i,nativeAdItems.get(randomNum));
                                            }
                                            temp=0;
                                        }
                                        temp++;
                                    }
                                    // songAdapter here is the adapter from the previous call, or
                                    // null on the first call, and it is replaced just below.
                                    if(songAdapter !=null){
                                        songAdapter.notifyDataSetChanged();
                                    }
                                }}}}}

        // A new adapter is built on every call. Its click handler indexes displayList, so a
        // position can point at an ad slot; only Song entries react.
        songAdapter = new SongListAdapter(displayList, this, favoriteDatabase, new SongClickListener() {
            @Override
            public void onItemClick(int position) {
                // Ignore rapid repeated taps
                if(SystemClock.elapsedRealtime() - lastClickTime < 700){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                AppUtils.isAdEnabled=true;

                Song newSong;
                if (displayList.get(position) != null) {
                    if (displayList.get(position) instanceof Song) {
                        // Get the new song info
                        newSong = (Song) displayList.get(position);
                        Song currentSong = AudioPlayer.currentSong;
                        // When a song is already current, a zero duration on either the current or
                        // the tapped song ignores the tap. With no current song, this check is
                        // skipped.
                        if(currentSong != null){
                            if(currentSong.duration == 0 || newSong.duration == 0){
                                return;
                            }
                        }
                        // Update current song reference
                        AudioPlayer.currentSong = newSong;

                        // Update the static latestMusicInfo in AllVideosActivity
                        AllVideosActivity.latestMusicInfo = newSong;

                        // Start the service with the new position
                        ContextWrapper contextWrapper = new ContextWrapper(FolderMusicActivity.this);
                        Intent intent = new Intent(FolderMusicActivity.this, MusicPlayerService.class);
                        // The service playlist is replaced with songList rather than displayList,
                        // so ad slots never enter playback. The tapped song is passed by path
                        // along with the "listclick" action.
                        MusicPlayerService.playlist.clear();
                        MusicPlayerService.playlist.addAll(songList);
                        intent.putExtra("position song", newSong.path);
                        intent.putExtra("action next", "listclick");
                        contextWrapper.startService(intent);
                        songAdapter.notifyDataSetChanged();

                        // Reset before the player screen opens, and the now-current song's path is
                        // passed as "path".
                        NativeAdLoader.getInstance().closed=false;
                        Intent i = new Intent(FolderMusicActivity.this, MusicPlayerActivity.class);
                        i.putExtra("path", AudioPlayer.currentSong.path); // Use the updated song path
                        startActivity(i);

                        // The mini player is made visible 500 ms later. Any exception while
                        // showing it is printed and ignored.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    smallPlayerLayout.setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        },500);
                    }
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(songAdapter);
        return arrayList;
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy. The @Subscribe methods below
        // update the mini player views.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_folder_music);


        // The "MySong" preferences hold the last song as JSON, which onEventUpdateDetail writes.
        sharedPreferences = getSharedPreferences("MySong", MODE_PRIVATE);
        sharedPreferencesEditor = sharedPreferences.edit();

        backButton = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.tv_title);
        recyclerView=findViewById(R.id.rv_music);
        musicTitleText=findViewById(R.id.tv_musictitle);
        musicArtistText=findViewById(R.id.tv_musicartist);
        playButton=findViewById(R.id.iv_play);
        closeButton=findViewById(R.id.iv_close);
        smallPlayerLayout=findViewById(R.id.ll_smallplayer);

        favoriteDatabase = FavoriteDatabase.getInstance(this);
        // The title is the last path segment; for example, "/storage/emulated/0/Music" shows
        // "Music". A null extra shows "Unknown" and loads nothing. An empty extra also loads
        // nothing and leaves the layout's own title.
        String stringExtra = getIntent().getStringExtra("folderpath");
        if (stringExtra != null) {
            if (!stringExtra.equalsIgnoreCase("")) {
                titleText.setText(stringExtra.substring(stringExtra.lastIndexOf("/") + 1));
                try {
                    // Any failure is swallowed and leaves the list empty.
                    loadSongs(stringExtra);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        } else {
            titleText.setText("Unknown");
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The bar's text comes from the static latestMusicInfo shared with AllVideosActivity. With
        // no song there, the bar is hidden.
        currentSong = AllVideosActivity.latestMusicInfo;
        if (currentSong != null) {
            musicTitleText.setText(currentSong.title);
            musicArtistText.setText(AllVideosActivity.latestMusicInfo.artist);
        } else {
            smallPlayerLayout.setVisibility(View.GONE);
        }
        try {
            // The bar stays visible only while the service's player exists and is playing. A
            // paused or missing player, or any exception while reading it, hides the bar, and
            // onResume repeats this check.
            AudioPlayer  mediaPlayerHolder = MusicPlayerService.mediaPlayerHolder;
            if (mediaPlayerHolder != null) {
                if (mediaPlayerHolder.isPlaying()) {
                    playButton.setImageResource(R.drawable.music_pause);
                    smallPlayerLayout.setVisibility(View.VISIBLE);

                } else {
                    playButton.setImageResource(R.drawable.music_play);
                    smallPlayerLayout.setVisibility(View.GONE);
                }
            } else {
                smallPlayerLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            smallPlayerLayout.setVisibility(View.GONE);
            e.getMessage();
        }
        smallPlayerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the player screen without a "path" extra, unlike a song tap.
                startActivity(new Intent(FolderMusicActivity.this, MusicPlayerActivity.class));
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Closing hides the bar, shows the play icon and stops the service. The
                    // service playlist itself is not cleared here.
                    smallPlayerLayout.setVisibility(View.GONE);
                    playButton.setImageResource(R.drawable.music_play);
                    stopService(new Intent(FolderMusicActivity.this, MusicPlayerService.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the service playlist has songs. After a close it restarts the
                // service on the current song's path, with the index from findSongIndex used
                // unchecked; otherwise the "action play" broadcast toggles playback.
                if (!MusicPlayerService.playlist.isEmpty()) {
                    if (PlaybackHelper.restartPending) {

                        playButton.setImageResource(R.drawable.music_pause);
                        Intent intent = new Intent(FolderMusicActivity.this, MusicPlayerService.class);
                        int position = PlaybackHelper.findSongIndex(currentSong, MusicPlayerService.playlist);
                        intent.putExtra("position song", MusicPlayerService.playlist.get(position).path);
                        startService(intent);

                        AudioPlayer mediaPlayerHolder = MusicPlayerService.mediaPlayerHolder;
                        if (mediaPlayerHolder != null) {
                            if (!mediaPlayerHolder.isPlaying()) {
                                playButton.setImageResource(R.drawable.music_pause);
                            } else {
                                playButton.setImageResource(R.drawable.music_play);
                            }
                        }
                    }
                    Analytics.sendAction(FolderMusicActivity.this, "action play", "");
                }
            }
        });

    }
    public String marker = "JJJJJJJ";

    @Subscribe
    public void onEventClick(StringPair event) {
        // Keys are dispatched by hashCode, and each case still compares the exact string with
        // equals, so any other key returns without changes, even one sharing a hash. Play and
        // start events show the pause icon, pause shows the play icon, and the close event also
        // hides the bar and stops the service.
        String action = event.key;
        int hashCode = action.hashCode();
        try {
            switch (hashCode) {
                case -1935721855:
                    if (action.equals("play song")) {
                        playButton.setImageResource(R.drawable.music_pause);
                        return;
                    }
                    return;
                case -105379585:
                    if (action.equals("pause song")) {
                        playButton.setImageResource(R.drawable.music_play);
                        return;
                    }
                    return;
                case 1212149267:
                    if (action.equals("close notification")) {
                        playButton.setImageResource(R.drawable.music_play);
                        try {
                            smallPlayerLayout.setVisibility(View.GONE);
                            Intent serviceIntent = new Intent(FolderMusicActivity.this, MusicPlayerService.class);
                            stopService(serviceIntent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    return;
                case 1981981943:
                    if (action.equals("start service")) {
                        playButton.setImageResource(R.drawable.music_pause);
                        return;
                    }
                    return;

                default:
                    return;
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Subscribe
    public void onEventUpdateDetail(Song songInfo) {
        // Runs for each Song posted on the default EventBus. It updates the current song both here
        // and in AllVideosActivity.latestMusicInfo, refreshes the bar, and then saves the song.
        currentSong = songInfo;
        AllVideosActivity.latestMusicInfo = songInfo;
        musicTitleText.setText(currentSong.title);
        musicArtistText.setText(currentSong.artist);

        // The icon follows the player's state, and it is left unchanged when no player exists.
        AudioPlayer mediaPlayerHolder = MusicPlayerService.mediaPlayerHolder;
        if (mediaPlayerHolder != null) {
            if (mediaPlayerHolder.isPlaying()) {
                playButton.setImageResource(R.drawable.music_pause);
            } else {
                playButton.setImageResource(R.drawable.music_play);
            }
        }
        if (currentSong != null) {
            // A fresh editor is taken for each save. The song is stored as JSON under "MySong",
            // and commit writes it synchronously.
            sharedPreferencesEditor = sharedPreferences.edit();
            String json = new Gson().toJson(songInfo);
            sharedPreferencesEditor.putString("MySong", json);
            sharedPreferencesEditor.commit();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshes the bar on each return, for example after MusicPlayerActivity, since playback
        // may have changed while this screen was hidden.
        Song latestSong = AllVideosActivity.latestMusicInfo;
        if (latestSong != null) {
            musicTitleText.setText(latestSong.title);
            musicArtistText.setText(AllVideosActivity.latestMusicInfo.artist);
        } else {
            smallPlayerLayout.setVisibility(View.GONE);
        }
        try {
            AudioPlayer  mediaPlayerHolder = MusicPlayerService.mediaPlayerHolder;
            if (mediaPlayerHolder != null) {
                if (mediaPlayerHolder.isPlaying()) {
                    playButton.setImageResource(R.drawable.music_pause);
                    smallPlayerLayout.setVisibility(View.VISIBLE);

                } else {
                    playButton.setImageResource(R.drawable.music_play);
                    smallPlayerLayout.setVisibility(View.GONE);
                }
            } else {
                smallPlayerLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            smallPlayerLayout.setVisibility(View.GONE);
            e.getMessage();
        }
    }

    @Override
    public final void onDestroy() {
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
