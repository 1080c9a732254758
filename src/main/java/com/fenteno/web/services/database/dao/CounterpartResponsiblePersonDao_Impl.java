/*
 * Stores and reads rows of the counterpart_responsible_persons table, which ties a
 * responsiblePersonKey to an agentID, a counterpartID and a responsibilityPost, all kept as
 * nullable text. Each write runs in its own transaction on the shared RoomDatabase. The
 * transaction ends in a finally block, so if an exception is thrown before
 * setTransactionSuccessful it is rolled back. Reads bind their argument into a pooled
 * RoomSQLiteQuery and copy cursor columns into CounterpartResponsiblePersonRoom objects or
 * strings. They close the cursor and release the query whatever happens. The statement adapters
 * and the shared delete statement are built once in the constructor and reused by every call.
 */
package com.fenteno.web.services.database.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenteno.web.data.database.models.CounterpartResponsiblePersonRoom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CounterpartResponsiblePersonDao_Impl extends CounterpartResponsiblePersonDao {
  // Database that every adapter, statement and transaction in this class runs against.
  private final RoomDatabase __db;

  // Used by insert: a row whose key collides with an existing one is skipped rather than
  // overwriting it.
  private final EntityInsertionAdapter<CounterpartResponsiblePersonRoom> __insertionAdapterOfCounterpartResponsiblePersonRoom;

  // Used by the list form of insertOrUpdate: a colliding row is deleted and the new values are
  // written in its place.
  private final EntityInsertionAdapter<CounterpartResponsiblePersonRoom> __insertionAdapterOfCounterpartResponsiblePersonRoom_1;

  // Used by update; it matches the existing row by responsiblePersonKey.
  private final EntityDeletionOrUpdateAdapter<CounterpartResponsiblePersonRoom> __updateAdapterOfCounterpartResponsiblePersonRoom;

  // One compiled DELETE statement reused across calls to removeForCounterpart; each call must
  // acquire it and release it afterwards.
  private final SharedSQLiteStatement __preparedStmtOfRemoveForCounterpart;

  public CounterpartResponsiblePersonDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCounterpartResponsiblePersonRoom = new EntityInsertionAdapter<CounterpartResponsiblePersonRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR IGNORE INTO `counterpart_responsible_persons` (`responsiblePersonKey`,`agentID`,`counterpartID`,`responsibilityPost`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CounterpartResponsiblePersonRoom entity) {
        // Each nullable getter is bound as SQL NULL instead of a string, so a null field is stored
        // as NULL, not as the text "null".
        if (entity.getResponsiblePersonKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getResponsiblePersonKey());
        }
        if (entity.getAgentID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getAgentID());
        }
        if (entity.getCounterpartID() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getCounterpartID());
        }
        if (entity.getResponsibilityPost() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getResponsibilityPost());
        }
      }
    };
    this.__insertionAdapterOfCounterpartResponsiblePersonRoom_1 = new EntityInsertionAdapter<CounterpartResponsiblePersonRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `counterpart_responsible_persons` (`responsiblePersonKey`,`agentID`,`counterpartID`,`responsibilityPost`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CounterpartResponsiblePersonRoom entity) {
        if (entity.getResponsiblePersonKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getResponsiblePersonKey());
        }
        if (entity.getAgentID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getAgentID());
        }
        if (entity.getCounterpartID() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getCounterpartID());
        }
        if (entity.getResponsibilityPost() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getResponsibilityPost());
        }
      }
    };
    this.__updateAdapterOfCounterpartResponsiblePersonRoom = new EntityDeletionOrUpdateAdapter<CounterpartResponsiblePersonRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The key is bound both as the new value and in the WHERE clause, so this statement can
        // never change a row's key. A row whose update would break a constraint is skipped
        // silently, because of OR IGNORE.
        return "UPDATE OR IGNORE `counterpart_responsible_persons` SET `responsiblePersonKey` = ?,`agentID` = ?,`counterpartID` = ?,`responsibilityPost` = ? WHERE `responsiblePersonKey` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CounterpartResponsiblePersonRoom entity) {
        if (entity.getResponsiblePersonKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getResponsiblePersonKey());
        }
        if (entity.getAgentID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getAgentID());
        }
        if (entity.getCounterpartID() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getCounterpartID());
        }
        if (entity.getResponsibilityPost() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getResponsibilityPost());
        }
        // Fifth placeholder is the WHERE match. With a null key it compares against NULL, which
        // matches no row, so nothing is updated.
        if (entity.getResponsiblePersonKey() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getResponsiblePersonKey());
        }
      }
    };
    this.__preparedStmtOfRemoveForCounterpart = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every row for one counterpart, not just one.
        final String _query = "DELETE FROM counterpart_responsible_persons WHERE counterpartID = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final CounterpartResponsiblePersonRoom obj) {
    // Fails fast if called on a thread that is inside a suspending transaction, where this
    // blocking call could deadlock.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned row id is -1 when the row was ignored because its key already existed.
      final long _result = __insertionAdapterOfCounterpartResponsiblePersonRoom.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrUpdate(final Collection<? extends CounterpartResponsiblePersonRoom> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row id per element, in the collection's iteration order. Replacing a row gives
      // it a new row id.
      final List<Long> _result = __insertionAdapterOfCounterpartResponsiblePersonRoom_1.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CounterpartResponsiblePersonRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of affected rows is discarded, so a caller cannot tell whether any row matched.
      __updateAdapterOfCounterpartResponsiblePersonRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final CounterpartResponsiblePersonRoom obj) {
    __db.beginTransaction();
    try {
      // Runs the base class's own insertOrUpdate inside one transaction, so all of its steps
      // commit or roll back together.
      CounterpartResponsiblePersonDao_Impl.super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  @Nullable
  public CounterpartResponsiblePersonRoom getByKey(final String key) {
    final String _sql = "SELECT * FROM counterpart_responsible_persons WHERE responsiblePersonKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key compares with = NULL, which is never true in SQL, so the lookup then finds
    // nothing and returns null.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Throws if the table lacks a named column, so a schema mismatch surfaces here rather than
      // as wrong data.
      final int _cursorIndexOfResponsiblePersonKey = CursorUtil.getColumnIndexOrThrow(_cursor, "responsiblePersonKey");
      final int _cursorIndexOfAgentID = CursorUtil.getColumnIndexOrThrow(_cursor, "agentID");
      final int _cursorIndexOfCounterpartID = CursorUtil.getColumnIndexOrThrow(_cursor, "counterpartID");
      final int _cursorIndexOfResponsibilityPost = CursorUtil.getColumnIndexOrThrow(_cursor, "responsibilityPost");
      final CounterpartResponsiblePersonRoom _result;
      // Only the first row is read. A key matching no row gives null.
      if (_cursor.moveToFirst()) {
        _result = new CounterpartResponsiblePersonRoom();
        final String _tmpResponsiblePersonKey;
        if (_cursor.isNull(_cursorIndexOfResponsiblePersonKey)) {
          _tmpResponsiblePersonKey = null;
        } else {
          _tmpResponsiblePersonKey = _cursor.getString(_cursorIndexOfResponsiblePersonKey);
        }
        _result.setResponsiblePersonKey(_tmpResponsiblePersonKey);
        final String _tmpAgentID;
        if (_cursor.isNull(_cursorIndexOfAgentID)) {
          _tmpAgentID = null;
        } else {
          _tmpAgentID = _cursor.getString(_cursorIndexOfAgentID);
        }
        _result.setAgentID(_tmpAgentID);
        final String _tmpCounterpartID;
        if (_cursor.isNull(_cursorIndexOfCounterpartID)) {
          _tmpCounterpartID = null;
        } else {
          _tmpCounterpartID = _cursor.getString(_cursorIndexOfCounterpartID);
        }
        _result.setCounterpartID(_tmpCounterpartID);
        final String _tmpResponsibilityPost;
        if (_cursor.isNull(_cursorIndexOfResponsibilityPost)) {
          _tmpResponsibilityPost = null;
        } else {
          _tmpResponsibilityPost = _cursor.getString(_cursorIndexOfResponsibilityPost);
        }
        _result.setResponsibilityPost(_tmpResponsibilityPost);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query returned even when mapping throws. Using
      // _statement after release is not allowed.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getIdsForCounterpart(final String counterpartID) {
    // Despite the method name, these are the agentID values of every row for the counterpart, one
    // list entry per row, duplicates kept.
    final String _sql = "SELECT agentID FROM counterpart_responsible_persons WHERE counterpartID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (counterpartID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, counterpartID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The cursor count is only a starting capacity. A counterpart with no rows, or a null
      // counterpartID, gives an empty list rather than null.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // Column 0 is agentID, the only selected column; a NULL agentID is added to the list as
        // null.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void removeForCounterpart(final String counterpartID) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction opens. The release in the finally
    // below is what makes it available to the next caller.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveForCounterpart.acquire();
    int _argIndex = 1;
    if (counterpartID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, counterpartID);
    }
    __db.beginTransaction();
    try {
      // The number of deleted rows is ignored. Zero matches is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveForCounterpart.release(_stmt);
    }
  }

  // No type converters are needed, since every column maps directly to a String.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
