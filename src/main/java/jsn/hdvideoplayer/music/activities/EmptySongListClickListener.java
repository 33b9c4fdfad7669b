/*
 * Consumes clicks on the song list panel without acting on them.
 */
package jsn.hdvideoplayer.music.activities;

import android.view.View;

public final class EmptySongListClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
    }
}
