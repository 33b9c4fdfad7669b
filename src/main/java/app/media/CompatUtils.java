package app.media;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Handler;

/**
 * Static wrappers around framework calls, so callers do not repeat the flags and arguments.
 */
public final class 

CompatUtils {

/**
 * Register the receiver as not exported.
 * @param context                   the context to register the receiver against
 * @param receiver                  the receiver to register
 * @param filter                    the filter to register the receiver with
 * @param scheduler                 the scheduler to use when scheduling events, or {@code null} to use the main thread scheduler
 * @return the first sticky intent found that is matched by the filter, or {@code null} if none were found
 */
    public static Intent registerReceiver (
            Context         context,
            BroadcastReceiver receiver,
            IntentFilter    filter,
            Handler         scheduler
    ) {
        // The null permission means senders need no permission. RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts from this app or the system.
        return context.registerReceiver(
                receiver,
                filter,
                null,
                scheduler,
                Context.RECEIVER_NOT_EXPORTED
        );
    }

/**
 * Create an adaptive icon.
 * @param bitmap                    the bitmap to use as the icon source
 * @return an icon constructed from the input bitmap
 */
    public static Icon createAdaptiveIcon( Bitmap bitmap ) {
        // The launcher masks adaptive icons and crops their outer edge, so the bitmap needs
        // padding around its visible content.
        return Icon.createWithAdaptiveBitmap(bitmap);
    }

/**
 * Read the channel ID of the notification.
 * @param notification              the notification to read the channel ID from
 */
    public static void readChannelId( Notification notification ) {
        notification.getChannelId();
    }
}
