/*
 * Singleton that turns article text into speech audio files through the TextToSpeech engine,
 * tracking each utterance id in a map: 0 unknown, 1 synthesizing, 2 done, -1 failed. speakArticle
 * and speakSummary build text, split it into segments and hand them to synthesizeParts and
 * synthesize, which write one cache file per segment. The engine's progress callbacks then set
 * statuses to 2 or -1 and notify the current SpeechListener. requestAudio replaces that single
 * listener and reports an id's state.
 */
package com.lansalio.one2tap.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;
import android.text.Html;

import com.lansalio.one2tap.One2TapApplication;
import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.model.ArticleModel;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import timber.log.Timber;

public class TtsManager {

    /**
     * Created when the class loads, so the application instance must already exist, because the
     * field initializers below read its string resources and construct the engine.
     */
    private static TtsManager instance = new TtsManager();

    private HashMap<String, Integer> statuses = new HashMap<>();

    private Integer lastStatus = null;
    private SpeechListener listener;

    private String authorAnnouncement = One2TapApplication.getInstance().getString(R.string.author_announcement_speech);
    private String sectionAnnouncement = One2TapApplication.getInstance().getString(R.string.section_announcement_speech);
    private String articleEndAnnouncement = One2TapApplication.getInstance().getString(R.string.article_end_announcement_speech);

    @SuppressLint("NewApi")
    private TextToSpeech tts = new TextToSpeech(One2TapApplication.getInstance(), new TextToSpeech.OnInitListener() {
        @Override
        public void onInit(int status) {
            if (status == TextToSpeech.SUCCESS) {
                // A missing or unsupported language is only logged and reported; setup continues
                // with the rest of the configuration.
                int langStatus = tts.setLanguage(new Locale("es", "EC"));
                if (langStatus == TextToSpeech.LANG_MISSING_DATA || langStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Timber.e("TTS - The Language is not supported!");
                    FirebaseCrashlytics.getInstance().recordException(new Exception("TTS - The Language is not supported!"));
                }

                tts.setSpeechRate(1f);
                tts.setPitch(1f);
                // Runs after setPitch(1f) because it may raise the pitch to 1.25 for the chosen
                // voice, and the reverse order would undo that.
                configureVoice();

                Timber.i("TTS set!" + tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    @Override
                    public void onStart(String utteranceId) {
                        Timber.i("SPEECH TTS - Start! " + utteranceId);
                    }

                    @Override
                    public void onDone(String utteranceId) {
                        Timber.i("SPEECH TTS - Done! " + utteranceId + " Cache: " + SpeechCache.getInstance().getTotalSize() + " bytes ");
                        // The status is stored even with no listener, so a later requestAudio can
                        // still report the segment as ready.
                        statuses.put(utteranceId, 2);
                        if (hasListener()) {
                            lastStatus = 2;
                            listener.onReady(utteranceId, SpeechCache.getInstance().getFile(utteranceId));
                        }
                    }

                    @Override
                    public void onError(String utteranceId) {
                        Timber.i("SPEECH TTS - Error! " + utteranceId);
                        statuses.put(utteranceId, -1);
                        if (hasListener()) {
                            lastStatus = -1;
                            listener.onError(utteranceId);
                        }
                    }

                    @Override
                    public void onError(String utteranceId, int errorCode) {
                        // Only the error code is logged; statuses are not changed here.
                        Timber.i("TTS code! " + errorCode);
                    }
                }));
            }
        }
    }, "com.google.android.tts");

    private TtsManager() {}

    public static synchronized TtsManager getInstance(){
        if(instance == null){
            instance = new TtsManager();
        }
        return instance;
    }

    private int getStatus(String utteranceId) {
        Integer status = statuses.get(utteranceId);
        if (status == null) {
            return 0;
        } else {
            return status;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void configureVoice() {
        // getVoices exists only from API 21. The named voice is applied only if it is installed;
        // otherwise the engine's default voice stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            boolean containsFemaleOne = false;
            Set<Voice> voices = tts.getVoices();
            for (Voice voice : voices) {
                if (voice.getName().equals("es-us-x-sfb#female_2-local")) {
                    containsFemaleOne = true;
                    break;
                }
            }
            if (containsFemaleOne) {
                Voice femaleOne = new Voice("es-us-x-sfb#female_2-local", new Locale("es", "EC"), 400, 200, false, null);
                tts.setVoice(femaleOne);
                tts.setPitch(1.25f);
            }
        }
    }

    private boolean hasListener() {
        return listener != null;
    }

    /**
     * Synthesis starts when the id is unknown or failed, or when its cache file is gone. In that
     * case the id is marked 1 and the listener is told it is loading. An id at 1 whose file exists
     * is left alone, and one at 2 with its file reports onReady at once.
     */
    private void synthesize(String text, String utteranceId) throws Exception {
        int currentStatus = getStatus(utteranceId);
        Timber.d("synthesize: " + utteranceId + " status: " + currentStatus);
        File audioFile = SpeechCache.getInstance().getFile(utteranceId);
        Timber.d("synthesize: " + utteranceId + " status: " + currentStatus + " exists: " + audioFile.exists());
        if (currentStatus <= 0 || !audioFile.exists()) {
            statuses.put(utteranceId, 1);
            if (hasListener()) {
                Timber.d("SPEECH: Report on loading");
                listener.onLoading(utteranceId);
                Timber.d("SPEECH: Report on loading after");
            }
            if (!audioFile.exists()) {
                // The empty file exists from this point, so a repeated call while the id is at 1
                // takes neither branch and doesn't start a second synthesis.
                audioFile.createNewFile();
                Timber.d("created new file after: " + utteranceId + " exists: " + audioFile.exists());
            }
            // Before API 21 the utterance id travels in the params map; later the id is passed
            // directly to the File-based overload.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
                tts.synthesizeToFile(text, map, audioFile.getAbsolutePath());
            } else {
                Timber.d("synthesize to file: " + utteranceId + " exists: " + audioFile.exists());
                int result = tts.synthesizeToFile(text, null, audioFile, utteranceId);
                Timber.d("synthesize to file result: " + result);
            }
        } else {
            if (currentStatus == 2) {
                if (hasListener()) {
                    listener.onReady(utteranceId, audioFile);
                }
            }
        }
    }

    /**
     * Clears in-progress statuses, then synthesizes each part. The first part uses utteranceId
     * itself; later parts use segmentName(utteranceId, 2), 3 and so on. For example, three parts
     * map to utteranceId, segment 2 and segment 3.
     */
    private void synthesizeParts(List<String> parts, final String utteranceId) throws Exception{
        resetStatuses();
        Iterator<String> iterator = parts.iterator();
        int index = 1;
        String id = utteranceId;
        while (iterator.hasNext()) {
            synthesize(iterator.next(), id);
            index++;
            id = SpeechCache.segmentName(utteranceId, index);
        }
    }

    /**
     * Replaces the listener, then reports once: unknown or failed gives onMissing, and
     * synthesizing gives onLoading. A done id gives onReady only if no recorded later segment is
     * failed or unknown.
     */
    public synchronized void requestAudio(String id, SpeechListener listener) {
        this.listener = listener;
        int status = getStatus(id);
        Timber.d("SPEECH - Status: " + status);
        switch (status){
            case -1:
            case 0:
                this.listener.onMissing(id);
                break;
            case 1:
                this.listener.onLoading(id);
                break;
            case 2:
                String nextId = SpeechCache.segmentName(id, 2);
                Integer nextStatus = statuses.get(nextId);
                boolean complete = true;
                int key = 2;

                // every further segment must be neither failed nor missing
                while (complete && nextStatus != null) {
                    if(nextStatus == -1 || nextStatus == 0){
                        complete = false;
                    }
                    key++;
                    nextId = SpeechCache.segmentName(id, key);
                    nextStatus = statuses.get(nextId);
                }
                if(complete){
                    this.listener.onReady(id, SpeechCache.getInstance().getFile(id));
                } else {
                    this.listener.onMissing(id);
                }
                break;
        }
    }

    /**
     * Stops the engine and moves every in-progress id back to 0 so it is synthesized again; done
     * and failed ids keep their status. Replacing the value of an existing key is not a structural
     * change, so the keySet iteration stays valid.
     */
    public void resetStatuses() {
        tts.stop();
        for (String current : statuses.keySet()) {
            Integer status = statuses.get(current);
            if (status == null || status == 1) {
                statuses.put(current, 0);
            }
        }
    }

    /**
     * After this every id reports onMissing until it is synthesized again.
     */
    public synchronized void stopAndClear(){
        tts.stop();
        statuses.clear();
    }

    /**
     * The prefixes keep full-article and summary audio for the same article under different ids.
     */
    public String fullKey(String id){
        return "full_" + id;
    }

    public String summaryKey(String id){
        return "summary_" + id;
    }

    /**
     * Speaks aloud at once, dropping queued speech; no file is written and no status is recorded.
     */
    public synchronized void speak(String speech) {
        tts.speak(speech, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Builds the spoken text from the section announcement and section, the title, the optional
     * author, both HTML-stripped content fields and the closing announcement.
     */
    public synchronized void speakArticle(ArticleModel article) throws Exception{
        String finalSpeech = sectionAnnouncement + article.getSectionSource() + ". ";

        finalSpeech += article.getTitle().trim();
        // Safe on an empty title because the text already holds the section prefix and ". ".
        char lastChar = finalSpeech.charAt(finalSpeech.length() - 1);
        if (lastChar != '.') {
            finalSpeech += ". ";
        }
        if (article.getAuthor() != null && !article.getAuthor().isEmpty()) {
            finalSpeech += (authorAnnouncement + article.getAuthor() + ". ");
        }
        finalSpeech += Html.fromHtml(article.getContent1()).toString();

        if (article.getContent2() != null && !article.getContent2().isEmpty()) {
            finalSpeech += Html.fromHtml(article.getContent2()).toString();
        }
        finalSpeech += articleEndAnnouncement;

        Timber.d("TTS speak total: " + finalSpeech.length());
        // This block only logs how many lines the text would split into; the split below happens
        // whatever the length.
        if(finalSpeech.length() > 4000){
            String[] parts = finalSpeech.split("\n");
            Timber.d("Tokenized in: " + parts.length + " parts");
        }

        List<String> tokens = new ArrayList<>();
        // Each line becomes one segment. Empty lines between text are kept as segments, while
        // trailing empty strings are dropped by split.
        String[] parts = finalSpeech.split("\n");

        for(String part : parts){
            tokens.add(part);
        }
        synthesizeParts(tokens, fullKey(article.getUuid()));
    }

    /**
     * Speaks only the section and title, without announcements, as a single segment under the
     * summary key.
     */
    public synchronized void speakSummary(ArticleModel article) throws Exception{
        String finalSpeech = article.getSectionSource() + ". ";

        finalSpeech += article.getTitle().trim();
        char lastChar = finalSpeech.charAt(finalSpeech.length() - 1);
        if (lastChar != '.') {
            finalSpeech += ". ";
        }
        Timber.d("TTS speak total: " + finalSpeech.length());
        List<String> tokens = new ArrayList<>();
        tokens.add(finalSpeech);

        synthesizeParts(tokens, summaryKey(article.getUuid()));
    }
}
