/*
 * Home screen shown after the splash, with start, rate, share and privacy buttons and a native ad
 * slot. When online, it registers for in-app update state and shows an install snackbar once an
 * update has downloaded. It then either fetches Firebase Remote Config into the static AdsConfig
 * fields or, if another screen already loaded them, only loads the native ad. When offline, it
 * hides the ad slot and registers ConnectivityReceiver, which runs the same fetch once the network
 * returns. Back shows a rating dialog until the "Feedback" preference is true, and an exit dialog
 * after that.
 */
package jsn.hdvideoplayer.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import app.ads.AdsConfig;
import app.feedback.AppUtils;

import admanager.AdManager;

import listeners.CloseDialogListener;
import listeners.MaybeLaterListener;
import listeners.RateAnimationListener;
import listeners.StartFeedbackDialogListener;
import listeners.StartRatingFiveStarListener;
import listeners.StartRatingFourStarListener;
import listeners.StartRatingOneStarListener;
import listeners.StartRatingThreeStarListener;
import listeners.StartRatingTwoStarListener;

import jsn.hdvideoplayer.NewAds.admob.AppOpenManager;
import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.languages.BaseLanguageActivity;

public class StartActivity extends BaseLanguageActivity {

    public RelativeLayout adsContainer;
    /**
     * Created in onCreate only when online and null otherwise, which is why every use checks it
     * first.
     */
    public AppUpdateManager appUpdateManager;
    /**
     * The elapsedRealtime of the last accepted back press, used to ignore presses less than 800 ms
     * apart.
     */
    public long lastBackPressTime = 0;
    public LinearLayout startLayout, rateLayout, shareLayout, privacyLayout;
    public FirebaseRemoteConfig remoteConfig;
    public int updateType = 0;
    /**
     * Starts as DOWNLOADED and is replaced by the install status reported by getAppUpdateInfo.
     */
    public int downloadedStatus = InstallStatus.DOWNLOADED;
    /**
     * Non-null only after the offline path in onCreate has created it; onDestroy unregisters it
     * when set.
     */
    public ConnectivityReceiver receiver;
    /**
     * Reopened on each accepted back press from the private "feedback_policy" file.
     */
    public SharedPreferences feedbackPrefs;
    public SharedPreferences.Editor feedbackEditor;
    /**
     * Set by the rating dialog's stars: 2 for five stars (in-app review), 1 for fewer (feedback
     * screen).
     */
    public int ratingChoice = 0;

    /**
     * A downloaded update triggers the install snackbar, and once the update is installed the
     * listener unregisters itself. It is registered only in onCreate and unregistered in onStop,
     * so updates after the activity stops are not reported to this instance.
     */
    public InstallStateUpdatedListener listener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState state) {
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                showInstallSnackbar();
            } else if (state.installStatus() == InstallStatus.INSTALLED) {
                if (appUpdateManager != null) {
                    appUpdateManager.unregisterListener(listener);
                }
            }
        }
    };

    /**
     * Fetches remote config and copies it into the static AdsConfig fields that other screens
     * read. A failed fetch changes no field and leaves remoteConfigLoaded as it was, so the next
     * onCreate, or the connectivity receiver when registered, tries again.
     */
    public final void fetchAdConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0L).build();
        remoteConfig.ensureInitialized();
        remoteConfig.setConfigSettingsAsync(configSettings);

        // The listener is scoped to this activity, so a result arriving after the activity has
        // stopped is not delivered.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    boolean updated = task.getResult();
                    // Ads_status gates everything below. When it is false, every ad id is emptied
                    // and remoteConfigLoaded is set false, so later screens and fetches treat
                    // config as not loaded.
                    AdsConfig.adsEnabled = remoteConfig.getBoolean("Ads_status");

                    if (AdsConfig.adsEnabled) {
                        AdsConfig.directMainEnabled = remoteConfig.getBoolean("Direct_Main");
                        AdsConfig.adsEnabled = remoteConfig.getBoolean("Ads_status");

                        AdsConfig.appOpenSplashId = remoteConfig.getString("Appopen_Splash");
                        AdsConfig.appOpenResumeId = remoteConfig.getString("Appopen_Resume");
                        AdsConfig.bannerId = remoteConfig.getString("Banner_All");
                        AdsConfig.interstitialId = remoteConfig.getString("Interstitial_All");
                        AdsConfig.nativeAdId = remoteConfig.getString("Native_All");
                        AdsConfig.nativeBannerId = remoteConfig.getString("Native_Banner_All");


                        // The counts arrive as strings, so a non-numeric value makes parseInt
                        // throw here, before remoteConfigLoaded is set. Example: Ads_click "3" and
                        // Ads_first_click_inter "1" give adClickLimit 3 and adClickCount 3 - 1 =
                        // 2.
                        AdsConfig.adClickCount = Integer.parseInt(remoteConfig.getString("Ads_click"));
                        AdsConfig.firstInterClickCount = Integer.parseInt(remoteConfig.getString("Ads_first_click_inter"));
                        String clickValue = String.valueOf(Integer.parseInt(remoteConfig.getString("Ads_click")));
                        AdsConfig.adClickLimit = Integer.parseInt(clickValue);
                        AdsConfig.adClickCount = Integer.parseInt(clickValue) - AdsConfig.firstInterClickCount;
                        AdsConfig.remoteConfigLoaded = true;



                        // Only the first load in the process resets the counter, to limit + 1 (4
                        // in the example above), replacing the 2 computed just before.
                        if (!AdsConfig.adsCounterInitialized) {
                            AdsConfig.adsCounterInitialized = true;
                            AdsConfig.adClickCount = AdsConfig.adClickLimit + 1;
                        }

                        // The interstitialRequested flag lets only one interstitial load start per
                        // process from here, even when config is fetched again.
                        if (!AdsConfig.interstitialRequested){
                            AdsConfig.interstitialAd = AdManager.getInstance().loadInterstitial(StartActivity.this, AdsConfig.interstitialId);
                            AdsConfig.interstitialRequested = true;
                        }

                        if (AppUtils.isNetworkAvailable(StartActivity.this)) {

                            // An empty native id means no ad for this slot, so the container is
                            // hidden.
                            if (!AdsConfig.nativeAdId.equals("")) {
                                FrameLayout nativesmall = findViewById(R.id.fl_adplaceholder);
                                ShimmerFrameLayout nativeShimmerSmall = findViewById(R.id.shimmer_container_native);
                                AdManager.getInstance().loadNativeAd(StartActivity.this, AdsConfig.nativeAdId, R.layout.custom_native_admob_free_size_my, nativesmall, nativeShimmerSmall);
                            } else {
                                adsContainer.setVisibility(View.GONE);
                            }


                        } else {
                            adsContainer.setVisibility(View.GONE);

                        }


                    } else {
                        // With ads disabled, every id becomes empty, which the native-ad checks
                        // here treat as a reason to hide the slot. directMainEnabled is forced
                        // false, so the splash routes to StartActivity.
                        AdsConfig.redirectPackage = "";
                        AdsConfig.directMainEnabled = false;
                        AdsConfig.appOpenSplashId = "";
                        AdsConfig.appOpenResumeId = "";
                        AdsConfig.bannerId = "";
                        AdsConfig.interstitialId = "";
                        AdsConfig.nativeAdId = "";
                        AdsConfig.nativeBannerId = "";
                        AdsConfig.remoteConfigLoaded = false;
                    }

                }
            }
        });
    }

    /**
     * The snackbar is indefinite, so it stays until the user taps Install, which calls
     * completeUpdate to install the downloaded update.
     */
    public final void showInstallSnackbar() {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.coordinatorLayout_main), "New app is ready!", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Install", view -> {
            if (appUpdateManager != null) {
                appUpdateManager.completeUpdate();
            }
        });
        // The code reaches into the snackbar's first child, a SnackbarContentLayout, to color its
        // action button, so this depends on the Material snackbar's internal view layout.
        int primaryColor = getResources().getColor(R.color.tab_indicator);
        ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView().setTextColor(primaryColor);
        snackbar.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // Looked up before any ad path can hide it.
        adsContainer = findViewById(R.id.relative_ads_views);

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // elapsedRealtime keeps counting across sleep and clock changes. Example: presses
                // at 1000 ms and 1500 ms are 500 ms apart, so the second is ignored and
                // lastBackPressTime stays at 1000.
                long currentTime = SystemClock.elapsedRealtime();

                if (currentTime - lastBackPressTime < 800) {
                    return;
                }
                lastBackPressTime = SystemClock.elapsedRealtime();


                feedbackPrefs = getSharedPreferences("feedback_policy", MODE_PRIVATE);
                feedbackEditor = feedbackPrefs.edit();

                // While "Feedback" is false or absent, back shows the rating dialog; once it is
                // true, back shows the exit dialog.
                Boolean feedback = feedbackPrefs.getBoolean("Feedback", false);

                if (!feedback) {

                    Dialog dialog = new Dialog(StartActivity.this, R.style.UserDialog2);
                    Window window = dialog.getWindow();
                    WindowManager.LayoutParams wlp = window.getAttributes();

                    // The dialog is anchored to the bottom, and the dim flag is cleared so the
                    // screen behind it stays undimmed.
                    wlp.gravity = Gravity.BOTTOM;
                    wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    window.setAttributes(wlp);

                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // Neither an outside touch nor back dismisses this dialog, so the user must
                    // act through the dialog's own controls.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.dialog_rate);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    final ImageView imgclose = dialog.findViewById(R.id.imgclose);
                    final TextView btn_rate = dialog.findViewById(R.id.btn_rate);
                    final TextView btn_maylater = dialog.findViewById(R.id.btn_maylater);
                    final ImageView imgEmoji = dialog.findViewById(R.id.imgEmoji);

                    final LinearLayout rate_star = dialog.findViewById(R.id.rate_star);
                    final LottieAnimationView lottie_rate = dialog.findViewById(R.id.lottie_rate);

                    final ImageView star1 = dialog.findViewById(R.id.star_1);
                    final ImageView star2 = dialog.findViewById(R.id.star_2);
                    final ImageView star3 = dialog.findViewById(R.id.star_3);
                    final ImageView star4 = dialog.findViewById(R.id.star_4);
                    final ImageView star5 = dialog.findViewById(R.id.star_5);

                    // disable btn_rate
                    btn_rate.setAlpha(0.5f);
                    // The rate button starts dimmed at half alpha and disabled; each star listener
                    // is handed this button along with the emoji and all five stars.
                    btn_rate.setEnabled(false);
                    imgclose.setOnClickListener(new CloseDialogListener(StartActivity.this, dialog));

                    lottie_rate.addAnimatorListener(new RateAnimationListener(rate_star, lottie_rate));

                    star1.setOnClickListener(new StartRatingOneStarListener(StartActivity.this, btn_rate, imgEmoji, star1, star2, star3, star4, star5));
                    star2.setOnClickListener(new StartRatingTwoStarListener(StartActivity.this, btn_rate, imgEmoji, star1, star2, star3, star4, star5));
                    star3.setOnClickListener(new StartRatingThreeStarListener(StartActivity.this, btn_rate, imgEmoji, star1, star2, star3, star4, star5));
                    star4.setOnClickListener(new StartRatingFourStarListener(StartActivity.this, btn_rate, imgEmoji, star1, star2, star3, star4, star5));
                    star5.setOnClickListener(new StartRatingFiveStarListener(StartActivity.this, btn_rate, imgEmoji, star1, star2, star3, star4, star5));


                    btn_rate.setOnClickListener(new StartFeedbackDialogListener(StartActivity.this, dialog));

                    btn_maylater.setOnClickListener(new MaybeLaterListener(dialog));

                    dialog.show();
                } else {
                    // Exit dialog for users whose "Feedback" flag is true, sized to the full
                    // screen width by the width * 1.0 layout.
                    final Dialog dialog = new Dialog(StartActivity.this, R.style.full_screen_dialogwithanim);
                    dialog.setContentView(R.layout.dialog_main_exit);
                    dialog.setCancelable(false);

                    DisplayMetrics metrics = getResources().getDisplayMetrics();
                    int width = metrics.widthPixels;
                    dialog.getWindow().setLayout((int) (width * 1.0), LinearLayout.LayoutParams.WRAP_CONTENT);

                    final RelativeLayout yesButton = dialog.findViewById(R.id.yestxt);
                    final RelativeLayout noButton = dialog.findViewById(R.id.notxt);
                    final RelativeLayout relative_ads_view = dialog.findViewById(R.id.relative_ads_views);

                    if (AppUtils.isNetworkAvailable(StartActivity.this)) {

                        // This ad uses the dialog's own placeholder and shimmer views, not the
                        // activity's, and a different native layout.
                        if (!AdsConfig.nativeAdId.equals("")) {

                                AdManager.getInstance().loadNativeAd(StartActivity.this, AdsConfig.nativeAdId, R.layout.custom_native_admob_free_size, dialog.findViewById(R.id.fl_adplaceholder),
                                        dialog.findViewById(R.id.shimmer_container_native));

                        } else {
                            relative_ads_view.setVisibility(View.GONE);
                        }

                    } else {
                        relative_ads_view.setVisibility(View.GONE);
                    }

                    yesButton.setOnClickListener(new ExitDialogClickListener(StartActivity.this, dialog));
                    noButton.setOnClickListener(new DismissDialogListener(dialog));

                    dialog.show();


                }
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);


        // If another screen already loaded config, the click counter is still reset once per
        // process here, as fetchAdConfig does after a fetch. Example: adClickLimit 3 gives
        // adClickCount 4.
        if (AdsConfig.remoteConfigLoaded) {
            if (!AdsConfig.adsCounterInitialized) {
                AdsConfig.adsCounterInitialized = true;
                AdsConfig.adClickCount = AdsConfig.adClickLimit + 1;
            }
        }

        if (AppUtils.isNetworkAvailable(StartActivity.this)) {

            try {
                // Any exception while setting up the update manager is printed, and the rest of
                // onCreate still runs.
                appUpdateManager = AppUpdateManagerFactory.create(this);
                appUpdateManager.registerListener(listener);
                appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                    downloadedStatus = appUpdateInfo.installStatus();
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            // A fetch is needed only when no earlier screen in the process has loaded config;
            // otherwise the stored native id is used directly.
            if (!AdsConfig.remoteConfigLoaded) {
                fetchAdConfig();
            } else {
                if (!AdsConfig.nativeAdId.equals("")) {
                    FrameLayout nativesmall = findViewById(R.id.fl_adplaceholder);
                    ShimmerFrameLayout nativeShimmerSmall = findViewById(R.id.shimmer_container_native);
                    AdManager.getInstance().loadNativeAd(StartActivity.this, AdsConfig.nativeAdId, R.layout.custom_native_admob_free_size_my, nativesmall, nativeShimmerSmall);
                } else {
                    adsContainer.setVisibility(View.GONE);
                }
            }

        } else {
            // Offline, no ad can load, so the slot is hidden and a receiver waits for connectivity
            // to fetch config. A failure to register the receiver is swallowed.
            adsContainer.setVisibility(View.GONE);

            try {
                receiver = new ConnectivityReceiver();
                IntentFilter filter = new IntentFilter();
                // Both Wi-Fi state changes and connectivity changes trigger a retry.
                filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                registerReceiver(receiver, filter);
            }
            catch (Exception ignored){

            }
        }

        startLayout = findViewById(R.id.ll_start);
        rateLayout = findViewById(R.id.ll_rate);
        shareLayout = findViewById(R.id.llshare);
        privacyLayout = findViewById(R.id.ll_privacy);

        startLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The navigation is passed as a callback, so AdsConfig.showAdThenClick decides
                // when AllVideosActivity opens.
                AdsConfig.showAdThenClick(StartActivity.this, () -> startActivity(new Intent(StartActivity.this, AllVideosActivity.class)));
            }
        });

        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The app-open manager is turned off before handing over to the store, and
                // onResume turns it back on when the user returns.
                AppOpenManager.getInstance().enabled = false;
                try {
                    // The store app's market scheme is tried first, with a fallback to the web
                    // listing when no activity handles it.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }

        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This is the same disable as the rate button, undone in onResume.
                AppOpenManager.getInstance().enabled = false;
                String app_name = getResources().getString(R.string.app_name);
                String app_package_name = getPackageName();
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, "Check Our new app '" + app_name + "' " + "is a HD Video Player supports all type of videos, you can also seek video using double tap feature, checkout our app at below given link :\n https://play.google.com/store/apps/details?id=" + app_package_name);
                share.setType("text/plain");
                startActivity(share);

            }
        });

        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The policy screen opens only with a network connection; offline, a short toast
                // is shown instead.
                if (AppUtils.isNetworkAvailable(StartActivity.this)) {

                    Intent pp = new Intent(StartActivity.this, Privacy_Policy_Activity.class);
                    startActivity(pp);

                } else {

                    Toast.makeText(StartActivity.this, getResources().getString(R.string.check_internet), Toast.LENGTH_SHORT).show();

                }

            }
        });

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request 101 is passed on unchanged to the caller of this
        // activity, and this screen then finishes.
        if (requestCode == 101 && resultCode == RESULT_OK) {

            setResult(RESULT_OK, data);
            finish();

        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        AppOpenManager.getInstance().enabled = true;
    }

    @Override
    public final void onStop() {
        // This pairs with registerListener in onCreate; the INSTALLED branch of the listener may
        // already have unregistered it.
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(listener);
        }
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The receiver is set only on the offline path, so online launches skip this.
        if (receiver != null) unregisterReceiver(receiver);
    }

    /**
     * An inner class, so onReceive can call this activity's fetchAdConfig; it only receives
     * broadcasts after the offline path in onCreate registers it.
     */
    public final class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        @SuppressLint("UnsafeProtectedBroadcastReceiver")
        public final void onReceive(Context context, Intent intent) {
            try {
                if (AppUtils.isNetworkAvailable(context)) {
                    // Once config is loaded, later broadcasts do nothing.
                    if (!AdsConfig.remoteConfigLoaded) {
                        fetchAdConfig();
                    }
                }
            } catch (NullPointerException e) {
                e.getMessage();
                e.printStackTrace();
            }
        }
    }


}
