/*
 * Drives the splash and permission screens under Robolectric and checks which activity each one
 * starts next. Every test begins offline with the static ad flags reset and no media permission;
 * it then changes one input (granted permissions, the stored language flag, the direct-main flag,
 * an incoming view intent or a remote settings file), idles the main looper and reads the next
 * started intent. Online tests poll for up to about 2 s (100 rounds of a 20 ms sleep plus a 10 ms
 * idle), because the settings result does not arrive within one idle.
 */
package jsn.hdvideoplayer.activities;

import static jsn.hdvideoplayer.StartupTestSupport.app;
import static jsn.hdvideoplayer.StartupTestSupport.grantMedia;
import static jsn.hdvideoplayer.StartupTestSupport.idle;
import static jsn.hdvideoplayer.StartupTestSupport.network;
import static jsn.hdvideoplayer.StartupTestSupport.next;
import static jsn.hdvideoplayer.StartupTestSupport.resetAds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import app.ads.AdsConfig;
import app.feedback.AppUtils;
import app.feedback.PreferenceHelper;
import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.languages.LanguageSelectActivity;
import jsn.hdvideoplayer.player.PlayerActivity;

/** Where the splash and the permission screen send the user. */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {

    @Before
    public void setUp() {
        // AdsConfig fields are static and survive from one test to the next in the same run, so
        // each test starts with direct-main off, which sends a user with a chosen language to
        // StartActivity rather than AllVideosActivity.
        resetAds(false);
        // Offline, the splash skips the remote fetch and routes on its 2.5 s timer, which
        // splashRoute relies on.
        network(false);
    }

    @After
    public void tearDown() {
        // The redirect test points remote settings at a temp file through this property; clearing
        // it keeps that file out of later tests.
        System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY);
    }

    /** Offline the splash waits 2.5 s, then routes. */
    private String splashRoute() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing may start before the delay has run.
        assertNull(next(splash));
        idle(2500);
        return next(splash);
    }

    @Test
    public void routesByPermissionLanguageAndDirectMain() {
        // With no media permission, the permission screen comes first.
        assertEquals(PermissionActivity.class.getName(), splashRoute());

        grantMedia();
        // Permission without a chosen language leads to the language screen, and the splash also
        // stores "en" and origin 10 (the settings row uses 11).
        assertEquals(LanguageSelectActivity.class.getName(), splashRoute());
        PreferenceHelper preferences = new PreferenceHelper(app());
        assertEquals("en", preferences.getStringStCustomName(AppUtils.languageKey));
        assertEquals(10, AdsConfig.languageScreenOrigin);

        // Writing the chosen-language flag into the "mypref" plus package name file moves the
        // route to StartActivity, and direct-main then skips that screen for AllVideosActivity.
        app().getSharedPreferences("mypref" + app().getPackageName(), 0).edit()
                .putBoolean(AppUtils.languageSelectedKey, true).commit();
        assertEquals(StartActivity.class.getName(), splashRoute());
        AdsConfig.directMainEnabled = true;
        assertEquals(AllVideosActivity.class.getName(), splashRoute());
    }

    @Test
    public void videoFromAnotherAppOpensThePlayer() {
        grantMedia();
        // An ACTION_VIEW intent carrying a content URI stands for a video shared by another app.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("content://media/external/video/media/7"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, view).setup().get();
        idle(2500);
        Intent player = shadowOf(splash).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The URI reaches the player as a string under "play_direct", and the splash finishes so
        // that back does not return to it.
        assertEquals("content://media/external/video/media/7", player.getStringExtra("play_direct"));
        assertTrue(player.getBooleanExtra("is_direct_player", false));
        assertTrue(splash.isFinishing());
    }

    /** A tapped notification comes back to the splash left at the bottom of the task. */
    @Test
    public void notificationTapOnTheOldSplashRoutesOn() {
        grantMedia();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(2500);
        assertEquals(LanguageSelectActivity.class.getName(), next(controller.get()));
        // A notification tap delivers a new intent with a "picture" extra to the existing splash,
        // which routes again to the same screen.
        controller.newIntent(new Intent(app(), SplashActivity.class).putExtra("picture", ""));
        assertEquals(LanguageSelectActivity.class.getName(), next(controller.get()));
    }

    @Test
    public void failedRemoteSettingsOpenTheNextScreenOnce() throws Exception {
        // Online with no settings file, the fetch fails and the splash routes on that failure.
        network(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String first = null;
        for (int i = 0; i < 100 && first == null; i++) {
            Thread.sleep(20);
            idle(10);
            first = next(splash);
        }
        assertEquals(PermissionActivity.class.getName(), first);
        // Idling past the 2.5 s timer shows that the timer does not start a second screen.
        idle(3000);
        assertNull(next(splash));
    }

    @Test
    public void redirectOpensOnlyTheStorePage() throws Exception {
        network(true);
        // The settings name a redirect package along with an interstitial id and click counts.
        File settings = File.createTempFile("remote", ".json");
        Files.writeString(settings.toPath(), "{\"Ads_status\": true, \"Direct_Main\": true, \"Ads_Redirect\": \"com.example.other\", \"Interstitial_All\": \"inter-1\","

                + " \"Ads_click\": \"3\", \"Ads_first_click_inter\": \"1\"}");
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, settings.getPath());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent store = null;
        for (int i = 0; i < 100 && store == null; i++) {
            Thread.sleep(20);
            idle(10);
            store = shadowOf(splash).getNextStartedActivity();
        }
        // The redirect opens only the Play Store details page for the named package; nothing
        // follows, and the interstitial id stays empty although the file gives "inter-1".
        assertEquals("https://play.google.com/store/apps/details?id=com.example.other", store.getDataString());
        assertTrue(splash.isFinishing());
        idle(3000);
        assertNull(next(splash));
        assertEquals("", AdsConfig.interstitialId);
    }

    @Test
    public void permissionScreenAsksThenGoesOnOrOffersTheSettings() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // The button asks for the media permissions, with READ_MEDIA_VIDEO first.
        activity.findViewById(R.id.btn_permission).performClick();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_MEDIA_VIDEO, asked[0]);
        // Robolectric records the permission request as a started activity; reading it here keeps
        // the settings intent checked below from being hidden behind it.
        shadowOf(activity).getNextStartedActivity(); // the system's permission request


        // One denial among four results brings up a dialog whose positive button opens this app's
        // details page in system settings.
        activity.onRequestPermissionsResult(123, asked, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);

        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app().getPackageName(), settings.getDataString());

        grantMedia();
        // Once the permissions are held, the same button goes straight to the language screen.
        activity.findViewById(R.id.btn_permission).performClick();
        assertEquals(LanguageSelectActivity.class.getName(), next(activity));
    }
}
