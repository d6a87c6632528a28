/*
 * Starts the app on a tall screen so the list lays out both its ad slots, then walks the view tree
 * collecting the unit ids that ad views show. It checks the Portada list and its first article,
 * then the search results for a short query and the article opened from them. adUnits recurses
 * depth first, so ids come in layout order: top before inter, medio before final. The list's ids
 * use the Portada section's units while the search ones use the busqueda units, which is the
 * difference between section-level and settings-level ads.
 */
package com.lansalio.one2tap.view.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.lansalio.one2tap.Host;
import com.lansalio.one2tap.expreso.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J21: list and article ad slots carry the ad unit ids of their section; search uses the settings-level ads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class AdSlotsTest {

    /**
     * Common prefix of every expected unit id; each slot appends its section and position.
     */
    private static final String ADS = "/6499/example/expreso/";

    @ClassRule
    public static final ExternalResource server = Host.standInServer();

    @Test
    public void sectionAndSearchSlotsGetTheirAdUnits() {
        SectionActivity sections = (SectionActivity) Host.startApp();
        ViewPager pager = sections.findViewById(R.id.viewpager);
        RecyclerView list = null;
        // The pager keeps neighbouring pages as children; the one laid out at left 0 is the
        // visible page, so its list is the one checked.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == 0)
                list = pager.getChildAt(i).findViewById(R.id.articles_recycle_view);
        list.scrollToPosition(0);
        // Scrolling to 0 and idling lays out the top slot before the tree is walked.
        Host.idle();
        assertEquals(Arrays.asList(ADS + "portada_top", ADS + "portada_inter"), adUnits(list));
        Activity article = openFirstArticle(sections, list);
        assertEquals(Arrays.asList(ADS + "portada_nota_medio", ADS + "portada_nota_final"), adUnits(currentPage(article)));

        SearchView search = (SearchView) sections.searchMenuItem.getActionView();
        // The search button expands the action view; setQuery with false types without submitting,
        // and the test waits until the results list shows.
        search.findViewById(androidx.appcompat.R.id.search_button).performClick();
        search.setQuery("la", false);
        Host.runUntil(() -> sections.searchResults.getVisibility() == View.VISIBLE);
        Host.idle();
        assertEquals(Arrays.asList(ADS + "busqueda_top", ADS + "busqueda_inter"), adUnits(sections.searchResults));
        article = openFirstArticle(sections, sections.searchResults);
        // Only the first article slot is checked for search results.
        assertEquals(ADS + "busqueda_nota_medio", adUnits(currentPage(article)).get(0));
    }

    private static Activity openFirstArticle(Activity sections, RecyclerView list) {
        Host.tapFirstArticle(list);
        return Host.open(Host.runUntilStarted(sections));
    }

    private static View currentPage(Activity article) {
        ViewPager pager = article.findViewById(R.id.viewpager);
        // Article pages are tagged article_ plus their index, so the current item's tag finds the
        // shown page rather than a neighbour.
        return pager.findViewWithTag("article_" + pager.getCurrentItem());
    }

    /** The ad unit ids the stand-in ad views under root show, in tree order. */
    private static List<String> adUnits(View root) {
        List<String> units = new ArrayList<>();
        if (root instanceof PublisherAdView)
            units.add(((TextView) ((PublisherAdView) root).getChildAt(0)).getText().toString().substring(3));
        else if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                units.addAll(adUnits(((ViewGroup) root).getChildAt(i)));
        return units;
    }
}
