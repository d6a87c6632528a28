/*
 * Runs SplashActivity's first-run path against a server that Host starts and stops. On success it
 * checks that the next screen is SectionActivity and that the Once tag download_init_zip_room is
 * done. It also expects three active sections out of four stored, four articles in the first, an
 * icon file for each section, and a second splash that goes straight to the sections. A splash
 * destroyed mid-download must start nothing. With no server, a retry dialog must appear, and its
 * positive button must succeed once the server is up.
 */
package com.lansalio.one2tap.sections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.lansalio.one2tap.Host;
import com.lansalio.one2tap.model.SectionModel;
import com.lansalio.one2tap.persistence.ContentStore;
import com.lansalio.one2tap.view.activity.SectionActivity;
import com.lansalio.one2tap.view.activity.SplashActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jonathanfinerty.once.Once;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * J1: the first run downloads the initial content, stores it and opens the sections.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    /**
     * Runs after every test, including the one that starts the server only halfway through.
     */
    @After
    public void stopServer() {
        Host.stopServer();
    }

    @Test
    public void theFirstRunStoresTheContentAndASecondStartGoesStraightToTheSections() {
        Host.startServer();
        Host.start();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = Host.runUntilStarted(splash);

        assertEquals(SectionActivity.class.getName(), next.getComponent().getClassName());
        // With this tag done, the second splash below starts SectionActivity at once, without
        // Host.runUntilStarted.
        assertTrue(Once.beenDone(0, "download_init_zip_room"));
        List<String> active = new ArrayList<>();
        for (SectionModel section : ContentStore.getInstance().getSectionArticleDao().getActiveSections())
            active.add(section.getName());
        // Active sections come back in this order, Portada first.
        assertEquals(Arrays.asList("Portada", "Actualidad", "Opinión"), active);
        assertEquals(4, ContentStore.getInstance().getSectionArticleDao().getAllSections().size());
        assertEquals(4, ContentStore.getInstance().getArticleDao().getSectionArticles(
                ContentStore.getInstance().getSectionArticleDao().getActiveSections().get(0).getUuid()).size());
        for (SectionModel section : ContentStore.getInstance().getSectionArticleDao().getAllSections())
            assertTrue(new File(section.getSectionIcon()).isFile());

        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(SectionActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSplashClosedWhileItDownloadsOpensNothing() {
        Host.startServer();
        Host.start();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.pause().stop().destroy();
        // Fifteen idles give pending download work room to finish; any started activity afterwards
        // would mean the destroyed splash still navigated.
        for (int i = 0; i < 15; i++)
            Host.idle();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void aDeadServerShowsTheRetryDialogAndRetrySucceedsOnceItIsUp() {
        // The server is not started here, so the first download fails and the dialog is raised.
        Host.start();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // The server goes up before the retry is clicked, so the retried download can reach it.
        Host.startServer();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(SectionActivity.class.getName(), Host.runUntilStarted(splash).getComponent().getClassName());
    }
}
