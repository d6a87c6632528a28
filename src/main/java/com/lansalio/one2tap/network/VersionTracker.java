/*
 * Keeps the last known versions of the settings, the main document and the assets, plus an md5 for
 * each section, so callers can compare them with server values. The three versions come from
 * preferences, and the md5 map comes from the active sections in the database, when the singleton
 * is first created. After that, every read and write goes through synchronized methods on this one
 * instance. The setters write non-null values through to preferences, and putSectionMd5 writes
 * through to the database, so memory and storage stay in step.
 */
package com.lansalio.one2tap.network;

import com.lansalio.one2tap.One2TapApplication;
import com.lansalio.one2tap.model.SectionModel;
import com.lansalio.one2tap.persistence.ContentStore;
import com.github.pwittchen.prefser.library.rx2.Prefser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class VersionTracker {

    private static VersionTracker instance;
    /**
     * Keyed by section uuid; filled from active sections at startup, with other entries added
     * through putSectionMd5.
     */
    private Map<String, String> sectionMd5s;
    private String assetsVersion;
    private String settingsVersion;
    private String theOneVersion;

    private VersionTracker() {
        sectionMd5s = new HashMap<>();
        Prefser preferences = One2TapApplication.getInstance().getPreferences();
        settingsVersion = preferences.get("settings_last_version", String.class, null);
        theOneVersion = preferences.get("the_one_last_version", String.class, null);
        assetsVersion = preferences.get("assets_last_version", String.class, null);

        List<SectionModel> sections = ContentStore.getInstance().getSectionArticleDao().getActiveSections();
        // If the list is null the map stays empty, and getSectionMd5 returns null for every id.
        if (sections != null) {
            for (SectionModel section : sections) {
                Timber.d("Section getAllActiveSections: " + section.getName());
                sectionMd5s.put(section.getUuid(), section.getMd5());
            }
        }
    }

    public static synchronized VersionTracker getInstance() {
        if (instance == null) {
            instance = new VersionTracker();
        }
        return instance;
    }

    public synchronized String getAssetsVersion() {
        return assetsVersion;
    }

    public synchronized String getSectionMd5(String sectionId) {
        return sectionMd5s.get(sectionId);
    }

    public synchronized String getSettingsVersion() {
        return settingsVersion;
    }

    public synchronized String getTheOneVersion() {
        return theOneVersion;
    }

    /**
     * Updates the database first, then the map; returns the previously cached md5, or null if
     * there was none.
     */
    public synchronized String putSectionMd5(String sectionId, String md5) {
        ContentStore.getInstance().getSectionArticleDao().updateSectionMd5(sectionId, md5);
        return sectionMd5s.put(sectionId, md5);
    }

    public synchronized void setAssetsVersion(String assetsVersion) {
        this.assetsVersion = assetsVersion;
        // Passing null clears only the in-memory value; the stored preference keeps its old value,
        // which the constructor reads back on the next start.
        if (assetsVersion != null) {
            One2TapApplication.getInstance().getPreferences().put("assets_last_version", assetsVersion);
        }
    }

    public synchronized void setSettingsVersion(String settingsVersion) {
        this.settingsVersion = settingsVersion;
        if (settingsVersion != null) {
            One2TapApplication.getInstance().getPreferences().put("settings_last_version", settingsVersion);
        }
    }

    public synchronized void setTheOneVersion(String theOneVersion) {
        this.theOneVersion = theOneVersion;
        if (theOneVersion != null) {
            One2TapApplication.getInstance().getPreferences().put("the_one_last_version", theOneVersion);
        }
    }
}
