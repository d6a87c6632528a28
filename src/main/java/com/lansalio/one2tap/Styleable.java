package com.lansalio.one2tap;

import com.lansalio.one2tap.expreso.R;

/**
 * The attributes each custom view reads from its XML. The index of each attribute in an array is
 * its index in the obtained styled attributes.
 */
public final class Styleable {
    /**
     * styleIndex is at 0.
     */
    public static final int[] ResizableTextView = {R.attr.styleIndex};
}
