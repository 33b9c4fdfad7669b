/*
 * Pairs an AdMob NativeAd with a list position, and marks itself AD_LOADED as soon as it is built.
 */
package app.ads;

import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAdState extends AdHolder {
    public int position;
    public NativeAd nativeAd;

    public NativeAdState(int position, NativeAd nativeAd) {
        super(3);
        this.position = position;
        this.nativeAd = nativeAd;
        this.status = AdState.AD_LOADED;
    }

    @Override
    public final String toString() {
        // The nativeView part of the text always prints null, because no view is held here.
        return "Status:" + this.status + " == nativeView:" + null + " == admobNativeAd:" + this.nativeAd;
    }
}
