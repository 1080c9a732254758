/*
 * Stores chatID and dateTime string pairs in the last_dismiss_message_times table and reads them
 * back, for the abstract LastDismissMessageTimeDao it extends. The constructor builds three
 * adapters once: an insert that keeps a stored row on a clash, a batch insert that replaces it,
 * and an update that finds the row by chatID. Each write runs in its own transaction that commits
 * only when no exception is thrown. get looks up one entry by chatID and returns it, or null when
 * nothing matches.
 */
package com.fenteno.web.services.database.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenteno.web.data.database.models.LastDismissMessageTimeRoom;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LastDismissMessageTimeDao_Impl extends LastDismissMessageTimeDao {
  private final RoomDatabase __db;

  // Used by insert: a new row that clashes with a stored one is dropped.
  private final EntityInsertionAdapter<LastDismissMessageTimeRoom> __insertionAdapterOfLastDismissMessageTimeRoom;

  // Used by the list form of insertOrUpdate: a clashing stored row is deleted and replaced.
  private final EntityInsertionAdapter<LastDismissMessageTimeRoom> __insertionAdapterOfLastDismissMessageTimeRoom_1;

  // Used by update; the row is found by chatID.
  private final EntityDeletionOrUpdateAdapter<LastDismissMessageTimeRoom> __updateAdapterOfLastDismissMessageTimeRoom;

  public LastDismissMessageTimeDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLastDismissMessageTimeRoom = new EntityInsertionAdapter<LastDismissMessageTimeRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholder 1 is chatID and 2 is dateTime, matching the order bind uses.
        return "INSERT OR IGNORE INTO `last_dismiss_message_times` (`chatID`,`dateTime`) VALUES (?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LastDismissMessageTimeRoom entity) {
        if (entity.getChatID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getChatID());
        }
        // dateTime is stored as a plain string; nothing here parses it or checks its format.
        if (entity.getDateTime() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getDateTime());
        }
      }
    };
    this.__insertionAdapterOfLastDismissMessageTimeRoom_1 = new EntityInsertionAdapter<LastDismissMessageTimeRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `last_dismiss_message_times` (`chatID`,`dateTime`) VALUES (?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LastDismissMessageTimeRoom entity) {
        if (entity.getChatID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getChatID());
        }
        if (entity.getDateTime() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getDateTime());
        }
      }
    };
    this.__updateAdapterOfLastDismissMessageTimeRoom = new EntityDeletionOrUpdateAdapter<LastDismissMessageTimeRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholder 3 finds the row by chatID and placeholder 1 writes back that same chatID, so
        // only dateTime actually changes.
        return "UPDATE OR IGNORE `last_dismiss_message_times` SET `chatID` = ?,`dateTime` = ? WHERE `chatID` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LastDismissMessageTimeRoom entity) {
        if (entity.getChatID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getChatID());
        }
        if (entity.getDateTime() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getDateTime());
        }
        if (entity.getChatID() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getChatID());
        }
      }
    };
  }

  @Override
  public long insert(final LastDismissMessageTimeRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when OR IGNORE skips a clashing row.
      final long _result = __insertionAdapterOfLastDismissMessageTimeRoom.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrUpdate(final Collection<? extends LastDismissMessageTimeRoom> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One id per element in iteration order; the batch commits as a whole or not at all.
      final List<Long> _result = __insertionAdapterOfLastDismissMessageTimeRoom_1.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final LastDismissMessageTimeRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A chatID with no stored row updates nothing and raises no error.
      __updateAdapterOfLastDismissMessageTimeRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final LastDismissMessageTimeRoom obj) {
    __db.beginTransaction();
    try {
      // Runs the base class's single-item logic inside one transaction so its steps commit
      // together.
      LastDismissMessageTimeDao_Impl.super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  @Nullable
  public LastDismissMessageTimeRoom get(final String id) {
    final String _sql = "SELECT * FROM last_dismiss_message_times WHERE chatID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds SQL NULL, and chatID = NULL is never true in SQL, so get(null) returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name; a missing column throws IllegalArgumentException.
      final int _cursorIndexOfChatID = CursorUtil.getColumnIndexOrThrow(_cursor, "chatID");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final LastDismissMessageTimeRoom _result;
      // Only the first row is read, so any further matches are ignored; with no row the result is
      // null.
      if (_cursor.moveToFirst()) {
        _result = new LastDismissMessageTimeRoom();
        final String _tmpChatID;
        if (_cursor.isNull(_cursorIndexOfChatID)) {
          _tmpChatID = null;
        } else {
          _tmpChatID = _cursor.getString(_cursorIndexOfChatID);
        }
        _result.setChatID(_tmpChatID);
        final String _tmpDateTime;
        if (_cursor.isNull(_cursorIndexOfDateTime)) {
          _tmpDateTime = null;
        } else {
          _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
        }
        _result.setDateTime(_tmpDateTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Both columns are strings, so no type converters are needed.
    return Collections.emptyList();
  }
}
