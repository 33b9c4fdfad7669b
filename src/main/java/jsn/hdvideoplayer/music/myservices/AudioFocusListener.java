package jsn.hdvideoplayer.music.myservices;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Only adjusts volume and the static resume flag, and does nothing while the service holds no
 * player.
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
                               MediaPlayer player = (MediaPlayer) MusicPlayerService.mediaPlayerHolder.mediaPlayer;
                               if (player != null) {
                                   player.setVolume(1.0f, 1.0f);
                               }
                           } catch (Exception ignored) {
                           }
                       }
                       break;
                   case AudioManager.AUDIOFOCUS_LOSS:
                       // The flag is set only if the track was playing when focus was lost.
                       if (MusicPlayerService.mediaPlayerHolder.isPlaying()) {
                           MusicPlayerService.resumeOnFocusGain = true;
                       }
                       break;
                   case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                       if (MusicPlayerService.mediaPlayerHolder.isPlaying()) {
                           MusicPlayerService.resumeOnFocusGain = true;

                       }
                       break;
                   // Ducks to 30% volume instead of pausing.
                   case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                       try {
                           MediaPlayer player = (MediaPlayer) MusicPlayerService.mediaPlayerHolder.mediaPlayer;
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
