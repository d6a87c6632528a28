/*
 * Starts the app against the server from Host.standInServer, taps the first article and reads
 * Robolectric's log under the Analytics tag. The next-to-last entry must be a select_content
 * bundle for that article, and the last must be nav_tap_article. The test then fires the init
 * callback of TtsManager's TextToSpeech engine. Under the Crashlytics tag it expects a
 * LogStackException for the unsupported-language error and no throwable whose message starts with
 * [INFO]. ShadowLog keeps each tag's entries in logging order, which the index-based reads depend
 * on.
 */
package com.lansalio.one2tap.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;

import com.lansalio.one2tap.Host;
import com.lansalio.one2tap.view.TtsManager;
import com.lansalio.one2tap.view.activity.SectionActivity;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * J20: a tapped article's analytics events reach the Analytics stand-in through AnalyticsBase, and
 * an error logged through Timber reaches the Crashlytics stand-in through CrashlyticsTree, while
 * lower levels stay out.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @ClassRule
    public static final ExternalResource server = Host.standInServer();

    @Test
    public void aTappedArticleIsTrackedAndAnErrorLogIsReported() {
        SectionActivity sections = (SectionActivity) Host.startApp();
        Host.tapFirstArticle(sections);
        List<String> events = ShadowLog.getLogsForTag("Analytics").stream().map(item -> item.msg).collect(Collectors.toList());
        // The index is size minus 2 because the tap logs select_content and then nav_tap_article,
        // as the last assertion of this block checks.
        String select = events.get(events.size() - 2);
        assertTrue(select, select.startsWith("select_content Bundle["));
        assertTrue(select, select.contains("item_id=35cd174d-35f7-4c96-8b4e-c31f46248c0c"));
        assertTrue(select, select.contains("method=gesture_tap"));
        assertTrue(select, select.contains("viewed_in_section=Portada"));
        assertEquals("nav_tap_article", events.get(events.size() - 1));

        // The engine binds without the app's language (es-EC): an error, logged through Timber.
        ShadowLog.clear();
        // Reflection reads TtsManager's private tts field, and the shadow hands back the listener
        // the app registered. Calling it with SUCCESS makes the app go on to its language check,
        // which fails.
        shadowOf((TextToSpeech) ReflectionHelpers.getField(TtsManager.getInstance(), "tts")).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("Crashlytics");
        assertTrue(reports.stream().anyMatch(item -> item.throwable != null
                && item.throwable.getClass().getSimpleName().equals("LogStackException")
                && "[ERROR] TTS - The Language is not supported!".equals(item.throwable.getMessage())));
        // Lower levels must stay out of Crashlytics: no reported throwable may carry a message
        // starting with [INFO].
        assertTrue(reports.stream().noneMatch(item -> item.throwable != null && item.throwable.getMessage().startsWith("[INFO]")));
    }
}
