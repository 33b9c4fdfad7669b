package app.statusui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import jsn.hdvideoplayer.statuses.fragments.WAppStatusFrag;

public final class StatusPagerAdapter extends FragmentPagerAdapter {
    public StatusPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * Single page: getCount reports one item and getItem always returns a new WAppStatusFrag.
     */
    @Override
    public final Fragment getItem(int position) {
        return new WAppStatusFrag();
    }

    @Override
    public final int getCount() {
        return 1;
    }
}
