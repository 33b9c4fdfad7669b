/*
 * Completion callback handed to MediaScannerConnection.scanFile after a trim; it turns the
 * returned uri into text and otherwise does nothing.
 */
package app.brinomex;

import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.Objects;

public final class MediaScanCompletionListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public void onScanCompleted(String path, Uri uri) {
        Objects.toString(uri);
    }
}
