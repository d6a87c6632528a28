package com.lansalio.one2tap.view;

/**
 * Receives SpeechPlayer events: onComplete after the last segment, onPause2 on pause,
 * onSpeechStart on play.
 */
public interface PlayerCallback {
    public void onComplete();
    public void onPause2();
    public void onSpeechStart();
}
