/*
 * Scroller that multiplies every requested scroll duration by a settable factor, which is 1.0 by
 * default, so for example 0.5 halves the duration.
 */
package com.lansalio.one2tap.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller that scales the scroll duration by a factor
 */
public class ScaledScroller extends Scroller {
    private double scaleFactor = 1.0;

    public ScaledScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScaleFactor(double scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Truncation to int means a small factor can turn a short duration into 0.
        super.startScroll(startX, startY, dx, dy, (int)(duration * scaleFactor));
    }
}
