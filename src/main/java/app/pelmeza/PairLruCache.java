/*
 * PairLruCache is an insertion-ordered map whose size is capped by a limit read from its zzq
 * owner. Before the eldest entry is dropped, its key and the value's zzb field are stored as a
 * Pair in the owner's list.
 */
package app.pelmeza;

import android.util.Pair;

import com.google.android.gms.ads.nonagon.signalgeneration.zzp;
import com.google.android.gms.ads.nonagon.signalgeneration.zzq;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PairLruCache extends LinkedHashMap {
    public final zzq cacheOwner;

    public PairLruCache(zzq cacheOwner) {
        super();
        this.cacheOwner = cacheOwner;
    }

    @Override // java.util.LinkedHashMap
    public final boolean removeEldestEntry(Map.Entry entry) {
        // Locks the owner so the limit read and the list append share its monitor.
        synchronized (this.cacheOwner) {
            int size = size();
            zzq owner = this.cacheOwner;
            // With limit 3, a put that makes size 4 records the eldest and returns true; size 3
            // keeps it.
            if (size <= zzq.zza(owner)) {
                return false;
            }
            zzq.zzc(owner).add(new Pair((String) entry.getKey(), ((zzp) entry.getValue()).zzb));
            return size() > zzq.zza(this.cacheOwner);
        }
    }
}
