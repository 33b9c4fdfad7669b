/*
 * Holds one shared comparator ordering files by modification time.
 */
package comparators;

import java.io.File;
import java.util.Comparator;

public final class FileSortUtils {

    /**
     * Oldest first, by last-modified time.
     */
    public static final Comparator<File> BY_DATE_ASCENDING = new Comparator<File>() {
        @Override
        public int compare(File file1, File file2) {
            // Long.compare avoids the int overflow a subtraction could cause.
            return Long.compare(file1.lastModified(), file2.lastModified());
        }
    };
}
