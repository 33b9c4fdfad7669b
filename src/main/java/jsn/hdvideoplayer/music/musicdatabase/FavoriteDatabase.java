/*
 * Room database holding Song rows, exposed as one instance built lazily under a class-level lock
 * with the name "MyFavorite"; callers reach stored songs through favoriteDao.
 */
package jsn.hdvideoplayer.music.musicdatabase;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import favorites.FavoriteDao;

import songs.Song;

@Database(entities = {Song.class}, version = 1, exportSchema = false)
public abstract class FavoriteDatabase extends RoomDatabase {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    // Volatile so the unlocked first null check sees either null or a fully built instance.
    public static volatile FavoriteDatabase instance;

    public static FavoriteDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (FavoriteDatabase.class) {
                if (instance == null) {
                    RoomDatabase.Builder<FavoriteDatabase> databaseBuilder = Room.databaseBuilder(
                            context.getApplicationContext(), FavoriteDatabase.class, "MyFavorite");
                    // Room otherwise throws on queries run on the main thread.
                    databaseBuilder.allowMainThreadQueries();

                    instance = databaseBuilder.build();
                }
            }
        }

        return instance;
    }

    public abstract FavoriteDao favoriteDao();


}
