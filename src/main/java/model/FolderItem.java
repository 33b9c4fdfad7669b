package model;

/**
 * A folder that holds images, with its last-modified time.
 */
public class FolderItem {
    public long modified;
}
