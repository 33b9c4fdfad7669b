package nativeads;

import com.google.android.gms.ads.AdListener;

import jsn.hdvideoplayer.music.activities.FolderMusicActivity;

/**
 * A failed ad load is not retried: FolderMusicActivity's list keeps its placeholders.
 */
public final class AdLoadListener extends AdListener {
    public final FolderMusicActivity activity;

    public AdLoadListener(FolderMusicActivity activity) {
        this.activity = activity;
    }
}
