/*
 * Carries out the abstract Room queries of FavoriteDao on a RoomDatabase. Single-row insert and
 * delete, and the per-user bulk delete, each run inside their own transaction. queryFavorites
 * reads the user's Favorite rows, gathers their article ids, and loads the matching Article rows
 * and each article's Media list with IN queries. It then pairs every favorite with its
 * ArticleWithMedia. The two relation loaders split their key sets into chunks when they exceed
 * Room's bind-parameter limit.
 */
package com.lansalio.one2tap.persistence.favorite;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lansalio.one2tap.persistence.entity.ArticleEntity;
import com.lansalio.one2tap.persistence.entity.FavoriteArticle;
import com.lansalio.one2tap.persistence.entity.Media;
import com.lansalio.one2tap.persistence.relation.ArticleWithMedia;
import com.lansalio.one2tap.persistence.relation.FavoriteWithArticle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FavoriteDaoImpl extends FavoriteDao {
  /**
   * The database all statements run on. Every method opens and ends its transactions on it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the prepared INSERT OR REPLACE used by insertFavorite.
   */
  private final EntityInsertionAdapter<FavoriteArticle> __insertionAdapterOfFavoriteArticle;

  /**
   * Holds the prepared DELETE keyed on userId and articleId used by deleteFavorite.
   */
  private final EntityDeletionOrUpdateAdapter<FavoriteArticle> __deletionAdapterOfFavoriteArticle;

  /**
   * A shared statement acquired and released on each deleteAllForUser call, so it is compiled once
   * and reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllForUser;

  /**
   * Only sets up the adapters and the shared statement. No SQL runs until one of the methods is
   * called.
   */
  public FavoriteDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoriteArticle = new EntityInsertionAdapter<FavoriteArticle>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the bind indexes below: 1 userId, 2 articleId, 3
        // localCreationTime, 4 serverCreationTime.
        return "INSERT OR REPLACE INTO `Favorite` (`userId`,`articleId`,`localCreationTime`,`serverCreationTime`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteArticle value) {
        stmt.bindLong(1, value.getUserId());
        // A null article id is bound as SQL NULL rather than throwing.
        if (value.getArticleId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getArticleId());
        }
        // The local creation time is a nullable Long stored as NULL when absent. Column 4 always
        // gets a number because getModificationDate is bound with bindLong.
        if (value.getTimestamp() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getTimestamp());
        }
        stmt.bindLong(4, value.getModificationDate());
      }
    };
    this.__deletionAdapterOfFavoriteArticle = new EntityDeletionOrUpdateAdapter<FavoriteArticle>(__db) {
      @Override
      public String createQuery() {
        // Only the two key columns are bound. Timestamps on the passed object do not affect which
        // row is removed.
        return "DELETE FROM `Favorite` WHERE `userId` = ? AND `articleId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteArticle value) {
        stmt.bindLong(1, value.getUserId());
        if (value.getArticleId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getArticleId());
        }
      }
    };
    // The SQL is built once. The userId is bound freshly each time the statement is acquired.
    this.__preparedStmtOfDeleteAllForUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Favorite WHERE userId = ?";
        return _query;
      }
    };
  }

  @Override
  protected void insertFavorite(final FavoriteArticle favoriteArticle) {
    // Room check that the call is not made from inside a suspending transaction on this thread.
    __db.assertNotSuspendingTransaction();
    // The write is wrapped in a transaction. If insert throws, setTransactionSuccessful is skipped
    // and endTransaction in finally rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFavoriteArticle.insert(favoriteArticle);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void deleteFavorite(final FavoriteArticle favoriteArticle) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes the row whose userId and articleId match. No matching row is not an error.
      __deletionAdapterOfFavoriteArticle.handle(favoriteArticle);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllForUser(final int userId) {
    __db.assertNotSuspendingTransaction();
    // The acquired statement must go back through release in finally, or later calls cannot reuse
    // it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllForUser.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userId);
    __db.beginTransaction();
    try {
      // The affected-row count is discarded. Zero rows for a user with no favorites is a normal
      // outcome.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllForUser.release(_stmt);
    }
  }

  @Override
  protected List<FavoriteWithArticle> queryFavorites(final int userId) {
    // Same SQL as the @Query on FavoriteDao. The single placeholder takes userId.
    final String _sql = "SELECT * FROM Favorite WHERE userId = ? ORDER BY serverCreationTime DESC, localCreationTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    // The Favorite read and the Article and Media reads run in one transaction, so the favorites
    // and their related rows come from the same database state.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // The OrThrow lookups fail at once if the Favorite table lacks one of its four columns.
        // The relation loaders instead tolerate missing columns.
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
        final int _cursorIndexOfArticleId = CursorUtil.getColumnIndexOrThrow(_cursor, "articleId");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "localCreationTime");
        final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "serverCreationTime");
        final androidx.collection.ArrayMap<String, ArticleWithMedia> _collectionArticle = new androidx.collection.ArrayMap<String, ArticleWithMedia>();
        // First pass over the cursor: each non-null articleId becomes a key with a null value.
        // Repeated ids collapse to one key, so each article is fetched once.
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfArticleId)) {
            final String _tmpKey = _cursor.getString(_cursorIndexOfArticleId);
            _collectionArticle.put(_tmpKey, null);
          }
        }
        // Rewinds the cursor so the second pass can read the same rows again after the relation
        // fetch.
        _cursor.moveToPosition(-1);
        // Fills each map value with its ArticleWithMedia. Keys with no Article row keep their null
        // value.
        __fetchRelationshipArticleAscomLansalioOne2tapPersistenceEntityArticleEntityAscomLansalioOne2tapPersistenceEntityMedia(_collectionArticle);
        // One result entry per Favorite row, sized from the row count.
        final List<FavoriteWithArticle> _result = new ArrayList<FavoriteWithArticle>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final FavoriteWithArticle _item;
          final FavoriteArticle _tmpFavorite;
          // A FavoriteArticle is built unless all four columns are NULL. A row with even one value
          // gets an object, with NULL text left as null.
          if (!(_cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfArticleId) && _cursor.isNull(_cursorIndexOfTimestamp) && _cursor.isNull(_cursorIndexOfModificationDate))) {
            _tmpFavorite = new FavoriteArticle();
            _tmpFavorite.setUserId(_cursor.getInt(_cursorIndexOfUserId));
            _tmpFavorite.setArticleId(_cursor.getString(_cursorIndexOfArticleId));
            final Long _tmpTimestamp;
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmpTimestamp = null;
            } else {
              _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            }
            _tmpFavorite.setTimestamp(_tmpTimestamp);
            // serverCreationTime is read as a primitive. A NULL in that column comes back as 0
            // instead of null.
            final long _tmpModificationDate;
            _tmpModificationDate = _cursor.getLong(_cursorIndexOfModificationDate);
            _tmpFavorite.setModificationDate(_tmpModificationDate);
          } else {
            _tmpFavorite = null;
          }
          final ArticleWithMedia _tmpArticle;
          // Looks up the article loaded for this row's id. A missing Article row or a NULL id
          // gives a null article, which getFavoriteArticles reports and skips.
          if (!_cursor.isNull(_cursorIndexOfArticleId)) {
            final String _tmpKey_1 = _cursor.getString(_cursorIndexOfArticleId);
            _tmpArticle = _collectionArticle.get(_tmpKey_1);
          } else {
            _tmpArticle = null;
          }
          _item = new FavoriteWithArticle();
          _item.setFavorite(_tmpFavorite);
          _item.setArticle(_tmpArticle);
          _result.add(_item);
        }
        // Marked successful only after every row is built. An exception above leaves the read
        // transaction rolled back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<String> getArticleIds(final int userId) {
    // A single query with no relation, so it runs without a transaction.
    final String _sql = "SELECT articleId FROM Favorite WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // Index 0 is the only selected column. A NULL articleId comes back as a null entry in the
        // list.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads Article rows whose uuid is a key of the map and stores each one, with its media, as that
   * key's value. The caller reads the results from the same map it passed in.
   */
  private void __fetchRelationshipArticleAscomLansalioOne2tapPersistenceEntityArticleEntityAscomLansalioOne2tapPersistenceEntityMedia(
      final androidx.collection.ArrayMap<String, ArticleWithMedia> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // No keys means no favorite had a non-null article id. No query is run and the map stays as
    // is.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // SQLite caps bound parameters per statement. Larger key sets are split into chunks of that
    // size, each handled by a recursive call. For example, 2,100 keys with Room's limit of 999 are
    // fetched as 999, 999 and 102.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      androidx.collection.ArrayMap<String, ArticleWithMedia> _tmpInnerMap = new androidx.collection.ArrayMap<String, ArticleWithMedia>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Chunk entries start null. The recursive call fills them in its own map.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipArticleAscomLansalioOne2tapPersistenceEntityArticleEntityAscomLansalioOne2tapPersistenceEntityMedia(_tmpInnerMap);
          // Copies the filled chunk back into the caller's map, replacing the null placeholders
          // for those keys.
          _map.putAll((Map<String, ArticleWithMedia>) _tmpInnerMap);
          _tmpInnerMap = new androidx.collection.ArrayMap<String, ArticleWithMedia>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the final, partly filled chunk. It is skipped when the key count is an exact
      // multiple of the limit.
      if (_tmpIndex > 0) {
        __fetchRelationshipArticleAscomLansalioOne2tapPersistenceEntityArticleEntityAscomLansalioOne2tapPersistenceEntityMedia(_tmpInnerMap);
        _map.putAll((Map<String, ArticleWithMedia>) _tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `uuid`,`title`,`sectionSource`,`summary`,`author`,`permalink`,`md5`,`content1`,`content2`,`publicationDate`,`modificationDate`,`thumbnailUUID`,`articleType` FROM `Article` WHERE `uuid` IN (");
    final int _inputSize = __mapKeySet.size();
    // One ? per key, matching the bind loop below, which binds keys in key-set order starting at
    // index 1.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Each call builds a new statement sized to its key count. This method never releases it, and
    // only the cursor is closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "uuid");
      // Without a uuid column the rows cannot be matched to keys, so every value stays null.
      if (_itemKeyIndex == -1) {
        return;
      }
      // Each other column may be missing (-1). Its setter is then skipped and that field keeps the
      // entity's default.
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndex(_cursor, "uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndex(_cursor, "sectionSource");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndex(_cursor, "summary");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndex(_cursor, "author");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndex(_cursor, "permalink");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndex(_cursor, "md5");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndex(_cursor, "content1");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndex(_cursor, "content2");
      final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndex(_cursor, "publicationDate");
      final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndex(_cursor, "modificationDate");
      final int _cursorIndexOfCredit = CursorUtil.getColumnIndex(_cursor, "thumbnailUUID");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndex(_cursor, "articleType");
      final androidx.collection.ArrayMap<String, ArrayList<Media>> _collectionAllMedia = new androidx.collection.ArrayMap<String, ArrayList<Media>>();
      // Collects the uuids of the returned articles. An article appearing in more rows keeps one
      // list.
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_cursorIndexOfUuid)) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfUuid);
          if (_collectionAllMedia.get(_tmpKey) == null) {
            _collectionAllMedia.put(_tmpKey, new ArrayList<Media>());
          }
        }
      }
      _cursor.moveToPosition(-1);
      // Fills the lists in place, so they already hold each article's media when the second pass
      // reads them.
      __fetchRelationshipMediaAscomLansalioOne2tapPersistenceEntityMedia(_collectionAllMedia);
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey_1 = _cursor.getString(_itemKeyIndex);
          // Skips rows whose uuid was not requested, so a chunked call only touches its own keys.
          if (_map.containsKey(_tmpKey_1)) {
            final ArticleEntity _tmpArticle;
            // The entity is null only when every column is NULL or missing. A row with any value
            // gets an ArticleEntity.
            if (!((_cursorIndexOfUuid == -1 || _cursor.isNull(_cursorIndexOfUuid)) && (_cursorIndexOfTitle == -1 || _cursor.isNull(_cursorIndexOfTitle)) && (_cursorIndexOfSubtitle == -1 || _cursor.isNull(_cursorIndexOfSubtitle)) && (_cursorIndexOfAuthor == -1 || _cursor.isNull(_cursorIndexOfAuthor)) && (_cursorIndexOfBody == -1 || _cursor.isNull(_cursorIndexOfBody)) && (_cursorIndexOfUrl == -1 || _cursor.isNull(_cursorIndexOfUrl)) && (_cursorIndexOfImageUrl == -1 || _cursor.isNull(_cursorIndexOfImageUrl)) && (_cursorIndexOfSummary == -1 || _cursor.isNull(_cursorIndexOfSummary)) && (_cursorIndexOfThumbnail == -1 || _cursor.isNull(_cursorIndexOfThumbnail)) && (_cursorIndexOfModifiedDate == -1 || _cursor.isNull(_cursorIndexOfModifiedDate)) && (_cursorIndexOfPublishDate == -1 || _cursor.isNull(_cursorIndexOfPublishDate)) && (_cursorIndexOfCredit == -1 || _cursor.isNull(_cursorIndexOfCredit)) && (_cursorIndexOfPosition == -1 || _cursor.isNull(_cursorIndexOfPosition)))) {
              _tmpArticle = new ArticleEntity();
              if (_cursorIndexOfUuid != -1) {
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfUuid);
                _tmpArticle.setUuid(_tmp);
              }
              if (_cursorIndexOfTitle != -1) {
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfTitle);
                _tmpArticle.setTitle(_tmp_1);
              }
              if (_cursorIndexOfSubtitle != -1) {
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfSubtitle);
                _tmpArticle.setSubtitle(_tmp_2);
              }
              if (_cursorIndexOfAuthor != -1) {
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfAuthor);
                _tmpArticle.setAuthor(_tmp_3);
              }
              if (_cursorIndexOfBody != -1) {
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfBody);
                _tmpArticle.setBody(_tmp_4);
              }
              if (_cursorIndexOfUrl != -1) {
                final String _tmp_5;
                _tmp_5 = _cursor.getString(_cursorIndexOfUrl);
                _tmpArticle.setUrl(_tmp_5);
              }
              if (_cursorIndexOfImageUrl != -1) {
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfImageUrl);
                _tmpArticle.setImageUrl(_tmp_6);
              }
              if (_cursorIndexOfSummary != -1) {
                final String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfSummary);
                _tmpArticle.setSummary(_tmp_7);
              }
              if (_cursorIndexOfThumbnail != -1) {
                final String _tmp_8;
                _tmp_8 = _cursor.getString(_cursorIndexOfThumbnail);
                _tmpArticle.setThumbnail(_tmp_8);
              }
              if (_cursorIndexOfModifiedDate != -1) {
                final Long _tmpModifiedDate;
                if (_cursor.isNull(_cursorIndexOfModifiedDate)) {
                  _tmpModifiedDate = null;
                } else {
                  _tmpModifiedDate = _cursor.getLong(_cursorIndexOfModifiedDate);
                }
                _tmpArticle.setModifiedDate(_tmpModifiedDate);
              }
              if (_cursorIndexOfPublishDate != -1) {
                final Long _tmpPublishDate;
                if (_cursor.isNull(_cursorIndexOfPublishDate)) {
                  _tmpPublishDate = null;
                } else {
                  _tmpPublishDate = _cursor.getLong(_cursorIndexOfPublishDate);
                }
                _tmpArticle.setPublishDate(_tmpPublishDate);
              }
              if (_cursorIndexOfCredit != -1) {
                final String _tmp_9;
                _tmp_9 = _cursor.getString(_cursorIndexOfCredit);
                _tmpArticle.setCredit(_tmp_9);
              }
              if (_cursorIndexOfPosition != -1) {
                final Integer _tmpPosition;
                if (_cursor.isNull(_cursorIndexOfPosition)) {
                  _tmpPosition = null;
                } else {
                  _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                }
                _tmpArticle.setPosition(_tmpPosition);
              }
            } else {
              _tmpArticle = null;
            }
            final ArrayList<Media> _tmpAllMediaCollection;
            // Looks up the media list by the same uuid used as the key above.
            if (!_cursor.isNull(_cursorIndexOfUuid)) {
              final String _tmpKey_2 = _cursor.getString(_cursorIndexOfUuid);
              _tmpAllMediaCollection = _collectionAllMedia.get(_tmpKey_2);
            } else {
              _tmpAllMediaCollection = null;
            }
            // Every article gets a non-null media list. Articles without media get an empty list.
            final List<Media> _tmpMediaCollection = _tmpAllMediaCollection != null ? _tmpAllMediaCollection : new ArrayList<Media>();
            final ArticleWithMedia _item_1 = new ArticleWithMedia();
            _item_1.setArticle(_tmpArticle);
            _item_1.setMedia(_tmpMediaCollection);
            // Replaces the null placeholder. The second pass runs only after the media map was
            // filled, so the list is complete.
            _map.put(_tmpKey_1, _item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills each key's list with Media rows linked to that article through ArticleMediaCrossRef.
   * Results are written into the lists already held in the map.
   */
  private void __fetchRelationshipMediaAscomLansalioOne2tapPersistenceEntityMedia(
      final androidx.collection.ArrayMap<String, ArrayList<Media>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Chunked like the article loader. Chunk values are the caller's own list objects, so no copy
    // back is needed.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      androidx.collection.ArrayMap<String, ArrayList<Media>> _tmpInnerMap = new androidx.collection.ArrayMap<String, ArrayList<Media>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Passing the caller's list as the chunk value means the recursive call adds media
        // directly into it.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipMediaAscomLansalioOne2tapPersistenceEntityMedia(_tmpInnerMap);
          _tmpInnerMap = new androidx.collection.ArrayMap<String, ArrayList<Media>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipMediaAscomLansalioOne2tapPersistenceEntityMedia(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The join returns one row per media link, and the trailing articleUuid column names the
    // article each row belongs to. No ORDER BY is given, so list order follows whatever order
    // SQLite returns.
    _stringBuilder.append("SELECT `Media`.`uuid` AS `uuid`,`Media`.`type` AS `type`,`Media`.`legend` AS `legend`,`Media`.`source` AS `source`,`Media`.`videoCode` AS `videoCode`,`Media`.`videoPlatform` AS `videoPlatform`,`Media`.`largeThumb` AS `largeThumb`,`Media`.`mediumThumb` AS `mediumThumb`,`Media`.`smallThumb` AS `smallThumb`,_junction.`articleUuid` FROM `ArticleMediaCrossRef` AS _junction INNER JOIN `Media` ON (_junction.`mediaUuid` = `Media`.`uuid`) WHERE _junction.`articleUuid` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The cursor is closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // La columna 9 es _junction.articleUuid
      final int _itemKeyIndex = 9;
      // Media column lookups may return -1. A missing column leaves that Media field unset.
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndex(_cursor, "uuid");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndex(_cursor, "type");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndex(_cursor, "legend");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndex(_cursor, "source");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndex(_cursor, "videoCode");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndex(_cursor, "videoPlatform");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndex(_cursor, "largeThumb");
      final int _cursorIndexOfChecksum = CursorUtil.getColumnIndex(_cursor, "mediumThumb");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndex(_cursor, "smallThumb");
      // A media item linked to several requested articles is read once per link, and each
      // article's list gets its own Media object.
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey = _cursor.getString(_itemKeyIndex);
          // Rows are added to the list for their article uuid. A key absent from this map would be
          // skipped.
          final ArrayList<Media> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final Media _item_1 = new Media();
            if (_cursorIndexOfUuid != -1) {
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfUuid);
              _item_1.setUuid(_tmp);
            }
            if (_cursorIndexOfPosition != -1) {
              final Integer _tmpPosition;
              if (_cursor.isNull(_cursorIndexOfPosition)) {
                _tmpPosition = null;
              } else {
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
              }
              _item_1.setPosition(_tmpPosition);
            }
            if (_cursorIndexOfCaption != -1) {
              final String _tmp_1;
              _tmp_1 = _cursor.getString(_cursorIndexOfCaption);
              _item_1.setCaption(_tmp_1);
            }
            if (_cursorIndexOfUrl != -1) {
              final String _tmp_2;
              _tmp_2 = _cursor.getString(_cursorIndexOfUrl);
              _item_1.setUrl(_tmp_2);
            }
            if (_cursorIndexOfLocalPath != -1) {
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfLocalPath);
              _item_1.setLocalPath(_tmp_3);
            }
            if (_cursorIndexOfSize != -1) {
              final Integer _tmpSize;
              if (_cursor.isNull(_cursorIndexOfSize)) {
                _tmpSize = null;
              } else {
                _tmpSize = _cursor.getInt(_cursorIndexOfSize);
              }
              _item_1.setSize(_tmpSize);
            }
            if (_cursorIndexOfFilename != -1) {
              final String _tmp_4;
              _tmp_4 = _cursor.getString(_cursorIndexOfFilename);
              _item_1.setFilename(_tmp_4);
            }
            if (_cursorIndexOfChecksum != -1) {
              final String _tmp_5;
              _tmp_5 = _cursor.getString(_cursorIndexOfChecksum);
              _item_1.setChecksum(_tmp_5);
            }
            if (_cursorIndexOfMimeType != -1) {
              final String _tmp_6;
              _tmp_6 = _cursor.getString(_cursorIndexOfMimeType);
              _item_1.setMimeType(_tmp_6);
            }
            // Appends in cursor order. The list is the one the article loader passes on to
            // ArticleWithMedia.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
