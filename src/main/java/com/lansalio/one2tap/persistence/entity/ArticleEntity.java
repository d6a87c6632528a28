/*
 * Room row for one article, keyed by uuid; Room maps each protected field to a column of the same
 * name and fills it through the setters. The relation classes reach it by uuid. ArticleWithMedia
 * embeds it and adds Media through ArticleMedia rows. SectionWithArticles lists it under a Section
 * through SectionArticle rows. FavoriteWithArticle matches a favorite's articleId to it.
 */
package com.lansalio.one2tap.persistence.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class ArticleEntity {
    @NonNull
    protected Integer position;

    /**
     * Each uuid identifies one row, and the join rows and favorites refer to the article by this
     * string.
     */
    @PrimaryKey
    @NonNull
    protected String uuid;

    @NonNull
    protected String url;

    protected String credit;

    protected String body;

    protected String author;

    protected String thumbnail;

    @NonNull
    protected Long modifiedDate;

    protected String subtitle;

    @NonNull
    protected String title;

    protected String summary;

    /**
     * Unlike modifiedDate, the publish date is optional and may come back null.
     */
    protected Long publishDate;

    @NonNull
    protected String imageUrl;

    @NonNull
    public Integer getPosition() {
        return position;
    }

    public String getBody() {
        return body;
    }

    public String getSummary() {
        return summary;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    @NonNull
    public String getImageUrl() {
        return imageUrl;
    }

    public Long getPublishDate() {
        return publishDate;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    @NonNull
    public Long getModifiedDate() {
        return modifiedDate;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getAuthor() {
        return author;
    }

    public String getCredit() {
        return credit;
    }

    @NonNull
    public String getTitle() {
        return title;
    }

    public String getUuid() {
        return uuid;
    }

    public void setPosition(@NonNull Integer position) {
        this.position = position;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setImageUrl(@NonNull String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPublishDate(Long publishDate) {
        this.publishDate = publishDate;
    }

    public void setUrl(@NonNull String url) {
        this.url = url;
    }

    public void setModifiedDate(@NonNull Long modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public void setTitle(@NonNull String title) {
        this.title = title;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
