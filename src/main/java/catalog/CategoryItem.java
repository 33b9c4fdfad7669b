package catalog;

import java.util.ArrayList;

import category.ArtistItem;

/**
 * A category row of the online page: its view type (1 or 2), title and artists.
 */
public class CategoryItem {
    public int type;
    public String title;
    public ArrayList<ArtistItem> items;

    public CategoryItem(int type, String title, ArrayList<ArtistItem> items) {
        this.type = type;
        this.title = title;
        this.items = items;
    }
}
