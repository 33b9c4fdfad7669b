package app.statusui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.a0_2;
import androidx.fragment.app.v_2;

import jsn.hdvideoplayer.statuses.fragments.WAppStatusFrag;

public final class StatusPagerAdapter extends a0_2 {
    public StatusPagerAdapter(v_2 fragmentManager) {
        super(fragmentManager);
    }

    /**
     * Single page: c reports one item and k always returns a new WAppStatusFrag.
     */
    @Override
    public final Fragment k(int position) {
        return new WAppStatusFrag();
    }

    @Override
    public final int c() {
        return 1;
    }
}
