/*
 * Stores and reads rows of the departments table, each an id and a name kept as nullable text.
 * Writes wrap one adapter call, or the base class's insertOrUpdate, in a transaction on the shared
 * RoomDatabase. The change commits only if setTransactionSuccessful is reached before
 * endTransaction. Single-id lookups bind the id into a pooled RoomSQLiteQuery. getByIDs instead
 * builds its SQL on each call, with one placeholder per set element. Every read closes its cursor
 * and releases its query in a finally block.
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

import com.fenteno.web.data.database.models.DepartmentRoom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DepartmentDao_Impl extends DepartmentDao {
  // Database shared by every adapter and transaction in this class.
  private final RoomDatabase __db;

  // Conflict policy IGNORE, used by insert: an existing id keeps its old name.
  private final EntityInsertionAdapter<DepartmentRoom> __insertionAdapterOfDepartmentRoom;

  // Conflict policy REPLACE, used by the list form of insertOrUpdate: an existing id gets the new
  // name.
  private final EntityInsertionAdapter<DepartmentRoom> __insertionAdapterOfDepartmentRoom_1;

  private final EntityDeletionOrUpdateAdapter<DepartmentRoom> __updateAdapterOfDepartmentRoom;

  public DepartmentDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDepartmentRoom = new EntityInsertionAdapter<DepartmentRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR IGNORE INTO `departments` (`id`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DepartmentRoom entity) {
        // Null fields are bound as SQL NULL, not as text.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
      }
    };
    this.__insertionAdapterOfDepartmentRoom_1 = new EntityInsertionAdapter<DepartmentRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `departments` (`id`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DepartmentRoom entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
      }
    };
    this.__updateAdapterOfDepartmentRoom = new EntityDeletionOrUpdateAdapter<DepartmentRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // id is bound both as the new value and as the WHERE match, so this can only change name,
        // never id.
        return "UPDATE OR IGNORE `departments` SET `id` = ?,`name` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DepartmentRoom entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        // A null id compares with = NULL, which matches nothing, so no row is updated.
        if (entity.getId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getId());
        }
      }
    };
  }

  @Override
  public long insert(final DepartmentRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Gives -1 when a department with the same id already existed and the insert was ignored.
      final long _result = __insertionAdapterOfDepartmentRoom.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrUpdate(final Collection<? extends DepartmentRoom> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One row id per element in iteration order. A replaced row is deleted and reinserted, so it
      // gets a fresh row id.
      final List<Long> _result = __insertionAdapterOfDepartmentRoom_1.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DepartmentRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rows affected are not returned, so an id with no matching row passes unnoticed.
      __updateAdapterOfDepartmentRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final DepartmentRoom obj) {
    __db.beginTransaction();
    try {
      // The base class's insertOrUpdate runs inside this transaction, so all of its statements
      // succeed or roll back as one unit.
      DepartmentDao_Impl.super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  @Nullable
  public DepartmentRoom getByID(final String id) {
    final String _sql = "SELECT * FROM departments WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id never equals anything in SQL, so getByID(null) returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final DepartmentRoom _result;
      // Reads only the first row; returns null when no department has this id.
      if (_cursor.moveToFirst()) {
        _result = new DepartmentRoom();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns null in two cases, a missing row and a row whose name is NULL, and the caller cannot
  // tell which.
  @Override
  public String getNameByID(final String id) {
    final String _sql = "SELECT name FROM departments WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        // Index 0 is the name column, the only one selected.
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

  @Override
  public List<DepartmentRoom> getByIDs(final Set<String> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM departments WHERE id IN (");
    // The placeholder count must equal the set size, because arguments are bound one per element
    // below. For example, three ids give "IN (?,?,?)" and arguments 1 to 3.
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize);
    int _argIndex = 1;
    // Arguments are bound in the set's iteration order, starting at index 1 and advancing once per
    // element, including null elements.
    for (String _item : ids) {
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
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      // Ids with no matching row are simply absent, so the list can be shorter than the set. With
      // no ORDER BY, row order is not tied to the set's order.
      final List<DepartmentRoom> _result = new ArrayList<DepartmentRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DepartmentRoom _item;
        _item = new DepartmentRoom();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping throws; the query must not be reused after release.
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because both columns are plain strings needing no type converters.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
