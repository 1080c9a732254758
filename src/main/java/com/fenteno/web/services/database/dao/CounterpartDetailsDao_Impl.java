/*
 * Maps rows of the counterpart_details table to CounterpartDetailsRoom objects and back, for Room
 * on Android. The constructor prepares three write adapters: an insert that ignores conflicts, an
 * insert that replaces on conflict, and an update matched on id. Three write methods each run one
 * of these adapters inside a database transaction, so a thrown exception rolls the write back. The
 * single-object insertOrUpdate wraps the base class call in the same kind of transaction. getByID
 * builds a pooled query, reads at most one row column by column, and frees the cursor and the
 * query in every case.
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

import com.fenteno.web.data.database.models.CounterpartDetailsRoom;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation", "ALL"})
public final class CounterpartDetailsDao_Impl extends CounterpartDetailsDao {
  // Database behind every transaction and query here; each adapter below is also built on it.
  private final RoomDatabase __db;

  // Insert that leaves an existing conflicting row untouched; used by insert.
  private final EntityInsertionAdapter<CounterpartDetailsRoom> __insertionAdapterOfCounterpartDetailsRoom;

  // Insert that replaces a conflicting row; used by the collection form of insertOrUpdate.
  private final EntityInsertionAdapter<CounterpartDetailsRoom> __insertionAdapterOfCounterpartDetailsRoom_1;

  // Update matched on id; used by update.
  private final EntityDeletionOrUpdateAdapter<CounterpartDetailsRoom> __updateAdapterOfCounterpartDetailsRoom;

  public CounterpartDetailsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCounterpartDetailsRoom = new EntityInsertionAdapter<CounterpartDetailsRoom>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, SQLite skips a row that would break a constraint instead of raising an
        // error, so the caller sees no exception.
        return "INSERT OR IGNORE INTO `counterpart_details` (`id`,`vat`,`productSerialMainNumber`,`itsLevel`,`itsFrom`,`itsTo`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CounterpartDetailsRoom value) {
        // Placeholders are filled in the same order as the column list: 1 id, 2 vat, 3
        // productSerialMainNumber, 4 itsLevel, 5 itsFrom, 6 itsTo. A null field becomes SQL NULL
        // instead of a bound value.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getVat() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVat());
        }
        if (value.getProductSerialMainNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProductSerialMainNumber());
        }
        if (value.getItsLevel() == null) {
          stmt.bindNull(4);
        } else {
          // itsLevel is a nullable Integer, unboxed and widened to long for binding, so a level of
          // 3 is stored as integer 3.
          stmt.bindLong(4, value.getItsLevel());
        }
        if (value.getItsFrom() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getItsFrom());
        }
        if (value.getItsTo() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getItsTo());
        }
      }
    };
    this.__insertionAdapterOfCounterpartDetailsRoom_1 = new EntityInsertionAdapter<CounterpartDetailsRoom>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that collides on a unique or primary key constraint is deleted
        // and this one is inserted in its place. Repeated calls with the same id therefore leave
        // one row holding the latest values.
        return "INSERT OR REPLACE INTO `counterpart_details` (`id`,`vat`,`productSerialMainNumber`,`itsLevel`,`itsFrom`,`itsTo`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CounterpartDetailsRoom value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getVat() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVat());
        }
        if (value.getProductSerialMainNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProductSerialMainNumber());
        }
        if (value.getItsLevel() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getItsLevel());
        }
        if (value.getItsFrom() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getItsFrom());
        }
        if (value.getItsTo() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getItsTo());
        }
      }
    };
    this.__updateAdapterOfCounterpartDetailsRoom = new EntityDeletionOrUpdateAdapter<CounterpartDetailsRoom>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice: once as a column to set and once, as placeholder 7, to find the
        // row. An id that no stored row has updates nothing, and OR IGNORE skips a row whose new
        // values break a constraint.
        return "UPDATE OR IGNORE `counterpart_details` SET `id` = ?,`vat` = ?,`productSerialMainNumber` = ?,`itsLevel` = ?,`itsFrom` = ?,`itsTo` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CounterpartDetailsRoom value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getVat() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVat());
        }
        if (value.getProductSerialMainNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProductSerialMainNumber());
        }
        if (value.getItsLevel() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getItsLevel());
        }
        if (value.getItsFrom() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getItsFrom());
        }
        if (value.getItsTo() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getItsTo());
        }
        // Placeholder 7 is the WHERE id. With a null id the test id = NULL is never true, so
        // nothing is updated.
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getId());
        }
      }
    };
  }

  @Override
  public long insert(final CounterpartDetailsRoom obj) {
    // Fails fast when called from inside a suspending (coroutine) transaction, which this blocking
    // call must not run within.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new rowid, or -1 when OR IGNORE skipped the row because of a conflict.
      long _result = __insertionAdapterOfCounterpartDetailsRoom.insertAndReturnId(obj);
      // Marks the transaction to commit. If the insert throws, this step is skipped and
      // endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrUpdate(final Collection<? extends CounterpartDetailsRoom> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one rowid per object, in the collection's iteration order, and an empty list for
      // an empty collection. All rows commit together, or none do if any insert throws.
      final List<Long> _result = __insertionAdapterOfCounterpartDetailsRoom_1.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CounterpartDetailsRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of affected rows from handle is discarded, so the caller cannot tell whether any
      // row matched.
      __updateAdapterOfCounterpartDetailsRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final CounterpartDetailsRoom obj) {
    // The base class body runs inside this transaction, so any writes it makes commit or roll back
    // as one. This override does not call assertNotSuspendingTransaction, unlike the other write
    // methods.
    __db.beginTransaction();
    try {
      super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public CounterpartDetailsRoom getByID(final String counterpartID) {
    // LIMIT 1 stops at the first match, so the query returns at most one row.
    final String _sql = "SELECT * FROM counterpart_details WHERE id = ? LIMIT 1";
    // Takes a pooled query with room for one argument; it must be released, which the finally
    // block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null ID binds NULL, and id = NULL matches no row, so the method then returns null.
    if (counterpartID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, counterpartID);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is used directly rather than copied, and no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once. A missing column throws
      // IllegalArgumentException before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVat = CursorUtil.getColumnIndexOrThrow(_cursor, "vat");
      final int _cursorIndexOfProductSerialMainNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "productSerialMainNumber");
      final int _cursorIndexOfItsLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "itsLevel");
      final int _cursorIndexOfItsFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "itsFrom");
      final int _cursorIndexOfItsTo = CursorUtil.getColumnIndexOrThrow(_cursor, "itsTo");
      final CounterpartDetailsRoom _result;
      // With no matching row, _result stays null rather than holding an empty object.
      if(_cursor.moveToFirst()) {
        _result = new CounterpartDetailsRoom();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpVat;
        if (_cursor.isNull(_cursorIndexOfVat)) {
          _tmpVat = null;
        } else {
          _tmpVat = _cursor.getString(_cursorIndexOfVat);
        }
        _result.setVat(_tmpVat);
        final String _tmpProductSerialMainNumber;
        if (_cursor.isNull(_cursorIndexOfProductSerialMainNumber)) {
          _tmpProductSerialMainNumber = null;
        } else {
          _tmpProductSerialMainNumber = _cursor.getString(_cursorIndexOfProductSerialMainNumber);
        }
        _result.setProductSerialMainNumber(_tmpProductSerialMainNumber);
        final Integer _tmpItsLevel;
        if (_cursor.isNull(_cursorIndexOfItsLevel)) {
          _tmpItsLevel = null;
        } else {
          // Reads itsLevel as an int and boxes it; a NULL column stays null rather than becoming
          // 0.
          _tmpItsLevel = _cursor.getInt(_cursorIndexOfItsLevel);
        }
        _result.setItsLevel(_tmpItsLevel);
        final String _tmpItsFrom;
        if (_cursor.isNull(_cursorIndexOfItsFrom)) {
          _tmpItsFrom = null;
        } else {
          _tmpItsFrom = _cursor.getString(_cursorIndexOfItsFrom);
        }
        _result.setItsFrom(_tmpItsFrom);
        final String _tmpItsTo;
        if (_cursor.isNull(_cursorIndexOfItsTo)) {
          _tmpItsTo = null;
        } else {
          _tmpItsTo = _cursor.getString(_cursorIndexOfItsTo);
        }
        _result.setItsTo(_tmpItsTo);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query run even if reading throws, which returns the
      // query to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed, because every column maps straight to String or Integer.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
