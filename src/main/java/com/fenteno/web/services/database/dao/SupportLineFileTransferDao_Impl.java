/*
 * Stores and reads support-line file transfer rows in the `support_line_file_transfers` SQLite
 * table through Room, turning each SupportLineFileTransferRoom into sixteen bound columns and
 * back. The constructor prepares five reusable statement helpers over one shared RoomDatabase: an
 * ignore-on-conflict insert, a replace-on-conflict bulk insert, a full-row update keyed by
 * fileTransferID, a status-only update and a delete by id. Each write opens a transaction, runs
 * its statement, marks success and ends the transaction in a finally block, so a thrown exception
 * rolls the write back. The three reads build a query, bind arguments in placeholder order, map
 * each cursor row by column name into a new entity, and always close the cursor and release the
 * query.
 */
package com.fenteno.web.services.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenteno.web.data.database.models.SupportLineFileTransferRoom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Concrete Room DAO. The abstract methods of SupportLineFileTransferDao are implemented with the
 * prepared adapters and statements built in the constructor, and insertOrUpdate(obj) wraps the
 * superclass logic in a transaction. The single-entity and list reads share the same
 * column-to-field mapping.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SupportLineFileTransferDao_Impl extends SupportLineFileTransferDao {
  // Database shared by every adapter and query here; it supplies the transaction calls and the
  // thread check made before most operations.
  private final RoomDatabase __db;

  // Insert adapter that keeps an existing row on conflict; it is used only by insert(obj).
  private final EntityInsertionAdapter<SupportLineFileTransferRoom> __insertionAdapterOfSupportLineFileTransferRoom;

  // Insert adapter that overwrites a conflicting row; it is used only by the bulk
  // insertOrUpdate(Collection).
  private final EntityInsertionAdapter<SupportLineFileTransferRoom> __insertionAdapterOfSupportLineFileTransferRoom_1;

  // Full-row update adapter that matches the target row on fileTransferID; it is used by
  // update(obj).
  private final EntityDeletionOrUpdateAdapter<SupportLineFileTransferRoom> __updateAdapterOfSupportLineFileTransferRoom;

  // Reusable statement that changes only fileStatus. It is acquired and released on each
  // updateStatus call.
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  // Reusable delete-by-id statement, acquired and released on each deleteByID call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByID;

  // Only builds the adapter and statement objects. Their SQL comes from createQuery and is
  // prepared when they are first used, so constructing the DAO touches no table.
  public SupportLineFileTransferDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSupportLineFileTransferRoom = new EntityInsertionAdapter<SupportLineFileTransferRoom>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, a row that breaks a uniqueness or key constraint is skipped silently
        // instead of raising an error, and the existing row stays as it was.
        return "INSERT OR IGNORE INTO `support_line_file_transfers` (`fileTransferID`,`ownerUserID`,`supportLineID`,`authorAgentID`,`uploadedAt`,`uploadedAtInMillis`,`fileName`,`fileSize`,`fileChecksumMD5`,`fileID`,`fileUrl`,`fileStatus`,`previewFile`,`previewChecksumMD5`,`previewFileHigh`,`previewSizes`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SupportLineFileTransferRoom value) {
        // Bind positions 1 to 16 follow the column order in the INSERT list above. Each nullable
        // String binds SQL NULL when absent, because bindString does not accept null.
        if (value.getFileTransferID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFileTransferID());
        }
        if (value.ownerUserID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.ownerUserID);
        }
        if (value.supportLineID == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.supportLineID);
        }
        if (value.authorAgentID == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.authorAgentID);
        }
        if (value.getUploadedAt() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUploadedAt());
        }
        // uploadedAtInMillis and fileSize are read as primitive longs, so they never bind NULL;
        // the same holds in the other two adapters.
        stmt.bindLong(6, value.getUploadedAtInMillis());
        if (value.fileName == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.fileName);
        }
        stmt.bindLong(8, value.getFileSize());
        if (value.fileChecksumMD5 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.fileChecksumMD5);
        }
        if (value.getFileID() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFileID());
        }
        if (value.getFileUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFileUrl());
        }
        if (value.fileStatus == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.fileStatus);
        }
        if (value.getPreviewFile() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPreviewFile());
        }
        if (value.getPreviewChecksumMD5() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPreviewChecksumMD5());
        }
        if (value.getPreviewFileHigh() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPreviewFileHigh());
        }
        if (value.getPreviewSizes() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPreviewSizes());
        }
      }
    };
    this.__insertionAdapterOfSupportLineFileTransferRoom_1 = new EntityInsertionAdapter<SupportLineFileTransferRoom>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, SQLite deletes any row that conflicts with the new one and then inserts
        // it, so every column of the old row is replaced, including columns that are null in the
        // new entity.
        return "INSERT OR REPLACE INTO `support_line_file_transfers` (`fileTransferID`,`ownerUserID`,`supportLineID`,`authorAgentID`,`uploadedAt`,`uploadedAtInMillis`,`fileName`,`fileSize`,`fileChecksumMD5`,`fileID`,`fileUrl`,`fileStatus`,`previewFile`,`previewChecksumMD5`,`previewFileHigh`,`previewSizes`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SupportLineFileTransferRoom value) {
        if (value.getFileTransferID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFileTransferID());
        }
        if (value.ownerUserID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.ownerUserID);
        }
        if (value.supportLineID == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.supportLineID);
        }
        if (value.authorAgentID == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.authorAgentID);
        }
        if (value.getUploadedAt() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUploadedAt());
        }
        stmt.bindLong(6, value.getUploadedAtInMillis());
        if (value.fileName == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.fileName);
        }
        stmt.bindLong(8, value.getFileSize());
        if (value.fileChecksumMD5 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.fileChecksumMD5);
        }
        if (value.getFileID() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFileID());
        }
        if (value.getFileUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFileUrl());
        }
        if (value.fileStatus == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.fileStatus);
        }
        if (value.getPreviewFile() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPreviewFile());
        }
        if (value.getPreviewChecksumMD5() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPreviewChecksumMD5());
        }
        if (value.getPreviewFileHigh() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPreviewFileHigh());
        }
        if (value.getPreviewSizes() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPreviewSizes());
        }
      }
    };
    this.__updateAdapterOfSupportLineFileTransferRoom = new EntityDeletionOrUpdateAdapter<SupportLineFileTransferRoom>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten from the entity, so nulls in the object overwrite stored
        // values. OR IGNORE skips an update that would break a constraint instead of failing the
        // whole transaction.
        return "UPDATE OR IGNORE `support_line_file_transfers` SET `fileTransferID` = ?,`ownerUserID` = ?,`supportLineID` = ?,`authorAgentID` = ?,`uploadedAt` = ?,`uploadedAtInMillis` = ?,`fileName` = ?,`fileSize` = ?,`fileChecksumMD5` = ?,`fileID` = ?,`fileUrl` = ?,`fileStatus` = ?,`previewFile` = ?,`previewChecksumMD5` = ?,`previewFileHigh` = ?,`previewSizes` = ? WHERE `fileTransferID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SupportLineFileTransferRoom value) {
        if (value.getFileTransferID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFileTransferID());
        }
        if (value.ownerUserID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.ownerUserID);
        }
        if (value.supportLineID == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.supportLineID);
        }
        if (value.authorAgentID == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.authorAgentID);
        }
        if (value.getUploadedAt() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUploadedAt());
        }
        stmt.bindLong(6, value.getUploadedAtInMillis());
        if (value.fileName == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.fileName);
        }
        stmt.bindLong(8, value.getFileSize());
        if (value.fileChecksumMD5 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.fileChecksumMD5);
        }
        if (value.getFileID() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFileID());
        }
        if (value.getFileUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFileUrl());
        }
        if (value.fileStatus == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.fileStatus);
        }
        if (value.getPreviewFile() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPreviewFile());
        }
        if (value.getPreviewChecksumMD5() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPreviewChecksumMD5());
        }
        if (value.getPreviewFileHigh() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPreviewFileHigh());
        }
        if (value.getPreviewSizes() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPreviewSizes());
        }
        // Position 17 fills the WHERE clause with the same fileTransferID bound at position 1. An
        // entity whose id matches no row updates nothing, and a null id matches nothing because `=
        // NULL` is never true in SQL.
        if (value.getFileTransferID() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getFileTransferID());
        }
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is status first, then id. updateStatus binds the arguments in that
        // order, so reordering the SQL requires swapping the bind positions.
        final String _query = "UPDATE support_line_file_transfers SET fileStatus = ? WHERE fileTransferID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes at most the rows whose fileTransferID equals the bound value. A null id binds
        // NULL and therefore deletes nothing.
        final String _query = "DELETE FROM support_line_file_transfers WHERE fileTransferID = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final SupportLineFileTransferRoom obj) {
    // Room's check that this blocking call is not made inside a suspending transaction. The other
    // writes, except insertOrUpdate(obj), make the same check.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the insert. When OR IGNORE skips the row because of
      // a conflict, Android's insert call reports -1 instead of a row id.
      long _result = __insertionAdapterOfSupportLineFileTransferRoom.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrUpdate(final Collection<? extends SupportLineFileTransferRoom> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts all objects inside the one transaction, so they commit together or not at all. The
      // returned ids follow the collection's iteration order, one per object.
      List<Long> _result = __insertionAdapterOfSupportLineFileTransferRoom_1.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final SupportLineFileTransferRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the keyed UPDATE for the single object; the affected-row count is discarded, so a
      // missing row is not reported.
      __updateAdapterOfSupportLineFileTransferRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final SupportLineFileTransferRoom obj) {
    // Wraps the superclass logic in one transaction, so any statements it issues through this DAO
    // commit together. Unlike the other writes, this method makes no suspending-transaction check.
    __db.beginTransaction();
    try {
      // Calls the superclass body rather than one of the adapters directly; the work it does
      // depends on SupportLineFileTransferDao.
      super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateStatus(final String fileTransferID, final String status) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared prepared statement. The matching release in the finally block returns it
    // for reuse, so every early exit must still pass through that block.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    int _argIndex = 1;
    // Argument 1 is the new status; a null status sets fileStatus to SQL NULL.
    if (status == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, status);
    }
    _argIndex = 2;
    // Argument 2 selects the row; a null id matches no row, so the update becomes a no-op.
    if (fileTransferID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fileTransferID);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, even when executeUpdateDelete throws, so the
      // statement can be acquired again.
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  @Override
  public void deleteByID(final String fileTransferID) {
    __db.assertNotSuspendingTransaction();
    // Same acquire, bind, execute and release pattern as updateStatus, with one argument.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByID.acquire();
    int _argIndex = 1;
    if (fileTransferID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fileTransferID);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByID.release(_stmt);
    }
  }

  @Override
  public SupportLineFileTransferRoom getByID(final String id) {
    // Looks up one row by id. RoomSQLiteQuery.acquire takes a pooled query object sized for one
    // argument, which is released in the finally block below.
    final String _sql = "SELECT * FROM support_line_file_transfers WHERE fileTransferID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query on the shared database with no cancellation signal, so once started it runs
    // to completion.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are resolved by name, so the order of columns in SELECT * does not matter. A
      // column missing from the table makes getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfFileTransferID = CursorUtil.getColumnIndexOrThrow(_cursor, "fileTransferID");
      final int _cursorIndexOfOwnerUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerUserID");
      final int _cursorIndexOfSupportLineID = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLineID");
      final int _cursorIndexOfAuthorAgentID = CursorUtil.getColumnIndexOrThrow(_cursor, "authorAgentID");
      final int _cursorIndexOfUploadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedAt");
      final int _cursorIndexOfUploadedAtInMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedAtInMillis");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfFileChecksumMD5 = CursorUtil.getColumnIndexOrThrow(_cursor, "fileChecksumMD5");
      final int _cursorIndexOfFileID = CursorUtil.getColumnIndexOrThrow(_cursor, "fileID");
      final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUrl");
      final int _cursorIndexOfFileStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "fileStatus");
      final int _cursorIndexOfPreviewFile = CursorUtil.getColumnIndexOrThrow(_cursor, "previewFile");
      final int _cursorIndexOfPreviewChecksumMD5 = CursorUtil.getColumnIndexOrThrow(_cursor, "previewChecksumMD5");
      final int _cursorIndexOfPreviewFileHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "previewFileHigh");
      final int _cursorIndexOfPreviewSizes = CursorUtil.getColumnIndexOrThrow(_cursor, "previewSizes");
      final SupportLineFileTransferRoom _result;
      // Only the first row is mapped; any further rows with the same id are ignored.
      if (_cursor.moveToFirst()) {
        _result = new SupportLineFileTransferRoom();
        final String _tmpFileTransferID;
        if (_cursor.isNull(_cursorIndexOfFileTransferID)) {
          _tmpFileTransferID = null;
        } else {
          _tmpFileTransferID = _cursor.getString(_cursorIndexOfFileTransferID);
        }
        _result.setFileTransferID(_tmpFileTransferID);
        if (_cursor.isNull(_cursorIndexOfOwnerUserID)) {
          _result.ownerUserID = null;
        } else {
          _result.ownerUserID = _cursor.getString(_cursorIndexOfOwnerUserID);
        }
        if (_cursor.isNull(_cursorIndexOfSupportLineID)) {
          _result.supportLineID = null;
        } else {
          _result.supportLineID = _cursor.getString(_cursorIndexOfSupportLineID);
        }
        if (_cursor.isNull(_cursorIndexOfAuthorAgentID)) {
          _result.authorAgentID = null;
        } else {
          _result.authorAgentID = _cursor.getString(_cursorIndexOfAuthorAgentID);
        }
        final String _tmpUploadedAt;
        if (_cursor.isNull(_cursorIndexOfUploadedAt)) {
          _tmpUploadedAt = null;
        } else {
          _tmpUploadedAt = _cursor.getString(_cursorIndexOfUploadedAt);
        }
        _result.setUploadedAt(_tmpUploadedAt);
        final long _tmpUploadedAtInMillis;
        // Read without a null check, because the entity holds a primitive long; fileSize below is
        // handled the same way.
        _tmpUploadedAtInMillis = _cursor.getLong(_cursorIndexOfUploadedAtInMillis);
        _result.setUploadedAtInMillis(_tmpUploadedAtInMillis);
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _result.fileName = null;
        } else {
          _result.fileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final long _tmpFileSize;
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        _result.setFileSize(_tmpFileSize);
        if (_cursor.isNull(_cursorIndexOfFileChecksumMD5)) {
          _result.fileChecksumMD5 = null;
        } else {
          _result.fileChecksumMD5 = _cursor.getString(_cursorIndexOfFileChecksumMD5);
        }
        final String _tmpFileID;
        if (_cursor.isNull(_cursorIndexOfFileID)) {
          _tmpFileID = null;
        } else {
          _tmpFileID = _cursor.getString(_cursorIndexOfFileID);
        }
        _result.setFileID(_tmpFileID);
        final String _tmpFileUrl;
        if (_cursor.isNull(_cursorIndexOfFileUrl)) {
          _tmpFileUrl = null;
        } else {
          _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
        }
        _result.setFileUrl(_tmpFileUrl);
        if (_cursor.isNull(_cursorIndexOfFileStatus)) {
          _result.fileStatus = null;
        } else {
          _result.fileStatus = _cursor.getString(_cursorIndexOfFileStatus);
        }
        final String _tmpPreviewFile;
        if (_cursor.isNull(_cursorIndexOfPreviewFile)) {
          _tmpPreviewFile = null;
        } else {
          _tmpPreviewFile = _cursor.getString(_cursorIndexOfPreviewFile);
        }
        _result.setPreviewFile(_tmpPreviewFile);
        final String _tmpPreviewChecksumMD5;
        if (_cursor.isNull(_cursorIndexOfPreviewChecksumMD5)) {
          _tmpPreviewChecksumMD5 = null;
        } else {
          _tmpPreviewChecksumMD5 = _cursor.getString(_cursorIndexOfPreviewChecksumMD5);
        }
        _result.setPreviewChecksumMD5(_tmpPreviewChecksumMD5);
        final String _tmpPreviewFileHigh;
        if (_cursor.isNull(_cursorIndexOfPreviewFileHigh)) {
          _tmpPreviewFileHigh = null;
        } else {
          _tmpPreviewFileHigh = _cursor.getString(_cursorIndexOfPreviewFileHigh);
        }
        _result.setPreviewFileHigh(_tmpPreviewFileHigh);
        final String _tmpPreviewSizes;
        if (_cursor.isNull(_cursorIndexOfPreviewSizes)) {
          _tmpPreviewSizes = null;
        } else {
          _tmpPreviewSizes = _cursor.getString(_cursorIndexOfPreviewSizes);
        }
        _result.setPreviewSizes(_tmpPreviewSizes);
      } else {
        // With no matching row, including a null id, the method returns null rather than an empty
        // entity.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query run whether mapping succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SupportLineFileTransferRoom> getLastFiles(final String userID,
      final String supportLineID, final int limit, final List<String> statuses) {
    // Builds the SQL at call time because the number of status placeholders depends on
    // statuses.size(). Rows are filtered by owner and support line, optionally by status, then
    // returned newest first.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM support_line_file_transfers WHERE ownerUserID = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND supportLineID = ");
    _stringBuilder.append("?");
    // COALESCE over the status values plus a trailing NULL is NULL only when every supplied status
    // is null, which switches the status filter off. For example, [null] returns rows of any
    // status; ["A","B"] gives COALESCE = 'A', so only fileStatus 'A' or 'B' passes; [null,"A"]
    // passes only 'A', since NULL in an IN list matches nothing.
    _stringBuilder.append(" AND (COALESCE(");
    // statuses must not be null, since size() is called on it here and it is iterated twice below.
    final int _inputSize = statuses.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(", NULL) IS NULL OR fileStatus IN (");
    final int _inputSize_1 = statuses.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    // Sorting by uploadedAtInMillis descending before LIMIT keeps the newest rows. SQLite treats a
    // negative LIMIT as no upper bound.
    _stringBuilder.append(")) ORDER BY uploadedAtInMillis DESC LIMIT ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // One argument each for userID and supportLineID, the status list twice, and one for the
    // limit. With two statuses: 2 + 2 + 2 + 1 = 7 arguments.
    final int _argCount = 2 + _inputSize + _inputSize_1 + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (userID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userID);
    }
    _argIndex = 2;
    if (supportLineID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, supportLineID);
    }
    // The status list is bound twice: once for the COALESCE check and once for the IN filter.
    _argIndex = 3;
    // With two statuses, the first pass fills positions 3 and 4, the COALESCE placeholders.
    for (String _item : statuses) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Restarts at the first IN placeholder: with two statuses, 2 + 2 + 1 = 5, so the second pass
    // fills positions 5 and 6.
    _argIndex = 2 + _inputSize + 1;
    for (String _item_1 : statuses) {
      if (_item_1 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item_1);
      }
      _argIndex++;
    }
    _argIndex = 2 + _inputSize + _inputSize_1 + 1;
    // The limit takes the last position, 7 in the two-status example, matching the final
    // placeholder after LIMIT.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFileTransferID = CursorUtil.getColumnIndexOrThrow(_cursor, "fileTransferID");
      final int _cursorIndexOfOwnerUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerUserID");
      final int _cursorIndexOfSupportLineID = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLineID");
      final int _cursorIndexOfAuthorAgentID = CursorUtil.getColumnIndexOrThrow(_cursor, "authorAgentID");
      final int _cursorIndexOfUploadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedAt");
      final int _cursorIndexOfUploadedAtInMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedAtInMillis");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfFileChecksumMD5 = CursorUtil.getColumnIndexOrThrow(_cursor, "fileChecksumMD5");
      final int _cursorIndexOfFileID = CursorUtil.getColumnIndexOrThrow(_cursor, "fileID");
      final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUrl");
      final int _cursorIndexOfFileStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "fileStatus");
      final int _cursorIndexOfPreviewFile = CursorUtil.getColumnIndexOrThrow(_cursor, "previewFile");
      final int _cursorIndexOfPreviewChecksumMD5 = CursorUtil.getColumnIndexOrThrow(_cursor, "previewChecksumMD5");
      final int _cursorIndexOfPreviewFileHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "previewFileHigh");
      final int _cursorIndexOfPreviewSizes = CursorUtil.getColumnIndexOrThrow(_cursor, "previewSizes");
      // Sized by the cursor's row count, so the list does not grow while rows are added. A query
      // with no matches returns an empty list, not null.
      final List<SupportLineFileTransferRoom> _result = new ArrayList<SupportLineFileTransferRoom>(_cursor.getCount());
      // Each row becomes a new entity. Rows are added in cursor order, which is newest first
      // because of ORDER BY.
      while (_cursor.moveToNext()) {
        final SupportLineFileTransferRoom _item_2;
        _item_2 = new SupportLineFileTransferRoom();
        final String _tmpFileTransferID;
        if (_cursor.isNull(_cursorIndexOfFileTransferID)) {
          _tmpFileTransferID = null;
        } else {
          _tmpFileTransferID = _cursor.getString(_cursorIndexOfFileTransferID);
        }
        _item_2.setFileTransferID(_tmpFileTransferID);
        if (_cursor.isNull(_cursorIndexOfOwnerUserID)) {
          _item_2.ownerUserID = null;
        } else {
          _item_2.ownerUserID = _cursor.getString(_cursorIndexOfOwnerUserID);
        }
        if (_cursor.isNull(_cursorIndexOfSupportLineID)) {
          _item_2.supportLineID = null;
        } else {
          _item_2.supportLineID = _cursor.getString(_cursorIndexOfSupportLineID);
        }
        if (_cursor.isNull(_cursorIndexOfAuthorAgentID)) {
          _item_2.authorAgentID = null;
        } else {
          _item_2.authorAgentID = _cursor.getString(_cursorIndexOfAuthorAgentID);
        }
        final String _tmpUploadedAt;
        if (_cursor.isNull(_cursorIndexOfUploadedAt)) {
          _tmpUploadedAt = null;
        } else {
          _tmpUploadedAt = _cursor.getString(_cursorIndexOfUploadedAt);
        }
        _item_2.setUploadedAt(_tmpUploadedAt);
        final long _tmpUploadedAtInMillis;
        _tmpUploadedAtInMillis = _cursor.getLong(_cursorIndexOfUploadedAtInMillis);
        _item_2.setUploadedAtInMillis(_tmpUploadedAtInMillis);
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _item_2.fileName = null;
        } else {
          _item_2.fileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final long _tmpFileSize;
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        _item_2.setFileSize(_tmpFileSize);
        if (_cursor.isNull(_cursorIndexOfFileChecksumMD5)) {
          _item_2.fileChecksumMD5 = null;
        } else {
          _item_2.fileChecksumMD5 = _cursor.getString(_cursorIndexOfFileChecksumMD5);
        }
        final String _tmpFileID;
        if (_cursor.isNull(_cursorIndexOfFileID)) {
          _tmpFileID = null;
        } else {
          _tmpFileID = _cursor.getString(_cursorIndexOfFileID);
        }
        _item_2.setFileID(_tmpFileID);
        final String _tmpFileUrl;
        if (_cursor.isNull(_cursorIndexOfFileUrl)) {
          _tmpFileUrl = null;
        } else {
          _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
        }
        _item_2.setFileUrl(_tmpFileUrl);
        if (_cursor.isNull(_cursorIndexOfFileStatus)) {
          _item_2.fileStatus = null;
        } else {
          _item_2.fileStatus = _cursor.getString(_cursorIndexOfFileStatus);
        }
        final String _tmpPreviewFile;
        if (_cursor.isNull(_cursorIndexOfPreviewFile)) {
          _tmpPreviewFile = null;
        } else {
          _tmpPreviewFile = _cursor.getString(_cursorIndexOfPreviewFile);
        }
        _item_2.setPreviewFile(_tmpPreviewFile);
        final String _tmpPreviewChecksumMD5;
        if (_cursor.isNull(_cursorIndexOfPreviewChecksumMD5)) {
          _tmpPreviewChecksumMD5 = null;
        } else {
          _tmpPreviewChecksumMD5 = _cursor.getString(_cursorIndexOfPreviewChecksumMD5);
        }
        _item_2.setPreviewChecksumMD5(_tmpPreviewChecksumMD5);
        final String _tmpPreviewFileHigh;
        if (_cursor.isNull(_cursorIndexOfPreviewFileHigh)) {
          _tmpPreviewFileHigh = null;
        } else {
          _tmpPreviewFileHigh = _cursor.getString(_cursorIndexOfPreviewFileHigh);
        }
        _item_2.setPreviewFileHigh(_tmpPreviewFileHigh);
        final String _tmpPreviewSizes;
        if (_cursor.isNull(_cursorIndexOfPreviewSizes)) {
          _tmpPreviewSizes = null;
        } else {
          _tmpPreviewSizes = _cursor.getString(_cursorIndexOfPreviewSizes);
        }
        _item_2.setPreviewSizes(_tmpPreviewSizes);
        _result.add(_item_2);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SupportLineFileTransferRoom> getFilesBeforeTime(final String userID,
      final String supportLineID, final long uploadedAtInMillis, final int limit,
      final List<String> statuses) {
    // Same filters as getLastFiles, plus a strict upper bound on uploadedAtInMillis, so a caller
    // can page backwards by passing the oldest timestamp from the previous page.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM support_line_file_transfers WHERE ownerUserID = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND supportLineID = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND (COALESCE(");
    final int _inputSize = statuses.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(", NULL) IS NULL OR fileStatus IN (");
    final int _inputSize_1 = statuses.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    // Strictly less than: rows whose timestamp equals the bound are excluded. With a bound of
    // 1000, a row at 1000 is not returned here, and neither is anything newer.
    _stringBuilder.append(")) AND uploadedAtInMillis < ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ORDER BY uploadedAtInMillis DESC LIMIT ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // Three single arguments (user, line, time), the status list twice, and the limit. With two
    // statuses: 3 + 2 + 2 + 1 = 8.
    final int _argCount = 3 + _inputSize + _inputSize_1 + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (userID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userID);
    }
    _argIndex = 2;
    if (supportLineID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, supportLineID);
    }
    // The status list is bound twice: once for the COALESCE check and once for the IN filter.
    _argIndex = 3;
    for (String _item : statuses) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Here 3 + inputSize already points at the first IN placeholder: with two statuses the second
    // pass fills positions 5 and 6.
    _argIndex = 3 + _inputSize;
    for (String _item_1 : statuses) {
      if (_item_1 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item_1);
      }
      _argIndex++;
    }
    // The time bound sits after both status lists (position 7 with two statuses), and the limit
    // follows at position 8.
    _argIndex = 3 + _inputSize + _inputSize_1;
    _statement.bindLong(_argIndex, uploadedAtInMillis);
    _argIndex = 3 + _inputSize + _inputSize_1 + 1;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFileTransferID = CursorUtil.getColumnIndexOrThrow(_cursor, "fileTransferID");
      final int _cursorIndexOfOwnerUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerUserID");
      final int _cursorIndexOfSupportLineID = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLineID");
      final int _cursorIndexOfAuthorAgentID = CursorUtil.getColumnIndexOrThrow(_cursor, "authorAgentID");
      final int _cursorIndexOfUploadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedAt");
      final int _cursorIndexOfUploadedAtInMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedAtInMillis");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfFileChecksumMD5 = CursorUtil.getColumnIndexOrThrow(_cursor, "fileChecksumMD5");
      final int _cursorIndexOfFileID = CursorUtil.getColumnIndexOrThrow(_cursor, "fileID");
      final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUrl");
      final int _cursorIndexOfFileStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "fileStatus");
      final int _cursorIndexOfPreviewFile = CursorUtil.getColumnIndexOrThrow(_cursor, "previewFile");
      final int _cursorIndexOfPreviewChecksumMD5 = CursorUtil.getColumnIndexOrThrow(_cursor, "previewChecksumMD5");
      final int _cursorIndexOfPreviewFileHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "previewFileHigh");
      final int _cursorIndexOfPreviewSizes = CursorUtil.getColumnIndexOrThrow(_cursor, "previewSizes");
      // Mapping matches getLastFiles row for row; a change to the entity's columns must be made in
      // all three readers and all three adapters.
      final List<SupportLineFileTransferRoom> _result = new ArrayList<SupportLineFileTransferRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SupportLineFileTransferRoom _item_2;
        _item_2 = new SupportLineFileTransferRoom();
        final String _tmpFileTransferID;
        if (_cursor.isNull(_cursorIndexOfFileTransferID)) {
          _tmpFileTransferID = null;
        } else {
          _tmpFileTransferID = _cursor.getString(_cursorIndexOfFileTransferID);
        }
        _item_2.setFileTransferID(_tmpFileTransferID);
        if (_cursor.isNull(_cursorIndexOfOwnerUserID)) {
          _item_2.ownerUserID = null;
        } else {
          _item_2.ownerUserID = _cursor.getString(_cursorIndexOfOwnerUserID);
        }
        if (_cursor.isNull(_cursorIndexOfSupportLineID)) {
          _item_2.supportLineID = null;
        } else {
          _item_2.supportLineID = _cursor.getString(_cursorIndexOfSupportLineID);
        }
        if (_cursor.isNull(_cursorIndexOfAuthorAgentID)) {
          _item_2.authorAgentID = null;
        } else {
          _item_2.authorAgentID = _cursor.getString(_cursorIndexOfAuthorAgentID);
        }
        final String _tmpUploadedAt;
        if (_cursor.isNull(_cursorIndexOfUploadedAt)) {
          _tmpUploadedAt = null;
        } else {
          _tmpUploadedAt = _cursor.getString(_cursorIndexOfUploadedAt);
        }
        _item_2.setUploadedAt(_tmpUploadedAt);
        final long _tmpUploadedAtInMillis;
        _tmpUploadedAtInMillis = _cursor.getLong(_cursorIndexOfUploadedAtInMillis);
        _item_2.setUploadedAtInMillis(_tmpUploadedAtInMillis);
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _item_2.fileName = null;
        } else {
          _item_2.fileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final long _tmpFileSize;
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        _item_2.setFileSize(_tmpFileSize);
        if (_cursor.isNull(_cursorIndexOfFileChecksumMD5)) {
          _item_2.fileChecksumMD5 = null;
        } else {
          _item_2.fileChecksumMD5 = _cursor.getString(_cursorIndexOfFileChecksumMD5);
        }
        final String _tmpFileID;
        if (_cursor.isNull(_cursorIndexOfFileID)) {
          _tmpFileID = null;
        } else {
          _tmpFileID = _cursor.getString(_cursorIndexOfFileID);
        }
        _item_2.setFileID(_tmpFileID);
        final String _tmpFileUrl;
        if (_cursor.isNull(_cursorIndexOfFileUrl)) {
          _tmpFileUrl = null;
        } else {
          _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
        }
        _item_2.setFileUrl(_tmpFileUrl);
        if (_cursor.isNull(_cursorIndexOfFileStatus)) {
          _item_2.fileStatus = null;
        } else {
          _item_2.fileStatus = _cursor.getString(_cursorIndexOfFileStatus);
        }
        final String _tmpPreviewFile;
        if (_cursor.isNull(_cursorIndexOfPreviewFile)) {
          _tmpPreviewFile = null;
        } else {
          _tmpPreviewFile = _cursor.getString(_cursorIndexOfPreviewFile);
        }
        _item_2.setPreviewFile(_tmpPreviewFile);
        final String _tmpPreviewChecksumMD5;
        if (_cursor.isNull(_cursorIndexOfPreviewChecksumMD5)) {
          _tmpPreviewChecksumMD5 = null;
        } else {
          _tmpPreviewChecksumMD5 = _cursor.getString(_cursorIndexOfPreviewChecksumMD5);
        }
        _item_2.setPreviewChecksumMD5(_tmpPreviewChecksumMD5);
        final String _tmpPreviewFileHigh;
        if (_cursor.isNull(_cursorIndexOfPreviewFileHigh)) {
          _tmpPreviewFileHigh = null;
        } else {
          _tmpPreviewFileHigh = _cursor.getString(_cursorIndexOfPreviewFileHigh);
        }
        _item_2.setPreviewFileHigh(_tmpPreviewFileHigh);
        final String _tmpPreviewSizes;
        if (_cursor.isNull(_cursorIndexOfPreviewSizes)) {
          _tmpPreviewSizes = null;
        } else {
          _tmpPreviewSizes = _cursor.getString(_cursorIndexOfPreviewSizes);
        }
        _item_2.setPreviewSizes(_tmpPreviewSizes);
        _result.add(_item_2);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are declared, because every column maps to a String or a primitive long.
    return Collections.emptyList();
  }
}
