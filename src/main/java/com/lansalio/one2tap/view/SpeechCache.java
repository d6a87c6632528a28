/*
 * Singleton giving File paths for speech segments kept as .wav files in a speech folder under the
 * app cache directory, created on first use. Segment 1 is named by the id alone and later ones
 * id_N. fileBaseName drops the last four characters, the .wav suffix getFile adds, to recover that
 * name.
 */
package com.lansalio.one2tap.view;

import com.lansalio.one2tap.One2TapApplication;

import java.io.File;

import timber.log.Timber;

public class SpeechCache {
    private static final SpeechCache instance = new SpeechCache();

    private SpeechCache() {
    }

    public static String segmentName(String id, int segmentIndex) {
        String result = null;

        // Example: id abc gives abc, abc_2, abc_3; an index of 0 or below gives null, which
        // getFile would turn into null.wav.
        if (segmentIndex == 1) {
            result = id;
        } else if (segmentIndex > 1) {
            result= id + "_" + segmentIndex;
        }

        return result;
    }

    public static String fileBaseName(File file) {
        String name = file.getName();

        return name.substring(0, name.length() - 4);
    }

    private File cacheDirectory() {
        File result = new File(One2TapApplication.getInstance().getCacheDir(), "speech");

        if (!result.exists()) {
            result.mkdir();
        }

        return result;
    }

    public static SpeechCache getInstance() {
        return instance;
    }

    private long sizeOf(File file) {
        long result = 0;

        if (file.isDirectory()) {
            for (File f : file.listFiles()) {
                result += sizeOf(f);
            }
        } else {
            result = file.length();
        }

        return result;
    }

    public synchronized void clear() {
        // Deletes only the folder's direct entries; a subfolder that still holds files is not
        // removed.
        for (File file : cacheDirectory().listFiles()) {
            file.delete();
        }
    }

    public synchronized File getFile(String name) {
        Timber.d("get: " + name);

        File result = new File(cacheDirectory(), name + ".wav");

        Timber.d("get exists: " + result.exists());

        return result;
    }

    public synchronized long getTotalSize() {
        return sizeOf(cacheDirectory());
    }
}
