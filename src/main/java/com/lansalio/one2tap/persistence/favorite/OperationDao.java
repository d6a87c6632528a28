/*
 * Room DAO for the Operation table, which records favorite changes per user. addFavoriteOperation
 * wraps an article and a status into a FavoriteSyncEntry and inserts it. findOperationsByUser
 * lists a user's entries oldest first, and deleteOperation removes entries matching user, article
 * and type.
 */
package com.lansalio.one2tap.persistence.favorite;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lansalio.one2tap.persistence.entity.FavoriteArticle;
import com.lansalio.one2tap.persistence.entity.FavoriteSyncEntry;

import java.util.List;

@Dao
public abstract class OperationDao {

    /**
     * The insert uses REPLACE, so an entry that collides with an existing row's key overwrites
     * that row.
     */
    public void addFavoriteOperation(FavoriteArticle article, int status) {
        FavoriteSyncEntry entry = new FavoriteSyncEntry(article, status);
        insertOperation(entry);
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract void insertOperation(FavoriteSyncEntry entry);

    @Query("SELECT * FROM Operation WHERE userId = :userId ORDER BY localCreationTime ASC")
    public abstract List<FavoriteSyncEntry> findOperationsByUser(int userId);

    @Query("DELETE FROM Operation WHERE userId = :userId AND articleId = :articleId AND operationType = :type")
    public abstract void deleteOperation(int userId, String articleId, int type);
}
