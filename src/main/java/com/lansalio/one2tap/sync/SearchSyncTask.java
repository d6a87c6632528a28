/*
 * Periodic task that refreshes every stored search section through the search service, sending the
 * section's URL-encoded name and current md5. A null response counts as no change. A non-null
 * response has its articles compared with the stored ones and its md5 recorded. run applies its
 * own interval gate, sums the counts, notifies the listener and then updates SectionManager. A
 * failure in one section is logged and skipped; other exceptions go to the listener's onError.
 */
package com.lansalio.one2tap.sync;

import com.lansalio.one2tap.One2TapApplication;
import com.lansalio.one2tap.common.v10.json.SectionJsonV10;
import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.network.ApiManager;
import com.lansalio.one2tap.network.VersionTracker;
import com.lansalio.one2tap.model.ArticleMapper;
import com.lansalio.one2tap.model.SectionModel;
import com.lansalio.one2tap.persistence.ContentStore;
import com.lansalio.one2tap.sections.SectionManager;

import java.util.List;
import java.util.TimerTask;

import timber.log.Timber;

public class SearchSyncTask extends TimerTask {

    private SyncListener listener;

    public SearchSyncTask(SyncListener listener) {
        this.listener = listener;
    }

    /**
     * Returns null only for a null section, otherwise a result; with a null response it returns
     * 0/0 and records no md5. Exceptions from the call propagate to the caller.
     */
    public static SyncResult syncSection(SectionModel section) throws Exception {
        SyncResult resultStats = null;
        if (section == null) {
            return resultStats;
        }

        String sectionName = ApiManager.urlEncode(section.getName());
        String sectionUuid = section.getUuid();
        SectionJsonV10 newSection = ApiManager.getInstance().getSearchService()
                .searchWithMd5(
                    One2TapApplication.getInstance().getResources().getString(R.string.newspaper_code),
                    section.getMd5(),
                    sectionName
                ).toBlocking().single();
        Timber.d("Sync search section is null: " + (newSection == null));

        if (newSection != null) {
            SectionModel newSectionModel = ArticleMapper.sectionFromJson(null, newSection);
            Timber.d("Sync search section " + section.getName() + " is different: " + section.getMd5() + " new: "
                     + newSectionModel.getMd5());
            // Articles are compared under the stored section's uuid, not the uuid in the response.
            resultStats = ContentStore.getInstance().compareSectionArticles(sectionUuid, newSectionModel.getArticles());
            VersionTracker.getInstance()
                    .putSectionMd5(sectionUuid, newSectionModel.getMd5());
        } else {
            resultStats = new SyncResult(0, 0);
        }
        return resultStats;
    }

    @Override
    public void run() {
        try {
            long now = System.currentTimeMillis();
            // Same gate as the main task but with separate timestamps, so the two intervals run
            // independently.
            if ((now - One2TapApplication.getInstance().getLastSearchSync()) < One2TapApplication.getInstance().getSearchSyncInterval()) {
                return;
            }

            One2TapApplication.getInstance().setLastSearchSync(now);
            Timber.d("Search Sync running " + Thread.currentThread().getId());
            VersionTracker.getInstance();
            List<SectionModel> searchSections = ContentStore.getInstance().getSectionArticleDao().getSearchSections();
            int totalUpdatedCount = 0;
            int totalPendingCount = 0;
            for (SectionModel section : searchSections) {
                SyncResult resultStats = null;
                // Per-section catch: a failing section adds nothing to the totals and the loop
                // moves on.
                try {
                    resultStats = syncSection(section);
                    totalUpdatedCount += resultStats.getUpdatedCount();
                    totalPendingCount += resultStats.getPendingCount();
                }catch (Exception ex) {
                    Timber.e(ex, "Error syncSearch");
                }
            }
            // The listener is called before the SectionManager counters are updated, which is the
            // reverse of MainSyncTask's order.
            if (this.listener != null) {
                Timber.d("search sync listener");
                SyncResult resultStats = new SyncResult(totalPendingCount, totalUpdatedCount);
                this.listener.onResult(resultStats);
            }

            SectionManager.addArticles(totalUpdatedCount);
            SectionManager.addPendingArticles(totalPendingCount);
            Timber.d("Search Sync finish " + Thread.currentThread().getId());
        } catch (Exception ex) {
            Timber.e(ex, "Search Sync error");
            if (this.listener != null) {
                this.listener.onError();
            }
        }
    }
}
