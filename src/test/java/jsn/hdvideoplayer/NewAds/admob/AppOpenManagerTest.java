package jsn.hdvideoplayer.NewAds.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.FullScreenContentCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads2.AdsConfig;
import app.dialog.ResumeLoadingDialog;
import jsn.hdvideoplayer.activities.MySettingsActivity;

/**
 * AppOpenManager as MyApplication joins it to the process lifecycle, on the AdMob stand-in.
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

    @Test
    public void theSplashAdReleasesTheSplashOnceDismissedOrFailed() {
        Robolectric.buildActivity(Activity.class).setup();
        returnToApp();
        manager.fullScreenCallback = new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                events.add("shown");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                events.add("dismissed");
            }
        };
        manager.adUnitId = "splash-1";
        manager.timeoutMillis = 5000;
        manager.loadAdWithTimeout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Shown after its load, and the timeout no longer fires.
        assertEquals(Arrays.asList("shown", "dismissed"), events);

        events.clear();
        manager.adUnitId = "";
        manager.loadAdWithTimeout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Arrays.asList("dismissed"), events);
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
}
