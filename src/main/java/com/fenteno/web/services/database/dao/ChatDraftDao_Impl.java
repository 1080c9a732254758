/*
 * Stores one draft per chat in the chat_drafts table, matched in every query by chatID, with an
 * optional quoted text, the quote author's id and the draft text. The constructor builds an OR
 * IGNORE insert adapter, an OR REPLACE insert adapter, an update adapter and a shared delete
 * statement. Each write method runs one of these, or the parent DAO's insertOrUpdate, inside a
 * transaction that is marked successful only after the work returns, so a throw rolls it back. get
 * reads at most one row into a ChatDraftRoom. All four columns are nullable strings, bound and
 * read back as SQL NULL rather than converted to empty text.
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

import com.fenteno.web.data.database.models.ChatDraftRoom;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatDraftDao_Impl extends ChatDraftDao {
  private final RoomDatabase __db;

  // Used by insert. A draft that conflicts with a stored one is skipped, and the stored draft is
  // left as it was.
  private final EntityInsertionAdapter<ChatDraftRoom> __insertionAdapterOfChatDraftRoom;

  // Used by the list form of insertOrUpdate. A stored draft that conflicts is replaced by the new
  // values.
  private final EntityInsertionAdapter<ChatDraftRoom> __insertionAdapterOfChatDraftRoom_1;

  private final EntityDeletionOrUpdateAdapter<ChatDraftRoom> __updateAdapterOfChatDraftRoom;

  // Compiled once and reused across calls to delete, which releases it in finally.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public ChatDraftDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatDraftRoom = new EntityInsertionAdapter<ChatDraftRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR IGNORE INTO `chat_drafts` (`chatID`,`quoteText`,`quoteAuthorID`,`text`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ChatDraftRoom entity) {
        if (entity.getChatID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getChatID());
        }
        // A missing quote is bound as NULL rather than as an empty string, so get returns it as
        // Java null.
        if (entity.getQuoteText() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getQuoteText());
        }
        if (entity.getQuoteAuthorID() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getQuoteAuthorID());
        }
        if (entity.getText() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getText());
        }
      }
    };
    this.__insertionAdapterOfChatDraftRoom_1 = new EntityInsertionAdapter<ChatDraftRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `chat_drafts` (`chatID`,`quoteText`,`quoteAuthorID`,`text`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ChatDraftRoom entity) {
        if (entity.getChatID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getChatID());
        }
        if (entity.getQuoteText() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getQuoteText());
        }
        if (entity.getQuoteAuthorID() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getQuoteAuthorID());
        }
        if (entity.getText() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getText());
        }
      }
    };
    this.__updateAdapterOfChatDraftRoom = new EntityDeletionOrUpdateAdapter<ChatDraftRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR IGNORE `chat_drafts` SET `chatID` = ?,`quoteText` = ?,`quoteAuthorID` = ?,`text` = ? WHERE `chatID` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ChatDraftRoom entity) {
        if (entity.getChatID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getChatID());
        }
        if (entity.getQuoteText() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getQuoteText());
        }
        if (entity.getQuoteAuthorID() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getQuoteAuthorID());
        }
        if (entity.getText() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getText());
        }
        // The fifth parameter repeats chatID as the WHERE key, so only the quote and text columns
        // of that chat's draft can change. A null chatID matches no row, so nothing is updated.
        if (entity.getChatID() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getChatID());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM chat_drafts WHERE chatID = ?";
        return _query;
      }
    };
  }

  // Returns the new row id, or -1 when OR IGNORE skipped a conflicting draft.
  @Override
  public long insert(final ChatDraftRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfChatDraftRoom.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns one id per element, in iteration order. All drafts are written in one transaction, so
  // a failure partway through stores none of them.
  @Override
  public List<Long> insertOrUpdate(final Collection<? extends ChatDraftRoom> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfChatDraftRoom_1.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ChatDraftRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfChatDraftRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the parent DAO's insertOrUpdate inside one transaction, so its statements commit together
  // or, on a throw, not at all.
  @Override
  public void insertOrUpdate(final ChatDraftRoom obj) {
    __db.beginTransaction();
    try {
      ChatDraftDao_Impl.super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the draft for this chat, or null when there is none. A null id never matches, because
  // `chatID = NULL` is not true in SQL.
  @Override
  @Nullable
  public ChatDraftRoom get(final String id) {
    final String _sql = "SELECT * FROM chat_drafts WHERE chatID = ?";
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
      final int _cursorIndexOfChatID = CursorUtil.getColumnIndexOrThrow(_cursor, "chatID");
      final int _cursorIndexOfQuoteText = CursorUtil.getColumnIndexOrThrow(_cursor, "quoteText");
      final int _cursorIndexOfQuoteAuthorID = CursorUtil.getColumnIndexOrThrow(_cursor, "quoteAuthorID");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final ChatDraftRoom _result;
      if (_cursor.moveToFirst()) {
        _result = new ChatDraftRoom();
        final String _tmpChatID;
        // Each column is checked for NULL before getString, so stored NULLs come back as Java
        // null.
        if (_cursor.isNull(_cursorIndexOfChatID)) {
          _tmpChatID = null;
        } else {
          _tmpChatID = _cursor.getString(_cursorIndexOfChatID);
        }
        _result.setChatID(_tmpChatID);
        final String _tmpQuoteText;
        if (_cursor.isNull(_cursorIndexOfQuoteText)) {
          _tmpQuoteText = null;
        } else {
          _tmpQuoteText = _cursor.getString(_cursorIndexOfQuoteText);
        }
        _result.setQuoteText(_tmpQuoteText);
        final String _tmpQuoteAuthorID;
        if (_cursor.isNull(_cursorIndexOfQuoteAuthorID)) {
          _tmpQuoteAuthorID = null;
        } else {
          _tmpQuoteAuthorID = _cursor.getString(_cursorIndexOfQuoteAuthorID);
        }
        _result.setQuoteAuthorID(_tmpQuoteAuthorID);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        _result.setText(_tmpText);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Deletes the draft for this chat; no match, or a null id, deletes nothing. The shared statement
  // is released in finally, so the next call can reuse it even after a throw.
  @Override
  public void delete(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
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
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  // No converters are needed, because every column is a plain String.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
