/*
 * Keeps one process-wide Room database, stored in a file named "MyPlayedVideos", whose single
 * entity is VideoModel; callers reach it through getInstance and read rows through getVideoDao.
 * The instance is built lazily under a class lock and then reused.
 */
package jsn.hdvideoplayer.videodatabase;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jsn.hdvideoplayer.videos.VideoModel;
import videoplayed.VideoPlayedDao;

@Database(entities = {VideoModel.class}, version = 1, exportSchema = false)
public abstract class VideoPlayedDatabase extends RoomDatabase {

    public static volatile VideoPlayedDatabase instance;
    public abstract VideoPlayedDao getVideoDao();

    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    // The unlocked null test skips the lock once the database exists, and the second test inside
    // the lock stops two racing threads from each building one; instance being volatile lets other
    // threads see the finished object.
    public static VideoPlayedDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoPlayedDatabase.class) {
                if (instance == null) {
                     RoomDatabase.Builder<VideoPlayedDatabase> builder = Room.databaseBuilder(context.getApplicationContext(), VideoPlayedDatabase.class,
                             "MyPlayedVideos");
                     // Main-thread queries must be allowed because RecentVideoListAdapter queries
                     // the DAO while binding rows on the UI thread.
                     builder.allowMainThreadQueries();
                     instance = builder.build();

                }
            }
        }
        return instance;
    }
}
