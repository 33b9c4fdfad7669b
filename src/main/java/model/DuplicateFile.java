package model;

import java.io.File;

/**
 * One file of a duplicate group. A new file starts selected, so "Delete all" removes every copy
 * but the first, which the scan marks not selected.
 */
public class DuplicateFile {
    public File file;
    public int fileType;
    public boolean selected = true;
}
