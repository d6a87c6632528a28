/*
 * Shows a gallery of images in a ViewPager, one page per URL in the array. instantiateItem
 * inflates a page, starts an asynchronous Picasso load into a zoomable image view, adds the page
 * to the container and returns the page itself as its key. That is why isViewFromObject compares
 * by identity and destroyItem removes the key directly. When a load ends, the loading bar is
 * hidden; zoom is enabled only if the image loaded.
 */
package com.lansalio.one2tap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.lansalio.one2tap.expreso.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import timber.log.Timber;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class GalleryPagerAdapter extends PagerAdapter {
    private String[] imageUrls;
    private Context context;

    public GalleryPagerAdapter(Context context, String[] images) {
        this.context = context;
        this.imageUrls = images;
    }

    @Override
    public int getCount() {
        // A null URL array gives zero pages.
        return imageUrls != null ? imageUrls.length : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view is its own key, so identity is the match.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Pages have no titles.
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup galleryPage = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.gallery_page, container, false);

        final ImageViewTouch imageView = galleryPage.findViewById(R.id.gallery_image);
        // Starts each image scaled to fit the screen.
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        final ProgressBar loadingBar = galleryPage.findViewById(R.id.image_loading);

        String imageUrl = imageUrls[position];

        if (imageUrl != null) {
            // On failure Picasso puts the broken-image drawable into the view before onError runs.
            Picasso.get().load(imageUrl)
                    .error(R.drawable.ic_broken_image_white)
                    .into(imageView, new Callback() {
                        @Override
                        public void onError(Exception e) {
                            // The error drawable is shown but zoom stays disabled, so only a real
                            // image can be pinched.
                            if (loadingBar != null) {
                                loadingBar.setVisibility(View.GONE);
                            }

                            if (imageView != null) {
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setScaleEnabled(false);
                            }
                        }

                        @Override
                        public void onSuccess() {
                            if (loadingBar != null) {
                                loadingBar.setVisibility(View.GONE);
                            }

                            if (imageView != null) {
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setScaleEnabled(true);
                            }
                        }
                    });
            Timber.d("picasso loaded");
        }
        else
            imageView.setImageBitmap(null);

        container.addView(galleryPage);

        return galleryPage;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
