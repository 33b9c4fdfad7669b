package videoplayed;

import java.util.ArrayList;

import jsn.hdvideoplayer.videos.VideoModel;

/**
 * Implementations must not be called on the main thread; each method asserts this.
 */
public interface VideoPlayedDao {

    void insert(VideoModel videoModel);

    VideoModel getById(String id);


    void updateTime(long time, String id);


    ArrayList getAll();

    boolean existsById(String videoId);
}
