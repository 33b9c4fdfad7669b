/*
 * Exercises the start screen, the settings screen and the privacy policy page under Robolectric,
 * each test starting offline with ad state reset and media permissions granted. Tests click views
 * by id and check the started intent, the latest toast or dialog, or the web view's last loaded
 * URL. shows searches a view tree for exact text, and back waits one second of looper time before
 * pressing back. The back-press test depends on order: each press shows the rating dialog until
 * five stars are given, and only then the exit dialog.
 */
package jsn.hdvideoplayer.activities;

import static jsn.hdvideoplayer.StartupTestSupport.app;
import static jsn.hdvideoplayer.StartupTestSupport.grantMedia;
import static jsn.hdvideoplayer.StartupTestSupport.idle;
import static jsn.hdvideoplayer.StartupTestSupport.network;
import static jsn.hdvideoplayer.StartupTestSupport.next;
import static jsn.hdvideoplayer.StartupTestSupport.resetAds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.InstallStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ads.AdsConfig;
import app.feedback.AppUtils;
import jsn.hdvideoplayer.FeedBackActivity;
import jsn.hdvideoplayer.NewAds.admob.AppOpenManager;
import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.languages.LanguageSelectActivity;
import jsn.hdvideoplayer.statuses.activities.MyCreation;

/** The start screen, the settings screen and the policy page. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Before
    public void setUp() {
        resetAds(false);
        network(false);
        // Grants the same media and notification permissions that AppUtils.hasStoragePermissions
        // checks.
        grantMedia();
    }

    /**
     * Depth-first search that is true if the view, or any view below it, is a TextView whose
     * characters equal text exactly; other leaf views give false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static void back(StartActivity activity) {
        // Lets one second of queued main-looper work run before each back press.
        idle(1000);
        activity.getOnBackPressedDispatcher().onBackPressed();
    }

    @Test
    public void rowsOpenTheVideosTheStoreTheShareSheetAndThePolicy() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        activity.findViewById(R.id.ll_start).performClick();
        assertEquals(AllVideosActivity.class.getName(), next(activity));
        activity.findViewById(R.id.ll_rate).performClick();
        // The rate row opens the market URI for this package, and the share sheet's text ends with
        // the web store link.
        assertEquals("market://details?id=" + app().getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.llshare).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=" + app().getPackageName()));

        // Offline, the policy row shows the check-internet toast and starts nothing; once the
        // network is validated, it opens the policy page.
        activity.findViewById(R.id.ll_privacy).performClick();
        assertNull(next(activity));
        assertEquals(activity.getString(R.string.check_internet), ShadowToast.getTextOfLatestToast());
        network(true);
        activity.findViewById(R.id.ll_privacy).performClick();
        assertEquals(Privacy_Policy_Activity.class.getName(), next(activity));
    }

    @Test
    public void backAsksForARatingUntilFiveStarsThenOffersExit() throws Exception {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        back(activity);
        Dialog rating = ShadowDialog.getLatestDialog();
        LottieAnimationView animation = rating.findViewById(R.id.lottie_rate);
        // Waits up to about 2 s for the Lottie composition, which loads off the main looper.
        for (int i = 0; i < 100 && animation.getComposition() == null; i++) {
            Thread.sleep(20);
            idle(10);
        }
        // Robolectric never shows the dialog's window; this tells the animation that it shows.
        animation.onVisibilityAggregated(true);
        // After one second of playback the animation is hidden and the stars are shown.
        idle(1000);
        assertEquals(View.GONE, animation.getVisibility());
        assertEquals(View.VISIBLE, rating.findViewById(R.id.rate_star).getVisibility());
        TextView rate = rating.findViewById(R.id.btn_rate);
        // Rate stays disabled until a star is chosen.
        assertFalse(rate.isEnabled());
        // Two stars followed by rate close the dialog and open the feedback screen.
        rating.findViewById(R.id.star_2).performClick();
        rate.performClick();
        assertFalse(rating.isShowing());
        assertEquals(FeedBackActivity.class.getName(), next(activity));

        back(activity);
        rating = ShadowDialog.getLatestDialog();
        // Five stars followed by rate store Feedback as true in "feedback_policy", after which
        // back brings the exit dialog instead.
        rating.findViewById(R.id.star_5).performClick();
        rating.findViewById(R.id.btn_rate).performClick();
        assertTrue(activity.getSharedPreferences("feedback_policy", 0).getBoolean("Feedback", false));

        back(activity);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertNotSame(rating, exit);
        exit.findViewById(R.id.yestxt).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadedUpdateOffersInstall() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // A fake InstallState reporting DOWNLOADED is fed straight to the activity's update
        // listener.
        activity.listener.onStateUpdate(new InstallState() {
            public int installErrorCode() { return 0; }
            public int installStatus() { return InstallStatus.DOWNLOADED; }
            public long bytesDownloaded() { return 0; }
            public long totalBytesToDownload() { return 0; }
            public String packageName() { return app().getPackageName(); }
        });
        idle(500);
        // Half a second later, a message with this text appears inside the main coordinator
        // layout.
        assertTrue(shows(activity.findViewById(R.id.coordinatorLayout_main), "New app is ready!"));
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        MySettingsActivity activity = Robolectric.buildActivity(MySettingsActivity.class).setup().get();
        assertEquals("111.14", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        activity.findViewById(R.id.ll_language).performClick();
        assertEquals(LanguageSelectActivity.class.getName(), next(activity));
        // Opened from settings, the language screen gets origin 11; the splash gives it 10.
        assertEquals(11, AdsConfig.languageScreenOrigin);
        activity.findViewById(R.id.llDownload).performClick();
        assertEquals(MyCreation.class.getName(), next(activity));
        activity.findViewById(R.id.ll_feedback).performClick();
        assertEquals(FeedBackActivity.class.getName(), next(activity));
    }

    @Test
    public void policyPageShowsThePolicyAndGivesBackAppOpenAds() {
        ActivityController<Privacy_Policy_Activity> controller = Robolectric.buildActivity(Privacy_Policy_Activity.class).setup();
        WebView web = controller.get().findViewById(R.id.webView);
        // The page loads AppUtils.siteUrl, and a link under that site is loaded in the same
        // WebView.
        assertEquals(AppUtils.siteUrl, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AppUtils.siteUrl + "/terms");
        assertEquals(AppUtils.siteUrl + "/terms", shadowOf(web).getLastLoadedUrl());
        // App-open ads are disabled while the policy page is open and are enabled again when it is
        // destroyed.
        assertFalse(AppOpenManager.getInstance().enabled);
        controller.destroy();
        assertTrue(AppOpenManager.getInstance().enabled);
    }
}
