/*
 * Singleton wrapping one MediaPlayer that plays a cached speech file and then its numbered
 * follow-on segments from SpeechCache. play loads a file only when it differs from the current
 * one, then starts it. The completion listener prepares the next segment and starts it only while
 * stopped is false. The registered PlayerCallback hears start, pause and the end of the sequence.
 * release frees the MediaPlayer and clears the instance, so the next getInstance builds a new
 * player.
 */
package com.lansalio.one2tap.view;

import android.media.MediaPlayer;

import java.io.File;

import timber.log.Timber;

public class SpeechPlayer {
    private static SpeechPlayer instance = new SpeechPlayer();

    private int segmentIndex = 0;
    private MediaPlayer mediaPlayer;
    /**
     * False only after play has started playback; pause, stop and every load failure set it back
     * to true.
     */
    private boolean stopped = true;
    private PlayerCallback callback;
    private String currentId;
    private String currentPath;

    public static synchronized SpeechPlayer getInstance() {
        if (instance == null) {
            instance = new SpeechPlayer();
        }

        return instance;
    }

    private SpeechPlayer() {
        mediaPlayer = new MediaPlayer();

        mediaPlayer.setOnCompletionListener(mediaPlayer -> playNextSegment(mediaPlayer));
    }

    /**
     * Example: when segment 1 of "abc" ends, the player looks for "abc_2". If that file is absent
     * or fails to prepare, playback ends and onComplete fires. While stopped, the next segment is
     * prepared but not started.
     */
    private void playNextSegment(MediaPlayer mp) {
        segmentIndex++;

        File file = SpeechCache.getInstance().getFile(SpeechCache.segmentName(currentId, segmentIndex));

        if (file.exists()) {
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(file.getPath());

                mediaPlayer.prepare();

                if (!stopped) {
                    mediaPlayer.start();
                }
            } catch (Exception e) {
                Timber.e(e);
                currentPath = null;
                stopped = true;

                notifyComplete();
            }
        } else {
            currentPath = null;
            stopped = true;

            notifyComplete();
        }
    }

    private void notifyComplete() {
        if (callback != null) {
            callback.onComplete();
        }
    }

    private void notifyPause() {
        if (callback != null) {
            callback.onSpeechPause();
        }
    }
    private void notifyStart() {
        if (callback != null) {
            callback.onSpeechStart();
        }
    }
    public synchronized boolean isPlayingFile(File file) {
        // currentPath is never null while stopped is false. It keeps the first file's path while
        // later segments play, so this stays true for that file through the whole sequence.
        return !stopped && currentPath.equals(file.getPath());
    }

    public synchronized void pause() {
        // stopped is set and onSpeechPause fires even when nothing was playing.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        stopped = true;

        notifyPause();
    }

    public synchronized void play(File file) {
        currentId = SpeechCache.fileBaseName(file);

        Timber.d("TTS - playing: " + currentId);

        String path = file.getPath();

        // Same file as before means no reload, so after a pause playback resumes where the
        // MediaPlayer left off, which may be inside a later segment.
        if (currentPath == null || !currentPath.equals(path)) {
            try {
                // Reset to 1 so that, when this file ends, playNextSegment moves on to segment 2.
                segmentIndex = 1;

                mediaPlayer.reset();
                mediaPlayer.setDataSource(path);

                currentPath = path;

                mediaPlayer.prepare();
            } catch (Exception e) {
                Timber.e(e);
                currentPath = null;
                stopped = true;
                return;
            }
        }


        // Starting only when not already playing keeps repeated calls from firing onSpeechStart again.
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();

            notifyStart();
            stopped = false;
        }
    }

    public synchronized void release() {
        stop();
        mediaPlayer.release();

        instance = null;
    }

    public synchronized void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public synchronized void stop() {
        // Unlike pause, stop notifies no callback.
        mediaPlayer.stop();
        currentPath = null;

        stopped = true;
    }
}
