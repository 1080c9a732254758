/*
 * Implements the TicketStatusDao queries and writes for the ticket_statuses table on a Room
 * database. The constructor builds three statement adapters once, all sharing the database. Each
 * binds a TicketStatusRoom's seven fields to placeholders, turning its two ID sets into strings
 * through one shared converter. Write methods run those adapters between beginTransaction and
 * endTransaction. Read methods bind arguments into a pooled query, map each cursor row back into a
 * new TicketStatusRoom using the converter's reverse step, then close the cursor and release the
 * query. The single-id lookup returns soft-deleted rows as well, while both list lookups keep only
 * rows whose isDeleted is 0.
 */
package com.fenteno.web.services.database.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenteno.web.data.database.converters.HashSetToStringConverter;
import com.fenteno.web.data.database.models.TicketStatusRoom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TicketStatusDao_Impl extends TicketStatusDao {
  // Database every adapter and query runs against; its beginTransaction/endTransaction pair
  // brackets each write method below.
  private final RoomDatabase __db;

  // Writer behind insert: with INSERT OR IGNORE, a row that would break a uniqueness constraint is
  // skipped and the existing row stays as it was, instead of the call failing.
  private final EntityInsertionAdapter<TicketStatusRoom> __insertionAdapterOfTicketStatusRoom;

  // Writer behind the collection insertOrUpdate: with INSERT OR REPLACE, SQLite deletes any row
  // that conflicts on a uniqueness constraint and inserts the new values in its place.
  private final EntityInsertionAdapter<TicketStatusRoom> __insertionAdapterOfTicketStatusRoom_1;

  // Writer behind update; it rewrites every column of the row whose id matches the entity's id.
  private final EntityDeletionOrUpdateAdapter<TicketStatusRoom> __updateAdapterOfTicketStatusRoom;

  // One converter instance serves both directions: from turns an ID set into a column string when
  // binding, and to turns the column string back into a set when reading.
  private final HashSetToStringConverter __hashSetToStringConverter = new HashSetToStringConverter();

  public TicketStatusDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTicketStatusRoom = new EntityInsertionAdapter<TicketStatusRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Column order here fixes the bind indices 1 to 7 used below, so adding or reordering a
        // column means changing this list and every bind call together.
        return "INSERT OR IGNORE INTO `ticket_statuses` (`id`,`ownerID`,`name`,`type`,`nextStatusesIDs`,`nextStatusesForReceiverIDs`,`isDeleted`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TicketStatusRoom entity) {
        // Each nullable string is bound as NULL explicitly, because a placeholder cannot be given
        // a Java null through bindString.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getOwnerID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getOwnerID());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        if (entity.getType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getType());
        }
        // The set is stored as one string produced by the converter; when the converter yields
        // null, the column is stored as NULL.
        final String _tmpNextStatusesIDs = __hashSetToStringConverter.from(entity.getNextStatusesIDs());
        if (_tmpNextStatusesIDs == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmpNextStatusesIDs);
        }
        final String _tmpNextStatusesForReceiverIDs = __hashSetToStringConverter.from(entity.getNextStatusesForReceiverIDs());
        if (_tmpNextStatusesForReceiverIDs == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmpNextStatusesForReceiverIDs);
        }
        // SQLite has no boolean type, so the flag is stored as 1 or 0, and the readers below turn
        // it back into a boolean.
        final int _tmpIsDeleted = entity.isDeleted() ? 1 : 0;
        statement.bindLong(7, _tmpIsDeleted);
      }
    };
    this.__insertionAdapterOfTicketStatusRoom_1 = new EntityInsertionAdapter<TicketStatusRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ticket_statuses` (`id`,`ownerID`,`name`,`type`,`nextStatusesIDs`,`nextStatusesForReceiverIDs`,`isDeleted`) VALUES (?,?,?,?,?,?,?)";
      }

      // Binding is identical to the insert-or-ignore adapter above; both must stay in step with
      // each other and with their shared column list.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TicketStatusRoom entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getOwnerID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getOwnerID());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        if (entity.getType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getType());
        }
        final String _tmpNextStatusesIDs = __hashSetToStringConverter.from(entity.getNextStatusesIDs());
        if (_tmpNextStatusesIDs == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmpNextStatusesIDs);
        }
        final String _tmpNextStatusesForReceiverIDs = __hashSetToStringConverter.from(entity.getNextStatusesForReceiverIDs());
        if (_tmpNextStatusesForReceiverIDs == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmpNextStatusesForReceiverIDs);
        }
        final int _tmpIsDeleted = entity.isDeleted() ? 1 : 0;
        statement.bindLong(7, _tmpIsDeleted);
      }
    };
    this.__updateAdapterOfTicketStatusRoom = new EntityDeletionOrUpdateAdapter<TicketStatusRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // SET also writes id, using the same value that WHERE matches, so the key never changes.
        // OR IGNORE skips a row whose new values would break a constraint rather than aborting the
        // statement.
        return "UPDATE OR IGNORE `ticket_statuses` SET `id` = ?,`ownerID` = ?,`name` = ?,`type` = ?,`nextStatusesIDs` = ?,`nextStatusesForReceiverIDs` = ?,`isDeleted` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TicketStatusRoom entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getOwnerID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getOwnerID());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        if (entity.getType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getType());
        }
        final String _tmpNextStatusesIDs = __hashSetToStringConverter.from(entity.getNextStatusesIDs());
        if (_tmpNextStatusesIDs == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmpNextStatusesIDs);
        }
        final String _tmpNextStatusesForReceiverIDs = __hashSetToStringConverter.from(entity.getNextStatusesForReceiverIDs());
        if (_tmpNextStatusesForReceiverIDs == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmpNextStatusesForReceiverIDs);
        }
        final int _tmpIsDeleted = entity.isDeleted() ? 1 : 0;
        statement.bindLong(7, _tmpIsDeleted);
        // Index 8 is the WHERE id placeholder. A null id binds NULL, and id = NULL is never true
        // in SQL, so the update then touches no row.
        if (entity.getId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getId());
        }
      }
    };
  }

  @Override
  public long insert(final TicketStatusRoom obj) {
    // Fails fast when the current thread is inside a suspending transaction, where this blocking
    // call must not run.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id for the single entity. When OR IGNORE skips the row, no new row is
      // written.
      final long _result = __insertionAdapterOfTicketStatusRoom.insertAndReturnId(obj);
      // Marking success before endTransaction commits the write. If the insert throws, this line
      // is skipped and endTransaction in finally rolls everything back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrUpdate(final Collection<? extends TicketStatusRoom> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole collection, so every row commits together or none does.
      // The returned list holds one id per element, in the collection's iteration order.
      final List<Long> _result = __insertionAdapterOfTicketStatusRoom_1.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final TicketStatusRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the update statement for this one entity. If no row has a matching id, nothing
      // changes and no error is raised.
      __updateAdapterOfTicketStatusRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final TicketStatusRoom obj) {
    __db.beginTransaction();
    try {
      // Delegates to the superclass's insertOrUpdate, wrapped in a transaction so all the
      // statements it issues commit or roll back as one unit.
      TicketStatusDao_Impl.super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  @Nullable
  public TicketStatusRoom get(final String id) {
    // Unlike the list queries, this one has no isDeleted filter, so a soft-deleted status is still
    // returned by id.
    final String _sql = "SELECT * FROM ticket_statuses WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which matches no row, so the method then returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query and returns a cursor that must be closed in the finally block below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once, before any row is read. A missing column throws here
      // rather than yielding wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOwnerID = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerID");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfNextStatusesIDs = CursorUtil.getColumnIndexOrThrow(_cursor, "nextStatusesIDs");
      final int _cursorIndexOfNextStatusesForReceiverIDs = CursorUtil.getColumnIndexOrThrow(_cursor, "nextStatusesForReceiverIDs");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final TicketStatusRoom _result;
      // Only the first row is read, because id is matched for equality. With no matching row, the
      // result is null.
      if (_cursor.moveToFirst()) {
        _result = new TicketStatusRoom();
        final String _tmpId;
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
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final String _tmpNextStatusesIDs;
        if (_cursor.isNull(_cursorIndexOfNextStatusesIDs)) {
          _tmpNextStatusesIDs = null;
        } else {
          _tmpNextStatusesIDs = _cursor.getString(_cursorIndexOfNextStatusesIDs);
        }
        // The stored string goes back through the converter to rebuild the set, the reverse of the
        // from call used when binding.
        _result.setNextStatusesIDs(__hashSetToStringConverter.to(_tmpNextStatusesIDs));
        final String _tmpNextStatusesForReceiverIDs;
        if (_cursor.isNull(_cursorIndexOfNextStatusesForReceiverIDs)) {
          _tmpNextStatusesForReceiverIDs = null;
        } else {
          _tmpNextStatusesForReceiverIDs = _cursor.getString(_cursorIndexOfNextStatusesForReceiverIDs);
        }
        _result.setNextStatusesForReceiverIDs(__hashSetToStringConverter.to(_tmpNextStatusesForReceiverIDs));
        final boolean _tmpIsDeleted;
        final int _tmpIsDeleted_1;
        _tmpIsDeleted_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
        // Any nonzero stored value reads as deleted; a stored 2, for example, gives true, and only
        // 0 gives false.
        _tmpIsDeleted = _tmpIsDeleted_1 != 0;
        _result.setDeleted(_tmpIsDeleted);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to Room's pool, and the query must
      // not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TicketStatusRoom> get(final Collection<String> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // For three ids this builds SELECT * FROM ticket_statuses WHERE id IN (?,?,?) AND isDeleted =
    // 0.
    _stringBuilder.append("SELECT * FROM ticket_statuses WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Soft-deleted rows are dropped, and ids with no matching row are simply absent. The result
    // can therefore be shorter than the input, and its order follows the database, not the
    // collection.
    _stringBuilder.append(") AND isDeleted = 0");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of placeholders appended, so each id fills exactly one
    // of them in iteration order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize);
    int _argIndex = 1;
    for (String _item : ids) {
      // A null id binds NULL, which IN never matches, so it contributes no row. A duplicated id
      // still yields its row only once.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOwnerID = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerID");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfNextStatusesIDs = CursorUtil.getColumnIndexOrThrow(_cursor, "nextStatusesIDs");
      final int _cursorIndexOfNextStatusesForReceiverIDs = CursorUtil.getColumnIndexOrThrow(_cursor, "nextStatusesForReceiverIDs");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      // The list is sized from the cursor's row count, so adding rows never grows it.
      final List<TicketStatusRoom> _result = new ArrayList<TicketStatusRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TicketStatusRoom _item;
        _item = new TicketStatusRoom();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpOwnerID;
        if (_cursor.isNull(_cursorIndexOfOwnerID)) {
          _tmpOwnerID = null;
        } else {
          _tmpOwnerID = _cursor.getString(_cursorIndexOfOwnerID);
        }
        _item.setOwnerID(_tmpOwnerID);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final String _tmpNextStatusesIDs;
        if (_cursor.isNull(_cursorIndexOfNextStatusesIDs)) {
          _tmpNextStatusesIDs = null;
        } else {
          _tmpNextStatusesIDs = _cursor.getString(_cursorIndexOfNextStatusesIDs);
        }
        _item.setNextStatusesIDs(__hashSetToStringConverter.to(_tmpNextStatusesIDs));
        final String _tmpNextStatusesForReceiverIDs;
        if (_cursor.isNull(_cursorIndexOfNextStatusesForReceiverIDs)) {
          _tmpNextStatusesForReceiverIDs = null;
        } else {
          _tmpNextStatusesForReceiverIDs = _cursor.getString(_cursorIndexOfNextStatusesForReceiverIDs);
        }
        _item.setNextStatusesForReceiverIDs(__hashSetToStringConverter.to(_tmpNextStatusesForReceiverIDs));
        final boolean _tmpIsDeleted;
        final int _tmpIsDeleted_1;
        _tmpIsDeleted_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmpIsDeleted_1 != 0;
        _item.setDeleted(_tmpIsDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TicketStatusRoom> getByOwnerID(final String ownerID, final boolean isTransactionDependent) {
    // Returns only live statuses for the owner. Soft-deleted ones are filtered in SQL, so callers
    // never see them here.
    final String _sql = "SELECT * FROM ticket_statuses WHERE ownerID = ? AND isDeleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null owner binds NULL, which matches no row through =, so the result is an empty list
    // rather than an error.
    if (ownerID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOwnerID = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerID");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfNextStatusesIDs = CursorUtil.getColumnIndexOrThrow(_cursor, "nextStatusesIDs");
      final int _cursorIndexOfNextStatusesForReceiverIDs = CursorUtil.getColumnIndexOrThrow(_cursor, "nextStatusesForReceiverIDs");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      // Rows are mapped in the order the cursor returns them; the SQL has no ORDER BY, so that
      // order is not fixed.
      final List<TicketStatusRoom> _result = new ArrayList<TicketStatusRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TicketStatusRoom _item;
        _item = new TicketStatusRoom();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpOwnerID;
        if (_cursor.isNull(_cursorIndexOfOwnerID)) {
          _tmpOwnerID = null;
        } else {
          _tmpOwnerID = _cursor.getString(_cursorIndexOfOwnerID);
        }
        _item.setOwnerID(_tmpOwnerID);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final String _tmpNextStatusesIDs;
        if (_cursor.isNull(_cursorIndexOfNextStatusesIDs)) {
          _tmpNextStatusesIDs = null;
        } else {
          _tmpNextStatusesIDs = _cursor.getString(_cursorIndexOfNextStatusesIDs);
        }
        _item.setNextStatusesIDs(__hashSetToStringConverter.to(_tmpNextStatusesIDs));
        final String _tmpNextStatusesForReceiverIDs;
        if (_cursor.isNull(_cursorIndexOfNextStatusesForReceiverIDs)) {
          _tmpNextStatusesForReceiverIDs = null;
        } else {
          _tmpNextStatusesForReceiverIDs = _cursor.getString(_cursorIndexOfNextStatusesForReceiverIDs);
        }
        _item.setNextStatusesForReceiverIDs(__hashSetToStringConverter.to(_tmpNextStatusesForReceiverIDs));
        final boolean _tmpIsDeleted;
        final int _tmpIsDeleted_1;
        _tmpIsDeleted_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmpIsDeleted_1 != 0;
        _item.setDeleted(_tmpIsDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
