package videoplayed;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import jsn.hdvideoplayer.videos.VideoModel;

/**
 * Room generates the implementation. Its database allows main-thread queries, as the list
 * adapters read it while binding rows.
 */
@Dao
public interface VideoPlayedDao {

    @Insert
    void insert(VideoModel videoModel);

    @Query("Select * from VideoPlayed where id= :id")
    VideoModel getById(String id);


    @Query("Update VideoPlayed set time= :time Where id= :id")
    void updateTime(long time, String id);


    @Query("Select * From VideoPlayed")
    List<VideoModel> getAll();

    @Query("SELECT * FROM VideoPlayed WHERE id like :videoId")
    boolean existsById(String videoId);
}
