/*
 * Each loaded native ad joins the fragment's nativeAds pool. Then every eleventh entry of items,
 * starting at index 2 (so indexes 2, 13, 24, ...), is filled from the pool if it still holds an
 * Integer. After that the adapter is refreshed.
 */
package app.musicfolder;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Random;

public final class FolderAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final MusicFolderFragment fragment;

    public FolderAdLoadedListener(MusicFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onNativeAdLoaded(@NonNull NativeAd ad) {
        fragment.nativeAds.add(ad);

        // Fill the reserved placeholder slots with randomly chosen loaded ads
        int n = 9;
        // Removing and then adding at the same index keeps the list's size unchanged, so the
        // loop's indexes stay lined up.
        for (int i = 0; i < fragment.items.size(); ++i) {
            if (n == 11) {
                n = 0;

                // Entries that already hold an ad are left alone, so a later ad only reaches slots
                // that are still Integer placeholders.
                if (fragment.items.get(i) instanceof Integer) {
                    fragment.items.remove(i);
                    // The bound is at least 1 because an ad was just added.
                    int ad_index = new Random().nextInt(fragment.nativeAds.size());
                    fragment.items.add(i, fragment.nativeAds.get(ad_index));
                }

            }
            n++;
        }

        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
