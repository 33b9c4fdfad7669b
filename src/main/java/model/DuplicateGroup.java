package model;

import java.util.ArrayList;

/**
 * Files found to have the same content, under a title such as "Group: 1".
 */
public class DuplicateGroup {
    public String title;
    public ArrayList<DuplicateFile> files = new ArrayList<>();
}
