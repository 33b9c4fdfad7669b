/*
 * Stand-in for the device's MediaStore provider (authority "media"), for tests and the start
 * example under Robolectric, whose own fake MediaStore returns nothing. It is not the app's code.
 *
 * Each query scans the real files under `root` (default: the external storage directory) into an
 * in-memory SQLite table, one row a file, and runs the app's projection, selection and sort order
 * on it. Videos, audio and images go to their own tables; audio/albums is empty (no album art).
 * Durations and sizes of MP4/M4A files (first box ftyp) are read from the files with isoparser; other
 * files get 0.
 * Register it with Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY).
 */
package jsn.hdvideoplayer.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.coremedia.iso.boxes.TrackBox;
import com.coremedia.iso.boxes.TrackHeaderBox;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class MediaStoreStandIn extends ContentProvider {

    /** The folder whose files are the device's media. */
    public static File root;

    private static final String[] VIDEO = {"mp4", "m4v", "3gp", "mkv", "webm", "avi", "mov"};
    private static final String[] AUDIO = {"mp3", "m4a", "aac", "wav", "ogg", "flac", "amr"};
    private static final String[] IMAGES = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};

    private static final String COLUMNS = "_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
            + " title TEXT, _size INTEGER, mime_type TEXT, date_added INTEGER, date_modified INTEGER,"
            + " bucket_id TEXT, bucket_display_name TEXT, duration INTEGER, width INTEGER, height INTEGER,"
            + " resolution TEXT, artist TEXT, artist_id INTEGER, album TEXT, album_id INTEGER, track INTEGER,"
            + " year INTEGER, is_music INTEGER, album_art TEXT";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = uri.getPath();
        String[] kind = path.contains("/video/") ? VIDEO : path.contains("/audio/media") ? AUDIO
                : path.contains("/images/") ? IMAGES : null;
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (" + COLUMNS + ")");
        if (kind != null || path.endsWith("/file")) {
            scan(db, root != null ? root : Environment.getExternalStorageDirectory(), kind);
        }
        return new CursorWrapper(db.query("files", projection, selection, selectionArgs, null, null, sortOrder)) {
            @Override
            public void close() {
                super.close();
                db.close();
            }
        };
    }

    private static void scan(SQLiteDatabase db, File dir, String[] kind) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scan(db, file, kind);
            } else if (kind == null ? hasExtension(file, VIDEO) || hasExtension(file, AUDIO) || hasExtension(file, IMAGES)
                    : hasExtension(file, kind)) {
                db.insert("files", null, row(file, kind == AUDIO || kind == null && hasExtension(file, AUDIO)));
            }
        }
    }

    private static ContentValues row(File file, boolean audio) {
        String name = file.getName();
        String parent = file.getParentFile().getAbsolutePath();
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", name);
        values.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        values.put("_size", file.length());
        values.put("mime_type", (audio ? "audio/" : hasExtension(file, IMAGES) ? "image/" : "video/")
                + name.substring(name.lastIndexOf('.') + 1));
        values.put("date_added", file.lastModified() / 1000);
        values.put("date_modified", file.lastModified() / 1000);
        values.put("bucket_id", String.valueOf(parent.toLowerCase(Locale.ROOT).hashCode()));
        values.put("bucket_display_name", file.getParentFile().getName());
        values.put("artist", "<unknown>");
        values.put("album", file.getParentFile().getName());
        values.put("album_id", parent.hashCode());
        values.put("is_music", audio ? 1 : 0);
        readMp4(file, values);
        return values;
    }

    /** The duration of a media file in milliseconds, as MediaStore gives it; 0 where it can't be read. */
    public static long duration(File file) {
        ContentValues values = new ContentValues();
        readMp4(file, values);
        return values.getAsLong("duration");
    }

    private static void readMp4(File file, ContentValues values) {
        String name = file.getName();
        values.put("duration", 0L);
        if (name.toLowerCase(Locale.ROOT).matches(".*\\.(mp4|m4v|m4a|3gp|mov)") && startsWithFtyp(file)) {
            try (IsoFile iso = new IsoFile(file.getAbsolutePath())) {
                MovieHeaderBox header = iso.getMovieBox().getMovieHeaderBox();
                values.put("duration", header.getDuration() * 1000 / header.getTimescale());
                for (TrackBox track : iso.getMovieBox().getBoxes(TrackBox.class)) {
                    TrackHeaderBox trackHeader = track.getTrackHeaderBox();
                    if (trackHeader.getWidth() > 0) {
                        values.put("width", (int) trackHeader.getWidth());
                        values.put("height", (int) trackHeader.getHeight());
                        values.put("resolution", (int) trackHeader.getWidth() + "x" + (int) trackHeader.getHeight());
                    }
                }
            } catch (Exception | LinkageError unreadable) {
                // a file that isn't a readable MP4 keeps duration 0, as MediaStore does
            }
        }
    }

    /** isoparser never returns on some files that aren't MP4: only files whose first box is ftyp are read. */
    private static boolean startsWithFtyp(File file) {
        byte[] head = new byte[8];
        try (FileInputStream in = new FileInputStream(file)) {
            return in.read(head) == 8 && new String(head, 4, 4, StandardCharsets.US_ASCII).equals("ftyp");
        } catch (IOException unreadable) {
            return false;
        }
    }

    private static boolean hasExtension(File file, String[] kind) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String extension : kind) {
            if (name.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
