/*
 * Tests that fetched remote settings reach AdsConfig. Each test resets AdsConfig fields, calls
 * MyApplication.initRemoteConfig, then waits in finishFetch for the background fetch and the
 * main-thread listeners. A JSON file named by a system property supplies the values; without it
 * the fetch leaves the fields as they were.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jsn.hdvideoplayer.NewAds.application.MyApplication;

/**
 * The application's remote settings: MyApplication.initRemoteConfig fetches them through the
 * Remote Config stand-in, and RemoteConfigListener applies them to AdsConfig.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @After
    public void offline() {
        // Cleared after each test so a later test fetches with no settings file.
        System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY);
    }

    /** Waits for the fetch on the stand-in's thread, then runs its listeners on the main thread. */
    private static void finishFetch() throws Exception {
        Task<Void> after = FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(
                new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0).build());
        // The loop polls every 5 ms with no timeout, so a task that never completes hangs the
        // test.
        while (!after.isComplete()) {
            Thread.sleep(5);
        }
        // Listeners posted to the main looper run only here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appliesTheFetchedSettings() throws Exception {
        File file = File.createTempFile("remoteconfig", ".json");
        file.deleteOnExit();
        // Ads_click and Ads_first_click_inter are strings, while Ads_status and Direct_Main are
        // JSON booleans.
        Files.write(file.toPath(), ("{\"Ads_status\": true, \"Direct_Main\": false, \"Appopen_Splash\": \"splash-1\","
                + " \"Appopen_Resume\": \"resume-1\", \"Banner_All\": \"banner-1\", \"Interstitial_All\": \"interstitial-1\","
                + " \"Native_All\": \"native-1\", \"Native_Banner_All\": \"native-banner-1\", \"Ads_click\": \"4\","
                + " \"Ads_first_click_inter\": \"1\"}").getBytes(StandardCharsets.UTF_8));
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, file.getPath());
        // Reset so that the assertion below shows this fetch set the flag.
        AdsConfig.remoteConfigLoaded = false;
        // The expected adClickCount of 3 assumes this flag is already set when the settings are
        // applied.
        AdsConfig.adsCounterInitialized = true;

        MyApplication.initRemoteConfig((MyApplication) RuntimeEnvironment.getApplication());
        finishFetch();

        assertTrue(AdsConfig.remoteConfigLoaded);
        assertTrue(AdsConfig.adsEnabled);
        assertFalse(AdsConfig.directMainEnabled);
        assertEquals("splash-1", AdsConfig.appOpenSplashId);
        assertEquals("resume-1", AdsConfig.appOpenResumeId);
        assertEquals("banner-1", AdsConfig.bannerId);
        assertEquals("interstitial-1", AdsConfig.interstitialId);
        assertEquals("native-1", AdsConfig.nativeAdId);
        assertEquals("native-banner-1", AdsConfig.nativeBannerId);
        // Every 4th click shows the interstitial, the first one on the 1st click.
        assertEquals(4, AdsConfig.adClickLimit);
        assertEquals(3, AdsConfig.adClickCount);
    }

    @Test
    public void anOfflineFetchLeavesTheSettings() throws Exception {
        AdsConfig.remoteConfigLoaded = false;
        // No file property is set here, so the fetch yields nothing; a preset id shows that the
        // old value survives.
        AdsConfig.interstitialId = "interstitial-0";

        MyApplication.initRemoteConfig((MyApplication) RuntimeEnvironment.getApplication());
        finishFetch();

        // The flag stays false when no settings arrive.
        assertFalse(AdsConfig.remoteConfigLoaded);
        assertEquals("interstitial-0", AdsConfig.interstitialId);
    }
}
