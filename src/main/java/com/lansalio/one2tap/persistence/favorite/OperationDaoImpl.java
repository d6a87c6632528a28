/*
 * Room implementation of OperationDao. A cached INSERT OR REPLACE adapter writes FavoriteSyncEntry
 * rows, and a shared prepared DELETE removes rows matching user, article and operation type.
 * findOperationsByUser maps a query cursor back into entries. Each write runs in its own
 * transaction on the RoomDatabase given to the constructor.
 */
package com.lansalio.one2tap.persistence.favorite;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lansalio.one2tap.persistence.entity.FavoriteSyncEntry;

import java.util.ArrayList;
import java.util.List;

public final class OperationDaoImpl extends OperationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FavoriteSyncEntry> __insertionAdapterOfFavoriteSyncEntry;

  /**
   * One statement is reused across deleteOperation calls. Each call must acquire it, bind its
   * arguments and release it, so the next caller gets it free to rebind.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOperation;

  public OperationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoriteSyncEntry = new EntityInsertionAdapter<FavoriteSyncEntry>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Operation` (`userId`,`articleId`,`localCreationTime`,`operationType`) VALUES (?,?,?,?)";
      }

      // Values follow the column list: userId, then articleId, then timestamp into
      // localCreationTime and status into operationType. Only articleId is null-checked; the other
      // three are bound directly as longs.
      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteSyncEntry value) {
        stmt.bindLong(1, value.getUserId());
        if (value.getArticleId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getArticleId());
        }
        stmt.bindLong(3, value.getTimestamp());
        stmt.bindLong(4, value.getStatus());
      }
    };
    this.__preparedStmtOfDeleteOperation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Operation WHERE userId = ? AND articleId = ? AND operationType = ?";
        return _query;
      }
    };
  }

  @Override
  protected void insertOperation(FavoriteSyncEntry entry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The insert runs inside a transaction and is committed only when setTransactionSuccessful
      // is reached.
      __insertionAdapterOfFavoriteSyncEntry.insert(entry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteOperation(int userId, String articleId, int type) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOperation.acquire();
    // Arguments are bound before the transaction starts. A null articleId is bound as NULL, which
    // matches no row because `articleId = NULL` is never true in SQL.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userId);
    _argIndex = 2;
    if (articleId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, articleId);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, type);
    __db.beginTransaction();
    try {
      // Deletes every row matching all three values; if nothing matches, the call completes
      // without error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The shared statement is released after endTransaction in finally, so it is returned even
      // when the delete throws.
      __preparedStmtOfDeleteOperation.release(_stmt);
    }
  }

  @Override
  public List<FavoriteSyncEntry> findOperationsByUser(int userId) {
    // Ordering by localCreationTime ascending returns a user's entries oldest first. A user with
    // no entries gets an empty list.
    final String _sql = "SELECT * FROM Operation WHERE userId = ? ORDER BY localCreationTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfArticleId = CursorUtil.getColumnIndexOrThrow(_cursor, "articleId");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "localCreationTime");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "operationType");
      final List<FavoriteSyncEntry> _result = new ArrayList<FavoriteSyncEntry>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FavoriteSyncEntry _item;
        _item = new FavoriteSyncEntry();
        _item.setUserId(_cursor.getInt(_cursorIndexOfUserId));
        _item.setArticleId(_cursor.getString(_cursorIndexOfArticleId));
        // localCreationTime is read with getLong to match the long bound on insert, while userId
        // and operationType are read as ints.
        _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
