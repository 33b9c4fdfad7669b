package app.init;

import android.content.Context;
import android.media.MediaPlayer;

import songs.Song;

/**
 * Holds the one MediaPlayer of MusicPlayerService. Callers that touch mediaPlayer directly lock on
 * context, as load and release do.
 */
public class AudioPlayer {
    /**
     * The song last tapped in a list, so a tap on a list can be told from a repeated one.
     */
    public static Song currentSong;
    public static Song selectedSong;

    public final Context context;
    /**
     * Prepared for the loaded song, or null when none is loaded or it could not be read.
     */
    public MediaPlayer mediaPlayer;

    public AudioPlayer(Context context) {
        this.context = context;
    }

    /**
     * Replaces the player with one prepared on song's file, not yet started.
     */
    public void load(Song song) {
        synchronized (context) {
            release();
            MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource(song.path);
                player.prepare();
                mediaPlayer = player;
            } catch (Exception e) {
                player.release();
            }
        }
    }

    public void play() {
        synchronized (context) {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        }
    }

    public boolean isPlaying() {
        synchronized (context) {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        }
    }

    /**
     * Position in milliseconds, 0 when nothing is loaded.
     */
    public int getCurrentPosition() {
        synchronized (context) {
            return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
        }
    }

    public void release() {
        synchronized (context) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }
}
