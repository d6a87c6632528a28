/*
 * Room DAO for the Article table and the article–media links. Abstract methods carry the SQL; the
 * concrete ones combine rows from findByUuid or findBySection with the media that ContentStore's
 * MediaDao returns for each article. Both inserts replace a conflicting row.
 */
package com.lansalio.one2tap.persistence.favorite;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.lansalio.one2tap.model.ArticleMapper;
import com.lansalio.one2tap.model.ArticleModel;
import com.lansalio.one2tap.persistence.ContentStore;
import com.lansalio.one2tap.persistence.entity.ArticleEntity;
import com.lansalio.one2tap.persistence.entity.ArticleMedia;
import com.lansalio.one2tap.persistence.entity.Media;
import com.lansalio.one2tap.persistence.relation.ArticleWithMedia;

import java.util.ArrayList;
import java.util.List;

@Dao
public abstract class ArticleDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertArticle(ArticleEntity article);


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertMediaRef(ArticleMedia articleMedia);

    /**
     * Used by saveFavoriteChanges to decide which favorited articles must be fetched.
     */
    public boolean hasArticle(String articleId) {
        return countByUuid(articleId) > 0;
    }

    @Query("SELECT COUNT(*) FROM article WHERE uuid = :articleId")
    protected abstract int countByUuid(String articleId);

    /**
     * The article row and its media are read in one transaction, so the result reflects a single
     * state of the database. An unknown id returns null before any media query.
     */
    @Transaction
    public ArticleModel getArticle(String articleId) {
        ArticleWithMedia articleWithMedia = new ArticleWithMedia();

        ArticleEntity article = findByUuid(articleId);
        if (article == null) {
            return null;
        } else {
            articleWithMedia.setArticle(article);
            // Reaches the MediaDao through the ContentStore singleton, which holds the same
            // database.
            List<Media> medias = ContentStore.getInstance().getMediaDao().queryMediaForArticle(article.getUuid());
            articleWithMedia.setMedia(medias);
            return ArticleMapper.articleOfWithMedias(articleWithMedia);
        }
    }

    /**
     * Runs one media query per article and keeps the order findBySection gives; a section with no
     * links returns an empty list.
     */
    public List<ArticleWithMedia> getSectionArticles(String uuid) {
            MediaDao mediaDao = ContentStore.getInstance().getMediaDao();

            List<ArticleWithMedia> articleWithMedia = new ArrayList<>();

            List<ArticleEntity> articles = findBySection(uuid);

            for (ArticleEntity article: articles) {
                ArticleWithMedia articleWith = new ArticleWithMedia();
                articleWith.setArticle(article);
                List<Media> medias = mediaDao.queryMediaForArticle(article.getUuid());
                articleWith.setMedia(medias);
                articleWithMedia.add(articleWith);
            }

        return articleWithMedia;
    }

        @Query("SELECT * FROM Article WHERE uuid = :articleUuid")
    protected abstract ArticleEntity findByUuid(String articleUuid);

    /**
     * Articles come back in the section's stored order, ascending.
     */
    @Query("SELECT * FROM article INNER JOIN sectionArticleCrossRef ON articleUuid = article.uuid WHERE sectionUuid = :sectionUuid ORDER BY sectionArticleCrossRef.`order` ASC")
    public abstract List<ArticleEntity> findBySection(String sectionUuid);
}
