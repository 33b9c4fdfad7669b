/*
 * Reacts to a failed native ad request on the folder page: it shows the fragment's shimmer layout
 * again and hides the native banner container, undoing what a successful load in
 * FolderNativeAdListener does.
 */
package app.video.ui;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class FolderAdLoadListener extends AdListener {
    public final VideoFolderFragment fragment;

    public FolderAdLoadListener(VideoFolderFragment videoFolderFragment) {
        this.fragment = videoFolderFragment;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);

        loadAdError.getMessage();

        fragment.shimmerLayout.setVisibility(View.VISIBLE);
        fragment.nativeBannerLayout.setVisibility(View.GONE);
    }
}
