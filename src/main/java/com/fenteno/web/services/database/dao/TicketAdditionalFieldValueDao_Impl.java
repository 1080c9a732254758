/*
 * Stores and reads additional field values of tickets in the ticket_additional_field_value table
 * for the abstract TicketAdditionalFieldValueDao. The constructor builds three statement adapters
 * over the shared RoomDatabase: insert skips rows that conflict, the list insertOrUpdate replaces
 * them, and update rewrites the row with the same key. Every write runs in its own transaction
 * that commits only when the statement returns normally, and the single-object insertOrUpdate
 * wraps the parent's logic the same way. Reads select all values for one ticket ID and map each
 * cursor row to a new model object.
 */
package com.fenteno.web.services.database.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenteno.web.data.database.models.TicketAdditionalFieldValueRoom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TicketAdditionalFieldValueDao_Impl extends TicketAdditionalFieldValueDao {
  // Database that owns the adapters and every transaction opened below.
  private final RoomDatabase __db;

  // Backs insert; OR IGNORE drops a conflicting row silently and the insert then reports -1 as its
  // ID.
  private final EntityInsertionAdapter<TicketAdditionalFieldValueRoom> __insertionAdapterOfTicketAdditionalFieldValueRoom;

  // Backs the list insertOrUpdate; OR REPLACE deletes the row a new value conflicts with and
  // inserts the new one in its place.
  private final EntityInsertionAdapter<TicketAdditionalFieldValueRoom> __insertionAdapterOfTicketAdditionalFieldValueRoom_1;

  private final EntityDeletionOrUpdateAdapter<TicketAdditionalFieldValueRoom> __updateAdapterOfTicketAdditionalFieldValueRoom;

  public TicketAdditionalFieldValueDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTicketAdditionalFieldValueRoom = new EntityInsertionAdapter<TicketAdditionalFieldValueRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The four placeholders follow the column list, which is why bind uses indexes 1 to 4 in
        // the same order.
        return "INSERT OR IGNORE INTO `ticket_additional_field_value` (`key`,`ticketID`,`fieldID`,`value`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TicketAdditionalFieldValueRoom entity) {
        // A null getter binds SQL NULL rather than any text, so a missing value stays NULL in the
        // table.
        if (entity.getKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getKey());
        }
        if (entity.getTicketID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTicketID());
        }
        if (entity.getFieldID() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFieldID());
        }
        if (entity.getValue() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getValue());
        }
      }
    };
    this.__insertionAdapterOfTicketAdditionalFieldValueRoom_1 = new EntityInsertionAdapter<TicketAdditionalFieldValueRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ticket_additional_field_value` (`key`,`ticketID`,`fieldID`,`value`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TicketAdditionalFieldValueRoom entity) {
        if (entity.getKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getKey());
        }
        if (entity.getTicketID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTicketID());
        }
        if (entity.getFieldID() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFieldID());
        }
        if (entity.getValue() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getValue());
        }
      }
    };
    this.__updateAdapterOfTicketAdditionalFieldValueRoom = new EntityDeletionOrUpdateAdapter<TicketAdditionalFieldValueRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Five placeholders: 1 to 4 set every column and 5 selects the row by key, so an entity
        // with key k overwrites the row whose key is k and leaves other rows alone.
        return "UPDATE OR IGNORE `ticket_additional_field_value` SET `key` = ?,`ticketID` = ?,`fieldID` = ?,`value` = ? WHERE `key` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TicketAdditionalFieldValueRoom entity) {
        if (entity.getKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getKey());
        }
        if (entity.getTicketID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTicketID());
        }
        if (entity.getFieldID() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFieldID());
        }
        if (entity.getValue() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getValue());
        }
        // The key is bound again for the WHERE clause; a null key matches no row, so nothing is
        // updated.
        if (entity.getKey() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getKey());
        }
      }
    };
  }

  // Returns the inserted row ID, or -1 when the conflict clause causes the row to be ignored.
  @Override
  public long insert(final TicketAdditionalFieldValueRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfTicketAdditionalFieldValueRoom.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // One row ID per element in iteration order; all elements are written in one transaction, so an
  // exception for one of them rolls back the others.
  @Override
  public List<Long> insertOrUpdate(final Collection<? extends TicketAdditionalFieldValueRoom> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfTicketAdditionalFieldValueRoom_1.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final TicketAdditionalFieldValueRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of changed rows from handle is not returned, so an update that matched nothing
      // looks the same as one that did.
      __updateAdapterOfTicketAdditionalFieldValueRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the parent's insertOrUpdate in a transaction so all writes it makes commit together;
  // nested transactions begun by this DAO's own methods commit only when this one does.
  @Override
  public void insertOrUpdate(final TicketAdditionalFieldValueRoom obj) {
    __db.beginTransaction();
    try {
      TicketAdditionalFieldValueDao_Impl.super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Lists every value for one ticket; a null ticketID binds NULL, and since = NULL never matches,
  // the list comes back empty.
  @Override
  public List<TicketAdditionalFieldValueRoom> getByTicketID(final String ticketID) {
    final String _sql = "SELECT * FROM ticket_additional_field_value WHERE ticketID = ?";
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
      // Column indexes are resolved by name once, before the loop, and a missing column throws.
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfTicketID = CursorUtil.getColumnIndexOrThrow(_cursor, "ticketID");
      final int _cursorIndexOfFieldID = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldID");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      // Presized from the row count; each row becomes one new object filled through its setters,
      // with NULL columns left as null.
      final List<TicketAdditionalFieldValueRoom> _result = new ArrayList<TicketAdditionalFieldValueRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TicketAdditionalFieldValueRoom _item;
        _item = new TicketAdditionalFieldValueRoom();
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        _item.setKey(_tmpKey);
        final String _tmpTicketID;
        if (_cursor.isNull(_cursorIndexOfTicketID)) {
          _tmpTicketID = null;
        } else {
          _tmpTicketID = _cursor.getString(_cursorIndexOfTicketID);
        }
        _item.setTicketID(_tmpTicketID);
        final String _tmpFieldID;
        if (_cursor.isNull(_cursorIndexOfFieldID)) {
          _tmpFieldID = null;
        } else {
          _tmpFieldID = _cursor.getString(_cursorIndexOfFieldID);
        }
        _item.setFieldID(_tmpFieldID);
        final String _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getString(_cursorIndexOfValue);
        }
        _item.setValue(_tmpValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor closes before the query object returns to the pool, and both happen even if
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because all four columns are strings and need no converter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
