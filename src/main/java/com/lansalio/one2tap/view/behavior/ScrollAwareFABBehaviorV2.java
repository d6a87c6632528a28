/*
 * Hides every floating action button that depends on the scrolling view when content scrolls
 * forward, and shows those buttons again when it scrolls back. layoutDependsOn adds the buttons to
 * the view's dependency set, so getDependencies in onNestedScroll returns them.
 * onStartNestedScroll accepts vertical scrolls, so those scroll calls arrive.
 */
package com.lansalio.one2tap.view.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class ScrollAwareFABBehaviorV2 extends AppBarLayout.ScrollingViewBehavior {


    public ScrollAwareFABBehaviorV2(Context context, AttributeSet set) {
        super(context, set);
    }

    /**
     * Besides the dependencies of the base behavior, any FloatingActionButton counts. This is what
     * puts the buttons in the list that onNestedScroll reads.
     */
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return super.layoutDependsOn(parent, child, dependency) || dependency instanceof FloatingActionButton;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // Positive dyConsumed calls hide on each dependent button and negative calls show. Zero leaves
        // them untouched.
        if (dyConsumed > 0) {
            List<View> dependencies = coordinatorLayout.getDependencies(child);
            for (View view : dependencies) {
                if (view instanceof FloatingActionButton) {
                    FloatingActionButton fab = (FloatingActionButton) view;
                    fab.hide();
                }
            }
        } else if (dyConsumed < 0) {
            List<View> dependencies = coordinatorLayout.getDependencies(child);
            for (View view : dependencies) {
                if (view instanceof FloatingActionButton) {
                    FloatingActionButton fab = (FloatingActionButton) view;
                    fab.show();
                }
            }
        }
    }

    /**
     * Accepting every vertical nested scroll lets onNestedScroll receive dy values. Other axes
     * fall back to the base behavior's decision.
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }
}
