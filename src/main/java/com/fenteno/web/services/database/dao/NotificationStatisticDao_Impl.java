/*
 * Persists NotificationStatisticRoom objects in the notification_statistics table, whose two text
 * columns, id and notificationID, are bound by position in every statement. The constructor builds
 * four statement holders on the given RoomDatabase: an insert that ignores conflicts, an insert
 * that replaces on conflict, an update keyed on id, and a delete keyed on notificationID. Each
 * write method begins a transaction, runs its work, marks success and ends the transaction in a
 * finally block, so an exception rolls the write back. getAll copies every row through a cursor,
 * and the single-object insertOrUpdate runs the superclass's logic inside one transaction.
 */
package com.fenteno.web.services.database.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenteno.web.data.database.models.NotificationStatisticRoom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationStatisticDao_Impl extends NotificationStatisticDao {
  // All four holders are bound to this database, and every write method starts and finishes its
  // transaction on it directly.
  private final RoomDatabase __db;

  // Backs insert(). With OR IGNORE, a row whose key already exists is left as stored, and
  // insertAndReturnId then yields -1, because Android's executeInsert returns -1 when no row is
  // written.
  private final EntityInsertionAdapter<NotificationStatisticRoom> __insertionAdapterOfNotificationStatisticRoom;

  // Backs the collection insertOrUpdate. OR REPLACE deletes a conflicting row and writes the new
  // one, so if one batch holds two objects with the same id, the later one is what remains.
  private final EntityInsertionAdapter<NotificationStatisticRoom> __insertionAdapterOfNotificationStatisticRoom_1;

  // UPDATE OR IGNORE skips a row that would break a constraint instead of aborting the statement.
  private final EntityDeletionOrUpdateAdapter<NotificationStatisticRoom> __updateAdapterOfNotificationStatisticRoom;

  // One compiled DELETE is reused across calls. Each acquire must be matched by a release so the
  // cached statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfRemoveByID;

  public NotificationStatisticDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationStatisticRoom = new EntityInsertionAdapter<NotificationStatisticRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR IGNORE INTO `notification_statistics` (`id`,`notificationID`) VALUES (?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final NotificationStatisticRoom entity) {
        // A null getter binds SQL NULL rather than passing null to bindString. Placeholder 1 is id
        // and 2 is notificationID, following the column list.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getNotificationID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getNotificationID());
        }
      }
    };
    this.__insertionAdapterOfNotificationStatisticRoom_1 = new EntityInsertionAdapter<NotificationStatisticRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `notification_statistics` (`id`,`notificationID`) VALUES (?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final NotificationStatisticRoom entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getNotificationID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getNotificationID());
        }
      }
    };
    this.__updateAdapterOfNotificationStatisticRoom = new EntityDeletionOrUpdateAdapter<NotificationStatisticRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR IGNORE `notification_statistics` SET `id` = ?,`notificationID` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final NotificationStatisticRoom entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getNotificationID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getNotificationID());
        }
        // Placeholder 3 fills the WHERE clause from the same getter as the SET id, so the update
        // only touches the row with the entity's own id. A null id matches nothing, because NULL =
        // NULL is not true in SQL.
        if (entity.getId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getId());
        }
      }
    };
    this.__preparedStmtOfRemoveByID = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Matches notificationID rather than id, so one call removes every row carrying that
        // notificationID.
        final String _query = "DELETE FROM notification_statistics WHERE notificationID = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final NotificationStatisticRoom obj) {
    // Room's guard against running this blocking call inside a suspending transaction. It comes
    // before beginTransaction, so nothing is opened if it throws.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The new row ID, or -1 when OR IGNORE skipped the row.
      final long _result = __insertionAdapterOfNotificationStatisticRoom.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrUpdate(final Collection<? extends NotificationStatisticRoom> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One ID per element, in iteration order. An empty collection gives an empty list and writes
      // nothing.
      final List<Long> _result = __insertionAdapterOfNotificationStatisticRoom_1.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final NotificationStatisticRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of changed rows from handle is discarded, so updating an id that is not stored
      // does nothing and reports nothing.
      __updateAdapterOfNotificationStatisticRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final NotificationStatisticRoom obj) {
    __db.beginTransaction();
    try {
      // Whatever database calls the superclass method makes share this one transaction. They
      // commit together, or roll back together if it throws.
      NotificationStatisticDao_Impl.super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<NotificationStatisticRoom> getAll() {
    final String _sql = "SELECT * FROM notification_statistics";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNotificationID = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationID");
      // Presized to the row count. Rows arrive in whatever order SQLite returns, since the query
      // has no ORDER BY.
      final List<NotificationStatisticRoom> _result = new ArrayList<NotificationStatisticRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NotificationStatisticRoom _item;
        _item = new NotificationStatisticRoom();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpNotificationID;
        if (_cursor.isNull(_cursorIndexOfNotificationID)) {
          _tmpNotificationID = null;
        } else {
          _tmpNotificationID = _cursor.getString(_cursorIndexOfNotificationID);
        }
        _item.setNotificationID(_tmpNotificationID);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, and both steps run even when a
      // column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void removeByID(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveByID.acquire();
    int _argIndex = 1;
    // A null id binds NULL, which equals no stored value, so nothing is deleted.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after endTransaction, so the shared statement is not handed to another
      // caller while this transaction is still open.
      __preparedStmtOfRemoveByID.release(_stmt);
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty because both columns are plain strings that need no type converter.
    return Collections.emptyList();
  }
}
