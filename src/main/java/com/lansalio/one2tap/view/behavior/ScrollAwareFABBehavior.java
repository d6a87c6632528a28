package com.lansalio.one2tap.view.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Slides the button 300 px down while content scrolls forward and back up when it scrolls back.
 * The hidden flag keeps repeated scroll events from restarting the slide.
 */
public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {
    Interpolator interpolator = new AccelerateDecelerateInterpolator();
    Boolean hidden = false;

    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
        super();
    }

    /**
     * Animates only when not already hidden. Without the check, every downward scroll event would
     * restart the slide.
     */
    private void hide(final FloatingActionButton child) {
        synchronized (this.hidden) {
            if (!this.hidden) {
                child.animate()
                        .setInterpolator(this.interpolator)
                        .setDuration(200)
                        .translationY(300)
                        .start();

                this.hidden = true;

            }
        }
    }

    /**
     * Animates back to offset 0, so a show that cuts a running hide short still returns the
     * button to its place.
     */
    private void show(final FloatingActionButton child) {
        if (this.hidden) {
            synchronized (this.hidden) {
                child.animate()
                        .setInterpolator(this.interpolator)
                        .setDuration(200)
                        .translationY(0)
                        .start();

                this.hidden = false;

            }
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // A zero dyConsumed changes nothing, so purely horizontal scrolls leave the button where
        // it is.
        if (dyConsumed > 0) {
            this.hide(child);
        } else if (dyConsumed < 0) {
            this.show(child);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Any purely vertical nested scroll is accepted; other axes fall back to the base
        // behavior.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL ||
                super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);

    }
}
