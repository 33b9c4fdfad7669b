package category;

/**
 * One artist of an online category: the name OnlineActivity looks playlists up by, and its image.
 */
public class ArtistItem {
    public String name;
    public int image;

    public ArtistItem(String name, int image) {
        this.name = name;
        this.image = image;
    }
}
