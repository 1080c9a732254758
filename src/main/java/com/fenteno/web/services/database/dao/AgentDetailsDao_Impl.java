/*
 * Implements AgentDetailsDao on a Room database by mapping AgentDetailsRoom objects to rows of the
 * agent_details table. The constructor builds three adapters and two shared statements once, and
 * the methods reuse them. Every write method begins a transaction on __db, marks it successful
 * only after its statement has run, and ends it in a finally block, so an exception rolls the work
 * back. The two readers bind the id, query through DBUtil, look up column indexes by name, and
 * copy each column into a new AgentDetailsRoom, turning the integer hasMobileDevice column back
 * into a boolean. The single-object insertOrUpdate runs the superclass logic inside a transaction,
 * so the calls it makes on this object commit or roll back together.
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

import com.fenteno.web.data.database.models.AgentDetailsRoom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class AgentDetailsDao_Impl extends AgentDetailsDao {
  /**
   * Database handle shared by every adapter and statement below; all transactions in this class
   * begin and end on it.
   */
  private final RoomDatabase __db;

  /**
   * Plain insert with OR IGNORE: a row that would break a table constraint, such as a duplicate
   * key, is skipped and the existing row is kept.
   */
  private final EntityInsertionAdapter<AgentDetailsRoom> __insertionAdapterOfAgentDetailsRoom;

  /**
   * Same columns as the adapter above but with OR REPLACE, so a conflicting existing row is
   * deleted and the new one written in its place; insertOrUpdate(Collection) uses it.
   */
  private final EntityInsertionAdapter<AgentDetailsRoom> __insertionAdapterOfAgentDetailsRoom_1;

  /**
   * Updates a row matched by id, with OR IGNORE so a constraint conflict skips the update instead
   * of failing.
   */
  private final EntityDeletionOrUpdateAdapter<AgentDetailsRoom> __updateAdapterOfAgentDetailsRoom;

  /**
   * Shared statement that blanks lastStatusChange on every row at once.
   */
  private final SharedSQLiteStatement __preparedStmtOfAllToOffline;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByID;

  public AgentDetailsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAgentDetailsRoom = new EntityInsertionAdapter<AgentDetailsRoom>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder numbers used in bind, 1 for id through 10
        // for departmentID; changing one means changing the other.
        return "INSERT OR IGNORE INTO `agent_details` (`id`,`agentType`,`utcTimeOffset`,`timeZone`,`xmppDomain`,`hasMobileDevice`,`counterpartID`,`partnerOwnerID`,`lastStatusChange`,`departmentID`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AgentDetailsRoom value) {
        // Nullable values are bound with bindNull, because the statement is reused and a slot must
        // not keep a value from an earlier object.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // agentType is read as a primitive int, so it can never be null and is bound directly.
        stmt.bindLong(2, value.getAgentType());
        if (value.getUtcTimeOffset() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getUtcTimeOffset());
        }
        if (value.timeZone == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.timeZone);
        }
        if (value.xmppDomain == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.xmppDomain);
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 or 0; the readers turn any
        // nonzero value back into true.
        _tmp = value.getHasMobileDevice() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        if (value.counterpartID == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.counterpartID);
        }
        if (value.partnerOwnerID == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.partnerOwnerID);
        }
        if (value.getLastStatusChange() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLastStatusChange());
        }
        if (value.getDepartmentID() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDepartmentID());
        }
      }
    };
    this.__insertionAdapterOfAgentDetailsRoom_1 = new EntityInsertionAdapter<AgentDetailsRoom>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means writing an object whose key already exists overwrites the stored row
        // rather than leaving it unchanged.
        return "INSERT OR REPLACE INTO `agent_details` (`id`,`agentType`,`utcTimeOffset`,`timeZone`,`xmppDomain`,`hasMobileDevice`,`counterpartID`,`partnerOwnerID`,`lastStatusChange`,`departmentID`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AgentDetailsRoom value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getAgentType());
        if (value.getUtcTimeOffset() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getUtcTimeOffset());
        }
        if (value.timeZone == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.timeZone);
        }
        if (value.xmppDomain == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.xmppDomain);
        }
        final int _tmp;
        _tmp = value.getHasMobileDevice() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        if (value.counterpartID == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.counterpartID);
        }
        if (value.partnerOwnerID == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.partnerOwnerID);
        }
        if (value.getLastStatusChange() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLastStatusChange());
        }
        if (value.getDepartmentID() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDepartmentID());
        }
      }
    };
    this.__updateAdapterOfAgentDetailsRoom = new EntityDeletionOrUpdateAdapter<AgentDetailsRoom>(__db) {
      @Override
      public String createQuery() {
        // Eleven placeholders: ten for the SET list and the eleventh for the WHERE id. Both id
        // slots receive the same value, so this statement never changes a row's id.
        return "UPDATE OR IGNORE `agent_details` SET `id` = ?,`agentType` = ?,`utcTimeOffset` = ?,`timeZone` = ?,`xmppDomain` = ?,`hasMobileDevice` = ?,`counterpartID` = ?,`partnerOwnerID` = ?,`lastStatusChange` = ?,`departmentID` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AgentDetailsRoom value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getAgentType());
        if (value.getUtcTimeOffset() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getUtcTimeOffset());
        }
        if (value.timeZone == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.timeZone);
        }
        if (value.xmppDomain == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.xmppDomain);
        }
        final int _tmp;
        _tmp = value.getHasMobileDevice() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        if (value.counterpartID == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.counterpartID);
        }
        if (value.partnerOwnerID == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.partnerOwnerID);
        }
        if (value.getLastStatusChange() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLastStatusChange());
        }
        if (value.getDepartmentID() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDepartmentID());
        }
        // Placeholder 11 repeats the id for the WHERE clause. When the id is null, `id = NULL` is
        // never true in SQL, so the update touches no row.
        if (value.getId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getId());
        }
      }
    };
    this.__preparedStmtOfAllToOffline = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The column is set to the empty string, not NULL, so readers afterwards get "" from
        // getLastStatusChange rather than null.
        final String _query = "UPDATE agent_details SET lastStatusChange = ''";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // One placeholder for the id; deleteByID binds it before each run.
        final String _query = "DELETE FROM agent_details WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final AgentDetailsRoom obj) {
    // Room check that fails at once if this blocking call is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the rowid of the new row; when OR IGNORE skips a conflicting
      // row, the Android insert call reports -1.
      long _result = __insertionAdapterOfAgentDetailsRoom.insertAndReturnId(obj);
      // Marking the transaction successful before endTransaction is what commits it; an exception
      // thrown earlier jumps to finally and the transaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrUpdate(final Collection<? extends AgentDetailsRoom> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one rowid for each object, in iteration order. Because the whole batch runs in one
      // transaction, a failure partway rolls back every row, and an empty collection gives an
      // empty list.
      List<Long> _result = __insertionAdapterOfAgentDetailsRoom_1.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final AgentDetailsRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle works out how many rows changed, but the count is dropped, so an object whose id
      // matches no row is ignored without error.
      __updateAdapterOfAgentDetailsRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final AgentDetailsRoom obj) {
    __db.beginTransaction();
    try {
      // The superclass method is called through super so its own DAO calls run inside this
      // transaction; their nested begin/end pairs join this outer one.
      AgentDetailsDao_Impl.super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void allToOffline() {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the one compiled statement for this query, and it must be given back with
    // release in finally so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfAllToOffline.acquire();
    __db.beginTransaction();
    try {
      // Runs against every row; an empty table simply changes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after endTransaction, so it is not handed out again while
      // this transaction is still open.
      __preparedStmtOfAllToOffline.release(_stmt);
    }
  }

  @Override
  public void deleteByID(final String agentID) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByID.acquire();
    int _argIndex = 1;
    // A null agentID is bound as NULL; since `id = NULL` is never true, that call deletes nothing.
    if (agentID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, agentID);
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

  @Override
  public AgentDetailsRoom getByID(final String agentID) {
    // LIMIT 1 means at most one row comes back even if several rows share the id.
    final String _sql = "SELECT * FROM agent_details WHERE id = ? LIMIT 1";
    // Takes a pooled query object with one argument slot; it goes back to the pool in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (agentID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, agentID);
    }
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means no cancellation
    // signal, so the query runs to completion on this thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are found by column name, so SELECT * works whatever the physical column order; a
      // missing column throws instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAgentType = CursorUtil.getColumnIndexOrThrow(_cursor, "agentType");
      final int _cursorIndexOfUTCTimeOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "utcTimeOffset");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
      final int _cursorIndexOfXmppDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "xmppDomain");
      final int _cursorIndexOfHasMobileDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMobileDevice");
      final int _cursorIndexOfCounterpartID = CursorUtil.getColumnIndexOrThrow(_cursor, "counterpartID");
      final int _cursorIndexOfPartnerOwnerID = CursorUtil.getColumnIndexOrThrow(_cursor, "partnerOwnerID");
      final int _cursorIndexOfLastStatusChange = CursorUtil.getColumnIndexOrThrow(_cursor, "lastStatusChange");
      final int _cursorIndexOfDepartmentID = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentID");
      final AgentDetailsRoom _result;
      // An empty result leaves the cursor unable to move to the first row, and the method then
      // returns null instead of an empty object.
      if(_cursor.moveToFirst()) {
        _result = new AgentDetailsRoom();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final int _tmpAgentType;
        _tmpAgentType = _cursor.getInt(_cursorIndexOfAgentType);
        _result.setAgentType(_tmpAgentType);
        final Integer _tmpUtcTimeOffset;
        if (_cursor.isNull(_cursorIndexOfUTCTimeOffset)) {
          _tmpUtcTimeOffset = null;
        } else {
          // utcTimeOffset is kept as a nullable Integer, so a NULL column stays null rather than
          // becoming 0.
          _tmpUtcTimeOffset = _cursor.getInt(_cursorIndexOfUTCTimeOffset);
        }
        _result.setUtcTimeOffset(_tmpUtcTimeOffset);
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _result.timeZone = null;
        } else {
          _result.timeZone = _cursor.getString(_cursorIndexOfTimeZone);
        }
        if (_cursor.isNull(_cursorIndexOfXmppDomain)) {
          _result.xmppDomain = null;
        } else {
          _result.xmppDomain = _cursor.getString(_cursorIndexOfXmppDomain);
        }
        final boolean _tmpHasMobileDevice;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasMobileDevice);
        // Any nonzero stored value means true, for example 1 gives true and 0 gives false,
        // matching the 1/0 written by the adapters.
        _tmpHasMobileDevice = _tmp != 0;
        _result.setHasMobileDevice(_tmpHasMobileDevice);
        if (_cursor.isNull(_cursorIndexOfCounterpartID)) {
          _result.counterpartID = null;
        } else {
          _result.counterpartID = _cursor.getString(_cursorIndexOfCounterpartID);
        }
        if (_cursor.isNull(_cursorIndexOfPartnerOwnerID)) {
          _result.partnerOwnerID = null;
        } else {
          _result.partnerOwnerID = _cursor.getString(_cursorIndexOfPartnerOwnerID);
        }
        final String _tmpLastStatusChange;
        if (_cursor.isNull(_cursorIndexOfLastStatusChange)) {
          _tmpLastStatusChange = null;
        } else {
          _tmpLastStatusChange = _cursor.getString(_cursorIndexOfLastStatusChange);
        }
        _result.setLastStatusChange(_tmpLastStatusChange);
        final String _tmpDepartmentID;
        if (_cursor.isNull(_cursorIndexOfDepartmentID)) {
          _tmpDepartmentID = null;
        } else {
          _tmpDepartmentID = _cursor.getString(_cursorIndexOfDepartmentID);
        }
        _result.setDepartmentID(_tmpDepartmentID);
      } else {
        // No matching row, including the case where agentID was null, yields null.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement in finally frees both even if a column
      // lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AgentDetailsRoom> getAll() {
    final String _sql = "SELECT * FROM agent_details";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAgentType = CursorUtil.getColumnIndexOrThrow(_cursor, "agentType");
      final int _cursorIndexOfUTCTimeOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "utcTimeOffset");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
      final int _cursorIndexOfXmppDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "xmppDomain");
      final int _cursorIndexOfHasMobileDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMobileDevice");
      final int _cursorIndexOfCounterpartID = CursorUtil.getColumnIndexOrThrow(_cursor, "counterpartID");
      final int _cursorIndexOfPartnerOwnerID = CursorUtil.getColumnIndexOrThrow(_cursor, "partnerOwnerID");
      final int _cursorIndexOfLastStatusChange = CursorUtil.getColumnIndexOrThrow(_cursor, "lastStatusChange");
      final int _cursorIndexOfDepartmentID = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentID");
      // Capacity is preset to the row count; an empty table returns an empty list, never null.
      final List<AgentDetailsRoom> _result = new ArrayList<AgentDetailsRoom>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once and
      // stops when none remain.
      while(_cursor.moveToNext()) {
        final AgentDetailsRoom _item;
        _item = new AgentDetailsRoom();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final int _tmpAgentType;
        _tmpAgentType = _cursor.getInt(_cursorIndexOfAgentType);
        _item.setAgentType(_tmpAgentType);
        final Integer _tmpUtcTimeOffset;
        if (_cursor.isNull(_cursorIndexOfUTCTimeOffset)) {
          _tmpUtcTimeOffset = null;
        } else {
          _tmpUtcTimeOffset = _cursor.getInt(_cursorIndexOfUTCTimeOffset);
        }
        _item.setUtcTimeOffset(_tmpUtcTimeOffset);
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _item.timeZone = null;
        } else {
          _item.timeZone = _cursor.getString(_cursorIndexOfTimeZone);
        }
        if (_cursor.isNull(_cursorIndexOfXmppDomain)) {
          _item.xmppDomain = null;
        } else {
          _item.xmppDomain = _cursor.getString(_cursorIndexOfXmppDomain);
        }
        final boolean _tmpHasMobileDevice;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasMobileDevice);
        // Same 1/0 to boolean conversion as in getByID.
        _tmpHasMobileDevice = _tmp != 0;
        _item.setHasMobileDevice(_tmpHasMobileDevice);
        if (_cursor.isNull(_cursorIndexOfCounterpartID)) {
          _item.counterpartID = null;
        } else {
          _item.counterpartID = _cursor.getString(_cursorIndexOfCounterpartID);
        }
        if (_cursor.isNull(_cursorIndexOfPartnerOwnerID)) {
          _item.partnerOwnerID = null;
        } else {
          _item.partnerOwnerID = _cursor.getString(_cursorIndexOfPartnerOwnerID);
        }
        final String _tmpLastStatusChange;
        if (_cursor.isNull(_cursorIndexOfLastStatusChange)) {
          _tmpLastStatusChange = null;
        } else {
          _tmpLastStatusChange = _cursor.getString(_cursorIndexOfLastStatusChange);
        }
        _item.setLastStatusChange(_tmpLastStatusChange);
        final String _tmpDepartmentID;
        if (_cursor.isNull(_cursorIndexOfDepartmentID)) {
          _tmpDepartmentID = null;
        } else {
          _tmpDepartmentID = _cursor.getString(_cursorIndexOfDepartmentID);
        }
        _item.setDepartmentID(_tmpDepartmentID);
        // Each row gets its own AgentDetailsRoom instance, so the objects in the list share no
        // state.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Resources are freed even when mapping a row throws partway through the loop.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every column maps directly to a String, int, Integer or boolean,
   * so no custom type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
