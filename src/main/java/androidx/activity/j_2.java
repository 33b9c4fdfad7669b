/*
 * Runnable that runs one of eight actions on a stored target, picked by the kind fixed at
 * construction. Kinds 0 to 6 have cases, and any other value reaches the default, which calls
 * update(true) on a StateUpdater. Other branches run and clear a pending task, dispatch pause and
 * stop events, start a profile install and request a layout.
 */
package androidx.activity;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.facebook.appevents.suggestedevents.ViewObserver;

import concurrent.DirectExecutor;

import java.util.Collections;

import rating.RateButtonListener;
import rating.RatingCallback;

import state.StateUpdater;

public final class j_2 implements Runnable {

    public final int kind;

    public final Object target;


    public j_2 (
            Object target,
            int    kind
    ) {
        this.kind   = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch( this.kind ) {

    case 0:
        {
            ComponentActivity.e_2 target =
                    (ComponentActivity.e_2) this.target ;
            // The pending runnable is cleared only after it returns, so if it throws, m still
            // holds it.
            Runnable pending = target.m;
            if( pending!=null ) {
                pending.run();
                target.m = null;
            }
            break;
        }

    case 1:
        {
            androidx.lifecycle.u_2 target =
                    (androidx.lifecycle.u_2) this.target;
            // Pause is dispatched when m is zero. Stop follows when l is also zero and n has been
            // set. For example, m=0 and l=0 give ON_PAUSE and then ON_STOP, in that order.
            if( target.m==0 ) {
                target.n = true;
                target.q.f(Lifecycle.Event.ON_PAUSE);
            }
            if( target.l==0 && target.n ) {
                target.q.f(Lifecycle.Event.ON_STOP);
                target.o = true;
            }
        }
        break;

    case 2:
        {
            Context context =
                    (Context) this.target;
            androidx.profileinstaller.c_2.b(context, new DirectExecutor(3), androidx.profileinstaller.c_2.a, false);
        }
        break;

    case 3:
        {
            RateButtonListener target =
                    (RateButtonListener) this.target;
            Collections.emptyList();
            throw null;
        }

    case 4:
        {
            RatingCallback target =
                    (RatingCallback) this.target;
            throw null;
        }

    case 5:
        {
            ViewObserver target =
                    (ViewObserver) this.target;
            ViewObserver.a(target);
        }
        break;

    case 6:
        {
            View target =
                    (View) this.target;
            target.requestLayout();
        }
        break;

    default:
        {
            StateUpdater target =
                    (StateUpdater) this.target;
            target.update(true);
        }
        break;
        }
    }
}
