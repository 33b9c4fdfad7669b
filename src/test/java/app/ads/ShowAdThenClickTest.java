/*
 * Tests that AdsConfig.showAdThenClick runs the given click action directly until the click count
 * reaches AdsConfig.adClickLimit, and then puts an AdsLoadingDialog in front of the action. It
 * also checks that with no interstitial id, or with no loaded ad, the action runs at once. Setup
 * grants the listed permissions, builds a plain Activity and resets the static ad fields before
 * each test, because AdsConfig holds its state in static fields that tests share.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import admanager.AdManager;
import app.dialog.AdsLoadingDialog;

/**
 * AdsConfig.showAdThenClick on the AdMob stand-in, with the storage permissions granted.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowAdThenClickTest {
    private Activity activity;
    private int clicks;

    @Before
    public void grantAndReset() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_VIDEO",
                "android.permission.READ_MEDIA_AUDIO", "android.permission.POST_NOTIFICATIONS");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric can reuse its sandbox between tests, so these statics would otherwise keep
        // the previous test's ad and request flag.
        AdsConfig.interstitialAd = new InterstitialAdState();
        AdsConfig.interstitialRequested = false;
        clicks = 0;
    }

    private void click() {
        // The lambda only counts runs, so the clicks field shows how many times showAdThenClick
        // let the action through.
        AdsConfig.showAdThenClick(activity, () -> clicks++);
    }

    @Test
    public void showsTheInterstitialEveryThirdClickThenClicks() {
        AdsConfig.interstitialId = "interstitial-1";
        AdsConfig.adClickLimit = 3;
        AdsConfig.adClickCount = 0;
        AdsConfig.interstitialAd = AdManager.getInstance().loadInterstitial(activity, AdsConfig.interstitialId);
        // Idling delivers the load's callbacks on the main looper, so the ad is ready before the
        // first click.
        shadowOf(Looper.getMainLooper()).idle();

        // With limit 3 and count 0, the first two clicks run the action directly and show no
        // dialog.
        click();
        click();
        assertEquals(2, clicks);
        assertNull(ShadowDialog.getLatestDialog());

        // The third click reaches the limit: a dialog shows first and the action has not run yet.
        click();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AdsLoadingDialog);
        // The action only runs once the main looper has advanced a second, after the dialog phase.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, clicks);
        // Dismissed: the loading dialog is gone and the count starts again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, AdsConfig.adClickCount);
        // The shown ad is used up, so the state no longer reports an ad.
        assertFalse(AdsConfig.interstitialAd.hasInterstitialAd());
    }

    @Test
    public void clicksAtOnceWhenNoAdIsReadyOrAdsAreOff() {
        // An empty id means ads are off: the action runs and no ad request is flagged.
        AdsConfig.interstitialId = "";
        click();
        assertEquals(1, clicks);
        assertFalse(AdsConfig.interstitialRequested);

        // With an id but the empty InterstitialAdState from setup, the click still goes through at
        // once, and a load is started for a later click.
        AdsConfig.interstitialId = "interstitial-1";
        click();
        assertEquals(2, clicks);
        assertNull(ShadowDialog.getLatestDialog());
        // The missing ad is asked for, for a later click.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdsConfig.interstitialAd.hasInterstitialAd());
    }
}
