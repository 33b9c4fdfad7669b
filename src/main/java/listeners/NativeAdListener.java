package listeners;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Logs a failed native ad load of the screen it was made for; the screen keeps its layout.
 */
public final class NativeAdListener extends AdListener {
    public final Activity activity;

    public NativeAdListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        Log.d(activity.getClass().getSimpleName(), loadAdError.getMessage());
    }
}
