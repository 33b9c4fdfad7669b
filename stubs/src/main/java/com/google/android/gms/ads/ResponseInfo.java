// Stand-in for the Google Mobile Ads SDK (not served by any registry): only the members this app
// calls. A load with an empty ad unit id fails; any other id loads a plain blank ad. See AdStandIn.
package com.google.android.gms.ads;

/**
 * Which adapter served an ad: here always the stand-in itself.
 */
public class ResponseInfo {
    public String getMediationAdapterClassName() {
        return AdStandIn.class.getName();
    }
}
