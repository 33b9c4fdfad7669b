package util;

import java.io.File;

public final class FileLister {

    /**
     * The entries of the folder at path, or null when it is no folder or cannot be read.
     */
    public static File[] listFiles(String path) {
        return new File(path).listFiles();
    }
}
