package catalog;

import java.util.ArrayList;

import category.CategoryItem2;

/**
 * A category row of the online page: its view type (1 or 2), title and artists.
 */
public class CategoryItem {
    public int type;
    public String title;
    public ArrayList<CategoryItem2> items;

    public CategoryItem(int type, String title, ArrayList<CategoryItem2> items) {
        this.type = type;
        this.title = title;
        this.items = items;
    }
}
