/*
 * Stores and reads partner notification rows in the `partner_notifications` table through Room.
 * The constructor builds three statement adapters once: an insert that skips conflicting rows, a
 * batch insert that replaces them, and an update keyed by `id`. Each write method opens a
 * transaction on the shared `RoomDatabase`, runs one adapter call, marks the transaction
 * successful and ends it in `finally`. `getByID` reads at most one row by `id` and copies its five
 * text columns into a new entity, or returns null when no row matches.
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

import com.fenteno.web.data.database.models.PartnerNotificationRoom;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PartnerNotificationDao_Impl extends PartnerNotificationDao {
  // Database handle shared by all three adapters and every method; each `beginTransaction` on it
  // is paired with an `endTransaction` in a `finally` block.
  private final RoomDatabase __db;

  // Used by `insert`. With OR IGNORE, a row that breaks a constraint is skipped instead of raising
  // an error, and Room then reports -1 as the row id.
  private final EntityInsertionAdapter<PartnerNotificationRoom> __insertionAdapterOfPartnerNotificationRoom;

  // Used by the batch `insertOrUpdate`. With OR REPLACE, an existing conflicting row is deleted
  // and the new values are written in its place.
  private final EntityInsertionAdapter<PartnerNotificationRoom> __insertionAdapterOfPartnerNotificationRoom_1;

  // Used by `update`. It binds six parameters: five SET values and then the `id` again for the
  // WHERE clause.
  private final EntityDeletionOrUpdateAdapter<PartnerNotificationRoom> __updateAdapterOfPartnerNotificationRoom;

  public PartnerNotificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPartnerNotificationRoom = new EntityInsertionAdapter<PartnerNotificationRoom>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indices: 1 `id`, 2 `theme`, 3 `text`, 4
        // `descriptionHint`, 5 `descriptionLink`.
        return "INSERT OR IGNORE INTO `partner_notifications` (`id`,`theme`,`text`,`descriptionHint`,`descriptionLink`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PartnerNotificationRoom value) {
        // Each null field is bound as SQL NULL, because Android's `bindString` rejects a null
        // argument.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.theme == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.theme);
        }
        if (value.text == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.text);
        }
        if (value.descriptionHint == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.descriptionHint);
        }
        if (value.descriptionLink == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.descriptionLink);
        }
      }
    };
    this.__insertionAdapterOfPartnerNotificationRoom_1 = new EntityInsertionAdapter<PartnerNotificationRoom>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `partner_notifications` (`id`,`theme`,`text`,`descriptionHint`,`descriptionLink`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PartnerNotificationRoom value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.theme == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.theme);
        }
        if (value.text == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.text);
        }
        if (value.descriptionHint == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.descriptionHint);
        }
        if (value.descriptionLink == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.descriptionLink);
        }
      }
    };
    this.__updateAdapterOfPartnerNotificationRoom = new EntityDeletionOrUpdateAdapter<PartnerNotificationRoom>(__db) {
      @Override
      public String createQuery() {
        // Both `SET id` and `WHERE id` take the same `getId()` value, so an update never changes a
        // row's key. An object whose id matches no row changes nothing.
        return "UPDATE OR IGNORE `partner_notifications` SET `id` = ?,`theme` = ?,`text` = ?,`descriptionHint` = ?,`descriptionLink` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PartnerNotificationRoom value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.theme == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.theme);
        }
        if (value.text == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.text);
        }
        if (value.descriptionHint == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.descriptionHint);
        }
        if (value.descriptionLink == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.descriptionLink);
        }
        // If the id is null, the clause becomes `id = NULL`, which is never true in SQL, so no row
        // is updated.
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getId());
        }
      }
    };
  }

  @Override
  public long insert(final PartnerNotificationRoom obj) {
    // Room's guard against running this blocking write while a suspending transaction is active on
    // the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfPartnerNotificationRoom.insertAndReturnId(obj);
      // `endTransaction` commits only when the transaction was marked successful first. If the
      // adapter throws, this line is skipped and the insert is rolled back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrUpdate(final Collection<? extends PartnerNotificationRoom> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per object, in the collection's iteration order, and an empty list for an
      // empty collection. The whole batch shares one transaction, so a failure part-way rolls back
      // every row.
      final List<Long> _result = __insertionAdapterOfPartnerNotificationRoom_1.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PartnerNotificationRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // `handle` returns the number of rows changed, and this method does not use it.
      __updateAdapterOfPartnerNotificationRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final PartnerNotificationRoom obj) {
    // Whatever the superclass method does runs inside this single transaction and commits only if
    // it returns normally.
    __db.beginTransaction();
    try {
      super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public PartnerNotificationRoom getByID(final String id) {
    final String _sql = "SELECT * FROM partner_notifications WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and `id = NULL` matches no row, so the method then returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // `false` asks Room not to copy the cursor, and `null` means no cancellation signal is used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read. A missing column
      // throws instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTheme = CursorUtil.getColumnIndexOrThrow(_cursor, "theme");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfDescriptionHint = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionHint");
      final int _cursorIndexOfDescriptionLink = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionLink");
      final PartnerNotificationRoom _result;
      // Only the first row is read. An empty result leaves `_result` null.
      if(_cursor.moveToFirst()) {
        _result = new PartnerNotificationRoom();
        // A NULL column stays null in the entity rather than becoming an empty string.
        _result.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId));
        if (_cursor.isNull(_cursorIndexOfTheme)) {
          _result.theme = null;
        } else {
          _result.theme = _cursor.getString(_cursorIndexOfTheme);
        }
        if (_cursor.isNull(_cursorIndexOfText)) {
          _result.text = null;
        } else {
          _result.text = _cursor.getString(_cursorIndexOfText);
        }
        if (_cursor.isNull(_cursorIndexOfDescriptionHint)) {
          _result.descriptionHint = null;
        } else {
          _result.descriptionHint = _cursor.getString(_cursorIndexOfDescriptionHint);
        }
        if (_cursor.isNull(_cursorIndexOfDescriptionLink)) {
          _result.descriptionLink = null;
        } else {
          _result.descriptionLink = _cursor.getString(_cursorIndexOfDescriptionLink);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement back to Room's pool happen here, so both
      // run even when reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  // This DAO needs no type converters, since every column is read and written as a plain string.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
