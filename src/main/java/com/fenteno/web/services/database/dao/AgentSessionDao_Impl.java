/*
 * Stores and reads AgentSessionRoom rows in the agent_sessions SQLite table through Room's
 * RoomDatabase. The constructor builds three entity adapters and three reusable delete statements
 * once; the public methods then borrow them. Writes run inside a database transaction that commits
 * only if the statement finishes without throwing. Reads bind their arguments into a pooled query,
 * walk the cursor, copy each column into a new AgentSessionRoom, and always close the cursor and
 * return the query to the pool. Every entity adapter binds the same seven columns in the same
 * order, so a change to the entity's fields has to be made in each bind and in each matching SQL
 * column list.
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

import com.fenteno.web.data.database.models.AgentSessionRoom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Each method first calls assertNotSuspendingTransaction on the shared database, so it must not be
 * called from inside a suspending transaction.
 */
public final class AgentSessionDao_Impl extends AgentSessionDao {
  /**
   * The single database all adapters and statements were created against; every transaction and
   * query below goes through it.
   */
  private final RoomDatabase __db;

  /**
   * Used by insert: if a row conflicts on a constraint, the existing row is kept and the new one
   * is dropped.
   */
  private final EntityInsertionAdapter<AgentSessionRoom> __insertionAdapterOfAgentSessionRoom;

  /**
   * Used by insertOrUpdate: on a conflict the existing row is deleted and the new one is written
   * in its place.
   */
  private final EntityInsertionAdapter<AgentSessionRoom> __insertionAdapterOfAgentSessionRoom_1;

  /**
   * Used by update; it finds the row to change by its key column.
   */
  private final EntityDeletionOrUpdateAdapter<AgentSessionRoom> __updateAdapterOfAgentSessionRoom;

  /**
   * Deletes the rows that match both an agent id and a session id.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveAgentSession;

  private final SharedSQLiteStatement __preparedStmtOfClearForAgent;

  /**
   * Deletes every row in the table, with no condition.
   */
  private final SharedSQLiteStatement __preparedStmtOfAllToOffline;

  /**
   * All adapters are created here against the given database, so one instance must not be shared
   * across different RoomDatabase objects.
   */
  public AgentSessionDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAgentSessionRoom = new EntityInsertionAdapter<AgentSessionRoom>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AgentSessionRoom entity) {
        // Nullable text columns are bound with bindNull rather than bindString, because passing
        // null to bindString is not allowed.
        if (entity.getKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getKey());
        }
        if (entity.sessionID == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.sessionID);
        }
        if (entity.agentID == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.agentID);
        }
        // status and appType are ints, so they are widened to long for bindLong and never bound as
        // null.
        statement.bindLong(4, entity.getStatus());
        statement.bindLong(5, entity.getAppType());
        if (entity.appVersion == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.appVersion);
        }
        // SQLite has no boolean type, so inCall is stored as 1 for true and 0 for false.
        final int _tmp = entity.getInCall() ? 1 : 0;
        statement.bindLong(7, _tmp);
      }

      @Override
      @NonNull
      public String createQuery() {
        // The placeholder order must match the bind indexes above: 1 key, 2 sessionID, 3 agentID,
        // 4 status, 5 appType, 6 appVersion, 7 inCall.
        return "INSERT OR IGNORE INTO `agent_sessions` (`key`,`sessionID`,`agentID`,`status`,`appType`,`appVersion`,`inCall`) VALUES (?,?,?,?,?,?,?)";
      }
    };
    this.__insertionAdapterOfAgentSessionRoom_1 = new EntityInsertionAdapter<AgentSessionRoom>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AgentSessionRoom entity) {
        if (entity.getKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getKey());
        }
        if (entity.sessionID == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.sessionID);
        }
        if (entity.agentID == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.agentID);
        }
        statement.bindLong(4, entity.getStatus());
        statement.bindLong(5, entity.getAppType());
        if (entity.appVersion == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.appVersion);
        }
        final int _tmp = entity.getInCall() ? 1 : 0;
        statement.bindLong(7, _tmp);
      }

      @Override
      @NonNull
      public String createQuery() {
        // The same column list and bind order as the first adapter; only the conflict rule
        // differs.
        return "INSERT OR REPLACE INTO `agent_sessions` (`key`,`sessionID`,`agentID`,`status`,`appType`,`appVersion`,`inCall`) VALUES (?,?,?,?,?,?,?)";
      }
    };
    this.__updateAdapterOfAgentSessionRoom = new EntityDeletionOrUpdateAdapter<AgentSessionRoom>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AgentSessionRoom entity) {
        if (entity.getKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getKey());
        }
        if (entity.sessionID == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.sessionID);
        }
        if (entity.agentID == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.agentID);
        }
        statement.bindLong(4, entity.getStatus());
        statement.bindLong(5, entity.getAppType());
        if (entity.appVersion == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.appVersion);
        }
        final int _tmp = entity.getInCall() ? 1 : 0;
        statement.bindLong(7, _tmp);
        // Index 8 fills the WHERE clause with the entity's own key, so the row updated is the one
        // whose key equals obj's key, and SET `key` writes that same value back.
        if (entity.getKey() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getKey());
        }
      }

      @Override
      @NonNull
      public String createQuery() {
        // With OR IGNORE, an update that would break a constraint leaves the row unchanged and
        // raises no error. If no row has this key, nothing changes.
        return "UPDATE OR IGNORE `agent_sessions` SET `key` = ?,`sessionID` = ?,`agentID` = ?,`status` = ?,`appType` = ?,`appVersion` = ?,`inCall` = ? WHERE `key` = ?";
      }
    };
    this.__preparedStmtOfRemoveAgentSession = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // In SQL, agentID = NULL is never true, so a null argument makes this delete match no
        // rows.
        final String _query = "DELETE FROM agent_sessions WHERE agentID = ? AND sessionID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearForAgent = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM agent_sessions WHERE agentID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfAllToOffline = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes all sessions for all agents at once; afterwards getAll returns an empty list.
        final String _query = "DELETE FROM agent_sessions";
        return _query;
      }
    };
  }

  /**
   * Returns the row id that SQLite reports for the insert. With OR IGNORE a conflicting row is
   * skipped rather than failing.
   */
  @Override
  public long insert(final AgentSessionRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Without setTransactionSuccessful before endTransaction, the insert would be rolled back;
      // an exception skips that call, so a failed insert is undone.
      final long _result = __insertionAdapterOfAgentSessionRoom.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All rows are written in one transaction, so if any insert throws, none of the collection is
   * kept.
   */
  @Override
  public List<Long> insertOrUpdate(final Collection<? extends AgentSessionRoom> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned ids line up with the order in which the collection's iterator yields the
      // objects.
      final List<Long> _result = __insertionAdapterOfAgentSessionRoom_1.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The change count is not returned, so callers cannot tell whether a row with that key existed.
   */
  @Override
  public void update(final AgentSessionRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds obj into the update statement and runs it once.
      __updateAdapterOfAgentSessionRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Both arguments are needed: a session is removed only when its agentID and sessionID match the
   * given values.
   */
  @Override
  public void removeAgentSession(final String agentID, final String sessionID) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAgentSession.acquire();
    int _argIndex = 1;
    // Arguments are bound before the transaction starts, so the statement is complete by the time
    // it runs.
    if (agentID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, agentID);
    }
    _argIndex = 2;
    if (sessionID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sessionID);
    }
    // The delete runs in its own transaction, committed only if executeUpdateDelete returns
    // without throwing.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally hands the shared statement back even when the delete throws, so the
      // next call can reuse it instead of compiling a new one.
      __preparedStmtOfRemoveAgentSession.release(_stmt);
    }
  }

  /**
   * Clears the table with a single DELETE and ignores the count of rows removed.
   */
  @Override
  public void allToOffline() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfAllToOffline.acquire();
    __db.beginTransaction();
    try {
      // Runs the shared statement with no arguments to bind.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfAllToOffline.release(_stmt);
    }
  }

  /**
   * Returns an empty list, never null, when no row matches; a null agentID always yields an empty
   * list because agentID = NULL matches nothing.
   */
  @Override
  public List<AgentSessionRoom> getForAgent(final String agentID) {
    final String _sql = "SELECT * FROM agent_sessions WHERE agentID = ?";
    // Takes a query object with room for one bound argument from Room's pool; it is handed back by
    // release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is bound before the query runs, because DBUtil.query executes the statement
    // straight away.
    if (agentID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, agentID);
    }
    __db.assertNotSuspendingTransaction();
    // The query result is read directly into the list below; the cursor must be closed once
    // reading is done.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // if the table lacks a column, so a schema mismatch fails fast.
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfSessionID = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionID");
      final int _cursorIndexOfAgentID = CursorUtil.getColumnIndexOrThrow(_cursor, "agentID");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAppType = CursorUtil.getColumnIndexOrThrow(_cursor, "appType");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfInCall = CursorUtil.getColumnIndexOrThrow(_cursor, "inCall");
      // The list is sized to the row count up front, so adding rows does not make it grow.
      final List<AgentSessionRoom> _result = new ArrayList<AgentSessionRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AgentSessionRoom _item;
        _item = new AgentSessionRoom();
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        _item.setKey(_tmpKey);
        if (_cursor.isNull(_cursorIndexOfSessionID)) {
          _item.sessionID = null;
        } else {
          _item.sessionID = _cursor.getString(_cursorIndexOfSessionID);
        }
        if (_cursor.isNull(_cursorIndexOfAgentID)) {
          _item.agentID = null;
        } else {
          _item.agentID = _cursor.getString(_cursorIndexOfAgentID);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final int _tmpAppType;
        _tmpAppType = _cursor.getInt(_cursorIndexOfAppType);
        _item.setAppType(_tmpAppType);
        if (_cursor.isNull(_cursorIndexOfAppVersion)) {
          _item.appVersion = null;
        } else {
          _item.appVersion = _cursor.getString(_cursorIndexOfAppVersion);
        }
        final boolean _tmpInCall;
        final int _tmp;
        // Any non-zero stored value reads back as true, for example 1 gives true and 0 gives
        // false, matching how the adapters wrote it.
        _tmp = _cursor.getInt(_cursorIndexOfInCall);
        _tmpInCall = _tmp != 0;
        _item.setInCall(_tmpInCall);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AgentSessionRoom> getAll() {
    // Reads every row with no arguments to bind, so the pooled query is taken with zero argument
    // slots.
    final String _sql = "SELECT * FROM agent_sessions";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfSessionID = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionID");
      final int _cursorIndexOfAgentID = CursorUtil.getColumnIndexOrThrow(_cursor, "agentID");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAppType = CursorUtil.getColumnIndexOrThrow(_cursor, "appType");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfInCall = CursorUtil.getColumnIndexOrThrow(_cursor, "inCall");
      final List<AgentSessionRoom> _result = new ArrayList<AgentSessionRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AgentSessionRoom _item;
        _item = new AgentSessionRoom();
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        _item.setKey(_tmpKey);
        if (_cursor.isNull(_cursorIndexOfSessionID)) {
          _item.sessionID = null;
        } else {
          _item.sessionID = _cursor.getString(_cursorIndexOfSessionID);
        }
        if (_cursor.isNull(_cursorIndexOfAgentID)) {
          _item.agentID = null;
        } else {
          _item.agentID = _cursor.getString(_cursorIndexOfAgentID);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final int _tmpAppType;
        _tmpAppType = _cursor.getInt(_cursorIndexOfAppType);
        _item.setAppType(_tmpAppType);
        if (_cursor.isNull(_cursorIndexOfAppVersion)) {
          _item.appVersion = null;
        } else {
          _item.appVersion = _cursor.getString(_cursorIndexOfAppVersion);
        }
        final boolean _tmpInCall;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfInCall);
        _tmpInCall = _tmp != 0;
        _item.setInCall(_tmpInCall);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns null when no row matches. If several rows share the same agentID and sessionID, only
   * the first row the cursor returns is used.
   */
  @Override
  @Nullable
  public AgentSessionRoom getAgentSession(final String agentID, final String sessionID) {
    final String _sql = "SELECT * FROM agent_sessions WHERE agentID = ? AND sessionID = ?";
    // Two argument slots: index 1 is agentID and index 2 is sessionID, in the order of the
    // placeholders in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (agentID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, agentID);
    }
    _argIndex = 2;
    if (sessionID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfSessionID = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionID");
      final int _cursorIndexOfAgentID = CursorUtil.getColumnIndexOrThrow(_cursor, "agentID");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAppType = CursorUtil.getColumnIndexOrThrow(_cursor, "appType");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfInCall = CursorUtil.getColumnIndexOrThrow(_cursor, "inCall");
      final AgentSessionRoom _result;
      // moveToFirst is false on an empty result, which takes the null branch below.
      if (_cursor.moveToFirst()) {
        _result = new AgentSessionRoom();
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        _result.setKey(_tmpKey);
        if (_cursor.isNull(_cursorIndexOfSessionID)) {
          _result.sessionID = null;
        } else {
          _result.sessionID = _cursor.getString(_cursorIndexOfSessionID);
        }
        if (_cursor.isNull(_cursorIndexOfAgentID)) {
          _result.agentID = null;
        } else {
          _result.agentID = _cursor.getString(_cursorIndexOfAgentID);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final int _tmpAppType;
        _tmpAppType = _cursor.getInt(_cursorIndexOfAppType);
        _result.setAppType(_tmpAppType);
        if (_cursor.isNull(_cursorIndexOfAppVersion)) {
          _result.appVersion = null;
        } else {
          _result.appVersion = _cursor.getString(_cursorIndexOfAppVersion);
        }
        final boolean _tmpInCall;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfInCall);
        _tmpInCall = _tmp != 0;
        _result.setInCall(_tmpInCall);
      } else {
        // Reached on no match, including whenever either argument is null, since an = comparison
        // with NULL never matches.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list: every column maps to a String, an int or a boolean, which the reads
   * above convert directly.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
