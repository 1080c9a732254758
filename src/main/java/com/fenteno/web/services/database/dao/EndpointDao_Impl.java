/*
 * Stores and reads endpoint records in the endpoints table. Each record is keyed by a string
 * primaryKey and carries type, priority, domain, host, port, urlPath, protocol and a secure flag.
 * The constructor builds three reusable write adapters over one database: an insert that skips key
 * clashes, an insert that replaces them, and an update matched on primaryKey. Every write method
 * runs inside its own transaction, and insert, the bulk insertOrUpdate and update each drive one
 * of those adapters. The two reads bind their arguments into a pooled query, walk the cursor, and
 * release both cursor and query in a finally block.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenteno.web.data.database.models.EndpointRoom;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EndpointDao_Impl extends EndpointDao {
  // Database that every query here runs against and whose transactions wrap every write; all three
  // adapters are built on it.
  private final RoomDatabase __db;

  // Backs insert: INSERT OR IGNORE leaves an existing row with the same key untouched. The
  // returned row id is then -1 instead of the id of a new row.
  private final EntityInsertionAdapter<EndpointRoom> __insertionAdapterOfEndpointRoom;

  // Backs the bulk insertOrUpdate: INSERT OR REPLACE deletes any row whose key clashes and writes
  // the new one, so afterwards the stored row matches the entity.
  private final EntityInsertionAdapter<EndpointRoom> __insertionAdapterOfEndpointRoom_1;

  // Backs update; it rewrites every column of the row whose primaryKey equals the entity's key.
  private final EntityDeletionOrUpdateAdapter<EndpointRoom> __updateAdapterOfEndpointRoom;

  public EndpointDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEndpointRoom = new EntityInsertionAdapter<EndpointRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR IGNORE INTO `endpoints` (`primaryKey`,`type`,`priority`,`domain`,`host`,`port`,`urlPath`,`protocol`,`secure`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final EndpointRoom entity) {
        // Parameters 1 to 9 follow the column list of the INSERT in order, so reordering either
        // one silently shifts values into the wrong columns. Null strings are bound as SQL NULL,
        // not as empty text.
        if (entity.getPrimaryKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPrimaryKey());
        }
        if (entity.getType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getType());
        }
        // Priority and port are primitives, so they are always bound as integers and never as
        // NULL.
        statement.bindLong(3, entity.getPriority());
        if (entity.getDomain() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDomain());
        }
        if (entity.getHost() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getHost());
        }
        statement.bindLong(6, entity.getPort());
        if (entity.getUrlPath() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getUrlPath());
        }
        if (entity.getProtocol() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getProtocol());
        }
        // SQLite has no boolean type, so secure is stored as 1 or 0; getOne reads any nonzero
        // value back as true.
        final int _tmpSecure = entity.getSecure() ? 1 : 0;
        statement.bindLong(9, _tmpSecure);
      }
    };
    this.__insertionAdapterOfEndpointRoom_1 = new EntityInsertionAdapter<EndpointRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `endpoints` (`primaryKey`,`type`,`priority`,`domain`,`host`,`port`,`urlPath`,`protocol`,`secure`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      // Binds exactly as the ignore adapter does; the two differ only in the conflict clause of
      // their SQL.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final EndpointRoom entity) {
        if (entity.getPrimaryKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPrimaryKey());
        }
        if (entity.getType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getType());
        }
        statement.bindLong(3, entity.getPriority());
        if (entity.getDomain() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDomain());
        }
        if (entity.getHost() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getHost());
        }
        statement.bindLong(6, entity.getPort());
        if (entity.getUrlPath() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getUrlPath());
        }
        if (entity.getProtocol() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getProtocol());
        }
        final int _tmpSecure = entity.getSecure() ? 1 : 0;
        statement.bindLong(9, _tmpSecure);
      }
    };
    this.__updateAdapterOfEndpointRoom = new EntityDeletionOrUpdateAdapter<EndpointRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The key is both set and matched on, so this can never move a row to a new key. OR IGNORE
        // silently skips the row if the new values would break a constraint.
        return "UPDATE OR IGNORE `endpoints` SET `primaryKey` = ?,`type` = ?,`priority` = ?,`domain` = ?,`host` = ?,`port` = ?,`urlPath` = ?,`protocol` = ?,`secure` = ? WHERE `primaryKey` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final EndpointRoom entity) {
        if (entity.getPrimaryKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPrimaryKey());
        }
        if (entity.getType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getType());
        }
        statement.bindLong(3, entity.getPriority());
        if (entity.getDomain() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDomain());
        }
        if (entity.getHost() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getHost());
        }
        statement.bindLong(6, entity.getPort());
        if (entity.getUrlPath() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getUrlPath());
        }
        if (entity.getProtocol() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getProtocol());
        }
        final int _tmpSecure = entity.getSecure() ? 1 : 0;
        statement.bindLong(9, _tmpSecure);
        // Parameter 10 feeds the WHERE clause. With a null key, primaryKey = NULL is never true in
        // SQL, so no row is updated.
        if (entity.getPrimaryKey() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getPrimaryKey());
        }
      }
    };
  }

  @Override
  public long insert(final EndpointRoom obj) {
    // Refuses calls made while a suspending transaction is active, then runs the single insert in
    // its own transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfEndpointRoom.insertAndReturnId(obj);
      // Marking success before endTransaction is what commits. If insertAndReturnId throws, this
      // line is skipped and endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrUpdate(final Collection<? extends EndpointRoom> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole collection, so either every row is written or none is.
      // Ids come back in the collection's iteration order.
      final List<Long> _result = __insertionAdapterOfEndpointRoom_1.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final EndpointRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of changed rows, which is dropped here, so a caller cannot tell
      // whether any row matched.
      __updateAdapterOfEndpointRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final EndpointRoom obj) {
    // Wraps the inherited insertOrUpdate so that all of its writes commit or roll back as one
    // unit.
    __db.beginTransaction();
    try {
      EndpointDao_Impl.super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  @Nullable
  public EndpointRoom getOne(final String id, final int type) {
    // The String argument is matched against the type column and the int against priority. For
    // example, getOne("x", 2) returns a row whose type is 'x' and whose priority is 2.
    final String _sql = "SELECT * FROM endpoints WHERE type = ? AND priority = ?";
    // Pooled query with two argument slots; it must be released in the finally block so it returns
    // to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor as it is, without copying it first, and null passes no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name rather than assumed from column order. A missing column
      // throws here instead of reading the wrong field.
      final int _cursorIndexOfPrimaryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryKey");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "domain");
      final int _cursorIndexOfHost = CursorUtil.getColumnIndexOrThrow(_cursor, "host");
      final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
      final int _cursorIndexOfUrlPath = CursorUtil.getColumnIndexOrThrow(_cursor, "urlPath");
      final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol");
      final int _cursorIndexOfSecure = CursorUtil.getColumnIndexOrThrow(_cursor, "secure");
      final EndpointRoom _result;
      // Only the first row is read, and with no ORDER BY, which of several matching rows comes
      // first is up to SQLite. If no row matches, the result is null.
      if (_cursor.moveToFirst()) {
        _result = new EndpointRoom();
        final String _tmpPrimaryKey;
        if (_cursor.isNull(_cursorIndexOfPrimaryKey)) {
          _tmpPrimaryKey = null;
        } else {
          _tmpPrimaryKey = _cursor.getString(_cursorIndexOfPrimaryKey);
        }
        _result.setPrimaryKey(_tmpPrimaryKey);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        _result.setPriority(_tmpPriority);
        final String _tmpDomain;
        if (_cursor.isNull(_cursorIndexOfDomain)) {
          _tmpDomain = null;
        } else {
          _tmpDomain = _cursor.getString(_cursorIndexOfDomain);
        }
        _result.setDomain(_tmpDomain);
        final String _tmpHost;
        if (_cursor.isNull(_cursorIndexOfHost)) {
          _tmpHost = null;
        } else {
          _tmpHost = _cursor.getString(_cursorIndexOfHost);
        }
        _result.setHost(_tmpHost);
        final int _tmpPort;
        _tmpPort = _cursor.getInt(_cursorIndexOfPort);
        _result.setPort(_tmpPort);
        final String _tmpUrlPath;
        if (_cursor.isNull(_cursorIndexOfUrlPath)) {
          _tmpUrlPath = null;
        } else {
          _tmpUrlPath = _cursor.getString(_cursorIndexOfUrlPath);
        }
        _result.setUrlPath(_tmpUrlPath);
        final String _tmpProtocol;
        if (_cursor.isNull(_cursorIndexOfProtocol)) {
          _tmpProtocol = null;
        } else {
          _tmpProtocol = _cursor.getString(_cursorIndexOfProtocol);
        }
        _result.setProtocol(_tmpProtocol);
        final boolean _tmpSecure;
        final int _tmpSecure_1;
        _tmpSecure_1 = _cursor.getInt(_cursorIndexOfSecure);
        // Any nonzero stored value counts as secure, matching the 1 or 0 written by the adapters.
        _tmpSecure = _tmpSecure_1 != 0;
        _result.setSecure(_tmpSecure);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, on every path including
      // exceptions.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int count(final String id) {
    // Counts rows by type alone; unlike getOne, no priority filter applies.
    final String _sql = "SELECT COUNT(*) FROM endpoints WHERE type = ?";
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
      final int _result;
      // COUNT(*) always yields exactly one row, so the 0 branch only guards an unexpected empty
      // cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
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
