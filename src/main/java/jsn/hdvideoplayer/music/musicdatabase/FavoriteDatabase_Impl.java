/*
 * Supplies the concrete schema, schema check and DAO for the favorites database. Method e wraps an
 * anonymous callback and two fixed hash strings into an o_2, then builds its result from the
 * config's context and name. The callback's methods create or drop the Favorites table and compare
 * the live table against an expected column map. favoriteDao hands out one cached FavoriteDao_Impl
 * per database instance.
 */
package jsn.hdvideoplayer.music.musicdatabase;

import android.content.Context;

import d2.h_2;
import d2.o_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import favorites.FavoriteDao;
import favorites.FavoriteDao_Impl;

public final class FavoriteDatabase_Impl extends FavoriteDatabase {
    /**
     * Written only inside the synchronized block in favoriteDao; volatile so the unlocked first
     * read sees a fully built DAO.
     */
    public volatile FavoriteDao_Impl daoCache;
    public static final int version = 0;

    @Override
    public final h_2 d() {
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        // Favorites is the only table name given, with two empty maps.
        return new h_2(this, hashMap, hashMap2, "Favorites");
    }

    @Override
    public final i2.b_2 e(d2.b_2 config) {
        o_2 databaseConfiguration = new o_2(config, new o_2.a_2(1) {
            @Override
            public final void a(j2.a_2 database) {
                // Thirteen columns: id is the sole autoincrementing primary key, the INTEGER and
                // REAL columns are NOT NULL and the TEXT columns are nullable; g checks the same
                // set, so a change here needs the same change there.
                database.l("CREATE TABLE IF NOT EXISTS `Favorites` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mAlbumName` TEXT, `mArtistId` INTEGER NOT NULL, `mArtistName` TEXT, `mDuration` REAL NOT NULL, `mPath` TEXT, `mTitle` TEXT, `mTrackNumber` INTEGER NOT NULL, `mYear` INTEGER NOT NULL, `malbumid` TEXT, `mart` TEXT, `mid` INTEGER NOT NULL, `albumart` TEXT)");
                database.l("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Keeps one row with id 42 whose identity string equals the first hash passed at
                // the end of the o_2 constructor call; INSERT OR REPLACE leaves it a single row on
                // reruns, and the two strings must stay equal.
                database.l("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '67cb5c3e65f1199ff1813eec155f9928')");
            }

            @Override
            public final void b(j2.a_2 database) {
                // IF EXISTS makes the drop a no-op when the table is absent.
                database.l("DROP TABLE IF EXISTS `Favorites`");
                if (FavoriteDatabase_Impl.this.f != null) {
                    int size = FavoriteDatabase_Impl.this.f.size();
                    for (int i = 0; i < size; i++) {
                        FavoriteDatabase_Impl.this.f.get(i).getClass();
                    }
                }
            }

            @Override
            public final void c() {
                if (FavoriteDatabase_Impl.this.f != null) {
                    int size = FavoriteDatabase_Impl.this.f.size();
                    for (int i = 0; i < size; i++) {
                        FavoriteDatabase_Impl.this.f.get(i).getClass();
                    }
                }
            }

            @Override
            public final void d(j2.a_2 database) {
                // Stored on the instance before the calls below receive it.
                FavoriteDatabase_Impl.this.a = database;
                FavoriteDatabase_Impl.this.k(database);
                if (FavoriteDatabase_Impl.this.f != null) {
                    int size = FavoriteDatabase_Impl.this.f.size();
                    for (int i = 0; i < size; i++) {
                        FavoriteDatabase_Impl.this.f.get(i).a(database);
                    }
                }
            }

            @Override
            public final void e() {
            }

            @Override
            public final void f(j2.a_2 database) {
                f2.c_2.a(database);
            }

            @Override
            public final o_2.b_2 g(j2.a_2 database) {
                // The boolean argument is true exactly for the columns declared NOT NULL in the
                // CREATE statement, and the leading 1 appears only on id, the primary key.
                HashMap hashMap = new HashMap(13);
                hashMap.put("id", new f2.d_2.a_2(1, "id", "INTEGER", null, true, 1));
                hashMap.put("mAlbumName", new f2.d_2.a_2(0, "mAlbumName", "TEXT", null, false, 1));
                hashMap.put("mArtistId", new f2.d_2.a_2(0, "mArtistId", "INTEGER", null, true, 1));
                hashMap.put("mArtistName", new f2.d_2.a_2(0, "mArtistName", "TEXT", null, false, 1));
                hashMap.put("mDuration", new f2.d_2.a_2(0, "mDuration", "REAL", null, true, 1));
                hashMap.put("mPath", new f2.d_2.a_2(0, "mPath", "TEXT", null, false, 1));
                hashMap.put("mTitle", new f2.d_2.a_2(0, "mTitle", "TEXT", null, false, 1));
                hashMap.put("mTrackNumber", new f2.d_2.a_2(0, "mTrackNumber", "INTEGER", null, true, 1));
                hashMap.put("mYear", new f2.d_2.a_2(0, "mYear", "INTEGER", null, true, 1));
                hashMap.put("malbumid", new f2.d_2.a_2(0, "malbumid", "TEXT", null, false, 1));
                hashMap.put("mart", new f2.d_2.a_2(0, "mart", "TEXT", null, false, 1));
                hashMap.put("mid", new f2.d_2.a_2(0, "mid", "INTEGER", null, true, 1));
                hashMap.put("albumart", new f2.d_2.a_2(0, "albumart", "TEXT", null, false, 1));
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                f2.d_2 expected = new f2.d_2("Favorites", hashMap, hashSet, hashSet2);
                f2.d_2 found = f2.d_2.a(database, "Favorites");
                // A match returns true with a null message; otherwise false, with the expected and
                // found descriptions embedded in the message.
                if (expected.equals(found)) {
                    return new o_2.b_2(true, null);
                }
                return new o_2.b_2(false, "Favorites(jsn.hdvideoplayer.music.models.Music).\n Expected:\n" + expected + "\n Found:\n" + found);
            }
        }, "67cb5c3e65f1199ff1813eec155f9928", "b67a02849c06a6a95886994126ba3def");
        Context context = config.b;
        String name = config.c;
        // A null context is rejected before anything is built.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        return config.a.a(new i2.b_2.b_3(context, name, databaseConfiguration, false));
    }

    @Override
    public final List f() {
        return Arrays.asList(new e2.b_2[0]);
    }

    @Override
    public final Set<Class<? extends e2.a_2>> g() {
        return new HashSet();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> h() {
        HashMap<Class<?>, List<Class<?>>> hashMap = new HashMap<>();
        // FavoriteDao is the only key, with an empty list.
        hashMap.put(FavoriteDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public final FavoriteDao favoriteDao() {
        FavoriteDao dao;
        // Fast path returns the cached DAO without locking; the lock on this makes concurrent
        // first callers share a single FavoriteDao_Impl.
        if (this.daoCache != null) {
            return this.daoCache;
        }
        synchronized (this) {
            if (this.daoCache == null) {
                this.daoCache = new FavoriteDao_Impl(this);
            }
            dao = this.daoCache;
        }
        return dao;
    }
}
