/*
 * UriListCallback handles the outcome of a task that produces an ArrayList of Uris. A failure is
 * reported to the listener as an internal-error message. On success the list goes to the listener
 * first. Then, when the helper's zzN check or logFallback holds, each Uri is reported through
 * zzs().zzc. A RemoteException from the listener is logged and not rethrown.
 */
package app.pelmeza;

import android.net.Uri;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzbe;
import com.google.android.gms.ads.internal.util.client.zzm;
import com.google.android.gms.ads.nonagon.signalgeneration.zzap;
import com.google.android.gms.internal.ads.zzbcv;
import com.google.android.gms.internal.ads.zzbub;
import com.google.android.gms.internal.ads.zzgfk;

import java.util.ArrayList;
import java.util.Iterator;

public final class UriListCallback implements zzgfk {
    public final zzbub listener;
    public final boolean logFallback;
    public final zzap signalHelper;

    public UriListCallback(zzap signalHelper, zzbub listener, boolean logFallback) {
        this.listener = listener;
        this.logFallback = logFallback;
        this.signalHelper = signalHelper;
    }

    @Override
    public final void zza(Throwable throwable) {
        try {
            // String.valueOf turns a null message into the text "null" instead of failing.
            this.listener.zze("Internal error: ".concat(String.valueOf(throwable.getMessage())));
        } catch (RemoteException e) {
            zzm.zzh("", e);
        }
    }

    @Override
    public final void zzb(Object result) {
        // Any result other than an ArrayList throws ClassCastException here.
        ArrayList uris = (ArrayList) result;
        try {
            this.listener.zzf(uris);
            // logFallback forces the per-Uri reporting even when zzN is false.
            if (zzap.zzN(this.signalHelper) || this.logFallback) {
                Iterator it = uris.iterator();
                while (it.hasNext()) {
                    Uri uri = (Uri) it.next();
                    // Uris accepted by zzP are reported after zzd rewrites them with zzx's value
                    // and "1"; other Uris are reported unchanged only when the zzhf flag is on,
                    // and skipped otherwise.
                    if (this.signalHelper.zzP(uri)) {
                        Uri taggedUri = zzap.zzd(this.signalHelper, uri, zzap.zzx(this.signalHelper), "1");
                        zzap.zzs(this.signalHelper).zzc(taggedUri.toString(), null);
                    } else if (((Boolean) zzbe.zzc().zza(zzbcv.zzhf)).booleanValue()) {
                        zzap.zzs(this.signalHelper).zzc(uri.toString(), null);
                    }
                }
            }
        } catch (RemoteException e) {
            // Because the loop sits inside the try, a listener failure means none of the Uris are
            // reported.
            zzm.zzh("", e);
        }
    }
}
