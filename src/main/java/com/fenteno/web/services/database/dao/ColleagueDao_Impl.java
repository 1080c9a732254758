/*
 * Keeps the colleagues table, one row per agentID with an unread message counter, and maps its
 * rows to ColleagueRoom objects. The constructor prepares an OR IGNORE insert adapter, an OR
 * REPLACE insert adapter, an update adapter and four shared statements. Write methods run these,
 * or the parent DAO's insertOrUpdate and rewriteAll, inside a transaction that is marked
 * successful only after the work returns, so a throw rolls it back. Queries acquire a pooled
 * RoomSQLiteQuery, map the cursor, and close and release both in finally. exists and
 * getUnreadColleaguesCount read a single value from the first row instead of building objects, and
 * a null id, bound as NULL, matches no row.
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

import com.fenteno.web.data.database.models.ColleagueRoom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ColleagueDao_Impl extends ColleagueDao {
  private final RoomDatabase __db;

  // Used by insert. A colleague that conflicts with a stored row is skipped, and the stored
  // counter is kept.
  private final EntityInsertionAdapter<ColleagueRoom> __insertionAdapterOfColleagueRoom;

  // Used by the list form of insertOrUpdate. A conflicting stored row is replaced, so its counter
  // takes the value carried by the new object.
  private final EntityInsertionAdapter<ColleagueRoom> __insertionAdapterOfColleagueRoom_1;

  private final EntityDeletionOrUpdateAdapter<ColleagueRoom> __updateAdapterOfColleagueRoom;

  // These four statements are each compiled once and reused while not in use. Every method that
  // acquires one releases it in finally.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByID;

  private final SharedSQLiteStatement __preparedStmtOfIncrementUnreadCounter;

  private final SharedSQLiteStatement __preparedStmtOfResetUnreadCounter;

  public ColleagueDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfColleagueRoom = new EntityInsertionAdapter<ColleagueRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR IGNORE INTO `colleagues` (`agentID`,`unreadCounter`) VALUES (?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ColleagueRoom entity) {
        if (entity.getAgentID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getAgentID());
        }
        // The counter is bound as a long but read back with getInt, so only values that fit in an
        // int come back unchanged.
        statement.bindLong(2, entity.getUnreadCounter());
      }
    };
    this.__insertionAdapterOfColleagueRoom_1 = new EntityInsertionAdapter<ColleagueRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `colleagues` (`agentID`,`unreadCounter`) VALUES (?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ColleagueRoom entity) {
        if (entity.getAgentID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getAgentID());
        }
        statement.bindLong(2, entity.getUnreadCounter());
      }
    };
    this.__updateAdapterOfColleagueRoom = new EntityDeletionOrUpdateAdapter<ColleagueRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR IGNORE `colleagues` SET `agentID` = ?,`unreadCounter` = ? WHERE `agentID` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ColleagueRoom entity) {
        if (entity.getAgentID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getAgentID());
        }
        statement.bindLong(2, entity.getUnreadCounter());
        // The third parameter repeats agentID as the WHERE key, so only unreadCounter can change.
        // A null agentID matches no row, so nothing is updated.
        if (entity.getAgentID() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getAgentID());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM colleagues";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByID = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM colleagues WHERE agentID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfIncrementUnreadCounter = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE colleagues SET unreadCounter = unreadCounter + 1 WHERE agentID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetUnreadCounter = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE colleagues SET unreadCounter = 0 WHERE agentID = ?";
        return _query;
      }
    };
  }

  // Returns the new row id, or -1 when OR IGNORE skipped a conflicting colleague.
  @Override
  public long insert(final ColleagueRoom obj) {
    // This is Room's check that the blocking call is not made from inside a suspending
    // transaction; it throws if it is.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfColleagueRoom.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns one id per element, in iteration order. All rows are written in one transaction, so a
  // failure partway through stores none of them.
  @Override
  public List<Long> insertOrUpdate(final Collection<? extends ColleagueRoom> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfColleagueRoom_1.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // The affected-row count from handle is discarded, so updating an agentID that is not stored
  // does nothing and reports nothing.
  @Override
  public void update(final ColleagueRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfColleagueRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the parent DAO's insertOrUpdate inside one transaction, so its statements commit together
  // or not at all.
  @Override
  public void insertOrUpdate(final ColleagueRoom obj) {
    __db.beginTransaction();
    try {
      ColleagueDao_Impl.super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the parent DAO's rewriteAll in one transaction, so all the writes it makes commit
  // together, and a throw undoes every one of them.
  @Override
  public void rewriteAll(final Collection<ColleagueRoom> list) {
    __db.beginTransaction();
    try {
      ColleagueDao_Impl.super.rewriteAll(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns every row as a new object, in the order SQLite yields because there is no ORDER BY. An
  // empty table gives an empty list.
  @Override
  public List<ColleagueRoom> getAll() {
    final String _sql = "SELECT * FROM colleagues";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before the loop. A missing column throws here.
      final int _cursorIndexOfAgentID = CursorUtil.getColumnIndexOrThrow(_cursor, "agentID");
      final int _cursorIndexOfUnreadCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCounter");
      final List<ColleagueRoom> _result = new ArrayList<ColleagueRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ColleagueRoom _item;
        _item = new ColleagueRoom();
        final String _tmpAgentID;
        if (_cursor.isNull(_cursorIndexOfAgentID)) {
          _tmpAgentID = null;
        } else {
          _tmpAgentID = _cursor.getString(_cursorIndexOfAgentID);
        }
        _item.setAgentID(_tmpAgentID);
        final int _tmpUnreadCounter;
        _tmpUnreadCounter = _cursor.getInt(_cursorIndexOfUnreadCounter);
        _item.setUnreadCounter(_tmpUnreadCounter);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first row for this agentID, or null when there is none or the id is null.
  @Override
  @Nullable
  public ColleagueRoom getByID(final String id) {
    final String _sql = "SELECT * FROM colleagues WHERE agentID = ?";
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
      final int _cursorIndexOfAgentID = CursorUtil.getColumnIndexOrThrow(_cursor, "agentID");
      final int _cursorIndexOfUnreadCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCounter");
      final ColleagueRoom _result;
      if (_cursor.moveToFirst()) {
        _result = new ColleagueRoom();
        final String _tmpAgentID;
        if (_cursor.isNull(_cursorIndexOfAgentID)) {
          _tmpAgentID = null;
        } else {
          _tmpAgentID = _cursor.getString(_cursorIndexOfAgentID);
        }
        _result.setAgentID(_tmpAgentID);
        final int _tmpUnreadCounter;
        _tmpUnreadCounter = _cursor.getInt(_cursorIndexOfUnreadCounter);
        _result.setUnreadCounter(_tmpUnreadCounter);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Asks SQLite for 0 or 1 instead of loading the row. EXISTS always yields one row, so the false
  // branch only covers an empty cursor, and a null id also gives false.
  @Override
  public boolean exists(final String id) {
    final String _sql = "SELECT EXISTS(SELECT 1 FROM colleagues WHERE agentID = ?)";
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
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empties the table with one statement. The shared statement is released after the transaction
  // ends, even when the delete throws.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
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

  // Removes the row with this agentID. An unknown or null id deletes nothing.
  @Override
  public void deleteByID(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByID.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByID.release(_stmt);
    }
  }

  // Counts colleagues that have any unread messages, not the sum of their counters: counters 2, 0
  // and 5 give 2. COUNT(*) returns a row even for an empty table, where it is 0.
  @Override
  public int getUnreadColleaguesCount() {
    final String _sql = "SELECT COUNT(*) FROM colleagues WHERE unreadCounter > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Adds one in SQL, in a single statement; for example, 4 becomes 5. An agentID with no row
  // changes nothing and creates none.
  @Override
  public void incrementUnreadCounter(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementUnreadCounter.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfIncrementUnreadCounter.release(_stmt);
    }
  }

  // Sets the counter to 0 whatever it was, so the colleague drops out of getUnreadColleaguesCount.
  // An unknown or null id changes nothing.
  @Override
  public void resetUnreadCounter(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetUnreadCounter.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetUnreadCounter.release(_stmt);
    }
  }

  // Empty because both columns, a String and an int, map to SQLite without a TypeConverter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
