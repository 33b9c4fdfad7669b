/*
 * Lists the lifecycle stages that an ad holder's status field can take.
 */
package app.ads;

public enum AdState {
    AD_INIT,
    AD_LOADING,
    AD_LOADED,
    AD_LOAD_FAIL,
    AD_RENDER_SUCCESS;

    private AdState() {
    }
}
