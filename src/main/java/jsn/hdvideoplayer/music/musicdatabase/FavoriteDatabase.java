package jsn.hdvideoplayer.music.musicdatabase;

import android.content.Context;

import d2.l_2;
import d2.n_2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import favorites.FavoriteDao;

public abstract class FavoriteDatabase extends n_2 {
    /**
     * A single thread runs submitted tasks one at a time, in submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * volatile is needed for the double-checked locking below, so other threads see only a fully
     * built instance.
     */
    public static volatile FavoriteDatabase instance;

    public static FavoriteDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (FavoriteDatabase.class) {
                if (instance == null) {
                    // Uses the application context, so the singleton holds no reference to the
                    // caller's activity.
                    n_2.a_2 databaseBuilder = l_2.a(
                            context.getApplicationContext(), FavoriteDatabase.class, "MyFavorite");
                    databaseBuilder.h = true;

                    instance = (FavoriteDatabase) databaseBuilder.b();
                }
            }
        }

        return instance;
    }

    public abstract FavoriteDao favoriteDao();


}
