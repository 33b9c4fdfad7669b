/*
 * Supplies the concrete VideoPlayedDatabase. Method e builds the open callback that creates, drops
 * and checks the VideoPlayed table. It then passes that callback, with the context and name taken
 * from config, to config.a and returns the helper it gets back. Methods d, h, g and f hand over
 * the single table name, the DAO's empty converter list and empty spec collections. getVideoDao
 * creates one VideoPlayedDaoImpl per database on first use and reuses it.
 */
package jsn.hdvideoplayer.videodatabase;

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

import videoplayed.VideoPlayedDao;
import videoplayed.VideoPlayedDaoImpl;

@SuppressWarnings("ALL")
public final class VideoPlayedDatabase_Impl extends VideoPlayedDatabase {
  public volatile VideoPlayedDaoImpl _videoPlayedDaoImpl;

  @Override
  public i2.b_2 e(d2.b_2 config) {
    // The first hash string passed after this callback is the same value that a writes into
    // room_master_table.
    o_2 _openCallback = new o_2(config, new o_2.a_2(1) {
      @Override
      public void d(j2.a_2 _db) {
        // The handle is saved in field a first, then k runs on it, then each entry of f is called
        // with it in list order; when f is null only the first two steps happen.
        VideoPlayedDatabase_Impl.this.a = _db;
        VideoPlayedDatabase_Impl.this.k(_db);
        if (VideoPlayedDatabase_Impl.this.f != null) {
          int _size = VideoPlayedDatabase_Impl.this.f.size();
          for (int _i = 0; _i < _size; _i++) {
            VideoPlayedDatabase_Impl.this.f.get(_i).a(_db);
          }
        }
      }

      @Override
      public void b(j2.a_2 _db) {
        // Drops only VideoPlayed and leaves room_master_table alone, so if a runs afterwards,
        // CREATE TABLE IF NOT EXISTS rebuilds the table and INSERT OR REPLACE overwrites row 42
        // instead of adding a second row.
        _db.l("DROP TABLE IF EXISTS `VideoPlayed`");
        if (VideoPlayedDatabase_Impl.this.f != null) {
          int _size = VideoPlayedDatabase_Impl.this.f.size();
          for (int _i = 0; _i < _size; _i++) {
            // callbacks have no work here; each entry is only null-checked
            VideoPlayedDatabase_Impl.this.f.get(_i).getClass();
          }
        }
      }

      @Override
      public void c() {
        if (VideoPlayedDatabase_Impl.this.f != null) {
          int _size = VideoPlayedDatabase_Impl.this.f.size();
          for (int _i = 0; _i < _size; _i++) {
            // callbacks have no work here; each entry is only null-checked
            VideoPlayedDatabase_Impl.this.f.get(_i).getClass();
          }
        }
      }

      @Override
      public void a(j2.a_2 _db) {
        // The columns and NOT NULL flags must stay in step with VideoModel's fields and with the
        // map built in g: the int and long fields (dataid, duration, isfavorite, isExist, time)
        // are NOT NULL INTEGER, and every String field is nullable TEXT.
        _db.l("CREATE TABLE IF NOT EXISTS `VideoPlayed` (`dataid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data` TEXT, `date` TEXT, `displayName` TEXT, `duration` INTEGER NOT NULL, `size` TEXT, `id` TEXT, `bucketname` TEXT, `height` TEXT, `width` TEXT, `resolution` TEXT, `isfavorite` INTEGER NOT NULL, `isExist` INTEGER NOT NULL, `time` INTEGER NOT NULL)");
        _db.l("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 is fixed, so running this again replaces the stored hash rather than appending
        // another row.
        _db.l("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6d3d49f95ad6830eeb9130f6a33beecf')");
      }

      @Override
      public void f(j2.a_2 _db) {
        f2.c_2.a(_db);
      }

      @Override
      public o_2.b_2 g(j2.a_2 _db) {
        // Lists the expected VideoPlayed columns, one entry for each of the 14 in the CREATE TABLE
        // in a. The first argument is 1 only for dataid, the primary key, and the boolean is true
        // exactly for the NOT NULL columns.
        final HashMap<String, f2.d_2.a_2> _columnsVideoPlayed = new HashMap<String, f2.d_2.a_2>(14);
        _columnsVideoPlayed.put("dataid", new f2.d_2.a_2(1, "dataid", "INTEGER", null, true, 1));
        _columnsVideoPlayed.put("data", new f2.d_2.a_2(0, "data", "TEXT", null, false, 1));
        _columnsVideoPlayed.put("date", new f2.d_2.a_2(0, "date", "TEXT", null, false, 1));
        _columnsVideoPlayed.put("displayName", new f2.d_2.a_2(0, "displayName", "TEXT", null, false, 1));
        _columnsVideoPlayed.put("duration", new f2.d_2.a_2(0, "duration", "INTEGER", null, true, 1));
        _columnsVideoPlayed.put("size", new f2.d_2.a_2(0, "size", "TEXT", null, false, 1));
        _columnsVideoPlayed.put("id", new f2.d_2.a_2(0, "id", "TEXT", null, false, 1));
        _columnsVideoPlayed.put("bucketname", new f2.d_2.a_2(0, "bucketname", "TEXT", null, false, 1));
        _columnsVideoPlayed.put("height", new f2.d_2.a_2(0, "height", "TEXT", null, false, 1));
        _columnsVideoPlayed.put("width", new f2.d_2.a_2(0, "width", "TEXT", null, false, 1));
        _columnsVideoPlayed.put("resolution", new f2.d_2.a_2(0, "resolution", "TEXT", null, false, 1));
        _columnsVideoPlayed.put("isfavorite", new f2.d_2.a_2(0, "isfavorite", "INTEGER", null, true, 1));
        _columnsVideoPlayed.put("isExist", new f2.d_2.a_2(0, "isExist", "INTEGER", null, true, 1));
        _columnsVideoPlayed.put("time", new f2.d_2.a_2(0, "time", "INTEGER", null, true, 1));
        final HashSet _foreignKeysVideoPlayed = new HashSet(0);
        final HashSet _indicesVideoPlayed = new HashSet(0);
        final f2.d_2 _infoVideoPlayed = new f2.d_2("VideoPlayed", _columnsVideoPlayed, _foreignKeysVideoPlayed, _indicesVideoPlayed);
        // Reads what the opened file actually holds for VideoPlayed. Any inequality with the
        // expected description gives a false result whose message prints both the Expected and
        // Found forms; a match gives true with no message.
        final f2.d_2 _existingVideoPlayed = f2.d_2.a(_db, "VideoPlayed");
        if (!_infoVideoPlayed.equals(_existingVideoPlayed)) {
          return new o_2.b_2(false, "VideoPlayed(jsn.hdvideoplayer.videos.VideoModel).\n"
                  + " Expected:\n" + _infoVideoPlayed + "\n"
                  + " Found:\n" + _existingVideoPlayed);
        }
        return new o_2.b_2(true, null);
      }

      @Override
      public void e() {
      }
    }, "6d3d49f95ad6830eeb9130f6a33beecf", "14d0053a7976ea2cb6aae92a243da695");
    final Context _context = config.b;
    final String _name = config.c;
    // A null context is rejected here, after the callback is built but before config.a is asked
    // for a helper.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final i2.b_2.b_3 _sqliteConfig = new i2.b_2.b_3(_context, _name, _openCallback, false);
    // config.a builds the helper from the context, the file name and the callback; e returns it
    // without opening the database itself.
    final i2.b_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public h_2 d() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // VideoPlayed is the only table name handed over, and both maps are passed empty.
    return new h_2(this, _shadowTablesMap, _viewTables, "VideoPlayed");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> h() {
    final HashMap<Class<?>, List<Class<?>>> _typeConverters = new HashMap<Class<?>, List<Class<?>>>();
    // VideoPlayedDao is registered with no converter classes, since every VideoModel column maps
    // straight to INTEGER or TEXT.
    _typeConverters.put(VideoPlayedDao.class, Collections.emptyList());
    return _typeConverters;
  }

  @Override
  public Set<Class<? extends e2.a_2>> g() {
    final HashSet<Class<? extends e2.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends e2.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List f() {
    return Arrays.asList(new e2.b_2[0]);
  }

  @Override
  public VideoPlayedDao getVideoDao() {
    // The unlocked read returns the cached DAO after the first call, and the re-check inside
    // synchronized(this) keeps two threads from each building one; the field is volatile so the
    // published DAO is seen fully built.
    if (_videoPlayedDaoImpl != null) {
      return _videoPlayedDaoImpl;
    } else {
      synchronized(this) {
        if(_videoPlayedDaoImpl == null) {
          _videoPlayedDaoImpl = new VideoPlayedDaoImpl(this);
        }
        return _videoPlayedDaoImpl;
      }
    }
  }
}
