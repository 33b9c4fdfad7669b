package jsn.hdvideoplayer.videodatabase;

import android.content.Context;

import d2.l_2;
import d2.n_2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import videoplayed.VideoPlayedDao;

public abstract class VideoPlayedDatabase extends n_2 {

    public static volatile VideoPlayedDatabase instance;
    public abstract VideoPlayedDao getVideoDao();

    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Double-checked locking: the volatile field lets the unlocked read see a fully built
     * instance, and the second check stops two threads from both building one.
     */
    public static VideoPlayedDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoPlayedDatabase.class) {
                if (instance == null) {
                     // The application context keeps the singleton from holding on to the caller's
                     // activity.
                     n_2.a_2<VideoPlayedDatabase> builder = l_2.a(context.getApplicationContext(), VideoPlayedDatabase.class,
                             "MyPlayedVideos");
                     builder.h = true;
                     instance = (VideoPlayedDatabase) builder.b();

                }
            }
        }
        return instance;
    }
}
