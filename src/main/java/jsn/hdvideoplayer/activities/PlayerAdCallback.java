/*
 * Links an interstitial shown on a video tap to opening the player: VideoClickHandler builds it
 * with the player intent, and onNextAction starts that intent from the handler's activity once the
 * ad flow moves on.
 */
package jsn.hdvideoplayer.activities;

import android.content.Intent;

import app.ads.AdLoadResult;

import admanager.InterstitialAdCallback;

public final class PlayerAdCallback extends InterstitialAdCallback {

    public final VideoClickHandler handler;
    public final Intent intent;

    public PlayerAdCallback(VideoClickHandler videoClickHandler, Intent intent) {
          handler = videoClickHandler;
          this.intent = intent;
    }

    @Override
    public void onInterstitialShow() {
        super.onInterstitialShow();
    }

    @Override
    public void onNextAction() {
        handler.activity.startActivity(intent);
    }

    @Override
    public void onAdFailedToShow(AdLoadResult adLoadResult) {
        super.onAdFailedToShow(adLoadResult);
        // Besides the parent's handling, the failed result's error message is logged.
        adLoadResult.logErrorMessage();
    }
}
