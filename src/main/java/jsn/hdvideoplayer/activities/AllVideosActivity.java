/*
 * Runs the app's main screen: a four-page pager of video, music, online and duplicate-scan
 * fragments, driven by bottom tabs, plus a banner slot, an in-app update prompt and back-press
 * handling. onCreate wires the views and then either loads the banner from values already in the
 * static AdsConfig or calls fetchRemoteConfig. That method fills AdsConfig from Firebase Remote
 * Config and then loads the banner itself. When the device is offline at creation, a
 * ConnectivityReceiver retries the fetch on network broadcasts. The tab, toolbar and back handlers
 * set up in onCreate share one lastClickTime, so taps closer together than 800 ms are dropped.
 * EventBus delivers Song updates, which are saved as JSON, and notification actions, one of which
 * stops MusicPlayerService.
 */
package jsn.hdvideoplayer.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.TypedValue;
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
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.pager.FragmentListAdapter;
import app.ads.AdsConfig;
import admanager.AdManager;
import app.media.StringPair;
import app.media.ui.DuplicateScanFragment;
import app.media.ui.MusicPlayerFragment;
import app.media.ui.OnlineFragment;
import app.media.ui.VideoTabsFragment;
import listeners.CloseDialogListener;
import listeners.ExitAppListener;
import listeners.FeedbackDialogButtonListener;
import listeners.FifthStarClickListener;
import listeners.FirstStarClickListener;
import listeners.FourthStarClickListener;
import listeners.HideOnFailAdListener;
import listeners.RateAnimationListener;
import listeners.SecondStarClickListener;
import listeners.ThirdStarClickListener;
import model.FolderItem;
import songs.Song;
import app.feedback.AppUtils;

import java.util.ArrayList;

import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.NewAds.ads.bannerAds.BannerAdView;
import jsn.hdvideoplayer.demo.custom.CustomViewPager;
import jsn.hdvideoplayer.languages.BaseLanguageActivity;
import jsn.hdvideoplayer.music.myservices.MusicPlayerService;
import jsn.hdvideoplayer.statuses.activities.WAppActivity;
import jsn.hdvideoplayer.themes.ThemeChoiceActivity;

public class AllVideosActivity extends BaseLanguageActivity {
    /**
     * Each of the first four tabs maps to a pager page with an icon and text that updateTabColors
     * recolors; waStatusTab has no page and opens an activity instead.
     */
    public LinearLayout videoTab, musicTab, onlineTab, waStatusTab, duplicateTab;
    public ImageView videoTabIcon, musicTabIcon, onlineTabIcon, duplicateTabIcon;
    public TextView videoTabText, musicTabText, onlineTabText, duplicateTabText;
    /**
     * The bottom frame that holds the banner; it is set to GONE whenever no banner is requested.
     */
    public FrameLayout bottomAdContainer;
    /**
     * Stays null unless onCreate created it, which needs a network and adClickCount below
     * adClickLimit, so every use is null-checked.
     */
    public AppUpdateManager appUpdateManager;
    public ImageView trimButton, themeButton, settingsButton, searchButton;
    public static ArrayList<FolderItem> videoList = new ArrayList<>();
    public CustomViewPager viewPager;
    /**
     * List order is the page index: 0 video, 1 music, 2 online, 3 duplicate, matching the tab
     * handlers and updateTabColors.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Only assigned when onCreate runs offline; both unregister calls wrap it in a catch for the
     * case where it was never registered.
     */
    public ConnectivityReceiver connectivityReceiver;

    public SharedPreferences songPrefs;
    public SharedPreferences.Editor songPrefsEditor;
    /**
     * Static, so the last Song posted on EventBus stays readable after this activity is gone;
     * onEventUpdateDetail also saves it to songPrefs.
     */
    public static Song latestMusicInfo;
    public FirebaseRemoteConfig remoteConfigManager;
    /**
     * Both start transparent and are replaced in onCreate before the first updateTabColors call.
     */
    public int selectedColor = Color.TRANSPARENT, unselectedColor = Color.TRANSPARENT;

    public SharedPreferences feedbackPrefs;
    public SharedPreferences.Editor feedbackPrefsEditor;
    /**
     * Per instance, so the rate dialog opens at most once per activity and later back presses go
     * to the exit dialog.
     */
    public boolean rateDialogShown = false;

    /**
     * Shared by every debounced handler, so a tap on one control also blocks any other control for
     * 800 ms.
     */
    public long lastClickTime = 0L;
    public int clickCount = 0;
    /**
     * Overwritten with the status reported by getAppUpdateInfo once that async call succeeds.
     */
    public int downloadedStatus = InstallStatus.DOWNLOADED;


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request 101 is handed back to this activity's caller unchanged; on
        // RESULT_OK the screen closes, and any other result code is ignored.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    // Offers the install once a flexible update has been downloaded.
    public InstallStateUpdatedListener installStateListener = new InstallStateUpdatedListener() {
        @Override
        public final void onStateUpdate(InstallState state) {
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                showUpdateSnackbar();
            } else if (state.installStatus() == InstallStatus.INSTALLED) {
                // Once the update is installed there is nothing more to report, so the listener
                // removes itself.
                if (appUpdateManager != null) {
                    appUpdateManager.unregisterListener(installStateListener);
                }
            }
        }
    };

    /**
     * The indefinite snackbar stays on screen until the user taps Install, which calls
     * completeUpdate to apply the downloaded update.
     */
    public final void showUpdateSnackbar() {
        Snackbar snackbar = Snackbar
                .make(findViewById(R.id.coordinatorLayout_main),
                        "New app is ready!", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Install", view -> {
            if (appUpdateManager != null) {
                appUpdateManager.completeUpdate();
            }
        });

        // The cast chain assumes the snackbar view's first child is a SnackbarContentLayout, the
        // only way shown here to reach the action text and recolor it.
        int actionColor = getResources().getColor(R.color.tab_indicator);
        ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0))
                .getActionView().setTextColor(actionColor);
        snackbar.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes first so Song and StringPair events are received for the activity's
        // whole life; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_all_videos);
        songPrefs = this.getSharedPreferences("MySong", MODE_PRIVATE);
        songPrefsEditor = songPrefs.edit();
        trimButton = findViewById(R.id.iv_trim);
        themeButton = findViewById(R.id.iv_theme);
        TextView title = findViewById(R.id.tv_title);

        settingsButton = findViewById(R.id.iv_settings);
        searchButton = findViewById(R.id.iv_search);
        viewPager = findViewById(R.id.viewpager2);
        videoTab = findViewById(R.id.ll_video);
        musicTab = findViewById(R.id.ll_music);
        onlineTab = findViewById(R.id.ll_onlineplay);
        waStatusTab = findViewById(R.id.ll_wa_status);
        duplicateTab = findViewById(R.id.ll_duplicate);

        videoTabIcon = findViewById(R.id.iv_video);
        musicTabIcon = findViewById(R.id.iv_music);
        onlineTabIcon = findViewById(R.id.iv_online);
        duplicateTabIcon = findViewById(R.id.iv_duplicate);

        videoTabText = findViewById(R.id.tv_video);
        musicTabText = findViewById(R.id.tv_music);
        onlineTabText = findViewById(R.id.tv_online);
        duplicateTabText = findViewById(R.id.tv_duplicate);

        TypedValue typedValue = new TypedValue();
        // Resolves the theme's color_theme attribute to a color int for the selected tab; the
        // unselected color is a fixed dark value.
        this.getTheme().resolveAttribute(R.attr.color_theme, typedValue, true);
        selectedColor = typedValue.data;
        unselectedColor = Color.parseColor("#1D2433");

        bottomAdContainer = findViewById(R.id.relative_bottom);
        // The ad and update setup runs only with a network, and isNetworkAvailable is checked
        // again before each banner load.
        if (AppUtils.isNetworkAvailable(AllVideosActivity.this)) {
            if (AdsConfig.adClickCount < AdsConfig.adClickLimit) {
                try {
                    appUpdateManager = AppUpdateManagerFactory.create(AllVideosActivity.this);
                    appUpdateManager.registerListener(installStateListener);
                    // Asynchronous, so downloadedStatus keeps its initial value until the success
                    // callback runs.
                    appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                        downloadedStatus = appUpdateInfo.installStatus();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // With no config loaded yet, fetchRemoteConfig both fills AdsConfig and loads the
            // banner; otherwise the cached AdsConfig values are used here directly.
            if (!AdsConfig.remoteConfigLoaded) {
                fetchRemoteConfig();
            } else {
                // The first onCreate after a completed config load pushes adClickCount past the
                // limit, and the flag makes this happen only once per process.
                if (AdsConfig.remoteConfigLoaded && !AdsConfig.adsCounterInitialized) {
                    AdsConfig.adsCounterInitialized = true;
                    AdsConfig.adClickCount = AdsConfig.adClickLimit + 1;
                }
                if (AppUtils.isNetworkAvailable(AllVideosActivity.this)) {
                    // An empty banner id means no banner: remote config blanks the ids when
                    // Ads_status is false.
                    if (!AdsConfig.bannerId.equals("")) {
                        BannerAdView.loadBannerAd(this, AdsConfig.bannerId, new BannerImpressionCallback());
                    } else {
                        bottomAdContainer.setVisibility(View.GONE);
                    }
                } else bottomAdContainer.setVisibility(View.GONE);
            }

        } else {
            // While offline there is no banner. The receiver retries the config fetch once
            // connectivity returns. Registration errors are ignored, and unregistering happens
            // in the exit dialog or at destroy.
            bottomAdContainer.setVisibility(View.GONE);
            try {
                connectivityReceiver = new ConnectivityReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                registerReceiver(connectivityReceiver, filter);
            } catch (Exception ignored) {
            }
        }

        // Handles back with a debounce, then picks one path: rate dialog, exit dialog, or
        // StartActivity when directMainEnabled is false.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public final void handleOnBackPressed() {

                // For example, a press at 1000 ms after a press at 500 ms is 500 ms apart, under
                // 800, so it is ignored and lastClickTime is not updated.
                if (SystemClock.elapsedRealtime() - lastClickTime < 800) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                feedbackPrefs = getSharedPreferences("feedback_policy", MODE_PRIVATE);
                feedbackPrefsEditor = feedbackPrefs.edit();
                Boolean isFeedBG = feedbackPrefs.getBoolean("Feedback", false);
                // The rate dialog appears only when directMainEnabled is set, it has not been
                // shown in this instance and the "Feedback" preference is still false; if any of
                // these fails, the exit dialog appears, except that directMainEnabled false leads
                // to StartActivity.
                if (AdsConfig.directMainEnabled) {
                    if (!rateDialogShown) {
                        if (!isFeedBG) {
                            rateDialogShown = true;
                            final Dialog dialog = new Dialog(AllVideosActivity.this, R.style.UserDialog2);
                            Window window = dialog.getWindow();
                            WindowManager.LayoutParams wlp = window.getAttributes();

                            wlp.gravity = Gravity.BOTTOM;
                            // Clears the dim flag so the content behind this bottom-anchored
                            // dialog stays undimmed.
                            wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                            window.setAttributes(wlp);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_rate);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            final ImageView rate_from_close = dialog.findViewById(R.id.imgclose);
                            TextView txt_rate = dialog.findViewById(R.id.btn_rate);
                            TextView txt_maylater = dialog.findViewById(R.id.btn_maylater);
                            LinearLayout rate_star = dialog.findViewById(R.id.rate_star);
                            LottieAnimationView lottie_from_rate = dialog.findViewById(R.id.lottie_rate);
                            ImageView img_Emoji = dialog.findViewById(R.id.imgEmoji);
                            ImageView star_1 = dialog.findViewById(R.id.star_1);
                            ImageView star_2 = dialog.findViewById(R.id.star_2);
                            ImageView star_3 = dialog.findViewById(R.id.star_3);
                            ImageView star_4 = dialog.findViewById(R.id.star_4);
                            ImageView star_5 = dialog.findViewById(R.id.star_5);
                            // The rate button starts dimmed and disabled; each star listener
                            // receives txt_rate along with all five stars and the emoji view.
                            txt_rate.setAlpha(0.5f);
                            txt_rate.setEnabled(false);
                            rate_from_close.setOnClickListener(new CloseDialogListener(AllVideosActivity.this, dialog));
                            lottie_from_rate.addAnimatorListener(new RateAnimationListener(rate_star, lottie_from_rate));
                            star_1.setOnClickListener(new FirstStarClickListener(AllVideosActivity.this, txt_rate, img_Emoji, star_1, star_2, star_3, star_4, star_5));
                            star_2.setOnClickListener(new SecondStarClickListener(AllVideosActivity.this, txt_rate, img_Emoji, star_1, star_2, star_3, star_4, star_5));
                            star_3.setOnClickListener(new ThirdStarClickListener(AllVideosActivity.this, txt_rate, img_Emoji, star_1, star_2, star_3, star_4, star_5));
                            star_4.setOnClickListener(new FourthStarClickListener(AllVideosActivity.this, txt_rate, img_Emoji, star_1, star_2, star_3, star_4, star_5));
                            star_5.setOnClickListener(new FifthStarClickListener(AllVideosActivity.this, txt_rate, img_Emoji, star_1, star_2, star_3, star_4, star_5));
                            txt_rate.setOnClickListener(new FeedbackDialogButtonListener(AllVideosActivity.this, dialog));
                            // "Maybe later" goes through ExitAppListener with the dialog, not a
                            // plain dismiss.
                            txt_maylater.setOnClickListener(new ExitAppListener(AllVideosActivity.this, dialog));
                            dialog.show();
                        } else {
                            showExitDialog();
                        }
                    } else {
                        showExitDialog();
                    }
                } else {
                    startActivity(new Intent(AllVideosActivity.this, StartActivity.class));
                }

            }
        });

        // Keeps the tab colors in sync when the page changes by swipe as well as by tab tap.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public final void onPageSelected(int position) {
                updateTabColors(position);
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
            }
        });

        // The add order fixes the page indices used in setCurrentItem and updateTabColors.
        fragments.add(new VideoTabsFragment());
        fragments.add(new MusicPlayerFragment());
        fragments.add(new OnlineFragment());
        fragments.add(new DuplicateScanFragment());

        FragmentListAdapter fragmentListAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentListAdapter);
        // A limit of 4 exceeds the 3 other pages, so all four fragments stay alive while
        // switching.
        viewPager.setOffscreenPageLimit(4);
        // Paints the initial state with page 0 selected, because onPageSelected does not fire for
        // the initial page.
        updateTabColors(0);


        // Trim, theme, WhatsApp status and search all debounce, then start their activity inside
        // AdsConfig.showAdThenClick's callback, not directly.
        trimButton.setOnClickListener(view -> {
            long SPAM_PROTECTION_INTERVAL = 800;
            if (SystemClock.elapsedRealtime() - lastClickTime < SPAM_PROTECTION_INTERVAL) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            AdsConfig.showAdThenClick(AllVideosActivity.this, () -> {
                Intent i = new Intent(AllVideosActivity.this, TrimCreationActivity.class);
                startActivity(i);
            });
        });

        themeButton.setOnClickListener(view -> {
            long SPAM_PROTECTION_INTERVAL = 800;
            if (SystemClock.elapsedRealtime() - lastClickTime < SPAM_PROTECTION_INTERVAL) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            AdsConfig.showAdThenClick(AllVideosActivity.this, () -> {
                Intent i = new Intent(AllVideosActivity.this, ThemeChoiceActivity.class);
                startActivity(i);
            });
        });

        videoTab.setOnClickListener(view -> {

            long SPAM_PROTECTION_INTERVAL = 800;
            if (SystemClock.elapsedRealtime() - lastClickTime < SPAM_PROTECTION_INTERVAL) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            viewPager.setCurrentItem(0);
        });

        musicTab.setOnClickListener(view -> {

            long SPAM_PROTECTION_INTERVAL = 800;
            if (SystemClock.elapsedRealtime() - lastClickTime < SPAM_PROTECTION_INTERVAL) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            viewPager.setCurrentItem(1);
        });

        onlineTab.setOnClickListener(view -> {
            long SPAM_PROTECTION_INTERVAL = 800;
            if (SystemClock.elapsedRealtime() - lastClickTime < SPAM_PROTECTION_INTERVAL) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            // The online page is selected by tap only with a network; offline, the tap shows a
            // toast and the page stays unchanged.
            if (AppUtils.isNetworkAvailable(AllVideosActivity.this)) {
                viewPager.setCurrentItem(2);
            } else {
                Toast.makeText(AllVideosActivity.this, getResources().getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
            }
        });

        waStatusTab.setOnClickListener(view -> {
            long SPAM_PROTECTION_INTERVAL = 800;
            if (SystemClock.elapsedRealtime() - lastClickTime < SPAM_PROTECTION_INTERVAL) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            AdsConfig.showAdThenClick(AllVideosActivity.this, () -> {
                Intent i = new Intent(AllVideosActivity.this, WAppActivity.class);
                startActivity(i);
            });
        });

        duplicateTab.setOnClickListener(view -> {
            long SPAM_PROTECTION_INTERVAL = 800;
            if (SystemClock.elapsedRealtime() - lastClickTime < SPAM_PROTECTION_INTERVAL) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            viewPager.setCurrentItem(3);
        });

        searchButton.setOnClickListener(view -> {
            long SPAM_PROTECTION_INTERVAL = 800;
            if (SystemClock.elapsedRealtime() - lastClickTime < SPAM_PROTECTION_INTERVAL) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            AdsConfig.showAdThenClick(AllVideosActivity.this, () -> startActivity(new Intent(AllVideosActivity.this, SearchVideoActivity.class)));
        });

        // Unlike the other launchers, settings opens directly without going through
        // showAdThenClick.
        settingsButton.setOnClickListener(view -> {
            long SPAM_PROTECTION_INTERVAL = 800;
            if (SystemClock.elapsedRealtime() - lastClickTime < SPAM_PROTECTION_INTERVAL) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            Intent i = new Intent(AllVideosActivity.this, MySettingsActivity.class);
            startActivity(i);
        });

    }

    /**
     * Loads remote config and, only when Ads_status is true, copies ad ids and click counters into
     * AdsConfig, requests the interstitial once and loads the banner. When Ads_status is false it
     * blanks every id and leaves remoteConfigLoaded false, so the receiver fetches again on the
     * next connectivity broadcast.
     */
    public final void fetchRemoteConfig() {
        remoteConfigManager = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0L).build();
        remoteConfigManager.setConfigSettingsAsync(configSettings);
        // The listener is tied to this activity, and the block runs only when the task succeeds;
        // on a failed fetch AdsConfig is left unchanged.
        remoteConfigManager.fetchAndActivate().addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                boolean updated = task.getResult();
                // The condition is an assignment, so AdsConfig.adsEnabled takes the Ads_status
                // value before the branch tests it.
                if (AdsConfig.adsEnabled = remoteConfigManager.getBoolean("Ads_status")) {
                    AdsConfig.directMainEnabled = remoteConfigManager.getBoolean("Direct_Main");

                    AdsConfig.adsEnabled = remoteConfigManager.getBoolean("Ads_status");
                    AdsConfig.appOpenSplashId = remoteConfigManager.getString("Appopen_Splash");
                    AdsConfig.appOpenResumeId = remoteConfigManager.getString("Appopen_Resume");
                    AdsConfig.bannerId = remoteConfigManager.getString("Banner_All");
                    AdsConfig.interstitialId = remoteConfigManager.getString("Interstitial_All");
                    AdsConfig.nativeAdId = remoteConfigManager.getString("Native_All");
                    AdsConfig.nativeBannerId = remoteConfigManager.getString("Native_Banner_All");

                    // Ads_click and Ads_first_click_inter must parse as integers, or parseInt
                    // throws NumberFormatException inside this callback.
                    AdsConfig.adClickCount = Integer.parseInt(remoteConfigManager.getString("Ads_click"));
                    AdsConfig.firstInterClickCount = Integer.parseInt(remoteConfigManager.getString("Ads_first_click_inter"));

                    // Worked example: Ads_click "5" and Ads_first_click_inter "2" give
                    // adClickLimit 5 and adClickCount 5 - 2 = 3.
                    String adsClick = String.valueOf(Integer.parseInt(remoteConfigManager.getString("Ads_click")));
                    AdsConfig.adClickLimit = Integer.parseInt(adsClick);
                    AdsConfig.adClickCount = Integer.parseInt(adsClick);
                    AdsConfig.adClickCount = (AdsConfig.adClickCount - AdsConfig.firstInterClickCount);

                    // This runs only if another fetch already set remoteConfigLoaded before this
                    // one reached here; it then sets the count to limit + 1, such as 6 for a limit
                    // of 5.
                    if (AdsConfig.remoteConfigLoaded && !AdsConfig.adsCounterInitialized) {
                        AdsConfig.adsCounterInitialized = true;
                        AdsConfig.adClickCount = (AdsConfig.adClickLimit + 1);
                    }
                    // Set only on an ads-enabled success, which stops the receiver and onCreate
                    // from fetching again.
                    AdsConfig.remoteConfigLoaded = true;

                    // The static flag limits the interstitial request to once per process, even
                    // across repeated fetches.
                    if (!AdsConfig.interstitialRequested) {
                        AdsConfig.interstitialAd = AdManager.getInstance().loadInterstitial(AllVideosActivity.this, AdsConfig.interstitialId);
                        AdsConfig.interstitialRequested = true;
                    }

                    // Looked up again because this callback can run from the receiver long after
                    // onCreate.
                    FrameLayout adFrame = findViewById(R.id.relative_bottom);
                    if (AppUtils.isNetworkAvailable(AllVideosActivity.this)) {
                        if (!AdsConfig.bannerId.equals("")) {
                            // Here a failed banner load hides adFrame through
                            // HideOnFailAdListener, while the onCreate path uses
                            // BannerImpressionCallback.
                            BannerAdView.loadBannerAd(this, AdsConfig.bannerId, new HideOnFailAdListener(adFrame));
                        } else {
                            adFrame.setVisibility(View.GONE);
                        }
                    } else adFrame.setVisibility(View.GONE);

                } else {
                    // With ads off every id is emptied, so the empty-id checks skip the banner and
                    // the native ad in the exit dialog.
                    AdsConfig.appOpenSplashId = "";
                    AdsConfig.appOpenResumeId = "";
                    AdsConfig.bannerId = "";
                    AdsConfig.interstitialId = "";
                    AdsConfig.nativeAdId = "";
                    AdsConfig.nativeBannerId = "";
                    AdsConfig.remoteConfigLoaded = false;
                }
            }
        });
    }

    @Override
    public final void onDestroy() {
        // Mirrors the EventBus registration in onCreate, so destroyed instances get no further
        // events.
        EventBus.getDefault().unregister(this);
        // As in the exit dialog, the catch absorbs a receiver that was never registered.
        try {
            unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
            e.getMessage();
        }
        super.onDestroy();
    }

    @Subscribe
    public void onEventClick(StringPair stringPair) {
        // Only "close notification" acts, by stopping MusicPlayerService; the other listed keys
        // and any unknown key do nothing. A null key would throw NullPointerException, because
        // switch on a String calls hashCode.
        switch (stringPair.key) {
            case "action click notification":
                break;
            case "start service":
                break;
            case "close notification":
                try {
                    Intent intent = new Intent(AllVideosActivity.this, MusicPlayerService.class);
                    stopService(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "play song":
                break;
            case "pause song":
                break;
        }
    }

    @Subscribe
    public void onEventUpdateDetail(Song song) {
        // A null Song clears the static field but leaves the last saved JSON in preferences
        // untouched.
        latestMusicInfo = song;
        if (latestMusicInfo != null) {
            songPrefsEditor = songPrefs.edit();
            String serializedResult = new Gson().toJson(latestMusicInfo);
            songPrefsEditor.putString("MySong", serializedResult);
            // commit writes synchronously, so the JSON under "MySong" is on disk before the event
            // handler returns.
            songPrefsEditor.commit();
        }
    }

    /**
     * Colors the text and icon of the tab for pageSelected with selectedColor and the other three
     * with unselectedColor; index 3 is the duplicate tab.
     */
    public final void updateTabColors(int pageSelected) {
        switch (pageSelected) {
            case 0:
                videoTabText.setTextColor(selectedColor);
                musicTabText.setTextColor(unselectedColor);
                onlineTabText.setTextColor(unselectedColor);
                duplicateTabText.setTextColor(unselectedColor);
                videoTabIcon.setColorFilter(selectedColor);
                musicTabIcon.setColorFilter(unselectedColor);
                onlineTabIcon.setColorFilter(unselectedColor);
                duplicateTabIcon.setColorFilter(unselectedColor);
                break;
            case 1:
                videoTabText.setTextColor(unselectedColor);
                musicTabText.setTextColor(selectedColor);
                onlineTabText.setTextColor(unselectedColor);
                duplicateTabText.setTextColor(unselectedColor);
                videoTabIcon.setColorFilter(unselectedColor);
                musicTabIcon.setColorFilter(selectedColor);
                onlineTabIcon.setColorFilter(unselectedColor);
                duplicateTabIcon.setColorFilter(unselectedColor);
                break;
            case 2:
                videoTabText.setTextColor(unselectedColor);
                musicTabText.setTextColor(unselectedColor);
                onlineTabText.setTextColor(selectedColor);
                duplicateTabText.setTextColor(unselectedColor);
                videoTabIcon.setColorFilter(unselectedColor);
                musicTabIcon.setColorFilter(unselectedColor);
                onlineTabIcon.setColorFilter(selectedColor);
                duplicateTabIcon.setColorFilter(unselectedColor);
                break;
            case 3:
                videoTabText.setTextColor(unselectedColor);
                musicTabText.setTextColor(unselectedColor);
                onlineTabText.setTextColor(unselectedColor);
                duplicateTabText.setTextColor(selectedColor);
                videoTabIcon.setColorFilter(unselectedColor);
                musicTabIcon.setColorFilter(unselectedColor);
                onlineTabIcon.setColorFilter(unselectedColor);
                duplicateTabIcon.setColorFilter(selectedColor);
                break;
            // Any index outside 0 to 3 is painted like page 0, with the video tab selected.
            default:
                videoTabText.setTextColor(selectedColor);
                musicTabText.setTextColor(unselectedColor);
                onlineTabText.setTextColor(unselectedColor);
                duplicateTabText.setTextColor(unselectedColor);
                videoTabIcon.setColorFilter(selectedColor);
                musicTabIcon.setColorFilter(unselectedColor);
                onlineTabIcon.setColorFilter(unselectedColor);
                duplicateTabIcon.setColorFilter(unselectedColor);
        }
    }

    /**
     * Builds the exit dialog: full width, optional native ad, yes ends the process and no only
     * dismisses.
     */
    public final void showExitDialog() {
        final Dialog dialog1 = new Dialog(AllVideosActivity.this, R.style.full_screen_dialogwithanim);
        dialog1.setContentView(R.layout.dialog_main_exit);
        Window window = dialog1.getWindow();
        DisplayMetrics displayInfo = getResources().getDisplayMetrics();
        // Multiplying by 1.0 gives the full screen width in pixels; the height wraps the content.
        int dialogWindowWidth = (int) ((displayInfo.widthPixels) * (1.0));
        int dialogWindowHeight = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setLayout(dialogWindowWidth, dialogWindowHeight);

        RelativeLayout yesButton = dialog1.findViewById(R.id.yestxt);
        RelativeLayout noButton = dialog1.findViewById(R.id.notxt);
        RelativeLayout relative_ads = dialog1.findViewById(R.id.relative_ads_views);

        // The native ad loads only with a network and a non-empty nativeAdId; otherwise the ad
        // area is hidden.
        if (AppUtils.isNetworkAvailable(AllVideosActivity.this)) {
            if (!AdsConfig.nativeAdId.equals("")) {
                FrameLayout fl_adplaceholder = dialog1.findViewById(R.id.fl_adplaceholder);
                ShimmerFrameLayout shimmerFrameLayout = dialog1.findViewById(R.id.shimmer_container_native);

                AdManager.getInstance().loadNativeAd(this, AdsConfig.nativeAdId, R.layout.custom_native_admob_free_size, fl_adplaceholder, shimmerFrameLayout);
            } else {
                relative_ads.setVisibility(View.GONE);
            }
        } else {
            relative_ads.setVisibility(View.GONE);
        }

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                try {
                    // The receiver is unregistered before exit; the catch absorbs the case where
                    // it was never registered.
                    unregisterReceiver(connectivityReceiver);
                } catch (Exception e) {
                    e.getMessage();
                }

                dialog1.dismiss();
                finishAffinity();
                // finishAffinity closes this task's activities, and System.exit(0) then ends the
                // process, so onDestroy may not run.
                System.exit(0);
            }
        });

        noButton.setOnClickListener(new DismissDialogListener(dialog1));
        dialog1.show();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Listen again to updates after onStop.
        if (appUpdateManager != null) {
            appUpdateManager.registerListener(installStateListener);
        }
    }

    @Override
    public final void onStop() {
        // Stop listen to updates.
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(installStateListener);
        }
        super.onStop();
    }

    /**
     * Inner class, so onReceive can call the enclosing activity's fetchRemoteConfig.
     */
    public final class ConnectivityReceiver extends BroadcastReceiver {
        @SuppressLint("UnsafeProtectedBroadcastReceiver")
        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
                // Fetches only when the network is back and no config is loaded. Once an
                // ads-enabled fetch succeeds, later broadcasts do nothing; while Ads_status is
                // false, each broadcast fetches again.
                if (AppUtils.isNetworkAvailable(context) && !AdsConfig.remoteConfigLoaded) {
                    fetchRemoteConfig();
                }
            } catch (NullPointerException e) {
                e.getMessage();
                e.printStackTrace();
            }
        }
    }
}
