/*
 * Stores ratings in the SQLite table treatment_qualities, one row per message ID, through Room.
 * The constructor builds three statement adapters over the shared database handle. They bind
 * messageID, value and authorID as positional parameters for insert-or-ignore, insert-or-replace
 * and update-by-key. Each write method wraps one adapter call in a transaction that rolls back
 * unless it reaches setTransactionSuccessful. getByMessageID reads back at most one row for a
 * given message ID.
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

import com.fenteno.web.data.database.models.TreatmentQualityRoom;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TreatmentQualityDao_Impl extends TreatmentQualityDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TreatmentQualityRoom> __insertOrIgnoreAdapterOfTreatmentQualityRoom;

  private final EntityInsertionAdapter<TreatmentQualityRoom> __insertOrReplaceAdapterOfTreatmentQualityRoom;

  private final EntityDeletionOrUpdateAdapter<TreatmentQualityRoom> __updateAdapterOfTreatmentQualityRoom;

  public TreatmentQualityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Used by insert: an existing row with the same message ID is kept, and insertAndReturnId then
    // returns -1.
    this.__insertOrIgnoreAdapterOfTreatmentQualityRoom = new EntityInsertionAdapter<TreatmentQualityRoom>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `treatment_qualities` (`messageID`,`value`,`authorID`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TreatmentQualityRoom value) {
        if (value.getMessageID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMessageID());
        }
        // Unlike the two text columns, value is bound with no null branch, so a successful bind
        // always stores it as an integer.
        stmt.bindLong(2, value.getValue());
        if (value.getAuthorID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAuthorID());
        }
      }
    };
    // Used by the collection form of insertOrUpdate: a conflicting row is deleted and replaced
    // whole, so value and authorID both take the new object's values.
    this.__insertOrReplaceAdapterOfTreatmentQualityRoom = new EntityInsertionAdapter<TreatmentQualityRoom>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `treatment_qualities` (`messageID`,`value`,`authorID`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TreatmentQualityRoom value) {
        if (value.getMessageID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMessageID());
        }
        stmt.bindLong(2, value.getValue());
        if (value.getAuthorID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAuthorID());
        }
      }
    };
    // Used by update. Rows are matched on messageID, which is bound a second time as parameter 4;
    // a constraint conflict skips the row instead of failing.
    this.__updateAdapterOfTreatmentQualityRoom = new EntityDeletionOrUpdateAdapter<TreatmentQualityRoom>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR IGNORE `treatment_qualities` SET `messageID` = ?,`value` = ?,`authorID` = ? WHERE `messageID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TreatmentQualityRoom value) {
        if (value.getMessageID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMessageID());
        }
        stmt.bindLong(2, value.getValue());
        if (value.getAuthorID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAuthorID());
        }
        // A null message ID gives WHERE messageID = NULL, which SQL never matches, so the update
        // touches no row.
        if (value.getMessageID() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMessageID());
        }
      }
    };
  }

  @Override
  public long insert(final TreatmentQualityRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertOrIgnoreAdapterOfTreatmentQualityRoom.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrUpdate(final Collection<? extends TreatmentQualityRoom> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole collection. The list has one row id per object, and a
      // failure on any object rolls all of them back.
      final List<Long> _result = __insertOrReplaceAdapterOfTreatmentQualityRoom.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final TreatmentQualityRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTreatmentQualityRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final TreatmentQualityRoom obj) {
    // Runs the parent's insertOrUpdate inside this transaction so that its statements commit or
    // roll back as one unit.
    __db.beginTransaction();
    try {
      TreatmentQualityDao_Impl.super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public TreatmentQualityRoom getByMessageID(final String messageID) {
    final String _sql = "SELECT * FROM treatment_qualities WHERE messageID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds SQL NULL; since messageID = NULL is never true, the method then
    // returns null.
    if (messageID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageID = CursorUtil.getColumnIndexOrThrow(_cursor, "messageID");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfAuthorID = CursorUtil.getColumnIndexOrThrow(_cursor, "authorID");
      final TreatmentQualityRoom _result;
      // Only the first matching row is read, and an empty result gives null.
      if(_cursor.moveToFirst()) {
        _result = new TreatmentQualityRoom();
        final String _tmpMessageID;
        if (_cursor.isNull(_cursorIndexOfMessageID)) {
          _tmpMessageID = null;
        } else {
          _tmpMessageID = _cursor.getString(_cursorIndexOfMessageID);
        }
        _result.setMessageID(_tmpMessageID);
        final int _tmpValue;
        // value has no isNull branch, which matches the way it is always bound as an integer on
        // write.
        _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        _result.setValue(_tmpValue);
        final String _tmpAuthorID;
        if (_cursor.isNull(_cursorIndexOfAuthorID)) {
          _tmpAuthorID = null;
        } else {
          _tmpAuthorID = _cursor.getString(_cursorIndexOfAuthorID);
        }
        _result.setAuthorID(_tmpAuthorID);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query object to Room's pool even when a column lookup
      // has thrown.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
