/*
 * Exercises search on the sections screen in one test. A query with no results shows the no-result
 * panel without a save button, and a query with results lists three titles. Saving that query
 * restarts the screen with the search as the second tab. Saving the same name again starts
 * nothing, shows a snackbar and leaves one search section in the store. After the in-memory
 * sections are cleared, a freshly built activity still shows the tab. The search helper types into
 * the toolbar's SearchView, and titles reads the bound rows of the results list.
 */
package com.lansalio.one2tap.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalio.one2tap.Host;
import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.persistence.ContentStore;
import com.lansalio.one2tap.sections.SectionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * J6: typing in the search view lists the stand-in's results after the pause, or the no-results
 * panel; a saved search becomes a tab, a second one with the same name is refused, and the tab
 * outlives a restart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class SearchTest {

    @ClassRule
    public static final ExternalResource server = Host.standInServer();

    @Test
    public void aSearchListsItsResultsAndIsSavedAsATabOnlyOnce() {
        SectionActivity sections = (SectionActivity) Host.startApp();
        search(sections, "paraguas");
        // Results come after a pause, so the test runs the looper until the message panel shows
        // instead of idling once.
        Host.runUntil(() -> sections.searchMessageContainer.getVisibility() == View.VISIBLE);
        assertEquals(sections.getString(R.string.search_no_result_title), sections.searchMessageTitle.getText().toString());
        // The message quotes the typed query inside guillemets.
        assertTrue(sections.searchMessage.getText().toString().contains("«paraguas»"));
        assertEquals(View.GONE, sections.saveSearch.getVisibility());

        search(sections, "economía");
        // Checked straight after typing, before any waiting, so the indicator must show while the
        // search is still pending.
        assertEquals(View.VISIBLE, sections.searchLoadingIndicator.getVisibility());
        Host.runUntil(() -> sections.searchResults.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("El Gobierno presenta un plan de economía circular para reducir los residuos urbanos",
                "El Banco Central eleva su previsión de crecimiento de la economía al 2,8 %",
                "Economía doméstica: el arte de llegar a fin de mes"), titles(sections.searchResults));

        sections.saveSearch.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Saving restarts the sections screen; initial_tab of 1 selects the new search tab, which
        // sits right after Portada.
        Intent restart = Host.runUntilStarted(sections);
        assertEquals(1, restart.getIntExtra("initial_tab", 0));
        SectionActivity withSearch = Host.open(restart);
        assertEquals(Arrays.asList("Portada", "economía", "Actualidad", "Opinión"), Host.tabNames(withSearch));

        search(withSearch, "economía");
        Host.runUntil(() -> withSearch.searchResults.getVisibility() == View.VISIBLE);
        withSearch.saveSearch.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        // A duplicate is refused, so no restart intent is recorded and the snackbar carries the
        // refusal message instead.
        assertNull(shadowOf(withSearch).getNextStartedActivity());
        assertEquals(withSearch.getString(R.string.search_already_exists), ((TextView) withSearch.snackbar.getView()
                .findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        // One search section in the store proves the second save wrote nothing.
        assertEquals(1, ContentStore.getInstance().getSectionArticleDao().getSearchSections().size());

        SectionManager.clearSections();   // a new process loads the sections from the database again
        // setup() runs the activity through create, start and resume, so its tabs are rebuilt from
        // what the store holds.
        SectionActivity restarted = Robolectric.buildActivity(SectionActivity.class).setup().get();
        assertEquals(Arrays.asList("Portada", "economía", "Actualidad", "Opinión"), Host.tabNames(restarted));
    }

    /** Opens the search view and types the query, as the keyboard would. */
    private static void search(SectionActivity sections, String query) {
        SearchView searchView = (SearchView) sections.searchMenuItem.getActionView();
        // The view may be iconified; clicking its search button expands it, and on later calls it
        // may already be open.
        if (searchView.isIconified())
            searchView.findViewById(androidx.appcompat.R.id.search_button).performClick();
        // submit is false, so this only changes the text as typing would, and results come from
        // the app's handling of the query change.
        searchView.setQuery(query, false);
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Only attached children are read, so a short screen could drop results; the class's
        // h1500dp qualifier gives a tall one. Rows without an article_title view are skipped.
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i).findViewById(R.id.article_title) != null)
                titles.add(((TextView) list.getChildAt(i).findViewById(R.id.article_title)).getText().toString());
        return titles;
    }
}
