package app.video.ui;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * A failed native ad load only reads the error message. Slots keep their Integer placeholders.
 */
public final class AdFailureListener extends AdListener {
    public final AllVideosFragment fragment;

    public AdFailureListener(AllVideosFragment allVideosFragment) {
        this.fragment = allVideosFragment;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        String str = this.fragment.logTag;
        loadAdError.getMessage();
    }
}
