package app.media;

import analytics.Analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Passes the play/pause, previous and next media buttons on to MusicPlayerService's receiver.
 */
public final class 

MediaKeyReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive (
            Context         context,
            Intent          intent
    ) {
        String action = intent.getAction();
        if( Intent.ACTION_MEDIA_BUTTON.equals(action) ) {
            // A media button broadcast without a key event is ignored.
            KeyEvent key = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if( key==null ) {
                return;
            }
            // Only the press is passed on, so one button press sends one action even though its
            // release is delivered too.
            if( key.getAction()==KeyEvent.ACTION_DOWN ) {
                // Any other key code is ignored.
                switch( key.getKeyCode() ) {
                  case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    Analytics.sendAction(context, "action play", "");
                    break;
                  case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    Analytics.sendAction(context, "action previous", "");
                    break;
                  case KeyEvent.KEYCODE_MEDIA_NEXT:
                    Analytics.sendAction(context, "action next", "");
                    break;
                }
            }
        }
    }
}
