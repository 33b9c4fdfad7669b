/*
 * Holds two tests. The first starts the replacement server as its own JVM process running a Java
 * source file, puts the address from its first output line in the hdvideoplayer.server property,
 * and steps FeedBackActivity through its checks. Each incomplete send shows one toast, in this
 * order: email, valid email, the three ratings; the full form is posted and the activity finishes.
 * The second hands a hand-built RemoteMessage to MyFirebaseMessagingService, checks the posted
 * notification and its intent to SplashActivity, and checks that onNewToken stores the token.
 */
package jsn.hdvideoplayer;

import static jsn.hdvideoplayer.StartupTestSupport.app;
import static jsn.hdvideoplayer.StartupTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;

import jsn.hdvideoplayer.activities.SplashActivity;

/** The feedback form against the replacement server in stubs/server, and push messages. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAndPushTest {

    /**
     * ShadowToast reports only the latest toast, so each call checks which validation step stopped
     * the send.
     */
    private static void sendExpecting(FeedBackActivity activity, int message) {
        activity.sendButton.performClick();
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackIsCheckedThenPostedToTheServer() throws Exception {
        // The server gets this file's path among its arguments, and the test reads the stored
        // feedback from it afterwards.
        Path stored = Files.createTempFile("feedback", ".jsonl");
        // The command is the path of the running java executable, which can run a .java file
        // directly in source-file mode.
        Process server = new ProcessBuilder(ProcessHandle.current().info().command().get(),
                "stubs/server/ReplacementServer.java", "0", "stubs/server/playlists.json", stored.toString()).start();
        try {
            // readLine blocks until the server writes its first line.
            System.setProperty("hdvideoplayer.server", new BufferedReader(new InputStreamReader(server.getInputStream())).readLine());
            FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
            sendExpecting(activity, R.string.enter_email);
            // viewer@mail passes the empty check but fails the format check, so the toast is
            // enter_valid_email.
            activity.emailInput.setText("viewer@mail");
            sendExpecting(activity, R.string.enter_valid_email);
            activity.emailInput.setText("viewer@mail.com");
            sendExpecting(activity, R.string.interface_rate_star);
            activity.uiRatingBar.setRating(4);
            sendExpecting(activity, R.string.experience_rate_star);
            activity.experienceRatingBar.setRating(3);
            sendExpecting(activity, R.string.give_rate_star);
            activity.rateRatingBar.setRating(5);
            activity.suggestionInput.setText("More themes please");
            activity.sendButton.performClick();
            // Polls up to 250 times 20 ms (about 5 s), idling the main looper between sleeps,
            // until the activity finishes after the server's answer.
            for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
                Thread.sleep(20);
                idle(10);
            }
            assertTrue(activity.isFinishing());
            assertEquals(activity.getString(R.string.send_feedback_success), ShadowToast.getTextOfLatestToast());
            String received = Files.readString(stored);
            // The received text is the failure message, so a failed run shows what the server
            // stored.
            assertTrue(received, received.contains("viewer@mail.com") && received.contains("More themes please")
                    && received.contains(app().getPackageName()));
        } finally {
            // Runs even when an assertion fails, so no server process or property outlives the
            // test.
            server.destroy();
            System.clearProperty("hdvideoplayer.server");
        }
    }

    @Test
    public void pushMessageShowsANotificationThatOpensTheSplash() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Bundle message = new Bundle();
        // The keys follow the Firebase notification-message layout: gcm.n.e marks it as a
        // notification, and gcm.n.title and gcm.n.body carry its title and body.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "New videos");
        message.putString("gcm.n.body", "Ten new clips");
        service.onMessageReceived(new RemoteMessage(message));

        // The service posts under id 0, which this lookup relies on.
        Notification notification = shadowOf(app().getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("New videos", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Ten new clips", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Android 12 and later refuse a PendingIntent that names no mutability.
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();

        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());

        service.onNewToken("token-1");
        // The token is read back from preferences file "_" under key "fb".
        assertEquals("token-1", app().getSharedPreferences("_", 0).getString("fb", null));
    }
}
