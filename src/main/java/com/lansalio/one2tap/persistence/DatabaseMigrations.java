/*
 * Upgrades the database from version 1 to 2 by creating the Favorite and Operation tables, each
 * keyed on userId and articleId, so each table holds at most one row per user and article.
 */
package com.lansalio.one2tap.persistence;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class DatabaseMigrations {

    /**
     * Registered in ContentStore's database builder; a version 1 file opens only through this
     * step.
     */
    protected static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Create new table favorite:
            database.execSQL("CREATE TABLE `Favorite` (`userId` INTEGER NOT NULL, `articleId` TEXT NOT NULL, `localCreationTime` INTEGER, `serverCreationTime` INTEGER NOT NULL, PRIMARY KEY(`userId`,`articleId`))");
            database.execSQL("CREATE TABLE `Operation` (`userId` INTEGER NOT NULL, `articleId` TEXT NOT NULL, `localCreationTime` INTEGER NOT NULL, `operationType` INTEGER NOT NULL, PRIMARY KEY(`userId`,`articleId`))");

        }
    };

}
