/*
 * Tests the article gallery with native graphics, so images are decoded into real bitmaps whose
 * pixels can be read. tapArticleImage starts the app, opens an article, moves to a page and taps
 * its gallery view, returning the Intent that tap started. The tests check that intent's URL
 * array, open GalleryActivity with it and use shown to wait for the current page's image. The
 * first test compares centre pixels and drives a synthesised two-finger pinch to check zooming.
 * The second stops the server so an image fails to load, checks the broken-image drawable and that
 * a pinch leaves the scale unchanged, and restarts the server in finally.
 */
package com.lansalio.one2tap.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.lansalio.one2tap.Host;
import com.lansalio.one2tap.expreso.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * J5: tapping the article image opens the gallery with every image of the article, zoomable, with
 * the page indicator.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    @ClassRule
    public static final ExternalResource server = Host.standInServer();

    @Test
    public void theArticleImageOpensAZoomableGalleryOfAllItsImages() {
        // The article at page 0 carries the two images named below, in this order.
        Intent intent = tapArticleImage(0);
        assertArrayEquals(new String[] {"http://localhost:8642/static/v10/expreso/images/verde.png",
                "http://localhost:8642/static/v10/expreso/images/azul.png"}, intent.getStringArrayExtra("images_urls_param"));

        GalleryActivity gallery = Host.open(intent);
        ViewPager pager = gallery.findViewById(R.id.gallery_pager);
        // Both the adapter and the indicator must have one entry per image URL.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((ViewGroup) gallery.findViewById(R.id.gallery_indicator)).getChildCount());
        ImageViewTouch image = shown(pager);
        // Centre pixel value expected of the first image.
        assertEquals(0xff2e8b57, centre(image)); // verde.png
        assertEquals(1f, image.getScale(), 0.01f);
        // Fingers move from 100 to 200 px from the centre, spreading apart, so the image must zoom
        // in.
        pinch(image, 100, 200);
        assertTrue(image.getScale() > 1.2f);

        // false skips the smooth scroll; idling lets the second page be laid out.
        pager.setCurrentItem(1, false);
        Host.idle();
        assertEquals(0xff1f5ea8, centre(shown(pager))); // azul.png
    }

    @Test
    public void anImageThatCannotBeLoadedShowsTheBrokenImageIconAndDoesNotZoom() {
        Intent intent = tapArticleImage(2);
        assertEquals("http://localhost:8642/static/v10/expreso/images/rojo.png", intent.getStringArrayExtra("images_urls_param")[1]);
        // Stopped after the intent is taken but before the gallery opens, so loading the second
        // image fails.
        Host.stopServer();
        try {
            ViewPager pager = ((GalleryActivity) Host.open(intent)).findViewById(R.id.gallery_pager);
            pager.setCurrentItem(1, false);
            ImageViewTouch image = shown(pager);
            assertEquals(R.drawable.ic_broken_image_white, shadowOf(image.getDrawable()).getCreatedFromResId());
            float scale = image.getScale();
            // Fingers move together from 200 to 100 px; a broken image must not change scale.
            pinch(image, 200, 100);
            assertEquals(scale, image.getScale(), 0.001f);
        } finally {
            // Restarted here so later tests in the class have the server back even if an assertion
            // fails.
            Host.startServer();
        }
    }

    /** From the start, opens the first article, swipes to the given one and taps its image. */
    private static Intent tapArticleImage(int page) {
        SectionActivity sections = (SectionActivity) Host.startApp();
        Host.tapFirstArticle(sections);
        ArticleActivity article = Host.open(shadowOf(sections).getNextStartedActivity());
        ViewPager articles = article.findViewById(R.id.viewpager);
        articles.setCurrentItem(page, false);
        Host.idle();
        // The current article's page view is found by the tag built from its index, e.g.
        // "article_2" on page 2.
        articles.findViewWithTag("article_" + articles.getCurrentItem()).findViewById(R.id.article_gallery).performClick();
        return shadowOf(article).getNextStartedActivity();
    }

    private static ImageViewTouch shown(ViewPager pager) {
        // A one-slot array lets the lambda hand the found view back out.
        ImageViewTouch[] image = new ImageViewTouch[1];
        Host.runUntil(() -> {
            // The page on screen is the child whose left edge equals the pager's scroll offset;
            // other children are pages kept off screen.
            for (int i = 0; i < pager.getChildCount(); i++)
                if (pager.getChildAt(i).getLeft() == pager.getScrollX())
                    image[0] = pager.getChildAt(i).findViewById(R.id.gallery_image);
            // Ready once the image holds a BitmapDrawable and the loading view beside it is GONE.
            return image[0] != null && image[0].getDrawable() instanceof BitmapDrawable
                    && ((View) image[0].getParent()).findViewById(R.id.image_loading).getVisibility() == View.GONE;
        });
        return image[0];
    }

    private static int centre(ImageViewTouch image) {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Integer halves, so a 101 by 51 bitmap is read at (50, 25).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Two fingers on a vertical line through the centre, from one distance from it to another. */
    private static void pinch(View view, int from, int to) {
        // One down time shared by every event of the gesture.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        // Puts pointer index 1 into the action's index bits, so POINTER_DOWN or POINTER_UP with it
        // refers to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        view.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, x, y - from, y + from));
        view.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_POINTER_DOWN | second, x, y - from, y + from));
        for (int i = 1; i <= 10; i++) {
            // Linear steps with multiplication before division: from 100 to 200, step 1 gives 110
            // and step 10 gives 200.
            int d = from + (to - from) * i / 10;
            view.dispatchTouchEvent(touch(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y - d, y + d));
        }
        // Events are 10 ms apart, the second finger lifting at t + 110 and the first at t + 120.
        view.dispatchTouchEvent(touch(t, t + 110, MotionEvent.ACTION_POINTER_UP | second, x, y - to, y + to));
        view.dispatchTouchEvent(touch(t, t + 120, MotionEvent.ACTION_UP, x, y - to, y + to));
        Host.idle();
    }

    private static MotionEvent touch(long down, long time, int action, float x, float y0, float y1) {
        // Only plain DOWN and UP carry one pointer; the others, including POINTER_DOWN and
        // POINTER_UP with the index bits set, carry two.
        int pointers = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP ? 1 : 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x;
            // Both fingers share x; pointer 0 takes y0 and pointer 1 takes y1.
            coords[i].y = i == 0 ? y0 : y1;
        }
        // Zero meta and button state, precision 1, device 0, no edge or event flags, from a
        // touchscreen.
        return MotionEvent.obtain(down, time, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }
}
