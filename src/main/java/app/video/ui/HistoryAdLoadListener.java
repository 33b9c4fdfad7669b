/*
 * Error listener for HistoryFragment's native-ad loader. On a failed load it only calls the base
 * handler, so placeholder slots stay unfilled.
 */
package app.video.ui;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class HistoryAdLoadListener extends AdListener {
    public final HistoryFragment fragment;

    public HistoryAdLoadListener(HistoryFragment historyFragment) {
        this.fragment = historyFragment;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        loadAdError.getMessage();
    }
}
