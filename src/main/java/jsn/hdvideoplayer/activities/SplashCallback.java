/*
 * Receives the splash screen's YouTube fetch result and ignores it.
 */
package jsn.hdvideoplayer.activities;

import app.feedback.AppUtils;

public final class SplashCallback implements AppUtils.YoutubeCallback {
    @Override
    public final void onResult(boolean result) {}
}
