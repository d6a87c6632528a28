/*
 * Checks SearchSyncTask.syncSection against a saved search built from a real search response of
 * the class-wide server rule. saveSearch fetches the results for a query, keeps only their first
 * article, optionally marks the section and that article with a different md5, and stores both.
 * Each test then syncs the stored section and inspects the SyncResult counts and the articles
 * stored under its uuid. Each test uses its own query as the section name, so the two stored
 * searches are looked up separately by getSectionByName.
 */
package com.lansalio.one2tap.sync;

import static org.junit.Assert.assertEquals;

import com.lansalio.one2tap.Host;
import com.lansalio.one2tap.model.ArticleMapper;
import com.lansalio.one2tap.model.SectionModel;
import com.lansalio.one2tap.network.ApiManager;
import com.lansalio.one2tap.persistence.ContentStore;

import java.util.Collections;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J6/J18: a saved search is refreshed only when the stand-in's md5 differs from the stored one.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchSyncTaskTest {

    @ClassRule
    public static final ExternalResource server = Host.standInServer();

    @Test
    public void anUnchangedMd5KeepsTheStoredArticles() throws Exception {
        // Not stale: the stored md5 equals the server's, so the sync is expected to leave the
        // section alone and report nothing updated or pending.
        saveSearch("economía", false);
        SectionModel saved = ContentStore.getInstance().getSectionArticleDao().getSectionByName("economía");

        SyncResult result = SearchSyncTask.syncSection(saved);

        assertEquals(0, result.getUpdatedCount());
        assertEquals(0, result.getPendingCount());
        // Still one article: saveSearch trimmed the list to its first entry, and an unchanged md5
        // must not refill it.
        assertEquals(1, ContentStore.getInstance().getArticleDao().getSectionArticles(saved.getUuid()).size());
    }

    @Test
    public void aChangedMd5ReplacesTheArticlesAndRecordsTheNewMd5() throws Exception {
        // current is the md5 the server reports for this query, captured before saveSearch
        // overwrote the stored copy.
        String current = saveSearch("lluvia", true);
        SectionModel saved = ContentStore.getInstance().getSectionArticleDao().getSectionByName("lluvia");

        SyncResult result = SearchSyncTask.syncSection(saved);

        assertEquals(1, result.getUpdatedCount());
        assertEquals(1, result.getPendingCount());
        // The stored list grows from the one trimmed article to the two the sync is expected to
        // write for this query.
        assertEquals(2, ContentStore.getInstance().getArticleDao().getSectionArticles(saved.getUuid()).size());
        // The section is read again by name rather than through saved, so the check sees the md5
        // written to storage, not only the object in memory.
        assertEquals(current, ContentStore.getInstance().getSectionArticleDao().getSectionByName("lluvia").getMd5());
    }

    /**
     * Stores the stand-in's results for the query as a saved search, as saveCurrentSearch does, but
     * with only their first article; when stale, that article and the section carry an old md5.
     * Returns the stand-in's md5 of the search.
     */
    private static String saveSearch(String query, boolean stale) throws Exception {
        // toBlocking().single() makes the helper wait for the search response and throws unless
        // exactly one item is emitted.
        SectionModel section = ArticleMapper.sectionFromJson(null, ApiManager.getInstance().getSearchService()
                .search("expreso", ApiManager.urlEncode(query)).toBlocking().single());
        // Kept before any change, so the caller can compare it with what the sync later records.
        String md5 = section.getMd5();
        section.setName(query);
        // subList(0, 1) throws if the search returned no articles; with one kept, the stored
        // content differs from the server's full result.
        section.setArticles(section.getArticles().subList(0, 1));
        if (stale) {
            // Both the section and its first article get the same marker, so neither md5 matches
            // the server's.
            section.setMd5("stale");
            section.getArticles().get(0).setMd5("stale");
        }
        // The section is stored before its articles, which are then replaced under the section's
        // uuid.
        ContentStore.getInstance().getSectionArticleDao().replaceSections(Collections.singletonList(section));
        ContentStore.getInstance().replaceSectionArticles(section.getUuid(), section.getArticles());
        return md5;
    }
}
