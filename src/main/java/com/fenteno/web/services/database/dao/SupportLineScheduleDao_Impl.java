/*
 * Persists support line schedule rows in the support_line_schedules table for the abstract
 * SupportLineScheduleDao, through Room statement objects built once in the constructor and shared
 * by every call. Each write opens its own transaction on the RoomDatabase and marks it successful
 * only after the statement returns, so an exception rolls the write back. Single inserts skip rows
 * that would conflict, list writes replace them, updates match on the key column, and deletes run
 * either across the whole table or for one support line ID. The single-object insertOrUpdate and
 * rewriteAll run the parent class's own logic inside one transaction, so the writes it makes
 * commit or roll back together.
 */
package com.fenteno.web.services.database.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenteno.web.data.database.models.SupportLineScheduleRoom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SupportLineScheduleDao_Impl extends SupportLineScheduleDao {
  // Database every statement and transaction below runs against; the adapters and shared
  // statements are also created over it.
  private final RoomDatabase __db;

  // Backs insert; with OR IGNORE a row whose values break a uniqueness constraint is dropped
  // without an error instead of being written.
  private final EntityInsertionAdapter<SupportLineScheduleRoom> __insertionAdapterOfSupportLineScheduleRoom;

  // Backs the list insertOrUpdate; OR REPLACE makes SQLite delete any row the new values conflict
  // with and then insert them, so a conflicting schedule is overwritten as a whole.
  private final EntityInsertionAdapter<SupportLineScheduleRoom> __insertionAdapterOfSupportLineScheduleRoom_1;

  // Backs update; rows are matched on key only, so an entity whose key is in no row changes
  // nothing.
  private final EntityDeletionOrUpdateAdapter<SupportLineScheduleRoom> __updateAdapterOfSupportLineScheduleRoom;

  // Statements held for reuse: acquire hands out a compiled statement and release gives it back,
  // so every use must pair the two.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllForLine;

  public SupportLineScheduleDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSupportLineScheduleRoom = new EntityInsertionAdapter<SupportLineScheduleRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholder order must match the bind indexes 1 to 6 below; changing a column means
        // changing both places.
        return "INSERT OR IGNORE INTO `support_line_schedules` (`key`,`supportLineID`,`dayOfWeek`,`start`,`finish`,`isImported`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SupportLineScheduleRoom entity) {
        if (entity.getKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getKey());
        }
        if (entity.getSupportLineID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSupportLineID());
        }
        if (entity.getDayOfWeek() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDayOfWeek());
        }
        if (entity.getStart() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getStart());
        }
        if (entity.getFinish() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getFinish());
        }
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false, and
        // getForSupportLine turns it back into a boolean.
        final int _tmpIsImported = entity.isImported() ? 1 : 0;
        statement.bindLong(6, _tmpIsImported);
      }
    };
    this.__insertionAdapterOfSupportLineScheduleRoom_1 = new EntityInsertionAdapter<SupportLineScheduleRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `support_line_schedules` (`key`,`supportLineID`,`dayOfWeek`,`start`,`finish`,`isImported`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SupportLineScheduleRoom entity) {
        if (entity.getKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getKey());
        }
        if (entity.getSupportLineID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSupportLineID());
        }
        if (entity.getDayOfWeek() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDayOfWeek());
        }
        if (entity.getStart() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getStart());
        }
        if (entity.getFinish() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getFinish());
        }
        final int _tmpIsImported = entity.isImported() ? 1 : 0;
        statement.bindLong(6, _tmpIsImported);
      }
    };
    this.__updateAdapterOfSupportLineScheduleRoom = new EntityDeletionOrUpdateAdapter<SupportLineScheduleRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Seven placeholders: 1 to 6 set every column and 7 is the key in the WHERE clause, so an
        // entity with key k rewrites the row whose key is k; OR IGNORE skips the change instead of
        // failing when it would break a constraint.
        return "UPDATE OR IGNORE `support_line_schedules` SET `key` = ?,`supportLineID` = ?,`dayOfWeek` = ?,`start` = ?,`finish` = ?,`isImported` = ? WHERE `key` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SupportLineScheduleRoom entity) {
        if (entity.getKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getKey());
        }
        if (entity.getSupportLineID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSupportLineID());
        }
        if (entity.getDayOfWeek() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDayOfWeek());
        }
        if (entity.getStart() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getStart());
        }
        if (entity.getFinish() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getFinish());
        }
        final int _tmpIsImported = entity.isImported() ? 1 : 0;
        statement.bindLong(6, _tmpIsImported);
        // The key is bound a second time for the WHERE clause; a null key compares as unknown, so
        // no row is updated.
        if (entity.getKey() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getKey());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM support_line_schedules";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllForLine = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM support_line_schedules WHERE supportLineID = ?";
        return _query;
      }
    };
  }

  // Returns the new row's ID; when OR IGNORE drops the row the result is -1, which lets callers
  // tell a skipped insert from a written one.
  @Override
  public long insert(final SupportLineScheduleRoom obj) {
    // Room's check that this blocking call is not made while a suspending transaction is active.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfSupportLineScheduleRoom.insertAndReturnId(obj);
      // Marking success before endTransaction is what commits; an exception from the adapter skips
      // this line and the finally block then rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns one row ID per element in the collection's iteration order; all elements share one
  // transaction, so a failure on any of them undoes the whole batch.
  @Override
  public List<Long> insertOrUpdate(final Collection<? extends SupportLineScheduleRoom> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfSupportLineScheduleRoom_1.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final SupportLineScheduleRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count that handle returns is dropped, so callers cannot tell whether a
      // row matched.
      __updateAdapterOfSupportLineScheduleRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The parent's default runs inside this transaction; any of this DAO's own methods it calls
  // begin nested transactions that commit only when this outer one does.
  @Override
  public void insertOrUpdate(final SupportLineScheduleRoom obj) {
    __db.beginTransaction();
    try {
      SupportLineScheduleDao_Impl.super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the parent's rewriteAll as one transaction, so whatever writes it makes become visible
  // together or not at all, and readers never see the table half rewritten.
  @Override
  public void rewriteAll(final Collection<SupportLineScheduleRoom> list) {
    __db.beginTransaction();
    try {
      SupportLineScheduleDao_Impl.super.rewriteAll(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally after it
    // ends, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Binding a null ID produces = NULL, which SQL never counts as a match, so null returns an empty
  // list rather than rows with a null supportLineID.
  @Override
  public List<SupportLineScheduleRoom> getForSupportLine(final String supportLineID) {
    final String _sql = "SELECT * FROM support_line_schedules WHERE supportLineID = ?";
    // Pooled query object with one argument slot; it must not be touched after the release in
    // finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (supportLineID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, supportLineID);
    }
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once per query, so the mapping holds whatever their order in
      // the table; a missing column throws.
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfSupportLineID = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLineID");
      final int _cursorIndexOfDayOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "dayOfWeek");
      final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start");
      final int _cursorIndexOfFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "finish");
      final int _cursorIndexOfIsImported = CursorUtil.getColumnIndexOrThrow(_cursor, "isImported");
      // The row count presizes the list, and the loop adds exactly one new object per row.
      final List<SupportLineScheduleRoom> _result = new ArrayList<SupportLineScheduleRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SupportLineScheduleRoom _item;
        _item = new SupportLineScheduleRoom();
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        _item.setKey(_tmpKey);
        final String _tmpSupportLineID;
        if (_cursor.isNull(_cursorIndexOfSupportLineID)) {
          _tmpSupportLineID = null;
        } else {
          _tmpSupportLineID = _cursor.getString(_cursorIndexOfSupportLineID);
        }
        _item.setSupportLineID(_tmpSupportLineID);
        final String _tmpDayOfWeek;
        if (_cursor.isNull(_cursorIndexOfDayOfWeek)) {
          _tmpDayOfWeek = null;
        } else {
          _tmpDayOfWeek = _cursor.getString(_cursorIndexOfDayOfWeek);
        }
        _item.setDayOfWeek(_tmpDayOfWeek);
        final String _tmpStart;
        if (_cursor.isNull(_cursorIndexOfStart)) {
          _tmpStart = null;
        } else {
          _tmpStart = _cursor.getString(_cursorIndexOfStart);
        }
        _item.setStart(_tmpStart);
        final String _tmpFinish;
        if (_cursor.isNull(_cursorIndexOfFinish)) {
          _tmpFinish = null;
        } else {
          _tmpFinish = _cursor.getString(_cursorIndexOfFinish);
        }
        _item.setFinish(_tmpFinish);
        final boolean _tmpIsImported;
        final int _tmpIsImported_1;
        _tmpIsImported_1 = _cursor.getInt(_cursorIndexOfIsImported);
        // Any nonzero value reads as true, for example 2 gives true; only 0 gives false.
        _tmpIsImported = _tmpIsImported_1 != 0;
        _item.setImported(_tmpIsImported);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Deletes every schedule row for one support line; a null ID binds NULL and deletes nothing.
  @Override
  public void deleteAllForLine(final String supportLineID) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllForLine.acquire();
    int _argIndex = 1;
    if (supportLineID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, supportLineID);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllForLine.release(_stmt);
    }
  }

  // Empty because every column is a string or a boolean stored as an integer, so no type converter
  // is needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
