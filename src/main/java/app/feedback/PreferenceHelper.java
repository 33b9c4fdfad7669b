/*
 * Reads and writes single values in the app's private shared preferences through the stored
 * context. Every method catches any exception: the readers return their default (0, empty string
 * or false), and saveData writes nothing.
 */
package app.feedback;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every accessor uses the private file named "mypref" plus the package name.
 */
public final class PreferenceHelper {
    public Context context;
    
    public PreferenceHelper(Context context) {
        this.context = context;
    }
    
    public int getThemeIndex() {
        int theme = 0;
        try {
            // The theme index lives under the fixed key THEMES and is 0 when never saved.
            theme = context.getSharedPreferences("mypref" + context.getPackageName(), Context.MODE_PRIVATE).getInt("THEMES", 0);
        } catch (Exception ex) {
        }
        return theme;
    }
    
    public String getStringStCustomName(String key) {
        try {
            return context.getSharedPreferences("mypref" + context.getPackageName(), Context.MODE_PRIVATE).getString(key, "");
        } catch (Exception ex) {
            return "";
        }
    }
    
    public boolean isLanguageSelected(String key) {
        try {
            // A value of another type stored under key makes getBoolean throw ClassCastException,
            // which is caught here as false.
            return context.getSharedPreferences("mypref" + context.getPackageName(), Context.MODE_PRIVATE).getBoolean(key, false);
        } catch (Exception ex) {
            return false;
        }
    }
    
    public void saveData(String key, String value) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("mypref" + context.getPackageName(), Context.MODE_PRIVATE).edit();
            editor.putString(key, value);
            // commit writes synchronously on the calling thread before returning.
            editor.commit();
        } catch (Exception ex) {
        }
    }
}
