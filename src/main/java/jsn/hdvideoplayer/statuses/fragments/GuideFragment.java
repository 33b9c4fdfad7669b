/*
 * Shows the guide layout with a native ad under it. The ad is requested only when the network is
 * reachable and a native banner id is configured; otherwise the ad container is hidden and no
 * request is made.
 */
package jsn.hdvideoplayer.statuses.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import admanager.InterstitialAdCallback;

import jsn.hdvideoplayer.NewAds.ads.nativeAds.NativeAdView;
import jsn.hdvideoplayer.R;

public class GuideFragment extends Fragment {

    public NativeAdView nativeAdView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_wapp_guide, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The container, not just the ad view, is what gets hidden, so the whole ad area
        // collapses.
        RelativeLayout relative_ads_views = view.findViewById(R.id.relative_ads_views);
        nativeAdView = view.findViewById(R.id.MyAdNativeAds);

        if (app.feedback.AppUtils.isNetworkAvailable(getActivity())) {

            // An empty id counts as not configured, so the request is skipped.
            if (!app.ads.AdsConfig.nativeBannerId.equals("")) {

                nativeAdView.loadNativeAd(this.getActivity(), app.ads.AdsConfig.nativeBannerId, new InterstitialAdCallback() {
                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }
                });

            } else {
                relative_ads_views.setVisibility(View.GONE);
            }


        } else {
            relative_ads_views.setVisibility(View.GONE);
        }
    }
}
