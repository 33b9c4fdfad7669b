package jsn.hdvideoplayer.music.myservices;

import android.media.AudioManager;
import android.media.MediaPlayer;

import org.greenrobot.eventbus.EventBus;

import app.media.StringPair;

/**
 * Pauses on a loss of focus, ducks and restores the volume, and does nothing while the service
 * holds no player.
 */
public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
       @Override
        public final void onAudioFocusChange(int focusChange) {
           if(MusicPlayerService.mediaPlayerHolder != null) {
               switch (focusChange) {
                   case AudioManager.AUDIOFOCUS_GAIN:
                       // Full volume is restored only when resumeOnFocusGain is set, which undoes
                       // the 0.3 duck.
                       if (MusicPlayerService.resumeOnFocusGain) {
                           MusicPlayerService.mediaPlayerHolder.isPlaying();
                           // restore full volume after ducking
                           try {
                               MediaPlayer player = MusicPlayerService.mediaPlayerHolder.mediaPlayer;
                               if (player != null) {
                                   player.setVolume(1.0f, 1.0f);
                               }
                           } catch (Exception ignored) {
                           }
                       }
                       break;
                   case AudioManager.AUDIOFOCUS_LOSS:
                       // A playing track is paused, and the flag set, when another app takes the
                       // focus. The pause does not go through togglePlayPause, which would take
                       // the focus back.
                       if (MusicPlayerService.mediaPlayerHolder.isPlaying()) {
                           MusicPlayerService.resumeOnFocusGain = true;
                           MusicPlayerService.mediaPlayerHolder.mediaPlayer.pause();
                           EventBus.getDefault().post(new StringPair("pause song", ""));
                       }
                       break;
                   case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                       if (MusicPlayerService.mediaPlayerHolder.isPlaying()) {
                           MusicPlayerService.resumeOnFocusGain = true;
                           MusicPlayerService.mediaPlayerHolder.mediaPlayer.pause();
                           EventBus.getDefault().post(new StringPair("pause song", ""));
                       }
                       break;
                   // Ducks to 30% volume instead of pausing.
                   case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                       try {
                           MediaPlayer player = MusicPlayerService.mediaPlayerHolder.mediaPlayer;
                           if (player != null) {
                               player.setVolume(0.3f, 0.3f);
                           }
                       } catch (Exception ignored) {
                       }
                       break;

               }
           }
        }

    }
