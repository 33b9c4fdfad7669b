/*
 * Holds an application's ad settings. The one-argument constructor leaves ads disabled, the
 * two-argument one turns them on, and the test device list starts empty.
 */
package app.config;

import android.app.Application;

import java.util.ArrayList;

public final class AdConfig {
    public Application application;
    public boolean enabled = false;
    public ArrayList testDeviceIds = new ArrayList();
    public boolean initialized = false;

    public AdConfig(Application application) {
        this.application = application;
    }

    public AdConfig(Application application, int marker) {
        this.enabled = true;
        this.application = application;
    }
}
