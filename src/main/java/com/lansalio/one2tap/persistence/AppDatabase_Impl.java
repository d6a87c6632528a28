/*
 * Concrete Room database over seven tables. createOpenHelper wires a RoomOpenHelper whose delegate
 * creates, drops, validates and opens the schema, and hands it to the configured SQLite helper
 * factory. The string passed to createInsertQuery equals the first hash given to RoomOpenHelper,
 * so a database created here passes the check on later opens. The seven table names recur in
 * CREATE, DROP, validation, the invalidation tracker and clearAllTables, and all must agree. Each
 * of the five DAO getters builds its implementation lazily, once, and shares it across threads.
 */
package com.lansalio.one2tap.persistence;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.lansalio.one2tap.persistence.favorite.ArticleDao;
import com.lansalio.one2tap.persistence.favorite.ArticleDaoImpl;
import com.lansalio.one2tap.persistence.favorite.FavoriteDao;
import com.lansalio.one2tap.persistence.favorite.FavoriteDaoImpl;
import com.lansalio.one2tap.persistence.favorite.MediaDao;
import com.lansalio.one2tap.persistence.favorite.MediaDaoImpl;
import com.lansalio.one2tap.persistence.favorite.OperationDao;
import com.lansalio.one2tap.persistence.favorite.OperationDaoImpl;
import com.lansalio.one2tap.persistence.favorite.SectionDao;
import com.lansalio.one2tap.persistence.favorite.SectionDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room implementation of AppDatabase, schema version 2; Room loads it by name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // volatile so the unlocked read in articleDao sees a fully built DAO published by another
  // thread; the same holds for the four fields below.
  private volatile ArticleDao _articleDao;

  private volatile FavoriteDao _favoriteDao;

  private volatile MediaDao _mediaDao;

  private volatile OperationDao _operationDao;

  private volatile SectionDao _sectionDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(2) carries schema version 2; RoomOpenHelper forwards its work to the methods below
    // when the database is created, opened, migrated or checked.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The columns declared NOT NULL here are exactly those with notNull true in
        // onValidateSchema, and uuid is the sole primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Article` (`uuid` TEXT NOT NULL, `title` TEXT NOT NULL, `sectionSource` TEXT, `summary` TEXT, `author` TEXT, `permalink` TEXT NOT NULL, `md5` TEXT NOT NULL, `content1` TEXT, `content2` TEXT, `publicationDate` INTEGER NOT NULL, `modificationDate` INTEGER, `thumbnailUUID` TEXT, `articleType` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Media` (`uuid` TEXT NOT NULL, `type` INTEGER NOT NULL, `legend` TEXT, `source` TEXT NOT NULL, `videoCode` TEXT, `videoPlatform` INTEGER, `largeThumb` TEXT, `mediumThumb` TEXT, `smallThumb` TEXT, PRIMARY KEY(`uuid`))");
        // order and limit are SQL keywords, so every identifier is quoted with backticks.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Section` (`uuid` TEXT NOT NULL, `name` TEXT NOT NULL, `active` INTEGER NOT NULL, `sectionType` INTEGER NOT NULL, `order` INTEGER, `md5` TEXT, `sectionIcon` TEXT, `permalink` TEXT, `tag` TEXT, `slug` TEXT, `label` TEXT, `kind` TEXT, `limit` INTEGER, `count` INTEGER, PRIMARY KEY(`uuid`))");
        // The composite key (sectionUuid, articleUuid) lets an article sit in a section at most
        // once, and order holds its position there.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SectionArticleCrossRef` (`sectionUuid` TEXT NOT NULL, `articleUuid` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`sectionUuid`, `articleUuid`))");
        // Same shape for articles and media: one row per pair, with order giving the media's
        // position within the article.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ArticleMediaCrossRef` (`articleUuid` TEXT NOT NULL, `mediaUuid` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`articleUuid`, `mediaUuid`))");
        // Favorite and Operation are both keyed by (userId, articleId); Favorite's
        // localCreationTime may be null, but Operation's may not.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Favorite` (`userId` INTEGER NOT NULL, `articleId` TEXT NOT NULL, `localCreationTime` INTEGER, `serverCreationTime` INTEGER NOT NULL, PRIMARY KEY(`userId`,`articleId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Operation` (`userId` INTEGER NOT NULL, `articleId` TEXT NOT NULL, `localCreationTime` INTEGER NOT NULL, `operationType` INTEGER NOT NULL, PRIMARY KEY(`userId`,`articleId`))");
        // Creates Room's master table and records the identity hash there; RoomOpenHelper compares
        // it with the hash it was given when the database is opened later.
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        _db.execSQL(RoomMasterTable.createInsertQuery("213fff90c4a196356f0a1ed593b24dad"));
      }

      // Used by Room for destructive migration: drops every table, then tells each registered
      // callback through onDestructiveMigration.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Article`");
        _db.execSQL("DROP TABLE IF EXISTS `Media`");
        _db.execSQL("DROP TABLE IF EXISTS `Section`");
        _db.execSQL("DROP TABLE IF EXISTS `SectionArticleCrossRef`");
        _db.execSQL("DROP TABLE IF EXISTS `ArticleMediaCrossRef`");
        _db.execSQL("DROP TABLE IF EXISTS `Favorite`");
        _db.execSQL("DROP TABLE IF EXISTS `Operation`");
        // mCallbacks is null when no callback was registered, so each loop here checks it first;
        // the size is read once before looping.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Only notifies callbacks; the tables are made by createAllTables, not here.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open database and sets up the invalidation tracker before any callback runs,
        // so callbacks already see a usable database with tracked tables.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Rebuilds the expected shape of each table in creation order and compares it with what
        // TableInfo.read finds; the first mismatch returns a failure and later tables go
        // unchecked. Each Column takes a name, a type, notNull, a primary-key position (0 when not
        // part of the key) and a default value, which is none here.
        final HashMap<String, TableInfo.Column> _columnsArticle = new HashMap<String, TableInfo.Column>(13);
        // uuid has notNull true and key position 1, matching NOT NULL and PRIMARY KEY(uuid) in
        // createAllTables.
        _columnsArticle.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticle.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticle.put("sectionSource", new TableInfo.Column("sectionSource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticle.put("summary", new TableInfo.Column("summary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticle.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticle.put("permalink", new TableInfo.Column("permalink", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticle.put("md5", new TableInfo.Column("md5", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticle.put("content1", new TableInfo.Column("content1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticle.put("content2", new TableInfo.Column("content2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticle.put("publicationDate", new TableInfo.Column("publicationDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticle.put("modificationDate", new TableInfo.Column("modificationDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticle.put("thumbnailUUID", new TableInfo.Column("thumbnailUUID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticle.put("articleType", new TableInfo.Column("articleType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected table declares no foreign keys and no indices, just as the CREATE statement
        // defines none.
        final HashSet<TableInfo.ForeignKey> _foreignKeysArticle = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArticle = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArticle = new TableInfo("Article", _columnsArticle, _foreignKeysArticle, _indicesArticle);
        final TableInfo _existingArticle = TableInfo.read(_db, "Article");
        if (! _infoArticle.equals(_existingArticle)) {
          // The failure message names the table and the entity class it maps to, then shows the
          // expected and found structure, so a schema drift shows which columns differ.
          return new RoomOpenHelper.ValidationResult(false, "Article(com.lansalio.one2tap.persistence.entity.ArticleEntity).\n"
                  + " Expected:\n" + _infoArticle + "\n"
                  + " Found:\n" + _existingArticle);
        }
        final HashMap<String, TableInfo.Column> _columnsMedia = new HashMap<String, TableInfo.Column>(9);
        _columnsMedia.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("legend", new TableInfo.Column("legend", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("source", new TableInfo.Column("source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("videoCode", new TableInfo.Column("videoCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("videoPlatform", new TableInfo.Column("videoPlatform", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("largeThumb", new TableInfo.Column("largeThumb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("mediumThumb", new TableInfo.Column("mediumThumb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("smallThumb", new TableInfo.Column("smallThumb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMedia = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMedia = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMedia = new TableInfo("Media", _columnsMedia, _foreignKeysMedia, _indicesMedia);
        final TableInfo _existingMedia = TableInfo.read(_db, "Media");
        if (! _infoMedia.equals(_existingMedia)) {
          return new RoomOpenHelper.ValidationResult(false, "Media(com.lansalio.one2tap.persistence.entity.Media).\n"
                  + " Expected:\n" + _infoMedia + "\n"
                  + " Found:\n" + _existingMedia);
        }
        final HashMap<String, TableInfo.Column> _columnsSection = new HashMap<String, TableInfo.Column>(14);
        _columnsSection.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("sectionType", new TableInfo.Column("sectionType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // order is nullable in Section but NOT NULL in both cross-reference tables.
        _columnsSection.put("order", new TableInfo.Column("order", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("md5", new TableInfo.Column("md5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("sectionIcon", new TableInfo.Column("sectionIcon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("permalink", new TableInfo.Column("permalink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("slug", new TableInfo.Column("slug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("kind", new TableInfo.Column("kind", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("limit", new TableInfo.Column("limit", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("count", new TableInfo.Column("count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSection = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSection = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSection = new TableInfo("Section", _columnsSection, _foreignKeysSection, _indicesSection);
        final TableInfo _existingSection = TableInfo.read(_db, "Section");
        if (! _infoSection.equals(_existingSection)) {
          return new RoomOpenHelper.ValidationResult(false, "Section(com.lansalio.one2tap.persistence.entity.Section).\n"
                  + " Expected:\n" + _infoSection + "\n"
                  + " Found:\n" + _existingSection);
        }
        final HashMap<String, TableInfo.Column> _columnsSectionArticleCrossRef = new HashMap<String, TableInfo.Column>(3);
        _columnsSectionArticleCrossRef.put("sectionUuid", new TableInfo.Column("sectionUuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Key positions 1 and 2 follow the column order in PRIMARY KEY(sectionUuid, articleUuid);
        // swapped positions would not match a table created above.
        _columnsSectionArticleCrossRef.put("articleUuid", new TableInfo.Column("articleUuid", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSectionArticleCrossRef.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSectionArticleCrossRef = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSectionArticleCrossRef = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSectionArticleCrossRef = new TableInfo("SectionArticleCrossRef", _columnsSectionArticleCrossRef, _foreignKeysSectionArticleCrossRef, _indicesSectionArticleCrossRef);
        final TableInfo _existingSectionArticleCrossRef = TableInfo.read(_db, "SectionArticleCrossRef");
        if (! _infoSectionArticleCrossRef.equals(_existingSectionArticleCrossRef)) {
          return new RoomOpenHelper.ValidationResult(false, "SectionArticleCrossRef(com.lansalio.one2tap.persistence.entity.SectionArticle).\n"
                  + " Expected:\n" + _infoSectionArticleCrossRef + "\n"
                  + " Found:\n" + _existingSectionArticleCrossRef);
        }
        final HashMap<String, TableInfo.Column> _columnsArticleMediaCrossRef = new HashMap<String, TableInfo.Column>(3);
        _columnsArticleMediaCrossRef.put("articleUuid", new TableInfo.Column("articleUuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleMediaCrossRef.put("mediaUuid", new TableInfo.Column("mediaUuid", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleMediaCrossRef.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArticleMediaCrossRef = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArticleMediaCrossRef = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArticleMediaCrossRef = new TableInfo("ArticleMediaCrossRef", _columnsArticleMediaCrossRef, _foreignKeysArticleMediaCrossRef, _indicesArticleMediaCrossRef);
        final TableInfo _existingArticleMediaCrossRef = TableInfo.read(_db, "ArticleMediaCrossRef");
        if (! _infoArticleMediaCrossRef.equals(_existingArticleMediaCrossRef)) {
          return new RoomOpenHelper.ValidationResult(false, "ArticleMediaCrossRef(com.lansalio.one2tap.persistence.entity.ArticleMedia).\n"
                  + " Expected:\n" + _infoArticleMediaCrossRef + "\n"
                  + " Found:\n" + _existingArticleMediaCrossRef);
        }
        final HashMap<String, TableInfo.Column> _columnsFavorite = new HashMap<String, TableInfo.Column>(4);
        _columnsFavorite.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorite.put("articleId", new TableInfo.Column("articleId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull false matches Favorite's nullable localCreationTime; Operation's counterpart
        // below is true.
        _columnsFavorite.put("localCreationTime", new TableInfo.Column("localCreationTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorite.put("serverCreationTime", new TableInfo.Column("serverCreationTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavorite = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavorite = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavorite = new TableInfo("Favorite", _columnsFavorite, _foreignKeysFavorite, _indicesFavorite);
        final TableInfo _existingFavorite = TableInfo.read(_db, "Favorite");
        if (! _infoFavorite.equals(_existingFavorite)) {
          return new RoomOpenHelper.ValidationResult(false, "Favorite(com.lansalio.one2tap.persistence.entity.FavoriteArticle).\n"
                  + " Expected:\n" + _infoFavorite + "\n"
                  + " Found:\n" + _existingFavorite);
        }
        final HashMap<String, TableInfo.Column> _columnsOperation = new HashMap<String, TableInfo.Column>(4);
        _columnsOperation.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperation.put("articleId", new TableInfo.Column("articleId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperation.put("localCreationTime", new TableInfo.Column("localCreationTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperation.put("operationType", new TableInfo.Column("operationType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOperation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOperation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOperation = new TableInfo("Operation", _columnsOperation, _foreignKeysOperation, _indicesOperation);
        final TableInfo _existingOperation = TableInfo.read(_db, "Operation");
        if (! _infoOperation.equals(_existingOperation)) {
          return new RoomOpenHelper.ValidationResult(false, "Operation(com.lansalio.one2tap.persistence.entity.FavoriteSyncEntry).\n"
                  + " Expected:\n" + _infoOperation + "\n"
                  + " Found:\n" + _existingOperation);
        }
        // Reached only when all seven tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "213fff90c4a196356f0a1ed593b24dad", "49045ca0367bead642e4ceb52bfdb86f");
    // The open helper uses the context and database name from Room's configuration, with the
    // RoomOpenHelper above as its callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // Which SQLite implementation the helper wraps is decided by the factory held in the
    // configuration, not here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so both maps are empty; the seven names after them
    // are the tables whose changes are tracked, and they must match the CREATE statements.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Article","Media","Section","SectionArticleCrossRef","ArticleMediaCrossRef","Favorite","Operation");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes, checkpoint and VACUUM below
    // block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All seven DELETEs run in one transaction, so a failure part way rolls back and no table is
      // left half cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Article`");
      _db.execSQL("DELETE FROM `Media`");
      _db.execSQL("DELETE FROM `Section`");
      _db.execSQL("DELETE FROM `SectionArticleCrossRef`");
      _db.execSQL("DELETE FROM `ArticleMediaCrossRef`");
      _db.execSQL("DELETE FROM `Favorite`");
      _db.execSQL("DELETE FROM `Operation`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction commits only when setTransactionSuccessful was reached, and it runs even
      // when a DELETE throws.
      super.endTransaction();
      // A full WAL checkpoint copies the write-ahead log back into the main file; the returned
      // cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so the step is skipped while the caller is
      // still inside an outer one; otherwise it rebuilds the file to release the space the deletes
      // freed.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ArticleDao articleDao() {
    // Double-checked lazy creation: the unlocked read returns the DAO once it exists, and the
    // second check under the lock makes two racing first calls share one ArticleDaoImpl.
    if (_articleDao != null) {
      return _articleDao;
    } else {
      // Locks on the database object itself, which all five getters share, so their first
      // creations never run at the same time.
      synchronized(this) {
        if(_articleDao == null) {
          _articleDao = new ArticleDaoImpl(this);
        }
        return _articleDao;
      }
    }
  }

  @Override
  public FavoriteDao favoriteDao() {
    // Same lazy scheme; every caller receives the one FavoriteDaoImpl bound to this database.
    if (_favoriteDao != null) {
      return _favoriteDao;
    } else {
      synchronized(this) {
        if(_favoriteDao == null) {
          _favoriteDao = new FavoriteDaoImpl(this);
        }
        return _favoriteDao;
      }
    }
  }

  @Override
  public MediaDao mediaDao() {
    // Same lazy scheme for the single MediaDaoImpl.
    if (_mediaDao != null) {
      return _mediaDao;
    } else {
      synchronized(this) {
        if(_mediaDao == null) {
          _mediaDao = new MediaDaoImpl(this);
        }
        return _mediaDao;
      }
    }
  }

  @Override
  public OperationDao operationDao() {
    // Same lazy scheme for the single OperationDaoImpl.
    if (_operationDao != null) {
      return _operationDao;
    } else {
      synchronized(this) {
        if(_operationDao == null) {
          _operationDao = new OperationDaoImpl(this);
        }
        return _operationDao;
      }
    }
  }

  @Override
  public SectionDao sectionDao() {
    // Same lazy scheme for the single SectionDaoImpl.
    if (_sectionDao != null) {
      return _sectionDao;
    } else {
      synchronized(this) {
        if(_sectionDao == null) {
          _sectionDao = new SectionDaoImpl(this);
        }
        return _sectionDao;
      }
    }
  }
}
