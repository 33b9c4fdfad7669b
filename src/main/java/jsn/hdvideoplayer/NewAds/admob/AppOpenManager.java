/*
 * Manages app-open ads in two slots, each with its own load time. The resume slot loads from
 * AdsConfig.appOpenResumeId and the secondary slot loads from adUnitId. As activity lifecycle
 * callbacks, it tracks the activity in front and preloads the resume slot on most resumes. As a
 * lifecycle observer, its onStart either shows the resume ad behind a ResumeLoadingDialog or
 * starts a timed load for the excluded activity. The AppOpenCallback, AppOpenDialogCallback and
 * AppOpenLoadCallback classes each receive this single shared instance, and state such as
 * pendingDismiss and fullScreenCallback lives on it.
 */
package jsn.hdvideoplayer.NewAds.admob;

import ads.AppOpenCallback;
import ads.AppOpenDialogCallback;
import ads.AppOpenLoadCallback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import analytics.Analytics;

import app.ads.AdsConfig;

import app.dialog.ResumeLoadingDialog;

import java.util.ArrayList;
import java.util.Date;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Static and shared by every caller. While it is true, showAdIfAvailable shows nothing; for
     * the resume slot it calls loadAd(false) instead, which returns at once if a valid ad is held.
     */
    public static boolean isShowingAd = false;

    /**
     * volatile together with the synchronized getInstance means every caller sees the same single
     * instance once it has been created.
     */
    public static volatile AppOpenManager INSTANCE;

    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public AppOpenAd secondaryAd = null;
    public long loadTime = 0;
    public long secondaryLoadTime = 0;
    public FullScreenContentCallback fullScreenCallback;
    public Activity currentActivity;
    public Class excludedActivity;
    public Application application;
    public String adUnitId;
    public int timeoutMillis = 0;
    public Handler handler;
    public boolean enabled = true;
    public boolean paused = false;
    public boolean pendingDismiss = false;
    public boolean skipNextResume = false;
    public boolean delayElapsed = false;
    public ResumeLoadingDialog loadingDialog = null;
    /**
     * Runs timeoutMillis after loadAdWithTimeout. It marks the delay as elapsed, clears
     * pendingDismiss and reports a dismissal to fullScreenCallback so the waiting screen can go on
     * without an ad.
     */
    public Runnable delayRunnable = new Runnable() {
        @Override
        public final void run() {
            delayElapsed = true;
            pendingDismiss = false;
            if (fullScreenCallback != null) fullScreenCallback.onAdDismissedFullScreenContent();
        }
    };


    public final ArrayList<Class<?>> excludedActivities = new ArrayList<>();

    private AppOpenManager() {
    }

    public static synchronized AppOpenManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AppOpenManager();
        }
        return INSTANCE;
    }

    /**
     * The secondary flag chooses both the unit id and the slot the loaded ad is stored in. A
     * still-valid ad in that slot skips the request entirely.
     */
    public final void loadAd(final boolean secondary) {
        if (isAdAvailable(secondary)) return;
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public final void onAdLoaded(AppOpenAd ad) {
                        if (secondary) {
                            secondaryAd = ad;
                            // Each stored ad reports paid events to Analytics with its own unit id
                            // and mediation adapter name.
                            secondaryAd.setOnPaidEventListener(adValue -> Analytics.logPaidEvent(application, adValue, ad.getAdUnitId(), ad.getResponseInfo().getMediationAdapterClassName()));
                            secondaryLoadTime = (new Date()).getTime();
                        } else {
                            appOpenAd = ad;
                            appOpenAd.setOnPaidEventListener(adValue -> Analytics.logPaidEvent(application, adValue, ad.getAdUnitId(), ad.getResponseInfo().getMediationAdapterClassName()));
                            loadTime = (new Date()).getTime();
                        }
                    }

                    @Override
                    public final void onAdFailedToLoad(LoadAdError loadAdError) {
                        loadAdError.getMessage();
                    }
                };
        AdRequest request = new AdRequest.Builder().build();
        // secondary true loads adUnitId, and false loads AdsConfig.appOpenResumeId.
        AppOpenAd.load(application, secondary ? adUnitId : AdsConfig.appOpenResumeId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public final boolean isAdAvailable(boolean secondary) {
        // 4 * 3600000 = 14,400,000 ms, which is four hours. An ad loaded 3 hours ago passes and
        // one loaded 5 hours ago does not. An empty slot fails the null check whatever the time.
        boolean dateCondition = (new Date()).getTime() - (secondary ? secondaryLoadTime : loadTime) < (4 * 3600000);
        return (secondary ? secondaryAd != null : appOpenAd != null) && dateCondition;
    }

    /**
     * Loads from adUnitId through AppOpenLoadCallback, without the availability check.
     * delayElapsed is reset so an earlier timeout does not count, and pendingDismiss is set so the
     * early-exit paths report a dismissal.
     */
    public final void loadAdWithTimeout() {
        delayElapsed = false;
        pendingDismiss = true;
        loadCallback = new AppOpenLoadCallback(this);
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(application, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        if (timeoutMillis > 0) {
            // The runnable is posted only for a positive timeout. Handler() binds to the looper of
            // the calling thread.
            handler = new Handler();
            handler.postDelayed(delayRunnable, timeoutMillis);
        }
    }

    public final void showAdIfAvailable(final boolean secondary) {
        Lifecycle lifecycle = ProcessLifecycleOwner.get().getLifecycle();
        // Below STARTED the app is not in the foreground. Nothing is shown, and if a timed load is
        // waiting, its dismissal is reported at once.
        if (lifecycle.getCurrentState().compareTo(Lifecycle.State.STARTED) < 0) {
            if (fullScreenCallback != null && pendingDismiss)
                fullScreenCallback.onAdDismissedFullScreenContent();
            return;
        }
        if (!isShowingAd && isAdAvailable(secondary)) {
            if (secondary) {
                if (lifecycle.getCurrentState().compareTo(Lifecycle.State.STARTED) < 0) {
                    return;
                }
                // For the secondary slot, the ad is shown after 800 ms instead of here.
                new Handler().postDelayed(() -> {
                    // The callback is attached just before show, and currentActivity is read when
                    // the 800 ms delay ends, not when the task was posted.
                    secondaryAd.setFullScreenContentCallback(new AppOpenCallback(this));
                    secondaryAd.show(currentActivity);
                }, 800);
            } else {
                if (lifecycle.getCurrentState().compareTo(Lifecycle.State.STARTED) < 0) {
                    return;
                }
                try {
                    // A dialog still showing from an earlier call is dismissed before a new one is
                    // made for the current activity.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        try {
                            loadingDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    loadingDialog = new ResumeLoadingDialog(currentActivity);
                    try {
                        // If the dialog cannot be shown, the ad is skipped and any waiting
                        // dismissal is reported.
                        loadingDialog.show();
                    } catch (Exception e) {
                        if (fullScreenCallback != null && pendingDismiss)
                            fullScreenCallback.onAdDismissedFullScreenContent();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (appOpenAd != null) {
                    appOpenAd.setFullScreenContentCallback(new AppOpenDialogCallback(this));
                    appOpenAd.show(currentActivity);
                }
            }
        } else if (!secondary) loadAd(false);
    }

    /**
     * The app came to the foreground. The guards run in this order: enabled, paused, the
     * one-shot skip, the exclusion list. Assumes currentActivity is set.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (!enabled) return;
        if (paused) return;
        if (skipNextResume) {
            skipNextResume = false;
            return;
        }
        // Any listed activity in front stops both the show and the timed load.
        for (Class<?> activityClass : excludedActivities) {
            if (activityClass.getName().equals(currentActivity.getClass().getName()))
                return;
        }
        // Coming back to excludedActivity starts a fresh timed load instead of showing the cached
        // resume ad.
        if (this.excludedActivity != null && this.excludedActivity.getName().equals(currentActivity.getClass().getName())) {
            loadAdWithTimeout();
        } else {
            currentActivity.getClass();
            showAdIfAvailable(false);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // Set on start and on resume so that onStart and the show methods act on the activity now
        // in front.
        currentActivity = activity;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        currentActivity = activity;
        final boolean condition;
        // Every resume except AdActivity, and excludedActivity when it is set, preloads the resume
        // slot.
        if (excludedActivity == null) {
            condition = !activity.getClass().getName().equals(AdActivity.class.getName());
        } else {
            condition = !(activity.getClass().getName().equals(excludedActivity.getName()) || activity.getClass().getName().equals(AdActivity.class.getName()));
        }
        if (condition) loadAd(false);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Cleared only when the current activity is destroyed. It stays null until the next start
        // or resume.
        if (currentActivity == activity) currentActivity = null;
    }
}
