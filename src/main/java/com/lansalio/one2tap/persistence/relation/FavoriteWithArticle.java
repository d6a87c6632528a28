/*
 * Room query result joining a favorite to its article: the FavoriteArticle columns are embedded,
 * and Room loads the ArticleEntity whose uuid equals the favorite's articleId, expanded with its
 * media as an ArticleWithMedia.
 */
package com.lansalio.one2tap.persistence.relation;

import androidx.room.Embedded;
import androidx.room.Relation;

import com.lansalio.one2tap.persistence.entity.ArticleEntity;
import com.lansalio.one2tap.persistence.entity.FavoriteArticle;

public class FavoriteWithArticle {
    @Embedded
    protected FavoriteArticle favorite;

    @Relation(entity = ArticleEntity.class, parentColumn = "articleId", entityColumn = "uuid")
    protected ArticleWithMedia article;

    public ArticleWithMedia getArticle() {
        return article;
    }

    public FavoriteArticle getFavorite() {
        return favorite;
    }

    public void setArticle(ArticleWithMedia article) {
        this.article = article;
    }

    public void setFavorite(FavoriteArticle favorite) {
        this.favorite = favorite;
    }

}
