/*
 * Room row pairing a status code and a time with a user's favorite, keyed by userId and articleId
 * like FavoriteArticle, so each user and article has at most one entry. The ignored constructor
 * copies both keys from a FavoriteArticle and takes the status from the caller.
 */
package com.lansalio.one2tap.persistence.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

@Entity(primaryKeys = {"userId", "articleId"})
public class FavoriteSyncEntry {

    @NonNull
    protected int userId;

    @NonNull
    protected String articleId;

    @NonNull
    protected long timestamp;

    @NonNull
    protected int status;

    @NonNull
    public String getArticleId() {
        return articleId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getStatus() {
        return status;
    }

    public int getUserId() {
        return userId;
    }

    public void setArticleId(@NonNull String articleId) {
        this.articleId = articleId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public FavoriteSyncEntry(){

    }

    @Ignore
    public FavoriteSyncEntry(FavoriteArticle fav, int status) {
        this.userId = fav.getUserId();
        this.articleId = fav.getArticleId();
        // The time is the current wall-clock time in milliseconds, not the favorite's own
        // timestamp, which may be null.
        this.timestamp = System.currentTimeMillis();
        this.status = status;
    }
}
