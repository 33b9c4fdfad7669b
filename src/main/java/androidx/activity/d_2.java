/*
 * Lifecycle observer that, on every lifecycle event, passes its stored back-press dispatcher and
 * activity, together with the event source and the event, to a static ComponentActivity method.
 */
package androidx.activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class d_2 implements LifecycleEventObserver {
    public final ComponentActivity activity;

    public final OnBackPressedDispatcher dispatcher;

    public d_2 (ComponentActivity activity, OnBackPressedDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        this.activity = activity;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        ComponentActivity.e(this.dispatcher, this.activity, source, event);
    }
}
