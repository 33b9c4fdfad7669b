package songs;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * One audio file from MediaStore. It is the playlist item, the now-playing event, the JSON saved
 * under "MySong" and the row of the favourites table.
 */
@Entity(tableName = "Favorites")
public class Song {
    /**
     * Row key of the favourites table; the MediaStore id is {@link #id}.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int favoriteId;
    @ColumnInfo(name = "mid")
    public int id;
    @ColumnInfo(name = "mTitle")
    public String title;
    @ColumnInfo(name = "mTrackNumber")
    public int track;
    @ColumnInfo(name = "mYear")
    public int year;
    /**
     * Length in milliseconds.
     */
    @ColumnInfo(name = "mDuration")
    public int duration;
    @ColumnInfo(name = "mPath")
    public String path;
    @ColumnInfo(name = "mAlbumName")
    public String album;
    @ColumnInfo(name = "mArtistId")
    public int artistId;
    @ColumnInfo(name = "mArtistName")
    public String artist;
    @ColumnInfo(name = "mart")
    public String albumArtPath;
    @ColumnInfo(name = "malbumid")
    public String albumId;
    @ColumnInfo(name = "albumart")
    public String artUri;

    public Song() {
    }

    @Ignore
    public Song(int id, String title, int track, int year, int duration, String path, String album,
                int artistId, String artist, String albumArtPath, String albumId, String artUri) {
        this.id = id;
        this.title = title;
        this.track = track;
        this.year = year;
        this.duration = duration;
        this.path = path;
        this.album = album;
        this.artistId = artistId;
        this.artist = artist;
        this.albumArtPath = albumArtPath;
        this.albumId = albumId;
        this.artUri = artUri;
    }
}
