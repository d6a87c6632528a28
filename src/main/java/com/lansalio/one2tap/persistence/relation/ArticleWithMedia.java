/*
 * Room query result pairing an article with its media. The ArticleEntity columns are embedded
 * directly. Room fills media by finding ArticleMedia rows whose articleUuid equals the article's
 * uuid, then loading each Media whose uuid equals their mediaUuid.
 */
package com.lansalio.one2tap.persistence.relation;

import androidx.room.Embedded;
import androidx.room.Junction;
import androidx.room.Relation;

import com.lansalio.one2tap.persistence.entity.ArticleEntity;
import com.lansalio.one2tap.persistence.entity.ArticleMedia;
import com.lansalio.one2tap.persistence.entity.Media;

import java.util.List;

public class ArticleWithMedia {
    /**
     * Nothing here sorts the list by ArticleMedia.position.
     */
    @Relation(parentColumn = "uuid", entityColumn = "uuid", associateBy = @Junction(value = ArticleMedia.class, parentColumn = "articleUuid", entityColumn = "mediaUuid"))
    protected List<Media> media;

    @Embedded
    protected ArticleEntity article;

    public ArticleEntity getArticle() {
        return article;
    }

    public List<Media> getMedia() {
        return media;
    }

    public void setArticle(ArticleEntity article) {
        this.article = article;
    }

    public void setMedia(List<Media> media) {
        this.media = media;
    }

}
