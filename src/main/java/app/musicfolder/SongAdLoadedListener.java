/*
 * Called for each native ad that loads. It stores the ad on the fragment, then walks the items
 * with the same counter pattern as ListUpdater, replacing any Integer placeholder at indices 3,
 * 13, 23 and so on with a random stored ad. Slots that already hold an ad are left alone, and the
 * list is then redrawn.
 */
package app.musicfolder;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Random;

public final class SongAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final MusicFragment fragment;

    public SongAdLoadedListener(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        fragment.nativeAds.add(ad);
        int counter = 7;
        for (int i = 0; i < fragment.items.size(); i++) {
            if (counter == 10) {
                if (fragment.items.get(i) instanceof Integer) {
                    fragment.items.remove(i);

                    Random random = new Random();
                    int index = random.nextInt(fragment.nativeAds.size());

                    fragment.items.add(i, fragment.nativeAds.get(index));
                }
                counter = 0;
            }
            counter += 1;
        }

        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }


    }
}
