package app.musicfolder;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * A failed ad load is not retried. items keeps its Integer 0 placeholders.
 */
public final class AdFailureListener2 extends AdListener {
    public final MusicFragment fragment;

    public AdFailureListener2(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                String tag = fragment.tag;
                loadAdError.getMessage();
            }
        }
