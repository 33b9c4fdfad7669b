package model;

import java.util.ArrayList;

/**
 * A folder that holds music: its name, its path from "storage/emulated/0" on, and its songs' paths.
 */
public class MusicFolder {
    public String folderName;
    public String folderPath;
    public ArrayList<String> songPaths;
}
