package com.lansalio.one2tap.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalio.one2tap.Host;
import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.persistence.ContentStore;
import com.lansalio.one2tap.sections.SectionManager;

import java.time.Duration;
import java.util.Arrays;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * J10: the section manager enables and disables sections, deletes a saved search, undoes unsaved
 * edits, and the order dragged in the sidebar is kept, all shown in the tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class SectionManagerTest {

    @ClassRule
    public static final ExternalResource server = Host.standInServer();

    @Test
    public void editsAndUndoInTheManagerAndADragInTheSidebarReachTheTabs() {
        SectionActivity sections = saveSearch((SectionActivity) Host.startApp(), "economía");
        assertEquals(Arrays.asList("Portada", "economía", "Actualidad", "Opinión"), Host.tabNames(sections));
        sections.drawer.openDrawer(GravityCompat.START);
        Host.idle();
        sections.findViewById(R.id.edit_sections_container).performClick();
        SectionManagerActivity manager = Host.open(Host.runUntilStarted(sections));

        check(manager, "Deportes").performClick();
        check(manager, "Actualidad").performClick();
        shadowOf(manager).clickMenuItem(R.id.action_undo);
        Host.idle();
        assertFalse(check(manager, "Deportes").isChecked());
        assertTrue(check(manager, "Actualidad").isChecked());

        check(manager, "Deportes").performClick();
        check(manager, "Opinión").performClick();
        row(manager, "Economía").findViewById(R.id.section_icon).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        manager.onBackPressed();
        SectionActivity back = Host.open(Host.runUntilStarted(manager));
        assertEquals(Arrays.asList("Portada", "Deportes", "Actualidad"), Host.tabNames(back));
        assertNull(ContentStore.getInstance().getSectionArticleDao().getSectionByName("economía"));

        back.drawer.openDrawer(GravityCompat.START);
        Host.idle();
        drag(back.sectionsMenuView, 3, 1);   // Actualidad to the top: it stops below the pinned Portada
        assertEquals(Arrays.asList("Portada", "Actualidad", "Deportes"), Host.tabNames(back));
        Host.row(back.sectionsMenuView, "Deportes").findViewById(R.id.section_container).performClick();   // a row the drag moved without rebinding it
        assertEquals(2, back.tabLayout.getSelectedTabPosition());
        SectionManager.clearSections();   // a new process loads the sections from the database again
        assertEquals(Arrays.asList("Portada", "Actualidad", "Deportes"), Host.tabNames(Robolectric.buildActivity(SectionActivity.class).setup().get()));
    }

    /** Searches for the query and saves it; returns the sections screen the app opens then. */
    private static SectionActivity saveSearch(SectionActivity sections, String query) {
        SearchView searchView = (SearchView) sections.searchMenuItem.getActionView();
        searchView.findViewById(androidx.appcompat.R.id.search_button).performClick();
        searchView.setQuery(query, false);
        Host.runUntil(() -> sections.saveSearch.getVisibility() == View.VISIBLE);
        sections.saveSearch.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return Host.open(Host.runUntilStarted(sections));
    }

    /**
     * Long-presses the sidebar row at adapter position from and drags it onto the row at position
     * to. The drag manager asks for a frame on every frame while it drags, so the frames are paused
     * (run only as the clock moves) until the drag is over.
     */
    private static void drag(RecyclerView list, int from, int to) {
        View row = list.findViewHolderForAdapterPosition(from).itemView;
        float x = row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        float endY = list.findViewHolderForAdapterPosition(to).itemView.getTop();
        ShadowChoreographer.setPaused(true);
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + (endY - y) * step / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, endY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ShadowChoreographer.setPaused(false);
    }

    private static View row(SectionManagerActivity manager, String title) {
        return Host.row(manager.sectionsRecyclerView, title);
    }

    private static CheckBox check(SectionManagerActivity manager, String title) {
        return row(manager, title).findViewById(R.id.section_check);
    }
}
