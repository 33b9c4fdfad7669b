// Stand-in for the Google Mobile Ads SDK (not served by any registry): only the members this app
// calls. A load with an empty ad unit id fails; any other id loads a plain blank ad. See AdStandIn.
package com.google.android.gms.ads;

import android.app.Activity;

/**
 * The screen a full-screen ad runs in; the stand-in never starts it.
 */
public class AdActivity extends Activity {
}
