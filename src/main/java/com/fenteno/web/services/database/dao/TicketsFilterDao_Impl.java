/*
 * Keeps one ticket filter record in the SQLite table tickets_filter through Room. The constructor
 * builds three statement adapters that share the database handle and one converter. Each adapter
 * maps a TicketsFilterRoom onto twelve positional parameters, for insert-or-ignore,
 * insert-or-replace and update-by-key. Every write method wraps one adapter call in a transaction
 * that commits only once setTransactionSuccessful has run. get reads back the first row and
 * rebuilds the object field by field, turning SQL NULL into null. The statuses set is flattened to
 * one text column on write and expanded again on read by the same converter.
 */
package com.fenteno.web.services.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenteno.web.data.database.converters.HashSetToStringConverter;
import com.fenteno.web.data.database.models.TicketsFilterRoom;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TicketsFilterDao_Impl extends TicketsFilterDao {
  // Shared by all three adapters and by every method; each write begins and ends its transaction
  // on this handle.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TicketsFilterRoom> __insertOrIgnoreAdapterOfTicketsFilterRoom;

  private final EntityInsertionAdapter<TicketsFilterRoom> __insertOrReplaceAdapterOfTicketsFilterRoom;

  private final EntityDeletionOrUpdateAdapter<TicketsFilterRoom> __updateAdapterOfTicketsFilterRoom;

  // One instance serves both directions: from flattens the statuses set to text for parameter 12
  // in every adapter, and to rebuilds the set in get.
  private final HashSetToStringConverter __hashSetToStringConverter = new HashSetToStringConverter();

  public TicketsFilterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Used by insert: if a row with the same primary key already exists, INSERT OR IGNORE leaves
    // that row untouched and writes nothing.
    this.__insertOrIgnoreAdapterOfTicketsFilterRoom = new EntityInsertionAdapter<TicketsFilterRoom>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `tickets_filter` (`primaryKey`,`sortBy`,`priorityFilter`,`dateFrom`,`dateTo`,`supportLineID`,`kindID`,`typeID`,`executorID`,`initiatorID`,`subscription`,`statuses`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TicketsFilterRoom value) {
        if (value.getPrimaryKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPrimaryKey());
        }
        if (value.getSortBy() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSortBy());
        }
        if (value.getPriorityFilter() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPriorityFilter());
        }
        if (value.getDateFrom() == null) {
          // dateFrom and dateTo are written as integers; unboxing a null Long into bindLong would
          // throw, which is why the null branch comes first.
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getDateFrom());
        }
        if (value.getDateTo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getDateTo());
        }
        if (value.getSupportLineID() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSupportLineID());
        }
        if (value.getKindID() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getKindID());
        }
        if (value.getTypeID() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTypeID());
        }
        if (value.getExecutorID() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getExecutorID());
        }
        if (value.getInitiatorID() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getInitiatorID());
        }
        if (value.getSubscription() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSubscription());
        }
        final String _tmp;
        // The converter's result, not the raw set, decides between NULL and text, so whatever from
        // returns for an empty or null set is what gets stored.
        _tmp = __hashSetToStringConverter.from(value.getStatuses());
        if (_tmp == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp);
        }
      }
    };
    // Used by the collection form of insertOrUpdate: on a primary-key conflict SQLite deletes the
    // old row and inserts this one, so every column is overwritten, including those left null in
    // the new object.
    this.__insertOrReplaceAdapterOfTicketsFilterRoom = new EntityInsertionAdapter<TicketsFilterRoom>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tickets_filter` (`primaryKey`,`sortBy`,`priorityFilter`,`dateFrom`,`dateTo`,`supportLineID`,`kindID`,`typeID`,`executorID`,`initiatorID`,`subscription`,`statuses`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TicketsFilterRoom value) {
        if (value.getPrimaryKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPrimaryKey());
        }
        if (value.getSortBy() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSortBy());
        }
        if (value.getPriorityFilter() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPriorityFilter());
        }
        if (value.getDateFrom() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getDateFrom());
        }
        if (value.getDateTo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getDateTo());
        }
        if (value.getSupportLineID() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSupportLineID());
        }
        if (value.getKindID() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getKindID());
        }
        if (value.getTypeID() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTypeID());
        }
        if (value.getExecutorID() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getExecutorID());
        }
        if (value.getInitiatorID() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getInitiatorID());
        }
        if (value.getSubscription() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSubscription());
        }
        final String _tmp;
        _tmp = __hashSetToStringConverter.from(value.getStatuses());
        if (_tmp == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp);
        }
      }
    };
    // Used by update. UPDATE OR IGNORE skips the row instead of failing when the change would
    // break a constraint, and a key that matches no row changes nothing.
    this.__updateAdapterOfTicketsFilterRoom = new EntityDeletionOrUpdateAdapter<TicketsFilterRoom>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR IGNORE `tickets_filter` SET `primaryKey` = ?,`sortBy` = ?,`priorityFilter` = ?,`dateFrom` = ?,`dateTo` = ?,`supportLineID` = ?,`kindID` = ?,`typeID` = ?,`executorID` = ?,`initiatorID` = ?,`subscription` = ?,`statuses` = ? WHERE `primaryKey` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TicketsFilterRoom value) {
        if (value.getPrimaryKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPrimaryKey());
        }
        if (value.getSortBy() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSortBy());
        }
        if (value.getPriorityFilter() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPriorityFilter());
        }
        if (value.getDateFrom() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getDateFrom());
        }
        if (value.getDateTo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getDateTo());
        }
        if (value.getSupportLineID() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSupportLineID());
        }
        if (value.getKindID() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getKindID());
        }
        if (value.getTypeID() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTypeID());
        }
        if (value.getExecutorID() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getExecutorID());
        }
        if (value.getInitiatorID() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getInitiatorID());
        }
        if (value.getSubscription() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSubscription());
        }
        final String _tmp;
        _tmp = __hashSetToStringConverter.from(value.getStatuses());
        if (_tmp == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp);
        }
        // Parameter 13 feeds the WHERE clause with the same key as parameter 1, so the key column
        // is rewritten with its own value. A null key gives WHERE primaryKey = NULL, which SQL
        // never matches, so no row is updated.
        if (value.getPrimaryKey() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPrimaryKey());
        }
      }
    };
  }

  @Override
  public long insert(final TicketsFilterRoom obj) {
    // Room's check that this blocking call is not being made inside a coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when INSERT OR IGNORE skipped the row because its key was
      // already present.
      final long _result = __insertOrIgnoreAdapterOfTicketsFilterRoom.insertAndReturnId(obj);
      // If the adapter throws before this point, endTransaction in the finally block rolls the
      // insert back and the table is left as it was.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrUpdate(final Collection<? extends TicketsFilterRoom> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All objects are written in one transaction. The list holds one row id per object in
      // iteration order, and a failure on any object rolls back the whole batch.
      final List<Long> _result = __insertOrReplaceAdapterOfTicketsFilterRoom.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final TicketsFilterRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Nothing is returned, so the caller cannot tell whether a row actually matched the key.
      __updateAdapterOfTicketsFilterRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Single-object form: the parent class's insertOrUpdate runs inside this transaction, so every
  // statement it issues commits or rolls back together.
  @Override
  public void insertOrUpdate(final TicketsFilterRoom obj) {
    __db.beginTransaction();
    try {
      TicketsFilterDao_Impl.super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public TicketsFilterRoom get() {
    // LIMIT 1 means at most one row is read even if the table holds several; which row comes first
    // is not fixed by any ORDER BY.
    final String _sql = "SELECT * FROM tickets_filter LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read; if any of these
      // twelve columns is missing, the call throws here.
      final int _cursorIndexOfPrimaryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryKey");
      final int _cursorIndexOfSortBy = CursorUtil.getColumnIndexOrThrow(_cursor, "sortBy");
      final int _cursorIndexOfPriorityFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityFilter");
      final int _cursorIndexOfDateFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "dateFrom");
      final int _cursorIndexOfDateTo = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTo");
      final int _cursorIndexOfSupportLineID = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLineID");
      final int _cursorIndexOfKindID = CursorUtil.getColumnIndexOrThrow(_cursor, "kindID");
      final int _cursorIndexOfTypeID = CursorUtil.getColumnIndexOrThrow(_cursor, "typeID");
      final int _cursorIndexOfExecutorID = CursorUtil.getColumnIndexOrThrow(_cursor, "executorID");
      final int _cursorIndexOfInitiatorID = CursorUtil.getColumnIndexOrThrow(_cursor, "initiatorID");
      final int _cursorIndexOfSubscription = CursorUtil.getColumnIndexOrThrow(_cursor, "subscription");
      final int _cursorIndexOfStatuses = CursorUtil.getColumnIndexOrThrow(_cursor, "statuses");
      final TicketsFilterRoom _result;
      // moveToFirst is false for an empty table, which is the only path that returns null.
      if(_cursor.moveToFirst()) {
        _result = new TicketsFilterRoom();
        final String _tmpPrimaryKey;
        // isNull is checked before each getter so that SQL NULL becomes a Java null instead of an
        // empty or zero value.
        if (_cursor.isNull(_cursorIndexOfPrimaryKey)) {
          _tmpPrimaryKey = null;
        } else {
          _tmpPrimaryKey = _cursor.getString(_cursorIndexOfPrimaryKey);
        }
        _result.setPrimaryKey(_tmpPrimaryKey);
        final String _tmpSortBy;
        if (_cursor.isNull(_cursorIndexOfSortBy)) {
          _tmpSortBy = null;
        } else {
          _tmpSortBy = _cursor.getString(_cursorIndexOfSortBy);
        }
        _result.setSortBy(_tmpSortBy);
        final String _tmpPriorityFilter;
        if (_cursor.isNull(_cursorIndexOfPriorityFilter)) {
          _tmpPriorityFilter = null;
        } else {
          _tmpPriorityFilter = _cursor.getString(_cursorIndexOfPriorityFilter);
        }
        _result.setPriorityFilter(_tmpPriorityFilter);
        // The dates come back as boxed Long so a NULL column can stay null; getLong alone would
        // give a number.
        final Long _tmpDateFrom;
        if (_cursor.isNull(_cursorIndexOfDateFrom)) {
          _tmpDateFrom = null;
        } else {
          _tmpDateFrom = _cursor.getLong(_cursorIndexOfDateFrom);
        }
        _result.setDateFrom(_tmpDateFrom);
        final Long _tmpDateTo;
        if (_cursor.isNull(_cursorIndexOfDateTo)) {
          _tmpDateTo = null;
        } else {
          _tmpDateTo = _cursor.getLong(_cursorIndexOfDateTo);
        }
        _result.setDateTo(_tmpDateTo);
        final String _tmpSupportLineID;
        if (_cursor.isNull(_cursorIndexOfSupportLineID)) {
          _tmpSupportLineID = null;
        } else {
          _tmpSupportLineID = _cursor.getString(_cursorIndexOfSupportLineID);
        }
        _result.setSupportLineID(_tmpSupportLineID);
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
        final String _tmpExecutorID;
        if (_cursor.isNull(_cursorIndexOfExecutorID)) {
          _tmpExecutorID = null;
        } else {
          _tmpExecutorID = _cursor.getString(_cursorIndexOfExecutorID);
        }
        _result.setExecutorID(_tmpExecutorID);
        final String _tmpInitiatorID;
        if (_cursor.isNull(_cursorIndexOfInitiatorID)) {
          _tmpInitiatorID = null;
        } else {
          _tmpInitiatorID = _cursor.getString(_cursorIndexOfInitiatorID);
        }
        _result.setInitiatorID(_tmpInitiatorID);
        final String _tmpSubscription;
        if (_cursor.isNull(_cursorIndexOfSubscription)) {
          _tmpSubscription = null;
        } else {
          _tmpSubscription = _cursor.getString(_cursorIndexOfSubscription);
        }
        _result.setSubscription(_tmpSubscription);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfStatuses)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfStatuses);
        }
        // The stored text is turned back into the statuses set, and a NULL column passes null into
        // the converter.
        _result.setStatuses(__hashSetToStringConverter.to(_tmp));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even if a column lookup throws: the cursor is closed and the query object goes back
      // to Room's pool, so _statement must not be touched after release.
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because the only converter this class uses is created directly in its own field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
