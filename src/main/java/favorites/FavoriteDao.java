package favorites;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import songs.Song;

/**
 * The favourite songs, keyed by their MediaStore id (column mid).
 */
@Dao
public interface FavoriteDao {

    @Query("SELECT EXISTS(SELECT 1 FROM Favorites WHERE mid = :id)")
    boolean isFavorite(long id);

    @Insert
    void addFavorite(Song song);

    @Query("DELETE FROM Favorites WHERE mid = :id")
    void removeFavorite(long id);
}
