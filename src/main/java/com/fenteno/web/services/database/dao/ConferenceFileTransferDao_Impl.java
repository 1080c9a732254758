/*
 * Stores, changes, removes and reads rows of the conference_file_transfers table, mapping each row
 * to and from a ConferenceFileTransferRoom object across fifteen columns. The constructor builds
 * three entity adapters and two shared single-statement queries once, and the write methods reuse
 * them. Each write method opens its own database transaction, which commits only if
 * setTransactionSuccessful is reached before endTransaction. Reads bind their arguments into a
 * pooled RoomSQLiteQuery and copy every column of each result row into a fresh object, then close
 * the cursor and hand the query back. The two list queries share a status filter that is bypassed
 * when every entry of the status list is null, and they return the newest rows first by
 * uploadedAtInMillis.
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

import com.fenteno.web.data.database.models.ConferenceFileTransferRoom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The adapter fields below are held as raw types, so calls such as insertAndReturnId(obj) on them
 * are unchecked; the annotation silences those warnings.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConferenceFileTransferDao_Impl extends ConferenceFileTransferDao {
  // Database that every statement, adapter and query here runs against; it also owns the
  // transaction that each write method begins and ends.
  private final RoomDatabase __db;

  // Adapter for the single-row insert. It is compiled with INSERT OR IGNORE, so a row that clashes
  // with an existing key is left as stored instead of raising an error.
  private final EntityInsertionAdapter __insertionAdapterOfConferenceFileTransferRoom;

  // Adapter for the batch insertOrUpdate. INSERT OR REPLACE deletes any row that conflicts on a
  // unique or primary key and writes the new one in its place, so every column of the stored row
  // takes the incoming values.
  private final EntityInsertionAdapter __insertionAdapterOfConferenceFileTransferRoom_1;

  // Update adapter that matches on fileTransferID and rewrites all fifteen columns from the
  // object, so any field left null on the object becomes NULL in the row.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfConferenceFileTransferRoom;

  // Reusable compiled statement for updateFileStatus. Each acquire must be paired with a release
  // so that later callers can take the shared instance again.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFileStatus;

  // Reusable compiled statement for deleteByID, with the same acquire-then-release contract as the
  // status update.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByID;

  // Builds every adapter and shared statement against the same database handle that the DAO
  // methods begin transactions on, so adapter writes run inside those transactions.
  public ConferenceFileTransferDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConferenceFileTransferRoom = new EntityInsertionAdapter<ConferenceFileTransferRoom>(__db) {
      // The fifteen columns and placeholders are listed in the same order in which bind fills
      // indices 1 to 15. Adding or moving a column means changing this list and every bind method
      // in step.
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `conference_file_transfers` (`fileTransferID`,`conferenceID`,`authorAgentID`,`uploadedAt`,`uploadedAtInMillis`,`fileName`,`fileSize`,`fileChecksumMD5`,`fileID`,`fileUrl`,`fileStatus`,`previewFile`,`previewChecksumMD5`,`previewFileHigh`,`previewSizes`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies the object into placeholders 1 to 15. Each string member binds NULL when it is null
      // and its text otherwise, while uploadedAtInMillis at index 5 and fileSize at index 7 go
      // through bindLong with no null check. Some values come through getters and others straight
      // from public fields, the same way the read methods set them back.
      @Override
      public void bind(SupportSQLiteStatement stmt, ConferenceFileTransferRoom value) {
        if (value.getFileTransferID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFileTransferID());
        }
        if (value.conferenceID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.conferenceID);
        }
        if (value.authorAgentID == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.authorAgentID);
        }
        if (value.getUploadedAt() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUploadedAt());
        }
        stmt.bindLong(5, value.getUploadedAtInMillis());
        if (value.fileName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.fileName);
        }
        stmt.bindLong(7, value.getFileSize());
        if (value.fileChecksumMD5 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.fileChecksumMD5);
        }
        if (value.getFileID() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFileID());
        }
        if (value.getFileUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFileUrl());
        }
        if (value.fileStatus == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.fileStatus);
        }
        if (value.getPreviewFile() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPreviewFile());
        }
        if (value.getPreviewChecksumMD5() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPreviewChecksumMD5());
        }
        if (value.getPreviewFileHigh() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPreviewFileHigh());
        }
        if (value.getPreviewSizes() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPreviewSizes());
        }
      }
    };
    // Same column list as the ignore adapter but with INSERT OR REPLACE. Its bind body has to stay
    // identical to the one above, index for index.
    this.__insertionAdapterOfConferenceFileTransferRoom_1 = new EntityInsertionAdapter<ConferenceFileTransferRoom>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `conference_file_transfers` (`fileTransferID`,`conferenceID`,`authorAgentID`,`uploadedAt`,`uploadedAtInMillis`,`fileName`,`fileSize`,`fileChecksumMD5`,`fileID`,`fileUrl`,`fileStatus`,`previewFile`,`previewChecksumMD5`,`previewFileHigh`,`previewSizes`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // For example, fileName always lands at index 6 and fileSize at index 7, exactly as in the
      // ignore adapter.
      @Override
      public void bind(SupportSQLiteStatement stmt, ConferenceFileTransferRoom value) {
        if (value.getFileTransferID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFileTransferID());
        }
        if (value.conferenceID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.conferenceID);
        }
        if (value.authorAgentID == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.authorAgentID);
        }
        if (value.getUploadedAt() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUploadedAt());
        }
        stmt.bindLong(5, value.getUploadedAtInMillis());
        if (value.fileName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.fileName);
        }
        stmt.bindLong(7, value.getFileSize());
        if (value.fileChecksumMD5 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.fileChecksumMD5);
        }
        if (value.getFileID() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFileID());
        }
        if (value.getFileUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFileUrl());
        }
        if (value.fileStatus == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.fileStatus);
        }
        if (value.getPreviewFile() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPreviewFile());
        }
        if (value.getPreviewChecksumMD5() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPreviewChecksumMD5());
        }
        if (value.getPreviewFileHigh() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPreviewFileHigh());
        }
        if (value.getPreviewSizes() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPreviewSizes());
        }
      }
    };
    this.__updateAdapterOfConferenceFileTransferRoom = new EntityDeletionOrUpdateAdapter<ConferenceFileTransferRoom>(__db) {
      // The SET clause covers all fifteen columns and the WHERE clause adds a sixteenth
      // placeholder. OR IGNORE makes an update that would break a uniqueness constraint skip that
      // row instead of failing.
      @Override
      public String createQuery() {
        return "UPDATE OR IGNORE `conference_file_transfers` SET `fileTransferID` = ?,`conferenceID` = ?,`authorAgentID` = ?,`uploadedAt` = ?,`uploadedAtInMillis` = ?,`fileName` = ?,`fileSize` = ?,`fileChecksumMD5` = ?,`fileID` = ?,`fileUrl` = ?,`fileStatus` = ?,`previewFile` = ?,`previewChecksumMD5` = ?,`previewFileHigh` = ?,`previewSizes` = ? WHERE `fileTransferID` = ?";
      }

      // Binds the same fifteen values, in the same order, as the insert adapters before adding the
      // key for the WHERE clause.
      @Override
      public void bind(SupportSQLiteStatement stmt, ConferenceFileTransferRoom value) {
        if (value.getFileTransferID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFileTransferID());
        }
        if (value.conferenceID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.conferenceID);
        }
        if (value.authorAgentID == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.authorAgentID);
        }
        if (value.getUploadedAt() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUploadedAt());
        }
        stmt.bindLong(5, value.getUploadedAtInMillis());
        if (value.fileName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.fileName);
        }
        stmt.bindLong(7, value.getFileSize());
        if (value.fileChecksumMD5 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.fileChecksumMD5);
        }
        if (value.getFileID() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFileID());
        }
        if (value.getFileUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFileUrl());
        }
        if (value.fileStatus == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.fileStatus);
        }
        if (value.getPreviewFile() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPreviewFile());
        }
        if (value.getPreviewChecksumMD5() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPreviewChecksumMD5());
        }
        if (value.getPreviewFileHigh() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPreviewFileHigh());
        }
        if (value.getPreviewSizes() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPreviewSizes());
        }
        // Binds fileTransferID again at index 16 for the WHERE clause. Because indices 1 and 16
        // carry the same id, the SET never changes a row's key. An object with a null id binds
        // NULL here, and fileTransferID = NULL is never true in SQL, so no row is updated.
        if (value.getFileTransferID() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getFileTransferID());
        }
      }
    };
    // Placeholder 1 is the new status and placeholder 2 is the id, which is why updateFileStatus
    // binds the status before the id.
    this.__preparedStmtOfUpdateFileStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE conference_file_transfers SET fileStatus = ? WHERE fileTransferID = ?";
        return _query;
      }
    };
    // A single placeholder holds the fileTransferID of the row to remove.
    this.__preparedStmtOfDeleteByID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM conference_file_transfers WHERE fileTransferID = ?";
        return _query;
      }
    };
  }

  // Inserts one row and returns its SQLite row id. With INSERT OR IGNORE, a row whose key is
  // already stored is not written, and Android's SQLite returns -1 for an insert that changed
  // nothing, so a negative result signals an existing transfer.
  @Override
  public long insert(final ConferenceFileTransferRoom obj) {
    // Throws if the call is made inside a suspending transaction, which a blocking call like this
    // one must not join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfConferenceFileTransferRoom.insertAndReturnId(obj);
      // Reached only when the insert did not throw. Without this call, endTransaction rolls the
      // insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction sits in finally, so an exception still closes the transaction; the work is
      // rolled back because success was never marked.
      __db.endTransaction();
    }
  }

  // Writes the whole collection with INSERT OR REPLACE in one transaction, so either every row is
  // stored or, if any insert throws, none are. The returned list holds one row id per object, in
  // the collection's iteration order. An empty collection writes nothing and yields an empty list.
  @Override
  public List<Long> insertOrUpdate(final Collection<? extends ConferenceFileTransferRoom> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfConferenceFileTransferRoom_1.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites the stored row whose fileTransferID equals obj's, inside a transaction. If no row
  // matches, or a constraint conflict makes the update be ignored, nothing changes and no error is
  // raised, because the affected-row count from handle is discarded.
  @Override
  public void update(final ConferenceFileTransferRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfConferenceFileTransferRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the parent class's insertOrUpdate(obj) inside one transaction opened here, so all writes
  // that method makes commit together, or roll back together if it throws.
  @Override
  public void insertOrUpdate(final ConferenceFileTransferRoom obj) {
    __db.beginTransaction();
    try {
      super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Sets only the fileStatus column of the row with the given id and leaves every other column as
  // it was. A null id binds NULL, which the equality in the WHERE clause never matches, so nothing
  // changes. A null status writes NULL into the column.
  @Override
  public void updateFileStatus(final String id, final String fileStatus) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken and fully bound before the transaction begins, so binding
    // never happens while the transaction is open.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFileStatus.acquire();
    int _argIndex = 1;
    if (fileStatus == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fileStatus);
    }
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // The count of affected rows is discarded, so a caller cannot tell from this method whether
      // the id existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction in the same finally block, so the shared statement is
      // handed back whether or not the update succeeded.
      __preparedStmtOfUpdateFileStatus.release(_stmt);
    }
  }

  // Deletes the row whose fileTransferID equals id. An unknown id deletes nothing and raises no
  // error, and a null id matches no row because NULL never compares equal. The statement goes
  // through the same acquire, bind, run and release order as in updateFileStatus.
  @Override
  public void deleteByID(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByID.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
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

  // Returns the row whose fileTransferID equals id, or null when no row matches or id is null. The
  // pooled query has exactly one argument slot. The cursor is opened without copying and with no
  // cancellation signal.
  @Override
  public ConferenceFileTransferRoom getByID(final String id) {
    final String _sql = "SELECT * FROM conference_file_transfers WHERE fileTransferID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // The read runs without opening a transaction, unlike the write methods.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read. A missing column
      // makes getColumnIndexOrThrow throw rather than read the wrong field.
      final int _cursorIndexOfFileTransferID = CursorUtil.getColumnIndexOrThrow(_cursor, "fileTransferID");
      final int _cursorIndexOfConferenceID = CursorUtil.getColumnIndexOrThrow(_cursor, "conferenceID");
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
      final ConferenceFileTransferRoom _result;
      // Only the first row is mapped; any further rows would be ignored.
      if (_cursor.moveToFirst()) {
        // Members are filled in the table's column order, through setters or public fields exactly
        // as the bind methods read them, so a value written by an insert comes back into the same
        // member.
        _result = new ConferenceFileTransferRoom();
        final String _tmpFileTransferID;
        if (_cursor.isNull(_cursorIndexOfFileTransferID)) {
          _tmpFileTransferID = null;
        } else {
          _tmpFileTransferID = _cursor.getString(_cursorIndexOfFileTransferID);
        }
        _result.setFileTransferID(_tmpFileTransferID);
        if (_cursor.isNull(_cursorIndexOfConferenceID)) {
          _result.conferenceID = null;
        } else {
          _result.conferenceID = _cursor.getString(_cursorIndexOfConferenceID);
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
        // uploadedAtInMillis and fileSize are read with getLong and no isNull check, unlike the
        // string columns.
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
        // With no matching row the method returns null, not an empty object.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query back to the pool both happen in finally, so
      // they run even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns up to limit transfers of one conference, newest first by uploadedAtInMillis,
  // optionally restricted to a set of statuses. The SQL is built on each call because the length
  // of the status list sets the number of placeholders. The list itself must not be null, since
  // its size is read directly.
  @Override
  public List<ConferenceFileTransferRoom> getLastFiles(final String conferenceID, final int limit,
      final List<String> fileStatus) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM conference_file_transfers WHERE conferenceID = ");
    _stringBuilder.append("?");
    // COALESCE(s1, s2, ..., NULL) is NULL only when every bound status is null, and in that case
    // the status test passes for every row. Otherwise a row must have a fileStatus equal to one of
    // the non-null entries. The trailing NULL gives COALESCE a second argument when the list holds
    // a single status.
    _stringBuilder.append(" AND (COALESCE(");
    final int _inputSize = fileStatus.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(", NULL) IS NULL OR fileStatus IN (");
    // The same list fills a second placeholder run for the IN clause, so both runs have the same
    // length.
    final int _inputSize_1 = fileStatus.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(")) ORDER BY uploadedAtInMillis DESC LIMIT ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // For example, one conferenceID, two statuses and a limit give 1 + 2 + 2 + 1 = 6 slots.
    // conferenceID binds at 1, the COALESCE statuses at 2 and 3, the IN statuses at 4 and 5, and
    // limit at 6.
    final int _argCount = 1 + _inputSize + _inputSize_1 + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null conferenceID binds NULL, and conferenceID = NULL is never true, so the result is then
    // an empty list.
    if (conferenceID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conferenceID);
    }
    _argIndex = 2;
    for (String _item : fileStatus) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Sets the index to the start of the IN run, which is 2 + size; with two statuses that is 4.
    _argIndex = 2 + _inputSize;
    for (String _item_1 : fileStatus) {
      if (_item_1 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item_1);
      }
      _argIndex++;
    }
    _argIndex = 2 + _inputSize + _inputSize_1;
    // limit always takes the last slot. SQLite treats a negative LIMIT as having no upper bound,
    // and a limit of 0 returns no rows.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    // The result cursor is not copied, so rows are read directly while the query stays acquired.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFileTransferID = CursorUtil.getColumnIndexOrThrow(_cursor, "fileTransferID");
      final int _cursorIndexOfConferenceID = CursorUtil.getColumnIndexOrThrow(_cursor, "conferenceID");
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
      // The capacity is preset to the cursor's row count, which never exceeds limit when limit is
      // zero or more.
      final List<ConferenceFileTransferRoom> _result = new ArrayList<ConferenceFileTransferRoom>(_cursor.getCount());
      // Each row becomes a fresh object, mapped field by field the same way getByID maps its
      // single row. Rows are appended in the cursor's newest-first order.
      while(_cursor.moveToNext()) {
        final ConferenceFileTransferRoom _item_2;
        _item_2 = new ConferenceFileTransferRoom();
        final String _tmpFileTransferID;
        if (_cursor.isNull(_cursorIndexOfFileTransferID)) {
          _tmpFileTransferID = null;
        } else {
          _tmpFileTransferID = _cursor.getString(_cursorIndexOfFileTransferID);
        }
        _item_2.setFileTransferID(_tmpFileTransferID);
        if (_cursor.isNull(_cursorIndexOfConferenceID)) {
          _item_2.conferenceID = null;
        } else {
          _item_2.conferenceID = _cursor.getString(_cursorIndexOfConferenceID);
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
      // With no matching rows this returns an empty list, never null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Like getLastFiles, but keeps only rows strictly older than beforeMillis, which allows paging
  // backwards. Passing the smallest uploadedAtInMillis of the previous page fetches the next older
  // page. Because the comparison is strict, rows that share that exact timestamp are excluded from
  // the next page.
  @Override
  public List<ConferenceFileTransferRoom> getFilesBeforeTime(final String conferenceID,
      final long beforeMillis, final int limit, final List<String> fileStatus) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM conference_file_transfers WHERE conferenceID = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND (COALESCE(");
    final int _inputSize = fileStatus.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(", NULL) IS NULL OR fileStatus IN (");
    final int _inputSize_1 = fileStatus.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    // The time bound sits between the status filter and ORDER BY, so its placeholder comes after
    // both status runs and before the limit.
    _stringBuilder.append(")) AND uploadedAtInMillis < ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ORDER BY uploadedAtInMillis DESC LIMIT ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // For example, two statuses give 1 + 2 + 2 + 1 + 1 = 7 slots: conferenceID at 1, statuses at 2
    // to 5, beforeMillis at 6 and limit at 7.
    final int _argCount = 1 + _inputSize + _inputSize_1 + 1 + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (conferenceID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conferenceID);
    }
    _argIndex = 2;
    for (String _item : fileStatus) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    _argIndex = 2 + _inputSize;
    for (String _item_1 : fileStatus) {
      if (_item_1 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item_1);
      }
      _argIndex++;
    }
    // beforeMillis binds as a long and compares directly with the stored uploadedAtInMillis
    // values.
    _argIndex = 2 + _inputSize + _inputSize_1;
    _statement.bindLong(_argIndex, beforeMillis);
    _argIndex = 2 + _inputSize + _inputSize_1 + 1;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFileTransferID = CursorUtil.getColumnIndexOrThrow(_cursor, "fileTransferID");
      final int _cursorIndexOfConferenceID = CursorUtil.getColumnIndexOrThrow(_cursor, "conferenceID");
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
      final List<ConferenceFileTransferRoom> _result = new ArrayList<ConferenceFileTransferRoom>(_cursor.getCount());
      // Mapping repeats getLastFiles row for row. A change to the table's columns must be made
      // here, in getByID, in getLastFiles and in all three bind methods.
      while(_cursor.moveToNext()) {
        final ConferenceFileTransferRoom _item_2;
        _item_2 = new ConferenceFileTransferRoom();
        final String _tmpFileTransferID;
        if (_cursor.isNull(_cursorIndexOfFileTransferID)) {
          _tmpFileTransferID = null;
        } else {
          _tmpFileTransferID = _cursor.getString(_cursorIndexOfFileTransferID);
        }
        _item_2.setFileTransferID(_tmpFileTransferID);
        if (_cursor.isNull(_cursorIndexOfConferenceID)) {
          _item_2.conferenceID = null;
        } else {
          _item_2.conferenceID = _cursor.getString(_cursorIndexOfConferenceID);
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
      // The cursor is closed and the query is returned to the pool on every path, as in the other
      // reads.
      _cursor.close();
      _statement.release();
    }
  }

  // Reports that no type converters are needed, since every column binds as text or a long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
