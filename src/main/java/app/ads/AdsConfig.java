/*
 * Holds process-wide static ad settings, theme ids and color lists, and runs the ad check done
 * before a user click goes ahead. RemoteConfigListener fills the ad unit ids and click counters
 * once remote settings arrive; until then the ids are empty, so showAdThenClick shows no
 * interstitial. showAdThenClick shows a loaded interstitial and runs the callback once the ad flow
 * ends; otherwise it counts the click, starts at most one interstitial load, and runs the callback
 * at once. The color getters fill their lists on first call and return the same list afterwards.
 */
package app.ads;

import android.app.Activity;

import admanager.AdManager;
import admanager.InterstitialAdCallback;

import app.feedback.AppUtils;

import category.ArtistItem;

import java.util.ArrayList;

import jsn.hdvideoplayer.R;

public final class AdsConfig {
    /**
     * Thirty-two style resources in order, so index i holds theme i + 1; getColorPalette also
     * returns 32 entries.
     */
    public static final int[] themeIds = {R.style.Theme_JsnPlayer_1, R.style.Theme_JsnPlayer_2, R.style.Theme_JsnPlayer_3, R.style.Theme_JsnPlayer_4, R.style.Theme_JsnPlayer_5,
            R.style.Theme_JsnPlayer_6, R.style.Theme_JsnPlayer_7, R.style.Theme_JsnPlayer_8, R.style.Theme_JsnPlayer_9,
            R.style.Theme_JsnPlayer_10, R.style.Theme_JsnPlayer_11, R.style.Theme_JsnPlayer_12, R.style.Theme_JsnPlayer_13, R.style.Theme_JsnPlayer_14, R.style.Theme_JsnPlayer_15, R.style.Theme_JsnPlayer_16, R.style.Theme_JsnPlayer_17, R.style.Theme_JsnPlayer_18, R.style.Theme_JsnPlayer_19, R.style.Theme_JsnPlayer_20, R.style.Theme_JsnPlayer_21, R.style.Theme_JsnPlayer_22, R.style.Theme_JsnPlayer_23, R.style.Theme_JsnPlayer_24, R.style.Theme_JsnPlayer_25, R.style.Theme_JsnPlayer_26, R.style.Theme_JsnPlayer_27, R.style.Theme_JsnPlayer_28, R.style.Theme_JsnPlayer_29, R.style.Theme_JsnPlayer_30, R.style.Theme_JsnPlayer_31, R.style.Theme_JsnPlayer_32};

    /**
     * Ad unit ids, empty until RemoteConfigListener copies them from remote settings, and cleared
     * again when Ads_status is false; an empty interstitialId makes showAdThenClick skip ads
     * entirely.
     */
    public static String appOpenSplashId = "";
    public static String appOpenResumeId = "";
    public static String bannerId = "";
    public static String interstitialId = "";
    public static String nativeAdId = "";
    public static String nativeBannerId = "";
    /**
     * Set by RemoteConfigListener from Direct_Main, and forced to false when ads are disabled
     * remotely.
     */
    public static boolean directMainEnabled = true;
    public static boolean adsEnabled = true;
    /**
     * Incremented on each click that showAdThenClick lets through without showing an ad;
     * RemoteConfigListener overwrites it when settings load.
     */
    public static int adClickCount = 3;
    public static int firstInterClickCount = 1;
    /**
     * The remote setting Ads_Redirect: the package whose Play Store page the splash opens instead
     * of the app.
     */
    public static String redirectPackage = "";
    /**
     * Guards the one-time reset of adClickCount to adClickLimit + 1 in RemoteConfigListener, so
     * later settings loads do not repeat it.
     */
    public static boolean adsCounterInitialized = false;
    /**
     * True only after the Ads_status-enabled branch of RemoteConfigListener finishes; the disabled
     * branch sets it back to false.
     */
    public static boolean remoteConfigLoaded = false;
    public static int adClickLimit = 3;
    /**
     * Where the language screen was opened from: 10 on the first run, which leaves no way back,
     * 11 from the settings.
     */
    public static int languageScreenOrigin = 1;
    /**
     * Set once showAdThenClick starts a load, so later calls without a ready ad do not start
     * another while it stays true.
     */
    public static boolean interstitialRequested = false;
    public static ArrayList<String> colorPalette = new ArrayList<>();
    public static ArrayList<String> accentColors = new ArrayList<>();
    /**
     * Replaced by whatever loadInterstitial returns; showAdThenClick asks it whether an ad is
     * ready before trying to show one.
     */
    public static InterstitialAdState interstitialAd = new InterstitialAdState();

    /**
     * Runs clickAdsCallback after an interstitial when storage permission is held, an interstitial
     * id is set and an ad is loaded; in every other case the click is counted and the callback
     * runs straight away.
     */
    public static void showAdThenClick(Activity activity, ClickAdsCallback clickAdsCallback) {
        if (AppUtils.hasStoragePermissions(activity)) {
            if (!interstitialId.isEmpty()) {
                if (interstitialAd.hasInterstitialAd()) {
                    // The callback is run only from onNextAction, so the user's action waits until
                    // the ad flow has finished.
                    AdManager.getInstance().showInterstitial(activity, interstitialAd, new InterstitialAdCallback(){
                        @Override
                        public void onAdFailedToShow(AdLoadResult adLoadResult) {
                            super.onAdFailedToShow(adLoadResult);
                            // A failure to show is only logged here; the click continues through
                            // onNextAction.
                            adLoadResult.logErrorMessage();
                        }

                        @Override
                        public void onInterstitialShow() {
                            super.onInterstitialShow();
                        }

                        @Override
                        public void onNextAction() {
                            // Only this path checks for a null callback.
                            if (clickAdsCallback != null) {
                                clickAdsCallback.ClickAds();
                            }
                        }
                    });
                } else {
                    // No ad is ready: count the click, request one load if none has been started,
                    // and let the click through without waiting for the load.
                    AdsConfig.adClickCount++;
                    if (!AdsConfig.interstitialRequested) {
                        AdsConfig.interstitialAd = AdManager.getInstance().loadInterstitial(activity, interstitialId);
                        AdsConfig.interstitialRequested = true;
                    }
                    clickAdsCallback.ClickAds();
                }
            } else {
                // No interstitial id is configured, so the click is only counted.
                AdsConfig.adClickCount++;
                clickAdsCallback.ClickAds();
            }
        } else {
            // Without storage permission no ad is attempted; the click is counted and continues.
            AdsConfig.adClickCount++;
            clickAdsCallback.ClickAds();
        }
    }

    /**
     * Each accent is one of the first four palette colors with an alpha byte 1A prepended in
     * #AARRGGBB form, about 10% opacity; for example #DF0A40 becomes #1ADF0A40.
     */
    public static ArrayList<String> getAccentColors() {
        if (accentColors.isEmpty()) {
            accentColors.add("#1ADF0A40");
            accentColors.add("#1A4A148C");
            accentColors.add("#1A00695C");
            accentColors.add("#1A0D47A1");
        }
        return accentColors;
    }

    /**
     * Recreates the list if it was set to null, then fills it once with 32 colors.
     */
    public static ArrayList<String> getColorPalette() {
        if (colorPalette == null) {
            colorPalette = new ArrayList<>();
        }

        if (colorPalette.isEmpty()) {
            colorPalette.add("#DF0A40");
            colorPalette.add("#4A148C");
            colorPalette.add("#00695C");
            colorPalette.add("#0D47A1");
            colorPalette.add("#827717");
            colorPalette.add("#1A237E");
            colorPalette.add("#00838F");
            colorPalette.add("#1B5E20");
            colorPalette.add("#E65100");
            colorPalette.add("#4E342E");
            colorPalette.add("#33691E");
            colorPalette.add("#424242");
            colorPalette.add("#FF6F00");
            colorPalette.add("#283593");
            colorPalette.add("#BF360C");
            colorPalette.add("#1565C0");
            colorPalette.add("#00796B");
            colorPalette.add("#37474F");
            colorPalette.add("#5D4037");
            colorPalette.add("#6A1B9A");
            colorPalette.add("#2E7D32");
            colorPalette.add("#0097A7");
            colorPalette.add("#E91E63");
            colorPalette.add("#558B2F");
            colorPalette.add("#EF6C00");
            colorPalette.add("#B71C1C");
            colorPalette.add("#9E9D24");
            colorPalette.add("#455A64");
            // Unlike its neighbours this entry has eight hex digits, read as #AARRGGBB with a
            // fully opaque alpha.
            colorPalette.add("#FF018786");
            colorPalette.add("#D84315");
            colorPalette.add("#616161");
            colorPalette.add("#512DA8");
        }
        return colorPalette;
    }


    /**
     * Builds a new list on every call, pairing each display name with its drawable; category keys
     * are matched exactly and case-sensitively, so "Trending" would miss the lowercase "trending"
     * case.
     */
    public static ArrayList<ArtistItem> getCategoryItems(String category) {
        ArrayList<ArtistItem> list = new ArrayList<>();
        switch (category) {
            case "Old is Gold":
                list.add(new ArtistItem("Alka Yagnik", R.drawable.alka_yagnik));
                list.add(new ArtistItem("Mohammed Rafi", R.drawable.mohammed_rafi));
                list.add(new ArtistItem("Lata Mangeshkar", R.drawable.lata_mangeshlkar));
                list.add(new ArtistItem("Udit Narayan", R.drawable.udit_naraya));
                list.add(new ArtistItem("Asha Bhosle", R.drawable.asha_bhosle));
                list.add(new ArtistItem("Kumar Sanu", R.drawable.kumar_sanu));
                list.add(new ArtistItem("RD Burman", R.drawable.rd_burman));
                return list;
            case "Standup Comedy":
                list.add(new ArtistItem("Harsh Gujral", R.drawable.harsh_gujral));
                list.add(new ArtistItem("Anubhav Singh Bassi", R.drawable.anubhav_singh_bassi));
                list.add(new ArtistItem("Aditi mittal", R.drawable.aditi_mittal));
                list.add(new ArtistItem("Louis C.K.", R.drawable.louis_ck));
                list.add(new ArtistItem("Abhishek Upmanyu", R.drawable.abhshikh_upmanya));
                list.add(new ArtistItem("Bill Burr", R.drawable.bill_burr));
                list.add(new ArtistItem("Dave Chappelle", R.drawable.dave_chappelle));
                list.add(new ArtistItem("Amy Schumer", R.drawable.amy_schumer));
                return list;
            case "trending":
                list.add(new ArtistItem("AR Rahman", R.drawable.ar_raheman));
                list.add(new ArtistItem("Badshah", R.drawable.badshah));
                list.add(new ArtistItem("Guru Randhawa", R.drawable.guru_randhva));
                list.add(new ArtistItem("Diljit Dosanjh", R.drawable.diljit_dosanjh));
                list.add(new ArtistItem("Shreya Ghosal", R.drawable.shreya_ghosala));
                list.add(new ArtistItem("Sidhu Moose Wala", R.drawable.sidhu_moosewala));
                list.add(new ArtistItem("Lady Gaga", R.drawable.ladygaga));
                list.add(new ArtistItem("Taylor Swift", R.drawable.taylor_swift));
                list.add(new ArtistItem("The Weeknd", R.drawable.the_weeknd));
                list.add(new ArtistItem("Billie Eilish", R.drawable.billie_eilish));
                list.add(new ArtistItem("Dua Lipa", R.drawable.dua_lipa));
                list.add(new ArtistItem("Honey Singh", R.drawable.yo_yo_honey_singh));
                list.add(new ArtistItem("Shawn Mendles", R.drawable.shawn_mendes));
                list.add(new ArtistItem("Selena Gomez", R.drawable.selena_gomez));
                list.add(new ArtistItem("Beyonce Knowles", R.drawable.beyonce_knowles));
                list.add(new ArtistItem("Halsey", R.drawable.halsey));
                list.add(new ArtistItem("Demi Lovato", R.drawable.demi_lovato));
                return list;
            case "Travel Vlogs":
                list.add(new ArtistItem("Devbhoomi", R.drawable.devbhoomi));
                list.add(new ArtistItem("Land of Gods", R.drawable.land_of_god));
                list.add(new ArtistItem("Royal Rajasthan", R.drawable.royal_rajyasthan));
                list.add(new ArtistItem("City of Dreams", R.drawable.city_of_dream));
                list.add(new ArtistItem("Spice Paradise", R.drawable.spice_paradise));
                list.add(new ArtistItem("Jewels of India", R.drawable.jewels_of_india));
                list.add(new ArtistItem("City of Joy", R.drawable.city_of_joy));
                list.add(new ArtistItem("Tea Capital", R.drawable.tea_capital));
                return list;
            case "Mood":
                list.add(new ArtistItem("In Love", R.drawable.love));
                list.add(new ArtistItem("Romantic", R.drawable.romantic));
                list.add(new ArtistItem("Happy", R.drawable.happy));
                list.add(new ArtistItem("Sad", R.drawable.sad));
                list.add(new ArtistItem("Concentration", R.drawable.concentration));
                list.add(new ArtistItem("In Love", R.drawable.love));
                return list;
            // An unknown category yields an empty list rather than null.
            default:
                return list;
        }
    }

    /**
     * Continues the user's action after showAdThenClick has finished any ad handling.
     */
    public interface ClickAdsCallback {
        void ClickAds();
    }

}
