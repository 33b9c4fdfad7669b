package listeners;

import callbacks.AdEventListener;

/**
 * Events of one banner slot (ads/BannerAdListener reports them).
 */
public abstract class BannerListener extends AdEventListener {
}
