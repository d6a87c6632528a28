package com.lansalio.one2tap.view;

import java.io.File;

/**
 * Listens for TTS synthesis status changes
 */
public interface SpeechListener {
    /**
     * Every callback carries the utterance id: the requested id or one of its segment ids.
     */
    void onLoading(String id);
    void onReady(String id, File audioFile);
    void onError(String id);
    void onMissing(String id);
}
