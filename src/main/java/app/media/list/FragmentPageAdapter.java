/*
 * Pager adapter that serves fragments from the list it is given: position i returns the ith
 * fragment, and the page count equals the list size, so both follow that list.
 */
package app.media.list;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import jsn.hdvideoplayer.languages.BaseLanguageActivity;

public final class FragmentPageAdapter extends FragmentStateAdapter {
    public java.util.ArrayList<Fragment> fragments;

    public FragmentPageAdapter(BaseLanguageActivity mainActivity, java.util.ArrayList<Fragment> fragments) {
        super(mainActivity);
        this.fragments = fragments;
    }

    @Override 
    public final Fragment createFragment(int i) {
        return this.fragments.get(i);
    }

    @Override 
    public final int getItemCount() {
        return this.fragments.size();
    }
}
