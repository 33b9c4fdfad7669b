/*
 * Switches the app's language at runtime by building a Locale from a code and applying it to the
 * default locale and to two Resources objects.
 */
package jsn.hdvideoplayer.languages;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the stored language code to the resources of the screen and of the application.
 */
public final class LocaleHelper {

    public static void setApplicationLocale(String code, Activity activity) {
        Locale locale = new Locale(code);
        // Also changes the JVM default locale, which affects formatting done without an explicit
        // locale.
        Locale.setDefault(locale);
        updateResources(activity.getResources(), locale);
        // The application's Resources are separate from the activity's, so both are updated.
        updateResources(activity.getApplicationContext().getResources(), locale);
    }

    private static void updateResources(Resources resources, Locale locale) {
        // A copy is changed, so the current configuration object is not modified in place.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
