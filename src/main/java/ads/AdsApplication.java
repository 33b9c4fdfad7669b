package ads;

import android.app.Application;

import app.config.AdConfig;

/**
 * Application base that holds the ad setup made at start.
 */
public class AdsApplication extends Application {
    public AdConfig adConfig;
}
