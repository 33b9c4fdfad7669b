/*
 * Runs one of several unrelated deferred actions, chosen by the integer l given at construction,
 * on the object m; run() casts m to the type its branch expects, so an l paired with the wrong
 * kind of object throws ClassCastException. Most branches forward to a single method on m. The
 * inline branches switch a carousel's layout to one of two states, slide a view and start its
 * animator, mirror a popup's showing state, and persist a string list to shared preferences. The
 * default branch probes candidate URIs concurrently, waits for every probe, then downloads the
 * first one found available.
 */
package androidx.activity;

import ab.f0_2;

import android.animation.AnimatorSet;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Carousel;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.offline.DownloadHelper;

import com.facebook.internal.FetchedAppGateKeepersManager;
import com.facebook.internal.FileLruCache;

import d2.RateButtonListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

import jsn.hdvideoplayer.player.FetchCallback;
import jsn.hdvideoplayer.player.FileSaver;
import jsn.hdvideoplayer.player.RemoteFileFetcher;

import vf.h_2;

public final class p_2 implements Runnable {
    /**
     * Selects the branch of run(): values 0 through 11 have their own case, and any other value,
     * negatives included, falls to the default branch, which treats m as a RemoteFileFetcher.
     */
    public final int l;
    public final Object m;

    public p_2(Object obj, int id) {
        this.l = id;
        this.m = obj;
    }

    @Override
    public final void run() {
        switch (this.l) {
            case 0:
                q_2.a((q_2) this.m);
                break;
            case 1:
                ((Toolbar) this.m).l();
                break;
            case 2:
                Carousel carousel = (Carousel) this.m;
                // The duration is set before either branch so that whichever transition is started
                // below uses N.
                carousel.A.setTransitionDuration(carousel.N);
                // M below z picks state F, otherwise state G; for example, M=2 and z=5 targets F,
                // while M=5 and z=5 targets G.
                if (carousel.M < carousel.z) {
                    MotionLayout motionLayout = carousel.A;
                    int stateId = carousel.F;
                    int duration = carousel.N;
                    // While the layout is detached, L is not called; the target state is only
                    // recorded in F0.d, and F0 is created the first time it is needed.
                    if (!motionLayout.isAttachedToWindow()) {
                        if (motionLayout.F0 == null) {
                            motionLayout.F0 = motionLayout.new g_2();
                        }
                        motionLayout.F0.d = stateId;
                    } else {
                        motionLayout.L(stateId, duration);
                    }
                } else {
                    MotionLayout motionLayout2 = carousel.A;
                    int stateId2 = carousel.G;
                    int duration2 = carousel.N;
                    if (!motionLayout2.isAttachedToWindow()) {
                        if (motionLayout2.F0 == null) {
                            motionLayout2.F0 = motionLayout2.new g_2();
                        }
                        motionLayout2.F0.d = stateId2;
                    } else {
                        motionLayout2.L(stateId2, duration2);
                    }
                }
                return;
            case 3:
                DefaultAnalyticsCollector.q((DefaultAnalyticsCollector) this.m);
                break;
            case 4:
                DownloadHelper.a((DownloadHelper) this.m);
                break;
            case 5:
                ((RateButtonListener) this.m).getClass();
                Collections.emptyList();
                throw null;
            case 6:
                FetchedAppGateKeepersManager.a((FetchedAppGateKeepersManager.Callback) this.m);
                break;
            case 7:
                FileLruCache.b((File[]) this.m);
                return;
            case 8:
                com.google.android.material.search.e_2 helper = (com.google.android.material.search.e_2) this.m;
                View view = helper.c;
                // Offsets the view by its own height before the animator starts; for example, a
                // 300-pixel-high view begins 300 pixels lower.
                view.setTranslationY(view.getHeight());
                AnimatorSet animatorSet = helper.h(true);
                animatorSet.addListener(new com.google.android.material.search.c_2(helper));
                animatorSet.start();
                return;
            case 9:
                w8.k_2 delegate = (w8.k_2) this.m;
                // The popup state is read once, then both passed to t and cached in delegate.m, so
                // the two always agree.
                boolean popupShowing = delegate.h.isPopupShowing();
                delegate.t(popupShowing);
                delegate.m = popupShowing;
                return;
            case 10:
                va.d_2 target = (va.d_2) this.m;
                Object obj = va.d_2.m;
                target.b(false);
                return;
            case 11:
                f0_2 queue = (f0_2) this.m;
                // The join runs while holding the monitor of queue.d, so the list is iterated
                // under that lock.
                synchronized (queue.d) {
                    SharedPreferences.Editor editor = queue.a.edit();
                    String key = queue.b;
                    StringBuilder sb = new StringBuilder();
                    // Every entry, including the last, is followed by the separator c: entries "a"
                    // and "b" with separator "," store "a,b,", and an empty list stores an empty
                    // string.
                    for (String entry : queue.d) {
                        sb.append(entry);
                        sb.append(queue.c);
                    }
                    // commit() writes synchronously on this thread, unlike apply().
                    editor.putString(key, sb.toString()).commit();
                }
                break;
            default:
                RemoteFileFetcher fetcher = (RemoteFileFetcher) this.m;
                fetcher.getClass();
                nf.r.a_2 clientBuilder = new nf.r.a_2();
                nf.r client = new nf.r(clientBuilder);
                FetchCallback callback = new FetchCallback(fetcher);
                // The latch starts with one count per candidate URI, so await() below returns only
                // after each candidate has been counted down once.
                fetcher.latch = new CountDownLatch(fetcher.candidateUris.size());
                Iterator<Uri> it = fetcher.candidateUris.iterator();
                while (it.hasNext()) {
                    Uri next = it.next();
                    String url = next.toString();
                    ue.j_2.e(url, "<this>");
                    nf.p_2 parsedUrl = null;
                    // A URL the builder rejects with IllegalArgumentException leaves parsedUrl
                    // null.
                    try {
                        nf.p_2.a_2 urlBuilder = new nf.p_2.a_2();
                        urlBuilder.d(null, url);
                        parsedUrl = urlBuilder.a();
                    } catch (IllegalArgumentException ignored) {
                    }
                    if (parsedUrl == null) {
                        // An unparsable URL gets no request, so its count is released here to keep
                        // await() from waiting on it.
                        fetcher.latch.countDown();
                    } else {
                        nf.t_2.a_2 requestBuilder = new nf.t_2.a_2();
                        requestBuilder.d(next.toString());
                        nf.t_2 request = requestBuilder.a();
                        rf.e_2 call = new rf.e_2(client, request, false);
                        // Marks the call as executed; enqueuing the same call a second time would
                        // fail here.
                        if (!call.r.compareAndSet(false, true)) {
                            throw new IllegalStateException("Already Executed".toString());
                        }
                        h_2 instance = h_2.a;
                        call.s = h_2.a.g();
                        call.p.getClass();
                        nf.k_2 dispatcher = call.l.l;
                        rf.e_2.a_2 asyncCall = call.new a_2(callback);
                        dispatcher.getClass();
                        synchronized (dispatcher) {
                            // The new call joins the pending list b before the host search, and
                            // both happen inside the dispatcher's monitor.
                            dispatcher.b.add(asyncCall);
                            if (!call.n) {
                                String host = call.m.a_5.d;
                                // Share the state of an existing call to the same host, active calls first.
                                Iterator<rf.e_2.a_2> activeCalls = dispatcher.c.iterator();
                                while (true) {
                                    if (activeCalls.hasNext()) {
                                        rf.e_2.a_2 active = activeCalls.next();
                                        if (ue.j_2.a(active.this$0.m.a_5.d, host)) {
                                            // Takes m from the first active call whose host equals
                                            // this call's host; the pending list is searched only
                                            // when no active call matches.
                                            asyncCall.m = active.m;
                                            break;
                                        }
                                    } else {
                                        Iterator<rf.e_2.a_2> pendingCalls = dispatcher.b.iterator();
                                        while (pendingCalls.hasNext()) {
                                            rf.e_2.a_2 pending = pendingCalls.next();
                                            if (ue.j_2.a(pending.this$0.m.a_5.d, host)) {
                                                asyncCall.m = pending.m;
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                            ie.i_2 unit = ie.i_2.a;
                        }
                        // Invoked after the synchronized block has been left.
                        dispatcher.b();
                    }
                }
                try {
                    // Blocks this thread until every candidate has been counted down; if
                    // interrupted, it prints the trace and selection proceeds with whatever
                    // availableUris holds.
                    fetcher.latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Picks the first candidate, in candidateUris order, that is in availableUris:
                // candidates [u1, u2, u3] with u3 and u2 available select u2. If none match,
                // selectedUri keeps its earlier value.
                Iterator<Uri> candidates = fetcher.candidateUris.iterator();
                while (true) {
                    if (!candidates.hasNext()) {
                        break;
                    }
                    Uri candidate = candidates.next();
                    if (fetcher.availableUris.contains(candidate)) {
                        fetcher.selectedUri = candidate;
                        break;
                    }
                }
                Uri uri = fetcher.selectedUri;
                if (uri != null) {
                    uri.toString();
                    nf.r.a_2 clientBuilder2 = new nf.r.a_2();
                    nf.r client2 = new nf.r(clientBuilder2);
                    nf.t_2.a_2 requestBuilder2 = new nf.t_2.a_2();
                    requestBuilder2.d(fetcher.selectedUri.toString());
                    nf.t_2 request2 = requestBuilder2.a();
                    // This second request runs synchronously through e(), and try-with-resources
                    // closes the response on every path.
                    try (nf.v_2 response = new rf.e_2(client2, request2, false).e()) {
                        nf.x_2 body = response.r;
                        // Saving happens only when a body exists and body.c() is at most 2000000;
                        // otherwise nothing is saved or reported.
                        if (body != null && body.c() <= 2000000) {
                            InputStream inputStream = body.e().p0();
                            Uri savedUri = FileSaver.save(fetcher.activity, fetcher.selectedUri, inputStream);
                            if (savedUri != null) {
                                // The result is handed to the activity's UI thread only when
                                // FileSaver returned a URI.
                                fetcher.activity.runOnUiThread(new a0.s_2(9, fetcher, savedUri));
                            }
                        }
                    } catch (IOException e) {
                        // On IOException the trace is printed and run() ends without saving.
                        e.toString();
                        e.printStackTrace();
                        return;
                    }
                }
                break;
        }
        return;
    }
}
