/*
 * Sets the icon shown for a section. Search and main sections get fixed drawables. Any other
 * section gets the icon file AssetCache reports for it, or the default section drawable if that
 * file is missing. Picasso loads the file on the main thread, and its error drawable covers a file
 * that exists but fails to load.
 */
package com.lansalio.one2tap.view;

import android.content.Context;
import android.widget.ImageView;

import com.lansalio.one2tap.One2TapApplication;
import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.network.AssetCache;
import com.lansalio.one2tap.model.SectionModel;
import com.lansalio.one2tap.persistence.SectionType;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class SectionImageLoader {
    private static boolean loadLocalImage(Context context, final String path, final ImageView imageView) {
        boolean loaded = false;

        if (path != null) {
            File file = new File(path);
            // Only existence is checked; the load runs later, so true means a load was queued on
            // the main thread, not that it worked.
            if (file.exists()) {
                loaded = true;

                One2TapApplication.getInstance().postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        RequestCreator creator = Picasso.get().load("file://" + path);
                        creator.error(R.drawable.ic_default_section);
                        creator.into(imageView);
                    }
                });
            }
        }

        return loaded;
    }

    public static void loadSectionImage(Context context, SectionModel section, ImageView imageView) {
        // The section type is compared with the SectionType constant names, so it must not be null
        // here.
        if (section.getSectionType().equals(SectionType.SEARCH_SECTION.name())) {
            imageView.setImageResource(R.drawable.ic_search_section);
        } else if (section.getSectionType().equals(SectionType.MAIN_SECTION.name())) {
            imageView.setImageResource(R.drawable.ic_default_main_section);
        } else {
            if(!loadLocalImage(context, AssetCache.getInstance().getSectionIconPath(section), imageView)) {
                imageView.setImageResource(R.drawable.ic_default_section);
            }
        }
    }
}
