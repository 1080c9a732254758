/*
 * Stores CommentRoom objects as rows of the SQLite `comments` table through Room, and reads them
 * back by comment id or by message id. Each of the five string fields maps to one text column, and
 * a null field is stored as NULL. Writes go through three adapters built once in the constructor:
 * an insert that skips conflicting rows, a batch insert that replaces them, and an update keyed on
 * commentID. Each write runs in its own transaction on the shared RoomDatabase, so a thrown
 * exception rolls it back. Reads bind the id into a pooled query and rebuild objects from the
 * cursor, and a finally block closes the cursor and releases the query.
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

import com.fenteno.web.data.database.models.CommentRoom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CommentDao_Impl extends CommentDao {
  // The one database every adapter and query here runs against; each write method begins and ends
  // its own transaction on it.
  private final RoomDatabase __db;

  // Backs insert(obj) only; with INSERT OR IGNORE, a row that conflicts with a stored one is
  // dropped and the stored row stays as it was.
  private final EntityInsertionAdapter<CommentRoom> __insertionAdapterOfCommentRoom;

  // Backs the batch insertOrUpdate only; INSERT OR REPLACE deletes any row the new one conflicts
  // with and then inserts, so the stored row ends up equal to the passed object.
  private final EntityInsertionAdapter<CommentRoom> __insertionAdapterOfCommentRoom_1;

  // Backs update(obj); its bind fills six slots: the five columns, then the commentID again for
  // the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<CommentRoom> __updateAdapterOfCommentRoom;

  // Builds the adapters once per DAO. In every bind method the placeholder numbers must follow the
  // column list of that adapter's SQL, so slot 1 is messageID and slot 5 is comment.
  public CommentDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCommentRoom = new EntityInsertionAdapter<CommentRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR IGNORE INTO `comments` (`messageID`,`authorID`,`commentID`,`commentTime`,`comment`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CommentRoom entity) {
        // Null fields are bound as SQL NULL because bindString does not accept null.
        if (entity.getMessageID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMessageID());
        }
        if (entity.getAuthorID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getAuthorID());
        }
        if (entity.getCommentID() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getCommentID());
        }
        if (entity.getCommentTime() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getCommentTime());
        }
        if (entity.getComment() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getComment());
        }
      }
    };
    this.__insertionAdapterOfCommentRoom_1 = new EntityInsertionAdapter<CommentRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `comments` (`messageID`,`authorID`,`commentID`,`commentTime`,`comment`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CommentRoom entity) {
        if (entity.getMessageID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMessageID());
        }
        if (entity.getAuthorID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getAuthorID());
        }
        if (entity.getCommentID() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getCommentID());
        }
        if (entity.getCommentTime() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getCommentTime());
        }
        if (entity.getComment() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getComment());
        }
      }
    };
    this.__updateAdapterOfCommentRoom = new EntityDeletionOrUpdateAdapter<CommentRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Every column is set, including commentID to its own value, and the row is chosen by the
        // same commentID. An entity with a null commentID matches no row, since `= NULL` is never
        // true in SQL. OR IGNORE skips a row whose new values break a constraint instead of
        // raising an error.
        return "UPDATE OR IGNORE `comments` SET `messageID` = ?,`authorID` = ?,`commentID` = ?,`commentTime` = ?,`comment` = ? WHERE `commentID` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CommentRoom entity) {
        if (entity.getMessageID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMessageID());
        }
        if (entity.getAuthorID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getAuthorID());
        }
        if (entity.getCommentID() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getCommentID());
        }
        if (entity.getCommentTime() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getCommentTime());
        }
        if (entity.getComment() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getComment());
        }
        // Slot 6 feeds the WHERE clause and must carry the same value as slot 3, or a different
        // row would be rewritten.
        if (entity.getCommentID() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getCommentID());
        }
      }
    };
  }

  @Override
  public long insert(final CommentRoom obj) {
    // Returns the new rowid, or -1 when OR IGNORE dropped a conflicting row. If the adapter
    // throws, setTransactionSuccessful is skipped and endTransaction rolls the insert back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfCommentRoom.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrUpdate(final Collection<? extends CommentRoom> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Writes the whole collection in one transaction: a failure on any element rolls back the
      // ones before it. The returned ids follow the collection's iteration order, and an empty
      // collection gives an empty list.
      final List<Long> _result = __insertionAdapterOfCommentRoom_1.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CommentRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE and drops its affected-row count, so an update for a comment that
      // is not stored does nothing and reports nothing.
      __updateAdapterOfCommentRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final CommentRoom obj) {
    // Wraps the superclass's insertOrUpdate(obj) in a transaction so all of its writes commit
    // together. Transactions it opens on the same database nest into this one.
    __db.beginTransaction();
    try {
      CommentDao_Impl.super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  @Nullable
  public CommentRoom getByID(final String id) {
    final String _sql = "SELECT * FROM comments WHERE commentID = ?";
    // Takes a pooled query with one argument slot; the finally block must release it so it can be
    // reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which equals nothing, so getByID(null) returns null rather than a row
    // whose commentID is NULL.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // false returns the cursor without copying it into memory; null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the order of SELECT * does not matter; a missing column
      // throws here.
      final int _cursorIndexOfMessageID = CursorUtil.getColumnIndexOrThrow(_cursor, "messageID");
      final int _cursorIndexOfAuthorID = CursorUtil.getColumnIndexOrThrow(_cursor, "authorID");
      final int _cursorIndexOfCommentID = CursorUtil.getColumnIndexOrThrow(_cursor, "commentID");
      final int _cursorIndexOfCommentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "commentTime");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final CommentRoom _result;
      // Only the first matching row is turned into an object. With no match the method returns
      // null.
      if (_cursor.moveToFirst()) {
        _result = new CommentRoom();
        final String _tmpMessageID;
        if (_cursor.isNull(_cursorIndexOfMessageID)) {
          _tmpMessageID = null;
        } else {
          _tmpMessageID = _cursor.getString(_cursorIndexOfMessageID);
        }
        _result.setMessageID(_tmpMessageID);
        final String _tmpAuthorID;
        if (_cursor.isNull(_cursorIndexOfAuthorID)) {
          _tmpAuthorID = null;
        } else {
          _tmpAuthorID = _cursor.getString(_cursorIndexOfAuthorID);
        }
        _result.setAuthorID(_tmpAuthorID);
        final String _tmpCommentID;
        if (_cursor.isNull(_cursorIndexOfCommentID)) {
          _tmpCommentID = null;
        } else {
          _tmpCommentID = _cursor.getString(_cursorIndexOfCommentID);
        }
        _result.setCommentID(_tmpCommentID);
        final String _tmpCommentTime;
        if (_cursor.isNull(_cursorIndexOfCommentTime)) {
          _tmpCommentTime = null;
        } else {
          _tmpCommentTime = _cursor.getString(_cursorIndexOfCommentTime);
        }
        _result.setCommentTime(_tmpCommentTime);
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        _result.setComment(_tmpComment);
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
  public List<CommentRoom> getAllByMessageID(final String messageID) {
    // Returns every comment with this messageID, in whatever order SQLite yields them, since there
    // is no ORDER BY. A null messageID gives an empty list, not the rows whose messageID is NULL.
    final String _sql = "SELECT * FROM comments WHERE messageID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (messageID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageID = CursorUtil.getColumnIndexOrThrow(_cursor, "messageID");
      final int _cursorIndexOfAuthorID = CursorUtil.getColumnIndexOrThrow(_cursor, "authorID");
      final int _cursorIndexOfCommentID = CursorUtil.getColumnIndexOrThrow(_cursor, "commentID");
      final int _cursorIndexOfCommentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "commentTime");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      // Presizes the list from the row count; with no rows the loop never runs and an empty list
      // is returned.
      final List<CommentRoom> _result = new ArrayList<CommentRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CommentRoom _item;
        _item = new CommentRoom();
        final String _tmpMessageID;
        if (_cursor.isNull(_cursorIndexOfMessageID)) {
          _tmpMessageID = null;
        } else {
          _tmpMessageID = _cursor.getString(_cursorIndexOfMessageID);
        }
        _item.setMessageID(_tmpMessageID);
        final String _tmpAuthorID;
        if (_cursor.isNull(_cursorIndexOfAuthorID)) {
          _tmpAuthorID = null;
        } else {
          _tmpAuthorID = _cursor.getString(_cursorIndexOfAuthorID);
        }
        _item.setAuthorID(_tmpAuthorID);
        final String _tmpCommentID;
        if (_cursor.isNull(_cursorIndexOfCommentID)) {
          _tmpCommentID = null;
        } else {
          _tmpCommentID = _cursor.getString(_cursorIndexOfCommentID);
        }
        _item.setCommentID(_tmpCommentID);
        final String _tmpCommentTime;
        if (_cursor.isNull(_cursorIndexOfCommentTime)) {
          _tmpCommentTime = null;
        } else {
          _tmpCommentTime = _cursor.getString(_cursorIndexOfCommentTime);
        }
        _item.setCommentTime(_tmpCommentTime);
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        _item.setComment(_tmpComment);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists no converter classes, because every CommentRoom column is a plain string bound directly.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
