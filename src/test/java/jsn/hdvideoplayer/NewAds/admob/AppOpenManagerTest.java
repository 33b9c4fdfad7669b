package jsn.hdvideoplayer.NewAds.admob;

import static jsn.hdvideoplayer.StartupTestSupport.app;
import static jsn.hdvideoplayer.StartupTestSupport.grantMedia;
import static jsn.hdvideoplayer.StartupTestSupport.idle;
import static jsn.hdvideoplayer.StartupTestSupport.network;
import static jsn.hdvideoplayer.StartupTestSupport.next;
import static jsn.hdvideoplayer.StartupTestSupport.resetAds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads.AdsConfig;
import app.dialog.ResumeLoadingDialog;
import app.feedback.AppUtils;
import jsn.hdvideoplayer.activities.AllVideosActivity;
import jsn.hdvideoplayer.activities.MySettingsActivity;
import jsn.hdvideoplayer.activities.SplashActivity;

/**
 * The app-open ads on the AdMob and Remote Config stand-ins: the splash's, as its remote settings
 * ask for it, and the resume ad, as MyApplication joins AppOpenManager to the process lifecycle.
 */
@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {
    private final AppOpenManager manager = AppOpenManager.getInstance();
    private final List<String> events = new ArrayList<>();

    @Before
    public void reset() {
        AppOpenManager.isShowingAd = false;
        manager.appOpenAd = null;
        manager.secondaryAd = null;
        manager.enabled = true;
        manager.paused = false;
        manager.skipNextResume = false;
        manager.pendingDismiss = false;
        manager.fullScreenCallback = null;
        manager.excludedActivity = null;
        AdsConfig.appOpenResumeId = "";
    }

    /** The app leaves the screen and comes back, as ProcessLifecycleOwner reports it. */
    private static void returnToApp() {
        LifecycleRegistry lifecycle = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The splash as the launcher opens it, online, with remote settings that name a splash ad. */
    @Test
    public void theSplashTakesTheRemoteSettingsAndGoesOnOnceItsAdIsDismissed() throws Exception {
        File settings = File.createTempFile("remote", ".json");
        settings.deleteOnExit();
        Files.writeString(settings.toPath(), "{\"Ads_status\": true, \"Direct_Main\": true, \"Appopen_Splash\": \"splash-1\","
                + " \"Interstitial_All\": \"interstitial-1\", \"Ads_click\": \"3\", \"Ads_first_click_inter\": \"1\"}");
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, settings.getPath());
        resetAds(true);
        network(true);
        grantMedia();
        app().getSharedPreferences("mypref" + app().getPackageName(), 0).edit().putBoolean(AppUtils.languageSelectedKey, true).commit();
        AdsConfig.adsCounterInitialized = false;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String next = null;
        // Well before the 5 s timeout: the ad was shown and dismissed.
        for (int i = 0; i < 150 && next == null; i++) {
            Thread.sleep(20);
            idle(10);
            next = next(splash);
        }
        System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY);
        assertEquals(AllVideosActivity.class.getName(), next);
        assertTrue(AdsConfig.adsCounterInitialized);
        assertEquals("interstitial-1", AdsConfig.interstitialId);
        assertTrue(AdsConfig.interstitialAd.hasInterstitialAd());
        // The first interstitial comes on the first click, then every third.
        assertEquals(3, AdsConfig.adClickLimit);
        assertEquals(2, AdsConfig.adClickCount);
    }

    /**
     * A failed load releases the splash at once. An ad that answers after the timeout is dropped,
     * and the timeout has released the splash: here the splash waits on a looper of its own, so
     * that the ad's answer on the main thread can come late.
     */
    @Test
    public void aFailedOrLateSplashAdReleasesTheSplashOnce() {
        manager.fullScreenCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                events.add("dismissed");
            }
        };
        manager.adUnitId = "";
        manager.timeoutMillis = 5000;
        manager.loadAdWithTimeout();
        idle(10000);
        assertEquals(Arrays.asList("dismissed"), events);

        events.clear();
        manager.adUnitId = "splash-1";
        HandlerThread waiting = new HandlerThread("splash");
        waiting.start();
        new Handler(waiting.getLooper()).post(manager::loadAdWithTimeout);
        shadowOf(waiting.getLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Arrays.asList("dismissed"), events);
        // The ad that comes after the timeout is dropped.
        idle(2000);
        assertEquals(Arrays.asList("dismissed"), events);
        assertNull(manager.secondaryAd);
        waiting.quit();
    }

    @Test
    public void theResumeAdShowsOnReturnExceptOnExcludedScreens() {
        AdsConfig.appOpenResumeId = "resume-1";
        Robolectric.buildActivity(MySettingsActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isAdAvailable(false));
        returnToApp();
        assertNull(ShadowDialog.getLatestDialog());

        Robolectric.buildActivity(Activity.class).setup();
        returnToApp();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ResumeLoadingDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A launcher screen that finishes once the next one is up leaves the resume ad its screen. */
    @Test
    public void theResumeAdShowsAfterTheScreenBelowIsDestroyed() {
        AdsConfig.appOpenResumeId = "resume-1";
        ActivityController<Activity> launcher = Robolectric.buildActivity(Activity.class).setup();
        Robolectric.buildActivity(Activity.class).setup();
        launcher.pause().stop().destroy();
        returnToApp();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ResumeLoadingDialog);
    }
}
