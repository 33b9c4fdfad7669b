package songs;

/**
 * Called with the tapped row's index in the adapter's list.
 */
public interface SongClickListener {
    void onItemClick(int position);
}
