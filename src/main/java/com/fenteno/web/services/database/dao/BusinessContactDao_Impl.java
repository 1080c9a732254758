/*
 * Reads and writes rows of the business_contacts table through Room, mapping each row to a
 * BusinessContactRoom with the columns agentID, myState, theirState, hideInfo and unreadCounter.
 * The constructor builds three entity adapters and four shared statements once. The write methods
 * run one of these, or the parent DAO's insertOrUpdate, between beginTransaction and
 * endTransaction. Each marks the transaction successful only after the work returns, so a throw
 * rolls the change back. The query methods acquire a pooled RoomSQLiteQuery, bind the id if there
 * is one, and either copy cursor columns into new objects or read a single count; they close the
 * cursor and release the query in finally. Rows are matched by agentID, and a null id is bound as
 * SQL NULL, which no `agentID = ?` comparison matches.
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

import com.fenteno.web.data.database.models.BusinessContactRoom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BusinessContactDao_Impl extends BusinessContactDao {
  private final RoomDatabase __db;

  // Used by insert. With OR IGNORE, a row that conflicts with one already stored is skipped, and
  // the stored row keeps its values.
  private final EntityInsertionAdapter<BusinessContactRoom> __insertionAdapterOfBusinessContactRoom;

  // Used by the list form of insertOrUpdate. With OR REPLACE, any stored row that conflicts on a
  // unique key is removed and the new values are written, so the call succeeds whether or not the
  // contact existed.
  private final EntityInsertionAdapter<BusinessContactRoom> __insertionAdapterOfBusinessContactRoom_1;

  // Used by update. The entity's agentID fills both the SET list and the WHERE clause, so the key
  // is rewritten to the value it already has and only the other four columns change. OR IGNORE
  // makes a constraint violation skip the row instead of throwing.
  private final EntityDeletionOrUpdateAdapter<BusinessContactRoom> __updateAdapterOfBusinessContactRoom;

  // Each SharedSQLiteStatement compiles its SQL once and reuses that statement while it is not in
  // use, so every method that acquires one releases it in finally.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByID;

  private final SharedSQLiteStatement __preparedStmtOfIncrementUnreadCounter;

  private final SharedSQLiteStatement __preparedStmtOfResetUnreadCounter;

  public BusinessContactDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBusinessContactRoom = new EntityInsertionAdapter<BusinessContactRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR IGNORE INTO `business_contacts` (`agentID`,`myState`,`theirState`,`hideInfo`,`unreadCounter`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final BusinessContactRoom entity) {
        if (entity.getAgentID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getAgentID());
        }
        // Both states are bound as longs but read back with getInt, so only values that fit in an
        // int come back unchanged.
        statement.bindLong(2, entity.getMyState());
        statement.bindLong(3, entity.getTheirState());
        // hideInfo is stored as the integer 1 for true and 0 for false.
        final int _tmpHideInfo = entity.getHideInfo() ? 1 : 0;
        statement.bindLong(4, _tmpHideInfo);
        statement.bindLong(5, entity.getUnreadCounter());
      }
    };
    this.__insertionAdapterOfBusinessContactRoom_1 = new EntityInsertionAdapter<BusinessContactRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `business_contacts` (`agentID`,`myState`,`theirState`,`hideInfo`,`unreadCounter`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final BusinessContactRoom entity) {
        if (entity.getAgentID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getAgentID());
        }
        statement.bindLong(2, entity.getMyState());
        statement.bindLong(3, entity.getTheirState());
        final int _tmpHideInfo = entity.getHideInfo() ? 1 : 0;
        statement.bindLong(4, _tmpHideInfo);
        statement.bindLong(5, entity.getUnreadCounter());
      }
    };
    this.__updateAdapterOfBusinessContactRoom = new EntityDeletionOrUpdateAdapter<BusinessContactRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR IGNORE `business_contacts` SET `agentID` = ?,`myState` = ?,`theirState` = ?,`hideInfo` = ?,`unreadCounter` = ? WHERE `agentID` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final BusinessContactRoom entity) {
        if (entity.getAgentID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getAgentID());
        }
        statement.bindLong(2, entity.getMyState());
        statement.bindLong(3, entity.getTheirState());
        final int _tmpHideInfo = entity.getHideInfo() ? 1 : 0;
        statement.bindLong(4, _tmpHideInfo);
        statement.bindLong(5, entity.getUnreadCounter());
        // Parameter 6 is the WHERE key and repeats agentID. With a null agentID the WHERE compares
        // against NULL, matches no row, and nothing is updated.
        if (entity.getAgentID() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getAgentID());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM business_contacts";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByID = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM business_contacts WHERE agentID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfIncrementUnreadCounter = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE business_contacts SET unreadCounter = unreadCounter + 1 WHERE agentID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetUnreadCounter = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE business_contacts SET unreadCounter = 0 WHERE agentID = ?";
        return _query;
      }
    };
  }

  // Returns the new row id, or -1 when OR IGNORE skipped the row because it conflicted with a
  // stored one.
  @Override
  public long insert(final BusinessContactRoom obj) {
    // This is Room's check that the blocking call is not made from inside a suspending
    // transaction; it throws if it is.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfBusinessContactRoom.insertAndReturnId(obj);
      // Marked successful only after the insert returns. If the insert throws, this line is
      // skipped and endTransaction rolls the work back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns one id per element, in iteration order. All rows are written in one transaction, so a
  // failure partway through leaves none of them; an empty collection gives an empty list.
  @Override
  public List<Long> insertOrUpdate(final Collection<? extends BusinessContactRoom> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfBusinessContactRoom_1.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // The affected-row count from handle is discarded, so an agentID with no stored row is a silent
  // no-op.
  @Override
  public void update(final BusinessContactRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfBusinessContactRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the parent DAO's own insertOrUpdate inside one transaction, so every statement it issues
  // commits together or, on a throw, not at all.
  @Override
  public void insertOrUpdate(final BusinessContactRoom obj) {
    __db.beginTransaction();
    try {
      BusinessContactDao_Impl.super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns every row as a new object, in whatever order SQLite yields because there is no ORDER
  // BY. An empty table gives an empty list.
  @Override
  public List<BusinessContactRoom> getAll() {
    final String _sql = "SELECT * FROM business_contacts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws here
      // instead of filling the wrong field.
      final int _cursorIndexOfAgentID = CursorUtil.getColumnIndexOrThrow(_cursor, "agentID");
      final int _cursorIndexOfMyState = CursorUtil.getColumnIndexOrThrow(_cursor, "myState");
      final int _cursorIndexOfTheirState = CursorUtil.getColumnIndexOrThrow(_cursor, "theirState");
      final int _cursorIndexOfHideInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "hideInfo");
      final int _cursorIndexOfUnreadCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCounter");
      // Sized from the row count, so the list does not have to grow while it is filled.
      final List<BusinessContactRoom> _result = new ArrayList<BusinessContactRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BusinessContactRoom _item;
        _item = new BusinessContactRoom();
        final String _tmpAgentID;
        if (_cursor.isNull(_cursorIndexOfAgentID)) {
          _tmpAgentID = null;
        } else {
          _tmpAgentID = _cursor.getString(_cursorIndexOfAgentID);
        }
        _item.setAgentID(_tmpAgentID);
        final int _tmpMyState;
        _tmpMyState = _cursor.getInt(_cursorIndexOfMyState);
        _item.setMyState(_tmpMyState);
        final int _tmpTheirState;
        _tmpTheirState = _cursor.getInt(_cursorIndexOfTheirState);
        _item.setTheirState(_tmpTheirState);
        final boolean _tmpHideInfo;
        final int _tmpHideInfo_1;
        _tmpHideInfo_1 = _cursor.getInt(_cursorIndexOfHideInfo);
        // Any non-zero stored value reads as true: 1 or 2 give true, and 0 gives false.
        _tmpHideInfo = _tmpHideInfo_1 != 0;
        _item.setHideInfo(_tmpHideInfo);
        final int _tmpUnreadCounter;
        _tmpUnreadCounter = _cursor.getInt(_cursorIndexOfUnreadCounter);
        _item.setUnreadCounter(_tmpUnreadCounter);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the query object to Room's pool; it must not be used after this.
      _statement.release();
    }
  }

  // Runs the same SQL and mapping as getAll, so both return the same rows.
  @Override
  public List<BusinessContactRoom> getAllLocal() {
    final String _sql = "SELECT * FROM business_contacts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAgentID = CursorUtil.getColumnIndexOrThrow(_cursor, "agentID");
      final int _cursorIndexOfMyState = CursorUtil.getColumnIndexOrThrow(_cursor, "myState");
      final int _cursorIndexOfTheirState = CursorUtil.getColumnIndexOrThrow(_cursor, "theirState");
      final int _cursorIndexOfHideInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "hideInfo");
      final int _cursorIndexOfUnreadCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCounter");
      final List<BusinessContactRoom> _result = new ArrayList<BusinessContactRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BusinessContactRoom _item;
        _item = new BusinessContactRoom();
        final String _tmpAgentID;
        if (_cursor.isNull(_cursorIndexOfAgentID)) {
          _tmpAgentID = null;
        } else {
          _tmpAgentID = _cursor.getString(_cursorIndexOfAgentID);
        }
        _item.setAgentID(_tmpAgentID);
        final int _tmpMyState;
        _tmpMyState = _cursor.getInt(_cursorIndexOfMyState);
        _item.setMyState(_tmpMyState);
        final int _tmpTheirState;
        _tmpTheirState = _cursor.getInt(_cursorIndexOfTheirState);
        _item.setTheirState(_tmpTheirState);
        final boolean _tmpHideInfo;
        final int _tmpHideInfo_1;
        _tmpHideInfo_1 = _cursor.getInt(_cursorIndexOfHideInfo);
        _tmpHideInfo = _tmpHideInfo_1 != 0;
        _item.setHideInfo(_tmpHideInfo);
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

  // Returns the first matching row, or null when none matches. A null id binds NULL, and because
  // `agentID = NULL` is never true in SQL, it also gives null.
  @Override
  @Nullable
  public BusinessContactRoom getByID(final String id) {
    final String _sql = "SELECT * FROM business_contacts WHERE agentID = ?";
    // The 1 is the number of bind arguments the pooled query must hold.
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
      final int _cursorIndexOfMyState = CursorUtil.getColumnIndexOrThrow(_cursor, "myState");
      final int _cursorIndexOfTheirState = CursorUtil.getColumnIndexOrThrow(_cursor, "theirState");
      final int _cursorIndexOfHideInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "hideInfo");
      final int _cursorIndexOfUnreadCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCounter");
      final BusinessContactRoom _result;
      // Only the first row is read. Any later rows with the same agentID are not mapped.
      if (_cursor.moveToFirst()) {
        _result = new BusinessContactRoom();
        final String _tmpAgentID;
        if (_cursor.isNull(_cursorIndexOfAgentID)) {
          _tmpAgentID = null;
        } else {
          _tmpAgentID = _cursor.getString(_cursorIndexOfAgentID);
        }
        _result.setAgentID(_tmpAgentID);
        final int _tmpMyState;
        _tmpMyState = _cursor.getInt(_cursorIndexOfMyState);
        _result.setMyState(_tmpMyState);
        final int _tmpTheirState;
        _tmpTheirState = _cursor.getInt(_cursorIndexOfTheirState);
        _result.setTheirState(_tmpTheirState);
        final boolean _tmpHideInfo;
        final int _tmpHideInfo_1;
        _tmpHideInfo_1 = _cursor.getInt(_cursorIndexOfHideInfo);
        _tmpHideInfo = _tmpHideInfo_1 != 0;
        _result.setHideInfo(_tmpHideInfo);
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

  // Empties the whole table with one statement. The statement is acquired before the transaction
  // and released after it ends, even when the delete throws.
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

  // Counts contacts that have any unread messages, not the total of their counters: counters 3, 0
  // and 1 give 2. COUNT(*) yields one row even for an empty table, so the 0 fallback only covers
  // an empty cursor.
  @Override
  public int getUnreadBusinessContactsCount() {
    final String _sql = "SELECT COUNT(*) FROM business_contacts WHERE unreadCounter > 0";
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

  // Adds one to the contact's counter in a single SQL statement, so no value is read into Java and
  // written back; for example, 4 becomes 5. An agentID with no row changes nothing and creates no
  // row.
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

  // Sets the counter to 0 whatever it was, so the contact no longer counts in
  // getUnreadBusinessContactsCount. An unknown or null id changes nothing.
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

  // Empty because every column here is a String, an int or a boolean, which Room maps to SQLite
  // without a TypeConverter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
