package com.lansalio.one2tap;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

/**
 * Does the part of the Android host that Robolectric leaves out: the content providers the
 * manifest declares are created before the app uses them.
 */
public final class Host {

    public static void start() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.lansalio.one2tap.expreso.com.squareup.picasso");
    }
}
