/*
 * Click listener that does nothing, set on song placeholder rows.
 */
package app.media.list;

import android.view.View;

public final class SongShimmerClickListener implements View.OnClickListener {
    @Override 
    public final void onClick(View view) {
    }
}
