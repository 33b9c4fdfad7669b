/*
 * Shows the music player fragment's small player layout when run, printing and otherwise ignoring
 * any exception this raises.
 */
package app.musicfolder;

import android.view.View;

import app.media.ui.MusicPlayerFragment;

public final class DelayedShowTask implements Runnable {

    @Override
    public void run() {
        try {
            MusicPlayerFragment.smallPlayerLayout
                    .setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
