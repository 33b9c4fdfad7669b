// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config is not served by any
// registry): only the members this app calls, under their real names.
// Setting: the Java system property "remoteconfig.file" names a JSON file of one object, key to
// value, e.g. {"Ads_status": true, "Direct_Main": false, "Interstitial_All": "interstitial-1",
// "Ads_click": "3"}. fetchAndActivate() reads it and activates its values; without the property,
// or when the file cannot be read, the fetch fails as it does offline and the values stay.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseRemoteConfig {
    public static final String FILE_PROPERTY = "remoteconfig.file";
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;
    public static final String DEFAULT_VALUE_FOR_STRING = "";

    private static FirebaseRemoteConfig instance;

    private final Executor executor = Executors.newSingleThreadExecutor();
    private volatile Map<String, String> activeValues = new HashMap<>();
    private volatile FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private volatile long lastFetchMillis = 0;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * Nothing is stored between runs here, so there is nothing to load first.
     */
    public Task<Void> ensureInitialized() {
        return Tasks.forResult(null);
    }

    public Task<Void> setConfigSettingsAsync(final FirebaseRemoteConfigSettings configSettings) {
        return Tasks.call(executor, () -> {
            settings = configSettings;
            return null;
        });
    }

    /**
     * True when the fetched values differ from the active ones. Within the minimum fetch interval
     * of the last fetch, the active values stay and the answer is false.
     */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.call(executor, () -> {
            long now = System.currentTimeMillis();
            if (lastFetchMillis != 0 && now - lastFetchMillis < settings.getMinimumFetchIntervalInSeconds() * 1000) {
                return false;
            }
            String path = System.getProperty(FILE_PROPERTY);
            if (path == null || path.isEmpty()) {
                throw new IOException("Remote config fetch failed: no connection (" + FILE_PROPERTY + " is not set)");
            }
            JSONObject json = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
            Map<String, String> fetched = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                fetched.put(key, String.valueOf(json.get(key)));
            }
            lastFetchMillis = now;
            boolean changed = !fetched.equals(activeValues);
            activeValues = fetched;
            return changed;
        });
    }

    /**
     * "1", "true", "t", "yes", "y" and "on" read as true, in any case; anything else as false.
     */
    public boolean getBoolean(String key) {
        String value = activeValues.get(key);
        if (value == null) return DEFAULT_VALUE_FOR_BOOLEAN;
        switch (value.trim().toLowerCase()) {
            case "1":
            case "true":
            case "t":
            case "yes":
            case "y":
            case "on":
                return true;
            default:
                return false;
        }
    }

    public String getString(String key) {
        String value = activeValues.get(key);
        return value == null ? DEFAULT_VALUE_FOR_STRING : value;
    }
}
