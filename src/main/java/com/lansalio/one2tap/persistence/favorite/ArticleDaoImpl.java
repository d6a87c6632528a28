/*
 * Concrete ArticleDao working directly on a RoomDatabase. Two insertion adapters write Article
 * rows and ArticleMediaCrossRef rows with INSERT OR REPLACE, each inside its own transaction. The
 * queries acquire a pooled statement, bind the id as a string or NULL, read the cursor by column
 * name into ArticleEntity objects, and close the cursor and release the statement in finally
 * blocks. The mapping between entity getters and columns is written once in the Article adapter's
 * bind and once more in each read method, and the two must stay paired.
 */
package com.lansalio.one2tap.persistence.favorite;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lansalio.one2tap.model.ArticleModel;
import com.lansalio.one2tap.persistence.entity.ArticleEntity;
import com.lansalio.one2tap.persistence.entity.ArticleMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * getArticle keeps the superclass logic and only adds the transaction around it.
 */
public final class ArticleDaoImpl extends ArticleDao {
  /**
   * Every insert and query in this class goes through this database.
   */
  private final RoomDatabase __db;

  /**
   * Writes one Article row per insert call, replacing a row with the same key.
   */
  private final EntityInsertionAdapter<ArticleEntity> __insertionAdapterOfArticleEntity;

  /**
   * Writes one ArticleMediaCrossRef row per insert call, replacing a row with the same key.
   */
  private final EntityInsertionAdapter<ArticleMedia> __insertionAdapterOfArticleMedia;

  public ArticleDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfArticleEntity = new EntityInsertionAdapter<ArticleEntity>(__db) {
      @Override
      public String createQuery() {
        // Thirteen columns and thirteen placeholders; the bind method fills placeholder n with the
        // column at position n of this list.
        return "INSERT OR REPLACE INTO `Article` (`uuid`,`title`,`sectionSource`,`summary`,`author`,`permalink`,`md5`,`content1`,`content2`,`publicationDate`,`modificationDate`,`thumbnailUUID`,`articleType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArticleEntity value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getSubtitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSubtitle());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAuthor());
        }
        if (value.getBody() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBody());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUrl());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImageUrl());
        }
        if (value.getSummary() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSummary());
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getThumbnail());
        }
        // The two date fields and the position are boxed numbers, bound as long when present; a
        // null stays NULL instead of becoming 0.
        if (value.getModifiedDate() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getModifiedDate());
        }
        if (value.getPublishDate() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getPublishDate());
        }
        if (value.getCredit() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCredit());
        }
        if (value.getPosition() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getPosition());
        }
      }
    };
    this.__insertionAdapterOfArticleMedia = new EntityInsertionAdapter<ArticleMedia>(__db) {
      @Override
      public String createQuery() {
        // Three columns: the article uuid, the media uuid and the order number saveArticle counts
        // from 1.
        return "INSERT OR REPLACE INTO `ArticleMediaCrossRef` (`articleUuid`,`mediaUuid`,`order`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArticleMedia value) {
        if (value.getArticleUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getArticleUuid());
        }
        if (value.getMediaUuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMediaUuid());
        }
        // A null position is stored as NULL; saveArticle always sets one.
        if (value.getPosition() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getPosition());
        }
      }
    };
  }

  @Override
  public void insertArticle(ArticleEntity article) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // write back.
      __insertionAdapterOfArticleEntity.insert(article);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMediaRef(ArticleMedia articleMedia) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfArticleMedia.insert(articleMedia);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected int countByUuid(String articleId) {
    final String _sql = "SELECT COUNT(*) FROM article WHERE uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (articleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, articleId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) returns one row even when nothing matches; the 0 fallback covers a cursor with no
      // rows.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed before its statement goes back to the pool, on success and on failure
      // alike.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  protected ArticleEntity findByUuid(String articleUuid) {
    final String _sql = "SELECT * FROM Article WHERE uuid = ?";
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
      // Columns are found by name, so the SELECT * column order does not matter; a missing column
      // throws IllegalArgumentException before any row is read.
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionSource");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "permalink");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "content1");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "content2");
      final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publicationDate");
      final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
      final int _cursorIndexOfCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUUID");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "articleType");
      final ArticleEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new ArticleEntity();
        _result.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _result.setSubtitle(_cursor.getString(_cursorIndexOfSubtitle));
        _result.setAuthor(_cursor.getString(_cursorIndexOfAuthor));
        _result.setBody(_cursor.getString(_cursorIndexOfBody));
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _result.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
        _result.setSummary(_cursor.getString(_cursorIndexOfSummary));
        _result.setThumbnail(_cursor.getString(_cursorIndexOfThumbnail));
        final Long _tmp;
        // Checked with isNull because getLong cannot return null; a stored NULL date comes back as
        // null rather than 0.
        if (_cursor.isNull(_cursorIndexOfModifiedDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfModifiedDate);
        }
        _result.setModifiedDate(_tmp);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPublishDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfPublishDate);
        }
        _result.setPublishDate(_tmp_1);
        _result.setCredit(_cursor.getString(_cursorIndexOfCredit));
        // Same null check for the Integer position.
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfPosition);
        }
        _result.setPosition(_tmp_2);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ArticleModel getArticle(String articleId) {
    __db.beginTransaction();
    try {
      ArticleModel _result = super.getArticle(articleId);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ArticleEntity> findBySection(String sectionUuid) {
    final String _sql = "SELECT * FROM article INNER JOIN sectionArticleCrossRef ON articleUuid = article.uuid WHERE sectionUuid = ? ORDER BY sectionArticleCrossRef.`order` ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sectionUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sectionUuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionSource");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "permalink");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "content1");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "content2");
      final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publicationDate");
      final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
      final int _cursorIndexOfCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUUID");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "articleType");
      // Sized to the row count so the list does not grow while filling.
      final List<ArticleEntity> _result = new ArrayList<ArticleEntity>(_cursor.getCount());
      // moveToNext starts before the first row, so every row is read and an empty section yields
      // an empty list.
      while(_cursor.moveToNext()) {
        final ArticleEntity _item;
        _item = new ArticleEntity();
        _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setSubtitle(_cursor.getString(_cursorIndexOfSubtitle));
        _item.setAuthor(_cursor.getString(_cursorIndexOfAuthor));
        _item.setBody(_cursor.getString(_cursorIndexOfBody));
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
        _item.setSummary(_cursor.getString(_cursorIndexOfSummary));
        _item.setThumbnail(_cursor.getString(_cursorIndexOfThumbnail));
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfModifiedDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfModifiedDate);
        }
        _item.setModifiedDate(_tmp);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPublishDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfPublishDate);
        }
        _item.setPublishDate(_tmp_1);
        _item.setCredit(_cursor.getString(_cursorIndexOfCredit));
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfPosition);
        }
        _item.setPosition(_tmp_2);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
