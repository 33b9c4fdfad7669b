/*
 * Feeds a ViewPager2 from a list of fragment instances supplied by the caller. The page count is
 * the list size, and each position returns the fragment stored there.
 */
package app.statusui;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

import jsn.hdvideoplayer.languages.BaseLanguageActivity;

public final class FragmentListAdapter extends FragmentStateAdapter {

    public ArrayList<Fragment> fragments;

    public FragmentListAdapter(BaseLanguageActivity baseActivity, ArrayList<Fragment> arrayList) {
        super(baseActivity);
        this.fragments = arrayList;
    }

    @Override // androidx.viewpager2.adapter.FragmentStateAdapter
    public final Fragment createFragment(int position) {
        // Hands back the stored instance itself. The position must be below getItemCount, or
        // ArrayList.get throws IndexOutOfBoundsException.
        return this.fragments.get(position);
    }

    @Override
    public final int getItemCount() {
        return this.fragments.size();
    }
}
