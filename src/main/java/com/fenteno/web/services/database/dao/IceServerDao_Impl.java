/*
 * Stores url, username and password rows in the ice_servers table and reads them back, for the
 * abstract IceServerDao it extends. The constructor builds the statements once: an insert that
 * keeps a stored row on a clash, one that replaces it, and an update that finds the row by url.
 * Each write runs its statement in its own transaction, which commits only if no exception is
 * thrown. getAll maps each row of the table into a new IceServerRoom.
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

import com.fenteno.web.data.database.models.IceServerRoom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IceServerDao_Impl extends IceServerDao {
  private final RoomDatabase __db;

  // Used by insert: when the new row clashes with a stored one, the new row is dropped and the
  // stored row is kept.
  private final EntityInsertionAdapter<IceServerRoom> __insertionAdapterOfIceServerRoom;

  // Used by the list form of insertOrUpdate: a clashing stored row is deleted and replaced by the
  // new one.
  private final EntityInsertionAdapter<IceServerRoom> __insertionAdapterOfIceServerRoom_1;

  // Used by update; the row is found by url.
  private final EntityDeletionOrUpdateAdapter<IceServerRoom> __updateAdapterOfIceServerRoom;

  public IceServerDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIceServerRoom = new EntityInsertionAdapter<IceServerRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR IGNORE INTO `ice_servers` (`url`,`username`,`password`) VALUES (?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final IceServerRoom entity) {
        // bindString is never given null; a null field is stored as SQL NULL.
        if (entity.getUrl() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUrl());
        }
        if (entity.getUsername() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUsername());
        }
        if (entity.getPassword() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPassword());
        }
      }
    };
    this.__insertionAdapterOfIceServerRoom_1 = new EntityInsertionAdapter<IceServerRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ice_servers` (`url`,`username`,`password`) VALUES (?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final IceServerRoom entity) {
        if (entity.getUrl() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUrl());
        }
        if (entity.getUsername() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUsername());
        }
        if (entity.getPassword() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPassword());
        }
      }
    };
    this.__updateAdapterOfIceServerRoom = new EntityDeletionOrUpdateAdapter<IceServerRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholders 1 to 3 set the new values and 4 picks the row by url. Both 1 and 4 come
        // from getUrl, so the url never changes through this path.
        return "UPDATE OR IGNORE `ice_servers` SET `url` = ?,`username` = ?,`password` = ? WHERE `url` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final IceServerRoom entity) {
        if (entity.getUrl() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUrl());
        }
        if (entity.getUsername() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUsername());
        }
        if (entity.getPassword() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPassword());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getUrl());
        }
      }
    };
  }

  @Override
  public long insert(final IceServerRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when OR IGNORE skips a clashing row.
      final long _result = __insertionAdapterOfIceServerRoom.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrUpdate(final Collection<? extends IceServerRoom> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One id per element in iteration order, all in one transaction, so the batch commits as a
      // whole or not at all.
      final List<Long> _result = __insertionAdapterOfIceServerRoom_1.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final IceServerRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Finds the row by url; an unknown url updates nothing and raises no error.
      __updateAdapterOfIceServerRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final IceServerRoom obj) {
    __db.beginTransaction();
    try {
      // Runs the base class's single-item logic inside one transaction so all its steps commit
      // together.
      IceServerDao_Impl.super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<IceServerRoom> getAll() {
    // There is no ORDER BY, so row order is whatever SQLite returns and callers should not rely on
    // it.
    final String _sql = "SELECT * FROM ice_servers";
    // The query has no arguments, so it is acquired with zero slots; it is released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      // An empty table gives an empty list, never null.
      final List<IceServerRoom> _result = new ArrayList<IceServerRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final IceServerRoom _item;
        _item = new IceServerRoom();
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _item.setUrl(_tmpUrl);
        final String _tmpUsername;
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _tmpUsername = null;
        } else {
          _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        }
        _item.setUsername(_tmpUsername);
        final String _tmpPassword;
        if (_cursor.isNull(_cursorIndexOfPassword)) {
          _tmpPassword = null;
        } else {
          _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        }
        _item.setPassword(_tmpPassword);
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
    // All three columns are strings, so no type converters are needed.
    return Collections.emptyList();
  }
}
