/*
 * Stores and reads conversation records (call ID, record ID, record link) in the
 * conversation_records table of a Room database. The constructor builds three reusable statement
 * adapters: an insert that skips conflicts, an insert that replaces on conflict, and an update
 * keyed by callID. Each write method runs one of these inside its own transaction on the shared
 * database. The lookup binds a callID, maps the first matching cursor row to a
 * ConversationRecordRoom, and closes the cursor and releases the pooled query in a finally block.
 */
package com.fenteno.web.services.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenteno.web.data.database.models.ConversationRecordRoom;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class ConversationRecordDao_Impl extends ConversationRecordDao {
  private final RoomDatabase __db;

  /**
   * Used by insert: OR IGNORE leaves an existing row that conflicts untouched and drops the new
   * values.
   */
  private final EntityInsertionAdapter<ConversationRecordRoom> __insertIgnoreAdapterOfConversationRecordRoom;

  /**
   * Used by the collection insertOrUpdate: OR REPLACE deletes a conflicting row and writes the new
   * values in its place.
   */
  private final EntityInsertionAdapter<ConversationRecordRoom> __insertReplaceAdapterOfConversationRecordRoom;

  private final EntityDeletionOrUpdateAdapter<ConversationRecordRoom> __updateAdapterOfConversationRecordRoom;

  public ConversationRecordDao_Impl(@NonNull final RoomDatabase database) {
    this.__db = database;
    this.__insertIgnoreAdapterOfConversationRecordRoom = new EntityInsertionAdapter<ConversationRecordRoom>(database) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR IGNORE INTO `conversation_records` (`callID`,`recordID`,`recordLink`) VALUES (?,?,?)";
      }

      // Positions 1 to 3 follow the column order in createQuery, so changing that list means
      // renumbering these binds. A null field is bound as SQL NULL.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ConversationRecordRoom entity) {
        if (entity.getCallID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getCallID());
        }
        if (entity.getRecordID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getRecordID());
        }
        if (entity.getRecordLink() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getRecordLink());
        }
      }
    };
    this.__insertReplaceAdapterOfConversationRecordRoom = new EntityInsertionAdapter<ConversationRecordRoom>(database) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `conversation_records` (`callID`,`recordID`,`recordLink`) VALUES (?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ConversationRecordRoom entity) {
        if (entity.getCallID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getCallID());
        }
        if (entity.getRecordID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getRecordID());
        }
        if (entity.getRecordLink() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getRecordLink());
        }
      }
    };
    this.__updateAdapterOfConversationRecordRoom = new EntityDeletionOrUpdateAdapter<ConversationRecordRoom>(database) {
      @Override
      @NonNull
      public String createQuery() {
        // callID is bound twice, as the new value at position 1 and as the WHERE key at position
        // 4, so the row is found by its own current callID. OR IGNORE skips the row instead of
        // failing on a constraint clash.
        return "UPDATE OR IGNORE `conversation_records` SET `callID` = ?,`recordID` = ?,`recordLink` = ? WHERE `callID` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ConversationRecordRoom entity) {
        if (entity.getCallID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getCallID());
        }
        if (entity.getRecordID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getRecordID());
        }
        if (entity.getRecordLink() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getRecordLink());
        }
        // When callID is null the clause becomes callID = NULL, which matches no row in SQL, so
        // nothing is updated.
        if (entity.getCallID() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getCallID());
        }
      }
    };
  }

  /**
   * Returns the new row id, or -1 when the ignore clause skipped a conflicting row.
   * setTransactionSuccessful is reached only if the insert does not throw, so endTransaction
   * commits on success and rolls back otherwise.
   */
  @Override
  public long insert(final ConversationRecordRoom record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertIgnoreAdapterOfConversationRecordRoom.insertAndReturnId(record);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes all records in one transaction, so one failure rolls back the whole batch. The result
   * holds one row id per record in iteration order and is empty for an empty collection.
   */
  @Override
  public List<Long> insertOrUpdate(final Collection<? extends ConversationRecordRoom> records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertReplaceAdapterOfConversationRecordRoom.insertAndReturnIdsList(records);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handle returns the affected-row count, but it is discarded here, so a record with no matching
   * callID passes silently.
   */
  @Override
  public void update(final ConversationRecordRoom record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfConversationRecordRoom.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the superclass's logic in one transaction so any statements it issues commit or roll
   * back together.
   */
  @Override
  public void insertOrUpdate(final ConversationRecordRoom record) {
    __db.beginTransaction();
    try {
      super.insertOrUpdate(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the record whose callID matches, or null when no row does. A null id also yields null,
   * because callID = NULL matches nothing. With no LIMIT, only the first row of a multi-row result
   * is mapped.
   */
  @Override
  public ConversationRecordRoom get(final String id) {
    final String _sql = "SELECT * FROM conversation_records WHERE callID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCallID = CursorUtil.getColumnIndexOrThrow(_cursor, "callID");
      final int _cursorIndexOfRecordID = CursorUtil.getColumnIndexOrThrow(_cursor, "recordID");
      final int _cursorIndexOfRecordLink = CursorUtil.getColumnIndexOrThrow(_cursor, "recordLink");
      final ConversationRecordRoom _result;
      if (_cursor.moveToFirst()) {
        _result = new ConversationRecordRoom();
        if (_cursor.isNull(_cursorIndexOfCallID)) {
          _result.setCallID(null);
        } else {
          _result.setCallID(_cursor.getString(_cursorIndexOfCallID));
        }
        if (_cursor.isNull(_cursorIndexOfRecordID)) {
          _result.setRecordID(null);
        } else {
          _result.setRecordID(_cursor.getString(_cursorIndexOfRecordID));
        }
        if (_cursor.isNull(_cursorIndexOfRecordLink)) {
          _result.setRecordLink(null);
        } else {
          _result.setRecordLink(_cursor.getString(_cursorIndexOfRecordLink));
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both steps run even if mapping throws, which returns the pooled RoomSQLiteQuery for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty because every column is bound and read as a plain string.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
