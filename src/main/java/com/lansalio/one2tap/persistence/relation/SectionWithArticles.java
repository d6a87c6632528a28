/*
 * Room query result for one section with its articles: the Section columns are embedded, and Room
 * follows SectionArticle rows from sectionUuid to articleUuid, loading each matching ArticleEntity
 * together with its media as an ArticleWithMedia.
 */
package com.lansalio.one2tap.persistence.relation;

import androidx.room.Embedded;
import androidx.room.Junction;
import androidx.room.Relation;

import com.lansalio.one2tap.persistence.entity.ArticleEntity;
import com.lansalio.one2tap.persistence.entity.Section;
import com.lansalio.one2tap.persistence.entity.SectionArticle;

import java.util.List;

public class SectionWithArticles {
    /**
     * The entity attribute is needed because the list holds ArticleWithMedia wrappers rather than
     * the entity itself; nothing here orders them by SectionArticle.position.
     */
    protected @Relation(entity = ArticleEntity.class, parentColumn = "uuid", entityColumn = "uuid", associateBy = @Junction(value = SectionArticle.class, parentColumn = "sectionUuid", entityColumn = "articleUuid"))
    List<ArticleWithMedia> articles;

    @Embedded
    protected Section section;



    public List<ArticleWithMedia> getArticles() {
        return articles;
    }

    public Section getSection() {
        return section;
    }

    public void setArticles(List<ArticleWithMedia> articles) {
        this.articles = articles;
    }

    public void setSection(Section section) {
        this.section = section;
    }

}
