/*
 * Uses pull-to-refresh on the sections screen against the editable data directory. The first test
 * saves a search for lluvia, puts a new Actualidad article at the head of articles.json and pulls,
 * expecting the article first in both the Actualidad tab and the saved-search tab. It then expects
 * one view_section event for a page change. A second pull, with the request lines printed to
 * System.out captured, must fetch theOne.json, get 204 for the search and request no section. The
 * second test breaks settings.json, pulls, restores the file and expects the same tabs. pull and
 * firstTitle drive and read the views.
 */
package com.lansalio.one2tap.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lansalio.one2tap.Host;
import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.sections.SectionManager;
import com.lansalio.one2tap.view.activity.SectionActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * J3: pull-to-refresh brings a new article of the stand-in into its section and into a saved
 * search, and a second pull over unchanged md5s fetches nothing more.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class RefreshTest {

    private static final String TITLE = "La lluvia vuelve a cortar la vía a la costa";

    /**
     * This directory is served by the class rule and rewritten by the tests, so their edits reach
     * the server.
     */
    private static final Path data = Host.copyOfData();

    @ClassRule
    public static final ExternalResource server = Host.standInServer(data);

    @Test
    public void aPullBringsANewArticleIntoItsSectionAndASavedSearchAndThenFetchesNothingMore() throws IOException {
        SectionActivity sections = (SectionActivity) Host.startApp();
        // saveSearch returns the reopened screen, so every later step uses that activity rather
        // than the first one.
        sections = saveSearch(sections, "lluvia");

        // A new article of Actualidad that the saved search also finds.
        Path articles = data.resolve("articles.json");
        JsonArray old = new JsonParser().parse(Files.readString(articles)).getAsJsonArray();
        JsonObject added = old.get(4).getAsJsonObject().deepCopy();
        added.addProperty("uuid", "5d1c2e7a-0000-4000-8000-000000000001");
        added.addProperty("title", TITLE);
        // The new article goes first, ahead of all the old ones, so it lands at the top of both
        // lists.
        JsonArray changed = new JsonArray();
        changed.add(added);
        changed.addAll(old);
        Files.writeString(articles, changed.toString());

        pull(sections);
        assertEquals(TITLE, firstTitle(sections, "Actualidad"));
        assertEquals(TITLE, firstTitle(sections, "lluvia"));
        // The tabs the pull rebuilt record a page change once.
        ShadowLog.clear();
        ((ViewPager) sections.findViewById(R.id.viewpager)).setCurrentItem(0, false);
        Host.idle();
        // Exactly one view_section entry for the single page change, so the tabs rebuilt by the
        // pull do not record it twice.
        assertEquals(1, ShadowLog.getLogsForTag("Analytics").stream().filter(item -> item.msg.startsWith("view_section")).count());

        PrintStream out = System.out;
        ByteArrayOutputStream requests = new ByteArrayOutputStream();
        // The server's request lines go to System.out; they are collected for the second pull
        // only, and finally restores the stream even if pull fails.
        System.setOut(new PrintStream(requests, true));
        try {
            pull(sections);
        } finally {
            System.setOut(out);
        }
        assertTrue(requests.toString(), requests.toString().contains("theOne.json -> 200"));
        // A 204 for the saved search and no /sections/ request show that unchanged md5s stop the
        // per-section downloads.
        assertTrue(requests.toString(), requests.toString().contains("/lluvia -> 204"));
        assertFalse(requests.toString(), requests.toString().contains("/sections/"));
    }

    @Test
    public void aPullEndsWhenTheServerAnswersAnError() throws IOException {
        SectionActivity sections = (SectionActivity) Host.startApp();
        List<String> tabs = Host.tabNames(sections);
        Path settings = data.resolve("settings.json");
        String good = Files.readString(settings);
        Files.writeString(settings, "{");   // the stand-in answers 500 to every content request
        try {
            pull(sections);
        } finally {
            // Restored in finally so that later tests in the class get valid settings again.
            Files.writeString(settings, good);
        }
        // A pull that fails on the server's error must still end and leave the tab names as they
        // were.
        assertEquals(tabs, Host.tabNames(sections));
    }

    /** Searches, saves the search and returns the sections screen the app reopens. */
    private static SectionActivity saveSearch(SectionActivity sections, String query) {
        SearchView search = (SearchView) ((Toolbar) sections.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        search.setIconified(false);
        search.setQuery(query, false);
        // Waits until the save button is visible, clicks it and confirms the dialog; the app then
        // starts a new sections screen, which Host.open returns.
        Host.runUntil(() -> sections.findViewById(R.id.save_search_fab).getVisibility() == View.VISIBLE);
        sections.findViewById(R.id.save_search_fab).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return Host.open(Host.runUntilStarted(sections));
    }

    /**
     * Pulls the list down as a finger does. Robolectric runs the spinner's animation but not the
     * view's onAnimationEnd that a drawn frame calls, so the test calls it.
     */
    private static void pull(SectionActivity sections) {
        SwipeRefreshLayout layout = sections.findViewById(R.id.pull_to_refresh);
        // The gesture is sent only once the layout is enabled, since a disabled layout would
        // ignore it.
        Host.runUntil(layout::isEnabled);
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // Down at y 10, then moves from 110 to 1010 in steps of 100 with event time growing by the
        // same amounts, then up at 1010: a drag of 1000 px, which the isRefreshing assertion
        // requires to start a refresh.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 110; y <= 1010; y += 100)
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, 1010, 0));
        Host.idle();
        assertTrue(layout.isRefreshing());
        try {
            // onAnimationEnd is protected in View, hence the reflection. Only children whose class
            // simple name is CircleImageView get the call, and a reflection failure becomes an
            // AssertionError so the test fails.
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            for (int i = 0; i < layout.getChildCount(); i++)
                if (layout.getChildAt(i).getClass().getSimpleName().equals("CircleImageView"))
                    end.invoke(layout.getChildAt(i));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The pull is over once the layout stops refreshing.
        Host.runUntil(() -> !layout.isRefreshing());
    }

    /** The title of the first article row of the named tab, as shown. */
    private static String firstTitle(SectionActivity sections, String tab) {
        ViewPager pager = sections.findViewById(R.id.viewpager);
        // Selects the page whose section name matches tab; if none matches, the current page
        // stays.
        for (int i = 0; i < SectionManager.getSections().size(); i++)
            if (SectionManager.getSection(i).getName().equals(tab))
                pager.setCurrentItem(i, false);
        Host.idle();
        // The child whose left edge equals the scroll offset is the page on screen. Rows without
        // an article_title view are skipped, and null means no title row is shown.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() != pager.getScrollX())
                continue;
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.articles_recycle_view);
            for (int j = 0; j < list.getChildCount(); j++) {
                TextView title = list.getChildAt(j).findViewById(R.id.article_title);
                if (title != null)
                    return title.getText().toString();
            }
        }
        return null;
    }
}
