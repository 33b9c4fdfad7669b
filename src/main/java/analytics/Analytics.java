package analytics;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.ads.AdValue;

/**
 * App events. Ad revenue and ad clicks go to the log; a player action is broadcast inside the
 * app, where the music service's receiver handles it.
 */
public final class Analytics {
    public static final String TAG = "Analytics";

    public static void logPaidEvent(Context context, AdValue adValue, String adUnitId, String adapterClassName) {
        Log.i(TAG, "ad_paid " + adUnitId + " " + adapterClassName + " " + adValue.getValueMicros() + " " + adValue.getCurrencyCode());
    }

    public static void logAdClick(Context context, String adUnitId) {
        Log.i(TAG, "ad_click " + adUnitId);
    }

    /**
     * The value goes under the action's own name, as the receiver reads it.
     */
    public static void sendAction(Context context, String action, String value) {
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()).putExtra(action, value));
    }
}
