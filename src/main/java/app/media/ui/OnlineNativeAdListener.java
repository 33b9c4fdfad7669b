/*
 * Handles each native ad loaded for OnlineFragment. It stores the ad in adObjects, then walks
 * items with the same counter pattern used to reserve slots, replacing each Integer placeholder
 * with a randomly chosen held ad. Slots already holding an ad are left alone, and the list is then
 * refreshed through the static OnlineFragment.adapter.
 */
package app.media.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Random;

public final class OnlineNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final OnlineFragment owner;

    public OnlineNativeAdListener(OnlineFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        OnlineFragment fragment = this.owner;
        // adObjects is non-null here because OnlineFragment creates it before building the loader.
        fragment.adObjects.add(nativeAd);
        int slotCounter = 4;

        // Replace the reserved placeholder slots with loaded ads
        for (int position = 0; position < this.owner.items.size(); ++position) {
            if (slotCounter == 5) {
                if (owner.items.get(position) instanceof Integer) {
                    owner.items.remove(position);
                    int adIndex = (new Random()).nextInt(owner.adObjects.size());
                    owner.items.add(position, owner.adObjects.get(adIndex));
                }

                slotCounter = 0;
            }

            ++slotCounter;
        }

        RecyclerView.Adapter<?> adapter = OnlineFragment.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
