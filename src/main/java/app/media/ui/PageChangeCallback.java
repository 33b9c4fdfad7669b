package app.media.ui;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Page listener for the music pager. Selecting a page triggers no action.
 */
public final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
    @Override
    public final void onPageSelected(int page) {
        // Selecting a page needs no extra handling
    }
}
