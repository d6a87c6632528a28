package com.lansalio.one2tap.view;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Looks up views in a view tree.
 */
public class ViewFinder {

    /**
     * Every view under root, root included, whose tag equals the given tag, in tree order.
     */
    public static ArrayList<View> findAllByTag(View root, Object tag) {
        ArrayList<View> views = new ArrayList<>();
        if (tag.equals(root.getTag())) {
            views.add(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                views.addAll(findAllByTag(group.getChildAt(i), tag));
            }
        }
        return views;
    }
}
