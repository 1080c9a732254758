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

import com.fenteno.web.data.database.models.UnreadTicketRoom;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UnreadTicketDao_Impl extends UnreadTicketDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UnreadTicketRoom> __insertionAdapterOfUnreadTicketRoom;

  private final EntityInsertionAdapter<UnreadTicketRoom> __insertionAdapterOfUnreadTicketRoom_1;

  private final EntityDeletionOrUpdateAdapter<UnreadTicketRoom> __updateAdapterOfUnreadTicketRoom;

  private final SharedSQLiteStatement __preparedStmtOfRemoveUnreadTicket;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UnreadTicketDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUnreadTicketRoom = new EntityInsertionAdapter<UnreadTicketRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR IGNORE INTO `unread_tickets` (`ticketID`,`isCurrentUserActiveTicket`) VALUES (?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final UnreadTicketRoom entity) {
        if (entity.getTicketID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getTicketID());
        }
        final int _tmpIsCurrentUserActiveTicket = entity.isCurrentUserActiveTicket() ? 1 : 0;
        statement.bindLong(2, _tmpIsCurrentUserActiveTicket);
      }
    };
    this.__insertionAdapterOfUnreadTicketRoom_1 = new EntityInsertionAdapter<UnreadTicketRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `unread_tickets` (`ticketID`,`isCurrentUserActiveTicket`) VALUES (?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final UnreadTicketRoom entity) {
        if (entity.getTicketID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getTicketID());
        }
        final int _tmpIsCurrentUserActiveTicket = entity.isCurrentUserActiveTicket() ? 1 : 0;
        statement.bindLong(2, _tmpIsCurrentUserActiveTicket);
      }
    };
    this.__updateAdapterOfUnreadTicketRoom = new EntityDeletionOrUpdateAdapter<UnreadTicketRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR IGNORE `unread_tickets` SET `ticketID` = ?,`isCurrentUserActiveTicket` = ? WHERE `ticketID` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final UnreadTicketRoom entity) {
        if (entity.getTicketID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getTicketID());
        }
        final int _tmpIsCurrentUserActiveTicket = entity.isCurrentUserActiveTicket() ? 1 : 0;
        statement.bindLong(2, _tmpIsCurrentUserActiveTicket);
        if (entity.getTicketID() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTicketID());
        }
      }
    };
    this.__preparedStmtOfRemoveUnreadTicket = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM unread_tickets WHERE ticketID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM unread_tickets";
        return _query;
      }
    };
  }

  @Override
  public long insert(final UnreadTicketRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfUnreadTicketRoom.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrUpdate(final Collection<? extends UnreadTicketRoom> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfUnreadTicketRoom_1.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final UnreadTicketRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUnreadTicketRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final UnreadTicketRoom obj) {
    __db.beginTransaction();
    try {
      UnreadTicketDao_Impl.super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void rewriteAll(final Collection<UnreadTicketRoom> tickets) {
    __db.beginTransaction();
    try {
      UnreadTicketDao_Impl.super.rewriteAll(tickets);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getUnreadTicketsCount() {
    final String _sql = "SELECT COUNT(*) FROM unread_tickets";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void removeUnreadTicket(final String ticketID) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveUnreadTicket.acquire();
    int _argIndex = 1;
    if (ticketID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ticketID);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveUnreadTicket.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int getUnreadCurrentUserActiveTicketsCount() {
    final String _sql = "SELECT COUNT(*) FROM unread_tickets WHERE isCurrentUserActiveTicket = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
