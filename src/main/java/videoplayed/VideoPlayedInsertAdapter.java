/*
 * Binds a VideoModel into the INSERT OR ABORT statement for the VideoPlayed table;
 * VideoPlayedDaoImpl.insert uses it inside its transaction. bind fills placeholders 1 to 14 in the
 * same order as the column list in createQuery, binding NULL for each null string field.
 */
package videoplayed;

import sql.Statement;

import jsn.hdvideoplayer.videodatabase.VideoPlayedDatabase;
import jsn.hdvideoplayer.videos.VideoModel;

import storage.InsertAdapter;

public final class VideoPlayedInsertAdapter extends InsertAdapter {
    public VideoPlayedInsertAdapter(VideoPlayedDatabase VideoPlayedDatabase) {
        super(VideoPlayedDatabase);
    }

    @Override
    public final void bind(Statement statement, Object item) {
        VideoModel videoModel = (VideoModel) item;
        // dataid goes in as a long, and nullif(?, 0) in the query stores 0 as NULL, so 0 means no
        // value while 7 is stored as 7.
        int i = videoModel.dataid;
        statement.bindLong(1, i);
        if (videoModel.getData() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, videoModel.getData());
        }
        if (videoModel.getDate() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, videoModel.getDate());
        }
        if (videoModel.getDisplayName() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, videoModel.getDisplayName());
        }
        // Numeric fields are bound directly and are never NULL.
        statement.bindLong(5, videoModel.getDuration());
        if (videoModel.getSize() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, videoModel.getSize());
        }
        if (videoModel.getId() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, videoModel.getId());
        }
        if (videoModel.getBucketname() == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, videoModel.getBucketname());
        }
        if (videoModel.getHeight() == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, videoModel.getHeight());
        }
        if (videoModel.getWidth() == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, videoModel.getWidth());
        }
        if (videoModel.getResolution() == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, videoModel.getResolution());
        }
        statement.bindLong(12, videoModel.getIsfavorite());
        statement.bindLong(13, videoModel.getIsExist());
        // Time is the last placeholder, index 14, which updateTime later overwrites by id.
        statement.bindLong(14, videoModel.getTime());
    }

    /**
     * OR ABORT makes a constraint violation fail the statement and throw, backing out only this
     * statement's changes.
     */
    @Override
    public final String createQuery() {
        return "INSERT OR ABORT INTO `VideoPlayed` (`dataid`,`data`,`date`,`displayName`,`duration`,`size`,`id`,`bucketname`,`height`,`width`,`resolution`,`isfavorite`,`isExist`,`time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
