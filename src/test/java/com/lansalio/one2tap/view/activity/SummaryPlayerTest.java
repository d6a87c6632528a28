package com.lansalio.one2tap.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.lansalio.one2tap.Host;
import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.model.ArticleModel;
import com.lansalio.one2tap.sections.SectionManager;
import com.lansalio.one2tap.view.SpeechCache;
import com.lansalio.one2tap.view.SpeechPlayer;
import com.lansalio.one2tap.view.TtsManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * J12: the play item of a section opens the summary player, which speaks each article's source and
 * title in turn; a tapped page opens its article to listen to, and back returns to the article's
 * page within 10 s. ExpiringValue is instrumented so that it reads Robolectric's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lansalio.one2tap.ExpiringValue")
public class SummaryPlayerTest {

    /**
     * As a ClassRule the server starts once before the first test of the class and stops after the
     * last.
     */
    @ClassRule
    public static final ExternalResource server = Host.standInServer();

    @Test
    public void thePlayItemSpeaksEachArticlesSourceAndTitleInTurn() throws Exception {
        startPlayer();
        ShadowTextToSpeech engine = engine();
        // Cleared so that the loop below ends only on text passed to speak after the player
        // started.
        engine.clearLastSpokenText();
        List<String> spoken = new ArrayList<>();
        // Polls for at most 100 steps of 250 ms, 25 s of looper time, and stops at the first
        // direct speech, which the last assertion expects to be the end message.
        for (int step = 0; step < 100 && engine.getLastSpokenText() == null; step++) {
            for (ArticleModel article : SectionManager.getSection(0).getArticles()) {
                File summary = SpeechCache.getInstance().getFile(TtsManager.getInstance().summaryKey(article.getUuid()));
                String text = summary.exists() ? new String(Files.readAllBytes(summary.toPath()), StandardCharsets.UTF_8).trim() : null;
                // A summary counts as spoken while the media player's data source is its cached
                // file. The contains check records each summary once, however many steps it plays,
                // so the list keeps the order of first playback.
                if (DataSource.toDataSource(summary.getPath()).equals(shadowOf(player()).getDataSource()) && !spoken.contains(text))
                    spoken.add(text);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertEquals(Arrays.asList(
                "Portada. El Gobierno presenta un plan de economía circular para reducir los residuos urbanos.",
                "Portada. La tarifa eléctrica bajará un 4 % en enero tras el acuerdo con las distribuidoras.",
                "Portada. Inauguran el nuevo puente que unirá los dos extremos de la ciudad.",
                "Portada. Las lluvias de diciembre obligan a adelantar el plan de invierno en la costa."), spoken);
        assertEquals("No hay más noticias en esta sección.", engine.getLastSpokenText());
    }

    @Test
    public void aTappedPageOpensItsArticleToListenToAndBackReturnsToTheArticlesPageWithinTenSeconds() {
        ActivityController<SummaryPlayActivity> controller = startPlayer();
        ViewPager pages = controller.get().findViewById(R.id.player_pager);
        // Waits for the player to reach the second page, so the tap opens article index 1, as the
        // asserts below check.
        Host.runUntil(() -> pages.getCurrentItem() == 1);

        ArticleActivity article = listenTo(controller, pages);
        assertEquals(1, ((ViewPager) article.findViewById(R.id.viewpager)).getCurrentItem());
        // Listening plays the article's full text from the speech cache, under its full key rather
        // than the summary key.
        assertTrue(SpeechPlayer.getInstance().isPlayingFile(SpeechCache.getInstance().getFile(TtsManager.getInstance().fullKey(SectionManager.getSection(0).getArticles().get(1).getUuid()))));
        ((ViewPager) article.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        // Back at once, with no looper time passed, so the return falls within the limit and the
        // player should follow to page 2.
        article.onBackPressed();
        // listenTo paused and stopped the player, so restart and resume bring it back to the
        // foreground.
        controller.restart().resume();
        assertEquals(2, pages.getCurrentItem());

        // Back more than 10 s after leaving the article: the player stays on its page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int page = pages.getCurrentItem();
        article = listenTo(controller, pages);
        ((ViewPager) article.findViewById(R.id.viewpager)).setCurrentItem(0, false);
        article.onBackPressed();
        // 11 s of looper time passes the 10 s limit before the player comes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        controller.restart().resume();
        assertEquals(page, pages.getCurrentItem());
    }

    /** From the app's start, the engine ready, the play item on the first section opens the player. */
    private static ActivityController<SummaryPlayActivity> startPlayer() {
        SectionActivity sections = (SectionActivity) Host.startApp();
        Host.engineReady();
        ((Toolbar) sections.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_play_playlist, 0);
        Intent intent = shadowOf(sections).getNextStartedActivity();
        // The default of -1 makes a missing extra fail the check instead of reading as section 0.
        assertEquals(0, intent.getIntExtra("section_position_param", -1));
        return Robolectric.buildActivity(SummaryPlayActivity.class, intent).setup();
    }

    /** Taps the current page: its article opens in speech-only mode while the player is stopped. */
    private static ArticleActivity listenTo(ActivityController<SummaryPlayActivity> controller, ViewPager pages) {
        // Pages carry their position as tag, so this finds the view of the page shown.
        pages.findViewWithTag(pages.getCurrentItem()).performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("section_speech_only", false));
        // Robolectric does not move the player through its lifecycle when another activity starts,
        // so pause and stop are called here.
        controller.pause().stop();
        return Host.open(intent);
    }

    /** The device's engine, which binds (onInit) and completes each synthesis it is given. */
    private static ShadowTextToSpeech engine() {
        // ReflectionHelpers reads the private field, so renaming tts in TtsManager breaks this at
        // run time, not at compile time.
        return shadowOf((TextToSpeech) ReflectionHelpers.getField(TtsManager.getInstance(), "tts"));
    }

    private static MediaPlayer player() {
        return (MediaPlayer) ReflectionHelpers.getField(SpeechPlayer.getInstance(), "mediaPlayer");
    }
}
