/*
 * Runs the app's main screen: a sliding music panel wrapped around a three-page ViewPager (video
 * at 0, music at 1, trending at 2), a flowing side drawer and a bottom banner slot. onCreate
 * checks for the external-storage write permission first. With the permission and a connection, it
 * builds the pager and fetches the ad settings. Offline, it shows a dialog and registers
 * NetworkChangeReceiver, which does that same work once a connection appears. Ad settings live in
 * static AdConfig fields that outlive this activity, so later instances skip the fetch and only
 * reattach the banner in onResume.
 */
package com.music.activity;

import a3.m_2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import ads.AdConfig;
import ads.AdPreferences;

import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.music.service.MusicPlayerRemote;
import com.mxn.soul.flowingdrawer_core.FlowingDrawer;
import com.mxn.soul.flowingdrawer_core.FlowingMenuLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import insets.WindowInsetsListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.Utils.ExitActivity;
import jsn.hdvideoplayer.Utils.ViewPagerAdapter;

import listeners.ConnectClickListener;
import listeners.PermissionAllowClickListener;

import loader.SongLoader;

import org.json.JSONException;
import org.json.JSONObject;

import ui.PanelLayoutRunnable;

import util.RateDialog;
import util.StringDecoder;

import z2.o_2;
import z2.p_2;
import z2.t_2;

import z7.f_2;
import z7.j_2;

@SuppressWarnings({"BooleanMethodIsAlwaysInverted", "unused"})
public class MainActivity extends AbsSlidingMusicPanelActivity {
    public static final int APP_UPDATE_REQ_CODE = 0;
    // Set only on the offline path of onCreate, and cleared by the receiver after it unregisters
    // itself, so onDestroy can tell whether cleanup is still due.
    public NetworkChangeReceiver networkReceiver;
    // Like viewPager and the tab views, this is assigned only in setupViewPager, so it stays null
    // while the no-internet dialog is up.
    public FlowingDrawer drawer;
    public ViewPager viewPager;
    public LinearLayout musicTab, trendingTab, videoTab;
    public TextView titleView;
    public final int[] offsets = {0, 0, 0, 0};
    // Built only when onCreate finds no connection; NetworkChangeReceiver dismisses it.
    public Dialog noInternetDialog;
    // Looked up in onCreate and used as the view that onPanelReady and onNewIntent post their work
    // to.
    public ConstraintLayout rootLayout;
    public FrameLayout layerContainer;
    // Builds an a3.k_2 from the decoded string and two callbacks: one parses the reply as JSON,
    // and the error one does nothing. The request is passed to the object from m_2.a. Results land
    // only in static AdConfig fields, plus a one-time showBannerAd call.
    public void fetchAdConfig(final Activity activity) {
        o_2 queue = m_2.a(activity);
        // Starts as the raw string, so if StringDecoder.decode throws, the undecoded value is what
        // the request gets.
        String decoded = "53CF096A7892548C91F90E35C99C5044A4C8F7A55C22CC951F2A2AB747C5E91B";
        try {
            decoded = StringDecoder.decode("53CF096A7892548C91F90E35C99C5044A4C8F7A55C22CC951F2A2AB747C5E91B");
        } catch (Exception e) {
            e.printStackTrace();
        }
        a3.k_2 jsonArrayRequest = new a3.k_2(1, decoded,
                new p_2.b_2() {
                    @Override
                    public void a(Object result) {
                        // Only JSONException is caught below, and keys are read in order. A reply
                        // that has ads_status and ads_second but no data object therefore updates
                        // adIntervalSeconds, changes no IDs and leaves adConfigLoaded false, so
                        // the next onCreate fetches again.
                        String response = (String) result;
                        try {
                            JSONObject obj = new JSONObject(response);
                            String ads_status = obj.getString("ads_status");
                            AdConfig.adIntervalSeconds = obj.getInt("ads_second");
                            JSONObject dataObj = obj.getJSONObject("data");

                            // The comparison is exact and case-sensitive. Any other value, "On"
                            // included, takes the else branch, which overwrites all eight IDs with
                            // fixed literals.
                            if (ads_status.equals("on")) {
                                // Every key is optional, and an empty value keeps the current ID.
                                // For example, data {"google_banner":"","google_native":"n1"}
                                // changes nativeAdId only and leaves bannerAdId as it was.
                                if (dataObj.has("google_banner")) {
                                    String temp = dataObj.getString("google_banner");
                                    if(!temp.equals("")) AdConfig.bannerAdId = temp;
                                }
                                if (dataObj.has("google_interstitial")) {
                                    String temp = dataObj.getString("google_interstitial");
                                    if(!temp.equals(""))AdConfig.interstitialAdId = temp;
                                }
                                if (dataObj.has("google_native")) {
                                    String temp = dataObj.getString("google_native");
                                    if(!temp.equals("")) AdConfig.nativeAdId = temp;
                                }
                                if (dataObj.has("google_interstitial_splash")) {
                                    String temp = dataObj.getString("google_interstitial_splash");
                                    if(!temp.equals("")) AdConfig.splashInterstitialAdId = temp;
                                }
                                if (dataObj.has("google_native_banner")) {
                                    String temp = dataObj.getString("google_native_banner");
                                    if(!temp.equals("")) AdConfig.nativeBannerAdId = temp;
                                }

                                if (dataObj.has("google_app_open")) {
                                    String temp = dataObj.getString("google_app_open");
                                    if(!temp.equals("")) AdConfig.appOpenAdId = temp;
                                }

                                if (dataObj.has("google_interstitial_back")) {
                                    String temp = dataObj.getString("google_interstitial_back");
                                    if(!temp.equals("")) AdConfig.backInterstitialAdId = temp;
                                }

                                // Like the keys above, this one is matched literally against the
                                // reply, so its spelling must stay the same as the server's.
                                if (dataObj.has("google_mediam_rectengle")) {
                                    String temp = dataObj.getString("google_mediam_rectengle");
                                    if(!temp.equals("")) AdConfig.mediumRectangleAdId = temp;
                                }
                            }else {
                                AdConfig.nativeAdId = "YOUR_NATIVE_AD_UNIT_ID";
                                AdConfig.nativeBannerAdId = "YOUR_NATIVE_BANNER_AD_UNIT_ID";
                                AdConfig.interstitialAdId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
                                AdConfig.backInterstitialAdId = "YOUR_BACK_INTERSTITIAL_AD_UNIT_ID";
                                AdConfig.splashInterstitialAdId = "YOUR_SPLASH_INTERSTITIAL_AD_UNIT_ID";
                                AdConfig.bannerAdId = "YOUR_BANNER_AD_UNIT_ID";
                                AdConfig.mediumRectangleAdId = "YOUR_MEDIUM_RECTANGLE_AD_UNIT_ID";
                                AdConfig.appOpenAdId = "YOUR_APP_OPEN_AD_UNIT_ID";
                            }

                            // Only the first successful parse shows the banner from here. Setting
                            // the flag afterwards makes later parses skip it, and onResume takes
                            // over showing it on later resumes.
                            if (!AdConfig.adConfigLoaded) {
                                showBannerAd();
                            }
                            AdConfig.adConfigLoaded = true;
                        } catch (JSONException e) {
                        }
                    }
                }, new p_2.a_2() {
            @Override
            public void a(t_2 error) {
            }
        }) {
            // Returns a new map of five entries on each call. pkg_name is read at runtime, so it
            // follows the installed package name.
            @Override
            public Map<String, String> i() {
                Map<String, String> params = new HashMap<>();
                params.put("appkey", "YOUR_APP_KEY");
                params.put("os", "android");
                params.put("ver", "7.6");
                params.put("pkg_name", getPackageName());
                params.put("device", "htc");
                return params;
            }
        };
        // Passes the request on, then calls a() on the object in the e field, cast to a3.e_2.
        queue.a(jsonArrayRequest);
        ((a3.e_2) queue.e).a();
    }

    // Turns a view intent's data URI into songs and opens them with MusicPlayerRemote, starting at
    // position 0. Search, playlist, album and artist requests are only marked handled. A handled
    // intent is replaced by an empty one. After that, setupViewPager's getIntent() lookup of
    // currentViewpahger falls back to its default of 1.
    public final void handleIncomingIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        Uri uri = intent.getData();
        final String mimeType = intent.getType();
        boolean handled = false;

        if (uri != null && uri.toString().length() > 0) {
            List mfiles = null;
            // With no MusicPlayerRemote.context, nothing is resolved or played, yet the URI still
            // counts as handled below.
            if (MusicPlayerRemote.context != null) {
                if (uri.getScheme() != null && uri.getAuthority() != null && uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                    String uripath = null;
                    if (uri.getAuthority().equals("com.android.providers.media.documents")) {
                        String id1 = DocumentsContract.getDocumentId(uri);
                        String[] ar1 = id1.split(":");
                         uripath = ar1[1];
                    } else if (uri.getAuthority().equals("media")) {
                        uripath = uri.getLastPathSegment();
                    }
                    if (uripath != null) {
                        // Looks songs up by that _ID. The result may be an empty list, which is
                        // not null and so skips the file-path fallback below.
                        mfiles = SongLoader.getSongs(SongLoader.makeSongCursor(MusicPlayerRemote.context, MediaStore.Audio.AudioColumns._ID + "=?", new String[]{uripath}));
                    }
                }

                // The path-based fallback runs only when no ID query ran at all: a non-content
                // scheme, another authority, or a null ID.
                if (mfiles == null) {
                    File file = null;
                    // An external-storage document path such as "/document/primary:Music/a.mp3" is
                    // split at its first colon only. That gives "Music/a.mp3", which is resolved
                    // under the external storage directory.
                    if (uri.getAuthority() != null && uri.getAuthority().equals("com.android.externalstorage.documents")) {
                        String path = uri.getPath();
                        String[] split = path.split(":", 2);
                         file = new File(Environment.getExternalStorageDirectory(), split[1]);
                    }

                    if (file == null) {
                        // Resolve the file path through the media "_data" column
                        String filePath = null;
                        Cursor cursor = null;
                        try {
                            cursor = MusicPlayerRemote.context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
                            if (cursor != null && cursor.moveToFirst()) {
                                filePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                            }
                        } catch (Exception ignored) {
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }

                        if (filePath != null) {
                            file = new File(filePath);
                        }
                    }

                    if (file == null && uri.getPath() != null) {
                         file = new File(uri.getPath());
                    }
                    if (file != null) {
                        // Matches by the DATA column, so the absolute path must equal the stored
                        // path exactly.
                        mfiles = SongLoader.getSongs(SongLoader.makeSongCursor(MusicPlayerRemote.context, MediaStore.Audio.AudioColumns.DATA + "=?", new String[]{file.getAbsolutePath()}));
                    }
                }
                // A null or empty result leaves the current queue untouched.
                if (mfiles != null && !mfiles.isEmpty()) {
                    MusicPlayerRemote.openQueue(mfiles, 0, true);
                }
            }
            // Set once any non-empty data URI has been seen, whether or not a song was found.
            handled = true;
        } else if (intent.getAction() != null && intent.getAction().equals(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH)) {
            handled = true;
        } else if (MediaStore.Audio.Playlists.CONTENT_TYPE.equals(mimeType)) {
            handled = true;
        } else if (MediaStore.Audio.Albums.CONTENT_TYPE.equals(mimeType)) {
            handled = true;
        } else if (MediaStore.Audio.Artists.CONTENT_TYPE.equals(mimeType)) {
            handled = true;
        }
        if (handled) {
            // Keeps the same intent from being acted on again through getIntent().
            setIntent(new Intent());
        }
    }

    // The AdView lives in static AdConfig and outlives this activity. bannerLoaded changes only in
    // the listener callbacks, so until a load succeeds, each call builds and requests a fresh
    // view in place of the last one.
    public final void showBannerAd() {
        // The banner slot in this activity's layout; both branches add the shared AdView here.
        RelativeLayout adContainer = findViewById(R.id.relative_bottom);
        if (!AdConfig.bannerLoaded) {
            // A view can have only one parent, and addView throws IllegalStateException otherwise.
            // A banner left in an earlier activity's layout must be detached first.
            if (AdConfig.bannerAdView != null && AdConfig.bannerAdView.getParent() != null) {
                ((ViewGroup) AdConfig.bannerAdView.getParent()).removeView(AdConfig.bannerAdView);
            }
            AdConfig.bannerAdView = new AdView(this);
            AdConfig.bannerAdView.setAdUnitId(AdConfig.bannerAdId);
            z7.e_2.a_2 builder = new z7.e_2.a_2();
            final z7.e_2 adRequest = new z7.e_2(builder);
            AdConfig.bannerAdView.setAdSize(f_2.h);
            adContainer.addView(AdConfig.bannerAdView);
            AdConfig.bannerAdView.a(adRequest);
            AdConfig.bannerAdView.setAdListener(new z7.b_2() {
                @Override
                public void c(j_2 loadAdError) {
                    // Keeping the flag false makes the next showBannerAd call build a replacement
                    // view.
                    AdConfig.bannerLoaded = false;
                }

                @Override
                public void f() {
                    // From now on, showBannerAd only moves this same view between containers.
                    AdConfig.bannerLoaded = true;
                }

                @Override
                public void b() {
                }

                @Override
                public void g() {
                }

                @Override
                public void N() {
                }
            });
        } else {
            ViewGroup vg1 = null;
            if (AdConfig.bannerAdView != null) {
                // AdView is itself a ViewGroup, so the cast only changes the static type.
                vg1 = (ViewGroup) AdConfig.bannerAdView;
                if (vg1.getParent() != null) {
                    ((ViewGroup) AdConfig.bannerAdView.getParent()).removeView(AdConfig.bannerAdView);
                }
                // Reattaches the loaded banner, which moves it out of whichever activity's
                // container held it before.
                adContainer.addView(AdConfig.bannerAdView);
            }
        }
    }

    // Click handler for the drawer items. It collapses an expanded panel first, then maps items to
    // pages: equalizer to 1, video player to 0, more apps to 2. Home changes nothing. An unknown
    // view ID returns before drawer.o(true) is reached, so only the listed items get that call.
    public void clickManger(View view) {
        if (getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            collapsePanel();
        }
        switch (view.getId()) {
            case R.id.linear_equalizer:
                viewPager.setCurrentItem(1);
                break;

            case R.id.linear_video_player:
                viewPager.setCurrentItem(0);
                break;

            case R.id.linear_homes:
                break;

            case R.id.linear_privacy_policy:
                // Offline, this item does nothing at all, while share and rate show a toast.
                if (isNetworkAvailable(MainActivity.this)) {
                    Uri address = Uri.parse("https://policy.example/privacy");
                    Intent openlink = new Intent(Intent.ACTION_VIEW, address);
                    startActivity(openlink);
                }
                break;

            case R.id.linear_app_share:
                if (isNetworkAvailable(MainActivity.this)) {
                    Intent i1 = new Intent();
                    i1.setAction(Intent.ACTION_SEND);
                    i1.putExtra(Intent.EXTRA_TEXT, "Video player was designed to bring better experience to user when they listen to music and video, using this app : https://play.google.com/store/apps/details?id=jsn.hdvideoplayer");
                    i1.setType("text/plain");
                    startActivity(i1);
                } else {
                    Toast.makeText(this, "Please Connect The Internet", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.linear_more_apps:
                viewPager.setCurrentItem(2);

                break;

            case R.id.linear_app_rate:
                if (isNetworkAvailable(MainActivity.this)) {
                    SharedPreferences pref = getSharedPreferences("RatingApps", MODE_PRIVATE);
                    // Defaults to false, so the rating dialog keeps appearing until something
                    // stores true under RateAllow.
                    Boolean first = pref.getBoolean("RateAllow", false);
                    if (!first) {
                        RateDialog cdd = new RateDialog(MainActivity.this);
                        cdd.show();
                    } else {
                        Toast toast = Toast.makeText(MainActivity.this, "Give Already Your Contribution", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } else {
                    Toast toast = Toast.makeText(MainActivity.this, "Please Connect The Internet", Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;

            default:
                return;
        }
        drawer.o(true);
    }

    // There are three outcomes. An expanded panel collapses. If enough seconds have passed since
    // the stored "mytime", an interstitial loads behind a blocking dialog. Otherwise ExitActivity
    // starts at once.
    @Override
    public void onBackPressed() {
        if (getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            collapsePanel();
        } else {
            AdPreferences appPrefs = new AdPreferences(MainActivity.this);
            // Worked case: stored mytime 1000, now 1045 and adIntervalSeconds 30 give a difference
            // of 45. That is at least 30, so the ad path runs. At now 1020, the difference of 20
            // goes straight to ExitActivity.
            int currentTime = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
            long timeDiff = currentTime - appPrefs.getValue("mytime");
            if (timeDiff >= AdConfig.adIntervalSeconds) {
                // Not cancelable, so the user waits until one of the two load callbacks dismisses
                // it.
                Dialog dialog = new Dialog(this);
                final View nativeLayout = LayoutInflater.from(this).inflate(R.layout.dialog_ad, null);
                dialog.setContentView(nativeLayout);
                dialog.setCancelable(false);
                dialog.show();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                z7.e_2.a_2 builder = new z7.e_2.a_2();
                final z7.e_2 adRequest = new z7.e_2(builder);

                h8.a_2.a(this, AdConfig.backInterstitialAdId, adRequest,
                        new h8.b_2() {
                            @Override
                            public void b(Object loaded) {
                                h8.a_2 interstitialAd = (h8.a_2) loaded;
                                dialog.dismiss();
                                // The ad is shown only when the activity's lifecycle state is
                                // STARTED or later. A load that finishes after the screen went to
                                // the background is therefore not displayed, though the callback
                                // below is still attached.
                                if (MainActivity.this.q.b_4.compareTo(Lifecycle.State.STARTED) >= 0) {
                                    AdConfig.interstitialShown = true;
                                    interstitialAd.d(MainActivity.this);
                                }
                                // Inside this anonymous class, this refers to the h8.b_2 callback
                                // object, not the activity.
                                interstitialAd.b(new ExitAdCallback(this));
                            }
                            @Override
                            public void a(j_2 loadAdError) {
                                // On a failed load, the user still reaches ExitActivity, just
                                // without an ad.
                                dialog.dismiss();
                                AdConfig.interstitialShown = false;
                                startActivity(new Intent(MainActivity.this, ExitActivity.class));
                            }
                        });
            } else startActivity(new Intent(this, ExitActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View decorView = getWindow().getDecorView();
        // Attaches WindowInsetsListener to the decor view before any layout lookups below.
        s0.p_2.c_2.d(decorView, new WindowInsetsListener(this));

        rootLayout = findViewById(R.id.appRoot);
        layerContainer = findViewById(R.id.layer_container);
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation_view);
        // This permission check gates everything else in onCreate. Without it, only the permission
        // dialog is built: no pager, no ad fetch and no receiver.
        boolean hasPermission = (getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED);
        if (hasPermission) {
            d5.b_2 updateChecker = new d5.b_2(this);
            updateChecker.b = new d5.b_2.a_2() {
            };
            // Runs whenever the permission is held, before connectivity is checked.
            new d5.e_2(updateChecker.a, Boolean.TRUE, 1, null, new d5.a_2(updateChecker)).execute();
            if (isNetworkAvailable(MainActivity.this)) {
                setupViewPager();
                // The static flag survives activity recreation, so a new instance reuses the
                // settings already fetched.
                if (!AdConfig.adConfigLoaded) {
                    fetchAdConfig(MainActivity.this);
                }
            } else {

                noInternetDialog = new Dialog(MainActivity.this);
                @SuppressLint("InflateParams")
                View nativeLayout2 = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_intrenet, null);
                noInternetDialog.setContentView(nativeLayout2);
                noInternetDialog.setCancelable(false);

                // The receiver is registered only while still offline. A failure to register is
                // swallowed, and networkReceiver keeps its value.
                if (!isNetworkAvailable(MainActivity.this)) {
                    try {
                        networkReceiver = new NetworkChangeReceiver();
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
                        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                        registerReceiver(networkReceiver, intentFilter);
                    } catch (Exception ignored) {
                    }
                }
                TextView textView = noInternetDialog.findViewById(R.id.txt_coonect);
                textView.setOnClickListener(new ConnectClickListener(this, this));

                // The dialog is shown only if the connection is still down after the receiver
                // setup.
                if (!isNetworkAvailable(MainActivity.this)) {
                    noInternetDialog.show();
                }
                // Clears the dialog window's default background so only the inflated layout is
                // visible.
                noInternetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        } else {
            // Builds the permission dialog with the inflated layout and hands it to
            // PermissionAllowClickListener on the allow image.
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.a.f = false;

            LayoutInflater layoutInflater1 = getLayoutInflater();
            @SuppressLint("InflateParams")
            View nativeLayout3 = layoutInflater1.inflate(R.layout.dialog_permission, null);
            ImageView imageViwe_allow = nativeLayout3.findViewById(R.id.imageViwe_allow);
            dialogBuilder.a.j = nativeLayout3;
            AlertDialog alertDialog = dialogBuilder.a();
            imageViwe_allow.setOnClickListener(new PermissionAllowClickListener(MainActivity.this, alertDialog));
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
        }
    }

    @Override
    public void onPanelReady() {
        super.onPanelReady();
        // The null check skips the post if onCreate has not yet looked up rootLayout.
        if (rootLayout != null) {
            // Posting runs the runnable on the UI thread after the current message finishes,
            // rather than in the middle of this callback.
            rootLayout.post(new PanelLayoutRunnable(this));
        }
    }

    @Override
    public View createMainView() {
        // The inflated layout's frame_viwe receives the pager layout, wrapped by
        // wrapSlidingMusicPanel.
        View view = getLayoutInflater().inflate(R.layout.activity_layout23, null);
        ViewGroup mainView = view.findViewById(R.id.frame_viwe);
        mainView.addView(wrapSlidingMusicPanel(R.layout.include_viewpager));
        return view;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // super.onNewIntent does not replace getIntent(), so the new intent reaches
        // handleIncomingIntent only as this argument, after pending UI work.
        rootLayout.post(() -> handleIncomingIntent(intent));
    }


    // Unregisters itself once the network is back, so setupViewPager and the dialog dismissal run
    // once.
    public class NetworkChangeReceiver extends BroadcastReceiver {
        public boolean isFirstEvent = true;

        @Override
        public void onReceive(final Context context, final Intent intent) {

            if (isFirstEvent) {
                isFirstEvent = false;
            }
            // Both radios are checked for availability, and then isNetworkAvailable must confirm
            // an actual connection before anything changes.
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileData = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // Devices without a radio of one kind report null for it
            if (((wifi != null && wifi.isAvailable()) || (mobileData != null && mobileData.isAvailable()))) {
                if (isNetworkAvailable(context)) {
                    // Order matters here: dismiss, unregister, then null the field so onDestroy
                    // does not unregister again. Only after that do the ad fetch and pager setup
                    // run.
                    noInternetDialog.dismiss();
                    MainActivity.this.unregisterReceiver(this);
                    networkReceiver = null;
                    if (!AdConfig.adConfigLoaded) {
                        MainActivity.this.fetchAdConfig(MainActivity.this);
                    }
                    MainActivity.this.setupViewPager();

                }
            }
        }
    }

    // The flags are tested in order music, video, trending, and the first true one wins. All false
    // leaves the icons and colors unchanged. Array slots 0, 1 and 2 are music, video and trending,
    // while pager pages 0 and 1 are video and music.
    public void highlightTab(boolean musicSee, boolean videoSee, boolean trandingSee) {
        final ImageView[] imageViews = new ImageView[3];
        imageViews[0] = findViewById(R.id.i_music);
        imageViews[1] = findViewById(R.id.i_video);
        imageViews[2] = findViewById(R.id.i_trending);

        final TextView[] textViews = new TextView[3];
        textViews[0] = findViewById(R.id.t_music);
        textViews[1] = findViewById(R.id.t_video);
        textViews[2] = findViewById(R.id.t_trending);

        if (musicSee) {
            imageViews[0].setImageResource(R.drawable.music_press);
            imageViews[1].setImageResource(R.drawable.video);
            imageViews[2].setImageResource(R.drawable.tranding);
            textViews[0].setTextColor(getResources().getColor(R.color.colorHower));
            textViews[1].setTextColor(getResources().getColor(R.color.m_txt_color));
            textViews[2].setTextColor(getResources().getColor(R.color.m_txt_color));
        } else if (videoSee) {
            imageViews[0].setImageResource(R.drawable.music);
            imageViews[1].setImageResource(R.drawable.video_press);
            imageViews[2].setImageResource(R.drawable.tranding);
            textViews[0].setTextColor(getResources().getColor(R.color.m_txt_color));
            textViews[1].setTextColor(getResources().getColor(R.color.colorHower));
            textViews[2].setTextColor(getResources().getColor(R.color.m_txt_color));
        } else if (trandingSee) {
            imageViews[0].setImageResource(R.drawable.music);
            imageViews[1].setImageResource(R.drawable.video);
            imageViews[2].setImageResource(R.drawable.tranding_press);
            textViews[0].setTextColor(getResources().getColor(R.color.m_txt_color));
            textViews[1].setTextColor(getResources().getColor(R.color.m_txt_color));
            textViews[2].setTextColor(getResources().getColor(R.color.colorHower));
        }

    }

    public void setupViewPager() {
        // A missing extra defaults to page 1, music. Only that case resets playInQue in the
        // panalView preferences.
        int currentViewpahger = getIntent().getIntExtra("currentViewpahger", 1);
        if (currentViewpahger == 1) {
            SharedPreferences sh = getSharedPreferences("panalView", MODE_PRIVATE);
            SharedPreferences.Editor editor = sh.edit();
            editor.putBoolean("playInQue", false);
            editor.commit();
            editor.apply();
        }

        drawer = findViewById(R.id.drawerlayout);
        FlowingMenuLayout menuLayout = findViewById(R.id.menulayout);
        titleView = findViewById(R.id.edit_text);
        viewPager = findViewById(R.id.view_pager);
        trendingTab = findViewById(R.id.linear_trnding);
        videoTab = findViewById(R.id.linear_video);
        musicTab = findViewById(R.id.linear_music);
        ImageView mDrawer = findViewById(R.id.img_drawer);
        ViewPagerAdapter adapter = new ViewPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // There are three pages, so a limit of 3 keeps every page's fragment alive while moving
        // between them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(currentViewpahger);

        // The r override maps a page index to the title, the tab highlight, the bottom bar and
        // AdConfig.panelHidden. Only the music page can show the bar, and only when there is a
        // current song with non-empty data.
        viewPager.b(new ViewPager.OnPageChangeListener() {
            @Override
            public void r(int i) {
                if (i == 1) {
                    if (MusicPlayerRemote.getCurrentSong() != null && !MusicPlayerRemote.getCurrentSong().data.equals("")) {
                        String path = MusicPlayerRemote.getCurrentSong().data;
                        AdConfig.panelHidden = false;
                        hideBottomBar(false);
                    } else {
                        AdConfig.panelHidden = true;
                        hideBottomBar(true);
                    }
                    titleView.setText("Music");
                    highlightTab(true, false, false);
                } else if (i == 0) {
                    hideBottomBar(true);
                    AdConfig.panelHidden = true;
                    titleView.setText("Video");
                    highlightTab(false, true, false);
                } else if (i == 2) {
                    hideBottomBar(true);
                    AdConfig.panelHidden = true;
                    titleView.setText("Trending");
                    highlightTab(false, false, true);
                }
            }

            @Override
            public void d(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
        });

        // Each tab sets page, title and highlight directly, so the screen updates even if the page
        // was already current.
        musicTab.setOnClickListener(view -> {
            viewPager.setCurrentItem(1);
            titleView.setText("Music");
            highlightTab(true, false, false);
        });

        videoTab.setOnClickListener(view -> {
            viewPager.setCurrentItem(0);
            titleView.setText("Video");
            highlightTab(false, true, false);
        });

        trendingTab.setOnClickListener(view -> {
            viewPager.setCurrentItem(2);
            titleView.setText("Trending");
            highlightTab(false, false, true);
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager plugged = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        @SuppressLint("MissingPermission") NetworkInfo info = plugged.getActiveNetworkInfo();
        // With no active network, info is null and the result is false.
        return (info != null && info.isConnected());
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's home button follows the same collapse, ad or exit path as the back
                // key.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first run, the config reply usually arrives after onResume, which is why
        // fetchAdConfig shows the banner itself that one time.
        if (AdConfig.adConfigLoaded) {
            showBannerAd();
        }
    }

    @Override
    public void onDestroy() {
        // A registration that failed in onCreate leaves nothing to unregister.
        if (networkReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered, and the catch absorbs it.
                unregisterReceiver(networkReceiver);
            } catch (Exception ignored) {
            }
        }
        super.onDestroy();
    }

}
