/*
 * Sets up ads at process start and defers remote-config loading until a connection is seen.
 * onCreate configures the app-open ad manager, the ad config, AdMob and per-process WebView
 * storage, then checks connectivity once. Only when offline does it register NetworkReceiver,
 * whose broadcasts call initRemoteConfig and a YouTube data fetch once a connection appears. The
 * static instance field is set first in onCreate and serves as the context for the later steps.
 */
package jsn.hdvideoplayer.NewAds.application;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.Configuration;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import ads.AdsApplication;
import app.ads.AdsConfig;
import app.ads.RemoteConfigListener;

import app.config.AdConfig;

import adglobal.AdGlobals;

import app.feedback.AppUtils;

import ads.AdInitializationListener;
import ads.NativeAdLoader;

import admanager.AdManager;

import java.io.File;
import java.util.ArrayList;

import jsn.hdvideoplayer.NewAds.admob.AppOpenManager;
import jsn.hdvideoplayer.activities.MySettingsActivity;
import jsn.hdvideoplayer.activities.PermissionActivity;
import jsn.hdvideoplayer.activities.SplashActivity;
import jsn.hdvideoplayer.player.PlayerActivity;

public class MyApplication extends AdsApplication implements Configuration.Provider {

    /**
     * Assigned at the start of onCreate and null before that; the connectivity check guards
     * against the null case.
     */
    public static MyApplication instance;
    public String logTag = "JJJJJJJJ_Applic";

    public FirebaseRemoteConfig remoteConfig;
    public NetworkReceiver networkReceiver;

    /**
     * Stores the Firebase singleton on the application and applies a zero minimum fetch interval,
     * so fetches go to the server instead of reusing a cached result. It then fetches and
     * activates, and RemoteConfigListener receives the outcome. The settings call is asynchronous
     * and is not awaited before the fetch starts.
     */
    public static void initRemoteConfig(MyApplication application) {
        application.remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0L).build();


        application.remoteConfig.ensureInitialized();
        FirebaseRemoteConfig remoteConfig = application.remoteConfig;
        remoteConfig.setConfigSettingsAsync(configSettings);

        application
                .remoteConfig
                .fetchAndActivate()
                .addOnCompleteListener(new RemoteConfigListener(application));

    }

    /**
     * WorkManager
     */
    @Override
    public final Configuration getWorkManagerConfiguration() {
        // Supplies WorkManager's configuration through Configuration.Provider, with debug-level
        // logging.
        Configuration.Builder builder = new Configuration.Builder();
        builder.setMinimumLoggingLevel(Log.DEBUG);
        return builder.build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // These activities are added to the app-open manager's exclusions before the manager
        // starts receiving lifecycle callbacks further down.
        AppOpenManager.getInstance().excludedActivities.add(SplashActivity.class);
        AppOpenManager.getInstance().excludedActivities.add(PermissionActivity.class);
        AppOpenManager.getInstance().excludedActivities.add(PlayerActivity.class);
        AppOpenManager.getInstance().excludedActivities.add(MySettingsActivity.class);

        NativeAdLoader.getInstance();
        // Creates the ad config and marks it initialized before the later check that wires up
        // AppOpenManager.
        AdConfig adConfig = this.adConfig = new AdConfig(this, 0);
        int[] innerResources = AdsConfig.themeIds;
        adConfig.initialized = true;

        AdManager.getInstance();
        if (adConfig == null) {
            throw new RuntimeException("cant not set AdConfig null");
        }
        AdGlobals.adMode = adConfig.enabled;
        NativeAdLoader adLoader = NativeAdLoader.getInstance();
        ArrayList testDeviceIds = adConfig.testDeviceIds;
        // On Android 9 and later, WebView cannot share one data directory between processes of the
        // same app, so any process other than the main one gets its own suffix. An exception here
        // is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Secondary processes need their own WebView data directory
            String processName = Application.getProcessName();
            if (!getPackageName().equals(processName)) {
                try {
                    WebView.setDataDirectorySuffix(processName);
                } catch (Exception exception) {
                    exception.getMessage();
                }
            }
        }
        MobileAds.initialize(this, new AdInitializationListener());
        // The test device ids come from the ad config and are applied to later ad requests.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build());
        adLoader.context = this;
        if (adConfig.initialized) {
            // The manager receives activity lifecycle callbacks from the config's application and
            // process-wide lifecycle events through ProcessLifecycleOwner.
            AppOpenManager manager = AppOpenManager.getInstance();
            Application application = adConfig.application;
            manager.paused = false;
            manager.application = application;
            application.registerActivityLifecycleCallbacks(manager);
            ProcessLifecycleOwner.get().getLifecycle().addObserver(manager);
        }

        NativeAdLoader.getInstance().clicked = true;
        NativeAdLoader.getInstance().closed = true;

        // Check if there is a working internet connection
        boolean isConnected = false;
        Context appContext = MyApplication.instance;
        File baseDir = AppUtils.restoredPhotosDir;
        if (appContext != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                // On Android 10 and later, the active network counts as connected only if it has a
                // cellular, Wi-Fi or Ethernet transport, and capabilities are null when there is
                // no active network. Older versions use the NetworkInfo connected check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                    if (capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))) {
                        isConnected = true;
                    }
                } else {
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        isConnected = true;
                    }
                }
            }
        }
        // The receiver is registered only when the app is offline at startup and is kept in the
        // field. Nothing in this class unregisters it, and any registration error is ignored.
        if (!isConnected) {

            try {
                Context context = MyApplication.instance;
                    networkReceiver = new NetworkReceiver();

                    // Otherwise, register the BroadcastReceiver and handle the connection check.
                    IntentFilter filter = new IntentFilter();
                    // These are the Wi-Fi state and connectivity change broadcasts; the receiver
                    // checks connectivity itself rather than reading the intent.
                    filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
                    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    context.registerReceiver(networkReceiver, filter);

            }catch (Exception ignored){
            }
        }
    }

    /**
     * Declared as a non-static inner class so it can pass the enclosing application to
     * initRemoteConfig and fetchYoutubeData.
     */
    public final class NetworkReceiver extends BroadcastReceiver {
        @SuppressLint("UnsafeProtectedBroadcastReceiver")
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only NullPointerException is caught here; other exceptions propagate out of
            // onReceive.
            try {
                boolean isConnected = AppUtils.isNetworkAvailable(context);
                // Each broadcast received while connected starts a new fetch until
                // AdsConfig.remoteConfigLoaded becomes true, so several broadcasts that arrive
                // before the first fetch finishes can each start one. The YouTube fetch result is
                // ignored.
                if (isConnected && !AdsConfig.remoteConfigLoaded) {

                    MyApplication.initRemoteConfig(MyApplication.this);

                    AppUtils.fetchYoutubeData(MyApplication.this, new AppUtils.YoutubeCallback() {
                        @Override
                        public void onResult(boolean isSuccess) {
                        }
                    });
                }
            }catch (NullPointerException exception){
                exception.getMessage();
                exception.printStackTrace();
            }
        }

    }

}
