/*
 * Orders FolderItem objects by their modified value, newest first, by comparing the second
 * argument's value against the first's.
 */
package app.media.ui;

import java.util.Comparator;

import model.FolderItem;

public final class DateDescComparator implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        return Long.valueOf(((FolderItem) second).modified).compareTo(Long.valueOf(((FolderItem) first).modified));
    }
}
