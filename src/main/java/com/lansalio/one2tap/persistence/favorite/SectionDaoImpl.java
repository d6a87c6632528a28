/*
 * Stores and reads section rows, and the rows that link a section to articles, in SQLite through
 * Room. Each write binds its arguments and runs its statement inside a transaction, which commits
 * only if setTransactionSuccessful is reached. Any pooled statement or query is released in a
 * finally block. The list queries map each cursor row onto a new Section by column name and keep
 * NULL integer columns as null; the single-row queries return null when nothing matches.
 * insertSectionsWithOrder and getSectionItems run the base class's work inside one transaction,
 * and the only shared state is the database handle plus the statements built once in the
 * constructor.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lansalio.one2tap.persistence.entity.Section;
import com.lansalio.one2tap.persistence.entity.SectionArticle;
import com.lansalio.one2tap.persistence.relation.SectionWithArticles;

import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of SectionDao over the Section and SectionArticleCrossRef tables.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SectionDaoImpl extends SectionDao {
  // The database that every adapter, shared statement and transaction in this class is built over
  // and runs against.
  private final RoomDatabase __db;

  // Writes a whole Section row; the constructor shows how each Section getter maps onto a column,
  // which is not always the column its name suggests.
  private final EntityInsertionAdapter<Section> __insertionAdapterOfSection;

  // Writes one link row holding a section uuid, an article uuid and a position.
  private final EntityInsertionAdapter<SectionArticle> __insertionAdapterOfSectionArticle;

  // Deletes a Section row matched by its uuid alone; no other field of the entity is read.
  private final EntityDeletionOrUpdateAdapter<Section> __deletionAdapterOfSection;

  // Shared statements are compiled once and reused; each use must pair acquire with release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteSectionArticles;

  // Sets only the md5 column of one section, chosen by uuid.
  private final SharedSQLiteStatement __preparedStmtOfUpdateSectionMd5;

  // Sets only the sectionIcon column of one section, chosen by uuid.
  private final SharedSQLiteStatement __preparedStmtOfUpdateSectionIcon;

  // Only wires adapters and statements to the database; SQL text and binding logic are held here,
  // and no statement runs until a DAO method is called.
  public SectionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSection = new EntityInsertionAdapter<Section>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a row that clashes with an existing one on a primary or unique
        // key replaces it instead of failing, so re-inserting a known section overwrites all
        // fourteen columns. The placeholder order must match bind indexes 1 to 14 below.
        return "INSERT OR REPLACE INTO `Section` (`uuid`,`name`,`active`,`sectionType`,`order`,`md5`,`sectionIcon`,`permalink`,`tag`,`slug`,`label`,`kind`,`limit`,`count`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Section value) {
        // Each nullable getter binds SQL NULL when it returns null, because bindString and
        // bindLong take no null value.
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
        final int _tmp;
        // Visibility is stored in the active column as 1 or 0; the readers below turn any nonzero
        // value back into true, and the active-only queries filter on active = 1.
        _tmp = value.isVisible() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        // The value of getPosition goes into the sectionType column at index 4. That is the column
        // findActiveSectionsByType and findSectionsExcludingType filter on.
        if (value.getPosition() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getPosition());
        }
        if (value.getOrder() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getOrder());
        }
        // Mapping here follows column position, not getter names: getIconUrl fills md5 (6),
        // getDescription fills sectionIcon (7) and getColorHex fills permalink (8). The readers
        // use the same pairing, so a change here must be mirrored in every query below.
        if (value.getIconUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIconUrl());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDescription());
        }
        if (value.getColorHex() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getColorHex());
        }
        if (value.getTag() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTag());
        }
        if (value.getSlug() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSlug());
        }
        if (value.getLabel() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLabel());
        }
        // kind is bound as text, while limit and count below are bound as longs.
        if (value.getKind() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getKind());
        }
        if (value.getLimit() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getLimit());
        }
        if (value.getCount() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getCount());
        }
      }
    };
    // Builds the writer for link rows; it shares the same database and its own INSERT OR REPLACE
    // statement.
    this.__insertionAdapterOfSectionArticle = new EntityInsertionAdapter<SectionArticle>(__db) {
      @Override
      public String createQuery() {
        // A link row that clashes on a key replaces the old row, so re-linking an article to a
        // section updates its position instead of failing.
        return "INSERT OR REPLACE INTO `SectionArticleCrossRef` (`sectionUuid`,`articleUuid`,`order`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SectionArticle value) {
        if (value.getSectionUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSectionUuid());
        }
        if (value.getArticleUuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getArticleUuid());
        }
        // A link's getPosition is stored in the link table's `order` column.
        if (value.getPosition() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getPosition());
        }
      }
    };
    this.__deletionAdapterOfSection = new EntityDeletionOrUpdateAdapter<Section>(__db) {
      @Override
      public String createQuery() {
        // A section with a null uuid binds NULL, and uuid = NULL is never true in SQL, so such an
        // entity deletes nothing.
        return "DELETE FROM `Section` WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Section value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
      }
    };
    // The three statements below bind their arguments per call from the DAO methods, not from an
    // entity.
    this.__preparedStmtOfDeleteSectionArticles = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every link row of one section and leaves the Section row itself in place.
        final String _query = "DELETE FROM sectionarticlecrossref WHERE sectionUuid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSectionMd5 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The new md5 value binds to index 1 and the uuid to index 2; the DAO method binds them in
        // that order.
        final String _query = "UPDATE section SET md5 = ? WHERE uuid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSectionIcon = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The sectionIcon column is the one readers put into setDescription, matching the insert
        // mapping.
        final String _query = "UPDATE section SET sectionIcon = ? WHERE uuid = ?";
        return _query;
      }
    };
  }

  @Override
  protected void insertSection(final Section section) {
    // Room's guard fails fast if this blocking call is made from inside a suspending Room
    // transaction; every method here runs it before touching the database.
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally rolls
    // the insert back. Inside an outer transaction this one nests, and its write lands only when
    // the outer transaction commits.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSection.insert(section);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void insertSectionArticle(final SectionArticle sectionArticle) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The same commit-or-roll-back pattern is used for a single link row.
      __insertionAdapterOfSectionArticle.insert(sectionArticle);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSection(final Section sectionEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE for this entity's uuid, and the row count it yields is not used.
      // Deleting a section that is not stored does nothing and reports nothing.
      __deletionAdapterOfSection.handle(sectionEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertSectionsWithOrder(final List<Section> sections) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The base implementation runs wholly inside this transaction. An exception anywhere in it
      // rolls back every write it made instead of leaving a partly written set of sections.
      super.insertSectionsWithOrder(sections);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SectionWithArticles> getSectionItems() {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Any queries the base implementation makes share one transaction, so they see one
      // consistent state. The result is kept across endTransaction and returned after the finally
      // block runs.
      List<SectionWithArticles> _result = super.getSectionItems();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSectionArticles(final String sectionUuid) {
    __db.assertNotSuspendingTransaction();
    // Acquire hands out the shared compiled statement, which the finally below hands back through
    // release so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSectionArticles.acquire();
    int _argIndex = 1;
    // A null sectionUuid binds NULL, which matches no row, so the call deletes nothing.
    if (sectionUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sectionUuid);
    }
    // Binding happens before the transaction begins; only the execution runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release follows endTransaction in the same finally, so the statement is returned whether
      // the delete succeeds or throws.
      __preparedStmtOfDeleteSectionArticles.release(_stmt);
    }
  }

  // Arguments bind in placeholder order, not parameter order: the hash goes to index 1 (SET md5)
  // and the id to index 2 (WHERE uuid). For example, updateSectionMd5("s1", "abc") runs SET md5 =
  // 'abc' WHERE uuid = 's1'. Readers then return that md5 through getIconUrl.
  @Override
  public void updateSectionMd5(final String sectionId, final String sectionMd5) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSectionMd5.acquire();
    int _argIndex = 1;
    // A null hash binds NULL and clears md5 on the matched row.
    if (sectionMd5 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sectionMd5);
    }
    _argIndex = 2;
    // A null id binds NULL and matches no row, so nothing is updated.
    if (sectionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sectionId);
    }
    __db.beginTransaction();
    try {
      // The count of changed rows is not used, so an unknown id passes silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSectionMd5.release(_stmt);
    }
  }

  // Placeholders follow the same order: the icon binds at index 1 into sectionIcon and the uuid at
  // index 2. A null uuid updates nothing.
  @Override
  public void updateSectionIcon(final String sectionUuid, final String sectionIcon) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSectionIcon.acquire();
    int _argIndex = 1;
    if (sectionIcon == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sectionIcon);
    }
    _argIndex = 2;
    if (sectionUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sectionUuid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSectionIcon.release(_stmt);
    }
  }

  // Returns only rows with active = 1, ordered by `order` ascending; in SQLite a NULL `order`
  // sorts before every number.
  @Override
  protected List<Section> findActiveSections() {
    final String _sql = "SELECT * FROM section WHERE active = 1 ORDER BY `order` ASC";
    // Takes a pooled query object sized for zero bound arguments; it goes back to the pool through
    // release in the finally below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The query runs with no cancellation signal, and the cursor it returns must be closed in the
    // finally below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the column order of SELECT * does not matter. A renamed
      // or missing column throws here, before any row is read.
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionType");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionIcon");
      final int _cursorIndexOfColorHex = CursorUtil.getColumnIndexOrThrow(_cursor, "permalink");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
      final int _cursorIndexOfLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "limit");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      // The list capacity is the cursor's row count, so the list never has to grow while it fills.
      final List<Section> _result = new ArrayList<Section>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Section _item;
        _item = new Section();
        _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        final int _tmpVisible;
        _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
        // Any nonzero active value becomes true.
        _item.setVisible(_tmpVisible != 0);
        final Integer _tmpPosition;
        // Integer columns are checked with isNull first because getInt cannot return null; a NULL
        // sectionType stays a null position instead of becoming a number.
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        }
        _item.setPosition(_tmpPosition);
        final Integer _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        _item.setOrder(_tmpOrder);
        // The md5, sectionIcon and permalink columns land in setIconUrl, setDescription and
        // setColorHex, mirroring the insert binding.
        _item.setIconUrl(_cursor.getString(_cursorIndexOfIconUrl));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setColorHex(_cursor.getString(_cursorIndexOfColorHex));
        _item.setTag(_cursor.getString(_cursorIndexOfTag));
        _item.setSlug(_cursor.getString(_cursorIndexOfSlug));
        _item.setLabel(_cursor.getString(_cursorIndexOfLabel));
        _item.setKind(_cursor.getString(_cursorIndexOfKind));
        final Integer _tmpLimit;
        if (_cursor.isNull(_cursorIndexOfLimit)) {
          _tmpLimit = null;
        } else {
          _tmpLimit = _cursor.getInt(_cursorIndexOfLimit);
        }
        _item.setLimit(_tmpLimit);
        final Integer _tmpCount;
        if (_cursor.isNull(_cursorIndexOfCount)) {
          _tmpCount = null;
        } else {
          _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        }
        _item.setCount(_tmpCount);
        _result.add(_item);
      }
      // An empty table, or one with no active rows, yields an empty list and never null.
      return _result;
    } finally {
      // The cursor is closed before the query object is released, on every path, including a throw
      // from getColumnIndexOrThrow.
      _cursor.close();
      _statement.release();
    }
  }

  // Includes hidden rows (active = 0) because there is no WHERE clause; sorts by `order` first and
  // breaks ties by name. For example, rows (2, "b"), (1, "z") and (1, "a") come back as (1, "a"),
  // (1, "z"), (2, "b"), and rows with a NULL `order` come first.
  @Override
  public List<Section> findAllSectionsSorted() {
    final String _sql = "SELECT * FROM section ORDER BY `order`, name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionType");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionIcon");
      final int _cursorIndexOfColorHex = CursorUtil.getColumnIndexOrThrow(_cursor, "permalink");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
      final int _cursorIndexOfLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "limit");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      // Rows are added in the order the SQL sort produced, and that order is not changed
      // afterwards.
      final List<Section> _result = new ArrayList<Section>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Section _item;
        _item = new Section();
        _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        final int _tmpVisible;
        _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
        _item.setVisible(_tmpVisible != 0);
        final Integer _tmpPosition;
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        }
        _item.setPosition(_tmpPosition);
        final Integer _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        _item.setOrder(_tmpOrder);
        _item.setIconUrl(_cursor.getString(_cursorIndexOfIconUrl));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setColorHex(_cursor.getString(_cursorIndexOfColorHex));
        _item.setTag(_cursor.getString(_cursorIndexOfTag));
        _item.setSlug(_cursor.getString(_cursorIndexOfSlug));
        _item.setLabel(_cursor.getString(_cursorIndexOfLabel));
        _item.setKind(_cursor.getString(_cursorIndexOfKind));
        final Integer _tmpLimit;
        if (_cursor.isNull(_cursorIndexOfLimit)) {
          _tmpLimit = null;
        } else {
          _tmpLimit = _cursor.getInt(_cursorIndexOfLimit);
        }
        _item.setLimit(_tmpLimit);
        final Integer _tmpCount;
        if (_cursor.isNull(_cursorIndexOfCount)) {
          _tmpCount = null;
        } else {
          _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        }
        _item.setCount(_tmpCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs the same SQL as findActiveSections and maps rows the same way, so both return equal lists
  // for the same table state.
  @Override
  protected List<Section> findActiveSectionsSorted() {
    final String _sql = "SELECT * FROM section WHERE active = 1 ORDER BY `order` ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionType");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionIcon");
      final int _cursorIndexOfColorHex = CursorUtil.getColumnIndexOrThrow(_cursor, "permalink");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
      final int _cursorIndexOfLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "limit");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final List<Section> _result = new ArrayList<Section>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Section _item;
        _item = new Section();
        _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        final int _tmpVisible;
        _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
        _item.setVisible(_tmpVisible != 0);
        final Integer _tmpPosition;
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        }
        _item.setPosition(_tmpPosition);
        final Integer _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        _item.setOrder(_tmpOrder);
        _item.setIconUrl(_cursor.getString(_cursorIndexOfIconUrl));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setColorHex(_cursor.getString(_cursorIndexOfColorHex));
        _item.setTag(_cursor.getString(_cursorIndexOfTag));
        _item.setSlug(_cursor.getString(_cursorIndexOfSlug));
        _item.setLabel(_cursor.getString(_cursorIndexOfLabel));
        _item.setKind(_cursor.getString(_cursorIndexOfKind));
        final Integer _tmpLimit;
        if (_cursor.isNull(_cursorIndexOfLimit)) {
          _tmpLimit = null;
        } else {
          _tmpLimit = _cursor.getInt(_cursorIndexOfLimit);
        }
        _item.setLimit(_tmpLimit);
        final Integer _tmpCount;
        if (_cursor.isNull(_cursorIndexOfCount)) {
          _tmpCount = null;
        } else {
          _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        }
        _item.setCount(_tmpCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Filters on the sectionType column, which Section exposes as its position, keeps only active
  // rows and orders them by `order`.
  @Override
  protected List<Section> findActiveSectionsByType(final int sectionType) {
    final String _sql = "SELECT * FROM section WHERE sectionType = ? AND active = 1 ORDER BY `order` ASC";
    // The count of 1 sizes the pooled query for its single placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int is bound as a long, since RoomSQLiteQuery binds whole numbers as longs.
    _statement.bindLong(_argIndex, sectionType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionType");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionIcon");
      final int _cursorIndexOfColorHex = CursorUtil.getColumnIndexOrThrow(_cursor, "permalink");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
      final int _cursorIndexOfLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "limit");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final List<Section> _result = new ArrayList<Section>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Section _item;
        _item = new Section();
        _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        final int _tmpVisible;
        _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
        _item.setVisible(_tmpVisible != 0);
        final Integer _tmpPosition;
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        }
        _item.setPosition(_tmpPosition);
        final Integer _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        _item.setOrder(_tmpOrder);
        _item.setIconUrl(_cursor.getString(_cursorIndexOfIconUrl));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setColorHex(_cursor.getString(_cursorIndexOfColorHex));
        _item.setTag(_cursor.getString(_cursorIndexOfTag));
        _item.setSlug(_cursor.getString(_cursorIndexOfSlug));
        _item.setLabel(_cursor.getString(_cursorIndexOfLabel));
        _item.setKind(_cursor.getString(_cursorIndexOfKind));
        final Integer _tmpLimit;
        if (_cursor.isNull(_cursorIndexOfLimit)) {
          _tmpLimit = null;
        } else {
          _tmpLimit = _cursor.getInt(_cursorIndexOfLimit);
        }
        _item.setLimit(_tmpLimit);
        final Integer _tmpCount;
        if (_cursor.isNull(_cursorIndexOfCount)) {
          _tmpCount = null;
        } else {
          _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        }
        _item.setCount(_tmpCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns active and hidden sections of every sectionType except the given one, grouped by
  // sectionType and then by name. A row whose sectionType is NULL is left out as well, because
  // NULL != x is never true in SQL.
  @Override
  protected List<Section> findSectionsExcludingType(final int sansSection) {
    final String _sql = "SELECT * FROM section WHERE sectionType != ? ORDER BY sectionType, name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binds the one type to exclude.
    _statement.bindLong(_argIndex, sansSection);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionType");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionIcon");
      final int _cursorIndexOfColorHex = CursorUtil.getColumnIndexOrThrow(_cursor, "permalink");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
      final int _cursorIndexOfLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "limit");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final List<Section> _result = new ArrayList<Section>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Section _item;
        _item = new Section();
        _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        final int _tmpVisible;
        _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
        _item.setVisible(_tmpVisible != 0);
        final Integer _tmpPosition;
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        }
        _item.setPosition(_tmpPosition);
        final Integer _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        _item.setOrder(_tmpOrder);
        _item.setIconUrl(_cursor.getString(_cursorIndexOfIconUrl));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setColorHex(_cursor.getString(_cursorIndexOfColorHex));
        _item.setTag(_cursor.getString(_cursorIndexOfTag));
        _item.setSlug(_cursor.getString(_cursorIndexOfSlug));
        _item.setLabel(_cursor.getString(_cursorIndexOfLabel));
        _item.setKind(_cursor.getString(_cursorIndexOfKind));
        final Integer _tmpLimit;
        if (_cursor.isNull(_cursorIndexOfLimit)) {
          _tmpLimit = null;
        } else {
          _tmpLimit = _cursor.getInt(_cursorIndexOfLimit);
        }
        _item.setLimit(_tmpLimit);
        final Integer _tmpCount;
        if (_cursor.isNull(_cursorIndexOfCount)) {
          _tmpCount = null;
        } else {
          _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        }
        _item.setCount(_tmpCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Compares LOWER(name) with the argument exactly as given, without lowering it here, so only a
  // lower-case argument can match. For example, "sports" finds a section named "Sports", but
  // "Sports" finds nothing. A null argument binds NULL and matches no row.
  @Override
  protected Section findSectionByName(final String sectionName) {
    final String _sql = "SELECT * FROM section WHERE LOWER(name) = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sectionName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sectionName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionType");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionIcon");
      final int _cursorIndexOfColorHex = CursorUtil.getColumnIndexOrThrow(_cursor, "permalink");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
      final int _cursorIndexOfLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "limit");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final Section _result;
      // Only the first row is mapped. If several names lower to the same text, the query has no
      // ORDER BY, so which row comes first is not fixed.
      if (_cursor.moveToFirst()) {
        _result = new Section();
        _result.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        final int _tmpVisible;
        _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
        _result.setVisible(_tmpVisible != 0);
        final Integer _tmpPosition;
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        }
        _result.setPosition(_tmpPosition);
        final Integer _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        _result.setOrder(_tmpOrder);
        _result.setIconUrl(_cursor.getString(_cursorIndexOfIconUrl));
        _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _result.setColorHex(_cursor.getString(_cursorIndexOfColorHex));
        _result.setTag(_cursor.getString(_cursorIndexOfTag));
        _result.setSlug(_cursor.getString(_cursorIndexOfSlug));
        _result.setLabel(_cursor.getString(_cursorIndexOfLabel));
        _result.setKind(_cursor.getString(_cursorIndexOfKind));
        final Integer _tmpLimit;
        if (_cursor.isNull(_cursorIndexOfLimit)) {
          _tmpLimit = null;
        } else {
          _tmpLimit = _cursor.getInt(_cursorIndexOfLimit);
        }
        _result.setLimit(_tmpLimit);
        final Integer _tmpCount;
        if (_cursor.isNull(_cursorIndexOfCount)) {
          _tmpCount = null;
        } else {
          _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        }
        _result.setCount(_tmpCount);
      } else {
        // With no matching row the method returns null, not an empty Section.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Selects only the permalink column of the section with this uuid. It returns null when no row
  // matches, including when sectionId is null.
  @Override
  public String getSectionPermalink(final String sectionId) {
    final String _sql = "SELECT permalink FROM section WHERE uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sectionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sectionId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        // Index 0 is used because permalink is the only column selected.
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query object returned to the pool on every path.
      _cursor.close();
      _statement.release();
    }
  }
}
