package callbacks;

/**
 * What VideoFolderAdapter is given to open a tapped folder; VideoFolderListener is the one kind.
 */
public interface FolderSelectionCallback {
}
