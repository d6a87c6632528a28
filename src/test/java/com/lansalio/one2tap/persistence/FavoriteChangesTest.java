/*
 * Checks how ContentStore.saveFavoriteChanges merges a server changes payload for user 7. ADD
 * entries become favourites and REMOVE deletes one. The returned list holds the added ids whose
 * article is not stored, and the last-sync marker in One2TapApplication becomes changesUntilDate.
 * A null payload returns an empty list and leaves the marker unchanged.
 */
package com.lansalio.one2tap.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.lansalio.one2tap.One2TapApplication;
import com.lansalio.one2tap.common.v10.json.ArticleJsonV10;
import com.lansalio.one2tap.common.v10.json.FavoriteChangesJsonV10;
import com.lansalio.one2tap.model.ArticleMapper;
import com.lansalio.one2tap.model.ArticleModel;
import com.lansalio.one2tap.persistence.entity.FavoriteArticle;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J7: how ContentStore merges the server's favourite changes into the device's favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteChangesTest {

    private static final int USER = 7;

    @Test
    public void addsAndRemovesFavouritesMovesTheMarkerAndReturnsTheArticlesNotStored() {
        ContentStore store = ContentStore.getInstance();
        ArticleModel stored = ArticleMapper.articleFromJson(new Gson().fromJson("{\"uuid\":\"stored\",\"title\":\"T\",\"summary\":\"s\","
                + "\"content\":\"<p>c</p>\",\"permalink\":\"http://localhost/stored\",\"md5\":\"m\",\"sectionSource\":\"Actualidad\","
                + "\"type\":\"NEWS\",\"publicationDate\":\"2026-12-16T09:30:00Z\",\"medias\":[]}", ArticleJsonV10.class));
        // Only stored is saved as an article, so absent is reported back as missing even though it
        // is added as a favourite.
        store.saveArticleWithMedias(stored, stored.getMedias());
        // gone starts as a favourite so that the REMOVE entry has something to delete.
        store.getFavoriteDao().addFavorite(new FavoriteArticle(USER, "gone", 100L));

        // The MOVE entry for other is neither ADD nor REMOVE; the favourite set asserted below
        // holds no other.
        FavoriteChangesJsonV10 changes = new Gson().fromJson("{\"userId\":7,\"changesSinceDate\":1,\"changesUntilDate\":5000,\"favoriteChanges\":["
                + "{\"articleId\":\"stored\",\"operationType\":\"ADD\",\"modificationDate\":4000},"
                + "{\"articleId\":\"absent\",\"operationType\":\"ADD\",\"modificationDate\":4100},"
                + "{\"articleId\":\"gone\",\"operationType\":\"REMOVE\",\"modificationDate\":4200},"
                + "{\"articleId\":\"other\",\"operationType\":\"MOVE\",\"modificationDate\":4300}]}", FavoriteChangesJsonV10.class);

        assertEquals(Collections.singletonList("absent"), store.saveFavoriteChanges(changes));
        assertEquals(new HashSet<>(Arrays.asList("stored", "absent")), new HashSet<>(store.getFavoriteDao().getArticleIds(USER)));
        assertTrue(store.isFavorite("absent"));
        assertFalse(store.isFavorite("gone"));
        // The marker takes changesUntilDate, 5000, not the latest modificationDate, 4300.
        assertEquals(Long.valueOf(5000), One2TapApplication.getInstance().getLastFavoriteSync());
    }

    @Test
    public void noAnswerChangesNothingAndLeavesTheMarker() {
        // The marker is set to 3000 first so that any change made by a null answer would show.
        One2TapApplication.getInstance().setLastFavoriteSync(3000);
        assertTrue(ContentStore.getInstance().saveFavoriteChanges(null).isEmpty());
        assertEquals(Long.valueOf(3000), One2TapApplication.getInstance().getLastFavoriteSync());
    }
}
