/*
 * Decides once, in onCreate, which of two pagers to show. When the status folder holds at least
 * one visible file, the status pager gets a StatusPagerAdapter and the guide pager is hidden.
 * Otherwise the status pager is hidden and the guide pager gets a list holding a single guide
 * fragment.
 */
package jsn.hdvideoplayer.statuses.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import app.statusui.FragmentListAdapter;
import app.statusui.StatusPagerAdapter;

import java.io.File;
import java.util.ArrayList;

import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.languages.BaseLanguageActivity;
import jsn.hdvideoplayer.statuses.fragments.GuideFragment;
import jsn.hdvideoplayer.statuses.fragments.WAGuideFragment;
import jsn.hdvideoplayer.statuses.utils.StatusUtils;

/**
 * The status saver: the statuses WhatsApp keeps, or a guide page while it keeps none (the
 * guide with an ad when its status folder is missing, the plain one when the folder is empty).
 */
public class WAppActivity extends BaseLanguageActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wapp);
        findViewById(R.id.iv_back).setOnClickListener(view -> onBackPressed());
        ViewPager statusPager = findViewById(R.id.status_pager);
        ViewPager2 guidePager = findViewById(R.id.guide_pager);

        File statusDir = StatusUtils.whatsAppStatusDir();
        // listFiles returns null when the folder is missing or can't be read, and the null check
        // below treats that like an empty folder. Names starting with a dot are filtered out, so a
        // folder holding only such entries counts as empty.
        File[] statuses = statusDir.listFiles(file -> file.isFile() && !file.getName().startsWith("."));
        if (statuses != null && statuses.length > 0) {
            guidePager.setVisibility(View.GONE);
            statusPager.setAdapter(new StatusPagerAdapter(getSupportFragmentManager()));
        } else {
            statusPager.setVisibility(View.GONE);
            ArrayList<Fragment> guides = new ArrayList<>();
            // isDirectory tells an existing but empty status folder from one that isn't there at
            // all.
            guides.add(statusDir.isDirectory() ? new WAGuideFragment() : new GuideFragment());
            guidePager.setAdapter(new FragmentListAdapter(this, guides));
        }
    }
}
