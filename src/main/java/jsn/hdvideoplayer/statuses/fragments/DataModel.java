package jsn.hdvideoplayer.statuses.fragments;

/**
 * One listed file: its full path and its name.
 */
public class DataModel {
    public final String filePath;
    public final String fileName;

    public DataModel(String filePath, String fileName) {
        this.filePath = filePath;
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }
}
