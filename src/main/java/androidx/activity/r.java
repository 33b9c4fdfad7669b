package androidx.activity;

import android.os.HandlerThread;

import androidx.appcompat.view.menu.h_2;
import androidx.appcompat.widget.Toolbar;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;

import com.facebook.appevents.codeless.CodelessMatcher;
import com.facebook.bolts.Task;
import com.facebook.bolts.TaskCompletionSource;
import com.google.android.material.search.SearchView;

public final class r implements Runnable {
    public final int l;
    public final Object m;

    public r(Object obj, int id) {
        this.l = id;
        this.m = obj;
    }

    @Override
    public final void run() {
        h_2 item;
        switch (this.l) {
            case 1:
                Toolbar.f presenter = ((Toolbar) this.m).a0;
                if (presenter == null) {
                    item = null;
                } else {
                    item = presenter.m;
                }
                if (item != null) {
                    item.collapseActionView();
                    break;
                }
                break;
            case 2:
                ((HandlerThread) this.m).quit();
                break;
            case 3:
                SsMediaSource.a((SsMediaSource) this.m);
                break;
            case 4:
                SphericalGLSurfaceView.a((SphericalGLSurfaceView) this.m);
                break;
            case 5:
                ((d2.k_2) this.m).getClass();
                throw null;
            case 6:
                CodelessMatcher.a((CodelessMatcher) this.m);
                break;
            case 7:
                Task.Companion.e((TaskCompletionSource) this.m);
                break;
            case 8:
                k6.j_2 source = (k6.j_2) this.m;
                source.d.i(new androidx.media3.common.m_2(source));
                break;
            default:
                ((SearchView) this.m).l();
                break;
        }
    }
}
