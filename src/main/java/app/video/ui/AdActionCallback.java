package app.video.ui;

import android.content.Intent;

import app.ads.AdLoadResult;
import admanager.InterstitialAdCallback;

/**
 * Starts the stored intent through the owner's fragment once the interstitial flow reaches
 * onNextAction. A failure to show the ad is only logged.
 */
public final class AdActionCallback extends InterstitialAdCallback {
    public final Intent intent;
    public final VideoFolderListener owner;

    public AdActionCallback(VideoFolderListener videoFolderListener, Intent intent) {
        this.owner = videoFolderListener;
        this.intent = intent;
    }

    @Override
    public final void onAdFailedToShow( AdLoadResult adLoadResult) {
        super.onAdFailedToShow(adLoadResult);
        adLoadResult.logErrorMessage();
    }

    @Override
    public final void onInterstitialShow() {
        super.onInterstitialShow();
    }

    @Override
    public final void onNextAction() {
        this.owner.fragment.startActivity(this.intent);
    }
}
