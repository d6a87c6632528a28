/*
 * Checks that a guest's fourth article opens behind the reading wall. Once the read limit is 3,
 * the first article opens from the list, and pages 1 and 2 keep the wall gone. Page 3 shows the
 * wall with its message and its subscribe and login controls, and three toolbar actions are
 * disabled. The wall must cover the whole pager, a tap on the walled page's image starts nothing,
 * and the login action starts LoginActivity.
 */
package com.lansalio.one2tap.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.lansalio.one2tap.Host;
import com.lansalio.one2tap.One2TapApplication;
import com.lansalio.one2tap.expreso.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J9: a guest reads articles from the sections screen until the reading wall shows, covering the
 * walled article below the toolbar.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingWallTest {

    @ClassRule
    public static final ExternalResource server = Host.standInServer();

    @Test
    public void aGuestReadsThreeArticlesAndTheFourthOpensBehindTheWall() {
        SectionActivity sections = (SectionActivity) Host.startApp();
        // Waits until the read limit is 3, so pages 0, 1 and 2 are the free reads and page 3 is
        // the fourth.
        Host.runUntil(() -> One2TapApplication.getInstance().getReadLimit() == 3);

        Host.tapFirstArticle(sections);
        ArticleActivity article = Host.open(Host.runUntilStarted(sections));
        View wall = article.findViewById(R.id.reading_wall);
        ViewPager pager = article.findViewById(R.id.viewpager);
        // Page 0 is already shown when the activity opens, so the loop starts at 1 and checks each
        // free page before the fourth.
        for (int page = 1; page < 3; page++) {
            pager.setCurrentItem(page, false);
            Host.idle();
            assertEquals(View.GONE, wall.getVisibility());
        }

        pager.setCurrentItem(3, false);
        Host.idle();
        assertEquals(View.VISIBLE, wall.getVisibility());
        assertEquals(article.getString(R.string.subscribe_guest_msg), ((TextView) article.findViewById(R.id.wall_msg)).getText().toString());
        assertEquals(View.VISIBLE, article.findViewById(R.id.subscribe_button).getVisibility());
        assertEquals(View.VISIBLE, article.findViewById(R.id.login_action).getVisibility());
        Menu menu = ((Toolbar) article.findViewById(R.id.toolbar)).getMenu();
        assertFalse(menu.findItem(R.id.action_speech).isEnabled());
        assertFalse(menu.findItem(R.id.action_text_size).isEnabled());
        assertFalse(menu.findItem(R.id.action_favorite).isEnabled());

        // Both rectangles are in screen coordinates, so contains() proves the wall spans the whole
        // visible pager.
        Rect covered = new Rect(), page = new Rect();
        wall.getGlobalVisibleRect(covered);
        pager.getGlobalVisibleRect(page);
        assertTrue(covered.contains(page));
        View image = pager.findViewWithTag("article_3").findViewById(R.id.article_gallery);
        assertEquals(View.VISIBLE, image.getVisibility());
        int[] at = new int[2];
        image.getLocationInWindow(at);
        // Taps the centre of the walled page's image through the decor view, so the touch goes
        // through the normal dispatch and the wall can take it first; no activity may be started
        // by it.
        tap(article, at[0] + image.getWidth() / 2f, at[1] + image.getHeight() / 2f);
        assertNull(shadowOf(article).getNextStartedActivity());

        article.findViewById(R.id.login_action).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
    }

    private static void tap(ArticleActivity article, float x, float y) {
        // Both events share one down time, as a single gesture does; the up is stamped 50 ms
        // later, well under the long-press timeout, and idling then runs any click posted by the
        // up.
        long t = SystemClock.uptimeMillis();
        article.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        article.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Host.idle();
    }
}
