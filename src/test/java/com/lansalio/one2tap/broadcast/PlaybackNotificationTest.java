/*
 * Drives read-aloud playback through its media notification. The test opens the first article from
 * the section list, readies the speech engine and triggers the speech toolbar action, then takes
 * SpeechPlayer's MediaPlayer by reflection. It checks that notification 792 uses the
 * speech_playback_channel channel and MediaStyle, with three immutable actions aimed at the app's
 * package. It then sends them: the middle one pauses and resumes, the last moves the ViewPager to
 * item 1 and plays the second article, and the first moves back. Each send is followed by
 * Host.idle so the receiver's work finishes before the assertions.
 */
package com.lansalio.one2tap.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.media.MediaPlayer;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.lansalio.one2tap.Host;
import com.lansalio.one2tap.One2TapApplication;
import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.view.SpeechCache;
import com.lansalio.one2tap.view.SpeechPlayer;
import com.lansalio.one2tap.view.activity.ArticleActivity;
import com.lansalio.one2tap.view.activity.SectionActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * J12: while an article is read aloud the media notification shows previous, play/pause and next;
 * each action reaches PlaybackReceiver, registered at runtime, and drives the player.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackNotificationTest {

    /**
     * Cache keys of the two articles' speech files: full_ plus the article uuid, the first being
     * the tapped article. playing compares the player's source with the files SpeechCache returns
     * for them.
     */
    private static final String FIRST = "full_35cd174d-35f7-4c96-8b4e-c31f46248c0c";
    private static final String SECOND = "full_b43e9a9b-5960-4b26-998e-41bbc55768c7";

    @ClassRule
    public static final ExternalResource server = Host.standInServer();

    @Test
    public void theNotificationsActionsPauseResumeAndMoveThePlayer() throws Exception {
        SectionActivity sections = (SectionActivity) Host.startApp();
        Host.tapFirstArticle(sections);
        ArticleActivity activity = Host.open(shadowOf(sections).getNextStartedActivity());
        Host.engineReady();
        // As on a device with API 34+, the app's own receiver must say whether it is exported.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_speech, 0);
        MediaPlayer player = (MediaPlayer) ReflectionHelpers.getField(SpeechPlayer.getInstance(), "mediaPlayer");
        assertTrue(playing(player, FIRST));

        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        // The notification is looked up by the id 792 in the shadow NotificationManager; a
        // different id would give null and fail on the next line.
        Notification notification = shadowOf(manager).getNotification(792);
        assertEquals("speech_playback_channel", notification.getChannelId());
        assertEquals(Notification.MediaStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("El Gobierno presenta un plan de economía circular para reducir los residuos urbanos", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(3, notification.actions.length);
        for (Notification.Action action : notification.actions) {
            // Each action must be an immutable PendingIntent whose saved intent names this
            // package, so the broadcast is explicit to the app.
            assertTrue(action.actionIntent.isImmutable());
            assertEquals(activity.getPackageName(), shadowOf(action.actionIntent).getSavedIntent().getPackage());
        }
        assertEquals("Play/Pause", notification.actions[1].title);

        // The first send pauses and the second resumes the same FIRST file. The third moves to
        // page 1 and the fourth back to page 0, and each page change also switches the played
        // file.
        send(notification.actions[1].actionIntent);
        assertFalse(player.isPlaying());
        send(notification.actions[1].actionIntent);
        assertTrue(playing(player, FIRST));
        send(notification.actions[2].actionIntent);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(playing(player, SECOND));
        send(notification.actions[0].actionIntent);
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(playing(player, FIRST));
    }

    /**
     * Sending only posts the broadcast; Host.idle lets the receiver and the player react before
     * the caller asserts.
     */
    private static void send(PendingIntent action) throws PendingIntent.CanceledException {
        action.send();
        Host.idle();
    }

    private static boolean playing(MediaPlayer player, String id) {
        // Both sides go through DataSource.toDataSource, so the SpeechCache path compares equal to
        // what the shadow player recorded. A paused player fails on isPlaying before the
        // comparison.
        return player.isPlaying() && DataSource.toDataSource(SpeechCache.getInstance().getFile(id).getPath()).equals(shadowOf(player).getDataSource());
    }
}
