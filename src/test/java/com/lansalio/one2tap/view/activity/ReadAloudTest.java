/*
 * Three Robolectric tests of reading articles aloud, each making the shadow speech engine ready
 * through Host before the speech item is triggered from the toolbar menu. The first reads the
 * synthesised part files from SpeechCache and checks their text, then steps the main looper in 250
 * ms slices, noting the ShadowMediaPlayer's data source to record the order of playback into the
 * next article. The second makes two files fail to load and checks that playback moves past them
 * and that restarting does not advance the pager. The third opens the section's last article and
 * checks the phrase the engine speaks last.
 */
package com.lansalio.one2tap.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.lansalio.one2tap.Host;
import com.lansalio.one2tap.One2TapApplication;
import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.model.SectionModel;
import com.lansalio.one2tap.sections.SectionManager;
import com.lansalio.one2tap.view.SpeechCache;
import com.lansalio.one2tap.view.SpeechPlayer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * J12: the speech item of an article has the engine synthesise the article's speech text part by
 * part into the speech cache, and the player plays the parts in order, then the next article; after
 * the section's last article the end-of-feed phrase is spoken.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadAloudTest {

    @ClassRule
    public static final ExternalResource server = Host.standInServer();

    @Test
    public void theSpeechItemSpeaksTheArticlePartByPartInOrderThenTheNextArticle() throws Exception {
        SectionActivity sections = (SectionActivity) Host.startApp();
        Host.tapFirstArticle(sections);
        // Built through a controller so the test can later pause, stop and destroy the screen
        // itself.
        ActivityController<ArticleActivity> screen = Robolectric.buildActivity(ArticleActivity.class, shadowOf(sections).getNextStartedActivity()).setup();
        ArticleActivity activity = screen.get();
        Host.idle();
        Host.engineReady();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_speech, 0);

        // Each part the engine synthesised is a file id, id_2, id_3... holding the part's text.
        String id = "full_35cd174d-35f7-4c96-8b4e-c31f46248c0c";
        // Expected start of each part in file order; an empty entry means that part's text must be
        // empty, and the last part begins with a space.
        String[] starts = {
                "Sección Portada. El Gobierno presenta un plan de economía circular para reducir los residuos urbanos. Por Redacción Expreso. El Ministerio del Ambiente presentó",
                "", "El plan contempla", "", "Las empresas que incorporen", "",
                "Los gremios industriales", "", "Las organizaciones de recicladores", "", " Fin del artículo."};
        List<File> parts = new ArrayList<>();
        // Counts parts from 1 until the first segment file that does not exist.
        for (int i = 1; SpeechCache.getInstance().getFile(SpeechCache.segmentName(id, i)).exists(); i++)
            parts.add(SpeechCache.getInstance().getFile(SpeechCache.segmentName(id, i)));
        assertEquals(starts.length, parts.size());
        for (int i = 0; i < starts.length; i++) {
            // One trailing newline is dropped before the prefix check.
            String text = new String(Files.readAllBytes(parts.get(i).toPath()), StandardCharsets.UTF_8).replaceAll("\n$", "");
            assertTrue(text, starts[i].isEmpty() ? text.isEmpty() : text.startsWith(starts[i]));
        }

        // The player plays them one after another, then goes on to the next article.
        parts.add(SpeechCache.getInstance().getFile("full_b43e9a9b-5960-4b26-998e-41bbc55768c7"));
        // The player's private MediaPlayer is read by reflection to reach its shadow.
        ShadowMediaPlayer player = shadowOf((MediaPlayer) ReflectionHelpers.getField(SpeechPlayer.getInstance(), "mediaPlayer"));
        List<File> played = new ArrayList<>();
        // At most 100 slices, 25 simulated seconds; a part is recorded the first time it is the
        // data source at a check.
        for (int step = 0; step < 100 && played.size() < parts.size(); step++) {
            for (File part : parts)
                if (DataSource.toDataSource(part.getPath()).equals(player.getDataSource()) && !played.contains(part))
                    played.add(part);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        // List equality demands the same files in the same order, the next article's last.
        assertEquals(parts, played);
        // Playing on moved the pager to the next article.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());

        // Back to the list: the closed screen is no longer the player's callback.
        activity.onBackPressed();
        screen.pause().stop().destroy();
        // Destroying the screen must clear the player's private callback field.
        assertNull(ReflectionHelpers.getField(SpeechPlayer.getInstance(), "callback"));
    }

    @Test
    public void aPartThatFailsToLoadEndsItsArticleAndAFailedStartLeavesTheItemToStartAgain() {
        // The first article's second part and the next article's only part can't be read.
        String first = "full_35cd174d-35f7-4c96-8b4e-c31f46248c0c", next = "full_b43e9a9b-5960-4b26-998e-41bbc55768c7";
        // setDataSource on either path throws this IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(SpeechCache.getInstance().getFile(SpeechCache.segmentName(first, 2)).getPath()), new IOException("unreadable"));
        ShadowMediaPlayer.addException(DataSource.toDataSource(SpeechCache.getInstance().getFile(next).getPath()), new IOException("unreadable"));
        SectionActivity sections = (SectionActivity) Host.startApp();
        Host.tapFirstArticle(sections);
        ArticleActivity activity = Host.open(shadowOf(sections).getNextStartedActivity());
        Host.engineReady();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        menu.performIdentifierAction(R.id.action_speech, 0);

        ViewPager pager = activity.findViewById(R.id.viewpager);
        Host.runUntil(() -> pager.getCurrentItem() == 1);
        // Five more simulated seconds must not start the next article's unreadable file.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(SpeechPlayer.getInstance().isPlayingFile(SpeechCache.getInstance().getFile(next)));
        menu.performIdentifierAction(R.id.action_speech, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Tapping again and waiting must leave the pager on the second article.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void afterTheSectionsLastArticleTheEndOfFeedPhraseIsSpoken() {
        Host.startApp();
        SectionModel portada = SectionManager.getSection(0);
        // Index of the section's last article, e.g. 4 when it holds 5.
        int last = portada.getArticles().size() - 1;
        // The article is passed by uuid under the position key, with section 0 and its type.
        ArticleActivity activity = Host.open(new Intent(One2TapApplication.getInstance(), ArticleActivity.class)
                .putExtra("article_position_param", portada.getArticles().get(last).getUuid())
                .putExtra("section_position_param", 0)
                .putExtra("section_type", portada.getSectionType()));
        ShadowTextToSpeech engine = Host.engineReady();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_speech, 0);

        // Twenty simulated seconds let the article finish before the phrase is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // No article follows, so the pager stays on the last one.
        assertEquals(last, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("No hay más noticias en esta sección.", engine.getLastSpokenText());
    }
}
