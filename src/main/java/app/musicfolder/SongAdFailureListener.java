/*
 * Listens for native ad load failures from the song list's ad request and only passes each one on
 * to the base AdListener.
 */
package app.musicfolder;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class SongAdFailureListener extends AdListener {
    public final MusicFragment fragment;

    public SongAdFailureListener(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }
        }
