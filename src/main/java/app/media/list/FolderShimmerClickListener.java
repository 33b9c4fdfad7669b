/*
 * Click listener that does nothing, set on folder placeholder rows.
 */
package app.media.list;

import android.view.View;

public final class FolderShimmerClickListener implements View.OnClickListener {
    @Override 
    public final void onClick(View view) {
    }
}
