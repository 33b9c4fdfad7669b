/*
 * Launch screen that routes the user to the player, the permission screen, the language picker or
 * a home screen. When online it starts a YouTube data fetch and a Firebase Remote Config fetch,
 * and hands this activity to the fetch's completion and failure listeners. Offline, it calls
 * openNextScreen itself after 2.5 seconds through the main-thread handler. openNextScreen reads
 * the current intent, the storage permission, the saved language flag and the static
 * AdsConfig.directMainEnabled, so a config value loaded earlier in the process can change where
 * the user lands. onNewIntent runs the same routing again for a new intent.
 */
package jsn.hdvideoplayer.activities;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import app.ads.AdsConfig;
import app.feedback.AppUtils;
import app.feedback.PreferenceHelper;

import listeners.SplashConfigCompleteListener;
import listeners.SplashConfigFailureListener;

import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.languages.BaseLanguageActivity;
import jsn.hdvideoplayer.languages.LanguageSelectActivity;
import jsn.hdvideoplayer.player.PlayerActivity;

public class SplashActivity extends BaseLanguageActivity {
    public TextView containsAdsLabel;
    public LinearLayout bottomLayout;
    /**
     * Milliseconds before openNextScreen runs on the offline path; it stays 0 when online, where
     * this class posts nothing to the handler.
     */
    public int delay = 0;
    public final Handler handler = new Handler();
    public FirebaseRemoteConfig remoteConfig;
    public static final int startupFlag = 0;
    /**
     * Created in onCreate before any path can reach openNextScreen, which reads the language flag
     * through it.
     */
    public PreferenceHelper preferenceHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        preferenceHelper = new PreferenceHelper(this);

        // Firebase is initialized here, before FirebaseRemoteConfig.getInstance is called below.
        FirebaseApp.initializeApp(this);

        AppUtils.setStatusBarColor(this,Color.WHITE, true);

        containsAdsLabel = findViewById(R.id.tv_contain_ads);

        bottomLayout =  findViewById(R.id.ll_bottom);

        if (AppUtils.isNetworkAvailable(this)) {
            // SplashCallback ignores the result, so nothing on this screen waits for this fetch.
            AppUtils.fetchYoutubeData(this, new SplashCallback());
            /* Load and activate remote config */
            runOnUiThread(() -> {
                // onCreate already runs on the UI thread, so runOnUiThread runs this block at once
                // instead of queuing it.
                remoteConfig = FirebaseRemoteConfig.getInstance();

                // A minimum fetch interval of 0 makes every fetchAndActivate go to the server
                // instead of reusing a recent fetch.
                FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(0L).build();

                remoteConfig.ensureInitialized();
                remoteConfig.setConfigSettingsAsync(settings);


                // The completion listener is scoped to the activity, so the Tasks API drops it
                // once the activity stops; the failure listener has no such scope and can still
                // fire afterwards.
                remoteConfig.fetchAndActivate().addOnCompleteListener(SplashActivity.this, new SplashConfigCompleteListener(SplashActivity.this))
                        .addOnFailureListener(new SplashConfigFailureListener(SplashActivity.this));
            });

        } else {
            /* No internet: open the next screen after a short delay */
            delay = 2500;
            // The ads label is hidden only on the offline path.
            containsAdsLabel.setVisibility(View.INVISIBLE);
            // handler is bound to the main thread's looper, on which the activity is created.
            // openNextScreen therefore runs on the UI thread 2500 ms later, unless destroyed before.
            handler.postDelayed(() -> openNextScreen(SplashActivity.this), delay);
        }
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // finishAffinity closes the activities of this task, then System.exit ends the
                // process, so back on the splash leaves the app entirely.
                finishAffinity();
                System.exit(0);
            }
        };
        // The dispatcher removes the callback when this activity, its owner, is destroyed.
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * A tapped push notification reuses the splash left at the bottom of the task (SINGLE_TOP |
     * CLEAR_TOP), so its intent is routed on from here.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, because openNextScreen reads getIntent for the action and
        // data rather than the intent passed in here.
        setIntent(intent);
        openNextScreen(this);
    }

    @Override
    public final void onResume() {
        super.onResume();

    }

    @Override
    public final void onPause() {
        super.onPause();


    }

    @Override
    public final void onStop() {
        super.onStop();


    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A null token matches everything, so every pending runnable on this handler is dropped.
        handler.removeCallbacksAndMessages(null);

    }


    /* Open the next screen based on app state */
    public static void openNextScreen(SplashActivity activity) {

        // There are three routes. A VIEW intent tries to play its data URI directly, while any
        // other action and a null action both go through the same permission, language and
        // directMainEnabled checks. Example: a launcher start with permission granted, a saved
        // language and directMainEnabled false opens StartActivity.
        String action = activity.getIntent().getAction();


        if (action != null) {

            // The action is compared ignoring case.
            if (action.equalsIgnoreCase(Intent.ACTION_VIEW)) {
                try {
                    if (AppUtils.hasStoragePermissions(activity)) {

                        Uri uri = activity.getIntent().getData();

                        Intent i = new Intent(activity, PlayerActivity.class);

                        // With no data URI, uri.toString throws a NullPointerException, which the
                        // catch below turns into the ordinary routing.
                        i.putExtra("play_direct", uri.toString());

                        i.putExtra("selected_video", uri.toString());

                        i.putExtra("is_direct_player", true);

                        activity.startActivity(i);
                    }
                    else {
                        Intent i = new Intent(activity, PermissionActivity.class);

                        activity.startActivity(i);

                    }

                } catch (Exception e) {

                    // This is the same routing as a launch with no VIEW action, used when direct
                    // playback could not be set up.
                    if (AppUtils.hasStoragePermissions(activity)) {
                        /* If language is already selected */
                        if (activity.preferenceHelper.isLanguageSelected(AppUtils.languageSelectedKey)) {
                            /* Start main activity based on ad config */
                            if (AdsConfig.directMainEnabled) {
                                Intent i = new Intent(activity, AllVideosActivity.class);

                                activity.startActivity(i);

                            } else {
                                Intent i = new Intent(activity, StartActivity.class);

                                activity.startActivity(i);
                            }
                        }
                        else {
                            /* If language not selected */
                            activity.preferenceHelper.saveData(AppUtils.languageKey, "en");
                            // Before the language screen opens, "en" is stored as the default
                            // language and the static languageScreenOrigin is set to 10.
                            AdsConfig.languageScreenOrigin = 10;

                            Intent i = new Intent(activity, LanguageSelectActivity.class);

                            activity.startActivity(i);

                        }
                    } else {
                        Intent i = new Intent(activity, PermissionActivity.class);

                        activity.startActivity(i);

                    }

                }

                // Only the VIEW branch finishes the splash; the other branches start the next
                // screen and leave the splash in the task beneath it.
                activity.finish();
            }
            else {
                // Actions other than VIEW, such as a launcher start, get the same checks as an
                // intent with no action.
                if (AppUtils.hasStoragePermissions(activity)) {
                    /* If language is already selected */
                    if (activity.preferenceHelper.isLanguageSelected(AppUtils.languageSelectedKey)) {
                        /* Start main activity based on ad config */
                        if (AdsConfig.directMainEnabled) {
                            Intent i = new Intent(activity, AllVideosActivity.class);

                            activity.startActivity(i);

                        } else {
                            Intent i = new Intent(activity, StartActivity.class);

                            activity.startActivity(i);
                        }
                    }
                    else {
                        /* If language not selected */
                        activity.preferenceHelper.saveData(AppUtils.languageKey, "en");
                        AdsConfig.languageScreenOrigin = 10;

                        Intent i = new Intent(activity, LanguageSelectActivity.class);

                        activity.startActivity(i);

                    }
                } else {
                    Intent i = new Intent(activity, PermissionActivity.class);

                    activity.startActivity(i);

                }
            }
        }
        else {

            if (AppUtils.hasStoragePermissions(activity)) {
                /* If language is already selected */
                if (activity.preferenceHelper.isLanguageSelected(AppUtils.languageSelectedKey)) {
                    /* Start main activity based on ad config */
                    if (AdsConfig.directMainEnabled) {
                        Intent i = new Intent(activity, AllVideosActivity.class);

                        activity.startActivity(i);

                    } else {
                        Intent i = new Intent(activity, StartActivity.class);

                        activity.startActivity(i);
                    }
                }
                else {
                    /* If language not selected */
                    activity.preferenceHelper.saveData(AppUtils.languageKey, "en");
                    AdsConfig.languageScreenOrigin = 10;

                    Intent i = new Intent(activity, LanguageSelectActivity.class);

                    activity.startActivity(i);

                }
            } else {
                // Without storage permission, the permission screen comes first, ahead of the
                // language and home choices.
                Intent i = new Intent(activity, PermissionActivity.class);

                activity.startActivity(i);

            }
        }



    }

}
