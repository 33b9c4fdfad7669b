/*
 * Places each loaded native ad into FolderMusicActivity's display list. The ad joins
 * nativeAdItems, and an Integer placeholder at each checked position is swapped for an ad picked
 * at random from all loaded ads. The adapter is refreshed only once it exists.
 */
package nativeads;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Random;

import jsn.hdvideoplayer.music.activities.FolderMusicActivity;

/**
 * Puts each loaded ad into the Integer placeholders of FolderMusicActivity's list, on the same
 * schedule that loadSongs reserved them.
 */
public final class NativeAdLoadListener implements NativeAd.OnNativeAdLoadedListener {
    public final FolderMusicActivity activity;

    public NativeAdLoadListener(FolderMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        activity.nativeAdItems.add(ad);
        // Starting at 7, the counter reaches 10 at index 3, then at 13, 23 and so on.
        int counter = 7;
        for (int i = 0; i < activity.displayList.size(); i++) {
            if (counter == 10) {
                if (activity.displayList.get(i) instanceof Integer) {
                    activity.displayList.remove(i);
                    // The bound is never 0, since this ad was added above.
                    int index = new Random().nextInt(activity.nativeAdItems.size());
                    activity.displayList.add(i, activity.nativeAdItems.get(index));
                }
                counter = 0;
            }
            counter += 1;
        }
        if (activity.songAdapter != null) {
            activity.songAdapter.notifyDataSetChanged();
        }
    }
}
