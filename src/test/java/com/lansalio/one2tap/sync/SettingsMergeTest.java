/*
 * Runs the app once against a per-class copy of the data so its sections are stored, inserts a
 * saved search, edits settings.json in that same copy, then calls syncSettings with a new version
 * and checks the merged section list. The expected order states the merge rule: stored sections
 * keep their places and state, the search keeps its slot and type, a removed definition disappears
 * and a new one is appended at the end. The edit must happen after the first run, because that run
 * is what stores the old definitions the merge compares against.
 */
package com.lansalio.one2tap.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lansalio.one2tap.Host;
import com.lansalio.one2tap.model.SectionModel;
import com.lansalio.one2tap.network.VersionTracker;
import com.lansalio.one2tap.persistence.ContentStore;
import com.lansalio.one2tap.persistence.SectionType;
import com.lansalio.one2tap.persistence.favorite.SectionDao;
import com.lansalio.one2tap.view.activity.SplashActivity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * J18: the rule MainSyncTask.syncSettings applies to the section definitions of a changed settings
 * file.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsMergeTest {

    /**
     * Created when the class loads so the server rule below can be built from it and the test can
     * later edit the same files.
     */
    private static final Path data = Host.copyOfData();

    @ClassRule
    public static final ExternalResource server = Host.standInServer(data);

    @Test
    public void searchesAndStoredStateStayRemovedDefinitionsGoAndNewOnesAreAppended() throws IOException {
        // The first run stores the sections; leaving the screen stops the scheduled sync.
        Host.start();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Host.runUntilStarted(splash.get());
        splash.pause();

        // A saved search, stored at tab 1 as SectionActivity.saveCurrentSearch stores it.
        SectionDao dao = ContentStore.getInstance().getSectionArticleDao();
        SectionModel search = new SectionModel();
        search.setUuid("search-lluvia");
        search.setName("lluvia");
        search.setSectionType(SectionType.SEARCH_SECTION.name());
        search.setActive(true);
        List<SectionModel> stored = dao.getActiveSections();
        // Inserting at 1 shifts the rest right, so Actualidad, stored after Portada, moves to
        // index 2; replaceSections then stores the list in this order.
        stored.add(1, search);
        dao.replaceSections(stored);
        // Taken before the sync, so the later check proves the merge kept Actualidad's stored md5
        // instead of resetting it.
        String actualidadMd5 = stored.get(2).getMd5();
        assertNotNull(actualidadMd5);

        // New settings: Deportes removed, Actualidad off by default, Opinión renamed, Cultura added.
        Path settingsFile = data.resolve("settings.json");
        JsonObject settings = new JsonParser().parse(Files.readString(settingsFile)).getAsJsonObject();
        JsonArray definitions = settings.getAsJsonArray("uncategorizedSections");
        // Copied before Actualidad's activatedByDefault is changed, so Cultura keeps the original
        // value; only its uuid and name are new.
        JsonObject cultura = definitions.get(1).getAsJsonObject().deepCopy();
        cultura.addProperty("uuid", "7f3e9b1c-0000-4000-8000-00000000c0c0");
        cultura.addProperty("name", "Cultura");
        // Index 3 is removed first; indices 1 and 2 lie below it, so they still address Actualidad
        // and Opinión afterwards.
        definitions.remove(3);
        definitions.get(1).getAsJsonObject().addProperty("activatedByDefault", false);
        definitions.get(2).getAsJsonObject().addProperty("name", "Opinión y análisis");
        definitions.add(cultura);
        Files.writeString(settingsFile, settings.toString());

        // Null goes to the constructor; syncSettings is called directly with the new version
        // string instead of waiting for a scheduled run.
        new MainSyncTask(null).syncSettings("settings-2");

        List<String> names = new ArrayList<>();
        for (SectionModel section : dao.getAllSections())
            names.add(section.getName());
        assertEquals(Arrays.asList("Portada", "lluvia", "Actualidad", "Opinión y análisis", "Cultura"), names);
        SectionModel actualidad = dao.getAllSections().get(2);
        // Actualidad stays active although its definition is now off by default, so
        // activatedByDefault does not override a stored section's state.
        assertTrue(actualidad.isActive());
        assertEquals(actualidadMd5, actualidad.getMd5());
        // Index 1 still holds the search with its SEARCH_SECTION type, so the merge did not
        // replace or drop it.
        assertEquals(SectionType.SEARCH_SECTION.name(), dao.getAllSections().get(1).getSectionType());
        // The version passed in is recorded once the merge has run.
        assertEquals("settings-2", VersionTracker.getInstance().getSettingsVersion());
    }
}
