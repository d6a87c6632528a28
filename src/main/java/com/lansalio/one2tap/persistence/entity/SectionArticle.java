/*
 * Join row placing one article in one section, with position ordering it there; the key over both
 * uuids allows each article only once per section. SectionWithArticles uses these rows as the
 * junction from Section to ArticleEntity.
 */
package com.lansalio.one2tap.persistence.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;

@Entity(primaryKeys = {"sectionUuid", "articleUuid"})
public class SectionArticle {
    @NonNull
    protected String sectionUuid;

    @NonNull
    protected String articleUuid;

    @NonNull
    protected Integer position;

    public String getArticleUuid() {
        return articleUuid;
    }

    @NonNull
    public Integer getPosition() {
        return position;
    }

    public String getSectionUuid() {
        return sectionUuid;
    }

    public void setArticleUuid(String articleUuid) {
        this.articleUuid = articleUuid;
    }

    public void setPosition(@NonNull Integer position) {
        this.position = position;
    }

    public void setSectionUuid(String sectionUuid) {
        this.sectionUuid = sectionUuid;
    }
}
