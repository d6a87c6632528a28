/*
 * Periodic sync that fetches a version document and refreshes only the parts whose checksums
 * differ from those held in VersionTracker. run first applies the application's interval gate,
 * then, if the overall checksum changed, runs syncSettings, then syncAssets, then one
 * syncSectionByPermalink call for each section whose checksum differs. The overall checksum is
 * saved only when every section sync succeeds, so any failure makes the next run compare
 * everything again. Updated and pending counts are summed into SectionManager and passed to the
 * listener. The source URL lives in a static field that all instances share.
 */
package com.lansalio.one2tap.sync;

import com.lansalio.one2tap.One2TapApplication;
import com.lansalio.one2tap.common.v10.json.ContentSettingJsonV10;
import com.lansalio.one2tap.common.v10.json.SectionDefinitionJsonV10;
import com.lansalio.one2tap.common.v10.json.SectionJsonV10;
import com.lansalio.one2tap.common.v10.json.SectionVersionJsonV10;
import com.lansalio.one2tap.common.v10.json.VersionTrackerJsonV10;
import com.lansalio.one2tap.network.AssetCache;
import com.lansalio.one2tap.network.VersionTracker;
import com.lansalio.one2tap.model.AdSettings;
import com.lansalio.one2tap.model.ArticleMapper;
import com.lansalio.one2tap.model.SectionModel;
import com.lansalio.one2tap.persistence.ContentStore;
import com.lansalio.one2tap.persistence.SectionType;
import com.lansalio.one2tap.sections.SectionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import timber.log.Timber;

public class MainSyncTask extends TimerTask {

    /**
     * Shared by every instance and read from preferences at most once by the constructor. While it
     * is null, run returns without fetching anything.
     */
    private static String oneJsonUrl;

    private SyncListener listener;

    /**
     * The URL is loaded only when no earlier instance has loaded it, so a changed preference takes
     * effect only after an explicit loadOneJsonUrl call.
     */
    public MainSyncTask(SyncListener listener) {
        if (oneJsonUrl == null) {
            loadOneJsonUrl();
        }
        this.listener = listener;
    }

    /**
     * Fetches the section JSON, maps it without a definition, and compares its articles with those
     * stored under the mapped uuid. The new md5 is recorded only after the comparison returns, so
     * an IOException from the fetch leaves the old checksum in place and the section differs again
     * on the next run.
     */
    public static SyncResult syncSectionByPermalink(String permalink)
            throws IOException {
        SectionJsonV10 jsonSection = One2TapApplication.getInstance().getJsonFetcher().fetchSection(permalink);
        SectionModel section = ArticleMapper.sectionFromJson(null, jsonSection);
        SyncResult syncStats = ContentStore.getInstance().compareSectionArticles(section.getUuid(), section.getArticles());
        VersionTracker.getInstance()
                .putSectionMd5(section.getUuid(), section.getMd5());
        return syncStats;
    }

    /**
     * The first argument receives the state. Rebuilding definitions from settings therefore keeps
     * the stored checksum and the active flag instead of taking them from the settings JSON.
     */
    private void copyStateFrom(SectionModel section, SectionModel previousSection) {
        section.setMd5(previousSection.getMd5());
        section.setActive(previousSection.isActive());
    }

    /**
     * Reads the_one_json_url with a null default; synchronized because both the constructor and
     * outside callers can trigger it.
     */
    public static synchronized void loadOneJsonUrl() {
        oneJsonUrl = One2TapApplication.getInstance().getPreferences().get("the_one_json_url", String.class, null);
    }

    /**
     * Null-safe equality in which two nulls count as equal: (null, null) gives true, (null, "a")
     * gives false and ("a", "a") gives true.
     */
    protected boolean sameValue(String value1, String value2) {
        return (value1 != null && value2 != null && value1.equals(value2)) || (value1 == null && value2 == null);
    }

    protected void syncAssets(String newAssetsVersion)
            throws IOException {
            // The version is logged only after the fetch returns; an IOException propagates to run
            // and aborts the rest of that sync.
            AssetCache.getInstance().fetchAssets(newAssetsVersion);
            Timber.d("assets version:" + newAssetsVersion);
    }

    protected void syncSettings(String newSettingsMd5)
            throws IOException {
        One2TapApplication app = One2TapApplication.getInstance();
        ContentSettingJsonV10 jsonSettings = app.getJsonFetcher().fetchSettings();
        // Each optional setting is written only when present, so an absent value keeps the
        // previous preference.
        if (jsonSettings.getMinCoreVersion() != null) {
            app.getPreferences().put("min_core_version", jsonSettings.getMinCoreVersion().intValue());
        }
        if (jsonSettings.getMinFlavorVersion() != null) {
            app.getPreferences().put("min_flavor_version", jsonSettings.getMinFlavorVersion());
        }
        if (jsonSettings.getActiveReadingLimit() != null) {
            app.setReadLimitActive(jsonSettings.getActiveReadingLimit());
        }
        // update search Settings
        AdSettings adSettings = AdSettings.fromContentSetting(jsonSettings);
        app.getPreferences().put("search_ads", adSettings);

        List<SectionModel> sectionsModel = new ArrayList<SectionModel>();
        // Merges the section definitions: previous sections still listed in settings are replaced
        // by their new definitions with old state kept, previous sections no longer listed are
        // deleted, and new ones are appended.
        List<SectionModel> previousSections = ContentStore.getInstance().getSectionArticleDao().getAllSections();
        Map<String, SectionModel> uncategorizedSectionsModel = new HashMap<String, SectionModel>();
        List<SectionDefinitionJsonV10> settingsSections = jsonSettings.getUncategorizedSections();
        SectionModel sectionModel = null;
        // The uncategorized list must be non-null. The map is keyed by the mapped uuid, so a
        // duplicate uuid keeps only the later definition.
        for (SectionDefinitionJsonV10 settingsSection : settingsSections) {
            sectionModel = ArticleMapper.sectionFromJson(settingsSection, null);
            uncategorizedSectionsModel.put(sectionModel.getUuid(), sectionModel);
        }
        SectionModel newSectionModel = null;
        for (SectionModel section : previousSections) {
            // The removal happens before the search check, so a search section whose uuid also
            // appears in settings is dropped from the map and kept only in its stored form, never
            // added twice.
            newSectionModel = uncategorizedSectionsModel.remove(section.getUuid());
            // Do not need to sync Settings about search section
            if (section.getSectionType().equals(SectionType.SEARCH_SECTION.name())) {
                Timber.d("sync section def: " + section.getName());
                sectionsModel.add(section);
                continue;
            }
            if (newSectionModel != null) {
                copyStateFrom(newSectionModel, section);
                Timber.d("sync section def: " + newSectionModel.getName());
                sectionsModel.add(newSectionModel);
            }else {
                // A non-search section missing from the new settings is deleted from the store and
                // not carried into the replaced list.
                ContentStore.getInstance().getSectionArticleDao().deleteSectionModel(section);
            }
        }
        // Whatever is left in the map had no previous match, so it is a new section. HashMap gives
        // these no defined order.
        for (SectionModel section : uncategorizedSectionsModel.values()) {
            Timber.d("sync section def: " + section.getName());
            sectionsModel.add(section);
        }

        // The settings version is recorded only after the section list is replaced, so an
        // exception anywhere above leaves the old version and the next sync retries.
        ContentStore.getInstance().getSectionArticleDao().replaceSections(sectionsModel);
        Timber.d("settings version:" + newSettingsMd5);
        VersionTracker.getInstance()
                .setSettingsVersion(newSettingsMd5);
    }

    @Override
    public void run() {
        try {
            long now = System.currentTimeMillis();
            // Interval gate: with a last sync at 1000, an interval of 60000 and now at 30000, the
            // difference 29000 is below 60000, so the task returns. SyncScheduler.start sets the
            // last sync to 0 so the first run passes.
            if ((now - One2TapApplication.getInstance().getLastMainSync()) < One2TapApplication.getInstance().getMainSyncInterval()) {
                return;
            }

            // Stamped before the URL check and the fetch, so a missing URL or a failed fetch still
            // waits a full interval before the next attempt.
            One2TapApplication.getInstance().setLastMainSync(now);
            Timber.d("Sync running " + Thread.currentThread().getId());
            VersionTrackerJsonV10 newVersionTracker;
            if (oneJsonUrl == null) {
                return;
            }

            newVersionTracker = One2TapApplication
                    .getInstance().getJsonFetcher()
                    .fetchVersionTracker(oneJsonUrl);
            VersionTracker currentVersionTracker = VersionTracker
                    .getInstance();
            Timber.d("Sync current: " + currentVersionTracker.getTheOneVersion() + " The one: "
                    + newVersionTracker.getMd5());
            int totalUpdatedCount = 0;
            int totalPendingCount = 0;
            // When the overall checksum is unchanged, nothing is fetched and the listener still
            // receives a 0/0 result.
            if (!sameValue(currentVersionTracker.getTheOneVersion(),
                    newVersionTracker.getMd5())) {
                Timber.d("Sync The One Json is different");
                boolean updateTheOne = true;

                // Settings
                if (newVersionTracker.getSettingsMd5() != null) {
                    if (!sameValue(currentVersionTracker.getSettingsVersion(),
                            newVersionTracker.getSettingsMd5())) {
                        Timber.d("Sync Settings is different: " + newVersionTracker.getSettingsMd5());
                        // An IOException here goes to the outer catch: the listener gets onError
                        // and the remaining steps are skipped.
                        syncSettings(newVersionTracker.getSettingsMd5());
                    }
                }

                // Assets
                if (newVersionTracker.getAssetsVersion() != null) {
                    if (!sameValue(currentVersionTracker.getAssetsVersion(),
                            newVersionTracker.getAssetsVersion())) {
                        Timber.d("Sync Assets is different: " + newVersionTracker.getAssetsVersion());
                        syncAssets(newVersionTracker.getAssetsVersion());
                    }
                }

                // Sections
                Iterator<SectionVersionJsonV10> sections = newVersionTracker.getSections().iterator();
                while (sections.hasNext()) {
                    SectionVersionJsonV10 newSectionVersion = sections.next();
                    // The per-section catch covers any Exception, so one failing section does not
                    // stop the others but blocks saving the overall checksum.
                    try {
                        if (!sameValue(
                                currentVersionTracker.getSectionMd5(newSectionVersion.getUuid()),
                                newSectionVersion.getMd5())) {
                            // The permalink stored for the version entry's uuid is what
                            // syncSectionByPermalink fetches.
                            String sectionPermalink = ContentStore.getInstance().getSectionArticleDao().getSectionPermalink(newSectionVersion.getUuid());
                            Timber.d("Sync: Section " + newSectionVersion.getUuid() + " is different " + sectionPermalink);
                            SyncResult syncStats = syncSectionByPermalink(sectionPermalink);
                            totalUpdatedCount += syncStats.getUpdatedCount();
                            totalPendingCount += syncStats.getPendingCount();
                        }
                    } catch (Exception ex) {
                        Timber.e(ex, "Error sync Section: " + newSectionVersion.getUuid());
                        updateTheOne = false;
                    }
                }

                // Saved only when no section failed, so a failed section makes the next run repeat
                // the comparison for every section.
                if (updateTheOne) {
                    currentVersionTracker.setTheOneVersion(newVersionTracker.getMd5());
                }
                // Counts from the sections that did succeed are still added when another section
                // failed.
                SectionManager.addArticles(totalUpdatedCount);
                SectionManager.addPendingArticles(totalPendingCount);
            }
            if (this.listener != null) {
                Timber.d("sync listner");
                this.listener.onResult(new SyncResult(totalPendingCount, totalUpdatedCount));
            }
        } catch (IOException ex) {
            Timber.e(ex, "Sync error");
            if (this.listener != null) {
                this.listener.onError();
            }
        }
    }
}
