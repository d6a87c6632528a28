/*
 * ViewPager whose page-change scrolling can be scaled. The constructor uses reflection to swap
 * ViewPager's private scroller for a ScaledScroller built with ViewPager's own interpolator, and
 * setScrollDurationFactor passes the factor to it. If the reflection fails, the exception is
 * swallowed, scroller stays null and later factors are ignored.
 */
package com.lansalio.one2tap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class ViewPagerCustomDuration extends ViewPager {
    private ScaledScroller scroller = null;

    public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
        super(context, attrs);
        replaceScroller();
    }

    /**
     * Override the Scroller instance with our own class so we can
     * change the duration
     */
    private void replaceScroller() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);

            // sInterpolator is a static field, so get(null) reads it without an instance.
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);

            scroller = new ScaledScroller(getContext(),
                    (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
        }
    }

    public void setScrollDurationFactor(double scaleFactor) {
        if (scroller != null) {
            scroller.setScaleFactor(scaleFactor);
        }
    }
}
