/*
 * ViewPager whose canScroll reports an ImageViewTouch as scrollable only while its scale is above
 * 1. A zoomed image therefore keeps horizontal drags for panning, while an unzoomed one lets the
 * pager turn the page.
 */
package com.lansalio.one2tap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class ImageViewTouchPager extends ViewPager {
    public ImageViewTouchPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof ImageViewTouch) {
            return ((ImageViewTouch) v).getScale() > 1f;
        }

        return super.canScroll(v, checkV, dx, x, y);
    }
}
