/*
 * UriListCallback2 handles the outcome of a task that produces a List of Uris. A failure sends the
 * listener an internal-error message. On success the list is first handed to the helper's zzH and
 * then to the listener. When zzM holds or logFallback is set, each Uri is then reported through
 * zzs().zzc. RemoteException is logged, never rethrown.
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

import java.util.Iterator;
import java.util.List;

public final class UriListCallback2 implements zzgfk {
    public final zzbub listener;
    public final boolean logFallback;
    public final zzap signalHelper;

    public UriListCallback2(zzap signalHelper, zzbub listener, boolean logFallback) {
        this.listener = listener;
        this.logFallback = logFallback;
        this.signalHelper = signalHelper;
    }

    @Override
    public final void zza(Throwable throwable) {
        try {
            // A null message appears as "null" through String.valueOf.
            this.listener.zze("Internal error: ".concat(String.valueOf(throwable.getMessage())));
        } catch (RemoteException e) {
            zzm.zzh("", e);
        }
    }

    @Override
    public final void zzb(Object result) {
        // Any List type is accepted, whereas the ArrayList variant requires that concrete class.
        List list = (List) result;
        try {
            // zzH sees the list before the listener does, so whatever it records happens even if
            // the listener call then fails.
            zzap.zzH(this.signalHelper, list);
            this.listener.zzf(list);
            // logFallback turns on reporting even when zzM returns false.
            if (zzap.zzM(this.signalHelper) || this.logFallback) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    Uri uri = (Uri) it.next();
                    // Uris passing zzO are reported as zzd's rewrite with zzx's value and "1"; the
                    // rest are reported as they are only when the zzhf flag is true.
                    if (this.signalHelper.zzO(uri)) {
                        Uri taggedUri = zzap.zzd(this.signalHelper, uri, zzap.zzx(this.signalHelper), "1");
                        zzap.zzs(this.signalHelper).zzc(taggedUri.toString(), null);
                    } else if (((Boolean) zzbe.zzc().zza(zzbcv.zzhf)).booleanValue()) {
                        zzap.zzs(this.signalHelper).zzc(uri.toString(), null);
                    }
                }
            }
        } catch (RemoteException e) {
            // The listener call precedes the loop inside one try, so its failure skips all
            // reporting.
            zzm.zzh("", e);
        }
    }
}
