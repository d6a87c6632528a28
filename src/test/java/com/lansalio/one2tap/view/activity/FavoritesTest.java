/*
 * Drives the favourites flow on a Robolectric device against a local server that Host starts once
 * per class over a copied data set, with the first quoted "Deportes" in its articles.json changed
 * to "Archivo". The single test bookmarks the first article as a guest and logs in through the
 * activity-result round trip. It then checks that the server holds exactly that bookmark, adds a
 * second favourite through the API as another device would, and expects the favourites tab to list
 * both rows. Last, it removes a favourite from its article screen and undoes the removal with the
 * snackbar action.
 */
package com.lansalio.one2tap.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lansalio.one2tap.Host;
import com.lansalio.one2tap.common.v10.json.FavoriteResultJsonV10;
import com.lansalio.one2tap.common.v10.json.PushFavoriteJsonV10;
import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.network.ApiManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * J7: a guest bookmarks an article, logs in on the way, and the favourites tab lists it together
 * with one the user added on another device; a removal there can be undone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class FavoritesTest {

    /**
     * The user whose favourites serverFavorites reads and the other device pushes for, so the
     * account logged in below must map to this id.
     */
    private static final int USER = 1001;
    /**
     * Id that must be the server's only favourite after the guest's bookmark and login; the last
     * steps remove and then restore it.
     */
    private static final String BOOKMARKED = "35cd174d-35f7-4c96-8b4e-c31f46248c0c";
    private static final String FIRST = "El Gobierno presenta un plan de economía circular para reducir los residuos urbanos";
    /**
     * Id pushed straight through the API; the tab is expected to list its article above FIRST.
     */
    private static final String ELSEWHERE = "d46962cf-9f85-4ee0-8938-f65a9872e83e";

    /** The stand-in over a copy of its data where one article belongs to no section, so the device never gets it. */
    @BeforeClass
    public static void startServer() throws IOException {
        // The edit touches only this copy, and replaceFirst changes just the first match in the
        // file.
        Path data = Host.copyOfData();
        Path articles = data.resolve("articles.json");
        Files.writeString(articles, Files.readString(articles).replaceFirst("\"Deportes\"", "\"Archivo\""));
        // Started over the edited copy, so every test in the class sees the changed data.
        Host.startServer(data);
    }

    @AfterClass
    public static void stopServer() {
        Host.stopServer();
    }

    @Test
    public void aGuestLogsInToBookmarkAndTheFavouritesTabListsAndUndoesARemoval() throws InterruptedException {
        // startApp hands back the launched activity, which here is the section list.
        SectionActivity sections = (SectionActivity) Host.startApp();
        Host.tapFirstArticle(sections);
        ArticleActivity article = Host.open(Host.runUntilStarted(sections));

        // As a guest, tapping the favourite item raises a dialog whose positive button starts the
        // login screen for a result.
        shadowOf(article).clickMenuItem(R.id.action_favorite);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        ShadowActivity.IntentForResult loginRequest = shadowOf(article).getNextStartedActivityForResult();
        // Pins the request code the article screen uses for its login request.
        assertEquals(9361, loginRequest.requestCode);
        LoginActivity login = Host.open(loginRequest.intent);
        ((TextView) login.findViewById(R.id.inputEmail)).setText("ana.torres@example.com");
        ((TextView) login.findViewById(R.id.inputPassword)).setText("clave123");
        login.findViewById(R.id.submit_button).performClick();
        // Robolectric does not pass a finished activity's result back on its own, so once login is
        // finishing its result code is handed to the article by hand.
        Host.runUntil(login::isFinishing);
        shadowOf(article).receiveResult(loginRequest.intent, shadowOf(login).getResultCode(), null);
        // Equality with a one-element list means the bookmark was pushed after login and nothing
        // else is on the server yet.
        Host.runUntil(() -> serverFavorites().equals(Collections.singletonList(BOOKMARKED)));

        PushFavoriteJsonV10 otherDevice = new PushFavoriteJsonV10();
        otherDevice.setUserId(USER);
        otherDevice.setToAdd(Arrays.asList(ELSEWHERE));
        otherDevice.setToRemove(new ArrayList<>());
        // toBlocking().first() waits for the call's single emission, so the second favourite is on
        // the server before the tab is opened.
        ApiManager.getInstance().getContentService().pushFavorites("expreso", otherDevice).toBlocking().first();

        ((BottomNavigationView) sections.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_favorite);
        RecyclerView favorites = sections.findViewById(R.id.favorites_recycle_view);
        // The second was added on the other device and, being in no section, fetched for the list.
        Host.runUntil(() -> rows(favorites).size() == 2);
        // The other device's article comes first and the bookmarked one second, so row 1 below is
        // the bookmarked article.
        assertEquals(Arrays.asList("El club local asegura su plaza en la final del campeonato nacional", FIRST), titles(favorites));

        rows(favorites).get(1).performClick();
        ArticleActivity favorite = Host.open(Host.runUntilStarted(sections));
        // On an article that is already a favourite, this tap has the app push its removal.
        shadowOf(favorite).clickMenuItem(R.id.action_favorite);
        Host.idle();
        // Host.runUntil would run the main looper and could let the undo snackbar time out before
        // its action is clicked.
        waitForTheServer(() -> !serverFavorites().contains(BOOKMARKED));
        // snackbar_action is the snackbar's action button, whose click must push the id back.
        favorite.findViewById(R.id.snackbar_action).performClick();
        Host.runUntil(() -> serverFavorites().contains(BOOKMARKED));
    }

    /** Waits for the app's background push without running the main looper, so the undo bar stays up. */
    private static void waitForTheServer(BooleanSupplier condition) throws InterruptedException {
        // Deadline 30000 ms from now; the condition is checked before each 50 ms sleep, so one
        // that already holds returns at once.
        for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            Thread.sleep(50);
        }
    }

    /**
     * Each call fetches afresh and blocks, so a condition polled by runUntil sees the server's
     * current list in the order the server returns it.
     */
    private static List<String> serverFavorites() {
        List<String> ids = new ArrayList<>();
        for (FavoriteResultJsonV10 f : ApiManager.getInstance().getContentService().fetchFavorites("expreso", USER).toBlocking().first().getFavorites())
            ids.add(f.getArticleId());
        return ids;
    }

    /** The list's article rows, top first. */
    private static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        // Only laid-out children are scanned, not every adapter item, and a child counts as a row
        // only if it holds an article_title view.
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i).findViewById(R.id.article_title) != null)
                rows.add(list.getChildAt(i));
        return rows;
    }

    /**
     * Titles in the same top-first order as rows.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(list))
            titles.add(((TextView) row.findViewById(R.id.article_title)).getText().toString());
        return titles;
    }
}
