package jsn.hdvideoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;

import app.ads.AdsConfig;

/**
 * Shared set-up for the start-up screens' tests: network, permissions and the static ad state
 * that one test would otherwise leave to the next.
 */
public final class StartupTestSupport {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Online means a validated network, which is what AppUtils.isNetworkAvailable asks for. */
    public static void network(boolean online) {
        ConnectivityManager manager = app().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (online) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /** The media and notification permissions that AppUtils.hasStoragePermissions asks for. */
    public static void grantMedia() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS);
    }

    /** The ad state as a run without remote settings has it. */
    public static void resetAds(boolean directMain) {
        AdsConfig.directMainEnabled = directMain;
        AdsConfig.remoteConfigLoaded = false;
        AdsConfig.interstitialRequested = false;
        AdsConfig.appOpenSplashId = "";
        AdsConfig.appOpenResumeId = "";
        AdsConfig.interstitialId = "";
        AdsConfig.nativeAdId = "";
        AdsConfig.nativeBannerId = "";
        AdsConfig.bannerId = "";
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The class name of the next screen the activity started, or null. */
    public static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }
}
