/*
 * Base activity that applies the saved theme and language in onCreate. It reads a theme index and
 * a language code from PreferenceHelper, then sets the theme from AdsConfig.themeIds and the
 * locale through LocaleHelper. Subclasses call setContentView after super.onCreate, so their
 * layouts are inflated with this theme.
 */
package jsn.hdvideoplayer.languages;

import android.os.Bundle;

import app.ads.AdsConfig;
import app.feedback.AppUtils;
import app.feedback.PreferenceHelper;
import androidx.appcompat.app.AppCompatActivity;

public class BaseLanguageActivity extends AppCompatActivity {

    public PreferenceHelper preferenceHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferenceHelper = new PreferenceHelper(this);

        int currentTheme = preferenceHelper.getThemeIndex();

        // The stored index is used directly as an array index, so it must lie within the bounds of
        // themeIds.
        setTheme(AdsConfig.themeIds[currentTheme]);



        String appLanguage = preferenceHelper.getStringStCustomName(AppUtils.languageKey);
        // An empty stored value falls back to "en".
        appLanguage = appLanguage.equalsIgnoreCase("") ? "en" : appLanguage;
        LocaleHelper.setApplicationLocale(appLanguage, BaseLanguageActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void hide_navigation() {
    }
}
