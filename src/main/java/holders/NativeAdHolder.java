package holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Holder for a NativeAd row: the row of videos_native_list is itself the NativeAdView.
 */
public class NativeAdHolder extends RecyclerView.ViewHolder {
    public NativeAdView adView;

    public NativeAdHolder(View view) {
        super(view);
        adView = (NativeAdView) view;
    }
}
