/*
 * Receives each native ad loaded for HistoryFragment. It adds the ad to the fragment's nativeAds,
 * fills placeholder slots in its videos list, then refreshes the adapter.
 */
package app.video.ui;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Random;

public final class HistoryNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final HistoryFragment fragment;

    public HistoryNativeAdListener(HistoryFragment historyFragment) {
        this.fragment = historyFragment;
    }

    @Override
    public final void onNativeAdLoaded( NativeAd nativeAd) {
        this.fragment.nativeAds.add(nativeAd);
        // Replace every seventh placeholder slot with a randomly chosen loaded ad.
        int counter = 5;
        for (int i = 0; i < this.fragment.videos.size(); i++) {
            if (counter == 7) {
                counter = 0;
                // Only slots still holding an Integer are replaced, at indices 2, 9, 16 and so on.
                // Once the first ad fills them all, a later ad only joins nativeAds.
                if (this.fragment.videos.get(i) instanceof Integer) {
                    this.fragment.videos.remove(i);
                    int nextInt = new Random().nextInt(this.fragment.nativeAds.size());
                    this.fragment.videos.add(i, this.fragment.nativeAds.get(nextInt));
                }
            }
            counter++;
        }
        if (this.fragment.adapter != null) {
            this.fragment.adapter.notifyDataSetChanged();
        }

    }
}
