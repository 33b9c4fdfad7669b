/*
 * Receives load failures for the native ads requested by OnlineFragment and only passes them to
 * the AdListener superclass, so reserved placeholder slots keep their Integer entry.
 */
package app.media.ui;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class OnlineAdListener extends AdListener {
    public final OnlineFragment owner;

    public OnlineAdListener(OnlineFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        super.onAdFailedToLoad(error);
        error.getMessage();
    }
}
