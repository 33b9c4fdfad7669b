/*
 * Dispatches lifecycle events to an AppOpenManager for its OnLifecycleEvent methods. A method runs
 * when the third argument is null, or when that argument's b call returns true for the method's
 * name.
 */
package jsn.hdvideoplayer.NewAds.admob;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;

import t3.c_2;

/**
 * Routes ON_START to onStart, ON_STOP to onStop and ON_PAUSE to onPause. Other events are
 * ignored.
 */
public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {

    public final AppOpenManager manager;

    public AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        this.manager = receiver;
    }

    @Override
    public final void a(Lifecycle.Event event, boolean onAny, c_2 logger) {
        final boolean hasLogger = logger != null;
        // Calls flagged onAny return without dispatching, since the manager has no ON_ANY handler.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // Each branch returns after its event, so exactly one manager method can run per call.
            if (!hasLogger || logger.b("onStart")) {
                manager.onStart();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.b("onStop")) {
                manager.onStop();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.b("onPause")) {
                manager.onPause();
            }
        }
    }
}
