/*
 * Native ad failure listener for MusicFolderFragment that does nothing beyond the base AdListener,
 * so the fragment's items are left as they were.
 */
package app.musicfolder;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class FolderAdFailureListener extends AdListener {
    public final MusicFolderFragment fragment;

    public FolderAdFailureListener(MusicFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
    }
}
