/*
 * CallbackAdapter keeps one untyped target whose real type depends on the constructor used. The
 * two-argument constructor builds a Segment array for the CharSource methods. The no-argument
 * constructor builds a one-count latch for the CompletionListener methods. The zza/zzb and
 * logEvent methods expect a zzdgp or zznv passed to the first constructor. Each method casts
 * target to the type it needs, so only methods matching the construction path may be called.
 */
package app.pelmeza;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.ads.nonagon.signalgeneration.zzbd;
import com.google.android.gms.internal.ads.zzdgp;
import com.google.android.gms.internal.ads.zzgfk;
import com.google.android.gms.measurement.internal.zznv;

import java.util.concurrent.CountDownLatch;

import jc.Category;

import mc.CharSource;
import mc.Encoder;
import mc.RateButtonListener;
import mc.Segment;

import o7.CompletionListener;
import o7.LoggingTask;

import r7.EventListener;

import tc.Config;

public final class CallbackAdapter implements zzgfk, CompletionListener, EventListener, CharSource {
    /**
     * Its type is set by the constructor; calling a method meant for another target type throws
     * ClassCastException.
     */
    public Object target;

    /**
     * The type argument is ignored; target is stored exactly as given.
     */
    public CallbackAdapter(Object target, int type) {
        this.target = target;
    }

    @Override // mc.CharSource
    public char charAt(int c, int i) {
        // The low 8 bits of c pick the segment, so c = 0x0105 reads slot 5; the index must be
        // below Category.COUNT or the array access throws.
        return ((Segment[]) this.target)[c & 255].charAt(c, i);
    }

    @Override // mc.CharSource
    public boolean isSet(int c) {
        // Unlike the indexed methods, this and the other flag queries always read slot 5, whatever
        // the argument.
        return ((Segment[]) this.target)[5].isSet(c);
    }

    @Override // mc.CharSource
    public final boolean isEmpty() {
        return ((Segment[]) this.target)[5].isEmpty();
    }

    @Override // mc.CharSource
    public final boolean isClosed() {
        return ((Segment[]) this.target)[5].isClosed();
    }

    @Override // mc.CharSource
    public final boolean isSimple() {
        ((Segment[]) this.target)[5].getClass();
        return true;
    }

    @Override // mc.CharSource
    public boolean isPrimary() {
        return ((Segment[]) this.target)[5].primary;
    }

    @Override // mc.CharSource
    public final boolean isOpen() {
        return ((Segment[]) this.target)[5].isOpen();
    }

    @Override // mc.CharSource
    public String getString(int c) {
        return ((Segment[]) this.target)[c & 255].getString(c);
    }

    @Override // mc.CharSource
    public boolean isSecondary() {
        return ((Segment[]) this.target)[5].secondary;
    }

    @Override // mc.CharSource
    public int lookup(int c) {
        return ((Segment[]) this.target)[c & 255].lookup(c);
    }

    /**
     * All three outcomes count the latch down, so with the no-argument constructor the first
     * outcome releases waiters and later ones change nothing.
     */
    @Override // o7.CompletionListener
    public void onCanceled() {
        ((CountDownLatch) this.target).countDown();
    }

    @Override // o7.CompletionListener
    public void onFailure(Exception exception) {
        ((CountDownLatch) this.target).countDown();
    }

    @Override // o7.CompletionListener
    public void onSuccess(Object result) {
        ((CountDownLatch) this.target).countDown();
    }

    /**
     * The throwable's message, which may be null, is passed on rather than the throwable itself.
     */
    @Override
    public void zza(Throwable throwable) {
        ((zzdgp) this.target).zzb(throwable.getMessage());
    }

    /**
     * The result must be a zzbd, or the cast throws ClassCastException.
     */
    @Override
    public void zzb(Object result) {
        ((zzdgp) this.target).zza((zzbd) result);
    }

    /**
     * A count of one lets a single completion callback release anyone awaiting the latch.
     */
    public CallbackAdapter() {
        this.target = new CountDownLatch(1);
    }

    @Override // r7.EventListener
    public void logEvent(String appId, String eventName, Bundle params) {
        // TextUtils.isEmpty also treats a null appId as empty; such events are only warned about,
        // or silently dropped when the accessor yields null, while a known appId is queued as a
        // LoggingTask carrying this adapter and all three arguments.
        if (TextUtils.isEmpty(appId)) {
            if (zznv.zza(((zznv) this.target)) == null) {
                return;
            }
            zznv.zza((zznv) this.target).zzj().zzg().zza("AppId not known when logging event", eventName);
            return;
        }
        ((zznv) this.target).zzl().zzb(new LoggingTask(this, appId, eventName, params));
    }

    /**
     * Fills one Segment per Category at its ordinal, so every slot is set once the loop ends.
     */
    public CallbackAdapter(Config config, RateButtonListener rateButtonListener) {
        this.target = new Segment[Category.COUNT];
        // The caller's listener is only read by e; the copy is what Encoder.apply and each Segment
        // receive.
        RateButtonListener copy = new RateButtonListener();
        copy.e(rateButtonListener);
        Category[] categories = Category.ALL;
        for (Category category : categories) {
            String key = category.key;
            String value = (String) config.values.get(key);
            // fall back to the "other" entry, then to the default
            if (value == null) {
                // For a category whose own key is "other" the second lookup is skipped; for
                // example, with only "other" = "x" configured, a missing key resolves to "x", and
                // with neither it resolves to Config.DEFAULT.
                if (!key.equals("other")) {
                    value = (String) config.values.get("other");
                }
                if (value == null) {
                    value = Config.DEFAULT;
                }
            }
            Encoder.apply(value, copy, 0);
            ((Segment[]) this.target)[category.ordinal()] = new Segment(copy);
        }
    }

    @Override
    public String toString() {
        // Gives the same result as Object.toString.
        return super.toString();
    }
}
