/*
 * Runnable that, when the loader has a context and AppSettings.enabled is true, compares the
 * native ad's media view width with a 120 dp minimum converted to pixels for the current display.
 */
package ads;

import android.util.TypedValue;

import app.settings.AppSettings;

import com.google.android.gms.ads.nativead.NativeAdView;

public final class MediaViewSizeChecker implements Runnable {
    public final NativeAdView adView;
    public final NativeAdLoader loader;

    public MediaViewSizeChecker(NativeAdLoader loader, NativeAdView adView) {
        this.loader = loader;
        this.adView = adView;
    }

    @Override
    public final void run() {
        if (loader.context == null || !AppSettings.enabled) return;
        // 120 dp in pixels: 360 px at density 3.0 and 240 px at density 2.0.
        float minWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120f, loader.context.getResources().getDisplayMetrics());
        adView.getMediaView().getWidth();
        adView.getMediaView().getHeight();

        // The height is read only when the width reaches the 120 dp minimum.
        if (!(adView.getMediaView().getWidth() < minWidth)) {
            adView.getMediaView().getHeight();
        }
    }
}
