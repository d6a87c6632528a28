/*
 * Exercises the app's Room database through ContentStore and its DAOs. The helpers article and
 * section build JSON text, parse it with Gson into the v10 JSON types and map it with
 * ArticleMapper into a SectionModel, so stored data has the shape the server sends. One test
 * stores a section of three articles and reads them back in order, with their medias and
 * thumbnail. Another adds and then removes a favourite along with its pending sync operation. The
 * last replaces the sections and checks the order each one gets.
 */
package com.lansalio.one2tap.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.lansalio.one2tap.common.v10.json.SectionDefinitionJsonV10;
import com.lansalio.one2tap.common.v10.json.SectionJsonV10;
import com.lansalio.one2tap.model.ArticleMapper;
import com.lansalio.one2tap.model.ArticleModel;
import com.lansalio.one2tap.model.SectionModel;
import com.lansalio.one2tap.persistence.entity.FavoriteArticle;
import com.lansalio.one2tap.persistence.entity.FavoriteSyncEntry;
import com.lansalio.one2tap.persistence.entity.Section;
import com.lansalio.one2tap.persistence.favorite.SectionDao;
import com.lansalio.one2tap.persistence.relation.SectionWithArticles;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's Room database, opened by ContentStore as the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentStoreTest {

    private static String article(String uuid, String title, int medias) {
        StringBuilder media = new StringBuilder();
        for (int i = 0; i < medias; i++) {
            // The first entry gets no leading comma, so the entries join into a valid JSON array;
            // a count of 0 leaves the array empty.
            media.append(i == 0 ? "" : ",").append("{\"uuid\":\"").append(uuid).append("-m").append(i)
                    .append("\",\"type\":\"IMAGE\",\"source\":\"http://localhost/").append(uuid).append(i)
                    .append(".png\",\"articleThumb\":").append(i == medias - 1).append(",\"thumbnails\":{\"medium\":\"m\",\"large\":\"l\"}}");
        }
        return "{\"uuid\":\"" + uuid + "\",\"title\":\"" + title + "\",\"summary\":\"s\",\"content\":\"<p>c</p>\",\"permalink\":\"http://localhost/"
                + uuid + "\",\"md5\":\"md5-" + uuid + "\",\"sectionSource\":\"Actualidad\",\"type\":\"NEWS\",\"publicationDate\":\"2026-12-16T09:30:00Z\",\"medias\":[" + media + "]}";
    }

    /**
     * The definition is named N plus the uuid, and articlesJson goes straight inside the articles
     * array, so an empty string gives a section with no articles.
     */
    private static SectionModel section(String uuid, String type, boolean active, String articlesJson) {
        Gson gson = new Gson();
        SectionDefinitionJsonV10 definition = gson.fromJson("{\"uuid\":\"" + uuid + "\",\"name\":\"N" + uuid + "\",\"sectionType\":\"" + type
                + "\",\"url\":\"http://localhost/" + uuid + ".json\",\"activatedByDefault\":" + active + "}", SectionDefinitionJsonV10.class);
        SectionJsonV10 json = gson.fromJson("{\"uuid\":\"" + uuid + "\",\"md5\":\"m-" + uuid + "\",\"articles\":[" + articlesJson + "]}", SectionJsonV10.class);
        return ArticleMapper.sectionFromJson(definition, json);
    }

    @Test
    public void aStoredSectionReadsBackWithItsArticlesInOrderAndTheirMedia() {
        SectionModel stored = section("sec-db", "STANDARD_SECTION", true,
                article("a1", "Primero", 2) + "," + article("a2", "Segundo", 1) + "," + article("a3", "Tercero", 3));
        SectionDao dao = ContentStore.getInstance().getSectionArticleDao();
        dao.updateSection(stored, 1);
        ContentStore.getInstance().replaceSectionArticles(stored.getUuid(), stored.getArticles());

        // Walks every section item returned and keeps the one whose uuid is sec-db; item stays
        // null if none matches.
        SectionWithArticles item = null;
        for (SectionWithArticles candidate : dao.getSectionItems())
            if (candidate.getSection().getUuid().equals("sec-db"))
                item = candidate;
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < item.getArticles().size(); i++)
            titles.add(item.getArticles().get(i).getArticle().getTitle());
        assertEquals(Arrays.asList("Primero", "Segundo", "Tercero"), titles);
        // The lookup uses lowercase nsec-db yet returns Nsec-db, so getSectionByName matches names
        // without regard to case.
        assertEquals("Nsec-db", dao.getSectionByName("nsec-db").getName());

        ArticleModel third = ContentStore.getInstance().getArticleDao().getArticle("a3");
        assertEquals("Tercero", third.getTitle());
        assertEquals(3, third.getMedias().size());
        assertEquals("http://localhost/a31.png", third.getMedias().get(1).getSource());
        // The thumbnail is the media flagged articleThumb, which the helper puts on the last
        // entry, a3-m2.
        assertEquals("a3-m2", third.getThumbnail().getUuid());
    }

    @Test
    public void aFavouriteIsAddedAndRemovedWithItsPendingOperation() {
        FavoriteArticle favorite = new FavoriteArticle(7, "fav-1", System.currentTimeMillis());
        ContentStore store = ContentStore.getInstance();
        store.getFavoriteDao().addFavorite(favorite);
        // The add is recorded with status 1, and the removal below with status 0.
        store.getOperationDao().addFavoriteOperation(favorite, 1);
        assertEquals(Arrays.asList("fav-1"), store.getFavoriteDao().getArticleIds(7));
        List<FavoriteSyncEntry> operations = store.getOperationDao().findOperationsByUser(7);
        assertEquals(1, operations.size());
        assertEquals(1, operations.get(0).getStatus());

        store.getFavoriteDao().removeFavorite(favorite);
        store.getOperationDao().addFavoriteOperation(favorite, 0);
        assertTrue(store.getFavoriteDao().getArticleIds(7).isEmpty());
        operations = store.getOperationDao().findOperationsByUser(7);
        // Still one operation after the second addFavoriteOperation: the removal takes the place
        // of the pending add for this user and article, and its status reads 0.
        assertEquals(1, operations.size());
        assertEquals(0, operations.get(0).getStatus());
    }

    @Test
    public void theMainSectionComesFirstAndInactiveSectionsHaveNoOrder() {
        SectionDao dao = ContentStore.getInstance().getSectionArticleDao();
        dao.replaceSections(Arrays.asList(section("o-std1", "STANDARD_SECTION", true, ""), section("o-off", "STANDARD_SECTION", false, ""),
                section("o-main", "MAIN_SECTION", true, ""), section("o-std2", "STANDARD_SECTION", true, "")));
        // o-off2 is stored through updateSection with 5, yet the assertions below expect it to
        // read back with a null order.
        dao.updateSection(section("o-off2", "STANDARD_SECTION", false, ""), 5);

        Map<String, Integer> order = new HashMap<>();
        for (Section s : dao.findAllSectionsSorted())
            order.put(s.getUuid(), s.getOrder());
        // The main section gets 0 even though it is listed third, and the active standard sections
        // follow in list order with 1 and 2.
        assertEquals(Integer.valueOf(0), order.get("o-main"));
        assertEquals(Integer.valueOf(1), order.get("o-std1"));
        assertEquals(Integer.valueOf(2), order.get("o-std2"));
        assertNull(order.get("o-off"));
        assertNull(order.get("o-off2"));
        // containsKey shows that o-off2 was stored at all, since get returns null for a missing
        // key too.
        assertTrue(order.containsKey("o-off2"));
    }
}
