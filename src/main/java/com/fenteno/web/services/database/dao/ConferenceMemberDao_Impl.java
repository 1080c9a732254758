/*
 * Reads and writes rows of the conference_members SQLite table through Room, mapping each row to a
 * ConferenceMemberRoom with seven columns. The constructor builds three entity adapters and three
 * shared delete statements once, and the write methods reuse them. Each write runs inside a
 * database transaction that commits only if no exception escapes before setTransactionSuccessful.
 * Each read binds its arguments into a pooled RoomSQLiteQuery and copies cursor columns into new
 * entity objects. Every read closes its cursor and releases its query in a finally block. The two
 * insert paths differ only in conflict handling: insert skips a conflicting row, while
 * insertOrUpdate replaces it.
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

import com.fenteno.web.data.database.models.ConferenceMemberRoom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConferenceMemberDao_Impl extends ConferenceMemberDao {
  // Database that every statement below is compiled against; the write methods open and close
  // transactions on it.
  private final RoomDatabase __db;

  // Used by insert; its OR IGNORE clause leaves an existing conflicting row untouched and writes
  // nothing for the new one.
  private final EntityInsertionAdapter<ConferenceMemberRoom> __insertionAdapterOfConferenceMemberRoom;

  // Used by insertOrUpdate; its OR REPLACE clause removes any row that conflicts on a unique
  // constraint, then writes the new row in its place.
  private final EntityInsertionAdapter<ConferenceMemberRoom> __insertionAdapterOfConferenceMemberRoom_1;

  // Used by update; the WHERE clause matches on memberKey, so the object's current key decides
  // which row changes.
  private final EntityDeletionOrUpdateAdapter<ConferenceMemberRoom> __updateAdapterOfConferenceMemberRoom;

  // Each of the three shared statements is compiled once and reused; its delete method acquires it
  // before binding and releases it when done, so the next call can take it again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByMemberKey;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllByConferenceID;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only builds the adapters and statements; no SQL runs until one of the DAO methods below is
  // called.
  public ConferenceMemberDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConferenceMemberRoom = new EntityInsertionAdapter<ConferenceMemberRoom>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder positions that bind fills: memberKey at 1
        // through status at 7.
        return "INSERT OR IGNORE INTO `conference_members` (`memberKey`,`agentID`,`conferenceID`,`joinTime`,`leaveTime`,`permissionLevel`,`status`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConferenceMemberRoom value) {
        // Nullable text columns get bindNull when the value is null, because bindString does not
        // accept a null value.
        if (value.getMemberKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMemberKey());
        }
        if (value.agentID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.agentID);
        }
        if (value.conferenceID == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.conferenceID);
        }
        if (value.joinTime == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.joinTime);
        }
        if (value.getLeaveTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLeaveTime());
        }
        // The two integer columns have no null branch, so they always receive a number.
        stmt.bindLong(6, value.getPermissionLevel());
        stmt.bindLong(7, value.getStatus());
      }
    };
    this.__insertionAdapterOfConferenceMemberRoom_1 = new EntityInsertionAdapter<ConferenceMemberRoom>(__db) {
      @Override
      public String createQuery() {
        // Same placeholders and bind order as the OR IGNORE adapter; only the conflict clause
        // differs.
        return "INSERT OR REPLACE INTO `conference_members` (`memberKey`,`agentID`,`conferenceID`,`joinTime`,`leaveTime`,`permissionLevel`,`status`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConferenceMemberRoom value) {
        if (value.getMemberKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMemberKey());
        }
        if (value.agentID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.agentID);
        }
        if (value.conferenceID == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.conferenceID);
        }
        if (value.joinTime == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.joinTime);
        }
        if (value.getLeaveTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLeaveTime());
        }
        stmt.bindLong(6, value.getPermissionLevel());
        stmt.bindLong(7, value.getStatus());
      }
    };
    this.__updateAdapterOfConferenceMemberRoom = new EntityDeletionOrUpdateAdapter<ConferenceMemberRoom>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes an update that would break a constraint skip that row instead of failing
        // the call.
        return "UPDATE OR IGNORE `conference_members` SET `memberKey` = ?,`agentID` = ?,`conferenceID` = ?,`joinTime` = ?,`leaveTime` = ?,`permissionLevel` = ?,`status` = ? WHERE `memberKey` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConferenceMemberRoom value) {
        if (value.getMemberKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMemberKey());
        }
        if (value.agentID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.agentID);
        }
        if (value.conferenceID == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.conferenceID);
        }
        if (value.joinTime == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.joinTime);
        }
        if (value.getLeaveTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLeaveTime());
        }
        stmt.bindLong(6, value.getPermissionLevel());
        stmt.bindLong(7, value.getStatus());
        // Position 8 fills the WHERE clause with the same memberKey as position 1, so the key
        // column is rewritten to its own value. A null key yields WHERE memberKey = NULL, which
        // SQL never treats as true, so nothing is updated.
        if (value.getMemberKey() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMemberKey());
        }
      }
    };
    this.__preparedStmtOfDeleteByMemberKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null memberKey argument matches no row, because an SQL equality test against NULL is
        // never true.
        final String _query = "DELETE FROM conference_members WHERE memberKey = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllByConferenceID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every member row of one conference in a single statement, whatever their
        // memberKey values are.
        final String _query = "DELETE FROM conference_members WHERE conferenceID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so this empties the whole table.
        final String _query = "DELETE FROM conference_members";
        return _query;
      }
    };
  }

  @Override
  public long insert(final ConferenceMemberRoom obj) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // Running the insert in a transaction means the write is rolled back if anything throws before
    // setTransactionSuccessful.
    __db.beginTransaction();
    try {
      // Returns the new row ID. When OR IGNORE skips a conflicting row, no row is written and the
      // result is -1.
      final long _result = __insertionAdapterOfConferenceMemberRoom.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction commits only if setTransactionSuccessful has run; otherwise it rolls the
      // transaction back.
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrUpdate(final Collection<? extends ConferenceMemberRoom> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Gives one ID per object, in the collection's iteration order. All rows are written under a
      // single transaction, so a failure part-way leaves none of them stored.
      final List<Long> _result = __insertionAdapterOfConferenceMemberRoom_1.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ConferenceMemberRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the object and runs the UPDATE. If no row has that memberKey, nothing changes
      // and no error is raised.
      __updateAdapterOfConferenceMemberRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void rewriteAll(final Collection<ConferenceMemberRoom> list) {
    // The inherited rewriteAll runs entirely inside this transaction, so its database work commits
    // together or rolls back together.
    __db.beginTransaction();
    try {
      // Transactions opened by the DAO calls that super makes nest inside this one and only take
      // effect when the outer transaction commits.
      super.rewriteAll(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByMemberKey(final String memberKey) {
    __db.assertNotSuspendingTransaction();
    // The argument is bound before the transaction opens. The finally block releases the statement
    // even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMemberKey.acquire();
    int _argIndex = 1;
    if (memberKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, memberKey);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, so the shared statement is free for the next
      // deleteByMemberKey call.
      __preparedStmtOfDeleteByMemberKey.release(_stmt);
    }
  }

  @Override
  public void deleteAllByConferenceID(final String conferenceID) {
    __db.assertNotSuspendingTransaction();
    // Binding mirrors deleteByMemberKey, so a null conferenceID deletes nothing.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllByConferenceID.acquire();
    int _argIndex = 1;
    if (conferenceID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, conferenceID);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllByConferenceID.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // There are no arguments to bind, so the statement is acquired and executed directly.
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

  @Override
  public ConferenceMemberRoom getByMemberKey(final String memberKey) {
    // LIMIT 1 lets SQLite stop at the first match, since only one row is ever read.
    final String _sql = "SELECT * FROM conference_members WHERE memberKey = ? LIMIT 1";
    // The 1 sizes the pooled query for a single argument; the release in finally returns it to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (memberKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, memberKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once. A missing column throws here rather than
      // letting a wrong field be read later.
      final int _cursorIndexOfMemberKey = CursorUtil.getColumnIndexOrThrow(_cursor, "memberKey");
      final int _cursorIndexOfAgentID = CursorUtil.getColumnIndexOrThrow(_cursor, "agentID");
      final int _cursorIndexOfConferenceID = CursorUtil.getColumnIndexOrThrow(_cursor, "conferenceID");
      final int _cursorIndexOfJoinTime = CursorUtil.getColumnIndexOrThrow(_cursor, "joinTime");
      final int _cursorIndexOfLeaveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "leaveTime");
      final int _cursorIndexOfPermissionLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "permissionLevel");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final ConferenceMemberRoom _result;
      // With no matching row, which includes a null memberKey argument, the method returns null
      // rather than throwing.
      if(_cursor.moveToFirst()) {
        _result = new ConferenceMemberRoom();
        final String _tmpMemberKey;
        if (_cursor.isNull(_cursorIndexOfMemberKey)) {
          _tmpMemberKey = null;
        } else {
          _tmpMemberKey = _cursor.getString(_cursorIndexOfMemberKey);
        }
        // memberKey and leaveTime go through setters while the other text columns are assigned
        // directly, matching how the bind methods read them.
        _result.setMemberKey(_tmpMemberKey);
        if (_cursor.isNull(_cursorIndexOfAgentID)) {
          _result.agentID = null;
        } else {
          _result.agentID = _cursor.getString(_cursorIndexOfAgentID);
        }
        if (_cursor.isNull(_cursorIndexOfConferenceID)) {
          _result.conferenceID = null;
        } else {
          _result.conferenceID = _cursor.getString(_cursorIndexOfConferenceID);
        }
        if (_cursor.isNull(_cursorIndexOfJoinTime)) {
          _result.joinTime = null;
        } else {
          _result.joinTime = _cursor.getString(_cursorIndexOfJoinTime);
        }
        final String _tmpLeaveTime;
        if (_cursor.isNull(_cursorIndexOfLeaveTime)) {
          _tmpLeaveTime = null;
        } else {
          _tmpLeaveTime = _cursor.getString(_cursorIndexOfLeaveTime);
        }
        _result.setLeaveTime(_tmpLeaveTime);
        final int _tmpPermissionLevel;
        // The integer columns are read with getInt and no null check, unlike the text columns
        // above.
        _tmpPermissionLevel = _cursor.getInt(_cursorIndexOfPermissionLevel);
        _result.setPermissionLevel(_tmpPermissionLevel);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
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
  public List<ConferenceMemberRoom> getAllByConferenceID(final String conferenceID) {
    // Returns every row for the conference, in whatever order SQLite produces, since the query has
    // no ORDER BY.
    final String _sql = "SELECT * FROM conference_members WHERE conferenceID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (conferenceID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conferenceID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMemberKey = CursorUtil.getColumnIndexOrThrow(_cursor, "memberKey");
      final int _cursorIndexOfAgentID = CursorUtil.getColumnIndexOrThrow(_cursor, "agentID");
      final int _cursorIndexOfConferenceID = CursorUtil.getColumnIndexOrThrow(_cursor, "conferenceID");
      final int _cursorIndexOfJoinTime = CursorUtil.getColumnIndexOrThrow(_cursor, "joinTime");
      final int _cursorIndexOfLeaveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "leaveTime");
      final int _cursorIndexOfPermissionLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "permissionLevel");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // The list is presized to the row count. With no matches it stays empty, never null.
      final List<ConferenceMemberRoom> _result = new ArrayList<ConferenceMemberRoom>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once.
      while(_cursor.moveToNext()) {
        final ConferenceMemberRoom _item;
        _item = new ConferenceMemberRoom();
        final String _tmpMemberKey;
        if (_cursor.isNull(_cursorIndexOfMemberKey)) {
          _tmpMemberKey = null;
        } else {
          _tmpMemberKey = _cursor.getString(_cursorIndexOfMemberKey);
        }
        _item.setMemberKey(_tmpMemberKey);
        if (_cursor.isNull(_cursorIndexOfAgentID)) {
          _item.agentID = null;
        } else {
          _item.agentID = _cursor.getString(_cursorIndexOfAgentID);
        }
        if (_cursor.isNull(_cursorIndexOfConferenceID)) {
          _item.conferenceID = null;
        } else {
          _item.conferenceID = _cursor.getString(_cursorIndexOfConferenceID);
        }
        if (_cursor.isNull(_cursorIndexOfJoinTime)) {
          _item.joinTime = null;
        } else {
          _item.joinTime = _cursor.getString(_cursorIndexOfJoinTime);
        }
        final String _tmpLeaveTime;
        if (_cursor.isNull(_cursorIndexOfLeaveTime)) {
          _tmpLeaveTime = null;
        } else {
          _tmpLeaveTime = _cursor.getString(_cursorIndexOfLeaveTime);
        }
        _item.setLeaveTime(_tmpLeaveTime);
        final int _tmpPermissionLevel;
        _tmpPermissionLevel = _cursor.getInt(_cursorIndexOfPermissionLevel);
        _item.setPermissionLevel(_tmpPermissionLevel);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ConferenceMemberRoom getAdministrator(final String conferenceID) {
    // Matches rows in the given conference whose permissionLevel equals 9.
    final String _sql = "SELECT * FROM conference_members WHERE conferenceID = ? AND permissionLevel = 9";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (conferenceID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conferenceID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMemberKey = CursorUtil.getColumnIndexOrThrow(_cursor, "memberKey");
      final int _cursorIndexOfAgentID = CursorUtil.getColumnIndexOrThrow(_cursor, "agentID");
      final int _cursorIndexOfConferenceID = CursorUtil.getColumnIndexOrThrow(_cursor, "conferenceID");
      final int _cursorIndexOfJoinTime = CursorUtil.getColumnIndexOrThrow(_cursor, "joinTime");
      final int _cursorIndexOfLeaveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "leaveTime");
      final int _cursorIndexOfPermissionLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "permissionLevel");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final ConferenceMemberRoom _result;
      // Only the first matching row is read. If several rows qualify, the query sets no order, so
      // it is not fixed which one is returned.
      if(_cursor.moveToFirst()) {
        _result = new ConferenceMemberRoom();
        final String _tmpMemberKey;
        if (_cursor.isNull(_cursorIndexOfMemberKey)) {
          _tmpMemberKey = null;
        } else {
          _tmpMemberKey = _cursor.getString(_cursorIndexOfMemberKey);
        }
        _result.setMemberKey(_tmpMemberKey);
        if (_cursor.isNull(_cursorIndexOfAgentID)) {
          _result.agentID = null;
        } else {
          _result.agentID = _cursor.getString(_cursorIndexOfAgentID);
        }
        if (_cursor.isNull(_cursorIndexOfConferenceID)) {
          _result.conferenceID = null;
        } else {
          _result.conferenceID = _cursor.getString(_cursorIndexOfConferenceID);
        }
        if (_cursor.isNull(_cursorIndexOfJoinTime)) {
          _result.joinTime = null;
        } else {
          _result.joinTime = _cursor.getString(_cursorIndexOfJoinTime);
        }
        final String _tmpLeaveTime;
        if (_cursor.isNull(_cursorIndexOfLeaveTime)) {
          _tmpLeaveTime = null;
        } else {
          _tmpLeaveTime = _cursor.getString(_cursorIndexOfLeaveTime);
        }
        _result.setLeaveTime(_tmpLeaveTime);
        final int _tmpPermissionLevel;
        _tmpPermissionLevel = _cursor.getInt(_cursorIndexOfPermissionLevel);
        _result.setPermissionLevel(_tmpPermissionLevel);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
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
  public boolean isAdmin(final String conferenceID, final String agentID) {
    // The selected value is the comparison itself, which SQLite returns as 1 or 0. The second
    // argument is compared with the memberKey column.
    final String _sql = "SELECT (permissionLevel = 9) FROM conference_members WHERE conferenceID =? AND memberKey =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (conferenceID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conferenceID);
    }
    _argIndex = 2;
    if (agentID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, agentID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // Example: a matching row with permissionLevel 9 yields 1, so the result is true; a level of
      // 3 yields 0, so false. No matching row also gives false.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        // Column 0 is the only column the query selects, so no lookup by name is needed.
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

  @Override
  public List<ConferenceMemberRoom> getAll() {
    // Reads the whole table with no filter; each row becomes a new entity in the returned list.
    final String _sql = "SELECT * FROM conference_members";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMemberKey = CursorUtil.getColumnIndexOrThrow(_cursor, "memberKey");
      final int _cursorIndexOfAgentID = CursorUtil.getColumnIndexOrThrow(_cursor, "agentID");
      final int _cursorIndexOfConferenceID = CursorUtil.getColumnIndexOrThrow(_cursor, "conferenceID");
      final int _cursorIndexOfJoinTime = CursorUtil.getColumnIndexOrThrow(_cursor, "joinTime");
      final int _cursorIndexOfLeaveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "leaveTime");
      final int _cursorIndexOfPermissionLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "permissionLevel");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // As in getAllByConferenceID, an empty table yields an empty list, never null.
      final List<ConferenceMemberRoom> _result = new ArrayList<ConferenceMemberRoom>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConferenceMemberRoom _item;
        _item = new ConferenceMemberRoom();
        final String _tmpMemberKey;
        if (_cursor.isNull(_cursorIndexOfMemberKey)) {
          _tmpMemberKey = null;
        } else {
          _tmpMemberKey = _cursor.getString(_cursorIndexOfMemberKey);
        }
        _item.setMemberKey(_tmpMemberKey);
        if (_cursor.isNull(_cursorIndexOfAgentID)) {
          _item.agentID = null;
        } else {
          _item.agentID = _cursor.getString(_cursorIndexOfAgentID);
        }
        if (_cursor.isNull(_cursorIndexOfConferenceID)) {
          _item.conferenceID = null;
        } else {
          _item.conferenceID = _cursor.getString(_cursorIndexOfConferenceID);
        }
        if (_cursor.isNull(_cursorIndexOfJoinTime)) {
          _item.joinTime = null;
        } else {
          _item.joinTime = _cursor.getString(_cursorIndexOfJoinTime);
        }
        final String _tmpLeaveTime;
        if (_cursor.isNull(_cursorIndexOfLeaveTime)) {
          _tmpLeaveTime = null;
        } else {
          _tmpLeaveTime = _cursor.getString(_cursorIndexOfLeaveTime);
        }
        _item.setLeaveTime(_tmpLeaveTime);
        final int _tmpPermissionLevel;
        _tmpPermissionLevel = _cursor.getInt(_cursorIndexOfPermissionLevel);
        _item.setPermissionLevel(_tmpPermissionLevel);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports no type converters, because each column above is bound and read as plain text or an
  // integer.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
