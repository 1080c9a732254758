/*
 * Stores and reads counterparts (id, short name, brand name, region name) in the counterparts
 * table through Room. The constructor prepares an insert that skips conflicts, an insert that
 * replaces on conflict, and an update keyed by id. The write methods reuse these inside per-call
 * transactions on the shared database. Three queries map cursor rows to CounterpartRoom objects
 * column by column: lookup by id, the whole table, and the counterpart linked to an agent through
 * agent_details. Each query closes its cursor and releases its pooled statement in a finally
 * block.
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

import com.fenteno.web.data.database.models.CounterpartRoom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class CounterpartDao_Impl extends CounterpartDao {
  private final RoomDatabase __db;

  /**
   * Used by insert: when a row conflicts, the stored row is kept and the new one is dropped.
   */
  private final EntityInsertionAdapter<CounterpartRoom> __insertIgnoreAdapterOfCounterpartRoom;

  /**
   * Used by the collection insertOrUpdate: a conflicting row is replaced wholesale, so a null
   * field in the new object overwrites the stored value with NULL.
   */
  private final EntityInsertionAdapter<CounterpartRoom> __insertReplaceAdapterOfCounterpartRoom;

  private final EntityDeletionOrUpdateAdapter<CounterpartRoom> __updateAdapterOfCounterpartRoom;

  public CounterpartDao_Impl(@NonNull final RoomDatabase database) {
    this.__db = database;
    this.__insertIgnoreAdapterOfCounterpartRoom = new EntityInsertionAdapter<CounterpartRoom>(database) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR IGNORE INTO `counterparts` (`id`,`shortName`,`brandName`,`nameOfRegion`) VALUES (?,?,?,?)";
      }

      // Positions 1 to 4 follow the column list in createQuery, so changing that list means
      // renumbering these binds. A null field is bound as SQL NULL rather than as a string.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CounterpartRoom entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getShortName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getShortName());
        }
        if (entity.getBrandName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getBrandName());
        }
        if (entity.getNameOfRegion() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getNameOfRegion());
        }
      }
    };
    this.__insertReplaceAdapterOfCounterpartRoom = new EntityInsertionAdapter<CounterpartRoom>(database) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `counterparts` (`id`,`shortName`,`brandName`,`nameOfRegion`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CounterpartRoom entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getShortName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getShortName());
        }
        if (entity.getBrandName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getBrandName());
        }
        if (entity.getNameOfRegion() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getNameOfRegion());
        }
      }
    };
    this.__updateAdapterOfCounterpartRoom = new EntityDeletionOrUpdateAdapter<CounterpartRoom>(database) {
      @Override
      @NonNull
      public String createQuery() {
        // Five placeholders: four SET values, then id again for the WHERE clause. For example, a
        // counterpart with id "c1" binds "c1" at positions 1 and 5, so row c1 keeps its id and has
        // the other three fields rewritten. OR IGNORE skips the row instead of failing on a
        // constraint clash.
        return "UPDATE OR IGNORE `counterparts` SET `id` = ?,`shortName` = ?,`brandName` = ?,`nameOfRegion` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CounterpartRoom entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getShortName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getShortName());
        }
        if (entity.getBrandName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getBrandName());
        }
        if (entity.getNameOfRegion() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getNameOfRegion());
        }
        // This is the WHERE key. When id is null the clause reads id = NULL, which matches
        // nothing, so no row changes.
        if (entity.getId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getId());
        }
      }
    };
  }

  /**
   * Returns the inserted row id, or -1 when the ignore clause skipped a conflicting row. The
   * transaction commits only if setTransactionSuccessful is reached without an exception;
   * otherwise endTransaction rolls it back.
   */
  @Override
  public long insert(final CounterpartRoom counterpart) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertIgnoreAdapterOfCounterpartRoom.insertAndReturnId(counterpart);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All counterparts are written in one transaction, so a single failure rolls back the whole
   * batch. The returned list holds one row id per element in iteration order and is empty for an
   * empty collection.
   */
  @Override
  public List<Long> insertOrUpdate(final Collection<? extends CounterpartRoom> counterparts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertReplaceAdapterOfCounterpartRoom.insertAndReturnIdsList(counterparts);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The update count that handle returns is dropped, so callers cannot tell whether any row
   * matched the id.
   */
  @Override
  public void update(final CounterpartRoom counterpart) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCounterpartRoom.handle(counterpart);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the superclass's logic inside one transaction so any statements it issues land together
   * or not at all. If it throws, setTransactionSuccessful is skipped and endTransaction rolls
   * back.
   */
  @Override
  public void insertOrUpdate(final CounterpartRoom counterpart) {
    __db.beginTransaction();
    try {
      super.insertOrUpdate(counterpart);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the counterpart with the given id, or null. LIMIT 1 caps the result at one row, and a
   * null id matches nothing and so returns null.
   */
  @Override
  public CounterpartRoom getByID(final String id) {
    final String _sql = "SELECT * FROM counterparts WHERE id = ? LIMIT 1";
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
      // Column indexes are resolved by name once, before any row is read. getColumnIndexOrThrow
      // throws if a column is missing instead of reading a wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "shortName");
      final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
      final int _cursorIndexOfNameOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "nameOfRegion");
      final CounterpartRoom _result;
      if (_cursor.moveToFirst()) {
        _result = new CounterpartRoom();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.setId(null);
        } else {
          _result.setId(_cursor.getString(_cursorIndexOfId));
        }
        if (_cursor.isNull(_cursorIndexOfShortName)) {
          _result.setShortName(null);
        } else {
          _result.setShortName(_cursor.getString(_cursorIndexOfShortName));
        }
        if (_cursor.isNull(_cursorIndexOfBrandName)) {
          _result.setBrandName(null);
        } else {
          _result.setBrandName(_cursor.getString(_cursorIndexOfBrandName));
        }
        if (_cursor.isNull(_cursorIndexOfNameOfRegion)) {
          _result.setNameOfRegion(null);
        } else {
          _result.setNameOfRegion(_cursor.getString(_cursorIndexOfNameOfRegion));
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
   * Returns every counterpart. The list is presized from the cursor's row count and is empty, not
   * null, when the table has no rows.
   */
  @Override
  public List<CounterpartRoom> getAll() {
    final String _sql = "SELECT * FROM counterparts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "shortName");
      final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
      final int _cursorIndexOfNameOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "nameOfRegion");
      final List<CounterpartRoom> _result = new ArrayList<CounterpartRoom>(_cursor.getCount());
      // The cursor starts before the first row, so each iteration maps exactly one row, in cursor
      // order, into a fresh object.
      while (_cursor.moveToNext()) {
        final CounterpartRoom _item;
        _item = new CounterpartRoom();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.setId(null);
        } else {
          _item.setId(_cursor.getString(_cursorIndexOfId));
        }
        if (_cursor.isNull(_cursorIndexOfShortName)) {
          _item.setShortName(null);
        } else {
          _item.setShortName(_cursor.getString(_cursorIndexOfShortName));
        }
        if (_cursor.isNull(_cursorIndexOfBrandName)) {
          _item.setBrandName(null);
        } else {
          _item.setBrandName(_cursor.getString(_cursorIndexOfBrandName));
        }
        if (_cursor.isNull(_cursorIndexOfNameOfRegion)) {
          _item.setNameOfRegion(null);
        } else {
          _item.setNameOfRegion(_cursor.getString(_cursorIndexOfNameOfRegion));
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The subquery looks up the agent's counterpartID in agent_details, and the outer query loads
   * that counterpart. If no agent has the id, or its counterpartID is NULL, the subquery yields
   * NULL; id = NULL then matches nothing and the method returns null. If several agent rows share
   * the id, SQLite uses the first value the subquery produces.
   */
  @Override
  public CounterpartRoom getForAgent(final String id) {
    final String _sql = "SELECT * FROM counterparts WHERE id = (SELECT counterpartID FROM agent_details WHERE id =?)";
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
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "shortName");
      final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
      final int _cursorIndexOfNameOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "nameOfRegion");
      final CounterpartRoom _result;
      if (_cursor.moveToFirst()) {
        _result = new CounterpartRoom();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.setId(null);
        } else {
          _result.setId(_cursor.getString(_cursorIndexOfId));
        }
        if (_cursor.isNull(_cursorIndexOfShortName)) {
          _result.setShortName(null);
        } else {
          _result.setShortName(_cursor.getString(_cursorIndexOfShortName));
        }
        if (_cursor.isNull(_cursorIndexOfBrandName)) {
          _result.setBrandName(null);
        } else {
          _result.setBrandName(_cursor.getString(_cursorIndexOfBrandName));
        }
        if (_cursor.isNull(_cursorIndexOfNameOfRegion)) {
          _result.setNameOfRegion(null);
        } else {
          _result.setNameOfRegion(_cursor.getString(_cursorIndexOfNameOfRegion));
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even when mapping throws, so the cursor is closed and the statement goes back to
      // Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty because every column is a String and needs no type converter.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
