/*
 * Defines the Room schema, at version 8, for files to upload, file paths, chat and specialist
 * drafts, notification statistics, the tickets filter and message dismiss times. It has one
 * Migration per step from 1 to 8, and DatabaseService registers all seven, so Room chains them in
 * order: a version-3 file runs 3→4, 4→5, 5→6, 6→7 and then 7→8. After migrating, Room checks each
 * table against its entity class. Every migration's SQL must therefore produce exactly the
 * columns, types, nullability and keys the entities declare.
 */
package com.fenteno.web.services.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.fenteno.web.data.database.models.*
import com.fenteno.web.services.database.dao.ChatDraftDao
import com.fenteno.web.services.database.dao.FilePathDao
import com.fenteno.web.services.database.dao.FileToUploadDao
import com.fenteno.web.services.database.dao.LastDismissMessageTimeDao
import com.fenteno.web.services.database.dao.NotificationStatisticDao
import com.fenteno.web.services.database.dao.SpecialistDraftDao
import com.fenteno.web.services.database.dao.TicketsFilterDao

/**
 * Raising the version needs a new Migration registered in DatabaseService. Otherwise
 * fallbackToDestructiveMigration there deletes all local data on upgrade.
 */
@Database(
    entities = [FileToUploadRoom::class, FilePathRoom::class,
        ChatDraftRoom::class, SpecialistDraftRoom::class,
        NotificationStatisticRoom::class, TicketsFilterRoom::class,
        LastDismissMessageTimeRoom::class],
    version = 8
)
/**
 * Declared at database level, so this converter serves every entity and DAO listed here.
 */
@TypeConverters(DateConverterEntity::class)
abstract class LocalDatabase : RoomDatabase() {
    /**
     * The DAO getters are abstract, and Room generates their implementations for the built
     * database.
     */
    abstract val fileToUploadDao: FileToUploadDao
    abstract val filePathDao: FilePathDao
    abstract val chatDraftDao: ChatDraftDao
    abstract val specialistDraftDao: SpecialistDraftDao
    abstract val notificationStatisticDao: NotificationStatisticDao
    abstract val ticketsFilterDao: TicketsFilterDao
    abstract val lastDismissMessageTimeDao: LastDismissMessageTimeDao

    companion object {

        /**
         * SQLite only allows adding a NOT NULL column that has a non-null default, so existing
         * upload rows get an empty comment.
         */
        val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Добавление свойства комментария в таблицу файлов для отправки.
                database.execSQL(
                    "ALTER TABLE files_to_upload" +
                            " ADD comment TEXT DEFAULT '' NOT NULL"
                )

                // Создание таблицы черновиков сообщений.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS chat_drafts (" +
                            "chatID TEXT PRIMARY KEY DEFAULT '' NOT NULL, " +
                            "quoteText TEXT, " +
                            "text TEXT NOT NULL DEFAULT ''" +
                            ")"
                )
            }
        }

        /**
         * The tickets_filter key defaults to one fixed string, so rows inserted without a key all
         * land on the same primary key.
         */
        val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Таблица фильтр списка заявок.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS tickets_filter (" +
                            "primaryKey TEXT PRIMARY KEY DEFAULT 'tickets_filter_key' NOT NULL, " +
                            "sortBy TEXT NOT NULL DEFAULT 'UPDATE', " +
                            "priorityFilter TEXT NOT NULL DEFAULT 'ANY', " +
                            "statuses TEXT NOT NULL DEFAULT '', " +
                            "dateFrom INTEGER, " +
                            "dateTo INTEGER, " +
                            "supportLineID TEXT, " +
                            "kindID TEXT, " +
                            "typeID TEXT, " +
                            "executorID TEXT, " +
                            "initiatorID text" +
                            ")"
                )

                // Таблица последних времён сброса непрочитанных сообщений для разных каналов.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS last_dismiss_message_times (" +
                        "chatID TEXT PRIMARY KEY DEFAULT '' NOT NULL, " +
                        "dateTime TEXT NOT NULL" +
                        ")"
                )
            }
        }

        /**
         * Same default rule as 1→2: rows already queued for upload get an empty fileName.
         */
        val MIGRATION_3_4: Migration = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Добавление свойства названия файла в таблицу файлов для отправки.
                database.execSQL(
                    "ALTER TABLE files_to_upload" +
                            " ADD fileName TEXT DEFAULT '' NOT NULL"
                )
            }
        }

        /**
         * quoteAuthorID is nullable, so no default is needed and existing drafts get NULL.
         */
        val MIGRATION_4_5: Migration = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Добавление свойства автора цитаты в таблицу черновиков чатов.
                database.execSQL(
                    "ALTER TABLE chat_drafts" +
                            " ADD quoteAuthorID TEXT"
                )

                // Создание таблицы черновиков ответа специалиста.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS specialist_drafts (" +
                            "id TEXT PRIMARY KEY DEFAULT '' NOT NULL, " +
                            "supportLineID TEXT NOT NULL DEFAULT '', " +
                            "question TEXT NOT NULL DEFAULT '', " +
                            "answer TEXT NOT NULL DEFAULT '', " +
                            "answerID TEXT NOT NULL DEFAULT ''" +
                            ")"
                )
            }
        }

        /**
         * Only creates a table and leaves existing data untouched.
         */
        val MIGRATION_5_6: Migration = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Создание таблицы с id уведомления, для которого получена статистика.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS notification_statistics (" +
                        "id TEXT PRIMARY KEY DEFAULT '' NOT NULL, " +
                        "notificationID TEXT NOT NULL DEFAULT ''" +
                        ")"
                )
            }
        }

        /**
         * Moves chat_file_path into the new file_path table by creating, copying and dropping,
         * with messageID becoming fileID. CREATE TABLE has no IF NOT EXISTS here, so the step
         * fails if file_path already exists.
         */
        val MIGRATION_6_7: Migration = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The three statements succeed or fail together: without setTransactionSuccessful,
                // endTransaction rolls them all back.
                database.beginTransaction()
                try {
                    // Создание новой таблицы путей к файлам.
                    database.execSQL(
                        "CREATE TABLE file_path (" +
                            "fileID TEXT PRIMARY KEY DEFAULT '' NOT NULL, " +
                            "fileUri TEXT NOT NULL DEFAULT ''" +
                            ")"
                    )

                    // Перенос данных в новую таблицу.
                    database.execSQL(
                        "INSERT INTO file_path (fileID, fileUri) " +
                            "SELECT messageID, fileUri " +
                            "FROM chat_file_path"
                    )

                    // Удаление старой таблицы.
                    database.execSQL(
                        "DROP TABLE chat_file_path"
                    )

                    // Reached only after the DROP succeeds, so a failure in any earlier step
                    // leaves chat_file_path in place.
                    database.setTransactionSuccessful()
                } finally {
                    // Runs on every path so the transaction is always closed. An exception still
                    // propagates and the upgrade fails.
                    database.endTransaction()
                }
            }
        }

        /**
         * Existing filters get subscription 'ANY', the same default string that 2→3 gave
         * priorityFilter.
         */
        val MIGRATION_7_8: Migration = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Добавление свойства подписки на заявки в таблицу фильтров заявок.
                database.execSQL(
                    "ALTER TABLE tickets_filter" +
                            " ADD subscription TEXT NOT NULL DEFAULT 'ANY'"
                )
            }
        }
    }
}
