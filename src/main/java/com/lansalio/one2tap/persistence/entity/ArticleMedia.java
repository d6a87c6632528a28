/*
 * Join row attaching one Media to one ArticleEntity, with position giving its place among that
 * article's media. The key over both uuids lets a media item appear only once per article, and
 * ArticleWithMedia uses these rows as the junction when it loads an article's media list.
 */
package com.lansalio.one2tap.persistence.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;

@Entity(primaryKeys = {"articleUuid", "mediaUuid"})
public class ArticleMedia {
    @NonNull
    protected String articleUuid;

    @NonNull
    protected String mediaUuid;

    @NonNull
    protected Integer position;

    @NonNull
    public String getArticleUuid() {
        return articleUuid;
    }

    @NonNull
    public String getMediaUuid() {
        return mediaUuid;
    }

    @NonNull
    public Integer getPosition() {
        return position;
    }

    public void setArticleUuid(@NonNull String articleUuid) {
        this.articleUuid = articleUuid;
    }

    public void setMediaUuid(@NonNull String mediaUuid) {
        this.mediaUuid = mediaUuid;
    }

    public void setPosition(@NonNull Integer position) {
        this.position = position;
    }
}
