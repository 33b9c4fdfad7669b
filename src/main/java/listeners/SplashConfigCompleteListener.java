/*
 * Handles the remote-config fetch on the splash screen and decides where the app goes next. A
 * successful fetch takes one of three paths: it redirects to another package's Play Store page; or
 * it copies ad unit ids and click counts into the static AdsConfig and starts the interstitial and
 * app-open loads; or, with ads off, it blanks the ids and opens the next screen after two seconds.
 * After the app-open ad, navigation is left to SplashAdCallback, and without an app-open id it is
 * left to SplashProceedTask.
 */
package listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.ads.AdsConfig;
import admanager.AdManager;
import jsn.hdvideoplayer.NewAds.admob.AppOpenManager;
import jsn.hdvideoplayer.activities.SplashActivity;

/**
 * Applies the fetched ad settings on the splash screen.
 */
public final class SplashConfigCompleteListener implements OnCompleteListener<Boolean> {

    public final SplashActivity activity;

    public SplashConfigCompleteListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        if (task.isSuccessful()) {
            task.getResult().booleanValue();
            // Ads_status is read before the redirect check, so AdsConfig.adsEnabled is set even on
            // the redirect path.
            AdsConfig.adsEnabled = activity.remoteConfig.getBoolean("Ads_status");

            // Redirect check
            String redirectKey = activity.remoteConfig.getString("Ads_Redirect");
            AdsConfig.redirectPackage = redirectKey;
            // A non-empty Ads_Redirect clears the ad ids, opens the Play Store page for that
            // package id, and finishes the splash without opening any screen of this app.
            if (!redirectKey.isEmpty()) {
                AdsConfig.directMainEnabled = false;
                AdsConfig.appOpenSplashId = "";
                AdsConfig.appOpenResumeId = "";
                AdsConfig.bannerId = "";
                AdsConfig.interstitialId = "";
                AdsConfig.nativeAdId = "";
                AdsConfig.nativeBannerId = "";
                AdsConfig.remoteConfigLoaded = false;
                activity.startActivity(new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse(new StringBuilder("https://play.google.com/store/apps/details?id=").append(AdsConfig.redirectPackage)
                                .toString())));
                activity.finish();
                return;
            }

            if (AdsConfig.adsEnabled) {
                SplashActivity splashActivity = activity;
                AdsConfig.directMainEnabled = splashActivity.remoteConfig.getBoolean("Direct_Main");
                AdsConfig.adsEnabled = splashActivity.remoteConfig.getBoolean("Ads_status");
                AdsConfig.appOpenSplashId = splashActivity.remoteConfig.getString("Appopen_Splash");
                AdsConfig.appOpenResumeId = splashActivity.remoteConfig.getString("Appopen_Resume");
                AdsConfig.bannerId = splashActivity.remoteConfig.getString("Banner_All");
                AdsConfig.interstitialId = splashActivity.remoteConfig.getString("Interstitial_All");
                AdsConfig.nativeAdId = splashActivity.remoteConfig.getString("Native_All");
                AdsConfig.nativeBannerId = splashActivity.remoteConfig.getString("Native_Banner_All");
                // Each click key must hold a decimal integer, because Integer.parseInt throws
                // NumberFormatException on any other text.
                AdsConfig.adClickCount = Integer.parseInt(splashActivity.remoteConfig.getString("Ads_click"));
                AdsConfig.firstInterClickCount = Integer.parseInt(splashActivity.remoteConfig.getString("Ads_first_click_inter"));
                AdsConfig.adClickLimit = Integer.parseInt(String.valueOf(Integer.parseInt(splashActivity.remoteConfig.getString("Ads_click"))));
                // The writes to adClickCount end as the limit minus the first-click count: with
                // Ads_click 5 and Ads_first_click_inter 2, adClickLimit is 5 and adClickCount is
                // 3.
                AdsConfig.adClickCount = AdsConfig.adClickLimit;
                AdsConfig.adClickCount = AdsConfig.adClickCount - AdsConfig.firstInterClickCount;
                AdsConfig.remoteConfigLoaded = true;

                // interstitialRequested is set after the first request, so a later completion of
                // this listener does not load a second interstitial.
                if (!AdsConfig.interstitialRequested) {
                    AdManager manager = AdManager.getInstance();
                    String id = AdsConfig.interstitialId;
                    AdsConfig.interstitialAd = manager.loadInterstitial(splashActivity, id);
                    AdsConfig.interstitialRequested = true;
                }

                if (!AdsConfig.appOpenSplashId.equalsIgnoreCase("")) {
                    AppOpenManager manager = AppOpenManager.getInstance();
                    String id = AdsConfig.appOpenSplashId;
                    // The splash screen is passed as excludedActivity, and the ad id, timeout and
                    // callback are all set on the shared singleton before loadAdWithTimeout is
                    // called.
                    manager.excludedActivity = SplashActivity.class;
                    manager.adUnitId = id;
                    manager.timeoutMillis = 5000;
                    // SplashAdCallback takes over navigation, so this branch schedules no fallback
                    // of its own.
                    AppOpenManager.getInstance().fullScreenCallback = new SplashAdCallback(splashActivity);
                    AppOpenManager.getInstance().loadAdWithTimeout();
                } else {
                    // Without an app-open id the next screen opens after 1000 ms, half the delay
                    // used when ads are off.
                    new Handler().postDelayed(new SplashProceedTask(splashActivity), 1000L);
                }
            } else {
                // Hiding the bottom bar and clearing every id and remoteConfigLoaded matches
                // SplashConfigFailureListener, but here navigation waits 2000 ms instead of
                // running at once.
                activity.bottomLayout.setVisibility(View.GONE);
                AdsConfig.directMainEnabled = false;
                AdsConfig.appOpenSplashId = "";
                AdsConfig.appOpenResumeId = "";
                AdsConfig.bannerId = "";
                AdsConfig.interstitialId = "";
                AdsConfig.nativeAdId = "";
                AdsConfig.nativeBannerId = "";
                AdsConfig.remoteConfigLoaded = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SplashActivity.openNextScreen(activity);
                    }
                }, 2000L);
            }
        } else {
            // A failed fetch also reaches SplashConfigFailureListener, which opens the next
            // screen, so this branch only hides the bottom bar.
            activity.bottomLayout.setVisibility(View.GONE);
        }
    }
}
