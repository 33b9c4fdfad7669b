/*
 * Wraps the folder fragment as the FolderSelectionCallback handed to the folder adapter; it
 * declares no methods of its own.
 */
package app.video.ui;

import callbacks.FolderSelectionCallback;

public final class VideoFolderListener implements FolderSelectionCallback {
    public final VideoFolderFragment fragment;

    public VideoFolderListener(VideoFolderFragment videoFolderFragment) {
        this.fragment = videoFolderFragment;
    }
}
