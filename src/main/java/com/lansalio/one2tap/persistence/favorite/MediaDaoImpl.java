/*
 * Stores and reads Media rows through Room. insertMedia writes a whole list in one transaction
 * using a prepared INSERT OR REPLACE adapter. queryMediaForArticle joins media with
 * articleMediaCrossRef and returns one article's media in cross-reference order. Both methods run
 * on the RoomDatabase passed to the constructor, which also backs the adapter's compiled
 * statement.
 */
package com.lansalio.one2tap.persistence.favorite;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lansalio.one2tap.persistence.entity.Media;

import java.util.ArrayList;
import java.util.List;

public final class MediaDaoImpl extends MediaDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every insertMedia call. With REPLACE, a row that
   * conflicts on a key overwrites the existing row instead of raising an error.
   */
  private final EntityInsertionAdapter<Media> __insertionAdapterOfMedia;

  public MediaDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMedia = new EntityInsertionAdapter<Media>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Media` (`uuid`,`type`,`legend`,`source`,`videoCode`,`videoPlatform`,`largeThumb`,`mediumThumb`,`smallThumb`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      // Placeholders are 1-based and follow the column list in createQuery, so getters map by
      // position: getPosition goes to `type`, getCaption to `legend`, getUrl to `source`,
      // getLocalPath to `videoCode`, getSize to `videoPlatform`, getFilename to `largeThumb`,
      // getChecksum to `mediumThumb` and getMimeType to `smallThumb`. Each absent field is bound
      // as SQL NULL. Reordering one list without the other shifts values into different columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, Media value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        if (value.getPosition() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getPosition());
        }
        if (value.getCaption() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCaption());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUrl());
        }
        if (value.getLocalPath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLocalPath());
        }
        if (value.getSize() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getSize());
        }
        if (value.getFilename() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFilename());
        }
        if (value.getChecksum() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getChecksum());
        }
        if (value.getMimeType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMimeType());
        }
      }
    };
  }

  @Override
  public void insertMedia(List<Media> mediaList) {
    // Room checks that this blocking call is not made inside a suspending transaction before it
    // opens its own.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in under one transaction. If an insert throws, setTransactionSuccessful is
      // skipped and endTransaction in finally rolls back, so none of the list is written.
      __insertionAdapterOfMedia.insert(mediaList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rows are ordered by articleMediaCrossRef.`order`, so media follow the article's sequence. An
   * article with no cross-reference rows gives an empty list. A null articleUuid is bound as NULL,
   * and because `= NULL` never matches in SQL, it also gives an empty list.
   */
  @Override
  protected List<Media> queryMediaForArticle(String articleUuid) {
    final String _sql = "SELECT * FROM media INNER JOIN articleMediaCrossRef ON mediaUuid = media.uuid WHERE articleUuid = ? ORDER BY articleMediaCrossRef.`order` ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (articleUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, articleUuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once, before the loop, and a missing column throws
      // IllegalArgumentException. Reads mirror the write mapping: for example, `type` fills
      // position and `videoPlatform` fills size.
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "legend");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCode");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPlatform");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "largeThumb");
      final int _cursorIndexOfChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "mediumThumb");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "smallThumb");
      final List<Media> _result = new ArrayList<Media>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Media _item;
        _item = new Media();
        _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        // isNull is checked first so that a NULL integer column stays null on the Media instead of
        // being read as a number.
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _item.setPosition(null);
        } else {
          _item.setPosition(_cursor.getInt(_cursorIndexOfPosition));
        }
        _item.setCaption(_cursor.getString(_cursorIndexOfCaption));
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setLocalPath(_cursor.getString(_cursorIndexOfLocalPath));
        if (_cursor.isNull(_cursorIndexOfSize)) {
          _item.setSize(null);
        } else {
          _item.setSize(_cursor.getInt(_cursorIndexOfSize));
        }
        _item.setFilename(_cursor.getString(_cursorIndexOfFilename));
        _item.setChecksum(_cursor.getString(_cursorIndexOfChecksum));
        _item.setMimeType(_cursor.getString(_cursorIndexOfMimeType));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released in finally, so neither is held when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
