/*
 * Holds two stores: the remote cache passed in, and a local Room database in LocalCache.db opened
 * with the migrations for versions 1 to 8. Any upgrade path those migrations cannot cover drops
 * and rebuilds the local database instead of failing.
 */
package com.fenteno.web.services.database

import android.content.Context
import androidx.room.Room

/**
 * Обобщённый интерфейс для локальной и удалённой БД.
 */
open class DatabaseService(appContext: Context, remoteCache: IRemoteDatabaseExtended) {

    /**
     * Удалённая БД.
     */
    val remoteCache: IRemoteDatabaseExtended = remoteCache

    /**
     * Локальная БД.
     */
    val localCache: LocalDatabase = Room
        .databaseBuilder(appContext, LocalDatabase::class.java, "LocalCache.db")
        .addMigrations(LocalDatabase.MIGRATION_1_2)
        .addMigrations(LocalDatabase.MIGRATION_2_3)
        .addMigrations(LocalDatabase.MIGRATION_3_4)
        .addMigrations(LocalDatabase.MIGRATION_4_5)
        .addMigrations(LocalDatabase.MIGRATION_5_6)
        .addMigrations(LocalDatabase.MIGRATION_6_7)
        .addMigrations(LocalDatabase.MIGRATION_7_8)
        .fallbackToDestructiveMigration()
        .build()

    /**
     * Удалить содержимое БД.
     */
    open fun deleteDatabase() {
        // If clearing the remote cache throws, the local tables are not cleared.
        remoteCache.clear()
        localCache.clearAllTables()
    }

}
