/*
 * Runs the VideoPlayed table's reads and writes through the storage.Database wrapper, and each
 * method calls assertNotMainThread before touching the database. Reads obtain a BoundQuery with
 * its placeholder count, bind arguments, run it and copy cursor rows into VideoModel objects by
 * column name, then close the cursor and release the query in a finally block. Writes go through
 * the two adapters built in the constructor and run inside a transaction that is marked successful
 * only after the statement returns, with endTransaction called on every path.
 */
package videoplayed;

import android.database.Cursor;

import storage.BoundQuery;
import storage.Database;

import sql.Statement;

import dbutil.CursorColumns;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import jsn.hdvideoplayer.videodatabase.VideoPlayedDatabase;
import jsn.hdvideoplayer.videos.VideoModel;

public final class VideoPlayedDaoImpl implements VideoPlayedDao {
    /**
     * Shared by every method; both adapters are built on this same database, so their statements
     * run against it.
     */
    public final Database __db;
    public final VideoPlayedInsertAdapter __insertionAdapterOfVideoModel;
    public final VideoPlayedUpdateAdapter __preparedStmtOfUpdateTime;

    public VideoPlayedDaoImpl(VideoPlayedDatabase VideoPlayedDatabase) {
        this.__db = VideoPlayedDatabase;
        this.__insertionAdapterOfVideoModel = new VideoPlayedInsertAdapter(VideoPlayedDatabase);
        this.__preparedStmtOfUpdateTime = new VideoPlayedUpdateAdapter(VideoPlayedDatabase);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public final void insert(VideoModel videoModel) {
        // If this check throws, no transaction has been opened yet.
        this.__db.assertNotMainThread();
        this.__db.beginTransaction();
        try {
            // The adapter binds the model's fields and runs its INSERT OR ABORT; if that throws,
            // setTransactionSuccessful is skipped and endTransaction still runs in the finally
            // block.
            this.__insertionAdapterOfVideoModel.insert(videoModel);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final VideoModel getById(String id) {
        VideoModel videoModel;
        String resolutionColumn = "resolution";
        // The first argument is the placeholder count, here one for the id.
        BoundQuery query = BoundQuery.obtain(1, "Select * from VideoPlayed where id= ?");
        // SQL NULL never equals anything, so a null id binds NULL, matches no row and gives a null
        // result.
        if (id == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, id);
        }
        this.__db.assertNotMainThread();
        Cursor cursor = this.__db.query(query);
        try {
            // Indexes are looked up by name once, before any row is read, so the mapping does not
            // depend on the table's column order.
            int dataidIndex = CursorColumns.indexOf(cursor, "dataid");
            int dataIndex = CursorColumns.indexOf(cursor, "data");
            int dateIndex = CursorColumns.indexOf(cursor, "date");
            int displayNameIndex = CursorColumns.indexOf(cursor, "displayName");
            int durationIndex = CursorColumns.indexOf(cursor, "duration");
            int sizeIndex = CursorColumns.indexOf(cursor, "size");
            int idIndex = CursorColumns.indexOf(cursor, "id");
            int bucketnameIndex = CursorColumns.indexOf(cursor, "bucketname");
            int heightIndex = CursorColumns.indexOf(cursor, "height");
            int widthIndex = CursorColumns.indexOf(cursor, "width");
            int resolutionIndex = CursorColumns.indexOf(cursor, resolutionColumn);
            int isfavoriteIndex = CursorColumns.indexOf(cursor, "isfavorite");
            int isExistIndex = CursorColumns.indexOf(cursor, "isExist");
            int timeIndex = CursorColumns.indexOf(cursor, "time");
            // Only the first matching row is mapped; if several rows share the id, the rest are
            // ignored, and no row gives null.
            if (cursor.moveToFirst()) {
                videoModel = new VideoModel();
                videoModel.dataid = cursor.getInt(dataidIndex);
                videoModel.setData(cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex));
                videoModel.setDate(cursor.isNull(dateIndex) ? null : cursor.getString(dateIndex));
                videoModel.setDisplayName(cursor.isNull(displayNameIndex) ? null : cursor.getString(displayNameIndex));
                // Numeric fields are read without a null check, unlike the string fields around
                // them.
                videoModel.setDuration(cursor.getInt(durationIndex));
                videoModel.setSize(cursor.isNull(sizeIndex) ? null : cursor.getString(sizeIndex));
                videoModel.setId(cursor.isNull(idIndex) ? null : cursor.getString(idIndex));
                videoModel.setBucketname(cursor.isNull(bucketnameIndex) ? null : cursor.getString(bucketnameIndex));
                videoModel.setHeight(cursor.isNull(heightIndex) ? null : cursor.getString(heightIndex));
                videoModel.setWidth(cursor.isNull(widthIndex) ? null : cursor.getString(widthIndex));
                videoModel.setResolution(cursor.isNull(resolutionIndex) ? null : cursor.getString(resolutionIndex));
                videoModel.setIsfavorite(cursor.getInt(isfavoriteIndex));
                videoModel.setIsExist(cursor.getInt(isExistIndex));
                videoModel.setTime(cursor.getLong(timeIndex));
            } else {
                videoModel = null;
            }
            return videoModel;
        } finally {
            // Runs on both the return path and an exception path, so neither the cursor nor the
            // query is left open when mapping fails.
            cursor.close();
            query.release();
        }
    }

    @Override
    public final void updateTime(long time, String id) {
        this.__db.assertNotMainThread();
        // The shared statement is acquired before the transaction and released only in the finally
        // block, after endTransaction, so it goes back even when executeUpdate throws.
        Statement statement = this.__preparedStmtOfUpdateTime.acquire();
        // Index 1 is the time and index 2 the id, matching the placeholder order in the adapter's
        // UPDATE; a null id binds NULL and updates no row.
        statement.bindLong(1, time);
        if (id == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, id);
        }
        this.__db.beginTransaction();
        try {
            statement.executeUpdate();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateTime.release(statement);
        }
    }

    @Override
    public final ArrayList getAll() {
        String resolutionColumn = "resolution";
        // Zero placeholders, so nothing is bound before the query runs.
        BoundQuery query = BoundQuery.obtain(0, "Select * From VideoPlayed");
        this.__db.assertNotMainThread();
        Cursor cursor = this.__db.query(query);
        try {
            int dataidIndex = CursorColumns.indexOf(cursor, "dataid");
            int dataIndex = CursorColumns.indexOf(cursor, "data");
            int dateIndex = CursorColumns.indexOf(cursor, "date");
            int displayNameIndex = CursorColumns.indexOf(cursor, "displayName");
            int durationIndex = CursorColumns.indexOf(cursor, "duration");
            int sizeIndex = CursorColumns.indexOf(cursor, "size");
            int idIndex = CursorColumns.indexOf(cursor, "id");
            int bucketnameIndex = CursorColumns.indexOf(cursor, "bucketname");
            int heightIndex = CursorColumns.indexOf(cursor, "height");
            int widthIndex = CursorColumns.indexOf(cursor, "width");
            int resolutionIndex = CursorColumns.indexOf(cursor, resolutionColumn);
            int isfavoriteIndex = CursorColumns.indexOf(cursor, "isfavorite");
            int isExistIndex = CursorColumns.indexOf(cursor, "isExist");
            int timeIndex = CursorColumns.indexOf(cursor, "time");
            // Sized to the row count up front; an empty table yields an empty list, not null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits every row, the first
            // included.
            while (cursor.moveToNext()) {
                VideoModel videoModel = new VideoModel();
                videoModel.dataid = cursor.getInt(dataidIndex);
                videoModel.setData(cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex));
                videoModel.setDate(cursor.isNull(dateIndex) ? null : cursor.getString(dateIndex));
                videoModel.setDisplayName(cursor.isNull(displayNameIndex) ? null : cursor.getString(displayNameIndex));
                videoModel.setDuration(cursor.getInt(durationIndex));
                videoModel.setSize(cursor.isNull(sizeIndex) ? null : cursor.getString(sizeIndex));
                videoModel.setId(cursor.isNull(idIndex) ? null : cursor.getString(idIndex));
                videoModel.setBucketname(cursor.isNull(bucketnameIndex) ? null : cursor.getString(bucketnameIndex));
                videoModel.setHeight(cursor.isNull(heightIndex) ? null : cursor.getString(heightIndex));
                videoModel.setWidth(cursor.isNull(widthIndex) ? null : cursor.getString(widthIndex));
                videoModel.setResolution(cursor.isNull(resolutionIndex) ? null : cursor.getString(resolutionIndex));
                videoModel.setIsfavorite(cursor.getInt(isfavoriteIndex));
                videoModel.setIsExist(cursor.getInt(isExistIndex));
                videoModel.setTime(cursor.getLong(timeIndex));
                arrayList.add(videoModel);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final boolean existsById(String videoId) {
        // Starts true and is cleared only by the check below.
        boolean exists = true;
        // LIKE treats % and _ in videoId as wildcards, and SQLite compares ASCII letters
        // case-insensitively by default, so an id of ab_ also matches abc and ABC.
        BoundQuery query = BoundQuery.obtain(1, "SELECT * FROM VideoPlayed WHERE id like ?");
        if (videoId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, videoId);
        }
        this.__db.assertNotMainThread();
        Cursor cursor = this.__db.query(query);
        try {
            // No matching row, or a zero first column, counts as not existing
            if (!cursor.moveToFirst() || cursor.getInt(0) == 0) {
                exists = false;
            }
            return exists;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
