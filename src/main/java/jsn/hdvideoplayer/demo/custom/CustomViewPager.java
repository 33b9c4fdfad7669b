/*
 * A ViewPager whose swiping can be switched off. Both touch overrides hand events to the ViewPager
 * only while pagingEnabled is true, and it starts false, so a new pager does not page by swipe
 * until setPagingEnabled(true) is called.
 */
package jsn.hdvideoplayer.demo.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    public boolean pagingEnabled = false;

    public CustomViewPager(Context context, AttributeSet attrs) {

        super(context, attrs);


    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {


        // The && short-circuits, so while paging is off the superclass never sees the event and
        // returns false without starting a drag.
        return this.pagingEnabled && super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {


        return this.pagingEnabled && super.onTouchEvent(motionEvent);
    }

    public void setPagingEnabled(boolean enabled) {


        this.pagingEnabled = enabled;
    }
}
