/*
 * Maps TicketFileRoom objects to rows of the ticket_files table in Room's SQLite database and
 * back. The constructor prepares four statements once: an insert that skips conflicting rows, an
 * insert that replaces them, a whole-row update keyed by id, and a delete of all files of one
 * ticket. Each public write binds values into one of these and runs inside its own transaction.
 * The reads bind their argument, run a query and copy each cursor row, column by column, into a
 * new TicketFileRoom. They close the cursor and release the query in finally blocks. Nine columns
 * are Strings kept as SQL NULL when null; size is the only numeric column.
 */
package com.fenteno.web.services.database.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenteno.web.data.database.models.TicketFileRoom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TicketFileDao_Impl extends TicketFileDao {
  // Database that every adapter and statement is compiled against; its begin, mark-successful and
  // end calls bracket each write.
  private final RoomDatabase __db;

  // Used by insert. INSERT OR IGNORE means a row that collides with a unique constraint is skipped
  // without raising an error.
  private final EntityInsertionAdapter<TicketFileRoom> __insertionAdapterOfTicketFileRoom;

  // Used by the list overload of insertOrUpdate. INSERT OR REPLACE makes SQLite delete any row the
  // new one collides with on a unique constraint, then write the new row in full.
  private final EntityInsertionAdapter<TicketFileRoom> __insertionAdapterOfTicketFileRoom_1;

  // Used by update. It binds all ten columns and then binds the id a second time as the WHERE key.
  private final EntityDeletionOrUpdateAdapter<TicketFileRoom> __updateAdapterOfTicketFileRoom;

  // Compiled once and shared. deleteTicketFiles acquires it, binds the ticket id and releases it
  // after each run.
  private final SharedSQLiteStatement __preparedStmtOfDeleteTicketFiles;

  public TicketFileDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTicketFileRoom = new EntityInsertionAdapter<TicketFileRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The placeholder order fixes the bind indexes used below: 1 id, 2 ticketID, 3 name, 4
        // authorID, 5 hash, 6 previewSizes, 7 previewUrl, 8 size, 9 uploadedAt, 10 url.
        return "INSERT OR IGNORE INTO `ticket_files` (`id`,`ticketID`,`name`,`authorID`,`hash`,`previewSizes`,`previewUrl`,`size`,`uploadedAt`,`url`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      // A null String is bound as SQL NULL instead of being passed to bindString. Size is a
      // primitive long, so it is bound directly with no null check.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TicketFileRoom entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getTicketID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTicketID());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        if (entity.getAuthorID() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getAuthorID());
        }
        if (entity.getHash() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getHash());
        }
        if (entity.getPreviewSizes() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getPreviewSizes());
        }
        if (entity.getPreviewUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getPreviewUrl());
        }
        statement.bindLong(8, entity.getSize());
        if (entity.getUploadedAt() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getUploadedAt());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getUrl());
        }
      }
    };
    this.__insertionAdapterOfTicketFileRoom_1 = new EntityInsertionAdapter<TicketFileRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Same column list and bind order as the ignoring insert; only the conflict clause
        // differs.
        return "INSERT OR REPLACE INTO `ticket_files` (`id`,`ticketID`,`name`,`authorID`,`hash`,`previewSizes`,`previewUrl`,`size`,`uploadedAt`,`url`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      // The binding is identical to the ignoring insert, so both statements write the same ten
      // values for a given object.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TicketFileRoom entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getTicketID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTicketID());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        if (entity.getAuthorID() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getAuthorID());
        }
        if (entity.getHash() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getHash());
        }
        if (entity.getPreviewSizes() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getPreviewSizes());
        }
        if (entity.getPreviewUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getPreviewUrl());
        }
        statement.bindLong(8, entity.getSize());
        if (entity.getUploadedAt() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getUploadedAt());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getUrl());
        }
      }
    };
    this.__updateAdapterOfTicketFileRoom = new EntityDeletionOrUpdateAdapter<TicketFileRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The SET list rewrites every column, id included, so the stored row ends up equal to the
        // object. OR IGNORE skips the row instead of failing if the new values would break a
        // constraint.
        return "UPDATE OR IGNORE `ticket_files` SET `id` = ?,`ticketID` = ?,`name` = ?,`authorID` = ?,`hash` = ?,`previewSizes` = ?,`previewUrl` = ?,`size` = ?,`uploadedAt` = ?,`url` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TicketFileRoom entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getTicketID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTicketID());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        if (entity.getAuthorID() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getAuthorID());
        }
        if (entity.getHash() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getHash());
        }
        if (entity.getPreviewSizes() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getPreviewSizes());
        }
        if (entity.getPreviewUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getPreviewUrl());
        }
        statement.bindLong(8, entity.getSize());
        if (entity.getUploadedAt() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getUploadedAt());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getUrl());
        }
        // Index 11 is the WHERE id and repeats the value bound at index 1, so the update targets
        // the row whose id equals the object's own id. A null id binds NULL, and id = NULL matches
        // no row.
        if (entity.getId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getId());
        }
      }
    };
    // The acquire and release pair in deleteTicketFiles lets repeated calls reuse this one
    // compiled delete.
    this.__preparedStmtOfDeleteTicketFiles = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM ticket_files WHERE ticketID = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final TicketFileRoom obj) {
    // Room guard that rejects this blocking call while a suspending transaction is active on the
    // database.
    __db.assertNotSuspendingTransaction();
    // The transaction wraps the single insert. If the caller already holds a transaction, this one
    // nests and commits only when the outer one does.
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the insert. When OR IGNORE skips a conflicting row,
      // the table is left unchanged.
      final long _result = __insertionAdapterOfTicketFileRoom.insertAndReturnId(obj);
      // This must run before endTransaction. If an exception skips it, endTransaction in the
      // finally block rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrUpdate(final Collection<? extends TicketFileRoom> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Writes the objects one after another with the replacing statement and returns one row id
      // per object, in the collection's iteration order. Because all writes share one transaction,
      // a failure on any object undoes the earlier ones.
      final List<Long> _result = __insertionAdapterOfTicketFileRoom_1.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final TicketFileRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the prepared UPDATE for the object. The changed-row count it returns is dropped, so
      // an id with no matching row passes silently.
      __updateAdapterOfTicketFileRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final TicketFileRoom obj) {
    // The transaction makes every statement run by the inherited insertOrUpdate body commit or
    // roll back together.
    __db.beginTransaction();
    try {
      // Runs the body TicketFileDao declares for a single object. Any of its calls on this
      // database join the transaction opened above.
      TicketFileDao_Impl.super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Looks up one file by id and returns null when no row matches. A null id binds NULL, and id =
  // NULL is never true in SQL, so that case also returns null.
  @Override
  @Nullable
  public TicketFileRoom getFile(final String id) {
    final String _sql = "SELECT * FROM ticket_files WHERE id = ?";
    // The 1 is the number of bind arguments. The query object comes from Room's shared pool and is
    // released in finally, after which it must not be touched.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // false means the cursor is used as returned, without being copied; null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read. A missing column
      // throws here rather than reading from a wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTicketID = CursorUtil.getColumnIndexOrThrow(_cursor, "ticketID");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAuthorID = CursorUtil.getColumnIndexOrThrow(_cursor, "authorID");
      final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "hash");
      final int _cursorIndexOfPreviewSizes = CursorUtil.getColumnIndexOrThrow(_cursor, "previewSizes");
      final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "previewUrl");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfUploadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedAt");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final TicketFileRoom _result;
      // Only the first row is mapped; if several rows matched, the others would be ignored.
      if (_cursor.moveToFirst()) {
        _result = new TicketFileRoom();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpTicketID;
        if (_cursor.isNull(_cursorIndexOfTicketID)) {
          _tmpTicketID = null;
        } else {
          _tmpTicketID = _cursor.getString(_cursorIndexOfTicketID);
        }
        _result.setTicketID(_tmpTicketID);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpAuthorID;
        if (_cursor.isNull(_cursorIndexOfAuthorID)) {
          _tmpAuthorID = null;
        } else {
          _tmpAuthorID = _cursor.getString(_cursorIndexOfAuthorID);
        }
        _result.setAuthorID(_tmpAuthorID);
        final String _tmpHash;
        if (_cursor.isNull(_cursorIndexOfHash)) {
          _tmpHash = null;
        } else {
          _tmpHash = _cursor.getString(_cursorIndexOfHash);
        }
        _result.setHash(_tmpHash);
        final String _tmpPreviewSizes;
        if (_cursor.isNull(_cursorIndexOfPreviewSizes)) {
          _tmpPreviewSizes = null;
        } else {
          _tmpPreviewSizes = _cursor.getString(_cursorIndexOfPreviewSizes);
        }
        _result.setPreviewSizes(_tmpPreviewSizes);
        final String _tmpPreviewUrl;
        if (_cursor.isNull(_cursorIndexOfPreviewUrl)) {
          _tmpPreviewUrl = null;
        } else {
          _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
        }
        _result.setPreviewUrl(_tmpPreviewUrl);
        final long _tmpSize;
        // No null check is done because size maps to a primitive long.
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
        final String _tmpUploadedAt;
        if (_cursor.isNull(_cursorIndexOfUploadedAt)) {
          _tmpUploadedAt = null;
        } else {
          _tmpUploadedAt = _cursor.getString(_cursorIndexOfUploadedAt);
        }
        _result.setUploadedAt(_tmpUploadedAt);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _result.setUrl(_tmpUrl);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even if mapping throws, so the cursor is always closed and the query goes back to the
      // pool.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every file of one ticket, sorted by uploadedAt and then by name, with NULLs first as
  // SQLite sorts them in ascending order. No match, or a null ticketID, gives an empty list, never
  // null.
  @Override
  public List<TicketFileRoom> getFilesByTicketID(final String ticketID) {
    final String _sql = "SELECT * FROM ticket_files WHERE ticketID = ? ORDER BY uploadedAt, name";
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
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTicketID = CursorUtil.getColumnIndexOrThrow(_cursor, "ticketID");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAuthorID = CursorUtil.getColumnIndexOrThrow(_cursor, "authorID");
      final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "hash");
      final int _cursorIndexOfPreviewSizes = CursorUtil.getColumnIndexOrThrow(_cursor, "previewSizes");
      final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "previewUrl");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfUploadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedAt");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      // The list is presized to the row count. The loop appends rows in cursor order, which is the
      // ORDER BY order.
      final List<TicketFileRoom> _result = new ArrayList<TicketFileRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TicketFileRoom _item;
        _item = new TicketFileRoom();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpTicketID;
        if (_cursor.isNull(_cursorIndexOfTicketID)) {
          _tmpTicketID = null;
        } else {
          _tmpTicketID = _cursor.getString(_cursorIndexOfTicketID);
        }
        _item.setTicketID(_tmpTicketID);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpAuthorID;
        if (_cursor.isNull(_cursorIndexOfAuthorID)) {
          _tmpAuthorID = null;
        } else {
          _tmpAuthorID = _cursor.getString(_cursorIndexOfAuthorID);
        }
        _item.setAuthorID(_tmpAuthorID);
        final String _tmpHash;
        if (_cursor.isNull(_cursorIndexOfHash)) {
          _tmpHash = null;
        } else {
          _tmpHash = _cursor.getString(_cursorIndexOfHash);
        }
        _item.setHash(_tmpHash);
        final String _tmpPreviewSizes;
        if (_cursor.isNull(_cursorIndexOfPreviewSizes)) {
          _tmpPreviewSizes = null;
        } else {
          _tmpPreviewSizes = _cursor.getString(_cursorIndexOfPreviewSizes);
        }
        _item.setPreviewSizes(_tmpPreviewSizes);
        final String _tmpPreviewUrl;
        if (_cursor.isNull(_cursorIndexOfPreviewUrl)) {
          _tmpPreviewUrl = null;
        } else {
          _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
        }
        _item.setPreviewUrl(_tmpPreviewUrl);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final String _tmpUploadedAt;
        if (_cursor.isNull(_cursorIndexOfUploadedAt)) {
          _tmpUploadedAt = null;
        } else {
          _tmpUploadedAt = _cursor.getString(_cursorIndexOfUploadedAt);
        }
        _item.setUploadedAt(_tmpUploadedAt);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _item.setUrl(_tmpUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Removes every file row whose ticketID equals the argument; a null argument matches no row.
  @Override
  public void deleteTicketFiles(final String ticketID) {
    __db.assertNotSuspendingTransaction();
    // Arguments are bound before the transaction opens. Release in finally hands the shared
    // statement back even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTicketFiles.acquire();
    int _argIndex = 1;
    if (ticketID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ticketID);
    }
    __db.beginTransaction();
    try {
      // The number of deleted rows is discarded; zero matches is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTicketFiles.release(_stmt);
    }
  }

  // Names no converter classes; every field in this DAO is bound as a String or a long.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
