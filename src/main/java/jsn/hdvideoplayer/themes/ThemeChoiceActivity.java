/*
 * Shows a four-column grid of palette colours for picking the app theme, with an optional native
 * ad above it. onCreate loads the ad only when the network is up and a native ad id is set, binds
 * the palette to the adapter starting from the stored theme index, and tints the done button in
 * that colour. Done saves the adapter's current selection, applies a theme from the stored index,
 * then opens the video list after the ad step.
 */
package jsn.hdvideoplayer.themes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import adapters.ThemeColorAdapter;
import app.ads.AdsConfig;
import app.feedback.AppUtils;
import app.feedback.PreferenceHelper;
import jsn.hdvideoplayer.NewAds.ads.nativeAds.NativeAdView;
import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.activities.AllVideosActivity;
import jsn.hdvideoplayer.languages.BaseLanguageActivity;

public class ThemeChoiceActivity extends BaseLanguageActivity {

    public ImageView backButton;
    public ArrayList<String> themeColors = new ArrayList<>();
    public RecyclerView  themeColorList;
    public TextView     doneButton;
    public ThemeColorAdapter themeAdapter;
    public PreferenceHelper themePrefs;

    public RelativeLayout  adsContainer;
    public NativeAdView    nativeAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_choice);
        themePrefs = new PreferenceHelper(this);
        backButton          = findViewById(R.id.iv_back);
        themeColorList      = findViewById(R.id.rv_themecolorlist);
        doneButton          = findViewById(R.id.tv_done);

        adsContainer    = findViewById(R.id.relative_ads_views);
        nativeAdView    = findViewById(R.id.MyAdNativeAds);

        // The ad area is collapsed in both failure cases, so no empty space is left when offline
        // or when no native ad id is configured.
        if (AppUtils.isNetworkAvailable(this)){
            if (!AdsConfig.nativeBannerId.equals("")) {
                nativeAdView.loadNativeAd(ThemeChoiceActivity.this, AdsConfig.nativeBannerId, new AdImpressionListener());
            }
            else {
                adsContainer.setVisibility(View.GONE);
            }
        }else {
            adsContainer.setVisibility(View.GONE);
        }

        // The stored theme index must be within the palette's size, since it is used directly as
        // an index here and below.
        themeColors.addAll(AdsConfig.getColorPalette());
        GridLayoutManager grid=new GridLayoutManager(this, 4);
        // The adapter starts with the stored index selected and tracks later taps in
        // selectedPosition.
        themeAdapter=new ThemeColorAdapter(themePrefs.getThemeIndex(),this,themeColors);
        themeColorList.setLayoutManager(grid);
        themeColorList.setAdapter(themeAdapter);


        doneButton.setTextColor(Color.parseColor(themeColors.get(themePrefs.getThemeIndex())));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time, so it reflects the last colour the user tapped.
                int selectedTheme = themeAdapter.selectedPosition;
                // Persist the chosen theme index
                try {
                    SharedPreferences.Editor editor = themePrefs.context.getSharedPreferences("mypref" + themePrefs.context.getPackageName(), MODE_PRIVATE)
                            .edit();
                    editor.putInt("THEMES", selectedTheme);
                    // commit writes synchronously, so the value is already saved when the theme
                    // index is read on the next line.
                    editor.commit();
                } catch (Exception e) {}

                setTheme(AdsConfig.themeIds[themePrefs.getThemeIndex()]);
                // finish runs only inside the callback, so this screen stays open until the ad
                // step completes, and back from the video list will not return here.
                AdsConfig.showAdThenClick(ThemeChoiceActivity.this, new AdsConfig.ClickAdsCallback() {
                    @Override
                    public void ClickAds() {
                        startActivity(new Intent(ThemeChoiceActivity.this, AllVideosActivity.class));
                        finish();
                    }
                });
            }
        });


    }
}
