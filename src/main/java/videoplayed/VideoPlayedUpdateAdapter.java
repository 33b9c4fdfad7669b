/*
 * Supplies the shared UPDATE that VideoPlayedDaoImpl.updateTime acquires, binds with time at index
 * 1 and id at index 2, then releases.
 */
package videoplayed;

import storage.SharedStatement;

import jsn.hdvideoplayer.videodatabase.VideoPlayedDatabase;

public final class VideoPlayedUpdateAdapter extends SharedStatement {
    public VideoPlayedUpdateAdapter(VideoPlayedDatabase VideoPlayedDatabase) {
        super(VideoPlayedDatabase);
    }

    @Override
    public final String createQuery() {
        return "Update VideoPlayed set time= ? Where id= ?";
    }
}
