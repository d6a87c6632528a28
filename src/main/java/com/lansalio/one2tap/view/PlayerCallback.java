package com.lansalio.one2tap.view;

/**
 * Receives SpeechPlayer events: onComplete after the last segment, onSpeechPause on pause,
 * onSpeechStart on play.
 */
public interface PlayerCallback {
    public void onComplete();
    public void onSpeechPause();
    public void onSpeechStart();
}
