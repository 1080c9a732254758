/*
 * Implements a Room-backed SQLite database with seven tables: files_to_upload, file_path,
 * chat_drafts, tickets_filter, last_dismiss_message_times, specialist_drafts and
 * notification_statistics. createOpenHelper installs a RoomOpenHelper delegate that creates,
 * drops, opens and validates those tables against the shape this class expects.
 * createInvalidationTracker registers the same seven names so observers hear about writes. DAO
 * objects are built on first request, cached, and all share this database instance. clearAllTables
 * empties every table in one transaction and then compacts the file. A table that is added or
 * changed must be updated in the create, drop, validate, tracker and clear steps together, or
 * opening or observing it will fail.
 */
package com.fenteno.web.services.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.fenteno.web.services.database.dao.ChatDraftDao;
import com.fenteno.web.services.database.dao.ChatDraftDao_Impl;
import com.fenteno.web.services.database.dao.FilePathDao;
import com.fenteno.web.services.database.dao.FilePathDao_Impl;
import com.fenteno.web.services.database.dao.FileToUploadDao;
import com.fenteno.web.services.database.dao.FileToUploadDao_Impl;
import com.fenteno.web.services.database.dao.LastDismissMessageTimeDao;
import com.fenteno.web.services.database.dao.LastDismissMessageTimeDao_Impl;
import com.fenteno.web.services.database.dao.NotificationStatisticDao;
import com.fenteno.web.services.database.dao.NotificationStatisticDao_Impl;
import com.fenteno.web.services.database.dao.SpecialistDraftDao;
import com.fenteno.web.services.database.dao.SpecialistDraftDao_Impl;
import com.fenteno.web.services.database.dao.TicketsFilterDao;
import com.fenteno.web.services.database.dao.TicketsFilterDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database class that supplies the open helper, change tracker, converter requirements
 * and DAO accessors declared by the abstract LocalDatabase. The DAO fields are volatile so the
 * lazy getters can publish each instance across threads with double-checked locking.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalDatabase_Impl extends LocalDatabase {
  // Cached DAO, null until getFileToUploadDao first runs. It is volatile so a thread that reads it
  // as non-null outside the lock also sees a fully built object. The six fields below follow the
  // same rule, each with its own getter.
  private volatile FileToUploadDao _fileToUploadDao;

  private volatile FilePathDao _filePathDao;

  private volatile ChatDraftDao _chatDraftDao;

  private volatile TicketsFilterDao _ticketsFilterDao;

  private volatile LastDismissMessageTimeDao _lastDismissMessageTimeDao;

  private volatile SpecialistDraftDao _specialistDraftDao;

  private volatile NotificationStatisticDao _notificationStatisticDao;

  // Builds the platform open helper. The RoomOpenHelper callback runs the delegate below when the
  // file is created, upgraded or opened, and configuration.sqliteOpenHelperFactory turns the
  // resulting configuration into the concrete helper.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration configuration) {
    // The delegate's argument is the schema version, which RoomOpenHelper compares with the file's
    // stored version to decide whether to create, migrate or rebuild. The first of the two hash
    // strings closing this call must equal the identity hash that createAllTables writes into
    // room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `files_to_upload` (`messageID` TEXT NOT NULL, `fileUri` TEXT NOT NULL, `fileName` TEXT NOT NULL, `form` TEXT NOT NULL, `comment` TEXT NOT NULL, PRIMARY KEY(`messageID`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `file_path` (`fileID` TEXT NOT NULL, `fileUri` TEXT NOT NULL, PRIMARY KEY(`fileID`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `chat_drafts` (`chatID` TEXT NOT NULL, `quoteText` TEXT, `quoteAuthorID` TEXT, `text` TEXT NOT NULL, PRIMARY KEY(`chatID`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `tickets_filter` (`primaryKey` TEXT NOT NULL, `sortBy` TEXT NOT NULL, `priorityFilter` TEXT NOT NULL, `dateFrom` INTEGER, `dateTo` INTEGER, `supportLineID` TEXT, `kindID` TEXT, `typeID` TEXT, `executorID` TEXT, `initiatorID` TEXT, `subscription` TEXT NOT NULL, `statuses` TEXT NOT NULL, PRIMARY KEY(`primaryKey`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `last_dismiss_message_times` (`chatID` TEXT NOT NULL, `dateTime` TEXT NOT NULL, PRIMARY KEY(`chatID`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `specialist_drafts` (`id` TEXT NOT NULL, `supportLineID` TEXT NOT NULL, `question` TEXT NOT NULL, `answer` TEXT NOT NULL, `answerID` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `notification_statistics` (`id` TEXT NOT NULL, `notificationID` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table keeps one row holding the identity hash that RoomOpenHelper reads when
        // the database opens. INSERT OR REPLACE overwrites any earlier row with the same id, so
        // after creation the stored hash matches the one passed to RoomOpenHelper.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'aa1b17cd2f5c0d3c8e22c465fb91c2f4')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `files_to_upload`");
        db.execSQL("DROP TABLE IF EXISTS `file_path`");
        db.execSQL("DROP TABLE IF EXISTS `chat_drafts`");
        db.execSQL("DROP TABLE IF EXISTS `tickets_filter`");
        db.execSQL("DROP TABLE IF EXISTS `last_dismiss_message_times`");
        db.execSQL("DROP TABLE IF EXISTS `specialist_drafts`");
        db.execSQL("DROP TABLE IF EXISTS `notification_statistics`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Map capacity equals the column count. messageID is the only key column (position 1), so
        // no two files_to_upload rows can share a messageID, and all five columns are NOT NULL as
        // in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsFilesToUpload = new HashMap<String, TableInfo.Column>(5);
        _columnsFilesToUpload.put("messageID", new TableInfo.Column("messageID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilesToUpload.put("fileUri", new TableInfo.Column("fileUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilesToUpload.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilesToUpload.put("form", new TableInfo.Column("form", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilesToUpload.put("comment", new TableInfo.Column("comment", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFilesToUpload = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFilesToUpload = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFilesToUpload = new TableInfo("files_to_upload", _columnsFilesToUpload, _foreignKeysFilesToUpload, _indicesFilesToUpload);
        // TableInfo.read inspects the table as it actually exists in the opened file. The equality
        // check then compares its name, columns, foreign keys and indices with the expected
        // description built just above.
        final TableInfo _existingFilesToUpload = TableInfo.read(db, "files_to_upload");
        if (!_infoFilesToUpload.equals(_existingFilesToUpload)) {
          return new RoomOpenHelper.ValidationResult(false, "files_to_upload(com.fenteno.web.data.database.models.FileToUploadRoom).\n"
                  + " Expected:\n" + _infoFilesToUpload + "\n"
                  + " Found:\n" + _existingFilesToUpload);
        }
        final HashMap<String, TableInfo.Column> _columnsFilePath = new HashMap<String, TableInfo.Column>(2);
        _columnsFilePath.put("fileID", new TableInfo.Column("fileID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilePath.put("fileUri", new TableInfo.Column("fileUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFilePath = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFilePath = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFilePath = new TableInfo("file_path", _columnsFilePath, _foreignKeysFilePath, _indicesFilePath);
        final TableInfo _existingFilePath = TableInfo.read(db, "file_path");
        if (!_infoFilePath.equals(_existingFilePath)) {
          return new RoomOpenHelper.ValidationResult(false, "file_path(com.fenteno.web.data.database.models.FilePathRoom).\n"
                  + " Expected:\n" + _infoFilePath + "\n"
                  + " Found:\n" + _existingFilePath);
        }
        final HashMap<String, TableInfo.Column> _columnsChatDrafts = new HashMap<String, TableInfo.Column>(4);
        _columnsChatDrafts.put("chatID", new TableInfo.Column("chatID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // quoteText and quoteAuthorID are the only nullable chat_drafts columns, matching the two
        // columns declared without NOT NULL in createAllTables.
        _columnsChatDrafts.put("quoteText", new TableInfo.Column("quoteText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatDrafts.put("quoteAuthorID", new TableInfo.Column("quoteAuthorID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatDrafts.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatDrafts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatDrafts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatDrafts = new TableInfo("chat_drafts", _columnsChatDrafts, _foreignKeysChatDrafts, _indicesChatDrafts);
        final TableInfo _existingChatDrafts = TableInfo.read(db, "chat_drafts");
        if (!_infoChatDrafts.equals(_existingChatDrafts)) {
          return new RoomOpenHelper.ValidationResult(false, "chat_drafts(com.fenteno.web.data.database.models.ChatDraftRoom).\n"
                  + " Expected:\n" + _infoChatDrafts + "\n"
                  + " Found:\n" + _existingChatDrafts);
        }
        // tickets_filter has 12 columns. Five are NOT NULL: primaryKey, sortBy, priorityFilter,
        // subscription and statuses. The seven from dateFrom through initiatorID may be null.
        final HashMap<String, TableInfo.Column> _columnsTicketsFilter = new HashMap<String, TableInfo.Column>(12);
        _columnsTicketsFilter.put("primaryKey", new TableInfo.Column("primaryKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketsFilter.put("sortBy", new TableInfo.Column("sortBy", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketsFilter.put("priorityFilter", new TableInfo.Column("priorityFilter", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // dateFrom and dateTo are the only INTEGER columns across the seven tables. Both are
        // nullable, so the validated type and flag must stay INTEGER and false to match their
        // CREATE definition.
        _columnsTicketsFilter.put("dateFrom", new TableInfo.Column("dateFrom", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketsFilter.put("dateTo", new TableInfo.Column("dateTo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketsFilter.put("supportLineID", new TableInfo.Column("supportLineID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketsFilter.put("kindID", new TableInfo.Column("kindID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketsFilter.put("typeID", new TableInfo.Column("typeID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketsFilter.put("executorID", new TableInfo.Column("executorID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketsFilter.put("initiatorID", new TableInfo.Column("initiatorID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketsFilter.put("subscription", new TableInfo.Column("subscription", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketsFilter.put("statuses", new TableInfo.Column("statuses", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTicketsFilter = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTicketsFilter = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTicketsFilter = new TableInfo("tickets_filter", _columnsTicketsFilter, _foreignKeysTicketsFilter, _indicesTicketsFilter);
        final TableInfo _existingTicketsFilter = TableInfo.read(db, "tickets_filter");
        if (!_infoTicketsFilter.equals(_existingTicketsFilter)) {
          return new RoomOpenHelper.ValidationResult(false, "tickets_filter(com.fenteno.web.data.database.models.TicketsFilterRoom).\n"
                  + " Expected:\n" + _infoTicketsFilter + "\n"
                  + " Found:\n" + _existingTicketsFilter);
        }
        final HashMap<String, TableInfo.Column> _columnsLastDismissMessageTimes = new HashMap<String, TableInfo.Column>(2);
        _columnsLastDismissMessageTimes.put("chatID", new TableInfo.Column("chatID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLastDismissMessageTimes.put("dateTime", new TableInfo.Column("dateTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLastDismissMessageTimes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLastDismissMessageTimes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLastDismissMessageTimes = new TableInfo("last_dismiss_message_times", _columnsLastDismissMessageTimes, _foreignKeysLastDismissMessageTimes, _indicesLastDismissMessageTimes);
        final TableInfo _existingLastDismissMessageTimes = TableInfo.read(db, "last_dismiss_message_times");
        if (!_infoLastDismissMessageTimes.equals(_existingLastDismissMessageTimes)) {
          return new RoomOpenHelper.ValidationResult(false, "last_dismiss_message_times(com.fenteno.web.data.database.models.LastDismissMessageTimeRoom).\n"
                  + " Expected:\n" + _infoLastDismissMessageTimes + "\n"
                  + " Found:\n" + _existingLastDismissMessageTimes);
        }
        final HashMap<String, TableInfo.Column> _columnsSpecialistDrafts = new HashMap<String, TableInfo.Column>(5);
        _columnsSpecialistDrafts.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpecialistDrafts.put("supportLineID", new TableInfo.Column("supportLineID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpecialistDrafts.put("question", new TableInfo.Column("question", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpecialistDrafts.put("answer", new TableInfo.Column("answer", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpecialistDrafts.put("answerID", new TableInfo.Column("answerID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSpecialistDrafts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSpecialistDrafts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSpecialistDrafts = new TableInfo("specialist_drafts", _columnsSpecialistDrafts, _foreignKeysSpecialistDrafts, _indicesSpecialistDrafts);
        final TableInfo _existingSpecialistDrafts = TableInfo.read(db, "specialist_drafts");
        if (!_infoSpecialistDrafts.equals(_existingSpecialistDrafts)) {
          return new RoomOpenHelper.ValidationResult(false, "specialist_drafts(com.fenteno.web.data.database.models.SpecialistDraftRoom).\n"
                  + " Expected:\n" + _infoSpecialistDrafts + "\n"
                  + " Found:\n" + _existingSpecialistDrafts);
        }
        final HashMap<String, TableInfo.Column> _columnsNotificationStatistics = new HashMap<String, TableInfo.Column>(2);
        _columnsNotificationStatistics.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationStatistics.put("notificationID", new TableInfo.Column("notificationID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationStatistics = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationStatistics = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificationStatistics = new TableInfo("notification_statistics", _columnsNotificationStatistics, _foreignKeysNotificationStatistics, _indicesNotificationStatistics);
        final TableInfo _existingNotificationStatistics = TableInfo.read(db, "notification_statistics");
        if (!_infoNotificationStatistics.equals(_existingNotificationStatistics)) {
          return new RoomOpenHelper.ValidationResult(false, "notification_statistics(com.fenteno.web.data.database.models.NotificationStatisticRoom).\n"
                  + " Expected:\n" + _infoNotificationStatistics + "\n"
                  + " Found:\n" + _existingNotificationStatistics);
        }
        // Reached only after all seven comparisons matched. A false result from any earlier branch
        // instead makes RoomOpenHelper reject the open.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "aa1b17cd2f5c0d3c8e22c465fb91c2f4", "e7ec7a0e6d2312c66593886576b9514e");
    // Only the name and callback are set. Under SupportSQLiteOpenHelper, a null configuration.name
    // gives an in-memory database rather than a file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so whoever built the configuration picks the
    // underlying SQLite implementation, not this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "files_to_upload","file_path","chat_drafts","tickets_filter","last_dismiss_message_times","specialist_drafts","notification_statistics");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `files_to_upload`");
      _db.execSQL("DELETE FROM `file_path`");
      _db.execSQL("DELETE FROM `chat_drafts`");
      _db.execSQL("DELETE FROM `tickets_filter`");
      _db.execSQL("DELETE FROM `last_dismiss_message_times`");
      _db.execSQL("DELETE FROM `specialist_drafts`");
      _db.execSQL("DELETE FROM `notification_statistics`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The finally block runs on success and failure alike. A FULL checkpoint copies the
      // write-ahead log into the main file. The returned cursor is closed at once because only the
      // side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller already held an outer
      // transaction, inTransaction is still true after endTransaction, so VACUUM is skipped and
      // the freed pages stay in the file.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(FileToUploadDao.class, FileToUploadDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FilePathDao.class, FilePathDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ChatDraftDao.class, ChatDraftDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TicketsFilterDao.class, TicketsFilterDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LastDismissMessageTimeDao.class, LastDismissMessageTimeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SpecialistDraftDao.class, SpecialistDraftDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotificationStatisticDao.class, NotificationStatisticDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public FileToUploadDao getFileToUploadDao() {
    if (_fileToUploadDao != null) {
      return _fileToUploadDao;
    } else {
      synchronized(this) {
        if(_fileToUploadDao == null) {
          _fileToUploadDao = new FileToUploadDao_Impl(this);
        }
        return _fileToUploadDao;
      }
    }
  }

  @Override
  public FilePathDao getFilePathDao() {
    if (_filePathDao != null) {
      return _filePathDao;
    } else {
      synchronized(this) {
        if(_filePathDao == null) {
          _filePathDao = new FilePathDao_Impl(this);
        }
        return _filePathDao;
      }
    }
  }

  @Override
  public ChatDraftDao getChatDraftDao() {
    if (_chatDraftDao != null) {
      return _chatDraftDao;
    } else {
      synchronized(this) {
        if(_chatDraftDao == null) {
          _chatDraftDao = new ChatDraftDao_Impl(this);
        }
        return _chatDraftDao;
      }
    }
  }

  @Override
  public TicketsFilterDao getTicketsFilterDao() {
    if (_ticketsFilterDao != null) {
      return _ticketsFilterDao;
    } else {
      synchronized(this) {
        if(_ticketsFilterDao == null) {
          _ticketsFilterDao = new TicketsFilterDao_Impl(this);
        }
        return _ticketsFilterDao;
      }
    }
  }

  @Override
  public LastDismissMessageTimeDao getLastDismissMessageTimeDao() {
    if (_lastDismissMessageTimeDao != null) {
      return _lastDismissMessageTimeDao;
    } else {
      synchronized(this) {
        if(_lastDismissMessageTimeDao == null) {
          _lastDismissMessageTimeDao = new LastDismissMessageTimeDao_Impl(this);
        }
        return _lastDismissMessageTimeDao;
      }
    }
  }

  @Override
  public SpecialistDraftDao getSpecialistDraftDao() {
    if (_specialistDraftDao != null) {
      return _specialistDraftDao;
    } else {
      synchronized(this) {
        if(_specialistDraftDao == null) {
          _specialistDraftDao = new SpecialistDraftDao_Impl(this);
        }
        return _specialistDraftDao;
      }
    }
  }

  @Override
  public NotificationStatisticDao getNotificationStatisticDao() {
    if (_notificationStatisticDao != null) {
      return _notificationStatisticDao;
    } else {
      synchronized(this) {
        if(_notificationStatisticDao == null) {
          _notificationStatisticDao = new NotificationStatisticDao_Impl(this);
        }
        return _notificationStatisticDao;
      }
    }
  }
}
