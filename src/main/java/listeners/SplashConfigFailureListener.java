/*
 * Fallback for a failed splash task: every ad id and the direct-main switch are blanked and
 * remoteConfigLoaded is cleared, then the next screen opens.
 */
package listeners;

import com.google.android.gms.tasks.OnFailureListener;

import app.ads.AdsConfig;
import jsn.hdvideoplayer.activities.SplashActivity;

/**
 * Clears the ad settings and opens the next screen when the splash task fails.
 */
public final class SplashConfigFailureListener implements OnFailureListener {

    public final SplashActivity activity;

    public SplashConfigFailureListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        e.getMessage();
        AdsConfig.directMainEnabled = false;
        AdsConfig.appOpenSplashId = "";
        AdsConfig.appOpenResumeId = "";
        AdsConfig.bannerId = "";
        AdsConfig.interstitialId = "";
        AdsConfig.nativeAdId = "";
        AdsConfig.nativeBannerId = "";
        AdsConfig.remoteConfigLoaded = false;
        // No delay is used here, unlike the ads-disabled path in SplashConfigCompleteListener,
        // which waits two seconds.
        SplashActivity.openNextScreen(activity);
    }
}
