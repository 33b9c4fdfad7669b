/*
 * Row click listener for the playing queue: it keeps the bound position and hands it to the
 * adapter's playCallback when the row is tapped.
 */
package app.media.list;

import android.view.View;

public final class PlayingItemClickListener implements View.OnClickListener {
    public final PlayingListAdapter adapter;
    public final int position;

    public PlayingItemClickListener(PlayingListAdapter playingListAdapter, int i) {
        this.adapter = playingListAdapter;
        this.position = i;
    }

    @Override 
    public final void onClick(View view) {
        this.adapter.playCallback.onItemClick(this.position);
    }
}
