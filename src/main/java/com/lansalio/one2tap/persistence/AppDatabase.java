/*
 * Declares a Room database over eight entity classes at schema version 2 and exposes five DAOs
 * through abstract accessors. Room generates the concrete subclass, and each accessor returns the
 * DAO implementation from that generated code. Callers obtain the DAOs from a built instance of
 * this class rather than creating them themselves.
 */
package com.lansalio.one2tap.persistence;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.lansalio.one2tap.persistence.entity.ArticleEntity;
import com.lansalio.one2tap.persistence.entity.ArticleMedia;
import com.lansalio.one2tap.persistence.entity.FavoriteArticle;
import com.lansalio.one2tap.persistence.entity.FavoriteSyncEntry;
import com.lansalio.one2tap.persistence.entity.Media;
import com.lansalio.one2tap.persistence.entity.PlaceholderEntity;
import com.lansalio.one2tap.persistence.entity.Section;
import com.lansalio.one2tap.persistence.entity.SectionArticle;
import com.lansalio.one2tap.persistence.favorite.ArticleDao;
import com.lansalio.one2tap.persistence.favorite.FavoriteDao;
import com.lansalio.one2tap.persistence.favorite.MediaDao;
import com.lansalio.one2tap.persistence.favorite.OperationDao;
import com.lansalio.one2tap.persistence.favorite.SectionDao;

/**
 * Room checks the stored schema against this version, so changing any listed entity needs a
 * version bump plus a migration or destructive fallback where the database is built. exportSchema
 * false stops Room from writing schema JSON files.
 */
@Database(entities = {ArticleEntity.class, Media.class, Section.class, SectionArticle.class,
    ArticleMedia.class, PlaceholderEntity.class, FavoriteArticle.class, FavoriteSyncEntry.class},
    version = 2, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase
{
    // Implemented by Room's generated subclass, like the other accessors below.
    public abstract ArticleDao articleDao();

    public abstract FavoriteDao favoriteDao();

    public abstract MediaDao mediaDao();

    public abstract OperationDao operationDao();

    public abstract SectionDao sectionDao();
}
