/*
 * Turns each incoming Firebase Cloud Messaging message that has a notification payload into a
 * local notification that opens SplashActivity when tapped. It also stores every new registration
 * token in shared preferences. The optional "picture" data entry is passed along in the tap intent
 * and, when it is non-empty, is downloaded on the calling thread and shown in a big-picture style.
 * On Android O and later the channel is created before each post, and every notification uses id
 * 0.
 */
package jsn.hdvideoplayer;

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
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

import jsn.hdvideoplayer.activities.SplashActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Counts the messages handled by this service object and supplies the notification number. It
     * starts again from 0 whenever the service object is recreated.
     */
    public int messageCount = 0;

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a notification payload.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // The string extras that are not reserved message keys
        Map<String, String> data = remoteMessage.getData();
        final String from = remoteMessage.getFrom();
        // Data-only messages end here, and no notification is shown for them.
        if (notification == null) return;
        final Bundle bundle = new Bundle();
        // When the "picture" key is absent, getOrDefault puts a null value into the bundle.
        bundle.putString("picture", data.getOrDefault("picture", null));
        Intent clickAction = new Intent(this, SplashActivity.class);
        clickAction.putExtras(bundle);
        // With CLEAR_TOP and SINGLE_TOP, a SplashActivity already in the task has the activities
        // above it cleared and receives the intent, instead of a new instance being stacked.
        clickAction.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        clickAction.putExtra("notificationname", notification.getTitle());
        NotificationCompat.Builder notificationBuilder;
        // Request code 0 is shared by every notification, and FLAG_ONE_SHOT lets the intent fire
        // only once. FLAG_IMMUTABLE is required from Android 12 on, where getActivity throws
        // without a mutability flag.
        PendingIntent clickIntent = PendingIntent.getActivity(this, 0, clickAction, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        // The builder and the channel below use the same channel id resource, so on O and later
        // the notification posts to the channel created here.
        notificationBuilder = new NotificationCompat.Builder(this, getString(R.string.notification_channel_id));
        notificationBuilder.setContentTitle(notification.getTitle());
        notificationBuilder.setContentText(notification.getBody());
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        notificationBuilder.setContentIntent(clickIntent);
        notificationBuilder.setContentInfo("Hello");
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_notification));
        notificationBuilder.setColor(getResources().getColor(R.color.black));
        notificationBuilder.setLights(Color.RED, 1000, 300);
        notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        // The pre-increment numbers the first message 1, the second 2, and so on.
        notificationBuilder.setNumber(++messageCount);
        notificationBuilder.setSmallIcon(R.drawable.ic_notification);
        InputStream inputStream = null;
        try {
            String imageUrl = data.getOrDefault("picture", null);
            // An absent or empty picture skips the download. A malformed URL or a network failure
            // throws an IOException, which is caught, and the notification is still posted without
            // the style.
            if (imageUrl != null && !"".equals(imageUrl)) {
                URL url = new URL(imageUrl);
                URLConnection connection = url.openConnection();
                inputStream = connection.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                // If the stream cannot be decoded, the style is still attached but with a null
                // picture.
                NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                style.bigPicture(bitmap);
                style.setSummaryText(notification.getBody());
                notificationBuilder.setStyle(style);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs in finally so the stream is closed whether decoding finished or an
                // IOException was thrown.
                if (inputStream != null) inputStream.close();
            } catch (IOException ignored) {
            }
        }
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O. Creating a channel with an id that already exists
        // does not make a second one, so this runs again on every message.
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
        // Because every message uses id 0, each new notification replaces the one before it
        // instead of adding another.
        mNotificationManager.notify(0, notificationBuilder.build());
    }

    @Override
    public final void onNewToken(String token) {
        // Overwrites the previous token under key "fb" in the private preferences file named "_".
        // apply writes in the background.
        getSharedPreferences("_", MODE_PRIVATE).edit().putString("fb", token).apply();
    }
}
