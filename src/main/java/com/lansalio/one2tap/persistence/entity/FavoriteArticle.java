/*
 * Room row recording that a user favorited an article, keyed by userId and articleId so each pair
 * is stored once, and joined to its article by FavoriteWithArticle. The two-argument constructor
 * copies the article id and modification date from a server result and leaves timestamp null. The
 * ignored three-argument one records a local favorite with its timestamp instead.
 */
package com.lansalio.one2tap.persistence.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.lansalio.one2tap.common.v10.json.FavoriteResultJsonV10;

@Entity(primaryKeys = {"userId", "articleId"})
public class FavoriteArticle {
    @NonNull
    protected int userId;

    @NonNull
    protected String articleId;

    @NonNull
    protected long modificationDate;

    @Nullable
    protected Long timestamp;

    public String getArticleId() {
        return articleId;
    }

    @Nullable
    public Long getTimestamp() {
        return timestamp;
    }

    public long getModificationDate() {
        return modificationDate;
    }

    public int getUserId() {
        return userId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setTimestamp(@Nullable Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setModificationDate(long modificationDate) {
        this.modificationDate = modificationDate;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public FavoriteArticle() {
    }

    public FavoriteArticle(int userId, FavoriteResultJsonV10 result) {
        this.userId = userId;
        this.articleId = result.getArticleId();
        this.modificationDate = result.getModificationDate();
    }

    @Ignore
    public FavoriteArticle(int userId, String articleId, long timestamp) {
        this.userId = userId;
        this.articleId = articleId;
        this.timestamp = timestamp;
        // Long.MAX_VALUE is the largest long, so this date is never below one copied from a server
        // result.
        this.modificationDate = Long.MAX_VALUE;
    }
}
