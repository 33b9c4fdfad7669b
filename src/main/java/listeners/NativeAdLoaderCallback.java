package listeners;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Random;

import jsn.hdvideoplayer.activities.TrimCreationActivity;

/**
 * Receives the native ad requested by the trimmed-videos list: keeps it in adItems and puts loaded
 * ads in place of the Integer placeholders at 0, 8, 16, ...
 */
public final class NativeAdLoaderCallback implements NativeAd.OnNativeAdLoadedListener {
    public final TrimCreationActivity activity;

    public NativeAdLoaderCallback(TrimCreationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        activity.adItems.add(nativeAd);
        int index = 8;
        for (int i = 0; i < activity.videos.size(); i++) {
            if (index == 8) {
                if (activity.videos.get(i) instanceof Integer) {
                    activity.videos.remove(i);
                    activity.videos.add(i, activity.adItems.get(new Random().nextInt(activity.adItems.size())));
                }
                index = 0;
            }
            index++;
        }
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
