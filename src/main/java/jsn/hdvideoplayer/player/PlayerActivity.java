package jsn.hdvideoplayer.player;

import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import java.io.File;
import java.util.ArrayList;

import app.feedback.AppUtils;

import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.languages.BaseLanguageActivity;
import jsn.hdvideoplayer.videodatabase.VideoPlayedDatabase;
import jsn.hdvideoplayer.videos.VideoModel;

/**
 * Plays a video in a media3 PlayerView. A video of the app's lists, "selected_video_pos" in
 * AppUtils.pendingItems, plays in the playlist of the videos there (ad entries are skipped), each
 * one is recorded in the VideoPlayed table, and the first starts where playback of it last
 * stopped. A URI sent by another app ("is_direct_player", "play_direct") plays alone and is not
 * recorded.
 */
public class PlayerActivity extends BaseLanguageActivity {
    public PlayerView playerView;
    public ExoPlayer player;
    /** The recorded videos, one per media item of the player; empty when nothing is recorded. */
    public final ArrayList<VideoModel> playlist = new ArrayList<>();
    public VideoPlayedDatabase database;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        playerView = findViewById(R.id.player_view);
        // A file that can't be played shows this message in the player view instead of the video.
        playerView.setErrorMessageProvider(error -> Pair.create(error.errorCode, getString(R.string.player_error)));
        player = new ExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        database = VideoPlayedDatabase.getInstance(this);

        if (getIntent().getBooleanExtra("is_direct_player", false)) {
            player.setMediaItem(MediaItem.fromUri(getIntent().getStringExtra("play_direct")));
            player.prepare();
            player.play();
            return;
        }
        ArrayList<MediaItem> mediaItems = new ArrayList<>();
        for (Object item : AppUtils.pendingItems) {
            if (item instanceof VideoModel) {
                playlist.add((VideoModel) item);
                mediaItems.add(MediaItem.fromUri(Uri.fromFile(new File(((VideoModel) item).getData()))));
            }
        }
        // The tapped video, which the list's click handler copied into pendingItems.
        int start = playlist.indexOf(AppUtils.pendingItems.get(getIntent().getIntExtra("selected_video_pos", 0)));
        // Each video the player moves to, the first included, is added to the history once.
        player.addListener(new Player.Listener() {
            @Override
            public void onMediaItemTransition(MediaItem mediaItem, int reason) {
                VideoModel video = playlist.get(player.getCurrentMediaItemIndex());
                VideoPlayedDatabase.executor.execute(() -> {
                    if (!database.getVideoDao().existsById(video.getId())) {
                        database.getVideoDao().insert(video);
                    }
                });
            }
        });
        String startId = playlist.get(start).getId();
        VideoPlayedDatabase.executor.execute(() -> {
            VideoModel played = database.getVideoDao().getById(startId);
            long position = played == null ? 0 : played.getTime();
            runOnUiThread(() -> {
                if (!isDestroyed()) {
                    player.setMediaItems(mediaItems, start, position);
                    player.prepare();
                    player.play();
                }
            });
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        player.pause();
        // The position is stored once the playlist is set, so that the next start resumes there.
        if (!playlist.isEmpty() && player.getMediaItemCount() > 0) {
            String id = playlist.get(player.getCurrentMediaItemIndex()).getId();
            long position = player.getCurrentPosition();
            VideoPlayedDatabase.executor.execute(() -> database.getVideoDao().updateTime(position, id));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.release();
    }
}
