/*
 * Holds one article of the feed, with its text, author, dates, thumbnail and media list, and tells
 * the feed which of four row types to render it with. The row type depends on whether a thumbnail
 * is set and whether the article's order puts it among the top articles counted by the application
 * settings. The order arrives through FeedItem.setOrder; the Parcelable wrapper in this package
 * fills the protected fields directly.
 */
package com.lansalio.one2tap.model;

import com.lansalio.one2tap.One2TapApplication;
import com.lansalio.one2tap.view.adtype.ListItemType;

import java.util.Date;
import java.util.List;

public class ArticleModel implements FeedItem {

    protected String author;
    protected String title;
    protected String type;
    protected String summary;
    protected String sectionSource;
    protected String uuid;
    protected String content1;
    protected String content2;
    protected MediaModel thumbnail;
    protected List<MediaModel> medias;
    protected String permalink;
    protected Date modificationDate;
    protected Date publicationDate;
    protected String md5;
    /**
     * Null until setOrder is called; a null order never makes a top article.
     */
    protected Integer order;

    public String getAuthor() {
        return author;
    }

    public String getContent1() {
        return content1;
    }

    public String getContent2() {
        return content2;
    }

    /**
     * A present or absent thumbnail picks the WITH or WITHOUT variant and isTopArticle picks the
     * TOP variant; a thumbnail and order 1 with a top amount of 3 gives
     * TOP_ARTICLE_WITH_THUMBNAIL.
     */
    @Override
    public ListItemType getElementType() {
        if (getThumbnail() != null) {
            return isTopArticle() ? ListItemType.TOP_ARTICLE_WITH_THUMBNAIL : ListItemType.ARTICLE_WITH_THUMBNAIL;
        }
        else {
            return isTopArticle() ? ListItemType.TOP_ARTICLE_WITHOUT_THUMBNAIL : ListItemType.ARTICLE_WITHOUT_THUMBNAIL;
        }
    }

    public String getMd5() {
        return md5;
    }

    public List<MediaModel> getMedias() {
        return medias;
    }

    public Date getModificationDate() {
        return modificationDate;
    }

    public String getPermalink() {
        return permalink;
    }

    public Date getPublicationDate() {
        return publicationDate;
    }

    public String getSectionSource() {
        return sectionSource;
    }

    public String getSummary() {
        return summary;
    }

    public MediaModel getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Compares the order with the application's top-notes amount on each call, inclusively: with
     * an amount of 3, orders 1 to 3 are top and 4 is not.
     */
    public boolean isTopArticle() {
        return order != null && (order <= One2TapApplication.getInstance().getTimelineTopNotesAmount());
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setContent1(String content1) {
        this.content1 = content1;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMedias(List<MediaModel> medias) {
        this.medias = medias;
    }

    public void setModificationDate(Date modificationDate) {
        this.modificationDate = modificationDate;
    }

    @Override
    public void setOrder(int order) {
        this.order = order;
    }

    public void setPermalink(String permalink) {
        this.permalink = permalink;
    }

    public void setPublicationDate(Date publicationDate) {
        this.publicationDate = publicationDate;
    }

    public void setSectionSource(String sectionSource) {
        this.sectionSource = sectionSource;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setThumbnail(MediaModel thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
