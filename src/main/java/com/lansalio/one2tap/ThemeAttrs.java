package com.lansalio.one2tap;

import com.lansalio.one2tap.expreso.R;

/**
 * Helper object to give access to theme defined attributes
 */
public final class ThemeAttrs {
    /**
     * The index of each attribute in this array is its index in the obtained styled attributes.
     * esSwipeFromEdge is at 0.
     */
    public static final int[] ATTRS = {R.attr.esSwipeFromEdge};
}
