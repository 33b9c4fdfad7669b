package app.ads;

/**
 * Base of the ad holders: the kind of ad it holds and where its load stands.
 */
public class AdHolder {
    public final int adType;
    public AdState status = AdState.AD_INIT;

    public AdHolder(int adType) {
        this.adType = adType;
    }
}
