package youtube;

import java.util.ArrayList;

/**
 * A server playlist: its name (an artist or category name of the online page) and its videos.
 */
public class VideoPlaylist {
    public String name;
    public ArrayList<VideoItem> videos;
}
