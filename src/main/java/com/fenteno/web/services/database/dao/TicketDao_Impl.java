/*
 * Stores and reads ticket records in the SQLite table `tickets` through Room, as the concrete
 * implementation of the abstract TicketDao. The constructor builds every reusable statement up
 * front: two insert adapters that differ only in conflict policy (ignore or replace), an update
 * adapter keyed on `id`, and seven single-purpose SQL statements. Each write method checks it is
 * not inside a suspending transaction, runs its work between beginTransaction and endTransaction,
 * and releases any pooled statement in `finally`. Reads bind the ticket id, run through
 * DBUtil.query and copy cursor columns into TicketRoom setters. Across all adapters, the bind
 * positions must match the column order written in each SQL string.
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
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenteno.web.data.database.models.TicketRoom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Every member shares the one RoomDatabase passed to the constructor, so all statements and
 * transactions run on the same connection pool and transaction state.
 */
public final class TicketDao_Impl extends TicketDao {
  private final RoomDatabase __db;

  /**
   * Insert adapter whose statement skips a row on constraint conflict; used only by
   * insert(TicketRoom).
   */
  private final EntityInsertionAdapter<TicketRoom> __insertionAdapterOfTicketRoom;

  /**
   * Insert adapter whose statement replaces a conflicting row; used only by
   * insertOrUpdate(Collection).
   */
  private final EntityInsertionAdapter<TicketRoom> __insertionAdapterOfTicketRoom_1;

  /**
   * Update adapter that rewrites all 25 columns of the row whose `id` matches the object's id.
   */
  private final EntityDeletionOrUpdateAdapter<TicketRoom> __updateAdapterOfTicketRoom;

  /**
   * Each SharedSQLiteStatement below reuses one compiled statement between calls; every acquire()
   * must be matched by release() or that statement stays marked as in use.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveBySupportLine;

  private final SharedSQLiteStatement __preparedStmtOfSetUpdateTime;

  private final SharedSQLiteStatement __preparedStmtOfIncrementUnreadCounter;

  private final SharedSQLiteStatement __preparedStmtOfResetUnreadCounter;

  private final SharedSQLiteStatement __preparedStmtOfSetLastReadTime;

  private final SharedSQLiteStatement __preparedStmtOfSetSubscribed;

  private final SharedSQLiteStatement __preparedStmtOfSetHasImportantEvents;

  /**
   * Only defines the statements here; Room compiles each SQL string when its adapter or statement
   * is first used, so a typo in a query surfaces at the first call, not at construction.
   */
  public TicketDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTicketRoom = new EntityInsertionAdapter<TicketRoom>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, a row that would violate a uniqueness or key constraint is silently
        // skipped and the stored row is kept unchanged, so insert cannot overwrite an existing
        // ticket.
        return "INSERT OR IGNORE INTO `tickets` (`id`,`ownerID`,`transactionID`,`supportLineID`,`number`,`creationTime`,`updateTime`,`channelID`,`statusID`,`kindID`,`typeID`,`initiatorID`,`counterpartInitiatorID`,`executorID`,`authorID`,`description`,`summary`,`priority`,`duration`,`deadline`,`result`,`isSubscribed`,`hasImportantEvents`,`lastReadTime`,`unreadCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TicketRoom value) {
        // Placeholder positions 1 to 25 follow the column list in createQuery exactly; adding or
        // reordering a column means changing the SQL, this method and both other bind methods
        // together.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getOwnerID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOwnerID());
        }
        if (value.getTransactionID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTransactionID());
        }
        if (value.getSupportLineID() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSupportLineID());
        }
        if (value.getNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNumber());
        }
        // creationTime and updateTime are primitive longs, so they are always bound and never
        // NULL, unlike the String columns around them.
        stmt.bindLong(6, value.getCreationTime());
        stmt.bindLong(7, value.getUpdateTime());
        if (value.getChannelID() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getChannelID());
        }
        if (value.getStatusID() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStatusID());
        }
        if (value.getKindID() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getKindID());
        }
        if (value.getTypeID() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTypeID());
        }
        if (value.getInitiatorID() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getInitiatorID());
        }
        if (value.getCounterpartInitiatorID() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCounterpartInitiatorID());
        }
        if (value.getExecutorID() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getExecutorID());
        }
        if (value.getAuthorID() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAuthorID());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDescription());
        }
        if (value.getSummary() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSummary());
        }
        if (value.getPriority() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPriority());
        }
        // duration is bound as a long without a null branch, so it always gets a value.
        stmt.bindLong(19, value.getDuration());
        if (value.getDeadline() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getDeadline());
        }
        if (value.getResult() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getResult());
        }
        final int _tmp;
        // SQLite has no boolean type; true is stored as 1 and false as 0, and readers treat any
        // nonzero value as true.
        _tmp = value.isSubscribed() ? 1 : 0;
        stmt.bindLong(22, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getHasImportantEvents() ? 1 : 0;
        stmt.bindLong(23, _tmp_1);
        // lastReadTime is stored as text, not as a number like creationTime and updateTime, so it
        // cannot be compared numerically in SQL.
        if (value.getLastReadTime() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getLastReadTime());
        }
        // unreadCount is bound from the object, so inserting a ticket sets the counter to whatever
        // the object holds.
        stmt.bindLong(25, value.getUnreadCount());
      }
    };
    // Same column binding as the ignore adapter, but the conflict policy makes the incoming row
    // win.
    this.__insertionAdapterOfTicketRoom_1 = new EntityInsertionAdapter<TicketRoom>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes the conflicting row and inserts the new one, so every stored column,
        // including unreadCount, lastReadTime and isSubscribed, takes the passed object's values;
        // local counters survive only if the object already carries them.
        return "INSERT OR REPLACE INTO `tickets` (`id`,`ownerID`,`transactionID`,`supportLineID`,`number`,`creationTime`,`updateTime`,`channelID`,`statusID`,`kindID`,`typeID`,`initiatorID`,`counterpartInitiatorID`,`executorID`,`authorID`,`description`,`summary`,`priority`,`duration`,`deadline`,`result`,`isSubscribed`,`hasImportantEvents`,`lastReadTime`,`unreadCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TicketRoom value) {
        // Binding is identical to the ignore adapter; the two must stay in step with their shared
        // column list.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getOwnerID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOwnerID());
        }
        if (value.getTransactionID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTransactionID());
        }
        if (value.getSupportLineID() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSupportLineID());
        }
        if (value.getNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNumber());
        }
        stmt.bindLong(6, value.getCreationTime());
        stmt.bindLong(7, value.getUpdateTime());
        if (value.getChannelID() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getChannelID());
        }
        if (value.getStatusID() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStatusID());
        }
        if (value.getKindID() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getKindID());
        }
        if (value.getTypeID() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTypeID());
        }
        if (value.getInitiatorID() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getInitiatorID());
        }
        if (value.getCounterpartInitiatorID() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCounterpartInitiatorID());
        }
        if (value.getExecutorID() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getExecutorID());
        }
        if (value.getAuthorID() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAuthorID());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDescription());
        }
        if (value.getSummary() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSummary());
        }
        if (value.getPriority() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPriority());
        }
        stmt.bindLong(19, value.getDuration());
        if (value.getDeadline() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getDeadline());
        }
        if (value.getResult() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getResult());
        }
        final int _tmp;
        _tmp = value.isSubscribed() ? 1 : 0;
        stmt.bindLong(22, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getHasImportantEvents() ? 1 : 0;
        stmt.bindLong(23, _tmp_1);
        if (value.getLastReadTime() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getLastReadTime());
        }
        stmt.bindLong(25, value.getUnreadCount());
      }
    };
    this.__updateAdapterOfTicketRoom = new EntityDeletionOrUpdateAdapter<TicketRoom>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes a constraint violation skip this row instead of failing the statement;
        // the trailing WHERE id = ? chooses which row is rewritten.
        return "UPDATE OR IGNORE `tickets` SET `id` = ?,`ownerID` = ?,`transactionID` = ?,`supportLineID` = ?,`number` = ?,`creationTime` = ?,`updateTime` = ?,`channelID` = ?,`statusID` = ?,`kindID` = ?,`typeID` = ?,`initiatorID` = ?,`counterpartInitiatorID` = ?,`executorID` = ?,`authorID` = ?,`description` = ?,`summary` = ?,`priority` = ?,`duration` = ?,`deadline` = ?,`result` = ?,`isSubscribed` = ?,`hasImportantEvents` = ?,`lastReadTime` = ?,`unreadCount` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TicketRoom value) {
        // Positions 1 to 25 set the columns in SQL order; position 26 is the WHERE key bound at
        // the end of this method.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getOwnerID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOwnerID());
        }
        if (value.getTransactionID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTransactionID());
        }
        if (value.getSupportLineID() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSupportLineID());
        }
        if (value.getNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNumber());
        }
        stmt.bindLong(6, value.getCreationTime());
        stmt.bindLong(7, value.getUpdateTime());
        if (value.getChannelID() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getChannelID());
        }
        if (value.getStatusID() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStatusID());
        }
        if (value.getKindID() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getKindID());
        }
        if (value.getTypeID() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTypeID());
        }
        if (value.getInitiatorID() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getInitiatorID());
        }
        if (value.getCounterpartInitiatorID() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCounterpartInitiatorID());
        }
        if (value.getExecutorID() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getExecutorID());
        }
        if (value.getAuthorID() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAuthorID());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDescription());
        }
        if (value.getSummary() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSummary());
        }
        if (value.getPriority() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPriority());
        }
        stmt.bindLong(19, value.getDuration());
        if (value.getDeadline() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getDeadline());
        }
        if (value.getResult() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getResult());
        }
        final int _tmp;
        _tmp = value.isSubscribed() ? 1 : 0;
        stmt.bindLong(22, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getHasImportantEvents() ? 1 : 0;
        stmt.bindLong(23, _tmp_1);
        if (value.getLastReadTime() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getLastReadTime());
        }
        stmt.bindLong(25, value.getUnreadCount());
        // The id is bound a second time for WHERE; since position 1 sets id to that same value,
        // the key is unchanged, and a null id matches no row because `id = NULL` is never true.
        if (value.getId() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getId());
        }
      }
    };
    this.__preparedStmtOfRemoveBySupportLine = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Binding a null support line matches nothing, because `supportLineID = NULL` is never
        // true in SQL; rows whose supportLineID is NULL cannot be removed through this statement.
        final String _query = "DELETE FROM tickets WHERE supportLineID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetUpdateTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // First placeholder is the new time, second is the ticket id; setUpdateTime binds in that
        // order.
        final String _query = "UPDATE tickets SET updateTime = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfIncrementUnreadCounter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The increment is done inside SQLite, so read and write happen in one statement; a stored
        // count of 3 becomes 4, and an unknown id changes no row.
        final String _query = "UPDATE tickets SET unreadCount = unreadCount + 1 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetUnreadCounter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the counter straight to 0 without reading it first.
        final String _query = "UPDATE tickets SET unreadCount = 0 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetLastReadTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same SET-then-WHERE placeholder order as the other single-column updates.
        final String _query = "UPDATE tickets SET lastReadTime = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetSubscribed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Expects 1 or 0 in the first placeholder, matching how the adapters store booleans.
        final String _query = "UPDATE tickets SET isSubscribed = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetHasImportantEvents = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // setHasImportantEvents binds the flag as 1 or 0 at position 1 and the id at position 2.
        final String _query = "UPDATE tickets SET hasImportantEvents = ? WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Returns the SQLite row ID of the new row; when OR IGNORE skips a conflicting row, Android's
   * executeInsert reports -1 instead of an ID.
   */
  @Override
  public long insert(final TicketRoom obj) {
    // Blocking DAO calls are not allowed inside a Room suspending transaction; this check fails
    // fast in that case.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction in
    // finally rolls back.
    try {
      final long _result = __insertionAdapterOfTicketRoom.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All rows are written in one transaction, so one failure rolls back the whole batch; the
   * returned list holds one row ID per element in iteration order, and an empty collection yields
   * an empty list with no writes.
   */
  @Override
  public List<Long> insertOrUpdate(final Collection<? extends TicketRoom> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfTicketRoom_1.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handle() returns the number of rows changed, but that count is dropped here, so an update of
   * an id that is not stored passes without notice.
   */
  @Override
  public void update(final TicketRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTicketRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the base class's own insertOrUpdate logic inside one transaction, so whatever writes it
   * makes commit together or are all rolled back if it throws.
   */
  @Override
  public void insertOrUpdate(final TicketRoom obj) {
    __db.beginTransaction();
    try {
      super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every ticket on the given support line in one statement; with no matching rows it
   * succeeds and changes nothing.
   */
  @Override
  public void removeBySupportLine(final String supportLineID) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction starts; it must be released even
    // if execution fails, which the finally block does.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveBySupportLine.acquire();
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
      // endTransaction runs before release so the shared statement goes back to the pool only once
      // this transaction is finished.
      __db.endTransaction();
      __preparedStmtOfRemoveBySupportLine.release(_stmt);
    }
  }

  /**
   * Writes a new updateTime for one ticket; for example setUpdateTime("t1", 1500) runs UPDATE
   * tickets SET updateTime = 1500 WHERE id = 't1', and an unknown id updates zero rows without
   * error.
   */
  @Override
  public void setUpdateTime(final String ticketID, final long updateTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetUpdateTime.acquire();
    int _argIndex = 1;
    // Bind order follows the SQL: the time fills the SET placeholder at 1, the id fills the WHERE
    // placeholder at 2.
    _stmt.bindLong(_argIndex, updateTime);
    _argIndex = 2;
    if (ticketID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ticketID);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetUpdateTime.release(_stmt);
    }
  }

  /**
   * Puts a ticket's unreadCount back to 0; a null or unknown id updates no row.
   */
  @Override
  public void resetUnreadCounter(final String ticketID) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetUnreadCounter.acquire();
    int _argIndex = 1;
    if (ticketID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ticketID);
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

  /**
   * Stores the flag as an integer; for example true binds 1 and false binds 0 at position 1, with
   * the ticket id at position 2.
   */
  @Override
  public void setHasImportantEvents(final String ticketID, final boolean hasImportantEvents) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetHasImportantEvents.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = hasImportantEvents ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (ticketID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ticketID);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetHasImportantEvents.release(_stmt);
    }
  }

  /**
   * Returns the single row with the given id fully mapped to a TicketRoom, or null when no row
   * matches; a null id also gives null because `id = NULL` matches nothing.
   */
  @Override
  public TicketRoom get(final String ticketID) {
    final String _sql = "SELECT * FROM tickets WHERE id = ? LIMIT 1";
    // RoomSQLiteQuery objects come from a shared pool sized by argument count; the finally block
    // releases this one back to it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ticketID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ticketID);
    }
    __db.assertNotSuspendingTransaction();
    // Runs outside any transaction; maybeCopy is false so the cursor is read directly and must be
    // closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The OrThrow lookups throw if a column is absent, which with SELECT * can only happen when
      // the table schema no longer matches this mapping.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOwnerID = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerID");
      final int _cursorIndexOfTransactionID = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionID");
      final int _cursorIndexOfSupportLineID = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLineID");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfChannelID = CursorUtil.getColumnIndexOrThrow(_cursor, "channelID");
      final int _cursorIndexOfStatusID = CursorUtil.getColumnIndexOrThrow(_cursor, "statusID");
      final int _cursorIndexOfKindID = CursorUtil.getColumnIndexOrThrow(_cursor, "kindID");
      final int _cursorIndexOfTypeID = CursorUtil.getColumnIndexOrThrow(_cursor, "typeID");
      final int _cursorIndexOfInitiatorID = CursorUtil.getColumnIndexOrThrow(_cursor, "initiatorID");
      final int _cursorIndexOfCounterpartInitiatorID = CursorUtil.getColumnIndexOrThrow(_cursor, "counterpartInitiatorID");
      final int _cursorIndexOfExecutorID = CursorUtil.getColumnIndexOrThrow(_cursor, "executorID");
      final int _cursorIndexOfAuthorID = CursorUtil.getColumnIndexOrThrow(_cursor, "authorID");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "deadline");
      final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
      final int _cursorIndexOfIsSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubscribed");
      final int _cursorIndexOfHasImportantEvents = CursorUtil.getColumnIndexOrThrow(_cursor, "hasImportantEvents");
      final int _cursorIndexOfLastReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadTime");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
      final TicketRoom _result;
      // LIMIT 1 means at most one row; moveToFirst returning false is the no-match case handled by
      // the else branch.
      if (_cursor.moveToFirst()) {
        _result = new TicketRoom();
        final String _tmpId;
        // Text columns are null-checked first so a stored NULL becomes a Java null instead of
        // depending on getString's handling of NULL.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpOwnerID;
        if (_cursor.isNull(_cursorIndexOfOwnerID)) {
          _tmpOwnerID = null;
        } else {
          _tmpOwnerID = _cursor.getString(_cursorIndexOfOwnerID);
        }
        _result.setOwnerID(_tmpOwnerID);
        final String _tmpTransactionID;
        if (_cursor.isNull(_cursorIndexOfTransactionID)) {
          _tmpTransactionID = null;
        } else {
          _tmpTransactionID = _cursor.getString(_cursorIndexOfTransactionID);
        }
        _result.setTransactionID(_tmpTransactionID);
        final String _tmpSupportLineID;
        if (_cursor.isNull(_cursorIndexOfSupportLineID)) {
          _tmpSupportLineID = null;
        } else {
          _tmpSupportLineID = _cursor.getString(_cursorIndexOfSupportLineID);
        }
        _result.setSupportLineID(_tmpSupportLineID);
        final String _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        _result.setNumber(_tmpNumber);
        final long _tmpCreationTime;
        // Numeric columns are read without a null check, matching how the adapters always bind
        // them.
        _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
        _result.setCreationTime(_tmpCreationTime);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.setUpdateTime(_tmpUpdateTime);
        final String _tmpChannelID;
        if (_cursor.isNull(_cursorIndexOfChannelID)) {
          _tmpChannelID = null;
        } else {
          _tmpChannelID = _cursor.getString(_cursorIndexOfChannelID);
        }
        _result.setChannelID(_tmpChannelID);
        final String _tmpStatusID;
        if (_cursor.isNull(_cursorIndexOfStatusID)) {
          _tmpStatusID = null;
        } else {
          _tmpStatusID = _cursor.getString(_cursorIndexOfStatusID);
        }
        _result.setStatusID(_tmpStatusID);
        final String _tmpKindID;
        if (_cursor.isNull(_cursorIndexOfKindID)) {
          _tmpKindID = null;
        } else {
          _tmpKindID = _cursor.getString(_cursorIndexOfKindID);
        }
        _result.setKindID(_tmpKindID);
        final String _tmpTypeID;
        if (_cursor.isNull(_cursorIndexOfTypeID)) {
          _tmpTypeID = null;
        } else {
          _tmpTypeID = _cursor.getString(_cursorIndexOfTypeID);
        }
        _result.setTypeID(_tmpTypeID);
        final String _tmpInitiatorID;
        if (_cursor.isNull(_cursorIndexOfInitiatorID)) {
          _tmpInitiatorID = null;
        } else {
          _tmpInitiatorID = _cursor.getString(_cursorIndexOfInitiatorID);
        }
        _result.setInitiatorID(_tmpInitiatorID);
        final String _tmpCounterpartInitiatorID;
        if (_cursor.isNull(_cursorIndexOfCounterpartInitiatorID)) {
          _tmpCounterpartInitiatorID = null;
        } else {
          _tmpCounterpartInitiatorID = _cursor.getString(_cursorIndexOfCounterpartInitiatorID);
        }
        _result.setCounterpartInitiatorID(_tmpCounterpartInitiatorID);
        final String _tmpExecutorID;
        if (_cursor.isNull(_cursorIndexOfExecutorID)) {
          _tmpExecutorID = null;
        } else {
          _tmpExecutorID = _cursor.getString(_cursorIndexOfExecutorID);
        }
        _result.setExecutorID(_tmpExecutorID);
        final String _tmpAuthorID;
        if (_cursor.isNull(_cursorIndexOfAuthorID)) {
          _tmpAuthorID = null;
        } else {
          _tmpAuthorID = _cursor.getString(_cursorIndexOfAuthorID);
        }
        _result.setAuthorID(_tmpAuthorID);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        _result.setSummary(_tmpSummary);
        final String _tmpPriority;
        if (_cursor.isNull(_cursorIndexOfPriority)) {
          _tmpPriority = null;
        } else {
          _tmpPriority = _cursor.getString(_cursorIndexOfPriority);
        }
        _result.setPriority(_tmpPriority);
        final int _tmpDuration;
        // duration is read back with getInt although the adapters bind it with bindLong.
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final String _tmpDeadline;
        if (_cursor.isNull(_cursorIndexOfDeadline)) {
          _tmpDeadline = null;
        } else {
          _tmpDeadline = _cursor.getString(_cursorIndexOfDeadline);
        }
        _result.setDeadline(_tmpDeadline);
        final String _tmpResult;
        if (_cursor.isNull(_cursorIndexOfResult)) {
          _tmpResult = null;
        } else {
          _tmpResult = _cursor.getString(_cursorIndexOfResult);
        }
        _result.setResult(_tmpResult);
        final boolean _tmpIsSubscribed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSubscribed);
        // Any nonzero stored value maps to true; for example 1 or 2 gives true and only 0 gives
        // false.
        _tmpIsSubscribed = _tmp != 0;
        _result.setSubscribed(_tmpIsSubscribed);
        final boolean _tmpHasImportantEvents;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasImportantEvents);
        _tmpHasImportantEvents = _tmp_1 != 0;
        _result.setHasImportantEvents(_tmpHasImportantEvents);
        final String _tmpLastReadTime;
        if (_cursor.isNull(_cursorIndexOfLastReadTime)) {
          _tmpLastReadTime = null;
        } else {
          _tmpLastReadTime = _cursor.getString(_cursorIndexOfLastReadTime);
        }
        _result.setLastReadTime(_tmpLastReadTime);
        final int _tmpUnreadCount;
        _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
        _result.setUnreadCount(_tmpUnreadCount);
      } else {
        // No row for this id, so callers must handle a null ticket.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the stored transactionID for one ticket; null means either that no row matched or that
   * the column holds NULL, and callers cannot tell these apart.
   */
  @Override
  public String getTransactionID(final String ticketID) {
    final String _sql = "SELECT transactionID FROM tickets WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ticketID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ticketID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        // Column index 0 is safe because the query selects only transactionID.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the ticket's unreadCount, or 0 when no row matches, so an unknown id looks the same as
   * a ticket with no unread items.
   */
  @Override
  public int getTicketUnreadCount(final String ticketID) {
    final String _sql = "SELECT unreadCount FROM tickets WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ticketID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ticketID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // getInt on column 0 reads the only selected column; no null check is made for it.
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

  /**
   * Runs a query built by the caller and maps every returned row; an empty result gives an empty
   * list, never null.
   */
  @Override
  public List<TicketRoom> getTickets(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // The caller owns the passed query, so only the cursor is closed here and the query object is
    // not released.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // getCount sizes the list up front so adding rows never needs to grow the backing array.
      final List<TicketRoom> _result = new ArrayList<TicketRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TicketRoom _item;
        _item = __entityCursorConverter_comFentenoDataDatabaseModelsTicketRoom(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Returns an empty list because every mapped column is a String, long, int or boolean that
   * SQLite handles without custom type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Maps the cursor's current row to a new TicketRoom without moving the cursor; the caller
   * positions it first.
   */
  private TicketRoom __entityCursorConverter_comFentenoDataDatabaseModelsTicketRoom(
      final Cursor cursor) {
    // Unlike get(), these lookups use getColumnIndex, which returns -1 for a missing column, so a
    // caller's query may select any subset of columns.
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfOwnerID = CursorUtil.getColumnIndex(cursor, "ownerID");
    final int _cursorIndexOfTransactionID = CursorUtil.getColumnIndex(cursor, "transactionID");
    final int _cursorIndexOfSupportLineID = CursorUtil.getColumnIndex(cursor, "supportLineID");
    final int _cursorIndexOfNumber = CursorUtil.getColumnIndex(cursor, "number");
    final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndex(cursor, "creationTime");
    final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndex(cursor, "updateTime");
    final int _cursorIndexOfChannelID = CursorUtil.getColumnIndex(cursor, "channelID");
    final int _cursorIndexOfStatusID = CursorUtil.getColumnIndex(cursor, "statusID");
    final int _cursorIndexOfKindID = CursorUtil.getColumnIndex(cursor, "kindID");
    final int _cursorIndexOfTypeID = CursorUtil.getColumnIndex(cursor, "typeID");
    final int _cursorIndexOfInitiatorID = CursorUtil.getColumnIndex(cursor, "initiatorID");
    final int _cursorIndexOfCounterpartInitiatorID = CursorUtil.getColumnIndex(cursor, "counterpartInitiatorID");
    final int _cursorIndexOfExecutorID = CursorUtil.getColumnIndex(cursor, "executorID");
    final int _cursorIndexOfAuthorID = CursorUtil.getColumnIndex(cursor, "authorID");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(cursor, "description");
    final int _cursorIndexOfSummary = CursorUtil.getColumnIndex(cursor, "summary");
    final int _cursorIndexOfPriority = CursorUtil.getColumnIndex(cursor, "priority");
    final int _cursorIndexOfDuration = CursorUtil.getColumnIndex(cursor, "duration");
    final int _cursorIndexOfDeadline = CursorUtil.getColumnIndex(cursor, "deadline");
    final int _cursorIndexOfResult = CursorUtil.getColumnIndex(cursor, "result");
    final int _cursorIndexOfIsSubscribed = CursorUtil.getColumnIndex(cursor, "isSubscribed");
    final int _cursorIndexOfHasImportantEvents = CursorUtil.getColumnIndex(cursor, "hasImportantEvents");
    final int _cursorIndexOfLastReadTime = CursorUtil.getColumnIndex(cursor, "lastReadTime");
    final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndex(cursor, "unreadCount");
    final TicketRoom _entity = new TicketRoom();
    // Each field is set only when its column is present; absent columns leave the TicketRoom's own
    // defaults, so a projection such as SELECT id, summary gives an object with just those two
    // fields filled.
    if (_cursorIndexOfId != -1) {
      final String _tmpId;
      if (cursor.isNull(_cursorIndexOfId)) {
        _tmpId = null;
      } else {
        _tmpId = cursor.getString(_cursorIndexOfId);
      }
      _entity.setId(_tmpId);
    }
    if (_cursorIndexOfOwnerID != -1) {
      final String _tmpOwnerID;
      if (cursor.isNull(_cursorIndexOfOwnerID)) {
        _tmpOwnerID = null;
      } else {
        _tmpOwnerID = cursor.getString(_cursorIndexOfOwnerID);
      }
      _entity.setOwnerID(_tmpOwnerID);
    }
    if (_cursorIndexOfTransactionID != -1) {
      final String _tmpTransactionID;
      if (cursor.isNull(_cursorIndexOfTransactionID)) {
        _tmpTransactionID = null;
      } else {
        _tmpTransactionID = cursor.getString(_cursorIndexOfTransactionID);
      }
      _entity.setTransactionID(_tmpTransactionID);
    }
    if (_cursorIndexOfSupportLineID != -1) {
      final String _tmpSupportLineID;
      if (cursor.isNull(_cursorIndexOfSupportLineID)) {
        _tmpSupportLineID = null;
      } else {
        _tmpSupportLineID = cursor.getString(_cursorIndexOfSupportLineID);
      }
      _entity.setSupportLineID(_tmpSupportLineID);
    }
    if (_cursorIndexOfNumber != -1) {
      final String _tmpNumber;
      if (cursor.isNull(_cursorIndexOfNumber)) {
        _tmpNumber = null;
      } else {
        _tmpNumber = cursor.getString(_cursorIndexOfNumber);
      }
      _entity.setNumber(_tmpNumber);
    }
    // Present numeric columns are read without a null check; only the String columns below get
    // one.
    if (_cursorIndexOfCreationTime != -1) {
      final long _tmpCreationTime;
      _tmpCreationTime = cursor.getLong(_cursorIndexOfCreationTime);
      _entity.setCreationTime(_tmpCreationTime);
    }
    if (_cursorIndexOfUpdateTime != -1) {
      final long _tmpUpdateTime;
      _tmpUpdateTime = cursor.getLong(_cursorIndexOfUpdateTime);
      _entity.setUpdateTime(_tmpUpdateTime);
    }
    if (_cursorIndexOfChannelID != -1) {
      final String _tmpChannelID;
      if (cursor.isNull(_cursorIndexOfChannelID)) {
        _tmpChannelID = null;
      } else {
        _tmpChannelID = cursor.getString(_cursorIndexOfChannelID);
      }
      _entity.setChannelID(_tmpChannelID);
    }
    if (_cursorIndexOfStatusID != -1) {
      final String _tmpStatusID;
      if (cursor.isNull(_cursorIndexOfStatusID)) {
        _tmpStatusID = null;
      } else {
        _tmpStatusID = cursor.getString(_cursorIndexOfStatusID);
      }
      _entity.setStatusID(_tmpStatusID);
    }
    if (_cursorIndexOfKindID != -1) {
      final String _tmpKindID;
      if (cursor.isNull(_cursorIndexOfKindID)) {
        _tmpKindID = null;
      } else {
        _tmpKindID = cursor.getString(_cursorIndexOfKindID);
      }
      _entity.setKindID(_tmpKindID);
    }
    if (_cursorIndexOfTypeID != -1) {
      final String _tmpTypeID;
      if (cursor.isNull(_cursorIndexOfTypeID)) {
        _tmpTypeID = null;
      } else {
        _tmpTypeID = cursor.getString(_cursorIndexOfTypeID);
      }
      _entity.setTypeID(_tmpTypeID);
    }
    if (_cursorIndexOfInitiatorID != -1) {
      final String _tmpInitiatorID;
      if (cursor.isNull(_cursorIndexOfInitiatorID)) {
        _tmpInitiatorID = null;
      } else {
        _tmpInitiatorID = cursor.getString(_cursorIndexOfInitiatorID);
      }
      _entity.setInitiatorID(_tmpInitiatorID);
    }
    if (_cursorIndexOfCounterpartInitiatorID != -1) {
      final String _tmpCounterpartInitiatorID;
      if (cursor.isNull(_cursorIndexOfCounterpartInitiatorID)) {
        _tmpCounterpartInitiatorID = null;
      } else {
        _tmpCounterpartInitiatorID = cursor.getString(_cursorIndexOfCounterpartInitiatorID);
      }
      _entity.setCounterpartInitiatorID(_tmpCounterpartInitiatorID);
    }
    if (_cursorIndexOfExecutorID != -1) {
      final String _tmpExecutorID;
      if (cursor.isNull(_cursorIndexOfExecutorID)) {
        _tmpExecutorID = null;
      } else {
        _tmpExecutorID = cursor.getString(_cursorIndexOfExecutorID);
      }
      _entity.setExecutorID(_tmpExecutorID);
    }
    if (_cursorIndexOfAuthorID != -1) {
      final String _tmpAuthorID;
      if (cursor.isNull(_cursorIndexOfAuthorID)) {
        _tmpAuthorID = null;
      } else {
        _tmpAuthorID = cursor.getString(_cursorIndexOfAuthorID);
      }
      _entity.setAuthorID(_tmpAuthorID);
    }
    if (_cursorIndexOfDescription != -1) {
      final String _tmpDescription;
      if (cursor.isNull(_cursorIndexOfDescription)) {
        _tmpDescription = null;
      } else {
        _tmpDescription = cursor.getString(_cursorIndexOfDescription);
      }
      _entity.setDescription(_tmpDescription);
    }
    if (_cursorIndexOfSummary != -1) {
      final String _tmpSummary;
      if (cursor.isNull(_cursorIndexOfSummary)) {
        _tmpSummary = null;
      } else {
        _tmpSummary = cursor.getString(_cursorIndexOfSummary);
      }
      _entity.setSummary(_tmpSummary);
    }
    if (_cursorIndexOfPriority != -1) {
      final String _tmpPriority;
      if (cursor.isNull(_cursorIndexOfPriority)) {
        _tmpPriority = null;
      } else {
        _tmpPriority = cursor.getString(_cursorIndexOfPriority);
      }
      _entity.setPriority(_tmpPriority);
    }
    if (_cursorIndexOfDuration != -1) {
      final int _tmpDuration;
      _tmpDuration = cursor.getInt(_cursorIndexOfDuration);
      _entity.setDuration(_tmpDuration);
    }
    if (_cursorIndexOfDeadline != -1) {
      final String _tmpDeadline;
      if (cursor.isNull(_cursorIndexOfDeadline)) {
        _tmpDeadline = null;
      } else {
        _tmpDeadline = cursor.getString(_cursorIndexOfDeadline);
      }
      _entity.setDeadline(_tmpDeadline);
    }
    if (_cursorIndexOfResult != -1) {
      final String _tmpResult;
      if (cursor.isNull(_cursorIndexOfResult)) {
        _tmpResult = null;
      } else {
        _tmpResult = cursor.getString(_cursorIndexOfResult);
      }
      _entity.setResult(_tmpResult);
    }
    // Same 1/0 mapping as get(): a nonzero integer becomes true.
    if (_cursorIndexOfIsSubscribed != -1) {
      final boolean _tmpIsSubscribed;
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfIsSubscribed);
      _tmpIsSubscribed = _tmp != 0;
      _entity.setSubscribed(_tmpIsSubscribed);
    }
    if (_cursorIndexOfHasImportantEvents != -1) {
      final boolean _tmpHasImportantEvents;
      final int _tmp_1;
      _tmp_1 = cursor.getInt(_cursorIndexOfHasImportantEvents);
      _tmpHasImportantEvents = _tmp_1 != 0;
      _entity.setHasImportantEvents(_tmpHasImportantEvents);
    }
    if (_cursorIndexOfLastReadTime != -1) {
      final String _tmpLastReadTime;
      if (cursor.isNull(_cursorIndexOfLastReadTime)) {
        _tmpLastReadTime = null;
      } else {
        _tmpLastReadTime = cursor.getString(_cursorIndexOfLastReadTime);
      }
      _entity.setLastReadTime(_tmpLastReadTime);
    }
    // unreadCount is read with getInt like duration; when the column is not selected, the entity
    // keeps its default count.
    if (_cursorIndexOfUnreadCount != -1) {
      final int _tmpUnreadCount;
      _tmpUnreadCount = cursor.getInt(_cursorIndexOfUnreadCount);
      _entity.setUnreadCount(_tmpUnreadCount);
    }
    // A row with none of the known columns still produces a non-null TicketRoom with every field
    // at its default.
    return _entity;
  }
}
