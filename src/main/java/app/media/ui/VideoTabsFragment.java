/*
 * Shows three video pages (all videos, folders and history) in a ViewPager2 with matching tabs.
 * onCreate captures the host AllVideosActivity. onViewCreated builds the page list, hands it with
 * the activity to FragmentPageAdapter, and ties the tabs to the pager.
 */
package app.media.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.video.ui.HistoryFragment;
import app.video.ui.VideoFolderFragment;
import app.video.ui.VideoListFragment;

import app.media.list.FragmentPageAdapter;

import java.util.ArrayList;

import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.activities.AllVideosActivity;

public class VideoTabsFragment extends Fragment {
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public AllVideosActivity activity;
    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    public String[] tabTitles;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be an AllVideosActivity, or this cast throws ClassCastException; the
        // activity is passed to FragmentPageAdapter in onViewCreated.
        this.activity = (AllVideosActivity) this.getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_video, container, false);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabLayout = view.findViewById(R.id.my_tabs);
        viewPager = view.findViewById(R.id.myviewpager);

        // Define tab titles
        tabTitles = new String[]{
                getString(R.string.tab_videos),
                getString(R.string.tab_folders),
                getString(R.string.tab_history)
        };

        // The order must match tabTitles: position 0 is VideoListFragment, 1 is
        // VideoFolderFragment, 2 is HistoryFragment. A recreated view starts the list again.
        fragments.clear();
        fragments.add(new VideoListFragment());
        fragments.add(new VideoFolderFragment());
        fragments.add(new HistoryFragment());

        // Pass the activity and fragments to FragmentPageAdapter
        FragmentPageAdapter viewPagerAdapter = new FragmentPageAdapter(activity, fragments);
        viewPager.setAdapter(viewPagerAdapter);
        // With three pages, a limit of 3 keeps every page fragment alive, so switching tabs does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(3);

        // Tabs are created from the pager's pages once attach runs. Each tab's label is taken from
        // tabTitles by position, so every page needs a title at the same index.
        new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@androidx.annotation.NonNull TabLayout.Tab tab, int position) {
                tab.setText(tabTitles[position]);
            }
        }).attach();
    }
}
