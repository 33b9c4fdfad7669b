/*
 * Copies remote settings from the application's remoteConfig into AdsConfig when the task
 * completes; if the task did not succeed, nothing changes. Ads_status chooses between loading
 * every ad id and counter, or clearing the ids so no ads are requested.
 */
package app.ads;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import jsn.hdvideoplayer.NewAds.application.MyApplication;

public final class RemoteConfigListener implements OnCompleteListener<Boolean> {
    public final MyApplication application;

    public RemoteConfigListener(MyApplication myApplication) {
        this.application = myApplication;
    }

    public final void onComplete(Task<Boolean> task) {
        if (task.isSuccessful()) {
            task.getResult().booleanValue();
            AdsConfig.adsEnabled = this.application.remoteConfig.getBoolean("Ads_status");
            if (AdsConfig.adsEnabled) {
                final MyApplication instance = this.application;
                AdsConfig.directMainEnabled = instance.remoteConfig.getBoolean("Direct_Main");
                AdsConfig.adsEnabled = instance.remoteConfig.getBoolean("Ads_status");
                AdsConfig.appOpenSplashId = instance.remoteConfig.getString("Appopen_Splash");
                AdsConfig.appOpenResumeId = instance.remoteConfig.getString("Appopen_Resume");
                AdsConfig.bannerId = instance.remoteConfig.getString("Banner_All");
                AdsConfig.interstitialId = instance.remoteConfig.getString("Interstitial_All");
                AdsConfig.nativeAdId = instance.remoteConfig.getString("Native_All");
                AdsConfig.nativeBannerId = instance.remoteConfig.getString("Native_Banner_All");
                // Integer.parseInt throws NumberFormatException on a non-numeric value, which
                // would stop here before remoteConfigLoaded is set.
                AdsConfig.adClickCount = Integer.parseInt(instance.remoteConfig.getString("Ads_click"));
                AdsConfig.firstInterClickCount = Integer.parseInt(instance.remoteConfig.getString("Ads_first_click_inter"));
                final String integerToString = String.valueOf(Integer.parseInt(instance.remoteConfig.getString("Ads_click")));
                // With Ads_click "3" and Ads_first_click_inter "1": adClickLimit becomes 3 and
                // adClickCount 3 - 1 = 2; on the first load the block below then sets adClickCount
                // to 4.
                AdsConfig.adClickLimit = Integer.parseInt(integerToString);
                AdsConfig.adClickCount = Integer.parseInt(integerToString);
                AdsConfig.adClickCount = AdsConfig.adClickCount - AdsConfig.firstInterClickCount;
                AdsConfig.remoteConfigLoaded = true;
                if (!AdsConfig.adsCounterInitialized) {
                    AdsConfig.adsCounterInitialized = true;
                    AdsConfig.adClickCount = AdsConfig.adClickLimit + 1;
                }
            } else {
                // Empty ids make showAdThenClick skip interstitials entirely.
                AdsConfig.directMainEnabled = false;

                AdsConfig.appOpenSplashId = "";

                AdsConfig.appOpenResumeId = "";

                AdsConfig.bannerId = "";

                AdsConfig.interstitialId = "";

                AdsConfig.nativeAdId = "";

                AdsConfig.nativeBannerId = "";

                AdsConfig.remoteConfigLoaded = false;
            }
        }
    }
}
