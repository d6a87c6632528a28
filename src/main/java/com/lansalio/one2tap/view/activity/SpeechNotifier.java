/*
 * Implemented by SummaryPlayActivity to cancel its speech notification and unregister its playback
 * receiver.
 */
package com.lansalio.one2tap.view.activity;

public interface SpeechNotifier {
    void cancelNotification();
    void releaseReceiver();
}
