/*
 * Maps rows of the support_line_messages table to and from SupportLineMessageRoom objects through
 * Room's statement, cursor and transaction helpers, all run against the one RoomDatabase passed to
 * the constructor. Writes go through three entity adapters and three shared statements that the
 * constructor builds once and every call reuses, and each write runs in its own transaction that
 * commits only once setTransactionSuccessful is reached. Reads acquire a pooled RoomSQLiteQuery,
 * bind arguments in the order their placeholders appear in the SQL, copy each cursor row into a
 * new entity, and close the cursor and release the query in a finally block. Each String argument
 * that is null is bound as SQL NULL, and because a comparison with NULL is never true, a null used
 * in a WHERE test matches no rows.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenteno.web.data.database.models.SupportLineMessageRoom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Concrete implementation of SupportLineMessageDao whose fields are all final and set in the
 * constructor, so after construction the only state that changes is inside the pooled statements
 * it acquires and releases on each call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SupportLineMessageDao_Impl extends SupportLineMessageDao {
  // The database that every adapter, shared statement and query in this class runs on; the
  // transactions begun on it wrap each write method below.
  private final RoomDatabase __db;

  // Backs insert(): its INSERT OR IGNORE leaves an existing row that conflicts on a constraint
  // untouched and skips the new one, instead of failing the statement.
  private final EntityInsertionAdapter<SupportLineMessageRoom> __insertionAdapterOfSupportLineMessageRoom;

  // Backs the collection form of insertOrUpdate(): INSERT OR REPLACE deletes any row that
  // conflicts on a unique column and writes the new values in its place, so every column takes the
  // incoming value and nothing is merged from the old row.
  private final EntityInsertionAdapter<SupportLineMessageRoom> __insertionAdapterOfSupportLineMessageRoom_1;

  // Backs update(): its statement rewrites all thirteen columns of the row whose messageID equals
  // the entity's own messageID.
  private final EntityDeletionOrUpdateAdapter<SupportLineMessageRoom> __updateAdapterOfSupportLineMessageRoom;

  // Reusable compiled statement for setToRead; acquire hands out a cached statement, and release
  // must follow each use so a later call can take it again.
  private final SharedSQLiteStatement __preparedStmtOfSetToRead;

  // Reusable compiled statement for deleteByID, acquired and released the same way as the one
  // above.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByID;

  // Reusable compiled statement for updateStatus, acquired and released the same way as the two
  // above.
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  // Builds every adapter and shared statement against the given database without running any SQL;
  // each SQL string is compiled by the library only when its statement is first acquired.
  public SupportLineMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR IGNORE adapter used only by insert().
    this.__insertionAdapterOfSupportLineMessageRoom = new EntityInsertionAdapter<SupportLineMessageRoom>(__db) {
      @Override
      public String createQuery() {
        // The column list runs in the same order as bind indices 1 to 13 below; adding, removing
        // or reordering a column here means shifting every later index in bind to match.
        return "INSERT OR IGNORE INTO `support_line_messages` (`messageID`,`supportLineID`,`messageType`,`authorID`,`ownerUserID`,`messageTime`,`text`,`status`,`state`,`readTime`,`lastUpdateTime`,`subscriptionID`,`messageTimeMillis`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SupportLineMessageRoom value) {
        if (value.getMessageID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMessageID());
        }
        if (value.supportLineID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.supportLineID);
        }
        // Index 3 takes the numeric message type; getInProgress and getLastForReceived filter on
        // this column.
        stmt.bindLong(3, value.getMessageType());
        if (value.authorID == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.authorID);
        }
        if (value.ownerUserID == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.ownerUserID);
        }
        if (value.messageTime == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.messageTime);
        }
        if (value.text == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.text);
        }
        if (value.status == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.status);
        }
        if (value.state == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.state);
        }
        if (value.getReadTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getReadTime());
        }
        if (value.getLastUpdateTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLastUpdateTime());
        }
        if (value.subscriptionID == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.subscriptionID);
        }
        // The value bound here decides where the message falls in the time-window and newest-first
        // queries, since they all filter or sort on messageTimeMillis.
        stmt.bindLong(13, value.getMessageTimeMillis());
      }
    };
    // INSERT OR REPLACE adapter used only by the collection form of insertOrUpdate().
    this.__insertionAdapterOfSupportLineMessageRoom_1 = new EntityInsertionAdapter<SupportLineMessageRoom>(__db) {
      @Override
      public String createQuery() {
        // Only the conflict clause differs from the adapter above, so the two bind methods must
        // keep the same index order for the same columns.
        return "INSERT OR REPLACE INTO `support_line_messages` (`messageID`,`supportLineID`,`messageType`,`authorID`,`ownerUserID`,`messageTime`,`text`,`status`,`state`,`readTime`,`lastUpdateTime`,`subscriptionID`,`messageTimeMillis`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SupportLineMessageRoom value) {
        if (value.getMessageID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMessageID());
        }
        if (value.supportLineID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.supportLineID);
        }
        stmt.bindLong(3, value.getMessageType());
        if (value.authorID == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.authorID);
        }
        if (value.ownerUserID == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.ownerUserID);
        }
        if (value.messageTime == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.messageTime);
        }
        if (value.text == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.text);
        }
        if (value.status == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.status);
        }
        if (value.state == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.state);
        }
        if (value.getReadTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getReadTime());
        }
        if (value.getLastUpdateTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLastUpdateTime());
        }
        if (value.subscriptionID == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.subscriptionID);
        }
        stmt.bindLong(13, value.getMessageTimeMillis());
      }
    };
    // Update adapter whose handle call matches by messageID and rewrites the whole row.
    this.__updateAdapterOfSupportLineMessageRoom = new EntityDeletionOrUpdateAdapter<SupportLineMessageRoom>(__db) {
      @Override
      public String createQuery() {
        // All thirteen columns are set, messageID included, and the fourteenth placeholder picks
        // the row; OR IGNORE makes a constraint conflict skip that row rather than abort the
        // statement.
        return "UPDATE OR IGNORE `support_line_messages` SET `messageID` = ?,`supportLineID` = ?,`messageType` = ?,`authorID` = ?,`ownerUserID` = ?,`messageTime` = ?,`text` = ?,`status` = ?,`state` = ?,`readTime` = ?,`lastUpdateTime` = ?,`subscriptionID` = ?,`messageTimeMillis` = ? WHERE `messageID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SupportLineMessageRoom value) {
        if (value.getMessageID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMessageID());
        }
        if (value.supportLineID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.supportLineID);
        }
        stmt.bindLong(3, value.getMessageType());
        if (value.authorID == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.authorID);
        }
        if (value.ownerUserID == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.ownerUserID);
        }
        if (value.messageTime == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.messageTime);
        }
        if (value.text == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.text);
        }
        if (value.status == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.status);
        }
        if (value.state == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.state);
        }
        if (value.getReadTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getReadTime());
        }
        if (value.getLastUpdateTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLastUpdateTime());
        }
        if (value.subscriptionID == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.subscriptionID);
        }
        stmt.bindLong(13, value.getMessageTimeMillis());
        // When messageID is null the WHERE test becomes messageID = NULL, which matches no row, so
        // update() then changes nothing.
        if (value.getMessageID() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getMessageID());
        }
      }
    };
    // Shared statement with no entity behind it; setToRead binds its four arguments after each
    // acquire.
    this.__preparedStmtOfSetToRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows still marked 'IS_SENT' move to 'IS_READ', and the time test is strict: with
        // fromMillis 1000, a message at 999 is updated and one at 1000 is not. Rows already
        // 'IS_READ' keep their earlier readTime because the status test leaves them out.
        final String _query = "UPDATE support_line_messages SET status = 'IS_READ', readTime = ? WHERE subscriptionID = ? AND messageTimeMillis < ? AND authorID = ? AND status = 'IS_SENT'";
        return _query;
      }
    };
    // Shared statement for deleteByID, bound with one argument per call.
    this.__preparedStmtOfDeleteByID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes on messageID alone; an ID with no matching row deletes nothing and raises no
        // error.
        final String _query = "DELETE FROM support_line_messages WHERE messageID = ?";
        return _query;
      }
    };
    // Shared statement for updateStatus, bound with the new status and then the messageID.
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only the status column; readTime and every other column keep their stored
        // values.
        final String _query = "UPDATE support_line_messages SET status = ? WHERE messageID = ?";
        return _query;
      }
    };
  }

  // Inserts one entity under INSERT OR IGNORE in its own transaction and returns the row id from
  // insertAndReturnId; when a conflicting row already exists nothing is written and the result is
  // -1, which lets callers tell a skipped insert from a stored one.
  @Override
  public long insert(final SupportLineMessageRoom obj) {
    // Throws before any transaction opens if the current thread is inside a suspending
    // transaction, where this blocking access is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // setTransactionSuccessful is reached only when the insert returns normally; an exception
    // skips it, and endTransaction in finally then rolls the insert back.
    try {
      final long _result = __insertionAdapterOfSupportLineMessageRoom.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Writes the whole collection under INSERT OR REPLACE in one transaction and returns one row id
  // per element, in iteration order; if any element throws, none of the collection is kept. An
  // empty collection commits an empty transaction and yields an empty list.
  @Override
  public List<Long> insertOrUpdate(final Collection<? extends SupportLineMessageRoom> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnIdsList binds and executes each element in turn on one acquired statement;
      // when two elements conflict on a unique column, the later element replaces the row written
      // for the earlier one.
      final List<Long> _result = __insertionAdapterOfSupportLineMessageRoom_1.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites the row matching obj's messageID in its own transaction; handle counts the changed
  // rows, but the count is dropped, so a messageID with no stored row returns silently.
  @Override
  public void update(final SupportLineMessageRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Under OR IGNORE, a constraint conflict skips this row and no exception reaches the caller.
      __updateAdapterOfSupportLineMessageRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the superclass insertOrUpdate body inside one transaction so its writes commit or roll
  // back together. Any method of this class that the body calls opens its own transaction, which
  // then nests inside this one; with Android's nested transactions, an inner one ending without
  // being marked successful makes this outer one roll back as well.
  @Override
  public void insertOrUpdate(final SupportLineMessageRoom obj) {
    __db.beginTransaction();
    try {
      super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Marks as read, in one transaction, each 'IS_SENT' message of the given subscription and author
  // that is strictly older than fromMillis, stamping it with formattedReadTime. Arguments are
  // bound in placeholder order, not parameter order: formattedReadTime is 1, subscriptionID 2,
  // fromMillis 3 and authorID 4. A null formattedReadTime stores NULL in readTime, while a null
  // subscriptionID or authorID matches no rows.
  @Override
  public void setToRead(final String subscriptionID, final String authorID, final long fromMillis,
      final String formattedReadTime) {
    __db.assertNotSuspendingTransaction();
    // The acquired statement is bound before the transaction starts and released only in the
    // finally block after endTransaction, so it goes back to the shared slot even when the update
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetToRead.acquire();
    int _argIndex = 1;
    if (formattedReadTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, formattedReadTime);
    }
    _argIndex = 2;
    if (subscriptionID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, subscriptionID);
    }
    _argIndex = 3;
    // fromMillis is compared with messageTimeMillis, the same epoch-style number that the insert
    // adapters bind at index 13.
    _stmt.bindLong(_argIndex, fromMillis);
    _argIndex = 4;
    if (authorID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, authorID);
    }
    // The transaction begins only after all four arguments are bound, so a binding step never runs
    // with a transaction open.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows changed; that number is ignored, so the
      // method gives no sign of how many messages it marked.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetToRead.release(_stmt);
    }
  }

  // Removes the row with this messageID in its own transaction; a null messageID binds NULL and
  // deletes nothing.
  @Override
  public void deleteByID(final String messageID) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByID.acquire();
    int _argIndex = 1;
    if (messageID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageID);
    }
    __db.beginTransaction();
    try {
      // The affected-row count is ignored here too, so deleting an ID that is absent looks the
      // same to the caller as deleting one that exists.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByID.release(_stmt);
    }
  }

  // Sets the status text of one message. Binding follows the SQL, so status goes to index 1 and
  // messageID to index 2, the reverse of the parameter order. Any string is stored as given, but
  // the queries in this class only test for 'IN_PROGRESS', 'IS_SENT' and 'IS_READ', and a null
  // status stores NULL.
  @Override
  public void updateStatus(final String messageID, final String status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    int _argIndex = 1;
    if (status == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, status);
    }
    _argIndex = 2;
    if (messageID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageID);
    }
    __db.beginTransaction();
    try {
      // Runs within the transaction opened just above, which commits only after
      // setTransactionSuccessful is reached.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  // Returns the one message with this messageID, or null when no row matches, including when
  // messageID itself is null. If several rows shared a messageID, only the first one the cursor
  // yields would be returned.
  @Override
  public SupportLineMessageRoom getByID(final String messageID) {
    final String _sql = "SELECT * FROM support_line_messages WHERE messageID = ?";
    // RoomSQLiteQuery.acquire takes a pooled query with room for one argument; it has to be
    // released after use, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (messageID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageID);
    }
    __db.assertNotSuspendingTransaction();
    // false tells DBUtil not to copy the cursor into memory first, and null passes no cancellation
    // signal, so the query runs to completion on the calling thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query; getColumnIndexOrThrow throws if the
      // result lacks a named column, so a table that drops or renames one fails here instead of
      // yielding half-filled objects.
      final int _cursorIndexOfMessageID = CursorUtil.getColumnIndexOrThrow(_cursor, "messageID");
      final int _cursorIndexOfSupportLineID = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLineID");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfAuthorID = CursorUtil.getColumnIndexOrThrow(_cursor, "authorID");
      final int _cursorIndexOfOwnerUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerUserID");
      final int _cursorIndexOfMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTime");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "readTime");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
      final int _cursorIndexOfSubscriptionID = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionID");
      final int _cursorIndexOfMessageTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTimeMillis");
      final SupportLineMessageRoom _result;
      // moveToFirst is false on an empty result, and that is the only path on which this method
      // returns null.
      if(_cursor.moveToFirst()) {
        _result = new SupportLineMessageRoom();
        final String _tmpMessageID;
        if (_cursor.isNull(_cursorIndexOfMessageID)) {
          _tmpMessageID = null;
        } else {
          _tmpMessageID = _cursor.getString(_cursorIndexOfMessageID);
        }
        // messageID, messageType, readTime, lastUpdateTime and messageTimeMillis are written
        // through setters and the other columns straight into fields; whatever the setters do runs
        // on every row read.
        _result.setMessageID(_tmpMessageID);
        if (_cursor.isNull(_cursorIndexOfSupportLineID)) {
          _result.supportLineID = null;
        } else {
          _result.supportLineID = _cursor.getString(_cursorIndexOfSupportLineID);
        }
        final int _tmpMessageType;
        // getInt has no null branch, so a NULL stored in messageType reads back as 0.
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _result.setMessageType(_tmpMessageType);
        if (_cursor.isNull(_cursorIndexOfAuthorID)) {
          _result.authorID = null;
        } else {
          _result.authorID = _cursor.getString(_cursorIndexOfAuthorID);
        }
        if (_cursor.isNull(_cursorIndexOfOwnerUserID)) {
          _result.ownerUserID = null;
        } else {
          _result.ownerUserID = _cursor.getString(_cursorIndexOfOwnerUserID);
        }
        if (_cursor.isNull(_cursorIndexOfMessageTime)) {
          _result.messageTime = null;
        } else {
          _result.messageTime = _cursor.getString(_cursorIndexOfMessageTime);
        }
        if (_cursor.isNull(_cursorIndexOfText)) {
          _result.text = null;
        } else {
          _result.text = _cursor.getString(_cursorIndexOfText);
        }
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _result.status = null;
        } else {
          _result.status = _cursor.getString(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfState)) {
          _result.state = null;
        } else {
          _result.state = _cursor.getString(_cursorIndexOfState);
        }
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
        if (_cursor.isNull(_cursorIndexOfSubscriptionID)) {
          _result.subscriptionID = null;
        } else {
          _result.subscriptionID = _cursor.getString(_cursorIndexOfSubscriptionID);
        }
        final long _tmpMessageTimeMillis;
        // A NULL in messageTimeMillis likewise reads back as 0 through getLong.
        _tmpMessageTimeMillis = _cursor.getLong(_cursorIndexOfMessageTimeMillis);
        _result.setMessageTimeMillis(_tmpMessageTimeMillis);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when mapping a column throws, so neither
      // resource outlives the call.
      _cursor.close();
      _statement.release();
    }
  }

  // Asks SQLite for a single 0-or-1 value instead of fetching the row, so no entity is built; a
  // null messageID binds NULL and yields false.
  @Override
  public boolean exists(final String messageID) {
    final String _sql = "SELECT EXISTS(SELECT 1 FROM support_line_messages WHERE messageID = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (messageID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        // Any nonzero value counts as true; EXISTS yields 1 when at least one row matches and 0
        // otherwise.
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

  // Fetches each message whose messageID is in the collection, building one placeholder per
  // element so the SQL fits the input size. With three IDs the SQL ends in IN (?,?,?) and three
  // arguments are bound; with none it ends in IN (), which SQLite accepts and which returns an
  // empty list.
  @Override
  public List<SupportLineMessageRoom> getByIDs(final Collection<String> messageIDs) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM support_line_messages WHERE messageID IN (");
    final int _inputSize = messageIDs.size();
    // appendPlaceholders writes one question mark per element, separated by commas, between the
    // two literal parentheses.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of IDs because the SQL has no other placeholders;
    // acquire uses it to size the argument slots.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds in the collection's iteration order, advancing the index after each element; a null
    // element binds NULL, which matches nothing, and a repeated ID still returns its row once
    // because IN only tests membership.
    for (String _item : messageIDs) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageID = CursorUtil.getColumnIndexOrThrow(_cursor, "messageID");
      final int _cursorIndexOfSupportLineID = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLineID");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfAuthorID = CursorUtil.getColumnIndexOrThrow(_cursor, "authorID");
      final int _cursorIndexOfOwnerUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerUserID");
      final int _cursorIndexOfMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTime");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "readTime");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
      final int _cursorIndexOfSubscriptionID = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionID");
      final int _cursorIndexOfMessageTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTimeMillis");
      // The list is presized to the cursor's row count; rows arrive in whatever order SQLite reads
      // them, not in the order of messageIDs, since the SQL has no ORDER BY.
      final List<SupportLineMessageRoom> _result = new ArrayList<SupportLineMessageRoom>(_cursor.getCount());
      // The cursor starts before the first row, so this loop visits each row once and leaves the
      // list empty when nothing matched.
      while(_cursor.moveToNext()) {
        final SupportLineMessageRoom _item_1;
        // A new entity per row, so the returned objects share no fields with each other.
        _item_1 = new SupportLineMessageRoom();
        final String _tmpMessageID;
        if (_cursor.isNull(_cursorIndexOfMessageID)) {
          _tmpMessageID = null;
        } else {
          _tmpMessageID = _cursor.getString(_cursorIndexOfMessageID);
        }
        _item_1.setMessageID(_tmpMessageID);
        if (_cursor.isNull(_cursorIndexOfSupportLineID)) {
          _item_1.supportLineID = null;
        } else {
          _item_1.supportLineID = _cursor.getString(_cursorIndexOfSupportLineID);
        }
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _item_1.setMessageType(_tmpMessageType);
        if (_cursor.isNull(_cursorIndexOfAuthorID)) {
          _item_1.authorID = null;
        } else {
          _item_1.authorID = _cursor.getString(_cursorIndexOfAuthorID);
        }
        if (_cursor.isNull(_cursorIndexOfOwnerUserID)) {
          _item_1.ownerUserID = null;
        } else {
          _item_1.ownerUserID = _cursor.getString(_cursorIndexOfOwnerUserID);
        }
        if (_cursor.isNull(_cursorIndexOfMessageTime)) {
          _item_1.messageTime = null;
        } else {
          _item_1.messageTime = _cursor.getString(_cursorIndexOfMessageTime);
        }
        if (_cursor.isNull(_cursorIndexOfText)) {
          _item_1.text = null;
        } else {
          _item_1.text = _cursor.getString(_cursorIndexOfText);
        }
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item_1.status = null;
        } else {
          _item_1.status = _cursor.getString(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfState)) {
          _item_1.state = null;
        } else {
          _item_1.state = _cursor.getString(_cursorIndexOfState);
        }
        final String _tmpReadTime;
        if (_cursor.isNull(_cursorIndexOfReadTime)) {
          _tmpReadTime = null;
        } else {
          _tmpReadTime = _cursor.getString(_cursorIndexOfReadTime);
        }
        _item_1.setReadTime(_tmpReadTime);
        final String _tmpLastUpdateTime;
        if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
          _tmpLastUpdateTime = null;
        } else {
          _tmpLastUpdateTime = _cursor.getString(_cursorIndexOfLastUpdateTime);
        }
        _item_1.setLastUpdateTime(_tmpLastUpdateTime);
        if (_cursor.isNull(_cursorIndexOfSubscriptionID)) {
          _item_1.subscriptionID = null;
        } else {
          _item_1.subscriptionID = _cursor.getString(_cursorIndexOfSubscriptionID);
        }
        final long _tmpMessageTimeMillis;
        _tmpMessageTimeMillis = _cursor.getLong(_cursorIndexOfMessageTimeMillis);
        _item_1.setMessageTimeMillis(_tmpMessageTimeMillis);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists every message of the given type whose status is 'IN_PROGRESS', across all support lines
  // and owners; the list has no set order and is empty, not null, when nothing matches.
  @Override
  public List<SupportLineMessageRoom> getInProgress(final int messageType) {
    final String _sql = "SELECT * FROM support_line_messages WHERE messageType = ? AND status = 'IN_PROGRESS'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // messageType is the only bound argument; the status literal is fixed in the SQL, so another
    // status cannot be requested through this method.
    _statement.bindLong(_argIndex, messageType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageID = CursorUtil.getColumnIndexOrThrow(_cursor, "messageID");
      final int _cursorIndexOfSupportLineID = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLineID");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfAuthorID = CursorUtil.getColumnIndexOrThrow(_cursor, "authorID");
      final int _cursorIndexOfOwnerUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerUserID");
      final int _cursorIndexOfMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTime");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "readTime");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
      final int _cursorIndexOfSubscriptionID = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionID");
      final int _cursorIndexOfMessageTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTimeMillis");
      // Presized from the row count; each matching row adds exactly one entity.
      final List<SupportLineMessageRoom> _result = new ArrayList<SupportLineMessageRoom>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SupportLineMessageRoom _item;
        _item = new SupportLineMessageRoom();
        final String _tmpMessageID;
        if (_cursor.isNull(_cursorIndexOfMessageID)) {
          _tmpMessageID = null;
        } else {
          _tmpMessageID = _cursor.getString(_cursorIndexOfMessageID);
        }
        _item.setMessageID(_tmpMessageID);
        if (_cursor.isNull(_cursorIndexOfSupportLineID)) {
          _item.supportLineID = null;
        } else {
          _item.supportLineID = _cursor.getString(_cursorIndexOfSupportLineID);
        }
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _item.setMessageType(_tmpMessageType);
        if (_cursor.isNull(_cursorIndexOfAuthorID)) {
          _item.authorID = null;
        } else {
          _item.authorID = _cursor.getString(_cursorIndexOfAuthorID);
        }
        if (_cursor.isNull(_cursorIndexOfOwnerUserID)) {
          _item.ownerUserID = null;
        } else {
          _item.ownerUserID = _cursor.getString(_cursorIndexOfOwnerUserID);
        }
        if (_cursor.isNull(_cursorIndexOfMessageTime)) {
          _item.messageTime = null;
        } else {
          _item.messageTime = _cursor.getString(_cursorIndexOfMessageTime);
        }
        if (_cursor.isNull(_cursorIndexOfText)) {
          _item.text = null;
        } else {
          _item.text = _cursor.getString(_cursorIndexOfText);
        }
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item.status = null;
        } else {
          _item.status = _cursor.getString(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfState)) {
          _item.state = null;
        } else {
          _item.state = _cursor.getString(_cursorIndexOfState);
        }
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
        if (_cursor.isNull(_cursorIndexOfSubscriptionID)) {
          _item.subscriptionID = null;
        } else {
          _item.subscriptionID = _cursor.getString(_cursorIndexOfSubscriptionID);
        }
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

  // Narrows the in-progress search to one support line and one owner. The parameter named userID
  // is compared with the ownerUserID column, not authorID. A null supportLineID or userID yields
  // an empty list.
  @Override
  public List<SupportLineMessageRoom> getInProgress(final String supportLineID,
      final String userID, final int messageType) {
    final String _sql = "SELECT * FROM support_line_messages WHERE supportLineID = ? AND ownerUserID = ? AND messageType = ? AND status = 'IN_PROGRESS'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (supportLineID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, supportLineID);
    }
    _argIndex = 2;
    if (userID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userID);
    }
    _argIndex = 3;
    // messageType is bound third because its placeholder is the third in the WHERE clause.
    _statement.bindLong(_argIndex, messageType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageID = CursorUtil.getColumnIndexOrThrow(_cursor, "messageID");
      final int _cursorIndexOfSupportLineID = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLineID");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfAuthorID = CursorUtil.getColumnIndexOrThrow(_cursor, "authorID");
      final int _cursorIndexOfOwnerUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerUserID");
      final int _cursorIndexOfMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTime");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "readTime");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
      final int _cursorIndexOfSubscriptionID = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionID");
      final int _cursorIndexOfMessageTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTimeMillis");
      final List<SupportLineMessageRoom> _result = new ArrayList<SupportLineMessageRoom>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SupportLineMessageRoom _item;
        _item = new SupportLineMessageRoom();
        final String _tmpMessageID;
        if (_cursor.isNull(_cursorIndexOfMessageID)) {
          _tmpMessageID = null;
        } else {
          _tmpMessageID = _cursor.getString(_cursorIndexOfMessageID);
        }
        _item.setMessageID(_tmpMessageID);
        if (_cursor.isNull(_cursorIndexOfSupportLineID)) {
          _item.supportLineID = null;
        } else {
          _item.supportLineID = _cursor.getString(_cursorIndexOfSupportLineID);
        }
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _item.setMessageType(_tmpMessageType);
        if (_cursor.isNull(_cursorIndexOfAuthorID)) {
          _item.authorID = null;
        } else {
          _item.authorID = _cursor.getString(_cursorIndexOfAuthorID);
        }
        if (_cursor.isNull(_cursorIndexOfOwnerUserID)) {
          _item.ownerUserID = null;
        } else {
          _item.ownerUserID = _cursor.getString(_cursorIndexOfOwnerUserID);
        }
        if (_cursor.isNull(_cursorIndexOfMessageTime)) {
          _item.messageTime = null;
        } else {
          _item.messageTime = _cursor.getString(_cursorIndexOfMessageTime);
        }
        if (_cursor.isNull(_cursorIndexOfText)) {
          _item.text = null;
        } else {
          _item.text = _cursor.getString(_cursorIndexOfText);
        }
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item.status = null;
        } else {
          _item.status = _cursor.getString(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfState)) {
          _item.state = null;
        } else {
          _item.state = _cursor.getString(_cursorIndexOfState);
        }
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
        if (_cursor.isNull(_cursorIndexOfSubscriptionID)) {
          _item.subscriptionID = null;
        } else {
          _item.subscriptionID = _cursor.getString(_cursorIndexOfSubscriptionID);
        }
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

  // Returns every message of one support line and owner strictly later than millis, with no ORDER
  // BY and no limit, so all matches come back at once in no set order. With millis 500, a row at
  // 500 is left out and a row at 501 is included.
  @Override
  public List<SupportLineMessageRoom> getAfterTime(final String supportLineID,
      final String ownerUserID, final long millis) {
    final String _sql = "SELECT * FROM support_line_messages WHERE supportLineID = ? AND ownerUserID = ? AND messageTimeMillis > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (supportLineID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, supportLineID);
    }
    _argIndex = 2;
    if (ownerUserID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerUserID);
    }
    _argIndex = 3;
    // millis is bound as a long and compared with messageTimeMillis using a strict greater-than.
    _statement.bindLong(_argIndex, millis);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageID = CursorUtil.getColumnIndexOrThrow(_cursor, "messageID");
      final int _cursorIndexOfSupportLineID = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLineID");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfAuthorID = CursorUtil.getColumnIndexOrThrow(_cursor, "authorID");
      final int _cursorIndexOfOwnerUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerUserID");
      final int _cursorIndexOfMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTime");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "readTime");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
      final int _cursorIndexOfSubscriptionID = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionID");
      final int _cursorIndexOfMessageTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTimeMillis");
      // With no LIMIT in this SQL, the list grows with every matching row.
      final List<SupportLineMessageRoom> _result = new ArrayList<SupportLineMessageRoom>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SupportLineMessageRoom _item;
        _item = new SupportLineMessageRoom();
        final String _tmpMessageID;
        if (_cursor.isNull(_cursorIndexOfMessageID)) {
          _tmpMessageID = null;
        } else {
          _tmpMessageID = _cursor.getString(_cursorIndexOfMessageID);
        }
        _item.setMessageID(_tmpMessageID);
        if (_cursor.isNull(_cursorIndexOfSupportLineID)) {
          _item.supportLineID = null;
        } else {
          _item.supportLineID = _cursor.getString(_cursorIndexOfSupportLineID);
        }
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _item.setMessageType(_tmpMessageType);
        if (_cursor.isNull(_cursorIndexOfAuthorID)) {
          _item.authorID = null;
        } else {
          _item.authorID = _cursor.getString(_cursorIndexOfAuthorID);
        }
        if (_cursor.isNull(_cursorIndexOfOwnerUserID)) {
          _item.ownerUserID = null;
        } else {
          _item.ownerUserID = _cursor.getString(_cursorIndexOfOwnerUserID);
        }
        if (_cursor.isNull(_cursorIndexOfMessageTime)) {
          _item.messageTime = null;
        } else {
          _item.messageTime = _cursor.getString(_cursorIndexOfMessageTime);
        }
        if (_cursor.isNull(_cursorIndexOfText)) {
          _item.text = null;
        } else {
          _item.text = _cursor.getString(_cursorIndexOfText);
        }
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item.status = null;
        } else {
          _item.status = _cursor.getString(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfState)) {
          _item.state = null;
        } else {
          _item.state = _cursor.getString(_cursorIndexOfState);
        }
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
        if (_cursor.isNull(_cursorIndexOfSubscriptionID)) {
          _item.subscriptionID = null;
        } else {
          _item.subscriptionID = _cursor.getString(_cursorIndexOfSubscriptionID);
        }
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

  // Returns rows strictly after millis, oldest first, at most limit of them. With stored times
  // 400, 500, 600, 700 and 800, millis 500 and limit 2, the result is the row at 600 followed by
  // the row at 700.
  @Override
  public List<SupportLineMessageRoom> getAfterTime(final String supportLineID,
      final String ownerUserID, final long millis, final int limit) {
    final String _sql = "SELECT * FROM support_line_messages WHERE supportLineID = ? AND ownerUserID = ? AND messageTimeMillis > ? ORDER BY messageTimeMillis ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (supportLineID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, supportLineID);
    }
    _argIndex = 2;
    if (ownerUserID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerUserID);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, millis);
    _argIndex = 4;
    // limit fills the LIMIT placeholder; SQLite treats a negative limit as no limit and a limit of
    // 0 as returning no rows.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageID = CursorUtil.getColumnIndexOrThrow(_cursor, "messageID");
      final int _cursorIndexOfSupportLineID = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLineID");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfAuthorID = CursorUtil.getColumnIndexOrThrow(_cursor, "authorID");
      final int _cursorIndexOfOwnerUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerUserID");
      final int _cursorIndexOfMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTime");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "readTime");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
      final int _cursorIndexOfSubscriptionID = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionID");
      final int _cursorIndexOfMessageTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTimeMillis");
      final List<SupportLineMessageRoom> _result = new ArrayList<SupportLineMessageRoom>(_cursor.getCount());
      // Rows arrive in ascending messageTimeMillis because of the ORDER BY, and the loop keeps
      // that order in the list.
      while(_cursor.moveToNext()) {
        final SupportLineMessageRoom _item;
        _item = new SupportLineMessageRoom();
        final String _tmpMessageID;
        if (_cursor.isNull(_cursorIndexOfMessageID)) {
          _tmpMessageID = null;
        } else {
          _tmpMessageID = _cursor.getString(_cursorIndexOfMessageID);
        }
        _item.setMessageID(_tmpMessageID);
        if (_cursor.isNull(_cursorIndexOfSupportLineID)) {
          _item.supportLineID = null;
        } else {
          _item.supportLineID = _cursor.getString(_cursorIndexOfSupportLineID);
        }
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _item.setMessageType(_tmpMessageType);
        if (_cursor.isNull(_cursorIndexOfAuthorID)) {
          _item.authorID = null;
        } else {
          _item.authorID = _cursor.getString(_cursorIndexOfAuthorID);
        }
        if (_cursor.isNull(_cursorIndexOfOwnerUserID)) {
          _item.ownerUserID = null;
        } else {
          _item.ownerUserID = _cursor.getString(_cursorIndexOfOwnerUserID);
        }
        if (_cursor.isNull(_cursorIndexOfMessageTime)) {
          _item.messageTime = null;
        } else {
          _item.messageTime = _cursor.getString(_cursorIndexOfMessageTime);
        }
        if (_cursor.isNull(_cursorIndexOfText)) {
          _item.text = null;
        } else {
          _item.text = _cursor.getString(_cursorIndexOfText);
        }
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item.status = null;
        } else {
          _item.status = _cursor.getString(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfState)) {
          _item.state = null;
        } else {
          _item.state = _cursor.getString(_cursorIndexOfState);
        }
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
        if (_cursor.isNull(_cursorIndexOfSubscriptionID)) {
          _item.subscriptionID = null;
        } else {
          _item.subscriptionID = _cursor.getString(_cursorIndexOfSubscriptionID);
        }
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

  // Returns rows strictly before millis, newest first, at most limit of them. With stored times
  // 400 to 800 in steps of 100, millis 700 and limit 2, the result is 600 then 500, the reverse of
  // the ascending order getAfterTime uses.
  @Override
  public List<SupportLineMessageRoom> getBeforeTime(final String supportLineID,
      final String ownerUserID, final long millis, final int limit) {
    final String _sql = "SELECT * FROM support_line_messages WHERE supportLineID = ? AND ownerUserID = ? AND messageTimeMillis < ? ORDER BY messageTimeMillis DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (supportLineID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, supportLineID);
    }
    _argIndex = 2;
    if (ownerUserID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerUserID);
    }
    _argIndex = 3;
    // millis is compared with a strict less-than, so a row at exactly millis is never included.
    _statement.bindLong(_argIndex, millis);
    _argIndex = 4;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageID = CursorUtil.getColumnIndexOrThrow(_cursor, "messageID");
      final int _cursorIndexOfSupportLineID = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLineID");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfAuthorID = CursorUtil.getColumnIndexOrThrow(_cursor, "authorID");
      final int _cursorIndexOfOwnerUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerUserID");
      final int _cursorIndexOfMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTime");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "readTime");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
      final int _cursorIndexOfSubscriptionID = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionID");
      final int _cursorIndexOfMessageTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTimeMillis");
      final List<SupportLineMessageRoom> _result = new ArrayList<SupportLineMessageRoom>(_cursor.getCount());
      // The list keeps the descending order of the SQL, so its first element is the newest row
      // before millis.
      while(_cursor.moveToNext()) {
        final SupportLineMessageRoom _item;
        _item = new SupportLineMessageRoom();
        final String _tmpMessageID;
        if (_cursor.isNull(_cursorIndexOfMessageID)) {
          _tmpMessageID = null;
        } else {
          _tmpMessageID = _cursor.getString(_cursorIndexOfMessageID);
        }
        _item.setMessageID(_tmpMessageID);
        if (_cursor.isNull(_cursorIndexOfSupportLineID)) {
          _item.supportLineID = null;
        } else {
          _item.supportLineID = _cursor.getString(_cursorIndexOfSupportLineID);
        }
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _item.setMessageType(_tmpMessageType);
        if (_cursor.isNull(_cursorIndexOfAuthorID)) {
          _item.authorID = null;
        } else {
          _item.authorID = _cursor.getString(_cursorIndexOfAuthorID);
        }
        if (_cursor.isNull(_cursorIndexOfOwnerUserID)) {
          _item.ownerUserID = null;
        } else {
          _item.ownerUserID = _cursor.getString(_cursorIndexOfOwnerUserID);
        }
        if (_cursor.isNull(_cursorIndexOfMessageTime)) {
          _item.messageTime = null;
        } else {
          _item.messageTime = _cursor.getString(_cursorIndexOfMessageTime);
        }
        if (_cursor.isNull(_cursorIndexOfText)) {
          _item.text = null;
        } else {
          _item.text = _cursor.getString(_cursorIndexOfText);
        }
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item.status = null;
        } else {
          _item.status = _cursor.getString(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfState)) {
          _item.state = null;
        } else {
          _item.state = _cursor.getString(_cursorIndexOfState);
        }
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
        if (_cursor.isNull(_cursorIndexOfSubscriptionID)) {
          _item.subscriptionID = null;
        } else {
          _item.subscriptionID = _cursor.getString(_cursorIndexOfSubscriptionID);
        }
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

  // Returns the newest limit messages of one support line and owner, newest first, with no time
  // bound; with times 100, 200 and 300 and limit 2, the result is 300 then 200. Rows with equal
  // messageTimeMillis come in no defined order among themselves.
  @Override
  public List<SupportLineMessageRoom> getLastWithLimit(final String supportLineID,
      final String ownerUserID, final int limit) {
    final String _sql = "SELECT * FROM support_line_messages WHERE supportLineID = ? AND ownerUserID = ? ORDER BY messageTimeMillis DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (supportLineID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, supportLineID);
    }
    _argIndex = 2;
    if (ownerUserID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerUserID);
    }
    _argIndex = 3;
    // limit is the only numeric argument; the two ID strings fill the first and second
    // placeholders.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageID = CursorUtil.getColumnIndexOrThrow(_cursor, "messageID");
      final int _cursorIndexOfSupportLineID = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLineID");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfAuthorID = CursorUtil.getColumnIndexOrThrow(_cursor, "authorID");
      final int _cursorIndexOfOwnerUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerUserID");
      final int _cursorIndexOfMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTime");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "readTime");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
      final int _cursorIndexOfSubscriptionID = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionID");
      final int _cursorIndexOfMessageTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTimeMillis");
      final List<SupportLineMessageRoom> _result = new ArrayList<SupportLineMessageRoom>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SupportLineMessageRoom _item;
        _item = new SupportLineMessageRoom();
        final String _tmpMessageID;
        if (_cursor.isNull(_cursorIndexOfMessageID)) {
          _tmpMessageID = null;
        } else {
          _tmpMessageID = _cursor.getString(_cursorIndexOfMessageID);
        }
        _item.setMessageID(_tmpMessageID);
        if (_cursor.isNull(_cursorIndexOfSupportLineID)) {
          _item.supportLineID = null;
        } else {
          _item.supportLineID = _cursor.getString(_cursorIndexOfSupportLineID);
        }
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _item.setMessageType(_tmpMessageType);
        if (_cursor.isNull(_cursorIndexOfAuthorID)) {
          _item.authorID = null;
        } else {
          _item.authorID = _cursor.getString(_cursorIndexOfAuthorID);
        }
        if (_cursor.isNull(_cursorIndexOfOwnerUserID)) {
          _item.ownerUserID = null;
        } else {
          _item.ownerUserID = _cursor.getString(_cursorIndexOfOwnerUserID);
        }
        if (_cursor.isNull(_cursorIndexOfMessageTime)) {
          _item.messageTime = null;
        } else {
          _item.messageTime = _cursor.getString(_cursorIndexOfMessageTime);
        }
        if (_cursor.isNull(_cursorIndexOfText)) {
          _item.text = null;
        } else {
          _item.text = _cursor.getString(_cursorIndexOfText);
        }
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item.status = null;
        } else {
          _item.status = _cursor.getString(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfState)) {
          _item.state = null;
        } else {
          _item.state = _cursor.getString(_cursorIndexOfState);
        }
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
        if (_cursor.isNull(_cursorIndexOfSubscriptionID)) {
          _item.subscriptionID = null;
        } else {
          _item.subscriptionID = _cursor.getString(_cursorIndexOfSubscriptionID);
        }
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

  // Returns the single newest message of a subscription by messageTimeMillis, or null when it has
  // none; unlike the support-line queries it ignores supportLineID and ownerUserID.
  @Override
  public SupportLineMessageRoom getLastForProvided(final String subscriptionID) {
    final String _sql = "SELECT * FROM support_line_messages WHERE subscriptionID = ? ORDER BY messageTimeMillis DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (subscriptionID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subscriptionID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageID = CursorUtil.getColumnIndexOrThrow(_cursor, "messageID");
      final int _cursorIndexOfSupportLineID = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLineID");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfAuthorID = CursorUtil.getColumnIndexOrThrow(_cursor, "authorID");
      final int _cursorIndexOfOwnerUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerUserID");
      final int _cursorIndexOfMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTime");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "readTime");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
      final int _cursorIndexOfSubscriptionID = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionID");
      final int _cursorIndexOfMessageTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTimeMillis");
      final SupportLineMessageRoom _result;
      // LIMIT 1 leaves at most one row, so moveToFirst either finds the newest match or reports
      // that the subscription has none.
      if(_cursor.moveToFirst()) {
        _result = new SupportLineMessageRoom();
        final String _tmpMessageID;
        if (_cursor.isNull(_cursorIndexOfMessageID)) {
          _tmpMessageID = null;
        } else {
          _tmpMessageID = _cursor.getString(_cursorIndexOfMessageID);
        }
        _result.setMessageID(_tmpMessageID);
        if (_cursor.isNull(_cursorIndexOfSupportLineID)) {
          _result.supportLineID = null;
        } else {
          _result.supportLineID = _cursor.getString(_cursorIndexOfSupportLineID);
        }
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _result.setMessageType(_tmpMessageType);
        if (_cursor.isNull(_cursorIndexOfAuthorID)) {
          _result.authorID = null;
        } else {
          _result.authorID = _cursor.getString(_cursorIndexOfAuthorID);
        }
        if (_cursor.isNull(_cursorIndexOfOwnerUserID)) {
          _result.ownerUserID = null;
        } else {
          _result.ownerUserID = _cursor.getString(_cursorIndexOfOwnerUserID);
        }
        if (_cursor.isNull(_cursorIndexOfMessageTime)) {
          _result.messageTime = null;
        } else {
          _result.messageTime = _cursor.getString(_cursorIndexOfMessageTime);
        }
        if (_cursor.isNull(_cursorIndexOfText)) {
          _result.text = null;
        } else {
          _result.text = _cursor.getString(_cursorIndexOfText);
        }
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _result.status = null;
        } else {
          _result.status = _cursor.getString(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfState)) {
          _result.state = null;
        } else {
          _result.state = _cursor.getString(_cursorIndexOfState);
        }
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
        if (_cursor.isNull(_cursorIndexOfSubscriptionID)) {
          _result.subscriptionID = null;
        } else {
          _result.subscriptionID = _cursor.getString(_cursorIndexOfSubscriptionID);
        }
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

  // Like getLastForProvided, returns at most one row per subscription, or null when nothing
  // qualifies.
  @Override
  public SupportLineMessageRoom getLastForReceived(final String subscriptionID) {
    // Rows with messageType 122 are left out, so the newest message of any other type comes back;
    // with a type-122 row at 900 and another row at 800, the one at 800 is returned.
    final String _sql = "SELECT * FROM support_line_messages WHERE subscriptionID = ? AND messageType != 122 ORDER BY messageTimeMillis DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (subscriptionID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subscriptionID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageID = CursorUtil.getColumnIndexOrThrow(_cursor, "messageID");
      final int _cursorIndexOfSupportLineID = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLineID");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfAuthorID = CursorUtil.getColumnIndexOrThrow(_cursor, "authorID");
      final int _cursorIndexOfOwnerUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerUserID");
      final int _cursorIndexOfMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTime");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "readTime");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
      final int _cursorIndexOfSubscriptionID = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionID");
      final int _cursorIndexOfMessageTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTimeMillis");
      final SupportLineMessageRoom _result;
      // When the subscription's only rows have type 122, the cursor is empty and the method
      // returns null.
      if(_cursor.moveToFirst()) {
        _result = new SupportLineMessageRoom();
        final String _tmpMessageID;
        if (_cursor.isNull(_cursorIndexOfMessageID)) {
          _tmpMessageID = null;
        } else {
          _tmpMessageID = _cursor.getString(_cursorIndexOfMessageID);
        }
        _result.setMessageID(_tmpMessageID);
        if (_cursor.isNull(_cursorIndexOfSupportLineID)) {
          _result.supportLineID = null;
        } else {
          _result.supportLineID = _cursor.getString(_cursorIndexOfSupportLineID);
        }
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _result.setMessageType(_tmpMessageType);
        if (_cursor.isNull(_cursorIndexOfAuthorID)) {
          _result.authorID = null;
        } else {
          _result.authorID = _cursor.getString(_cursorIndexOfAuthorID);
        }
        if (_cursor.isNull(_cursorIndexOfOwnerUserID)) {
          _result.ownerUserID = null;
        } else {
          _result.ownerUserID = _cursor.getString(_cursorIndexOfOwnerUserID);
        }
        if (_cursor.isNull(_cursorIndexOfMessageTime)) {
          _result.messageTime = null;
        } else {
          _result.messageTime = _cursor.getString(_cursorIndexOfMessageTime);
        }
        if (_cursor.isNull(_cursorIndexOfText)) {
          _result.text = null;
        } else {
          _result.text = _cursor.getString(_cursorIndexOfText);
        }
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _result.status = null;
        } else {
          _result.status = _cursor.getString(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfState)) {
          _result.state = null;
        } else {
          _result.state = _cursor.getString(_cursorIndexOfState);
        }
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
        if (_cursor.isNull(_cursorIndexOfSubscriptionID)) {
          _result.subscriptionID = null;
        } else {
          _result.subscriptionID = _cursor.getString(_cursorIndexOfSubscriptionID);
        }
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

  // Reports that no type converters are needed, as every column is read and written directly as a
  // String, int or long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
