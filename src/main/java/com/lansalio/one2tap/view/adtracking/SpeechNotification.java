/*
 * Posts and removes one media-style notification that shows speech playback state read from a
 * PlaybackControls object. The static createNotificationChannel must run before showNotification
 * on Android 8 and later, because the notification is posted to the "speech_playback_channel"
 * channel that it registers. Each showNotification call rebuilds the whole notification from the
 * controller's current title, source and play/next/previous availability, then reposts it under
 * the same id so it replaces the previous one. The shown flag records whether the last call was a
 * show or a cancel.
 */
package com.lansalio.one2tap.view.adtracking;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.lansalio.one2tap.One2TapApplication;
import com.lansalio.one2tap.broadcast.PlaybackControls;
import com.lansalio.one2tap.broadcast.PlaybackReceiver;
import com.lansalio.one2tap.expreso.R;

public class SpeechNotification {

    /**
     * Queried on every showNotification call, so the notification keeps no playback state of its
     * own.
     */
    private PlaybackControls controller;
    /**
     * Set only by showNotification and cancelNotification, so it is not cleared when the user
     * swipes the notification away.
     */
    private boolean shown;
    /**
     * Shared by notify and cancel, so a later show replaces the earlier notification instead of
     * adding a second one.
     */
    private int notificationId;
    /**
     * Activity opened when the notification body is tapped; it must be non-null when
     * showNotification runs, since its name is logged and it builds the content intent.
     */
    private Class targetActivity;

    public SpeechNotification(PlaybackControls controller, Class targetActivity, int notificationId) {
        this.controller = controller;
        this.shown = false;
        this.notificationId = notificationId;
        this.targetActivity = targetActivity;
    }

    /**
     * On API 26 and later, creates the channel only when the system has none with this id, so
     * repeated calls are harmless. Below API 26 it does nothing, because channels do not exist
     * there.
     */
    public static void createNotificationChannel() {
        NotificationManager notificationManager = (NotificationManager) One2TapApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel chan = notificationManager.getNotificationChannel(
                    "speech_playback_channel");

            if (chan == null) {
                String name = One2TapApplication.getInstance().getString(R.string.speech_channel_name);
                // Low importance lets the notification appear without a sound.
                int importance = NotificationManager.IMPORTANCE_LOW;

                chan = new NotificationChannel("speech_playback_channel", name, importance);
                notificationManager.createNotificationChannel(chan);
            }
        }
    }

    public void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) One2TapApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
        shown = false;
    }

    public boolean isShown() {
        return shown;
    }

    /**
     * Takes effect only on the next showNotification call; a notification already posted keeps its
     * old tap target.
     */
    public void setTargetActivity(Class targetActivity) {
        this.targetActivity = targetActivity;
    }

    public void showNotification() {
        // Only the icon follows the playing state; the action sends the same ACTION_PLAY_ARTICLE
        // broadcast in both states.
        int pauseButton = controller.isPlaying() ? R.drawable.ic_speech_pause : R.drawable.ic_speech_play;
        Intent playBroadcastIntent = new Intent(PlaybackReceiver.ACTION_PLAY_ARTICLE).setPackage(One2TapApplication.getInstance().getPackageName());
        // All three broadcasts use request code 0 but stay separate PendingIntents because their
        // actions differ; FLAG_UPDATE_CURRENT refreshes an existing match instead of creating a
        // new one.
        PendingIntent playPendingIntent =
                PendingIntent.getBroadcast(One2TapApplication.getInstance(), 0, playBroadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent nextBroadcastIntent = new Intent(PlaybackReceiver.ACTION_NEXT_ARTICLE).setPackage(One2TapApplication.getInstance().getPackageName());
        PendingIntent nextPendingIntent =
                PendingIntent.getBroadcast(One2TapApplication.getInstance(), 0, nextBroadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent prevBroadcastIntent = new Intent(PlaybackReceiver.ACTION_PREVIOUS_ARTICLE).setPackage(One2TapApplication.getInstance().getPackageName());
        PendingIntent prevPendingIntent =
                PendingIntent.getBroadcast(One2TapApplication.getInstance(), 0, prevBroadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // With no previous or next item only the icon changes to a disabled one, and the action
        // and its intent stay attached.
        int prevButton = controller.hasPrevious() ? R.drawable.ic_speech_previous : R.drawable.ic_speech_previous_disable;
        int nextButton = controller.hasNext() ? R.drawable.ic_speech_next : R.drawable.ic_speech_next_disable;
        Application application = One2TapApplication.getInstance();
        logging.util.Logger.log("SPEECH - " + targetActivity.getName());
        Intent contentIntent = new Intent(application, targetActivity);
        // CLEAR_TOP with SINGLE_TOP brings an existing instance of the target activity to the
        // front rather than stacking a new copy on top.
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(application, 0,
                contentIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The notification is ongoing only while playing, so a paused one can be swiped away.
        // Compact-view indexes 0, 1 and 2 refer to the actions in the order they are added, so
        // reordering the addAction calls changes which buttons show when collapsed.
        Notification notification = new NotificationCompat.Builder(One2TapApplication.getInstance(), "speech_playback_channel")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(controller.getCurrentTitle())
                .setContentText(controller.getCurrentSectionSource())
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(controller.isPlaying())
                .setShowWhen(false)
                .addAction(prevButton, "Previous", prevPendingIntent) // #0
                .addAction(pauseButton, "Play/Pause", playPendingIntent)  // #1
                .addAction(nextButton, "Next", nextPendingIntent)     // #2
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setShowActionsInCompactView(0, 1, 2))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_STATUS)
                .build();

        NotificationManager notificationManager = (NotificationManager) One2TapApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Reposting under the same id updates the visible notification in place.
        notificationManager.notify(notificationId, notification);
        shown = true;
    }
}
