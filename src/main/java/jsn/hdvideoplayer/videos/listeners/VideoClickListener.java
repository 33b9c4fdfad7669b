package jsn.hdvideoplayer.videos.listeners;

/**
 * A tap on the video row at position in the adapter's list.
 */
public interface VideoClickListener {
    void onVideoClick(int position);
}
