/*
 * Lets the user pick an app language from the country list, stores the chosen code, and then moves
 * on to the next screen. onCreate fills two lists from AppUtils.getCountries(). langList feeds the
 * adapter, while list is what getSelectedPos searches and what the save button reads, so both must
 * keep the same order for myPos to point at the same country. The adapter callback updates myPos
 * on each tap. Save writes that item's code, marks the choice as made, applies the locale, and
 * then opens PermissionActivity, AllVideosActivity or StartActivity, sometimes after an
 * interstitial ad. A native ad loads into the top container, which is hidden whenever no ad can
 * appear.
 */
package jsn.hdvideoplayer.languages;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdLoadResult;
import app.ads.AdsConfig;
import app.feedback.AppUtils;
import app.feedback.PreferenceHelper;

import admanager.AdManager;
import admanager.InterstitialAdCallback;

import com.google.android.gms.ads.AdLoader;

import java.util.ArrayList;

import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.NewAds.ads.nativeAds.NativeAdView;
import jsn.hdvideoplayer.activities.AllVideosActivity;
import jsn.hdvideoplayer.activities.PermissionActivity;
import jsn.hdvideoplayer.activities.StartActivity;

public class LanguageSelectActivity extends BaseLanguageActivity {
    private NativeAdView nativeAdView;

    public RecyclerView recyclerView;
    public ImageView ivBack;
    public ImageView save;
    public LanguageAdapter languageAdapter;
    public int myPos = 0;
    public ArrayList<Object> list = new ArrayList<>();
    public ArrayList<Object> myworkList;

    public String code = "";
    public AdLoader adLoader;
    public String TAG = "JJJJJJ_LANG_SE";
    public boolean isPermissionGiven = false;


    public PreferenceHelper languagePrefs;
    public ArrayList<Object> langList = new ArrayList<>();

    /**
     * Finds the index in list of the country whose code equals the saved code, ignoring case, and
     * stores it in myPos. Entries that are not CountryModel are skipped and the last match wins.
     * With no match, myPos stays 0, the first entry. Example: saved code "FR" and a list [en, es,
     * fr] give myPos 2. It reads code, so it must run after code is loaded from preferences.
     */
    public void getSelectedPos() {
        myPos = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof CountryModel) {
                if (code.equalsIgnoreCase(((CountryModel) list.get(i)).getCode())) {
                    myPos = i;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_select);

        nativeAdView = findViewById(R.id.MyNativeAds);
        RelativeLayout relative_ads_views=findViewById(R.id.relative_ads_views);

        // The ad container is hidden in three cases: no network, an empty native banner id, or a
        // load or show failure reported to the callback. Otherwise it stays visible while the ad
        // loads.
        if (AppUtils.isNetworkAvailable(this)) {
            if (!AdsConfig.nativeBannerId.isEmpty()) {
                nativeAdView.loadNativeAd(this, AdsConfig.nativeBannerId, new InterstitialAdCallback() {
                    @Override
                    public void onAdFailedToLoad(AdLoadResult loadResult) {
                        super.onAdFailedToLoad(loadResult);
                        relative_ads_views.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdFailedToShow(AdLoadResult loadResult) {
                        super.onAdFailedToShow(loadResult);
                        relative_ads_views.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }
                });
            } else {
                relative_ads_views.setVisibility(View.GONE);
            }
        } else {
            relative_ads_views.setVisibility(View.GONE);
        }
        languagePrefs = new PreferenceHelper(this);
        ivBack = findViewById(R.id.iv_back);
        save = findViewById(R.id.save);
        recyclerView = findViewById(R.id.rv_langauge);


        // With languageScreenOrigin at 10 the arrow is hidden, and back closes the whole app instead
        // of this screen.
        if (AdsConfig.languageScreenOrigin == 10) {
            ivBack.setVisibility(View.GONE);
        } else {
            ivBack.setVisibility(View.VISIBLE);
        }

        list.addAll(AppUtils.getCountries());
        // The saved language code is read before getSelectedPos runs, because that method matches
        // against it.
        code = languagePrefs.getStringStCustomName(AppUtils.languageKey);

        // Runs once per process after remote config has loaded, because the flag blocks repeats.
        // The click count is pushed one past the limit; for example, a limit of 3 sets the count
        // to 4.
        if (AdsConfig.remoteConfigLoaded && !AdsConfig.adsCounterInitialized) {
            AdsConfig.adsCounterInitialized = true;
            AdsConfig.adClickCount = AdsConfig.adClickLimit + 1;
        }


        // langList is cleared first so it holds exactly one copy of the countries. The adapter
        // displays this list, while list above is used for lookup and saving.
        langList.clear();
        langList.addAll(AppUtils.getCountries());

        // Tied to this activity's lifecycle through addCallback(this, ...). The back arrow calls
        // the same handler, so the arrow and system back behave alike.
        final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {   // default to enabled
            @Override
            public void handleOnBackPressed() {
                if (AdsConfig.languageScreenOrigin == 10) {
                    finishAffinity();
                    System.exit(0);
                } else {
                    finish();
                }
            }
        };
        this.getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressedCallback.handleOnBackPressed();

            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saves the code of the item at myPos in list. This assumes that item is a
                // CountryModel, and that list and langList share the same order so it matches the
                // row the user tapped. Reading the value back keeps code equal to what was stored.
                languagePrefs.saveData(AppUtils.languageKey, ((CountryModel) list.get(myPos)).getCode());
                code = languagePrefs.getStringStCustomName(AppUtils.languageKey);


                // Remember that a language has been chosen
                try {
                    // Stores a flag that a language has been chosen, in the preferences file named
                    // "mypref" plus the package name. commit writes it synchronously before
                    // navigation starts, and any exception here is ignored so saving continues.
                    SharedPreferences.Editor editor = languagePrefs.context.getSharedPreferences("mypref" + languagePrefs.context.getPackageName(), MODE_PRIVATE)
                            .edit();
                    editor.putBoolean(AppUtils.languageSelectedKey, true);
                    editor.commit();
                } catch (Exception e) {
                }

                // The locale is applied after the code is stored, using the freshly read value.
                LocaleHelper.setApplicationLocale(code, LanguageSelectActivity.this);


                // Without storage permission the user goes to PermissionActivity, and neither the
                // ad nor the click count is touched. Otherwise the target is AllVideosActivity
                // when directMainEnabled is set, or StartActivity when it is not.
                if (AppUtils.hasStoragePermissions(LanguageSelectActivity.this)) {
                    if (AppUtils.isNetworkAvailable(LanguageSelectActivity.this)) {

                        // When the ad is shown, navigation waits for onNextAction and adClickCount
                        // is left unchanged here. Every other branch increments adClickCount and
                        // navigates at once.
                        if (!AdsConfig.interstitialId.isEmpty()) {
                            // Check if interstitial ad is ready to show
                            if (AdsConfig.interstitialAd.hasInterstitialAd()) {
                                // Show the ad
                                AdManager.getInstance().showInterstitial(LanguageSelectActivity.this,
                                        AdsConfig.interstitialAd, new InterstitialAdCallback() {

                                            @Override
                                            public void onAdFailedToShow(AdLoadResult loadResult) {
                                                super.onAdFailedToShow(loadResult);
                                                loadResult.logErrorMessage();
                                            }

                                            @Override
                                            public void onInterstitialShow() {

                                                super.onInterstitialShow();
                                            }

                                            @Override
                                            public void onNextAction() {
                                                // Navigate to next screen after ad finishes
                                                if(AdsConfig.directMainEnabled){
                                                    startActivity(new Intent(LanguageSelectActivity.this, AllVideosActivity.class));

                                                }else {
                                                    startActivity(new Intent(LanguageSelectActivity.this, StartActivity.class));

                                                }
                                                // finish() removes the language screen, so back from
                                                // the next screen does not return here.
                                                finish();
                                            }
                                        });
                            } else {
                                // Ad not ready, load it in background and navigate immediately
                                AdsConfig.adClickCount++;

                                // interstitialRequested is a process-wide flag, so this load
                                // starts at most once even if the user saves again or returns to
                                // this screen. The result is kept in AdsConfig.interstitialAd for
                                // later readiness checks.
                                if (!AdsConfig.interstitialRequested) {
                                    AdsConfig.interstitialAd = AdManager.getInstance().
                                            loadInterstitial(LanguageSelectActivity.this, AdsConfig.interstitialId);
                                    AdsConfig.interstitialRequested = true;
                                }

                                // Navigate immediately without blocking
                                if(AdsConfig.directMainEnabled){
                                    startActivity(new Intent(LanguageSelectActivity.this, AllVideosActivity.class));

                                }else {
                                    startActivity(new Intent(LanguageSelectActivity.this, StartActivity.class));

                                }
                                finish();
                            }
                        } else {
                            // No interstitial ID, navigate immediately
                            AdsConfig.adClickCount++;

                            if(AdsConfig.directMainEnabled){
                                startActivity(new Intent(LanguageSelectActivity.this, AllVideosActivity.class));
                            }else {
                                startActivity(new Intent(LanguageSelectActivity.this, StartActivity.class));
                            }
                            finish();
                        }
                    } else {
                        // No network, navigate immediately
                        AdsConfig.adClickCount++;

                        if(AdsConfig.directMainEnabled){
                            startActivity(new Intent(LanguageSelectActivity.this, AllVideosActivity.class));

                        }else {
                            startActivity(new Intent(LanguageSelectActivity.this, StartActivity.class));

                        }
                        finish();
                    }
                } else {
                    startActivity(new Intent(LanguageSelectActivity.this, PermissionActivity.class));
                    finish();
                }
            }
        });
        // The adapter receives myPos while it is still 0, because getSelectedPos runs afterwards.
        // Each tap reports its row index back into myPos, which the save button then reads.
        languageAdapter = new LanguageAdapter(this, langList, myPos, new CountrySelectListener() {
            @Override
            public void onCountrySelected(int pos) {

                myPos = pos;
            }

        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(languageAdapter);

        // Once the saved code has been matched, setSelectedPos passes list and the found index to
        // the adapter.
        getSelectedPos();
        languageAdapter.setSelectedPos(list, myPos);

    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
