package songs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Static helpers shared by the music screens and MusicPlayerService.
 */
public final class PlaybackHelper {
    /**
     * Set when "action close" released the player: the next start command without an
     * "action next" extra reloads the song, and the play buttons only start the service then.
     */
    public static boolean restartPending;

    /**
     * Index of the playlist entry with the song's path, or -1 when there is none.
     */
    public static int findSongIndex(Song song, ArrayList<Song> playlist) {
        for (int i = 0; i < playlist.size(); i++) {
            if (song.path.equalsIgnoreCase(playlist.get(i).path)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Stores value as JSON under key; null removes the key.
     */
    public static void save(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("MusicPlayer", Context.MODE_PRIVATE).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, new Gson().toJson(value));
        }
        editor.apply();
    }

    /**
     * The JSON saved under key, or null when nothing is saved.
     */
    public static Object getSaved(Context context, String key) {
        return context.getSharedPreferences("MusicPlayer", Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * Milliseconds as "mm:ss", e.g. 185000 gives "03:05".
     */
    public static String formatDuration(long milliseconds) {
        long seconds = milliseconds / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
