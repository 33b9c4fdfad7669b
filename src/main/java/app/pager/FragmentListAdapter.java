/*
 * Serves fragments from a caller-supplied list as pages for a FragmentPagerAdapter. The page count
 * follows the list size, each title is "Page " plus the index, and only positions 0 to 3 map to
 * list entries.
 */
package app.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import util.Strings;

public final class FragmentListAdapter extends FragmentPagerAdapter {
    /**
     * Holds the caller's list by reference, so adding to or removing from that list changes what
     * getCount reports.
     */
    public ArrayList<Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return Strings.concat("Page ", String.valueOf(position));
    }

    @Override
    public final Fragment getItem(int i) {
        // Positions 0 to 3 return the entry at the same index. Any other position returns null,
        // even when the list holds more entries.
        switch (i) {
            case 0:
                return fragments.get(0);
            case 1:
                return fragments.get(1);
            case 2:
                return fragments.get(2);
            case 3:
                return fragments.get(3);
            default:
                return null;
        }
    }
}
