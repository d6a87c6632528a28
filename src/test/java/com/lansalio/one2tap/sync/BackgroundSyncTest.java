/*
 * Changes the server's data files between the first run and the sections screen, then checks the
 * sync the app runs on resume. The first run completes on the directory from Host.copyOfData. Then
 * the settings gain a section Cultura, copied from the second definition, and the articles gain
 * one copied from the fifth and moved into Cultura. Once SectionActivity opens, the test waits for
 * the refresh item, and the tabs stay at three until it is tapped. The tap hides the item, adds
 * Cultura as the fourth tab and shows the new article first on that page.
 */
package com.lansalio.one2tap.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lansalio.one2tap.Host;
import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.view.activity.SectionActivity;
import com.lansalio.one2tap.view.activity.SplashActivity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * J18: the sync the app schedules when an activity resumes brings a changed settings file (a new
 * section) and a new article into the database and shows the refresh item, which shows them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class BackgroundSyncTest {

    private static final String TITLE = "La feria del libro abre con autores de doce países";

    /**
     * This directory is served by the class rule and edited by the test, so the changes reach the
     * server.
     */
    private static final Path data = Host.copyOfData();

    @ClassRule
    public static final ExternalResource server = Host.standInServer(data);

    @Test
    public void theScheduledSyncStoresANewSectionAndArticleAndTheRefreshItemShowsThem() throws IOException {
        // The first run; the splash pauses as the system pauses it for the next screen.
        Host.start();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = Host.runUntilStarted(splash.get());
        splash.pause();

        // Then the stand-in gets a new section Cultura in its settings, with one article.
        Path settingsFile = data.resolve("settings.json");
        JsonObject settings = new JsonParser().parse(Files.readString(settingsFile)).getAsJsonObject();
        JsonArray definitions = settings.getAsJsonArray("uncategorizedSections");
        // Entry 1 of uncategorizedSections is the template; deepCopy leaves the original
        // untouched, and only uuid and name are changed.
        JsonObject cultura = definitions.get(1).getAsJsonObject().deepCopy();
        cultura.addProperty("uuid", "7f3e9b1c-0000-4000-8000-00000000c0c0");
        cultura.addProperty("name", "Cultura");
        definitions.add(cultura);
        Files.writeString(settingsFile, settings.toString());
        Path articlesFile = data.resolve("articles.json");
        JsonArray articles = new JsonParser().parse(Files.readString(articlesFile)).getAsJsonArray();
        // The fifth article is the template; setting sectionSource to Cultura ties the copy to the
        // new section.
        JsonObject added = articles.get(4).getAsJsonObject().deepCopy();
        added.addProperty("uuid", "7f3e9b1c-0000-4000-8000-000000000001");
        added.addProperty("title", TITLE);
        added.addProperty("sectionSource", "Cultura");
        articles.add(added);
        Files.writeString(articlesFile, articles.toString());

        SectionActivity sections = Host.open(next);
        TabLayout tabs = sections.findViewById(R.id.sliding_tabs);
        // The sync has run once the refresh item shows, yet the tabs still number three: new
        // sections appear only after the item is tapped.
        Host.runUntil(sections::isRefreshButtonShown);
        assertEquals(3, tabs.getTabCount());

        Menu menu = ((Toolbar) sections.findViewById(R.id.toolbar)).getMenu();
        menu.performIdentifierAction(R.id.action_refresh, 0);
        Host.idle();
        assertFalse(menu.findItem(R.id.action_refresh).isVisible());
        assertEquals(4, tabs.getTabCount());
        assertEquals("Cultura", tabs.getTabAt(3).getText());
        ViewPager pager = sections.findViewById(R.id.viewpager);
        // The page is set without smooth scrolling and then idled, so its list is laid out before
        // firstTitle reads it.
        pager.setCurrentItem(3, false);
        Host.idle();
        assertEquals(TITLE, firstTitle(pager));
    }

    /** The title of the first article row of the page shown. */
    private static String firstTitle(ViewPager pager) {
        // ViewPager keeps neighbouring pages as children; the child whose left edge equals the
        // scroll offset is the page on screen. Rows without an article_title view are skipped, and
        // null means no title row is shown.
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
