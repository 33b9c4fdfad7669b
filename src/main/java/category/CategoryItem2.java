package category;

/**
 * One artist of an online category: the name OnlineActivity looks playlists up by, and its image.
 */
public class CategoryItem2 {
    public String name;
    public int image;

    public CategoryItem2(String name, int image) {
        this.name = name;
        this.image = image;
    }
}
