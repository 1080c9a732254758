/*
 * Stores and reads ticket history rows in the SQLite table ticket_history_items through Room,
 * mapping each row to and from a TicketHistoryItemRoom with twelve columns. Writes go through
 * three entity adapters (insert-or-ignore, insert-or-replace, and update by primaryKey) plus one
 * shared statement that changes only the status column. Reads build a pooled query, run it for a
 * cursor, look up every column by name and copy it into a fresh entity per row. Every write runs
 * inside a transaction on the shared RoomDatabase that commits only after
 * setTransactionSuccessful. Every read releases its cursor and pooled query in a finally block.
 * String fields travel as SQL NULL in both directions when null, while changeTimeMillis is a
 * primitive long and always carries a number.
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

import com.fenteno.web.data.database.models.TicketHistoryItemRoom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Implements the abstract TicketHistoryItemDao against the given RoomDatabase; each statement
 * object below is created once in the constructor and reused on every call, so the instance is
 * meant to live as long as its database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TicketHistoryItemDao_Impl extends TicketHistoryItemDao {
  // The one database that all adapters, statements and transactions here use, so writes from
  // different methods share its connection and its transaction state.
  private final RoomDatabase db;

  // Used only by insert; its INSERT OR IGNORE makes SQLite skip a row that hits a constraint
  // conflict instead of throwing, leaving any existing row unchanged.
  private final EntityInsertionAdapter<TicketHistoryItemRoom> insertAdapter;

  // Used only by the list form of insertOrUpdate; INSERT OR REPLACE deletes a conflicting existing
  // row and inserts the new one, so all twelve columns take the caller's values, including nulls.
  private final EntityInsertionAdapter<TicketHistoryItemRoom> insertOrReplaceAdapter;

  // Used only by update; it rewrites every column of the row whose primaryKey equals the entity's
  // key.
  private final EntityDeletionOrUpdateAdapter<TicketHistoryItemRoom> updateAdapter;

  // Backs updateStatus and touches only the status column, so the other eleven columns of the
  // matched row keep their stored values.
  private final SharedSQLiteStatement updateStatusStatement;

  // Builds all four statement holders up front from the same database; none of them opens a
  // connection or touches data until a DAO method uses it.
  public TicketHistoryItemDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertAdapter = new EntityInsertionAdapter<TicketHistoryItemRoom>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the bind positions used below: primaryKey is position 1,
        // changeTimeMillis is 7 and status is 12, with one placeholder for each of the twelve
        // columns.
        return "INSERT OR IGNORE INTO `ticket_history_items` (`primaryKey`,`ticketID`,`authorID`,`type`,`changedTextField`,`changeTime`,`changeTimeMillis`,`oldValue`,`newValue`,`transactionID`,`previousTransactionID`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills positions 1 to 12 in the same order as the column list; a null String goes through
      // bindNull because the Android bindString rejects null, so a null field is stored as SQL
      // NULL.
      @Override
      public void bind(SupportSQLiteStatement stmt, TicketHistoryItemRoom value) {
        if (value.getPrimaryKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPrimaryKey());
        }
        if (value.getTicketID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTicketID());
        }
        if (value.getAuthorID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAuthorID());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getChangedTextField() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getChangedTextField());
        }
        if (value.getChangeTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getChangeTime());
        }
        // changeTimeMillis is a primitive long with no null branch, so this column is always
        // written as a number, 0 when the caller never set it.
        stmt.bindLong(7, value.getChangeTimeMillis());
        if (value.getOldValue() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getOldValue());
        }
        if (value.getNewValue() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getNewValue());
        }
        if (value.getTransactionID() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTransactionID());
        }
        if (value.getPreviousTransactionID() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPreviousTransactionID());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getStatus());
        }
      }
    };
    // Same column list and bindings as insertAdapter; only the conflict clause differs, so a
    // column added to one adapter has to be added to both at the same position.
    this.insertOrReplaceAdapter = new EntityInsertionAdapter<TicketHistoryItemRoom>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ticket_history_items` (`primaryKey`,`ticketID`,`authorID`,`type`,`changedTextField`,`changeTime`,`changeTimeMillis`,`oldValue`,`newValue`,`transactionID`,`previousTransactionID`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds position for position exactly as insertAdapter.bind does; a mismatch in order here
      // would silently store values in the wrong columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, TicketHistoryItemRoom value) {
        if (value.getPrimaryKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPrimaryKey());
        }
        if (value.getTicketID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTicketID());
        }
        if (value.getAuthorID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAuthorID());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getChangedTextField() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getChangedTextField());
        }
        if (value.getChangeTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getChangeTime());
        }
        stmt.bindLong(7, value.getChangeTimeMillis());
        if (value.getOldValue() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getOldValue());
        }
        if (value.getNewValue() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getNewValue());
        }
        if (value.getTransactionID() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTransactionID());
        }
        if (value.getPreviousTransactionID() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPreviousTransactionID());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getStatus());
        }
      }
    };
    // A delete-or-update adapter whose handle method runs the statement once per entity; here it
    // is only ever given a single entity.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<TicketHistoryItemRoom>(__db) {
      @Override
      public String createQuery() {
        // Thirteen placeholders: twelve for SET and one for WHERE. primaryKey is set to the same
        // key it is matched on, so the key itself never changes. A key with no matching row
        // changes nothing and raises no error, and OR IGNORE skips a row whose new values would
        // hit a constraint conflict.
        return "UPDATE OR IGNORE `ticket_history_items` SET `primaryKey` = ?,`ticketID` = ?,`authorID` = ?,`type` = ?,`changedTextField` = ?,`changeTime` = ?,`changeTimeMillis` = ?,`oldValue` = ?,`newValue` = ?,`transactionID` = ?,`previousTransactionID` = ?,`status` = ? WHERE `primaryKey` = ?";
      }

      // Positions 1 to 12 repeat the insert binding; position 13 carries the key again for the
      // WHERE clause, so a null key binds NULL there and matches no row.
      @Override
      public void bind(SupportSQLiteStatement stmt, TicketHistoryItemRoom value) {
        if (value.getPrimaryKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPrimaryKey());
        }
        if (value.getTicketID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTicketID());
        }
        if (value.getAuthorID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAuthorID());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getChangedTextField() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getChangedTextField());
        }
        if (value.getChangeTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getChangeTime());
        }
        stmt.bindLong(7, value.getChangeTimeMillis());
        if (value.getOldValue() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getOldValue());
        }
        if (value.getNewValue() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getNewValue());
        }
        if (value.getTransactionID() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTransactionID());
        }
        if (value.getPreviousTransactionID() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPreviousTransactionID());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getStatus());
        }
        // Key for the WHERE clause
        if (value.getPrimaryKey() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPrimaryKey());
        }
      }
    };
    // A shared statement hands out one compiled statement for reuse, so every caller must acquire
    // it and release it after use, as updateStatus does.
    this.updateStatusStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholder order is status first, key second, and updateStatus binds its arguments
        // in that order; swapping them would write the message id into status.
        final String _query = "UPDATE ticket_history_items SET status = ? WHERE primaryKey = ?";
        return _query;
      }
    };
  }

  // Inserts one entity and returns the row id that the insert adapter reports, inside its own
  // transaction.
  @Override
  public long insert(final TicketHistoryItemRoom obj) {
    // Room check that throws when this blocking call is made from inside a suspending transaction,
    // so the call fails early instead of running on the wrong transaction.
    db.assertNotSuspendingTransaction();
    // The begin, work, setTransactionSuccessful, endTransaction sequence used by every write here;
    // endTransaction commits only if setTransactionSuccessful ran first, otherwise it rolls back.
    db.beginTransaction();
    try {
      // With OR IGNORE a skipped row produces no new row, so callers cannot treat the returned
      // value as a fresh id without checking it.
      final long _result = insertAdapter.insertAndReturnId(obj);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      // In finally so the transaction is always closed; if insertAndReturnId throws,
      // setTransactionSuccessful is skipped and the insert is rolled back.
      db.endTransaction();
    }
  }

  // Writes the whole collection in one transaction, so either every object is stored or, on an
  // exception, none are.
  @Override
  public List<Long> insertOrUpdate(final Collection<? extends TicketHistoryItemRoom> objects) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The returned list holds one id per object in iteration order; for example three objects
      // give a list of three ids, the first belonging to the first object.
      final List<Long> _result = insertOrReplaceAdapter.insertAndReturnIdsList(objects);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  // Rewrites one existing row by primaryKey inside a transaction; a missing row is not inserted.
  @Override
  public void update(final TicketHistoryItemRoom obj) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // handle returns the number of rows changed, but the count is discarded, so a caller cannot
      // tell from this method whether any row matched.
      updateAdapter.handle(obj);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  // Runs the parent class's single-object insertOrUpdate inside one transaction, so whatever
  // statements the parent issues commit or roll back together; unlike the other writes, it makes
  // no suspending-transaction check first.
  @Override
  public void insertOrUpdate(final TicketHistoryItemRoom obj) {
    db.beginTransaction();
    try {
      super.insertOrUpdate(obj);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  // Sets only the status of the row whose primaryKey equals messageID; the statement is bound
  // before the transaction starts and released after it ends.
  @Override
  public void updateStatus(final String messageID, final String status) {
    db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement; it must be handed back with release, which the finally
    // block below does.
    final SupportSQLiteStatement _stmt = updateStatusStatement.acquire();
    int _argIndex = 1;
    // Position 1 is the SET value; a null status stores SQL NULL in the status column.
    if (status == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, status);
    }
    _argIndex = 2;
    // Position 2 is the WHERE key; a null messageID binds NULL, and because primaryKey = NULL is
    // never true in SQL, no row is updated.
    if (messageID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageID);
    }
    // The single UPDATE runs in its own transaction, so a failure leaves the status unchanged.
    db.beginTransaction();
    try {
      // The affected-row count is ignored, so an unknown messageID passes silently.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // Release comes after endTransaction and sits in finally, so the shared statement goes back
      // for reuse even when the update throws.
      updateStatusStatement.release(_stmt);
    }
  }

  // Returns every history row for one ticket, or an empty list when none match.
  @Override
  public List<TicketHistoryItemRoom> getForTicket(final String ticketID) {
    // There is no ORDER BY, so the list comes back in whatever order SQLite reads the rows and
    // callers must sort if order matters.
    final String _sql = "SELECT * FROM ticket_history_items WHERE ticketID = ?";
    // Acquires a pooled query sized for one argument; it is returned to the pool by release in the
    // finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null ticketID binds NULL, and ticketID = NULL matches nothing, so the result is an empty
    // list rather than rows with a null ticket.
    if (ticketID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ticketID);
    }
    db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and without a cancellation signal, so the cursor
    // stays open until the finally block closes it.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop, so the SELECT * column order
      // does not matter; a missing column makes getColumnIndexOrThrow throw before any row is
      // read.
      final int _cursorIndexOfPrimaryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryKey");
      final int _cursorIndexOfTicketID = CursorUtil.getColumnIndexOrThrow(_cursor, "ticketID");
      final int _cursorIndexOfAuthorID = CursorUtil.getColumnIndexOrThrow(_cursor, "authorID");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfChangedTextField = CursorUtil.getColumnIndexOrThrow(_cursor, "changedTextField");
      final int _cursorIndexOfChangeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "changeTime");
      final int _cursorIndexOfChangeTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "changeTimeMillis");
      final int _cursorIndexOfOldValue = CursorUtil.getColumnIndexOrThrow(_cursor, "oldValue");
      final int _cursorIndexOfNewValue = CursorUtil.getColumnIndexOrThrow(_cursor, "newValue");
      final int _cursorIndexOfTransactionID = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionID");
      final int _cursorIndexOfPreviousTransactionID = CursorUtil.getColumnIndexOrThrow(_cursor, "previousTransactionID");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // The list is presized to the cursor's row count, so it grows no further while the rows are
      // copied.
      final List<TicketHistoryItemRoom> _result = new ArrayList<TicketHistoryItemRoom>(_cursor.getCount());
      // Each row becomes a new entity, and each String column is checked with isNull first so a
      // stored NULL comes back as null.
      while (_cursor.moveToNext()) {
        final TicketHistoryItemRoom _item;
        _item = new TicketHistoryItemRoom();
        final String _tmpPrimaryKey;
        if (_cursor.isNull(_cursorIndexOfPrimaryKey)) {
          _tmpPrimaryKey = null;
        } else {
          _tmpPrimaryKey = _cursor.getString(_cursorIndexOfPrimaryKey);
        }
        _item.setPrimaryKey(_tmpPrimaryKey);
        final String _tmpTicketID;
        if (_cursor.isNull(_cursorIndexOfTicketID)) {
          _tmpTicketID = null;
        } else {
          _tmpTicketID = _cursor.getString(_cursorIndexOfTicketID);
        }
        _item.setTicketID(_tmpTicketID);
        final String _tmpAuthorID;
        if (_cursor.isNull(_cursorIndexOfAuthorID)) {
          _tmpAuthorID = null;
        } else {
          _tmpAuthorID = _cursor.getString(_cursorIndexOfAuthorID);
        }
        _item.setAuthorID(_tmpAuthorID);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final String _tmpChangedTextField;
        if (_cursor.isNull(_cursorIndexOfChangedTextField)) {
          _tmpChangedTextField = null;
        } else {
          _tmpChangedTextField = _cursor.getString(_cursorIndexOfChangedTextField);
        }
        _item.setChangedTextField(_tmpChangedTextField);
        final String _tmpChangeTime;
        if (_cursor.isNull(_cursorIndexOfChangeTime)) {
          _tmpChangeTime = null;
        } else {
          _tmpChangeTime = _cursor.getString(_cursorIndexOfChangeTime);
        }
        _item.setChangeTime(_tmpChangeTime);
        // No null check here because the field is a primitive long; the writes above always bind a
        // number, so the stored value is a number.
        final long _tmpChangeTimeMillis;
        _tmpChangeTimeMillis = _cursor.getLong(_cursorIndexOfChangeTimeMillis);
        _item.setChangeTimeMillis(_tmpChangeTimeMillis);
        final String _tmpOldValue;
        if (_cursor.isNull(_cursorIndexOfOldValue)) {
          _tmpOldValue = null;
        } else {
          _tmpOldValue = _cursor.getString(_cursorIndexOfOldValue);
        }
        _item.setOldValue(_tmpOldValue);
        final String _tmpNewValue;
        if (_cursor.isNull(_cursorIndexOfNewValue)) {
          _tmpNewValue = null;
        } else {
          _tmpNewValue = _cursor.getString(_cursorIndexOfNewValue);
        }
        _item.setNewValue(_tmpNewValue);
        final String _tmpTransactionID;
        if (_cursor.isNull(_cursorIndexOfTransactionID)) {
          _tmpTransactionID = null;
        } else {
          _tmpTransactionID = _cursor.getString(_cursorIndexOfTransactionID);
        }
        _item.setTransactionID(_tmpTransactionID);
        final String _tmpPreviousTransactionID;
        if (_cursor.isNull(_cursorIndexOfPreviousTransactionID)) {
          _tmpPreviousTransactionID = null;
        } else {
          _tmpPreviousTransactionID = _cursor.getString(_cursorIndexOfPreviousTransactionID);
        }
        _item.setPreviousTransactionID(_tmpPreviousTransactionID);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released; both run even when a column
      // lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up a single row by primaryKey, returning null when no row matches.
  @Override
  public TicketHistoryItemRoom getByID(final String messageID) {
    final String _sql = "SELECT * FROM ticket_history_items WHERE primaryKey = ?";
    // One argument, the key, released back to the pool in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null messageID binds NULL, matches no row, and so leads to the null result below.
    if (messageID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageID);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfPrimaryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryKey");
      final int _cursorIndexOfTicketID = CursorUtil.getColumnIndexOrThrow(_cursor, "ticketID");
      final int _cursorIndexOfAuthorID = CursorUtil.getColumnIndexOrThrow(_cursor, "authorID");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfChangedTextField = CursorUtil.getColumnIndexOrThrow(_cursor, "changedTextField");
      final int _cursorIndexOfChangeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "changeTime");
      final int _cursorIndexOfChangeTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "changeTimeMillis");
      final int _cursorIndexOfOldValue = CursorUtil.getColumnIndexOrThrow(_cursor, "oldValue");
      final int _cursorIndexOfNewValue = CursorUtil.getColumnIndexOrThrow(_cursor, "newValue");
      final int _cursorIndexOfTransactionID = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionID");
      final int _cursorIndexOfPreviousTransactionID = CursorUtil.getColumnIndexOrThrow(_cursor, "previousTransactionID");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final TicketHistoryItemRoom _result;
      // Only the first row is read; if more than one row had this key, the rest would be ignored.
      if(_cursor.moveToFirst()) {
        _result = new TicketHistoryItemRoom();
        final String _tmpPrimaryKey;
        if (_cursor.isNull(_cursorIndexOfPrimaryKey)) {
          _tmpPrimaryKey = null;
        } else {
          _tmpPrimaryKey = _cursor.getString(_cursorIndexOfPrimaryKey);
        }
        _result.setPrimaryKey(_tmpPrimaryKey);
        final String _tmpTicketID;
        if (_cursor.isNull(_cursorIndexOfTicketID)) {
          _tmpTicketID = null;
        } else {
          _tmpTicketID = _cursor.getString(_cursorIndexOfTicketID);
        }
        _result.setTicketID(_tmpTicketID);
        final String _tmpAuthorID;
        if (_cursor.isNull(_cursorIndexOfAuthorID)) {
          _tmpAuthorID = null;
        } else {
          _tmpAuthorID = _cursor.getString(_cursorIndexOfAuthorID);
        }
        _result.setAuthorID(_tmpAuthorID);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final String _tmpChangedTextField;
        if (_cursor.isNull(_cursorIndexOfChangedTextField)) {
          _tmpChangedTextField = null;
        } else {
          _tmpChangedTextField = _cursor.getString(_cursorIndexOfChangedTextField);
        }
        _result.setChangedTextField(_tmpChangedTextField);
        final String _tmpChangeTime;
        if (_cursor.isNull(_cursorIndexOfChangeTime)) {
          _tmpChangeTime = null;
        } else {
          _tmpChangeTime = _cursor.getString(_cursorIndexOfChangeTime);
        }
        _result.setChangeTime(_tmpChangeTime);
        final long _tmpChangeTimeMillis;
        _tmpChangeTimeMillis = _cursor.getLong(_cursorIndexOfChangeTimeMillis);
        _result.setChangeTimeMillis(_tmpChangeTimeMillis);
        final String _tmpOldValue;
        if (_cursor.isNull(_cursorIndexOfOldValue)) {
          _tmpOldValue = null;
        } else {
          _tmpOldValue = _cursor.getString(_cursorIndexOfOldValue);
        }
        _result.setOldValue(_tmpOldValue);
        final String _tmpNewValue;
        if (_cursor.isNull(_cursorIndexOfNewValue)) {
          _tmpNewValue = null;
        } else {
          _tmpNewValue = _cursor.getString(_cursorIndexOfNewValue);
        }
        _result.setNewValue(_tmpNewValue);
        final String _tmpTransactionID;
        if (_cursor.isNull(_cursorIndexOfTransactionID)) {
          _tmpTransactionID = null;
        } else {
          _tmpTransactionID = _cursor.getString(_cursorIndexOfTransactionID);
        }
        _result.setTransactionID(_tmpTransactionID);
        final String _tmpPreviousTransactionID;
        if (_cursor.isNull(_cursorIndexOfPreviousTransactionID)) {
          _tmpPreviousTransactionID = null;
        } else {
          _tmpPreviousTransactionID = _cursor.getString(_cursorIndexOfPreviousTransactionID);
        }
        _result.setPreviousTransactionID(_tmpPreviousTransactionID);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _result.setStatus(_tmpStatus);
      } else {
        // An empty cursor yields null, so callers must check for null before using the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Fetches every row whose primaryKey is in messageIDs; messageIDs must be non-null because its
  // size is read to build the SQL.
  @Override
  public List<TicketHistoryItemRoom> getByIDs(final Collection<String> messageIDs) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM ticket_history_items WHERE primaryKey IN (");
    // The SQL text depends on the collection's size, so this query is built fresh on each call
    // instead of being a fixed string.
    final int _inputSize = messageIDs.size();
    // Appends one comma-separated placeholder per id; for example three ids give "primaryKey IN
    // (?,?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the placeholder count, so the pooled query has exactly one slot
    // per id.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds ids in iteration order to positions 1, 2, 3 and so on, advancing the index once per
    // element; a null id binds NULL and matches no row.
    for (String _item : messageIDs) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    db.assertNotSuspendingTransaction();
    // Same uncopied, uncancellable cursor as the other reads; it is closed in the finally block
    // below.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfPrimaryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryKey");
      final int _cursorIndexOfTicketID = CursorUtil.getColumnIndexOrThrow(_cursor, "ticketID");
      final int _cursorIndexOfAuthorID = CursorUtil.getColumnIndexOrThrow(_cursor, "authorID");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfChangedTextField = CursorUtil.getColumnIndexOrThrow(_cursor, "changedTextField");
      final int _cursorIndexOfChangeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "changeTime");
      final int _cursorIndexOfChangeTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "changeTimeMillis");
      final int _cursorIndexOfOldValue = CursorUtil.getColumnIndexOrThrow(_cursor, "oldValue");
      final int _cursorIndexOfNewValue = CursorUtil.getColumnIndexOrThrow(_cursor, "newValue");
      final int _cursorIndexOfTransactionID = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionID");
      final int _cursorIndexOfPreviousTransactionID = CursorUtil.getColumnIndexOrThrow(_cursor, "previousTransactionID");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // Each matching row appears once even if an id is repeated in the input, because IN tests
      // membership; the list may therefore be shorter than messageIDs and, with no ORDER BY, need
      // not follow its order.
      final List<TicketHistoryItemRoom> _result = new ArrayList<TicketHistoryItemRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TicketHistoryItemRoom _item_1;
        _item_1 = new TicketHistoryItemRoom();
        final String _tmpPrimaryKey;
        if (_cursor.isNull(_cursorIndexOfPrimaryKey)) {
          _tmpPrimaryKey = null;
        } else {
          _tmpPrimaryKey = _cursor.getString(_cursorIndexOfPrimaryKey);
        }
        _item_1.setPrimaryKey(_tmpPrimaryKey);
        final String _tmpTicketID;
        if (_cursor.isNull(_cursorIndexOfTicketID)) {
          _tmpTicketID = null;
        } else {
          _tmpTicketID = _cursor.getString(_cursorIndexOfTicketID);
        }
        _item_1.setTicketID(_tmpTicketID);
        final String _tmpAuthorID;
        if (_cursor.isNull(_cursorIndexOfAuthorID)) {
          _tmpAuthorID = null;
        } else {
          _tmpAuthorID = _cursor.getString(_cursorIndexOfAuthorID);
        }
        _item_1.setAuthorID(_tmpAuthorID);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item_1.setType(_tmpType);
        final String _tmpChangedTextField;
        if (_cursor.isNull(_cursorIndexOfChangedTextField)) {
          _tmpChangedTextField = null;
        } else {
          _tmpChangedTextField = _cursor.getString(_cursorIndexOfChangedTextField);
        }
        _item_1.setChangedTextField(_tmpChangedTextField);
        final String _tmpChangeTime;
        if (_cursor.isNull(_cursorIndexOfChangeTime)) {
          _tmpChangeTime = null;
        } else {
          _tmpChangeTime = _cursor.getString(_cursorIndexOfChangeTime);
        }
        _item_1.setChangeTime(_tmpChangeTime);
        final long _tmpChangeTimeMillis;
        _tmpChangeTimeMillis = _cursor.getLong(_cursorIndexOfChangeTimeMillis);
        _item_1.setChangeTimeMillis(_tmpChangeTimeMillis);
        final String _tmpOldValue;
        if (_cursor.isNull(_cursorIndexOfOldValue)) {
          _tmpOldValue = null;
        } else {
          _tmpOldValue = _cursor.getString(_cursorIndexOfOldValue);
        }
        _item_1.setOldValue(_tmpOldValue);
        final String _tmpNewValue;
        if (_cursor.isNull(_cursorIndexOfNewValue)) {
          _tmpNewValue = null;
        } else {
          _tmpNewValue = _cursor.getString(_cursorIndexOfNewValue);
        }
        _item_1.setNewValue(_tmpNewValue);
        final String _tmpTransactionID;
        if (_cursor.isNull(_cursorIndexOfTransactionID)) {
          _tmpTransactionID = null;
        } else {
          _tmpTransactionID = _cursor.getString(_cursorIndexOfTransactionID);
        }
        _item_1.setTransactionID(_tmpTransactionID);
        final String _tmpPreviousTransactionID;
        if (_cursor.isNull(_cursorIndexOfPreviousTransactionID)) {
          _tmpPreviousTransactionID = null;
        } else {
          _tmpPreviousTransactionID = _cursor.getString(_cursorIndexOfPreviousTransactionID);
        }
        _item_1.setPreviousTransactionID(_tmpPreviousTransactionID);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _item_1.setStatus(_tmpStatus);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the rows whose type and status hold the two exact literals in the query; this query
  // takes no arguments.
  @Override
  public List<TicketHistoryItemRoom> getMessagesInProgress() {
    // The literals are compared with =, which under SQLite's default collation is case-sensitive,
    // so stored values must match these strings exactly, including case.
    final String _sql = "SELECT * FROM ticket_history_items WHERE type = 'MESSAGE' AND status = 'IN_PROGRESS'";
    // Zero arguments, yet the pooled query is still acquired and must be released like the others,
    // which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfPrimaryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryKey");
      final int _cursorIndexOfTicketID = CursorUtil.getColumnIndexOrThrow(_cursor, "ticketID");
      final int _cursorIndexOfAuthorID = CursorUtil.getColumnIndexOrThrow(_cursor, "authorID");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfChangedTextField = CursorUtil.getColumnIndexOrThrow(_cursor, "changedTextField");
      final int _cursorIndexOfChangeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "changeTime");
      final int _cursorIndexOfChangeTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "changeTimeMillis");
      final int _cursorIndexOfOldValue = CursorUtil.getColumnIndexOrThrow(_cursor, "oldValue");
      final int _cursorIndexOfNewValue = CursorUtil.getColumnIndexOrThrow(_cursor, "newValue");
      final int _cursorIndexOfTransactionID = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionID");
      final int _cursorIndexOfPreviousTransactionID = CursorUtil.getColumnIndexOrThrow(_cursor, "previousTransactionID");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final List<TicketHistoryItemRoom> _result = new ArrayList<TicketHistoryItemRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TicketHistoryItemRoom _item;
        _item = new TicketHistoryItemRoom();
        final String _tmpPrimaryKey;
        if (_cursor.isNull(_cursorIndexOfPrimaryKey)) {
          _tmpPrimaryKey = null;
        } else {
          _tmpPrimaryKey = _cursor.getString(_cursorIndexOfPrimaryKey);
        }
        _item.setPrimaryKey(_tmpPrimaryKey);
        final String _tmpTicketID;
        if (_cursor.isNull(_cursorIndexOfTicketID)) {
          _tmpTicketID = null;
        } else {
          _tmpTicketID = _cursor.getString(_cursorIndexOfTicketID);
        }
        _item.setTicketID(_tmpTicketID);
        final String _tmpAuthorID;
        if (_cursor.isNull(_cursorIndexOfAuthorID)) {
          _tmpAuthorID = null;
        } else {
          _tmpAuthorID = _cursor.getString(_cursorIndexOfAuthorID);
        }
        _item.setAuthorID(_tmpAuthorID);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final String _tmpChangedTextField;
        if (_cursor.isNull(_cursorIndexOfChangedTextField)) {
          _tmpChangedTextField = null;
        } else {
          _tmpChangedTextField = _cursor.getString(_cursorIndexOfChangedTextField);
        }
        _item.setChangedTextField(_tmpChangedTextField);
        final String _tmpChangeTime;
        if (_cursor.isNull(_cursorIndexOfChangeTime)) {
          _tmpChangeTime = null;
        } else {
          _tmpChangeTime = _cursor.getString(_cursorIndexOfChangeTime);
        }
        _item.setChangeTime(_tmpChangeTime);
        final long _tmpChangeTimeMillis;
        _tmpChangeTimeMillis = _cursor.getLong(_cursorIndexOfChangeTimeMillis);
        _item.setChangeTimeMillis(_tmpChangeTimeMillis);
        final String _tmpOldValue;
        if (_cursor.isNull(_cursorIndexOfOldValue)) {
          _tmpOldValue = null;
        } else {
          _tmpOldValue = _cursor.getString(_cursorIndexOfOldValue);
        }
        _item.setOldValue(_tmpOldValue);
        final String _tmpNewValue;
        if (_cursor.isNull(_cursorIndexOfNewValue)) {
          _tmpNewValue = null;
        } else {
          _tmpNewValue = _cursor.getString(_cursorIndexOfNewValue);
        }
        _item.setNewValue(_tmpNewValue);
        final String _tmpTransactionID;
        if (_cursor.isNull(_cursorIndexOfTransactionID)) {
          _tmpTransactionID = null;
        } else {
          _tmpTransactionID = _cursor.getString(_cursorIndexOfTransactionID);
        }
        _item.setTransactionID(_tmpTransactionID);
        final String _tmpPreviousTransactionID;
        if (_cursor.isNull(_cursorIndexOfPreviousTransactionID)) {
          _tmpPreviousTransactionID = null;
        } else {
          _tmpPreviousTransactionID = _cursor.getString(_cursorIndexOfPreviousTransactionID);
        }
        _item.setPreviousTransactionID(_tmpPreviousTransactionID);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every column here maps directly to a String or a long, so no
  // type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
