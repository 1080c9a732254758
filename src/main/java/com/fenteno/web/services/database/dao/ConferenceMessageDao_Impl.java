/*
 * Keeps conference messages in the SQLite table conference_messages through Room, mapping each row
 * to and from a ConferenceMessageRoom with eleven columns. The constructor builds three entity
 * adapters (insert-or-ignore, insert-or-replace, update-or-ignore) and four reusable write
 * statements, all bound to the one RoomDatabase passed in. Every write method runs inside a begin,
 * mark-successful, end transaction, so an exception rolls its change back. Read methods take a
 * pooled query, bind arguments by 1-based position, copy each cursor row into a new entity column
 * by column, and release cursor and query in finally. All time windows, orderings and cutoffs use
 * the numeric messageTimeMillis column; messageTime, readTime and lastUpdateTime are stored as
 * text and never compared here.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenteno.web.data.database.models.ConferenceMessageRoom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Implements ConferenceMessageDao with explicit SQL for each query.
 * insertOrUpdate(ConferenceMessageRoom) is the exception: it adds only a transaction around the
 * base-class body. Apart from the adapters and shared statements created in the constructor, an
 * instance keeps no state between calls, so all behaviour depends on the table contents and the
 * arguments passed in.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConferenceMessageDao_Impl extends ConferenceMessageDao {
  // The database that every adapter, shared statement and query here runs against. Its
  // beginTransaction, setTransactionSuccessful and endTransaction calls give each write its
  // commit-or-rollback boundary.
  private final RoomDatabase __db;

  // Used only by insert(ConferenceMessageRoom). Because its SQL is INSERT OR IGNORE, a row that
  // conflicts with an existing one on a uniqueness constraint is skipped without an error, and the
  // old row stays unchanged.
  private final EntityInsertionAdapter<ConferenceMessageRoom> __insertionAdapterOfConferenceMessageRoom;

  // Used only by the batch insertOrUpdate. It writes the same eleven columns as the adapter above,
  // but with INSERT OR REPLACE, so a conflicting row is removed and the incoming values take its
  // place instead of being dropped.
  private final EntityInsertionAdapter<ConferenceMessageRoom> __insertionAdapterOfConferenceMessageRoom_1;

  // Used only by update(). It overwrites all eleven columns of the row whose messageID equals the
  // entity's own messageID. The entity passed in decides both the new values and which row is
  // targeted.
  private final EntityDeletionOrUpdateAdapter<ConferenceMessageRoom> __updateAdapterOfConferenceMessageRoom;

  // Reusable compiled DELETE keyed on messageID. Each call to acquire must be matched by a release
  // so the statement can be handed out again; deleteByID does the release in its finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByID;

  // Reusable compiled DELETE that trims one conference's rows below a messageTimeMillis cutoff.
  // Acquired and released by deletePreviousFrom.
  private final SharedSQLiteStatement __preparedStmtOfDeletePreviousFrom;

  // Reusable compiled UPDATE that changes only the status column of the row with a given
  // messageID. Used by updateStatus.
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  // Reusable compiled UPDATE that marks a batch of unread messages as 'IS_READ' and stamps their
  // readTime. Used by setToRead.
  private final SharedSQLiteStatement __preparedStmtOfSetToRead;

  // Nothing is read or written here; each adapter and statement only stores the SQL text that
  // createQuery returns. Room prepares that SQL the first time the statement is acquired and
  // reuses it on later calls.
  public ConferenceMessageDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // An anonymous subclass supplies the SQL and the binding rules. The base adapter acquires the
    // statement, calls bind for each entity and runs it, so this class never handles the prepared
    // statement directly on the insert path.
    this.__insertionAdapterOfConferenceMessageRoom = new EntityInsertionAdapter<ConferenceMessageRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // There are eleven placeholders in the column order listed. bind() fills positions 1 to 11
        // in exactly this order, so adding, removing or reordering a column means changing this
        // string and every index in bind() together.
        return "INSERT OR IGNORE INTO `conference_messages` (`messageID`,`conferenceID`,`messageType`,`authorID`,`messageTime`,`text`,`status`,`state`,`readTime`,`lastUpdateTime`,`messageTimeMillis`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Each nullable String getter is checked first and bound with bindNull when it is null,
      // because the platform's bindString rejects a null argument. The two numeric fields,
      // messageType and messageTimeMillis, go through bindLong with no null branch.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ConferenceMessageRoom entity) {
        if (entity.getMessageID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMessageID());
        }
        if (entity.getConferenceID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getConferenceID());
        }
        statement.bindLong(3, entity.getMessageType());
        if (entity.getAuthorID() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getAuthorID());
        }
        if (entity.getMessageTime() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getMessageTime());
        }
        if (entity.getText() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getText());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getStatus());
        }
        if (entity.getState() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getState());
        }
        if (entity.getReadTime() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getReadTime());
        }
        if (entity.getLastUpdateTime() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getLastUpdateTime());
        }
        // messageTimeMillis is the only column that the queries below sort or filter on. Its value
        // therefore decides where a message falls in every page, window and cutoff, while the text
        // column messageTime plays no part in any of them.
        statement.bindLong(11, entity.getMessageTimeMillis());
      }
    };
    // A second adapter over the same table and columns. It differs from the one above only in its
    // conflict clause, which is why the two are kept as separate fields.
    this.__insertionAdapterOfConferenceMessageRoom_1 = new EntityInsertionAdapter<ConferenceMessageRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // With OR REPLACE, if messageID "a" already exists and an entity with messageID "a" and a
        // new status is written, the old row is removed and a new one inserted. The id returned
        // for that element is the new row's id, not the old one.
        return "INSERT OR REPLACE INTO `conference_messages` (`messageID`,`conferenceID`,`messageType`,`authorID`,`messageTime`,`text`,`status`,`state`,`readTime`,`lastUpdateTime`,`messageTimeMillis`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      // The binding order repeats the insert-or-ignore adapter position for position. Both
      // adapters must change together with their column lists, or values will land in the wrong
      // columns.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ConferenceMessageRoom entity) {
        if (entity.getMessageID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMessageID());
        }
        if (entity.getConferenceID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getConferenceID());
        }
        statement.bindLong(3, entity.getMessageType());
        if (entity.getAuthorID() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getAuthorID());
        }
        if (entity.getMessageTime() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getMessageTime());
        }
        if (entity.getText() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getText());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getStatus());
        }
        if (entity.getState() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getState());
        }
        if (entity.getReadTime() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getReadTime());
        }
        if (entity.getLastUpdateTime() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getLastUpdateTime());
        }
        statement.bindLong(11, entity.getMessageTimeMillis());
      }
    };
    // The update adapter runs its statement once for each entity handed to it. handle() returns
    // how many rows changed, which update() below does not use.
    this.__updateAdapterOfConferenceMessageRoom = new EntityDeletionOrUpdateAdapter<ConferenceMessageRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // UPDATE OR IGNORE leaves the row as it was, without an error, if the new values would
        // break a constraint. Placeholders 1 to 11 carry the new values and placeholder 12 is the
        // key in the WHERE clause.
        return "UPDATE OR IGNORE `conference_messages` SET `messageID` = ?,`conferenceID` = ?,`messageType` = ?,`authorID` = ?,`messageTime` = ?,`text` = ?,`status` = ?,`state` = ?,`readTime` = ?,`lastUpdateTime` = ?,`messageTimeMillis` = ? WHERE `messageID` = ?";
      }

      // Positions 1 to 11 mirror the insert adapters exactly. The only addition is the twelfth
      // position for the WHERE key, so any column change must be made here and in both insert
      // adapters.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ConferenceMessageRoom entity) {
        if (entity.getMessageID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMessageID());
        }
        if (entity.getConferenceID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getConferenceID());
        }
        statement.bindLong(3, entity.getMessageType());
        if (entity.getAuthorID() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getAuthorID());
        }
        if (entity.getMessageTime() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getMessageTime());
        }
        if (entity.getText() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getText());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getStatus());
        }
        if (entity.getState() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getState());
        }
        if (entity.getReadTime() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getReadTime());
        }
        if (entity.getLastUpdateTime() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getLastUpdateTime());
        }
        statement.bindLong(11, entity.getMessageTimeMillis());
        // Position 12 reuses the entity's messageID as the lookup key, so this update cannot move
        // a row to a different messageID. A null messageID binds NULL, and because messageID =
        // NULL is never true in SQL, no row changes.
        if (entity.getMessageID() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getMessageID());
        }
      }
    };
    // Each shared statement below holds one compiled query. acquire() hands back that compiled
    // statement when it is free, or a freshly compiled one when another call is still using it.
    this.__preparedStmtOfDeleteByID = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // A null id is bound as NULL, which matches no row, so nothing is deleted and no error is
        // raised.
        final String _query = "DELETE FROM conference_messages WHERE messageID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePreviousFrom = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The cutoff is strict. With time 1000, a message at 999 is deleted and one at exactly
        // 1000 is kept. Rows of other conferences are untouched, and a null conferenceID deletes
        // nothing.
        final String _query = "DELETE FROM conference_messages WHERE conferenceID = ? AND messageTimeMillis < ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only status changes. readTime and every other column keep their values, so status and
        // readTime can disagree after this runs.
        final String _query = "UPDATE conference_messages SET status = ? WHERE messageID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetToRead = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only unread rows (readTime IS NULL) of one conference and one author, at or before the
        // cutoff, are changed, so a message already marked read keeps its first readTime. Example:
        // cutoff 500 with unread rows at 400 and 500 and one at 600; the rows at 400 and 500
        // change and the row at 600 does not.
        final String _query = "UPDATE conference_messages SET status = 'IS_READ', readTime = ? WHERE conferenceID = ? AND authorID = ? AND messageTimeMillis <= ? AND readTime IS NULL";
        return _query;
      }
    };
  }

  // Returns the new row's id, or -1 when INSERT OR IGNORE skipped the row because of a conflict. A
  // caller can use this to tell a message that was stored from one that already existed.
  @Override
  public long insert(final ConferenceMessageRoom obj) {
    // A Room guard that throws if this blocking call is made while a coroutine-based (suspending)
    // transaction is active on the current context, rather than mixing the two kinds of
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds the entity, executes the insert and reads back the inserted row id in
      // one call.
      final long _result = __insertionAdapterOfConferenceMessageRoom.insertAndReturnId(obj);
      // Marking the transaction successful before endTransaction is what makes it commit. If the
      // insert throws, this line is skipped and the finally block ends the transaction as a
      // rollback.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Writes every element with INSERT OR REPLACE in one transaction and returns one row id per
  // element, in the collection's iteration order. For example, three messages give a list of three
  // ids, and an empty collection gives an empty list. A failure on any element rolls back the
  // whole batch.
  @Override
  public List<Long> insertOrUpdate(final Collection<? extends ConferenceMessageRoom> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Because all elements share one transaction, readers never see a half-written batch.
      final List<Long> _result = __insertionAdapterOfConferenceMessageRoom_1.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites the row with the same messageID inside a transaction. The count of affected rows from
  // handle() is discarded, so a missing row or a skipped conflicting update returns normally with
  // no sign that nothing changed.
  @Override
  public void update(final ConferenceMessageRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() binds all twelve positions from the entity and runs the UPDATE once.
      __updateAdapterOfConferenceMessageRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the base-class implementation in a transaction, so all the database work it does commits
  // or rolls back as one unit.
  @Override
  public void insertOrUpdate(final ConferenceMessageRoom obj) {
    __db.beginTransaction();
    try {
      // The call is qualified with super so it runs the base-class body. An unqualified
      // insertOrUpdate(obj) would dispatch back to this override and recurse without end.
      ConferenceMessageDao_Impl.super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Pages backwards through one conference: returns up to limit messages strictly older than time,
  // newest first. Example: rows at 100, 200 and 300 with time 300 and limit 1 give only the row at
  // 200. Passing that row's messageTimeMillis as the next time continues the paging. A null
  // conferenceID matches nothing; a limit of 0 returns an empty list, and a negative limit removes
  // the cap under SQLite's LIMIT rule.
  @Override
  public List<ConferenceMessageRoom> getBeforeTime(final String conferenceID, final long time, final int limit) {
    final String _sql = "SELECT * FROM conference_messages WHERE conferenceID = ? AND messageTimeMillis < ? ORDER BY messageTimeMillis DESC LIMIT ?";
    // A pooled query object sized for three arguments. It goes back to the pool through release()
    // in the finally block, including when mapping throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Positions follow the placeholders in _sql: 1 is conferenceID, 2 is time and 3 is limit. The
    // int limit widens to long for bindLong.
    int _argIndex = 1;
    if (conferenceID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conferenceID);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, time);
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    // The false argument means the cursor is not copied into memory first, and the null argument
    // means the query cannot be cancelled. The cursor stays open until the finally block closes
    // it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once, before the loop. If a column is renamed or missing,
      // these calls throw rather than read data from the wrong position.
      final int _cursorIndexOfMessageID = CursorUtil.getColumnIndexOrThrow(_cursor, "messageID");
      final int _cursorIndexOfConferenceID = CursorUtil.getColumnIndexOrThrow(_cursor, "conferenceID");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfAuthorID = CursorUtil.getColumnIndexOrThrow(_cursor, "authorID");
      final int _cursorIndexOfMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTime");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "readTime");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
      final int _cursorIndexOfMessageTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTimeMillis");
      // The list is pre-sized to the cursor's row count. An empty result gives an empty list,
      // never null.
      final List<ConferenceMessageRoom> _result = new ArrayList<ConferenceMessageRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ConferenceMessageRoom _item;
        _item = new ConferenceMessageRoom();
        final String _tmpMessageID;
        // Each nullable text column is tested with isNull before getString, so a SQL NULL maps to
        // a Java null. The same pattern repeats for every String field below.
        if (_cursor.isNull(_cursorIndexOfMessageID)) {
          _tmpMessageID = null;
        } else {
          _tmpMessageID = _cursor.getString(_cursorIndexOfMessageID);
        }
        _item.setMessageID(_tmpMessageID);
        final String _tmpConferenceID;
        if (_cursor.isNull(_cursorIndexOfConferenceID)) {
          _tmpConferenceID = null;
        } else {
          _tmpConferenceID = _cursor.getString(_cursorIndexOfConferenceID);
        }
        _item.setConferenceID(_tmpConferenceID);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _item.setMessageType(_tmpMessageType);
        final String _tmpAuthorID;
        if (_cursor.isNull(_cursorIndexOfAuthorID)) {
          _tmpAuthorID = null;
        } else {
          _tmpAuthorID = _cursor.getString(_cursorIndexOfAuthorID);
        }
        _item.setAuthorID(_tmpAuthorID);
        final String _tmpMessageTime;
        if (_cursor.isNull(_cursorIndexOfMessageTime)) {
          _tmpMessageTime = null;
        } else {
          _tmpMessageTime = _cursor.getString(_cursorIndexOfMessageTime);
        }
        _item.setMessageTime(_tmpMessageTime);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        _item.setText(_tmpText);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(_tmpStatus);
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
        _item.setState(_tmpState);
        final String _tmpReadTime;
        if (_cursor.isNull(_cursorIndexOfReadTime)) {
          _tmpReadTime = null;
        } else {
          _tmpReadTime = _cursor.getString(_cursorIndexOfReadTime);
        }
        _item.setReadTime(_tmpReadTime);
        final String _tmpLastUpdateTime;
        if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
          _tmpLastUpdateTime = null;
        } else {
          _tmpLastUpdateTime = _cursor.getString(_cursorIndexOfLastUpdateTime);
        }
        _item.setLastUpdateTime(_tmpLastUpdateTime);
        final long _tmpMessageTimeMillis;
        _tmpMessageTimeMillis = _cursor.getLong(_cursorIndexOfMessageTimeMillis);
        _item.setMessageTimeMillis(_tmpMessageTimeMillis);
        // Each row becomes a fresh entity, so the caller owns the returned objects and changing
        // them does not touch the table until they are written back.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released back to the pool, on normal return and
      // on exception alike.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every message of one conference strictly newer than time, oldest first. Example: rows
  // at 100, 200 and 300 with time 100 give 200 then 300. There is no row cap, so a small time on a
  // long conversation loads all of its later messages.
  @Override
  public List<ConferenceMessageRoom> getAfterTime(final String conferenceID, final long time) {
    // Ascending order puts the messages closest to time first, which is the opposite of
    // getBeforeTime.
    final String _sql = "SELECT * FROM conference_messages WHERE conferenceID = ? AND messageTimeMillis > ? ORDER BY messageTimeMillis ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (conferenceID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conferenceID);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, time);
    __db.assertNotSuspendingTransaction();
    // This runs outside any transaction, so the result reflects the table as it is when the query
    // runs.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageID = CursorUtil.getColumnIndexOrThrow(_cursor, "messageID");
      final int _cursorIndexOfConferenceID = CursorUtil.getColumnIndexOrThrow(_cursor, "conferenceID");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfAuthorID = CursorUtil.getColumnIndexOrThrow(_cursor, "authorID");
      final int _cursorIndexOfMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTime");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "readTime");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
      final int _cursorIndexOfMessageTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTimeMillis");
      // An empty window, for example a time at or after the newest message, gives an empty list.
      final List<ConferenceMessageRoom> _result = new ArrayList<ConferenceMessageRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ConferenceMessageRoom _item;
        _item = new ConferenceMessageRoom();
        final String _tmpMessageID;
        if (_cursor.isNull(_cursorIndexOfMessageID)) {
          _tmpMessageID = null;
        } else {
          _tmpMessageID = _cursor.getString(_cursorIndexOfMessageID);
        }
        _item.setMessageID(_tmpMessageID);
        final String _tmpConferenceID;
        if (_cursor.isNull(_cursorIndexOfConferenceID)) {
          _tmpConferenceID = null;
        } else {
          _tmpConferenceID = _cursor.getString(_cursorIndexOfConferenceID);
        }
        _item.setConferenceID(_tmpConferenceID);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _item.setMessageType(_tmpMessageType);
        final String _tmpAuthorID;
        if (_cursor.isNull(_cursorIndexOfAuthorID)) {
          _tmpAuthorID = null;
        } else {
          _tmpAuthorID = _cursor.getString(_cursorIndexOfAuthorID);
        }
        _item.setAuthorID(_tmpAuthorID);
        final String _tmpMessageTime;
        if (_cursor.isNull(_cursorIndexOfMessageTime)) {
          _tmpMessageTime = null;
        } else {
          _tmpMessageTime = _cursor.getString(_cursorIndexOfMessageTime);
        }
        _item.setMessageTime(_tmpMessageTime);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        _item.setText(_tmpText);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(_tmpStatus);
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
        _item.setState(_tmpState);
        final String _tmpReadTime;
        if (_cursor.isNull(_cursorIndexOfReadTime)) {
          _tmpReadTime = null;
        } else {
          _tmpReadTime = _cursor.getString(_cursorIndexOfReadTime);
        }
        _item.setReadTime(_tmpReadTime);
        final String _tmpLastUpdateTime;
        if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
          _tmpLastUpdateTime = null;
        } else {
          _tmpLastUpdateTime = _cursor.getString(_cursorIndexOfLastUpdateTime);
        }
        _item.setLastUpdateTime(_tmpLastUpdateTime);
        final long _tmpMessageTimeMillis;
        _tmpMessageTimeMillis = _cursor.getLong(_cursorIndexOfMessageTimeMillis);
        _item.setMessageTimeMillis(_tmpMessageTimeMillis);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The same window as the two-argument overload, capped at limit rows and taking the oldest of
  // the newer rows first. Example: rows at 200, 300 and 400 after time 100 with limit 2 give 200
  // and 300. Passing 300 as the next time would continue the paging forward.
  @Override
  public List<ConferenceMessageRoom> getAfterTime(final String conferenceID, final long time, final int limit) {
    final String _sql = "SELECT * FROM conference_messages WHERE conferenceID = ? AND messageTimeMillis > ? ORDER BY messageTimeMillis ASC LIMIT ?";
    // Three arguments, in placeholder order: conference, time cutoff, row cap.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (conferenceID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conferenceID);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, time);
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageID = CursorUtil.getColumnIndexOrThrow(_cursor, "messageID");
      final int _cursorIndexOfConferenceID = CursorUtil.getColumnIndexOrThrow(_cursor, "conferenceID");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfAuthorID = CursorUtil.getColumnIndexOrThrow(_cursor, "authorID");
      final int _cursorIndexOfMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTime");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "readTime");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
      final int _cursorIndexOfMessageTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTimeMillis");
      // A limit of 0 gives an empty list here, not an error.
      final List<ConferenceMessageRoom> _result = new ArrayList<ConferenceMessageRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ConferenceMessageRoom _item;
        _item = new ConferenceMessageRoom();
        final String _tmpMessageID;
        if (_cursor.isNull(_cursorIndexOfMessageID)) {
          _tmpMessageID = null;
        } else {
          _tmpMessageID = _cursor.getString(_cursorIndexOfMessageID);
        }
        _item.setMessageID(_tmpMessageID);
        final String _tmpConferenceID;
        if (_cursor.isNull(_cursorIndexOfConferenceID)) {
          _tmpConferenceID = null;
        } else {
          _tmpConferenceID = _cursor.getString(_cursorIndexOfConferenceID);
        }
        _item.setConferenceID(_tmpConferenceID);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _item.setMessageType(_tmpMessageType);
        final String _tmpAuthorID;
        if (_cursor.isNull(_cursorIndexOfAuthorID)) {
          _tmpAuthorID = null;
        } else {
          _tmpAuthorID = _cursor.getString(_cursorIndexOfAuthorID);
        }
        _item.setAuthorID(_tmpAuthorID);
        final String _tmpMessageTime;
        if (_cursor.isNull(_cursorIndexOfMessageTime)) {
          _tmpMessageTime = null;
        } else {
          _tmpMessageTime = _cursor.getString(_cursorIndexOfMessageTime);
        }
        _item.setMessageTime(_tmpMessageTime);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        _item.setText(_tmpText);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(_tmpStatus);
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
        _item.setState(_tmpState);
        final String _tmpReadTime;
        if (_cursor.isNull(_cursorIndexOfReadTime)) {
          _tmpReadTime = null;
        } else {
          _tmpReadTime = _cursor.getString(_cursorIndexOfReadTime);
        }
        _item.setReadTime(_tmpReadTime);
        final String _tmpLastUpdateTime;
        if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
          _tmpLastUpdateTime = null;
        } else {
          _tmpLastUpdateTime = _cursor.getString(_cursorIndexOfLastUpdateTime);
        }
        _item.setLastUpdateTime(_tmpLastUpdateTime);
        final long _tmpMessageTimeMillis;
        _tmpMessageTimeMillis = _cursor.getLong(_cursorIndexOfMessageTimeMillis);
        _item.setMessageTimeMillis(_tmpMessageTimeMillis);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Removes the row with the given messageID inside a transaction. An id with no matching row is
  // not an error and leaves the table unchanged.
  @Override
  public void deleteByID(final String id) {
    __db.assertNotSuspendingTransaction();
    // The statement taken here must be handed back, which happens in finally after endTransaction,
    // so it is returned on success and on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByID.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // Arguments are bound before the transaction starts. Only the execution sits inside it.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, which is ignored here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByID.release(_stmt);
    }
  }

  // Trims one conference's history: every message strictly older than time is removed in a single
  // statement and transaction, and the other conferences keep all their rows.
  @Override
  public void deletePreviousFrom(final String conferenceID, final long time) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePreviousFrom.acquire();
    int _argIndex = 1;
    if (conferenceID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, conferenceID);
    }
    _argIndex = 2;
    // time is compared against messageTimeMillis, so it must be on the same numeric scale as the
    // values written by the insert adapters.
    _stmt.bindLong(_argIndex, time);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePreviousFrom.release(_stmt);
    }
  }

  // Returns one conference's rows whose status equals the literal 'IN_PROGRESS' and whose
  // messageType equals the bound value. The SQL has no ORDER BY, so the order of the returned rows
  // is not defined.
  @Override
  public List<ConferenceMessageRoom> getInProgress(final String conferenceID, final int limit) {
    final String _sql = "SELECT * FROM conference_messages WHERE conferenceID = ? AND messageType = ? AND status = 'IN_PROGRESS'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (conferenceID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conferenceID);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    // A null conferenceID matches no row, so the result is an empty list.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageID = CursorUtil.getColumnIndexOrThrow(_cursor, "messageID");
      final int _cursorIndexOfConferenceID = CursorUtil.getColumnIndexOrThrow(_cursor, "conferenceID");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfAuthorID = CursorUtil.getColumnIndexOrThrow(_cursor, "authorID");
      final int _cursorIndexOfMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTime");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "readTime");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
      final int _cursorIndexOfMessageTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTimeMillis");
      // Only rows still marked 'IN_PROGRESS' are returned. Once updateStatus changes a row's
      // status, it drops out of this query.
      final List<ConferenceMessageRoom> _result = new ArrayList<ConferenceMessageRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ConferenceMessageRoom _item;
        _item = new ConferenceMessageRoom();
        final String _tmpMessageID;
        if (_cursor.isNull(_cursorIndexOfMessageID)) {
          _tmpMessageID = null;
        } else {
          _tmpMessageID = _cursor.getString(_cursorIndexOfMessageID);
        }
        _item.setMessageID(_tmpMessageID);
        final String _tmpConferenceID;
        if (_cursor.isNull(_cursorIndexOfConferenceID)) {
          _tmpConferenceID = null;
        } else {
          _tmpConferenceID = _cursor.getString(_cursorIndexOfConferenceID);
        }
        _item.setConferenceID(_tmpConferenceID);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _item.setMessageType(_tmpMessageType);
        final String _tmpAuthorID;
        if (_cursor.isNull(_cursorIndexOfAuthorID)) {
          _tmpAuthorID = null;
        } else {
          _tmpAuthorID = _cursor.getString(_cursorIndexOfAuthorID);
        }
        _item.setAuthorID(_tmpAuthorID);
        final String _tmpMessageTime;
        if (_cursor.isNull(_cursorIndexOfMessageTime)) {
          _tmpMessageTime = null;
        } else {
          _tmpMessageTime = _cursor.getString(_cursorIndexOfMessageTime);
        }
        _item.setMessageTime(_tmpMessageTime);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        _item.setText(_tmpText);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(_tmpStatus);
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
        _item.setState(_tmpState);
        final String _tmpReadTime;
        if (_cursor.isNull(_cursorIndexOfReadTime)) {
          _tmpReadTime = null;
        } else {
          _tmpReadTime = _cursor.getString(_cursorIndexOfReadTime);
        }
        _item.setReadTime(_tmpReadTime);
        final String _tmpLastUpdateTime;
        if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
          _tmpLastUpdateTime = null;
        } else {
          _tmpLastUpdateTime = _cursor.getString(_cursorIndexOfLastUpdateTime);
        }
        _item.setLastUpdateTime(_tmpLastUpdateTime);
        final long _tmpMessageTimeMillis;
        _tmpMessageTimeMillis = _cursor.getLong(_cursorIndexOfMessageTimeMillis);
        _item.setMessageTimeMillis(_tmpMessageTimeMillis);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The same status and messageType filter as the overload above, across every conference, also
  // with no defined order.
  @Override
  public List<ConferenceMessageRoom> getInProgress(final int limit) {
    final String _sql = "SELECT * FROM conference_messages WHERE messageType = ? AND status = 'IN_PROGRESS'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    // With no conference filter, this scans rows from all conferences in the table.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageID = CursorUtil.getColumnIndexOrThrow(_cursor, "messageID");
      final int _cursorIndexOfConferenceID = CursorUtil.getColumnIndexOrThrow(_cursor, "conferenceID");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfAuthorID = CursorUtil.getColumnIndexOrThrow(_cursor, "authorID");
      final int _cursorIndexOfMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTime");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "readTime");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
      final int _cursorIndexOfMessageTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTimeMillis");
      final List<ConferenceMessageRoom> _result = new ArrayList<ConferenceMessageRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ConferenceMessageRoom _item;
        _item = new ConferenceMessageRoom();
        final String _tmpMessageID;
        if (_cursor.isNull(_cursorIndexOfMessageID)) {
          _tmpMessageID = null;
        } else {
          _tmpMessageID = _cursor.getString(_cursorIndexOfMessageID);
        }
        _item.setMessageID(_tmpMessageID);
        final String _tmpConferenceID;
        if (_cursor.isNull(_cursorIndexOfConferenceID)) {
          _tmpConferenceID = null;
        } else {
          _tmpConferenceID = _cursor.getString(_cursorIndexOfConferenceID);
        }
        _item.setConferenceID(_tmpConferenceID);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _item.setMessageType(_tmpMessageType);
        final String _tmpAuthorID;
        if (_cursor.isNull(_cursorIndexOfAuthorID)) {
          _tmpAuthorID = null;
        } else {
          _tmpAuthorID = _cursor.getString(_cursorIndexOfAuthorID);
        }
        _item.setAuthorID(_tmpAuthorID);
        final String _tmpMessageTime;
        if (_cursor.isNull(_cursorIndexOfMessageTime)) {
          _tmpMessageTime = null;
        } else {
          _tmpMessageTime = _cursor.getString(_cursorIndexOfMessageTime);
        }
        _item.setMessageTime(_tmpMessageTime);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        _item.setText(_tmpText);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(_tmpStatus);
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
        _item.setState(_tmpState);
        final String _tmpReadTime;
        if (_cursor.isNull(_cursorIndexOfReadTime)) {
          _tmpReadTime = null;
        } else {
          _tmpReadTime = _cursor.getString(_cursorIndexOfReadTime);
        }
        _item.setReadTime(_tmpReadTime);
        final String _tmpLastUpdateTime;
        if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
          _tmpLastUpdateTime = null;
        } else {
          _tmpLastUpdateTime = _cursor.getString(_cursorIndexOfLastUpdateTime);
        }
        _item.setLastUpdateTime(_tmpLastUpdateTime);
        final long _tmpMessageTimeMillis;
        _tmpMessageTimeMillis = _cursor.getLong(_cursorIndexOfMessageTimeMillis);
        _item.setMessageTimeMillis(_tmpMessageTimeMillis);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Sets status on the row with this messageID. The arguments are bound in the SQL's
  // SET-then-WHERE order, so status takes position 1 and id position 2, the reverse of the
  // parameter list.
  @Override
  public void updateStatus(final String id, final String status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    int _argIndex = 1;
    if (status == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, status);
    }
    _argIndex = 2;
    // A null id matches nothing, so no row is updated.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // The count of changed rows is discarded, so updating a missing id returns normally.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  // Marks a batch of one conference's messages as 'IS_READ' in one statement and transaction.
  // memberID is matched against the authorID column, and time is the inclusive cutoff on
  // messageTimeMillis.
  @Override
  public void setToRead(final String conferenceID, final String memberID, final long time, final String messageID) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetToRead.acquire();
    // Arguments are bound in the SQL's placeholder order, which differs from the parameter order:
    // the value for the SET clause comes first, then conferenceID, memberID and time.
    int _argIndex = 1;
    if (messageID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageID);
    }
    _argIndex = 2;
    if (conferenceID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, conferenceID);
    }
    _argIndex = 3;
    if (memberID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, memberID);
    }
    _argIndex = 4;
    // This cutoff is inclusive (<=), unlike the strict cutoffs in getBeforeTime and
    // deletePreviousFrom, so a message at exactly time is included.
    _stmt.bindLong(_argIndex, time);
    __db.beginTransaction();
    try {
      // Rows that already have a readTime fail the IS NULL test, so repeating the call does not
      // change them again.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetToRead.release(_stmt);
    }
  }

  // Returns the row with this messageID, or null when none exists. A null id also returns null,
  // because messageID = NULL matches nothing. LIMIT 1 stops the scan at the first match.
  @Override
  @Nullable
  public ConferenceMessageRoom getByID(final String id) {
    final String _sql = "SELECT * FROM conference_messages WHERE messageID = ? LIMIT 1";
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
      final int _cursorIndexOfMessageID = CursorUtil.getColumnIndexOrThrow(_cursor, "messageID");
      final int _cursorIndexOfConferenceID = CursorUtil.getColumnIndexOrThrow(_cursor, "conferenceID");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfAuthorID = CursorUtil.getColumnIndexOrThrow(_cursor, "authorID");
      final int _cursorIndexOfMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTime");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "readTime");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
      final int _cursorIndexOfMessageTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTimeMillis");
      final ConferenceMessageRoom _result;
      // moveToFirst returns false on an empty result, which is what leads to the null return in
      // the else branch.
      if (_cursor.moveToFirst()) {
        _result = new ConferenceMessageRoom();
        final String _tmpMessageID;
        if (_cursor.isNull(_cursorIndexOfMessageID)) {
          _tmpMessageID = null;
        } else {
          _tmpMessageID = _cursor.getString(_cursorIndexOfMessageID);
        }
        _result.setMessageID(_tmpMessageID);
        final String _tmpConferenceID;
        if (_cursor.isNull(_cursorIndexOfConferenceID)) {
          _tmpConferenceID = null;
        } else {
          _tmpConferenceID = _cursor.getString(_cursorIndexOfConferenceID);
        }
        _result.setConferenceID(_tmpConferenceID);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _result.setMessageType(_tmpMessageType);
        final String _tmpAuthorID;
        if (_cursor.isNull(_cursorIndexOfAuthorID)) {
          _tmpAuthorID = null;
        } else {
          _tmpAuthorID = _cursor.getString(_cursorIndexOfAuthorID);
        }
        _result.setAuthorID(_tmpAuthorID);
        final String _tmpMessageTime;
        if (_cursor.isNull(_cursorIndexOfMessageTime)) {
          _tmpMessageTime = null;
        } else {
          _tmpMessageTime = _cursor.getString(_cursorIndexOfMessageTime);
        }
        _result.setMessageTime(_tmpMessageTime);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        _result.setText(_tmpText);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _result.setStatus(_tmpStatus);
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
        _result.setState(_tmpState);
        final String _tmpReadTime;
        if (_cursor.isNull(_cursorIndexOfReadTime)) {
          _tmpReadTime = null;
        } else {
          _tmpReadTime = _cursor.getString(_cursorIndexOfReadTime);
        }
        _result.setReadTime(_tmpReadTime);
        final String _tmpLastUpdateTime;
        if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
          _tmpLastUpdateTime = null;
        } else {
          _tmpLastUpdateTime = _cursor.getString(_cursorIndexOfLastUpdateTime);
        }
        _result.setLastUpdateTime(_tmpLastUpdateTime);
        final long _tmpMessageTimeMillis;
        _tmpMessageTimeMillis = _cursor.getLong(_cursorIndexOfMessageTimeMillis);
        _result.setMessageTimeMillis(_tmpMessageTimeMillis);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Builds the IN list at call time because the number of placeholders depends on the collection:
  // three ids give IN (?,?,?), bound at positions 1 to 3 in iteration order. Rows come back in
  // SQLite's order, not the order of ids, and a repeated id does not repeat its row.
  @Override
  public List<ConferenceMessageRoom> getByIDs(final Collection<String> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM conference_messages WHERE messageID IN (");
    // ids must not be null, since size() is called on it right away. A collection larger than
    // SQLite's limit on host parameters makes the query fail.
    final int _inputSize = ids.size();
    // An empty collection appends no placeholders and produces IN (), which SQLite accepts and
    // treats as matching nothing, so the method returns an empty list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of ids, because no fixed arguments come before the
    // list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      // The position advances once per element, nulls included, so positions stay lined up with
      // the placeholders. A null element binds NULL and matches no row.
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageID = CursorUtil.getColumnIndexOrThrow(_cursor, "messageID");
      final int _cursorIndexOfConferenceID = CursorUtil.getColumnIndexOrThrow(_cursor, "conferenceID");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfAuthorID = CursorUtil.getColumnIndexOrThrow(_cursor, "authorID");
      final int _cursorIndexOfMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTime");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "readTime");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
      final int _cursorIndexOfMessageTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTimeMillis");
      // The result can be shorter than ids when some ids have no row.
      final List<ConferenceMessageRoom> _result = new ArrayList<ConferenceMessageRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ConferenceMessageRoom _item;
        _item = new ConferenceMessageRoom();
        final String _tmpMessageID;
        if (_cursor.isNull(_cursorIndexOfMessageID)) {
          _tmpMessageID = null;
        } else {
          _tmpMessageID = _cursor.getString(_cursorIndexOfMessageID);
        }
        _item.setMessageID(_tmpMessageID);
        final String _tmpConferenceID;
        if (_cursor.isNull(_cursorIndexOfConferenceID)) {
          _tmpConferenceID = null;
        } else {
          _tmpConferenceID = _cursor.getString(_cursorIndexOfConferenceID);
        }
        _item.setConferenceID(_tmpConferenceID);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _item.setMessageType(_tmpMessageType);
        final String _tmpAuthorID;
        if (_cursor.isNull(_cursorIndexOfAuthorID)) {
          _tmpAuthorID = null;
        } else {
          _tmpAuthorID = _cursor.getString(_cursorIndexOfAuthorID);
        }
        _item.setAuthorID(_tmpAuthorID);
        final String _tmpMessageTime;
        if (_cursor.isNull(_cursorIndexOfMessageTime)) {
          _tmpMessageTime = null;
        } else {
          _tmpMessageTime = _cursor.getString(_cursorIndexOfMessageTime);
        }
        _item.setMessageTime(_tmpMessageTime);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        _item.setText(_tmpText);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(_tmpStatus);
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
        _item.setState(_tmpState);
        final String _tmpReadTime;
        if (_cursor.isNull(_cursorIndexOfReadTime)) {
          _tmpReadTime = null;
        } else {
          _tmpReadTime = _cursor.getString(_cursorIndexOfReadTime);
        }
        _item.setReadTime(_tmpReadTime);
        final String _tmpLastUpdateTime;
        if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
          _tmpLastUpdateTime = null;
        } else {
          _tmpLastUpdateTime = _cursor.getString(_cursorIndexOfLastUpdateTime);
        }
        _item.setLastUpdateTime(_tmpLastUpdateTime);
        final long _tmpMessageTimeMillis;
        _tmpMessageTimeMillis = _cursor.getLong(_cursorIndexOfMessageTimeMillis);
        _item.setMessageTimeMillis(_tmpMessageTimeMillis);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the newest message of a conference by messageTimeMillis, or null if it has none. When
  // several rows share the highest messageTimeMillis, which of them is returned is not defined.
  @Override
  @Nullable
  public ConferenceMessageRoom getLast(final String conferenceID) {
    final String _sql = "SELECT * FROM conference_messages WHERE conferenceID = ? ORDER BY messageTimeMillis DESC LIMIT 1";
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
      final int _cursorIndexOfMessageID = CursorUtil.getColumnIndexOrThrow(_cursor, "messageID");
      final int _cursorIndexOfConferenceID = CursorUtil.getColumnIndexOrThrow(_cursor, "conferenceID");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfAuthorID = CursorUtil.getColumnIndexOrThrow(_cursor, "authorID");
      final int _cursorIndexOfMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTime");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "readTime");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
      final int _cursorIndexOfMessageTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTimeMillis");
      final ConferenceMessageRoom _result;
      // An empty conference, or a null conferenceID, leaves the cursor empty, and the method
      // returns null.
      if (_cursor.moveToFirst()) {
        _result = new ConferenceMessageRoom();
        final String _tmpMessageID;
        if (_cursor.isNull(_cursorIndexOfMessageID)) {
          _tmpMessageID = null;
        } else {
          _tmpMessageID = _cursor.getString(_cursorIndexOfMessageID);
        }
        _result.setMessageID(_tmpMessageID);
        final String _tmpConferenceID;
        if (_cursor.isNull(_cursorIndexOfConferenceID)) {
          _tmpConferenceID = null;
        } else {
          _tmpConferenceID = _cursor.getString(_cursorIndexOfConferenceID);
        }
        _result.setConferenceID(_tmpConferenceID);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _result.setMessageType(_tmpMessageType);
        final String _tmpAuthorID;
        if (_cursor.isNull(_cursorIndexOfAuthorID)) {
          _tmpAuthorID = null;
        } else {
          _tmpAuthorID = _cursor.getString(_cursorIndexOfAuthorID);
        }
        _result.setAuthorID(_tmpAuthorID);
        final String _tmpMessageTime;
        if (_cursor.isNull(_cursorIndexOfMessageTime)) {
          _tmpMessageTime = null;
        } else {
          _tmpMessageTime = _cursor.getString(_cursorIndexOfMessageTime);
        }
        _result.setMessageTime(_tmpMessageTime);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        _result.setText(_tmpText);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _result.setStatus(_tmpStatus);
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
        _result.setState(_tmpState);
        final String _tmpReadTime;
        if (_cursor.isNull(_cursorIndexOfReadTime)) {
          _tmpReadTime = null;
        } else {
          _tmpReadTime = _cursor.getString(_cursorIndexOfReadTime);
        }
        _result.setReadTime(_tmpReadTime);
        final String _tmpLastUpdateTime;
        if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
          _tmpLastUpdateTime = null;
        } else {
          _tmpLastUpdateTime = _cursor.getString(_cursorIndexOfLastUpdateTime);
        }
        _result.setLastUpdateTime(_tmpLastUpdateTime);
        final long _tmpMessageTimeMillis;
        _tmpMessageTimeMillis = _cursor.getLong(_cursorIndexOfMessageTimeMillis);
        _result.setMessageTimeMillis(_tmpMessageTimeMillis);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the newest limit messages of a conference, newest first. Example: rows at 100, 200 and
  // 300 with limit 2 give 300 then 200. A caller that shows them in time order has to reverse the
  // list.
  @Override
  public List<ConferenceMessageRoom> getLastWithLimit(final String conferenceID, final int limit) {
    final String _sql = "SELECT * FROM conference_messages WHERE conferenceID = ? ORDER BY messageTimeMillis DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (conferenceID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conferenceID);
    }
    _argIndex = 2;
    // The same LIMIT rules apply as in getBeforeTime: 0 gives an empty list and a negative value
    // returns the whole conference.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageID = CursorUtil.getColumnIndexOrThrow(_cursor, "messageID");
      final int _cursorIndexOfConferenceID = CursorUtil.getColumnIndexOrThrow(_cursor, "conferenceID");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfAuthorID = CursorUtil.getColumnIndexOrThrow(_cursor, "authorID");
      final int _cursorIndexOfMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTime");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "readTime");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
      final int _cursorIndexOfMessageTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTimeMillis");
      // An empty list means the conference has no stored messages, or the conferenceID was null.
      final List<ConferenceMessageRoom> _result = new ArrayList<ConferenceMessageRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ConferenceMessageRoom _item;
        _item = new ConferenceMessageRoom();
        final String _tmpMessageID;
        if (_cursor.isNull(_cursorIndexOfMessageID)) {
          _tmpMessageID = null;
        } else {
          _tmpMessageID = _cursor.getString(_cursorIndexOfMessageID);
        }
        _item.setMessageID(_tmpMessageID);
        final String _tmpConferenceID;
        if (_cursor.isNull(_cursorIndexOfConferenceID)) {
          _tmpConferenceID = null;
        } else {
          _tmpConferenceID = _cursor.getString(_cursorIndexOfConferenceID);
        }
        _item.setConferenceID(_tmpConferenceID);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _item.setMessageType(_tmpMessageType);
        final String _tmpAuthorID;
        if (_cursor.isNull(_cursorIndexOfAuthorID)) {
          _tmpAuthorID = null;
        } else {
          _tmpAuthorID = _cursor.getString(_cursorIndexOfAuthorID);
        }
        _item.setAuthorID(_tmpAuthorID);
        final String _tmpMessageTime;
        if (_cursor.isNull(_cursorIndexOfMessageTime)) {
          _tmpMessageTime = null;
        } else {
          _tmpMessageTime = _cursor.getString(_cursorIndexOfMessageTime);
        }
        _item.setMessageTime(_tmpMessageTime);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        _item.setText(_tmpText);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(_tmpStatus);
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
        _item.setState(_tmpState);
        final String _tmpReadTime;
        if (_cursor.isNull(_cursorIndexOfReadTime)) {
          _tmpReadTime = null;
        } else {
          _tmpReadTime = _cursor.getString(_cursorIndexOfReadTime);
        }
        _item.setReadTime(_tmpReadTime);
        final String _tmpLastUpdateTime;
        if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
          _tmpLastUpdateTime = null;
        } else {
          _tmpLastUpdateTime = _cursor.getString(_cursorIndexOfLastUpdateTime);
        }
        _item.setLastUpdateTime(_tmpLastUpdateTime);
        final long _tmpMessageTimeMillis;
        _tmpMessageTimeMillis = _cursor.getLong(_cursorIndexOfMessageTimeMillis);
        _item.setMessageTimeMillis(_tmpMessageTimeMillis);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Tells whether a row with this messageID is present without loading it. A null id returns
  // false.
  @Override
  public boolean exists(final String id) {
    // EXISTS always yields exactly one row holding 0 or 1, so the cursor has one row and the value
    // is read by position, since the column has no name to look up.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM conference_messages WHERE messageID = ?)";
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
        // Converts the integer to a boolean: 1 means present and 0 means absent.
        _result = _tmp != 0;
      } else {
        // Handles a cursor with no row. Given the EXISTS form it is a fallback, and it answers
        // false.
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the newest 1000 rows across all conferences, newest first. Rows beyond that count are
  // left out however many exist, so a conference whose messages are all older than those 1000
  // contributes none.
  @Override
  public List<ConferenceMessageRoom> getLastMessages() {
    final String _sql = "SELECT * FROM conference_messages ORDER BY messageTimeMillis DESC LIMIT 1000";
    // The row cap of 1000 is written into the SQL, so no arguments are bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageID = CursorUtil.getColumnIndexOrThrow(_cursor, "messageID");
      final int _cursorIndexOfConferenceID = CursorUtil.getColumnIndexOrThrow(_cursor, "conferenceID");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfAuthorID = CursorUtil.getColumnIndexOrThrow(_cursor, "authorID");
      final int _cursorIndexOfMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTime");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "readTime");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
      final int _cursorIndexOfMessageTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTimeMillis");
      // The list holds at most 1000 entries and is empty only when the table is empty.
      final List<ConferenceMessageRoom> _result = new ArrayList<ConferenceMessageRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ConferenceMessageRoom _item;
        _item = new ConferenceMessageRoom();
        final String _tmpMessageID;
        if (_cursor.isNull(_cursorIndexOfMessageID)) {
          _tmpMessageID = null;
        } else {
          _tmpMessageID = _cursor.getString(_cursorIndexOfMessageID);
        }
        _item.setMessageID(_tmpMessageID);
        final String _tmpConferenceID;
        if (_cursor.isNull(_cursorIndexOfConferenceID)) {
          _tmpConferenceID = null;
        } else {
          _tmpConferenceID = _cursor.getString(_cursorIndexOfConferenceID);
        }
        _item.setConferenceID(_tmpConferenceID);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _item.setMessageType(_tmpMessageType);
        final String _tmpAuthorID;
        if (_cursor.isNull(_cursorIndexOfAuthorID)) {
          _tmpAuthorID = null;
        } else {
          _tmpAuthorID = _cursor.getString(_cursorIndexOfAuthorID);
        }
        _item.setAuthorID(_tmpAuthorID);
        final String _tmpMessageTime;
        if (_cursor.isNull(_cursorIndexOfMessageTime)) {
          _tmpMessageTime = null;
        } else {
          _tmpMessageTime = _cursor.getString(_cursorIndexOfMessageTime);
        }
        _item.setMessageTime(_tmpMessageTime);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        _item.setText(_tmpText);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(_tmpStatus);
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
        _item.setState(_tmpState);
        final String _tmpReadTime;
        if (_cursor.isNull(_cursorIndexOfReadTime)) {
          _tmpReadTime = null;
        } else {
          _tmpReadTime = _cursor.getString(_cursorIndexOfReadTime);
        }
        _item.setReadTime(_tmpReadTime);
        final String _tmpLastUpdateTime;
        if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
          _tmpLastUpdateTime = null;
        } else {
          _tmpLastUpdateTime = _cursor.getString(_cursorIndexOfLastUpdateTime);
        }
        _item.setLastUpdateTime(_tmpLastUpdateTime);
        final long _tmpMessageTimeMillis;
        _tmpMessageTimeMillis = _cursor.getLong(_cursorIndexOfMessageTimeMillis);
        _item.setMessageTimeMillis(_tmpMessageTimeMillis);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every column maps straight to a String, int or long, so Room
  // needs no type converters for this DAO.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
