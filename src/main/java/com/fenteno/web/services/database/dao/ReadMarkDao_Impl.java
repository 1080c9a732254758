/*
 * Stores and reads per-entity read marks in the read_marks table through Room. Five string columns
 * are bound by position in the order entityID, lastReadMessageID, lastReadMessageTime, chatType,
 * state. Writes use adapters or shared statements built once in the constructor. Each write runs
 * in its own transaction, which commits only after setTransactionSuccessful, so an exception rolls
 * it back. Reads acquire a pooled query, bind the entity id, copy cursor columns onto a new
 * ReadMarkRoom, and release both the cursor and the query in finally. The single-object
 * insertOrUpdate runs the parent class's logic inside a transaction.
 */
package com.fenteno.web.services.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenteno.web.data.database.models.ReadMarkRoom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ReadMarkDao_Impl extends ReadMarkDao {
  // Database that every adapter and statement below is bound to; it also opens and closes the
  // transactions used by each write.
  private final RoomDatabase __db;

  // Insert that leaves an existing conflicting row untouched; insert uses it, so a skipped row
  // comes back as -1 instead of a new row id.
  private final EntityInsertionAdapter<ReadMarkRoom> __insertionAdapterOfReadMarkRoom;

  // Insert that replaces a conflicting row instead of skipping it; only the collection form of
  // insertOrUpdate uses it.
  private final EntityInsertionAdapter<ReadMarkRoom> __insertionAdapterOfReadMarkRoom_1;

  // Update matched on entityID. The same id is bound both as a SET value and as the WHERE
  // argument, so the key of a row never changes through this adapter.
  private final EntityDeletionOrUpdateAdapter<ReadMarkRoom> __updateAdapterOfReadMarkRoom;

  // Shared statements are compiled once and reused across calls. Each use must acquire them and
  // then release them, or later calls cannot reuse them.
  private final SharedSQLiteStatement __preparedStmtOfUpdateState;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public ReadMarkDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReadMarkRoom = new EntityInsertionAdapter<ReadMarkRoom>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `read_marks` (`entityID`,`lastReadMessageID`,`lastReadMessageTime`,`chatType`,`state`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReadMarkRoom value) {
        // A nullable field is bound as SQL NULL instead of being passed to bindString. Placeholder
        // numbers start at 1 and follow the column order of the query above.
        if (value.getEntityID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEntityID());
        }
        // lastReadMessageID is read as a plain field while the other columns use getters; both are
        // bound the same way.
        if (value.lastReadMessageID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.lastReadMessageID);
        }
        if (value.getLastReadMessageTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLastReadMessageTime());
        }
        if (value.getChatType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getChatType());
        }
        if (value.getState() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getState());
        }
      }
    };
    this.__insertionAdapterOfReadMarkRoom_1 = new EntityInsertionAdapter<ReadMarkRoom>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `read_marks` (`entityID`,`lastReadMessageID`,`lastReadMessageTime`,`chatType`,`state`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReadMarkRoom value) {
        if (value.getEntityID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEntityID());
        }
        if (value.lastReadMessageID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.lastReadMessageID);
        }
        if (value.getLastReadMessageTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLastReadMessageTime());
        }
        if (value.getChatType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getChatType());
        }
        if (value.getState() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getState());
        }
      }
    };
    this.__updateAdapterOfReadMarkRoom = new EntityDeletionOrUpdateAdapter<ReadMarkRoom>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR IGNORE `read_marks` SET `entityID` = ?,`lastReadMessageID` = ?,`lastReadMessageTime` = ?,`chatType` = ?,`state` = ? WHERE `entityID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReadMarkRoom value) {
        if (value.getEntityID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEntityID());
        }
        if (value.lastReadMessageID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.lastReadMessageID);
        }
        if (value.getLastReadMessageTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLastReadMessageTime());
        }
        if (value.getChatType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getChatType());
        }
        if (value.getState() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getState());
        }
        // Placeholder 6 is the WHERE entityID. A null id binds NULL, and entityID = NULL is never
        // true in SQL, so no row is updated.
        if (value.getEntityID() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEntityID());
        }
      }
    };
    this.__preparedStmtOfUpdateState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only the state column changes; the other columns of the matched row keep their values.
        final String _query = "UPDATE read_marks SET state = ? WHERE entityID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM read_marks WHERE entityID = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final ReadMarkRoom obj) {
    // Room check that fails fast when this blocking call is made inside a coroutine-based
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when the OR IGNORE clause skips the row because of a
      // conflict.
      final long _result = __insertionAdapterOfReadMarkRoom.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrUpdate(final Collection<? extends ReadMarkRoom> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All objects are written with REPLACE in one transaction, so a failure part way rolls back
      // every row. The result holds one id per object, in the collection's iteration order.
      List<Long> _result = __insertionAdapterOfReadMarkRoom_1.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ReadMarkRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE once; when no row has that entityID, the call still succeeds and
      // nothing changes.
      __updateAdapterOfReadMarkRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final ReadMarkRoom obj) {
    // Whatever statements the parent issues commit together, or roll back together if it throws.
    __db.beginTransaction();
    try {
      super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateState(final String entityId, final String newState) {
    __db.assertNotSuspendingTransaction();
    // Parameters are bound before the transaction opens. The release in finally returns the
    // statement for reuse even if the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateState.acquire();
    int _argIndex = 1;
    // newState fills placeholder 1, the SET value, and entityId fills placeholder 2, the WHERE
    // value. This follows their order in the SQL, not the order of this method's parameters.
    if (newState == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newState);
    }
    _argIndex = 2;
    // A null entityId binds NULL, which matches no row, so the update changes nothing.
    if (entityId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, entityId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateState.release(_stmt);
    }
  }

  @Override
  public void delete(final String entityId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (entityId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, entityId);
    }
    __db.beginTransaction();
    try {
      // Removes every row with this entityID; removing zero rows is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public ReadMarkRoom get(final String entityId) {
    // LIMIT 1 keeps only the first matching row, so at most one mark is built.
    final String _sql = "SELECT * FROM read_marks WHERE entityID = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (entityId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, entityId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name, so a change in column order does no harm; a missing
      // column throws.
      final int _cursorIndexOfEntityID = CursorUtil.getColumnIndexOrThrow(_cursor, "entityID");
      final int _cursorIndexOfLastReadMessageID = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadMessageID");
      final int _cursorIndexOfLastReadMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadMessageTime");
      final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final ReadMarkRoom _result;
      // When no row matches, the method returns null, not an empty ReadMarkRoom.
      if (_cursor.moveToFirst()) {
        _result = new ReadMarkRoom();
        if (_cursor.isNull(_cursorIndexOfEntityID)) {
          _result.setEntityID(null);
        } else {
          _result.setEntityID(_cursor.getString(_cursorIndexOfEntityID));
        }
        if (_cursor.isNull(_cursorIndexOfLastReadMessageID)) {
          _result.lastReadMessageID = null;
        } else {
          _result.lastReadMessageID = _cursor.getString(_cursorIndexOfLastReadMessageID);
        }
        if (_cursor.isNull(_cursorIndexOfLastReadMessageTime)) {
          _result.setLastReadMessageTime(null);
        } else {
          _result.setLastReadMessageTime(_cursor.getString(_cursorIndexOfLastReadMessageTime));
        }
        if (_cursor.isNull(_cursorIndexOfChatType)) {
          _result.setChatType(null);
        } else {
          _result.setChatType(_cursor.getString(_cursorIndexOfChatType));
        }
        if (_cursor.isNull(_cursorIndexOfState)) {
          _result.setState(null);
        } else {
          _result.setState(_cursor.getString(_cursorIndexOfState));
        }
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
  public String getMessageID(final String entityId) {
    // Only one column is selected, so cursor index 0 is used directly without a name lookup.
    final String _sql = "SELECT lastReadMessageID FROM read_marks WHERE entityID = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (entityId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, entityId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        // Returns null both when no row exists and when the stored id is NULL, so a caller cannot
        // tell the two cases apart.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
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
  public String getLastReadTime(final String entityId) {
    // Has the same shape as getMessageID. The stored time is returned as text exactly as saved,
    // with no parsing.
    final String _sql = "SELECT lastReadMessageTime FROM read_marks WHERE entityID = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (entityId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, entityId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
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
  public List<ReadMarkRoom> getInProgress() {
    // The state is matched against a literal in the SQL, so no argument is bound and the acquire
    // count is 0.
    final String _sql = "SELECT * FROM read_marks WHERE state = 'IN_PROGRESS'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEntityID = CursorUtil.getColumnIndexOrThrow(_cursor, "entityID");
      final int _cursorIndexOfLastReadMessageID = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadMessageID");
      final int _cursorIndexOfLastReadMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadMessageTime");
      final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      // The list is sized to the row count. An empty result gives an empty list, never null.
      final List<ReadMarkRoom> _result = new ArrayList<ReadMarkRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ReadMarkRoom _item;
        _item = new ReadMarkRoom();
        if (_cursor.isNull(_cursorIndexOfEntityID)) {
          _item.setEntityID(null);
        } else {
          _item.setEntityID(_cursor.getString(_cursorIndexOfEntityID));
        }
        if (_cursor.isNull(_cursorIndexOfLastReadMessageID)) {
          _item.lastReadMessageID = null;
        } else {
          _item.lastReadMessageID = _cursor.getString(_cursorIndexOfLastReadMessageID);
        }
        if (_cursor.isNull(_cursorIndexOfLastReadMessageTime)) {
          _item.setLastReadMessageTime(null);
        } else {
          _item.setLastReadMessageTime(_cursor.getString(_cursorIndexOfLastReadMessageTime));
        }
        if (_cursor.isNull(_cursorIndexOfChatType)) {
          _item.setChatType(null);
        } else {
          _item.setChatType(_cursor.getString(_cursorIndexOfChatType));
        }
        if (_cursor.isNull(_cursorIndexOfState)) {
          _item.setState(null);
        } else {
          _item.setState(_cursor.getString(_cursorIndexOfState));
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every column is a String, so no type converter is needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
