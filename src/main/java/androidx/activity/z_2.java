/*
 * Adapts a platform back-invoked callback to one of three targets chosen by the id a: case 0 calls
 * b() on a te.a_2, case 1 runs a Runnable, and any other id calls c() on a j8.b_2.
 */
package androidx.activity;

import android.window.OnBackInvokedCallback;

public final class z_2 implements OnBackInvokedCallback {
    public final int a;
    public final Object b;

    public z_2(Object obj, int id) {
        this.a = id;
        this.b = obj;
    }

    @Override
    public final void onBackInvoked() {
        int id = this.a;
        Object obj = this.b;
        switch (id) {
            case 0:
                te.a_2 callback = (te.a_2) obj;
                ue.j_2.e(callback, "$onBackInvoked");
                callback.b();
                break;
            case 1:
                ((Runnable) obj).run();
                break;
            default:
                ((j8.b_2) obj).c();
                break;
        }
    }
}
