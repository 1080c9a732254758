/*
 * Holds pending upload entries in the files_to_upload table, keyed by messageID, each with a
 * fileUri, fileName, form and comment. Writes follow one pattern: the constructor builds
 * skip-on-clash and replace-on-clash inserts, an update matched on messageID, and a shared delete,
 * and each public write wraps one of these in its own transaction. Four getters each select one
 * column for a messageID. Each getter returns null both when no row exists and when the stored
 * value is NULL, so a caller cannot tell those cases apart. Pooled queries and the shared
 * statement are released in finally blocks on every path.
 */
package com.fenteno.web.services.database.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenteno.web.data.database.models.FileToUploadRoom;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FileToUploadDao_Impl extends FileToUploadDao {
  private final RoomDatabase __db;

  // Used by insert: INSERT OR IGNORE leaves an existing entry with the same messageID as it was
  // and returns -1 for the skipped row.
  private final EntityInsertionAdapter<FileToUploadRoom> __insertionAdapterOfFileToUploadRoom;

  // Used by the bulk insertOrUpdate: INSERT OR REPLACE deletes an entry with a clashing messageID
  // and stores the new one.
  private final EntityInsertionAdapter<FileToUploadRoom> __insertionAdapterOfFileToUploadRoom_1;

  // Used by update; it rewrites all five columns of the entry whose messageID matches.
  private final EntityDeletionOrUpdateAdapter<FileToUploadRoom> __updateAdapterOfFileToUploadRoom;

  // Compiled DELETE by messageID, shared across calls; each acquire must be paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByID;

  public FileToUploadDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFileToUploadRoom = new EntityInsertionAdapter<FileToUploadRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR IGNORE INTO `files_to_upload` (`messageID`,`fileUri`,`fileName`,`form`,`comment`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FileToUploadRoom entity) {
        // Parameters 1 to 5 follow the column list: messageID, fileUri, fileName, form, comment. A
        // null field binds SQL NULL.
        if (entity.getMessageID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMessageID());
        }
        if (entity.getFileUri() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getFileUri());
        }
        if (entity.getFileName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFileName());
        }
        if (entity.getForm() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getForm());
        }
        if (entity.getComment() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getComment());
        }
      }
    };
    this.__insertionAdapterOfFileToUploadRoom_1 = new EntityInsertionAdapter<FileToUploadRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `files_to_upload` (`messageID`,`fileUri`,`fileName`,`form`,`comment`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FileToUploadRoom entity) {
        if (entity.getMessageID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMessageID());
        }
        if (entity.getFileUri() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getFileUri());
        }
        if (entity.getFileName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFileName());
        }
        if (entity.getForm() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getForm());
        }
        if (entity.getComment() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getComment());
        }
      }
    };
    this.__updateAdapterOfFileToUploadRoom = new EntityDeletionOrUpdateAdapter<FileToUploadRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // messageID appears in both SET and WHERE with the same value, so the key itself cannot
        // change. OR IGNORE skips an update that would break a constraint.
        return "UPDATE OR IGNORE `files_to_upload` SET `messageID` = ?,`fileUri` = ?,`fileName` = ?,`form` = ?,`comment` = ? WHERE `messageID` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FileToUploadRoom entity) {
        if (entity.getMessageID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMessageID());
        }
        if (entity.getFileUri() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getFileUri());
        }
        if (entity.getFileName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFileName());
        }
        if (entity.getForm() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getForm());
        }
        if (entity.getComment() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getComment());
        }
        // Parameter 6 is the WHERE key. A null messageID never equals anything in SQL, so no entry
        // is updated.
        if (entity.getMessageID() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getMessageID());
        }
      }
    };
    this.__preparedStmtOfDeleteByID = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM files_to_upload WHERE messageID = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final FileToUploadRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The single insert runs in its own transaction; success is marked only after it returns.
      final long _result = __insertionAdapterOfFileToUploadRoom.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrUpdate(final Collection<? extends FileToUploadRoom> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entries are written in one transaction, all or none, with ids in the collection's
      // iteration order.
      final List<Long> _result = __insertionAdapterOfFileToUploadRoom_1.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final FileToUploadRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of changed rows from handle is not returned, so a missing messageID goes
      // unnoticed.
      __updateAdapterOfFileToUploadRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final FileToUploadRoom obj) {
    __db.beginTransaction();
    try {
      // Runs the inherited insertOrUpdate in one transaction so all of its writes commit or roll
      // back together.
      FileToUploadDao_Impl.super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public String getFormByID(final String id) {
    // Only the form column is selected, so the value sits at cursor index 0.
    final String _sql = "SELECT form FROM files_to_upload WHERE messageID = ?";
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
      // A missing row and a NULL form both give null; for example, an entry saved with a null form
      // reads back exactly like an unknown id.
      if (_cursor.moveToFirst()) {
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
  public String getFileNameByID(final String id) {
    // Same shape as getFormByID, reading fileName from column 0 instead.
    final String _sql = "SELECT fileName FROM files_to_upload WHERE messageID = ?";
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
      // Only the first matching row is read; null covers both no row and a stored NULL.
      if (_cursor.moveToFirst()) {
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
  public String getCommentByID(final String id) {
    // Reads the comment column for one messageID, following the same single-column pattern.
    final String _sql = "SELECT comment FROM files_to_upload WHERE messageID = ?";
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
      // A comment saved as null and an absent messageID both come back as null.
      if (_cursor.moveToFirst()) {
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
  public String getUriByID(final String id) {
    // Reads the stored fileUri string for one messageID; it returns the text as stored, with no
    // parsing.
    final String _sql = "SELECT fileUri FROM files_to_upload WHERE messageID = ?";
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
      // As with the other getters, null means either no entry or a NULL fileUri.
      if (_cursor.moveToFirst()) {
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
  public void deleteByID(final String id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound before the transaction begins, and released after it ends in
    // the finally block.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByID.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // Removes every row with this messageID; an unknown id changes nothing and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByID.release(_stmt);
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
