/*
 * Stores and reads peer-to-peer file transfer rows in the SQLite table p2p_file_transfers through
 * Room, implementing the abstract P2PFileTransferDao. The constructor builds three entity adapters
 * (an ignoring insert, a replacing insert and a keyed update) and two shared single-column
 * statements, all bound to the one RoomDatabase held in __db. Each write method runs its adapter
 * or statement between beginTransaction and endTransaction, marking success only after the SQL
 * returns, so an exception rolls the write back. The three read methods bind their arguments into
 * a pooled RoomSQLiteQuery, copy all fifteen columns of each cursor row into a new
 * P2PFileTransferRoom, and close the cursor and release the query in a finally block.
 */
package com.fenteno.web.services.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenteno.web.data.database.models.P2PFileTransferRoom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class P2PFileTransferDao_Impl extends P2PFileTransferDao {

  // The database that owns every adapter and shared statement below; its transactions wrap each
  // write method, and reads go through it via DBUtil.query.
  private final RoomDatabase __db;

  // Backs insert(): because the SQL is INSERT OR IGNORE, a row whose constraints clash with an
  // existing row is skipped rather than overwriting it, and Room then reports a row id of -1.
  private final EntityInsertionAdapter<P2PFileTransferRoom> __insertionAdapterOfP2PFileTransferRoom;

  // Backs the collection form of insertOrUpdate: INSERT OR REPLACE deletes any row that conflicts
  // on a unique constraint and then inserts the new values, so the stored row ends up holding
  // exactly the entity's fields.
  private final EntityInsertionAdapter<P2PFileTransferRoom> __insertionAdapterOfP2PFileTransferRoom_1;

  // Backs update(): matches rows by fileTransferID and skips, rather than fails on, any constraint
  // conflict the new values would cause.
  private final EntityDeletionOrUpdateAdapter<P2PFileTransferRoom> __updateAdapterOfP2PFileTransferRoom;

  // One compiled UPDATE of the status column, shared between calls; callers must acquire it, bind,
  // execute and then release it so the next caller can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  // Shared compiled DELETE keyed by transfer ID, used with the same acquire, bind, execute and
  // release cycle as the status statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByID;

  // Builds all adapters and shared statements once against the given database; none of them
  // compile their SQL until first use, so construction does no database work.
  public P2PFileTransferDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfP2PFileTransferRoom = new EntityInsertionAdapter<P2PFileTransferRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The column list fixes the parameter numbers used in bind below: fileTransferID is 1 and
        // previewSizes is 15, so adding or reordering a column means changing the list and every
        // bind index together.
        return "INSERT OR IGNORE INTO `p2p_file_transfers` (`fileTransferID`,`authorAgentID`,`recipientAgentID`,`uploadedAt`,`uploadedAtInMillis`,`fileName`,`fileSize`,`fileChecksumMD5`,`fileID`,`fileUrl`,`fileStatus`,`previewFile`,`previewChecksumMD5`,`previewFileHigh`,`previewSizes`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one entity into the fifteen placeholders; each string field that is null is bound
      // as SQL NULL, since bindString cannot take a null value.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final P2PFileTransferRoom entity) {
        if (entity.getFileTransferID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getFileTransferID());
        }
        if (entity.authorAgentID == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.authorAgentID);
        }
        if (entity.recipientAgentID == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.recipientAgentID);
        }
        if (entity.getUploadedAt() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getUploadedAt());
        }
        // uploadedAtInMillis goes in with bindLong and no null check; it is the value the list
        // queries sort and page by.
        statement.bindLong(5, entity.getUploadedAtInMillis());
        if (entity.fileName == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.fileName);
        }
        // fileSize is bound as a long with no null branch, unlike the string columns around it.
        statement.bindLong(7, entity.getFileSize());
        if (entity.fileChecksumMD5 == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.fileChecksumMD5);
        }
        if (entity.getFileID() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getFileID());
        }
        if (entity.getFileUrl() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getFileUrl());
        }
        if (entity.fileStatus == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.fileStatus);
        }
        if (entity.getPreviewFile() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getPreviewFile());
        }
        if (entity.getPreviewChecksumMD5() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getPreviewChecksumMD5());
        }
        if (entity.getPreviewFileHigh() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getPreviewFileHigh());
        }
        if (entity.getPreviewSizes() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getPreviewSizes());
        }
      }
    };
    this.__insertionAdapterOfP2PFileTransferRoom_1 = new EntityInsertionAdapter<P2PFileTransferRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Same fifteen columns and order as the ignoring insert; only the conflict clause differs,
        // so both bind methods must stay in step with each other.
        return "INSERT OR REPLACE INTO `p2p_file_transfers` (`fileTransferID`,`authorAgentID`,`recipientAgentID`,`uploadedAt`,`uploadedAtInMillis`,`fileName`,`fileSize`,`fileChecksumMD5`,`fileID`,`fileUrl`,`fileStatus`,`previewFile`,`previewChecksumMD5`,`previewFileHigh`,`previewSizes`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Identical binding to the ignoring adapter: positions 1 to 15 follow the column list of the
      // REPLACE statement above.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final P2PFileTransferRoom entity) {
        if (entity.getFileTransferID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getFileTransferID());
        }
        if (entity.authorAgentID == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.authorAgentID);
        }
        if (entity.recipientAgentID == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.recipientAgentID);
        }
        if (entity.getUploadedAt() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getUploadedAt());
        }
        // Position 5 is the upload time as a long, matching the fifth column in the REPLACE list.
        statement.bindLong(5, entity.getUploadedAtInMillis());
        if (entity.fileName == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.fileName);
        }
        // Position 7 is the file size, bound the same way as in the ignoring insert.
        statement.bindLong(7, entity.getFileSize());
        if (entity.fileChecksumMD5 == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.fileChecksumMD5);
        }
        if (entity.getFileID() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getFileID());
        }
        if (entity.getFileUrl() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getFileUrl());
        }
        if (entity.fileStatus == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.fileStatus);
        }
        if (entity.getPreviewFile() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getPreviewFile());
        }
        if (entity.getPreviewChecksumMD5() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getPreviewChecksumMD5());
        }
        if (entity.getPreviewFileHigh() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getPreviewFileHigh());
        }
        if (entity.getPreviewSizes() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getPreviewSizes());
        }
      }
    };
    this.__updateAdapterOfP2PFileTransferRoom = new EntityDeletionOrUpdateAdapter<P2PFileTransferRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Every column is rewritten, including the key itself; the trailing WHERE placeholder,
        // number 16, selects which existing row receives the values.
        return "UPDATE OR IGNORE `p2p_file_transfers` SET `fileTransferID` = ?,`authorAgentID` = ?,`recipientAgentID` = ?,`uploadedAt` = ?,`uploadedAtInMillis` = ?,`fileName` = ?,`fileSize` = ?,`fileChecksumMD5` = ?,`fileID` = ?,`fileUrl` = ?,`fileStatus` = ?,`previewFile` = ?,`previewChecksumMD5` = ?,`previewFileHigh` = ?,`previewSizes` = ? WHERE `fileTransferID` = ?";
      }

      // Binds the fifteen SET values in column order and then the key a second time for the WHERE
      // clause, so sixteen parameters in all.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final P2PFileTransferRoom entity) {
        if (entity.getFileTransferID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getFileTransferID());
        }
        if (entity.authorAgentID == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.authorAgentID);
        }
        if (entity.recipientAgentID == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.recipientAgentID);
        }
        if (entity.getUploadedAt() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getUploadedAt());
        }
        // Position 5 sets uploadedAtInMillis, changing where the row falls in the newest-first
        // ordering of the list queries.
        statement.bindLong(5, entity.getUploadedAtInMillis());
        if (entity.fileName == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.fileName);
        }
        statement.bindLong(7, entity.getFileSize());
        if (entity.fileChecksumMD5 == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.fileChecksumMD5);
        }
        if (entity.getFileID() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getFileID());
        }
        if (entity.getFileUrl() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getFileUrl());
        }
        if (entity.fileStatus == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.fileStatus);
        }
        if (entity.getPreviewFile() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getPreviewFile());
        }
        if (entity.getPreviewChecksumMD5() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getPreviewChecksumMD5());
        }
        if (entity.getPreviewFileHigh() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getPreviewFileHigh());
        }
        if (entity.getPreviewSizes() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getPreviewSizes());
        }
        // Parameter 16 repeats the entity's current ID for the WHERE clause; if no stored row has
        // that ID, or the ID is null (NULL never equals anything in SQL), nothing is updated and
        // no error is raised.
        if (entity.getFileTransferID() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getFileTransferID());
        }
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Status is the first placeholder and the transfer ID the second; updateStatus binds them
        // in that order even though its own parameters are declared ID first.
        final String _query = "UPDATE p2p_file_transfers SET fileStatus = ? WHERE fileTransferID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByID = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes at most the rows whose fileTransferID equals the bound value; a null value
        // matches no rows.
        final String _query = "DELETE FROM p2p_file_transfers WHERE fileTransferID = ?";
        return _query;
      }
    };
  }

  // Inserts one transfer unless it conflicts with an existing row, returning the new row id, or -1
  // when the IGNORE clause dropped it.
  @Override
  public long insert(final P2PFileTransferRoom obj) {
    // Room's check that this blocking call is not being made from inside a suspending transaction
    // on this thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfP2PFileTransferRoom.insertAndReturnId(obj);
      // Marking success before the finally block is what makes endTransaction commit; if
      // insertAndReturnId throws, this line is skipped and the insert rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts or replaces every entity in one transaction and returns their row ids in the
  // collection's iteration order; if any row fails, the rows already written in this call are
  // rolled back with it.
  @Override
  public List<Long> insertOrUpdate(final Collection<? extends P2PFileTransferRoom> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfP2PFileTransferRoom_1.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites the stored row that shares the entity's fileTransferID; the count of changed rows
  // from handle is discarded, so a missing row is silent.
  @Override
  public void update(final P2PFileTransferRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity through the sixteen-parameter bind above and executes the UPDATE.
      __updateAdapterOfP2PFileTransferRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the superclass's insertOrUpdate body inside a transaction of its own; because SQLite
  // transactions begun through Room nest, any DAO writes made by that body commit or roll back
  // together as one unit.
  @Override
  public void insertOrUpdate(final P2PFileTransferRoom obj) {
    __db.beginTransaction();
    try {
      super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Sets the status column of the one transfer with the given ID, leaving every other column
  // untouched.
  @Override
  public void updateStatus(final String fileTransferID, final String status) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement; it is returned in the finally block so later calls can
    // reuse it instead of recompiling the SQL.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    // Status is bound at position 1 and the ID at position 2 to match the placeholder order of the
    // SQL, not the order of this method's parameters.
    int _argIndex = 1;
    if (status == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, status);
    }
    _argIndex = 2;
    if (fileTransferID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fileTransferID);
    }
    // Binding happens before the transaction starts; only the execution itself needs to be inside
    // it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the statement is handed back only once the transaction
      // has finished, whether it committed or rolled back.
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  // Deletes the transfer with the given ID inside its own transaction; an ID with no stored row
  // deletes nothing and raises no error.
  @Override
  public void deleteByID(final String fileTransferID) {
    __db.assertNotSuspendingTransaction();
    // Acquired from the shared statement and released in finally, the same cycle updateStatus
    // follows.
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

  // Looks up one transfer by ID and returns it fully populated, or null when no row matches; if
  // several rows matched, only the first the cursor returns is used.
  @Override
  public P2PFileTransferRoom getByID(final String id) {
    final String _sql = "SELECT * FROM p2p_file_transfers WHERE fileTransferID = ?";
    // Borrows a pooled query object sized for one argument; it must be released after the cursor
    // is closed, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // The false argument leaves the cursor uncopied and null means no cancellation signal, so the
    // cursor reads straight from the database until closed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column position is looked up by name once before reading; a column missing from the
      // table makes getColumnIndexOrThrow throw instead of reading the wrong field.
      final int _cursorIndexOfFileTransferID = CursorUtil.getColumnIndexOrThrow(_cursor, "fileTransferID");
      final int _cursorIndexOfAuthorAgentID = CursorUtil.getColumnIndexOrThrow(_cursor, "authorAgentID");
      final int _cursorIndexOfRecipientAgentID = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientAgentID");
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
      final P2PFileTransferRoom _result;
      // Only the first row is read; an empty result leaves _result null, which is what the caller
      // gets back.
      if (_cursor.moveToFirst()) {
        _result = new P2PFileTransferRoom();
        final String _tmpFileTransferID;
        // Each string column is checked with isNull first so a stored NULL becomes a Java null
        // rather than being read through getString.
        if (_cursor.isNull(_cursorIndexOfFileTransferID)) {
          _tmpFileTransferID = null;
        } else {
          _tmpFileTransferID = _cursor.getString(_cursorIndexOfFileTransferID);
        }
        // Some fields are set through setters and others assigned directly as public fields; both
        // kinds are filled for every column.
        _result.setFileTransferID(_tmpFileTransferID);
        if (_cursor.isNull(_cursorIndexOfAuthorAgentID)) {
          _result.authorAgentID = null;
        } else {
          _result.authorAgentID = _cursor.getString(_cursorIndexOfAuthorAgentID);
        }
        if (_cursor.isNull(_cursorIndexOfRecipientAgentID)) {
          _result.recipientAgentID = null;
        } else {
          _result.recipientAgentID = _cursor.getString(_cursorIndexOfRecipientAgentID);
        }
        final String _tmpUploadedAt;
        if (_cursor.isNull(_cursorIndexOfUploadedAt)) {
          _tmpUploadedAt = null;
        } else {
          _tmpUploadedAt = _cursor.getString(_cursorIndexOfUploadedAt);
        }
        _result.setUploadedAt(_tmpUploadedAt);
        final long _tmpUploadedAtInMillis;
        // The two long columns are read with getLong and no isNull check, matching how they were
        // bound on write.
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
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query run even when mapping throws, so neither
      // leaks.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns up to limit transfers for one recipient, newest upload first, optionally narrowed to
  // the given statuses; fileStatus must not be null, because its size is read to build the SQL.
  @Override
  public List<P2PFileTransferRoom> getLastFiles(final String recipientAgentId, final int limit,
      final List<String> fileStatus) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // A null recipientAgentId is bound as NULL, and recipientAgentID = NULL is never true, so it
    // returns an empty list.
    _stringBuilder.append("SELECT * FROM p2p_file_transfers WHERE recipientAgentID =");
    _stringBuilder.append("?");
    // COALESCE over all the status values is NULL only when every bound status is null, so passing
    // only nulls disables the status filter; otherwise rows must have one of the listed statuses.
    _stringBuilder.append(" AND (COALESCE(");
    final int _inputSize = fileStatus.size();
    // One placeholder per status inside COALESCE; for statuses a and b the clause reads
    // COALESCE(?,?, NULL) IS NULL OR fileStatus IN (?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(", NULL) IS NULL OR fileStatus IN (");
    final int _inputSize_1 = fileStatus.size();
    // The same list needs a second run of placeholders for the IN clause, so every status is bound
    // twice.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    // Sorting by uploadedAtInMillis descending puts the newest transfers first, and LIMIT cuts the
    // result to the requested count; SQLite treats a negative limit as no limit.
    _stringBuilder.append(")) ORDER BY uploadedAtInMillis DESC LIMIT ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // One recipient, two copies of the status list and one limit: for statuses a and b this is 1 +
    // 2 + 2 + 1 = 6 arguments.
    final int _argCount = 1 + _inputSize + _inputSize_1 + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (recipientAgentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recipientAgentId);
    }
    // The first copy of the statuses starts right after the recipient; with a and b they take
    // positions 2 and 3.
    _argIndex = 2;
    for (String _item : fileStatus) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Position is recomputed rather than carried over from the loop; with two statuses the IN copy
    // starts at 2 + 2 = 4 and fills 4 and 5.
    _argIndex = 2 + _inputSize;
    for (String _item_1 : fileStatus) {
      if (_item_1 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item_1);
      }
      _argIndex++;
    }
    // The limit always takes the last position; with two statuses that is 2 + 2 + 2 = 6, matching
    // the argument count.
    _argIndex = 2 + _inputSize + _inputSize_1;
    _statement.bindLong(_argIndex, limit);
    // The check runs after binding and before the query executes, since binding does not touch the
    // database.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFileTransferID = CursorUtil.getColumnIndexOrThrow(_cursor, "fileTransferID");
      final int _cursorIndexOfAuthorAgentID = CursorUtil.getColumnIndexOrThrow(_cursor, "authorAgentID");
      final int _cursorIndexOfRecipientAgentID = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientAgentID");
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
      // Sized to the cursor's row count, at most limit rows, so the list does not need to grow
      // while filling.
      final List<P2PFileTransferRoom> _result = new ArrayList<P2PFileTransferRoom>(_cursor.getCount());
      // Each row becomes a fresh entity, so the returned objects share no state with one another
      // or with the cursor.
      while (_cursor.moveToNext()) {
        final P2PFileTransferRoom _item_2;
        _item_2 = new P2PFileTransferRoom();
        final String _tmpFileTransferID;
        if (_cursor.isNull(_cursorIndexOfFileTransferID)) {
          _tmpFileTransferID = null;
        } else {
          _tmpFileTransferID = _cursor.getString(_cursorIndexOfFileTransferID);
        }
        // Same per-column mapping as getByID, repeated for every row instead of only the first.
        _item_2.setFileTransferID(_tmpFileTransferID);
        if (_cursor.isNull(_cursorIndexOfAuthorAgentID)) {
          _item_2.authorAgentID = null;
        } else {
          _item_2.authorAgentID = _cursor.getString(_cursorIndexOfAuthorAgentID);
        }
        if (_cursor.isNull(_cursorIndexOfRecipientAgentID)) {
          _item_2.recipientAgentID = null;
        } else {
          _item_2.recipientAgentID = _cursor.getString(_cursorIndexOfRecipientAgentID);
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
        // Rows are appended in cursor order, so the list keeps the newest-first order from the
        // SQL.
        _result.add(_item_2);
      }
      return _result;
    } finally {
      // As in getByID, the cursor closes and the query object returns to its pool even if mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Pages backwards in time: returns up to limit transfers for one recipient uploaded strictly
  // before beforeTimeMillis, newest first, with the same optional status filter as getLastFiles.
  @Override
  public List<P2PFileTransferRoom> getFilesBeforeTime(final String recipientAgentId,
      final long beforeTimeMillis, final int limit, final List<String> fileStatus) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM p2p_file_transfers WHERE recipientAgentID = ");
    _stringBuilder.append("?");
    // The strict less-than means passing the uploadedAtInMillis of the oldest row from the
    // previous page starts the next page just after it; other rows with that exact same timestamp
    // are skipped as well.
    _stringBuilder.append(" AND uploadedAtInMillis <");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND (COALESCE(");
    final int _inputSize = fileStatus.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The same COALESCE trick as getLastFiles: if every given status is null the filter passes all
    // rows, otherwise fileStatus must be in the list.
    _stringBuilder.append(", NULL) IS NULL OR fileStatus IN (");
    final int _inputSize_1 = fileStatus.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(")) ORDER BY uploadedAtInMillis DESC LIMIT ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // Recipient and time come before the two status copies; for a single status this gives 1 + 1 +
    // 1 + 1 + 1 = 5 arguments.
    final int _argCount = 1 + 1 + _inputSize + _inputSize_1 + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (recipientAgentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recipientAgentId);
    }
    // The cutoff time takes position 2, so the status copies start at 3 rather than at 2 as in
    // getLastFiles.
    _argIndex = 2;
    _statement.bindLong(_argIndex, beforeTimeMillis);
    _argIndex = 3;
    for (String _item : fileStatus) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // With one status the first copy took position 3, so the IN copy starts at 3 + 1 = 4.
    _argIndex = 3 + _inputSize;
    for (String _item_1 : fileStatus) {
      if (_item_1 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item_1);
      }
      _argIndex++;
    }
    // The limit follows both copies; with one status it lands at 3 + 1 + 1 = 5, the final
    // argument.
    _argIndex = 3 + _inputSize + _inputSize_1;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    // Executes the assembled paging query; the cursor is read once forwards and then closed in
    // finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFileTransferID = CursorUtil.getColumnIndexOrThrow(_cursor, "fileTransferID");
      final int _cursorIndexOfAuthorAgentID = CursorUtil.getColumnIndexOrThrow(_cursor, "authorAgentID");
      final int _cursorIndexOfRecipientAgentID = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientAgentID");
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
      // The list capacity comes from the row count, which the LIMIT clause already bounds.
      final List<P2PFileTransferRoom> _result = new ArrayList<P2PFileTransferRoom>(_cursor.getCount());
      // Mapping matches getLastFiles column for column; a change to the entity's fields must be
      // applied to all three readers.
      while (_cursor.moveToNext()) {
        final P2PFileTransferRoom _item_2;
        _item_2 = new P2PFileTransferRoom();
        final String _tmpFileTransferID;
        if (_cursor.isNull(_cursorIndexOfFileTransferID)) {
          _tmpFileTransferID = null;
        } else {
          _tmpFileTransferID = _cursor.getString(_cursorIndexOfFileTransferID);
        }
        _item_2.setFileTransferID(_tmpFileTransferID);
        if (_cursor.isNull(_cursorIndexOfAuthorAgentID)) {
          _item_2.authorAgentID = null;
        } else {
          _item_2.authorAgentID = _cursor.getString(_cursorIndexOfAuthorAgentID);
        }
        if (_cursor.isNull(_cursorIndexOfRecipientAgentID)) {
          _item_2.recipientAgentID = null;
        } else {
          _item_2.recipientAgentID = _cursor.getString(_cursorIndexOfRecipientAgentID);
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
      // The list holds rows in descending upload order, so its last element carries the cutoff to
      // pass for the next page.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Room asks for the type converters this DAO relies on; the list is empty because every column
  // here is stored directly as a string or a long.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
