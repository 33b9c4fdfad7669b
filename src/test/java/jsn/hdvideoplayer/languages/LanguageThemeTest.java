/*
 * Tests that the language picker stores the chosen language, applies its locale and moves on to
 * StartActivity. They also check that the theme picker stores an index that a later
 * MySettingsActivity resolves as its color_theme, together with a stored language. Each test first
 * runs the shared StartupTestSupport helpers from setUp.
 */
package jsn.hdvideoplayer.languages;

import static jsn.hdvideoplayer.StartupTestSupport.app;
import static jsn.hdvideoplayer.StartupTestSupport.grantMedia;
import static jsn.hdvideoplayer.StartupTestSupport.network;
import static jsn.hdvideoplayer.StartupTestSupport.next;
import static jsn.hdvideoplayer.StartupTestSupport.resetAds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads.AdsConfig;
import app.feedback.AppUtils;
import app.feedback.PreferenceHelper;
import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.activities.AllVideosActivity;
import jsn.hdvideoplayer.activities.MySettingsActivity;
import jsn.hdvideoplayer.activities.StartActivity;
import jsn.hdvideoplayer.themes.ThemeChoiceActivity;

/** The language and theme choices, and how every later screen takes them up. */
@RunWith(RobolectricTestRunner.class)
public class LanguageThemeTest {

    @Before
    public void setUp() {
        resetAds(false);
        network(false);
        grantMedia();
    }

    private static void tapRow(RecyclerView list, int position) {
        // A RecyclerView binds rows only during layout, so the list is given an exact 1080×4000
        // size and laid out; findViewHolderForAdapterPosition returns null for a row that was not
        // laid out, so the position must fit in that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void saveStoresTheLanguageAppliesItAndGoesOn() {
        LanguageSelectActivity activity = Robolectric.buildActivity(LanguageSelectActivity.class).setup().get();
        // Row 3 is expected to be Hindi: after saving, "hi" must be stored under languageKey, the
        // choice flagged as made, the locale applied, StartActivity started and this screen
        // finishing.
        tapRow(activity.findViewById(R.id.rv_langauge), 3);
        activity.findViewById(R.id.save).performClick();

        PreferenceHelper preferences = new PreferenceHelper(app());
        assertEquals("hi", preferences.getStringStCustomName(AppUtils.languageKey));
        assertTrue(preferences.isLanguageSelected(AppUtils.languageSelectedKey));
        assertEquals("hi", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(StartActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chosenThemeAndLanguageStyleTheNextScreens() {
        ThemeChoiceActivity activity = Robolectric.buildActivity(ThemeChoiceActivity.class).setup().get();
        // Tapping row 5 and then Done must store theme index 5 and start AllVideosActivity.
        tapRow(activity.findViewById(R.id.rv_themecolorlist), 5);
        activity.findViewById(R.id.tv_done).performClick();
        assertEquals(5, new PreferenceHelper(app()).getThemeIndex());
        assertEquals(AllVideosActivity.class.getName(), next(activity));

        // A language is written straight into the preferences before the settings screen is built,
        // so that screen must pick up both the stored theme and "fr".
        new PreferenceHelper(app()).saveData(AppUtils.languageKey, "fr");
        MySettingsActivity settings = Robolectric.buildActivity(MySettingsActivity.class).setup().get();
        TypedValue color = new TypedValue();
        // With resolveRefs true the final color value lands in data, which must equal palette
        // entry 5 parsed as a color.
        settings.getTheme().resolveAttribute(R.attr.color_theme, color, true);
        assertEquals(Color.parseColor(AdsConfig.getColorPalette().get(5)), color.data);
        assertEquals("fr", settings.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
