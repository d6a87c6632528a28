/*
 * Callback for an action on the item at a position, and for switching swiping on or off.
 */
package com.lansalio.one2tap.view.activity;

import android.view.View;

public interface ItemActionListener {
    public void onItemAction(View view, int position);
    public void setSwipeEnabled(boolean swipeEnabled);
}
