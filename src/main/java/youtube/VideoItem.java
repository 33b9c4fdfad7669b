package youtube;

/**
 * One video of a server playlist, as AppUtils.fetchYoutubeData reads it.
 */
public class VideoItem {
    public String videoId;
    public String title;
    public String image;
    public String duration;
    public String viewCount;

    public VideoItem(String videoId, String title, String image, String duration, String viewCount) {
        this.videoId = videoId;
        this.title = title;
        this.image = image;
        this.duration = duration;
        this.viewCount = viewCount;
    }
}
