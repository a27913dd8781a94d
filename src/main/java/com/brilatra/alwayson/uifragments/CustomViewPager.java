/*
 * ViewPager whose touch paging can be switched off: with swipeEnabled false, both touch hooks
 * return false without calling the parent, so the pager neither intercepts its children's touches
 * nor pages.
 */
package com.brilatra.alwayson.uifragments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    private boolean swipeEnabled;
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSwipeState();
    }
    private void initSwipeState() {
        this.swipeEnabled = true;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean result = false;
        if (this.swipeEnabled) {
            result = super.onInterceptTouchEvent(ev);
        }
        return result;
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        boolean result = false;
        if (this.swipeEnabled) {
            result = super.onTouchEvent(ev);
        }
        return result;
    }
    /**
     * Swiping starts enabled, and a change here applies from the next touch event.
     */
    public void setEnableSwipe(boolean enable) {

        this.swipeEnabled = enable;
    }
}
