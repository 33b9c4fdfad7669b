package jsn.hdvideoplayer;

import ab.a0_2;
import ab.s_2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

import com.google.firebase.messaging.FirebaseMessagingService;

import f0.o_2;
import f0.q_2;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import jsn.hdvideoplayer.activities.SplashActivity;

import t.b_2;
import t.i_2;

/**
 * Turns each incoming push that has a notification part into a system notification. Tapping it
 * opens SplashActivity.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public int messageCount = 0;

    @Override
    public final void onMessageReceived(a0_2 remoteMessage) {
        // Check if message contains a notification payload.
        if (remoteMessage.n == null && s_2.k(remoteMessage.l)) {
            remoteMessage.n = new a0_2.a_2(new s_2(remoteMessage.l));
        }
        a0_2.a_2 notification = remoteMessage.n;
        // Collect the string extras that are not reserved message keys
        if (remoteMessage.m == null) {
            BaseBundle extras = remoteMessage.l;
            b_2<String, String> map = new b_2<>();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    String text = (String) value;
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {
                        map.put(key, text);
                    }
                }
            }
            remoteMessage.m = map;
        }
        i_2<String, String> data = remoteMessage.m;
        final String from = remoteMessage.l.getString("from");
        // Data-only messages end here and post nothing.
        if (notification == null) return;
        final Bundle bundle = new Bundle();
        // The "picture" value may be null. It is passed to SplashActivity as an extra either way.
        bundle.putString("picture", data.getOrDefault("picture", null));
        Intent clickAction = new Intent(this, SplashActivity.class);
        clickAction.putExtras(bundle);
        // Together these flags reuse an existing SplashActivity and clear the activities above it,
        // rather than stacking another copy.
        clickAction.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        clickAction.putExtra("notificationname", notification.a);
        q_2 notificationBuilder;
        // Request code 0 is shared by every notification, and FLAG_ONE_SHOT lets the intent fire
        // only once.
        PendingIntent clickIntent = PendingIntent.getActivity(this, 0, clickAction, PendingIntent.FLAG_ONE_SHOT);
        notificationBuilder = new q_2(this, getString(R.string.notification_channel_id));
        notificationBuilder.c(notification.a);
        notificationBuilder.f = q_2.b(notification.b);
        notificationBuilder.d(16, true);
        notificationBuilder.f(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        notificationBuilder.g = clickIntent;
        notificationBuilder.i = q_2.b("Hello");
        notificationBuilder.e(BitmapFactory.decodeResource(getResources(), R.drawable.ic_notification));
        notificationBuilder.x = getResources().getColor(R.color.black);
        // The LED blinks red, on for 1000 ms and off for 300 ms. From API 26 on, the channel
        // settings below govern lights and vibration instead.
        notificationBuilder.D.ledARGB = Color.RED;
        notificationBuilder.D.ledOnMS = 1000;
        notificationBuilder.D.ledOffMS = 300;
        notificationBuilder.D.flags |= Notification.FLAG_SHOW_LIGHTS;
        notificationBuilder.D.defaults = Notification.DEFAULT_VIBRATE;
        notificationBuilder.j = ++messageCount;
        notificationBuilder.D.icon = R.drawable.ic_notification;
        // The picture is fetched synchronously before posting. An IOException only drops the big
        // picture, and the notification is still posted.
        InputStream inputStream = null;
        try {
            String imageUrl = data.getOrDefault("picture", null);
            // A null or empty picture URL skips the download entirely.
            if (imageUrl != null && !"".equals(imageUrl)) {
                URL url = new URL(imageUrl);
                URLConnection connection = url.openConnection();
                inputStream = connection.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                o_2 style = new o_2();
                IconCompat icon = null;
                // If the stream cannot be decoded, the style is still attached but with a null
                // icon.
                if (bitmap != null) {
                    icon = new IconCompat(1);
                    icon.b = bitmap;
                }
                style.a = icon;
                style.mSummaryText = q_2.b(notification.b);
                style.mSummaryTextSet = true;
                notificationBuilder.g(style);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating one with an existing id on every message keeps
        // the user's changed settings for that channel.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getString(R.string.notification_channel_id);
            NotificationChannel channel = new NotificationChannel(channelId, "FCM", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Firebase Cloud Messaging");
            channel.setShowBadge(true);
            channel.canShowBadge();
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
            mNotificationManager.createNotificationChannel(channel);
        }
        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        mNotificationManager.notify(0, notificationBuilder.a());
    }

    @Override
    public final void onNewToken(String token) {
        // The token overwrites any earlier one under key "fb" in the preferences file "_". Readers
        // must use the same names.
        getSharedPreferences("_", MODE_PRIVATE).edit().putString("fb", token).apply();
    }
}
