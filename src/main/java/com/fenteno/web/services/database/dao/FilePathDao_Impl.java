/*
 * Keeps a mapping from a string fileID to a fileUri in the file_path table. Inserts either skip or
 * replace a row whose fileID is already present, and update rewrites the row matched by fileID.
 * get returns the first row found for an id, or null. delete removes rows by id through one shared
 * compiled statement. Every write runs in its own transaction, and each query or statement is
 * released in a finally block so its pooled resources go back for reuse.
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

import com.fenteno.web.data.database.models.FilePathRoom;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FilePathDao_Impl extends FilePathDao {
  private final RoomDatabase __db;

  // Used by insert: INSERT OR IGNORE keeps the existing row on a fileID clash, and the returned id
  // is then -1.
  private final EntityInsertionAdapter<FilePathRoom> __insertionAdapterOfFilePathRoom;

  // Used by the bulk insertOrUpdate: INSERT OR REPLACE drops the clashing row so that the new
  // fileUri wins.
  private final EntityInsertionAdapter<FilePathRoom> __insertionAdapterOfFilePathRoom_1;

  private final EntityDeletionOrUpdateAdapter<FilePathRoom> __updateAdapterOfFilePathRoom;

  // Compiled delete reused across calls; acquire hands it out and release must return it after
  // each use.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public FilePathDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFilePathRoom = new EntityInsertionAdapter<FilePathRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR IGNORE INTO `file_path` (`fileID`,`fileUri`) VALUES (?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FilePathRoom entity) {
        // Parameter 1 is fileID and parameter 2 is fileUri, matching the column list; null fields
        // bind as SQL NULL.
        if (entity.getFileID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getFileID());
        }
        if (entity.getFileUri() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getFileUri());
        }
      }
    };
    this.__insertionAdapterOfFilePathRoom_1 = new EntityInsertionAdapter<FilePathRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `file_path` (`fileID`,`fileUri`) VALUES (?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FilePathRoom entity) {
        if (entity.getFileID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getFileID());
        }
        if (entity.getFileUri() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getFileUri());
        }
      }
    };
    this.__updateAdapterOfFilePathRoom = new EntityDeletionOrUpdateAdapter<FilePathRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // fileID is both set and matched, so an update can change only fileUri. A null fileID
        // matches no row, because fileID = NULL is never true.
        return "UPDATE OR IGNORE `file_path` SET `fileID` = ?,`fileUri` = ? WHERE `fileID` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FilePathRoom entity) {
        if (entity.getFileID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getFileID());
        }
        if (entity.getFileUri() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getFileUri());
        }
        // The third parameter binds the WHERE value and must be the same key as the first.
        if (entity.getFileID() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFileID());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM file_path WHERE fileID = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final FilePathRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Single insert inside its own transaction, so a thrown error rolls it back before
      // endTransaction returns.
      final long _result = __insertionAdapterOfFilePathRoom.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrUpdate(final Collection<? extends FilePathRoom> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole collection is written in one transaction, with ids returned in iteration order.
      final List<Long> _result = __insertionAdapterOfFilePathRoom_1.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final FilePathRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle is discarded, so updating a missing fileID fails
      // silently.
      __updateAdapterOfFilePathRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final FilePathRoom obj) {
    __db.beginTransaction();
    try {
      // Runs the inherited insertOrUpdate inside one transaction so its writes commit together or
      // not at all.
      FilePathDao_Impl.super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  @Nullable
  public FilePathRoom get(final String id) {
    final String _sql = "SELECT * FROM file_path WHERE fileID = ?";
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
      final int _cursorIndexOfFileID = CursorUtil.getColumnIndexOrThrow(_cursor, "fileID");
      final int _cursorIndexOfFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUri");
      final FilePathRoom _result;
      // Reads only the first matching row and returns null when none exists.
      if (_cursor.moveToFirst()) {
        _result = new FilePathRoom();
        final String _tmpFileID;
        if (_cursor.isNull(_cursorIndexOfFileID)) {
          _tmpFileID = null;
        } else {
          _tmpFileID = _cursor.getString(_cursorIndexOfFileID);
        }
        _result.setFileID(_tmpFileID);
        final String _tmpFileUri;
        if (_cursor.isNull(_cursorIndexOfFileUri)) {
          _tmpFileUri = null;
        } else {
          _tmpFileUri = _cursor.getString(_cursorIndexOfFileUri);
        }
        _result.setFileUri(_tmpFileUri);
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
  public void delete(final String id) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction starts, and it is released in the
    // finally block after the transaction ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // Deleting an id that is absent removes nothing and raises no error; the row count returned
      // here is ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
