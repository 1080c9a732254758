/*
 * Maps rows of the counterpart_parameters table to CounterpartParameterRoom objects; each row
 * belongs to one counterpart through its counterpartID column. The constructor prepares an insert
 * that ignores conflicts, an insert that replaces on conflict, an update matched on key, and a
 * reusable DELETE by counterpartID. Each write method runs in a transaction that commits only if
 * its work finishes without throwing. rewriteForCounterpart wraps the base class logic in one such
 * transaction. getForCounterpart reads every row for one counterpart into a list.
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

import com.fenteno.web.data.database.models.CounterpartParameterRoom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation", "ALL"})
public final class CounterpartParametersDao_Impl extends CounterpartParametersDao {
  // Database shared by all adapters, the reusable delete statement and the queries.
  private final RoomDatabase __db;

  // Insert that ignores conflicts; used by insert.
  private final EntityInsertionAdapter<CounterpartParameterRoom> __insertionAdapterOfCounterpartParameterRoom;

  // Insert that replaces on conflict; used by the collection form of insertOrUpdate.
  private final EntityInsertionAdapter<CounterpartParameterRoom> __insertionAdapterOfCounterpartParameterRoom_1;

  // Update matched on key; used by update.
  private final EntityDeletionOrUpdateAdapter<CounterpartParameterRoom> __updateAdapterOfCounterpartParameterRoom;

  // Compiled DELETE reused across calls. Each acquire must be paired with a release, as
  // deleteForCounterpart does.
  private final SharedSQLiteStatement __preparedStmtOfDeleteForCounterpart;

  public CounterpartParametersDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCounterpartParameterRoom = new EntityInsertionAdapter<CounterpartParameterRoom>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `counterpart_parameters` (`key`,`parameterID`,`counterpartID`,`name`,`value`,`color`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CounterpartParameterRoom value) {
        // Column order is 1 key, 2 parameterID, 3 counterpartID, 4 name, 5 value, 6 color. key is
        // read through its getter, and the next four come straight from public fields.
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        if (value.parameterID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.parameterID);
        }
        if (value.counterpartID == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.counterpartID);
        }
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
        if (value.value == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.value);
        }
        // color is a primitive int, so it is always bound and never NULL; a color of 0 is stored
        // as 0.
        stmt.bindLong(6, value.getColor());
      }
    };
    this.__insertionAdapterOfCounterpartParameterRoom_1 = new EntityInsertionAdapter<CounterpartParameterRoom>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes any row that collides on a unique or primary key constraint and
        // inserts this one, so sending a parameter again with the same key overwrites it.
        return "INSERT OR REPLACE INTO `counterpart_parameters` (`key`,`parameterID`,`counterpartID`,`name`,`value`,`color`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CounterpartParameterRoom value) {
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        if (value.parameterID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.parameterID);
        }
        if (value.counterpartID == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.counterpartID);
        }
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
        if (value.value == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.value);
        }
        stmt.bindLong(6, value.getColor());
      }
    };
    this.__updateAdapterOfCounterpartParameterRoom = new EntityDeletionOrUpdateAdapter<CounterpartParameterRoom>(__db) {
      @Override
      public String createQuery() {
        // key is both a column to set and, as placeholder 7, the test that finds the row. A key
        // that no row has updates nothing.
        return "UPDATE OR IGNORE `counterpart_parameters` SET `key` = ?,`parameterID` = ?,`counterpartID` = ?,`name` = ?,`value` = ?,`color` = ? WHERE `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CounterpartParameterRoom value) {
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        if (value.parameterID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.parameterID);
        }
        if (value.counterpartID == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.counterpartID);
        }
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
        if (value.value == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.value);
        }
        stmt.bindLong(6, value.getColor());
        // With a null key the WHERE test key = NULL never holds, so the update touches no row.
        if (value.getKey() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getKey());
        }
      }
    };
    this.__preparedStmtOfDeleteForCounterpart = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM counterpart_parameters WHERE counterpartID = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final CounterpartParameterRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns -1 instead of a rowid when the insert is ignored on conflict.
      long _result = __insertionAdapterOfCounterpartParameterRoom.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrUpdate(final Collection<? extends CounterpartParameterRoom> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rowids come back in the collection's iteration order. If any insert throws, none of them
      // are committed.
      final List<Long> _result = __insertionAdapterOfCounterpartParameterRoom_1.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CounterpartParameterRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The number of updated rows is not returned to the caller.
      __updateAdapterOfCounterpartParameterRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void rewriteForCounterpart(final String counterpartID,
      final Collection<CounterpartParameterRoom> list) {
    // Everything the base implementation does runs in this one transaction, so if it throws
    // midway, its writes roll back. No assertNotSuspendingTransaction call comes before it.
    __db.beginTransaction();
    try {
      super.rewriteForCounterpart(counterpartID, list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteForCounterpart(final String counterpartID) {
    __db.assertNotSuspendingTransaction();
    // Gets the shared compiled statement, or a fresh one if it is already in use, and binds the ID
    // before the transaction opens.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteForCounterpart.acquire();
    int _argIndex = 1;
    // A null ID binds NULL, and counterpartID = NULL matches no row, so nothing is deleted.
    if (counterpartID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, counterpartID);
    }
    __db.beginTransaction();
    try {
      // The count of deleted rows returned here is dropped.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, even when the delete throws, so the next call can
      // reuse the statement.
      __preparedStmtOfDeleteForCounterpart.release(_stmt);
    }
  }

  @Override
  public List<CounterpartParameterRoom> getForCounterpart(final String counterpartID) {
    // There is no ORDER BY, so the list follows whatever order SQLite returns rows in, and callers
    // should not rely on it.
    final String _sql = "SELECT * FROM counterpart_parameters WHERE counterpartID = ?";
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
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfParameterID = CursorUtil.getColumnIndexOrThrow(_cursor, "parameterID");
      final int _cursorIndexOfCounterpartID = CursorUtil.getColumnIndexOrThrow(_cursor, "counterpartID");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      // The list is sized from the row count. When no row matches, the result is an empty list,
      // never null.
      final List<CounterpartParameterRoom> _result = new ArrayList<CounterpartParameterRoom>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CounterpartParameterRoom _item;
        _item = new CounterpartParameterRoom();
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        _item.setKey(_tmpKey);
        // These four fields are public and assigned directly, while key and color go through
        // setters. A NULL column becomes null.
        if (_cursor.isNull(_cursorIndexOfParameterID)) {
          _item.parameterID = null;
        } else {
          _item.parameterID = _cursor.getString(_cursorIndexOfParameterID);
        }
        if (_cursor.isNull(_cursorIndexOfCounterpartID)) {
          _item.counterpartID = null;
        } else {
          _item.counterpartID = _cursor.getString(_cursorIndexOfCounterpartID);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _item.value = null;
        } else {
          _item.value = _cursor.getString(_cursorIndexOfValue);
        }
        final int _tmpColor;
        // No null check is made here because color is a primitive int.
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        _item.setColor(_tmpColor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping throws, closing the cursor and handing the query back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list, since every column maps to String or int without a type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
