/*
 * Persists draft rows in the specialist_drafts table through Room. Five string columns are bound
 * by position in the order id, supportLineID, question, answer, answerID. The constructor builds
 * two insert adapters that differ only in conflict handling, an update adapter matched on id, and
 * two shared delete statements, one matching id and one matching answerID. Each write runs in its
 * own transaction and releases any shared statement in finally. getAllDrafts reads every row into
 * new SpecialistDraftRoom objects, and the single-object insertOrUpdate runs the parent's logic
 * inside a transaction.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenteno.web.data.database.models.SpecialistDraftRoom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SpecialistDraftDao_Impl extends SpecialistDraftDao {
  private final RoomDatabase __db;

  // Skips a row whose key already exists; insert then returns -1 instead of a row id.
  private final EntityInsertionAdapter<SpecialistDraftRoom> __insertionAdapterOfSpecialistDraftRoom;

  // Overwrites a conflicting row; only the collection form of insertOrUpdate uses it.
  private final EntityInsertionAdapter<SpecialistDraftRoom> __insertionAdapterOfSpecialistDraftRoom_1;

  // Update matched on id. The id is bound both in SET and in WHERE, so it never changes through
  // this adapter.
  private final EntityDeletionOrUpdateAdapter<SpecialistDraftRoom> __updateAdapterOfSpecialistDraftRoom;

  // The two shared deletes differ only in the column they match: removeByID uses id and
  // removeByMessageID uses answerID.
  private final SharedSQLiteStatement __preparedStmtOfRemoveByID;

  private final SharedSQLiteStatement __preparedStmtOfRemoveByMessageID;

  public SpecialistDraftDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSpecialistDraftRoom = new EntityInsertionAdapter<SpecialistDraftRoom>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `specialist_drafts` (`id`,`supportLineID`,`question`,`answer`,`answerID`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SpecialistDraftRoom value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getSupportLineID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSupportLineID());
        }
        if (value.getQuestion() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getQuestion());
        }
        if (value.getAnswer() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAnswer());
        }
        if (value.getAnswerID() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAnswerID());
        }
      }
    };
    this.__insertionAdapterOfSpecialistDraftRoom_1 = new EntityInsertionAdapter<SpecialistDraftRoom>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `specialist_drafts` (`id`,`supportLineID`,`question`,`answer`,`answerID`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SpecialistDraftRoom value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getSupportLineID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSupportLineID());
        }
        if (value.getQuestion() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getQuestion());
        }
        if (value.getAnswer() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAnswer());
        }
        if (value.getAnswerID() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAnswerID());
        }
      }
    };
    this.__updateAdapterOfSpecialistDraftRoom = new EntityDeletionOrUpdateAdapter<SpecialistDraftRoom>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR IGNORE `specialist_drafts` SET `id` = ?,`supportLineID` = ?,`question` = ?,`answer` = ?,`answerID` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SpecialistDraftRoom value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getSupportLineID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSupportLineID());
        }
        if (value.getQuestion() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getQuestion());
        }
        if (value.getAnswer() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAnswer());
        }
        if (value.getAnswerID() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAnswerID());
        }
        // Placeholder 6 is the WHERE id. A null id binds NULL, which matches no row.
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getId());
        }
      }
    };
    this.__preparedStmtOfRemoveByID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM specialist_drafts WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveByMessageID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on answerID, which need not be unique here, so one call may delete several
        // drafts or none.
        final String _query = "DELETE FROM specialist_drafts WHERE answerID = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final SpecialistDraftRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns -1 when the OR IGNORE clause skips the row because its key already exists.
      final long _result = __insertionAdapterOfSpecialistDraftRoom.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrUpdate(final Collection<? extends SpecialistDraftRoom> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All objects are written with REPLACE in one transaction, and the result holds one row id
      // per object in iteration order.
      final List<Long> _result = __insertionAdapterOfSpecialistDraftRoom_1.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final SpecialistDraftRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // When no row has that id, the update succeeds and changes nothing.
      __updateAdapterOfSpecialistDraftRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final SpecialistDraftRoom obj) {
    // Whatever the parent does commits as one transaction, or rolls back if it throws.
    __db.beginTransaction();
    try {
      super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeByID(final String draftID) {
    __db.assertNotSuspendingTransaction();
    // The argument is bound before the transaction begins. The release in finally lets the next
    // caller reuse the statement even after a failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveByID.acquire();
    int _argIndex = 1;
    // A null draftID binds NULL, which matches no row, so nothing is deleted.
    if (draftID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, draftID);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveByID.release(_stmt);
    }
  }

  @Override
  public void removeByMessageID(final String answerID) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveByMessageID.acquire();
    int _argIndex = 1;
    // A null answerID likewise deletes nothing, because NULL never equals a stored value.
    if (answerID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, answerID);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveByMessageID.release(_stmt);
    }
  }

  @Override
  public List<SpecialistDraftRoom> getAllDrafts() {
    // There is no WHERE or ORDER BY, so every row comes back in whatever order SQLite returns it.
    final String _sql = "SELECT * FROM specialist_drafts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so a reordered table still maps correctly; a missing column
      // throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSupportLineID = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLineID");
      final int _cursorIndexOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "question");
      final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
      final int _cursorIndexOfAnswerID = CursorUtil.getColumnIndexOrThrow(_cursor, "answerID");
      // The list is sized to the row count. An empty table gives an empty list, never null.
      final List<SpecialistDraftRoom> _result = new ArrayList<SpecialistDraftRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SpecialistDraftRoom _item;
        _item = new SpecialistDraftRoom();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.setId(null);
        } else {
          _item.setId(_cursor.getString(_cursorIndexOfId));
        }
        if (_cursor.isNull(_cursorIndexOfSupportLineID)) {
          _item.setSupportLineID(null);
        } else {
          _item.setSupportLineID(_cursor.getString(_cursorIndexOfSupportLineID));
        }
        if (_cursor.isNull(_cursorIndexOfQuestion)) {
          _item.setQuestion(null);
        } else {
          _item.setQuestion(_cursor.getString(_cursorIndexOfQuestion));
        }
        if (_cursor.isNull(_cursorIndexOfAnswer)) {
          _item.setAnswer(null);
        } else {
          _item.setAnswer(_cursor.getString(_cursorIndexOfAnswer));
        }
        if (_cursor.isNull(_cursorIndexOfAnswerID)) {
          _item.setAnswerID(null);
        } else {
          _item.setAnswerID(_cursor.getString(_cursorIndexOfAnswerID));
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every column is a String, so no type converter is needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
