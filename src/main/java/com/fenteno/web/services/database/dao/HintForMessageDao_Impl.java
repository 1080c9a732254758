/*
 * Maps HintForMessageRoom objects to rows of the hint_for_message table and back, for the abstract
 * HintForMessageDao it extends. The constructor builds all statements once against the given
 * RoomDatabase: two insert adapters that differ only in conflict handling, an update adapter that
 * finds rows by id, and four shared delete statements. The public methods then only bind values
 * and run them. Each write runs in its own begin, setTransactionSuccessful, endTransaction block,
 * so an exception skips setTransactionSuccessful and the change rolls back. The one read builds a
 * new list of entities from a cursor sorted by message time.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenteno.web.data.database.models.HintForMessageRoom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HintForMessageDao_Impl extends HintForMessageDao {
  // Database that every adapter and statement below is bound to; all transactions in this class
  // begin and end on it.
  private final RoomDatabase __db;

  // Used by insert: when the new row clashes with a stored one, the new row is dropped and the
  // stored row is kept.
  private final EntityInsertionAdapter<HintForMessageRoom> __insertionAdapterOfHintForMessageRoom;

  // Used by the list form of insertOrUpdate: on a clash SQLite deletes the stored row and writes
  // this one in its place, so the newest values win.
  private final EntityInsertionAdapter<HintForMessageRoom> __insertionAdapterOfHintForMessageRoom_1;

  // Used by update; it finds the stored row by id and rewrites all nine columns.
  private final EntityDeletionOrUpdateAdapter<HintForMessageRoom> __updateAdapterOfHintForMessageRoom;

  // Shared statements are compiled once and reused: each caller acquires one, binds it, runs it
  // and releases it in a finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteHintsBySubscriptionID;

  private final SharedSQLiteStatement __preparedStmtOfDeleteHintsBySubscriptionIDBeforeTime;

  private final SharedSQLiteStatement __preparedStmtOfDeleteHintsForMessage;

  public HintForMessageDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHintForMessageRoom = new EntityInsertionAdapter<HintForMessageRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholders 1 to 9 follow the column list in order, and bind fills them in that same
        // order, so adding a column means changing both the SQL and bind.
        return "INSERT OR IGNORE INTO `hint_for_message` (`id`,`hintID`,`messageID`,`messageTimeMillis`,`subscriptionID`,`name`,`answer`,`accuracy`,`requestID`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final HintForMessageRoom entity) {
        // bindString is never given null; a null field is stored as SQL NULL instead.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getHintID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getHintID());
        }
        if (entity.getMessageID() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getMessageID());
        }
        // messageTimeMillis and accuracy come from primitive getters, so they are bound with no
        // null check.
        statement.bindLong(4, entity.getMessageTimeMillis());
        if (entity.getSubscriptionID() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getSubscriptionID());
        }
        if (entity.getName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getName());
        }
        if (entity.getAnswer() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getAnswer());
        }
        // The float accuracy is widened to double for binding; getHintsForMessage reads it back
        // with getFloat, which narrows it again.
        statement.bindDouble(8, entity.getAccuracy());
        if (entity.getRequestID() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getRequestID());
        }
      }
    };
    this.__insertionAdapterOfHintForMessageRoom_1 = new EntityInsertionAdapter<HintForMessageRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Same nine placeholders and binding order as the INSERT OR IGNORE adapter; only the
        // conflict clause differs.
        return "INSERT OR REPLACE INTO `hint_for_message` (`id`,`hintID`,`messageID`,`messageTimeMillis`,`subscriptionID`,`name`,`answer`,`accuracy`,`requestID`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final HintForMessageRoom entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getHintID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getHintID());
        }
        if (entity.getMessageID() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getMessageID());
        }
        statement.bindLong(4, entity.getMessageTimeMillis());
        if (entity.getSubscriptionID() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getSubscriptionID());
        }
        if (entity.getName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getName());
        }
        if (entity.getAnswer() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getAnswer());
        }
        statement.bindDouble(8, entity.getAccuracy());
        if (entity.getRequestID() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getRequestID());
        }
      }
    };
    this.__updateAdapterOfHintForMessageRoom = new EntityDeletionOrUpdateAdapter<HintForMessageRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Ten placeholders: 1 to 9 set the new values and 10 picks the row by id. With OR IGNORE,
        // an update that would break a constraint is skipped instead of failing the statement.
        return "UPDATE OR IGNORE `hint_for_message` SET `id` = ?,`hintID` = ?,`messageID` = ?,`messageTimeMillis` = ?,`subscriptionID` = ?,`name` = ?,`answer` = ?,`accuracy` = ?,`requestID` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final HintForMessageRoom entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getHintID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getHintID());
        }
        if (entity.getMessageID() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getMessageID());
        }
        statement.bindLong(4, entity.getMessageTimeMillis());
        if (entity.getSubscriptionID() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getSubscriptionID());
        }
        if (entity.getName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getName());
        }
        if (entity.getAnswer() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getAnswer());
        }
        statement.bindDouble(8, entity.getAccuracy());
        if (entity.getRequestID() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getRequestID());
        }
        // Placeholder 10 reuses the entity's own id, so SET id keeps the same value, and a null id
        // binds NULL, which matches no row.
        if (entity.getId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM hint_for_message";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteHintsBySubscriptionID = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM hint_for_message WHERE subscriptionID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteHintsBySubscriptionIDBeforeTime = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The time test is strict: with time 1000, a row at 999 is deleted and a row at 1000 is
        // kept.
        final String _query = "DELETE FROM hint_for_message WHERE subscriptionID = ? AND messageTimeMillis < ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteHintsForMessage = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM hint_for_message WHERE messageID = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final HintForMessageRoom obj) {
    // Room's guard for blocking calls made while a suspending transaction is open.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when OR IGNORE drops the row because of a clash.
      final long _result = __insertionAdapterOfHintForMessageRoom.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrUpdate(final Collection<? extends HintForMessageRoom> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Gives one row id per element in iteration order. All rows are written in one transaction,
      // so a failure on any element rolls back the whole batch. An empty collection gives an empty
      // list.
      final List<Long> _result = __insertionAdapterOfHintForMessageRoom_1.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final HintForMessageRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row count that handle reports is not returned, so a caller can't tell whether any row
      // matched the id.
      __updateAdapterOfHintForMessageRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final HintForMessageRoom obj) {
    // Wraps the base class's single-item logic in one transaction, so whatever it reads and writes
    // commits together or not at all.
    __db.beginTransaction();
    try {
      HintForMessageDao_Impl.super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after it ends, in finally, so the statement
    // goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row in the table; the count of deleted rows is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteHintsBySubscriptionID(final String subscriptionID) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHintsBySubscriptionID.acquire();
    int _argIndex = 1;
    // A null id binds SQL NULL, and subscriptionID = NULL is never true in SQL, so a null argument
    // deletes nothing.
    if (subscriptionID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, subscriptionID);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteHintsBySubscriptionID.release(_stmt);
    }
  }

  @Override
  public void deleteHintsBySubscriptionIDBeforeTime(final String subscriptionID, final long time) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHintsBySubscriptionIDBeforeTime.acquire();
    int _argIndex = 1;
    if (subscriptionID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, subscriptionID);
    }
    _argIndex = 2;
    // Placeholder 2 is the cutoff compared against messageTimeMillis.
    _stmt.bindLong(_argIndex, time);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteHintsBySubscriptionIDBeforeTime.release(_stmt);
    }
  }

  @Override
  public void deleteHintsForMessage(final String messageID) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHintsForMessage.acquire();
    int _argIndex = 1;
    // As with subscriptionID, a null messageID matches no row and nothing is deleted.
    if (messageID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageID);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteHintsForMessage.release(_stmt);
    }
  }

  @Override
  public List<HintForMessageRoom> getHintsForMessage(final String messageID) {
    // Rows sharing a messageTimeMillis value come back in an order the query doesn't fix.
    final String _sql = "SELECT * FROM hint_for_message WHERE messageID = ? ORDER BY messageTimeMillis ASC";
    // The pooled query has one argument slot; it is released in finally and must not be used after
    // that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null messageID matches no row, so the result is an empty list, not null.
    if (messageID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageID);
    }
    __db.assertNotSuspendingTransaction();
    // The false flag tells DBUtil not to copy the cursor, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once, before the loop; a missing column throws
      // IllegalArgumentException instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHintID = CursorUtil.getColumnIndexOrThrow(_cursor, "hintID");
      final int _cursorIndexOfMessageID = CursorUtil.getColumnIndexOrThrow(_cursor, "messageID");
      final int _cursorIndexOfMessageTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTimeMillis");
      final int _cursorIndexOfSubscriptionID = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionID");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
      final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
      final int _cursorIndexOfRequestID = CursorUtil.getColumnIndexOrThrow(_cursor, "requestID");
      // Sized from the row count so the list doesn't need to grow while being filled.
      final List<HintForMessageRoom> _result = new ArrayList<HintForMessageRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final HintForMessageRoom _item;
        _item = new HintForMessageRoom();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpHintID;
        if (_cursor.isNull(_cursorIndexOfHintID)) {
          _tmpHintID = null;
        } else {
          _tmpHintID = _cursor.getString(_cursorIndexOfHintID);
        }
        _item.setHintID(_tmpHintID);
        final String _tmpMessageID;
        if (_cursor.isNull(_cursorIndexOfMessageID)) {
          _tmpMessageID = null;
        } else {
          _tmpMessageID = _cursor.getString(_cursorIndexOfMessageID);
        }
        _item.setMessageID(_tmpMessageID);
        final long _tmpMessageTimeMillis;
        // No null check here: SQLite reads a stored NULL as 0 for this integer column.
        _tmpMessageTimeMillis = _cursor.getLong(_cursorIndexOfMessageTimeMillis);
        _item.setMessageTimeMillis(_tmpMessageTimeMillis);
        final String _tmpSubscriptionID;
        if (_cursor.isNull(_cursorIndexOfSubscriptionID)) {
          _tmpSubscriptionID = null;
        } else {
          _tmpSubscriptionID = _cursor.getString(_cursorIndexOfSubscriptionID);
        }
        _item.setSubscriptionID(_tmpSubscriptionID);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpAnswer;
        if (_cursor.isNull(_cursorIndexOfAnswer)) {
          _tmpAnswer = null;
        } else {
          _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
        }
        _item.setAnswer(_tmpAnswer);
        final float _tmpAccuracy;
        // Read as float with no null check, so a stored NULL comes back as 0.
        _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
        _item.setAccuracy(_tmpAccuracy);
        final String _tmpRequestID;
        if (_cursor.isNull(_cursorIndexOfRequestID)) {
          _tmpRequestID = null;
        } else {
          _tmpRequestID = _cursor.getString(_cursorIndexOfRequestID);
        }
        _item.setRequestID(_tmpRequestID);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed, since every field binds directly as a string, long or double.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
