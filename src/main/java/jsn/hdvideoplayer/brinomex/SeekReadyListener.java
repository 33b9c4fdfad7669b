/*
 * Once the player has prepared the clip, makes the trimmer's slice bar span the whole duration in
 * milliseconds, with the handles at both ends and no minimum gap between them.
 */
package jsn.hdvideoplayer.brinomex;

import android.media.MediaPlayer;

public  final class SeekReadyListener implements MediaPlayer.OnPreparedListener {
    public final VideoTrimmerActivity activity;

    public SeekReadyListener(VideoTrimmerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The installed listener overrides nothing, so handle moves trigger no callback from here.
        activity.sliceSeekBar.setSeekBarChangeListener(new VideoSliceSeekBar.SeekBarChangeListener() {
        });

        activity.sliceSeekBar.setMaxValue(mp.getDuration());
        activity.sliceSeekBar.setLeftProgress(0);
        activity.sliceSeekBar.setRightProgress(mp.getDuration());
        activity.sliceSeekBar.setProgressMinDiff(0);
    }
}
