/*
 * Checks three ad slots under Robolectric: a NativeAdView slot, AdManager's native loader with a
 * shimmer and a placeholder, and BannerAdView. Each test starts a load and runs the main looper's
 * pending work with idle(). It then checks which views are shown, hidden or filled.
 */
package admanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jsn.hdvideoplayer.NewAds.ads.bannerAds.BannerAdView;
import jsn.hdvideoplayer.NewAds.ads.nativeAds.NativeAdView;
import jsn.hdvideoplayer.R;

/**
 * The native and banner ad slots on the AdMob stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSlotsTest {
    private Activity activity;

    @Before
    public void open() {
        // setup() drives the activity through create, start and resume, so views can be attached.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aNativeAdFillsItsPlaceholderAndHidesTheShimmer() {
        NativeAdView slot = new NativeAdView(activity, null);
        activity.setContentView(slot);
        slot.loadNativeAd(activity, "native-1", new InterstitialAdCallback());
        // Before the looper runs, the load has not finished and the shimmer is still showing.
        assertEquals(View.VISIBLE, slot.shimmerLayout.getVisibility());

        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, slot.shimmerLayout.getVisibility());
        // The slot's container holds the AdMob NativeAdView that was bound, and its headline
        // carries the ad's text.
        assertTrue(slot.adContainer.getChildAt(0) instanceof com.google.android.gms.ads.nativead.NativeAdView);
        assertEquals("Ad", ((TextView) slot.adContainer.findViewById(R.id.ad_headline_listt2)).getText().toString());
    }

    @Test
    public void aFailedNativeAdHidesTheSlot() {
        FrameLayout placeholder = new FrameLayout(activity);
        ShimmerFrameLayout shimmer = new ShimmerFrameLayout(activity);
        // The placeholder and shimmer are passed in directly and are not part of any content view.
        AdManager.getInstance().loadNativeAd(activity, "", R.layout.custom_native_admob_free_size, placeholder, shimmer);

        shadowOf(Looper.getMainLooper()).idle();

        // On failure both views are hidden and nothing is added to the placeholder.
        assertEquals(View.GONE, placeholder.getVisibility());
        assertEquals(View.GONE, shimmer.getVisibility());
        assertEquals(0, placeholder.getChildCount());
    }

    @Test
    public void theBannerFillsBannerContainer() {
        // The BannerAdView becomes the content view so that banner_container and
        // shimmer_container_banner can be found through the activity below.
        activity.setContentView(new BannerAdView(activity, null));
        BannerAdView.loadBannerAd(activity, "banner-1", new InterstitialAdCallback());

        shadowOf(Looper.getMainLooper()).idle();

        FrameLayout container = activity.findViewById(R.id.banner_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, activity.findViewById(R.id.shimmer_container_banner).getVisibility());
    }
}
