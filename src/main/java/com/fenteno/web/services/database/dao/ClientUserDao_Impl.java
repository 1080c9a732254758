/*
 * Maps rows of the SQLite table client_users to ClientUserRoom objects and back through Room,
 * implementing the abstract ClientUserDao. The constructor builds one statement object per kind of
 * write: two insert adapters that differ only in conflict policy, one update adapter keyed on
 * subscriptionID, and six reusable delete or update statements that take one argument or none.
 * Each write runs between beginTransaction, setTransactionSuccessful and endTransaction, so an
 * exception rolls it back. Each read takes a pooled query, binds its argument, walks the cursor
 * and closes the cursor and releases the query in finally. Booleans are stored as 1 or 0, the
 * counter as an integer and every other column as text.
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

import com.fenteno.web.data.database.models.ClientUserRoom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ClientUserDao_Impl extends ClientUserDao {
  // Database that every adapter and shared statement below is bound to; all transactions opened in
  // this class begin and end on it.
  private final RoomDatabase __db;

  // Insert adapter using INSERT OR IGNORE. A row that would break a unique or primary key
  // constraint is skipped instead of raising an error, and the stored row stays as it was. Only
  // insert(ClientUserRoom) uses it.
  private final EntityInsertionAdapter<ClientUserRoom> __insertionAdapterOfClientUserRoom;

  // Same column list and binding as the adapter above, but with INSERT OR REPLACE: a conflicting
  // stored row is deleted and the new one written in its place. Only insertOrUpdate(Collection)
  // uses it.
  private final EntityInsertionAdapter<ClientUserRoom> __insertionAdapterOfClientUserRoom_1;

  // Update adapter that rewrites all twelve columns of the row whose subscriptionID equals the
  // object's own subscriptionID. OR IGNORE makes a constraint violation skip that row without an
  // error.
  private final EntityDeletionOrUpdateAdapter<ClientUserRoom> __updateAdapterOfClientUserRoom;

  // Each shared statement is taken with acquire, bound, executed and handed back with release, so
  // one compiled statement serves repeated calls. Every call binds its argument again before it
  // executes.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByAgentID;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBySubscriptionID;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllBySupportLine;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // The counter is changed inside SQL, so no Java read of the current value is needed and no
  // second write can interleave between a read and a write.
  private final SharedSQLiteStatement __preparedStmtOfIncrementUnreadCounter;

  private final SharedSQLiteStatement __preparedStmtOfResetUnreadCounter;

  // Creates every adapter and shared statement once, up front. Their SQL comes from createQuery
  // and is compiled only when a statement is first used, so a typo in a query fails at that first
  // call, not here.
  public ClientUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous subclass supplies only the SQL and the mapping of one object to its
    // placeholders; running the statement and returning IDs stays with EntityInsertionAdapter.
    this.__insertionAdapterOfClientUserRoom = new EntityInsertionAdapter<ClientUserRoom>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder positions. bind below must fill index 1 with
        // subscriptionID through index 12 with lastActiveTime, so adding or reordering a column
        // means changing both in step, and the same in the other two adapters.
        return "INSERT OR IGNORE INTO `client_users` (`subscriptionID`,`supportLineID`,`agentID`,`purchaseDate`,`expirationDate`,`shadowing`,`thirdPartyClients`,`treatmentID`,`treatmentInitialized`,`appointedID`,`unreadCounter`,`lastActiveTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClientUserRoom value) {
        // A nullable text property is written as SQL NULL when it is null, because Android's
        // bindString rejects a null value with an exception.
        if (value.getSubscriptionID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSubscriptionID());
        }
        // supportLineID and agentID are read as fields directly, while every other column goes
        // through a getter; the readers below mirror this with direct field assignment.
        if (value.supportLineID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.supportLineID);
        }
        if (value.agentID == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.agentID);
        }
        if (value.getPurchaseDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPurchaseDate());
        }
        if (value.getExpirationDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getExpirationDate());
        }
        final int _tmp;
        // Booleans become integers: true binds 1 and false binds 0. The readers turn any non-zero
        // value back into true, and getAllFavorites matches on shadowing = 1, which is exactly
        // what true is stored as.
        _tmp = value.getShadowing() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getThirdPartyClients() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        if (value.getTreatmentID() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTreatmentID());
        }
        if (value.getTreatmentInitialized() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTreatmentInitialized());
        }
        if (value.getAppointedID() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAppointedID());
        }
        // unreadCounter comes from an int getter and is bound with no null check, so this column
        // never receives NULL from this adapter.
        stmt.bindLong(11, value.getUnreadCounter());
        if (value.getLastActiveTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLastActiveTime());
        }
      }
    };
    // Binding here must stay identical to the OR IGNORE adapter above, since both statements name
    // the same twelve columns in the same order.
    this.__insertionAdapterOfClientUserRoom_1 = new EntityInsertionAdapter<ClientUserRoom>(__db) {
      @Override
      public String createQuery() {
        // On a conflict REPLACE removes the old row before inserting, so every column of the
        // result comes from the object; nothing from the replaced row is kept.
        return "INSERT OR REPLACE INTO `client_users` (`subscriptionID`,`supportLineID`,`agentID`,`purchaseDate`,`expirationDate`,`shadowing`,`thirdPartyClients`,`treatmentID`,`treatmentInitialized`,`appointedID`,`unreadCounter`,`lastActiveTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClientUserRoom value) {
        if (value.getSubscriptionID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSubscriptionID());
        }
        if (value.supportLineID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.supportLineID);
        }
        if (value.agentID == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.agentID);
        }
        if (value.getPurchaseDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPurchaseDate());
        }
        if (value.getExpirationDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getExpirationDate());
        }
        final int _tmp;
        _tmp = value.getShadowing() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getThirdPartyClients() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        if (value.getTreatmentID() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTreatmentID());
        }
        if (value.getTreatmentInitialized() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTreatmentInitialized());
        }
        if (value.getAppointedID() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAppointedID());
        }
        stmt.bindLong(11, value.getUnreadCounter());
        if (value.getLastActiveTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLastActiveTime());
        }
      }
    };
    // EntityDeletionOrUpdateAdapter runs this statement once per object passed to handle and
    // reports how many rows changed.
    this.__updateAdapterOfClientUserRoom = new EntityDeletionOrUpdateAdapter<ClientUserRoom>(__db) {
      @Override
      public String createQuery() {
        // The WHERE placeholder is the 13th argument. It is filled from the same object's
        // subscriptionID, so an update can change every column except which row it targets: an
        // object whose subscriptionID has no stored row changes nothing.
        return "UPDATE OR IGNORE `client_users` SET `subscriptionID` = ?,`supportLineID` = ?,`agentID` = ?,`purchaseDate` = ?,`expirationDate` = ?,`shadowing` = ?,`thirdPartyClients` = ?,`treatmentID` = ?,`treatmentInitialized` = ?,`appointedID` = ?,`unreadCounter` = ?,`lastActiveTime` = ? WHERE `subscriptionID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClientUserRoom value) {
        if (value.getSubscriptionID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSubscriptionID());
        }
        if (value.supportLineID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.supportLineID);
        }
        if (value.agentID == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.agentID);
        }
        if (value.getPurchaseDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPurchaseDate());
        }
        if (value.getExpirationDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getExpirationDate());
        }
        final int _tmp;
        _tmp = value.getShadowing() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getThirdPartyClients() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        if (value.getTreatmentID() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTreatmentID());
        }
        if (value.getTreatmentInitialized() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTreatmentInitialized());
        }
        if (value.getAppointedID() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAppointedID());
        }
        stmt.bindLong(11, value.getUnreadCounter());
        if (value.getLastActiveTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLastActiveTime());
        }
        // Second binding of subscriptionID, this time for the WHERE clause. A null here matches no
        // row, because `subscriptionID = NULL` is never true in SQL.
        if (value.getSubscriptionID() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSubscriptionID());
        }
      }
    };
    // Removes every row whose agentID equals the bound value, however many there are.
    this.__preparedStmtOfDeleteByAgentID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM client_users WHERE agentID = ?";
        return _query;
      }
    };
    // Removes the rows whose subscriptionID equals the bound value.
    this.__preparedStmtOfDeleteBySubscriptionID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM client_users WHERE subscriptionID = ?";
        return _query;
      }
    };
    // Removes every row belonging to the bound supportLineID.
    this.__preparedStmtOfDeleteAllBySupportLine = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM client_users WHERE supportLineID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause and no placeholder, so this empties the table and deleteAll binds
        // nothing.
        final String _query = "DELETE FROM client_users";
        return _query;
      }
    };
    this.__preparedStmtOfIncrementUnreadCounter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Example: a row whose unreadCounter is 4 becomes 5. A subscriptionID with no stored row
        // changes nothing; this statement never creates a row.
        final String _query = "UPDATE client_users SET unreadCounter = unreadCounter + 1 WHERE subscriptionID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetUnreadCounter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the counter to 0 whatever its previous value was; like the increment, it does
        // nothing when no row matches.
        final String _query = "UPDATE client_users SET unreadCounter = 0 WHERE subscriptionID = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final ClientUserRoom obj) {
    // Room's check throws if this blocking call is made while a suspending transaction is active,
    // instead of letting the two mix.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row ID, or -1 when OR IGNORE skipped the row because of a conflict, which
      // is how a caller can tell whether anything was written.
      final long _result = __insertionAdapterOfClientUserRoom.insertAndReturnId(obj);
      // Marking success before endTransaction is what commits. If insertAndReturnId throws, this
      // line is skipped and endTransaction in finally rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrUpdate(final Collection<? extends ClientUserRoom> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one ID per element, in the collection's iteration order; an empty collection gives
      // an empty list and writes nothing. All inserts share this one transaction, so a failure on
      // any element rolls back the whole batch.
      final List<Long> _result = __insertionAdapterOfClientUserRoom_1.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ClientUserRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which this void method does not pass on, so a
      // caller cannot learn here whether a row matched or a conflict was ignored.
      __updateAdapterOfClientUserRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final ClientUserRoom obj) {
    // The superclass body runs between begin and end. Room transactions nest on the same thread,
    // so database work that method does through this DAO joins this transaction and commits only
    // if it returns without throwing.
    __db.beginTransaction();
    try {
      super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void rewriteAll(final Collection<ClientUserRoom> list) {
    __db.beginTransaction();
    try {
      // Same wrapping as insertOrUpdate(ClientUserRoom): if the superclass method throws partway,
      // every write it made within this transaction is rolled back and the table is left as before
      // the call.
      super.rewriteAll(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByAgentID(final String agentID) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction opens and released only after
    // endTransaction in finally, so it goes back for reuse even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByAgentID.acquire();
    int _argIndex = 1;
    // A null agentID binds NULL, and `agentID = NULL` matches nothing, so deleteByAgentID(null)
    // deletes no rows, not even rows whose agentID is null.
    if (agentID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, agentID);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, which is dropped; deleting an
      // agentID with no rows finishes quietly.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByAgentID.release(_stmt);
    }
  }

  @Override
  public void deleteBySubscriptionID(final String subscriptionID) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySubscriptionID.acquire();
    int _argIndex = 1;
    // As with agentID, a null subscriptionID binds NULL and therefore deletes nothing.
    if (subscriptionID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, subscriptionID);
    }
    __db.beginTransaction();
    try {
      // The delete runs in its own transaction, so it commits together with whatever outer
      // transaction is already open on this thread.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBySubscriptionID.release(_stmt);
    }
  }

  @Override
  public void deleteAllBySupportLine(final String supportLineID) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllBySupportLine.acquire();
    int _argIndex = 1;
    // A null supportLineID matches no row, so nothing is removed for it.
    if (supportLineID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, supportLineID);
    }
    __db.beginTransaction();
    try {
      // Every row on the line is removed in one statement, so either all of them go or, on an
      // exception, none do.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllBySupportLine.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // No argument is bound; the acquired statement is executed as it is.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Clears the table in one statement; on an empty table it does nothing and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void incrementUnreadCounter(final String subscriptionID) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementUnreadCounter.acquire();
    int _argIndex = 1;
    // A null subscriptionID matches no row, so the increment then changes nothing.
    if (subscriptionID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, subscriptionID);
    }
    __db.beginTransaction();
    try {
      // The increment runs in the database, so two calls for the same row add 2 even when they are
      // made back to back.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfIncrementUnreadCounter.release(_stmt);
    }
  }

  @Override
  public void resetUnreadCounter(final String subscriptionID) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetUnreadCounter.acquire();
    int _argIndex = 1;
    // As with the increment, a null subscriptionID resets nothing.
    if (subscriptionID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, subscriptionID);
    }
    __db.beginTransaction();
    try {
      // Affects only the matching row; other rows keep their counters, which the COUNT queries
      // below rely on when they test unreadCounter > 0.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetUnreadCounter.release(_stmt);
    }
  }

  @Override
  public List<ClientUserRoom> getAllBySupportLine(final String supportLineID) {
    // The SQL text is a fixed string, and the supportLineID value is supplied only through the
    // bound placeholder.
    final String _sql = "SELECT * FROM client_users WHERE supportLineID = ?";
    // RoomSQLiteQuery.acquire takes a pooled query object sized for one argument; the release in
    // finally returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (supportLineID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, supportLineID);
    }
    __db.assertNotSuspendingTransaction();
    // The false argument keeps the cursor as it is instead of copying it into memory, and null
    // means the query takes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if the table lacks a column, which shows a schema mismatch at the first read instead of
      // filling objects with wrong data.
      final int _cursorIndexOfSubscriptionID = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionID");
      final int _cursorIndexOfSupportLineID = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLineID");
      final int _cursorIndexOfAgentID = CursorUtil.getColumnIndexOrThrow(_cursor, "agentID");
      final int _cursorIndexOfPurchaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseDate");
      final int _cursorIndexOfExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationDate");
      final int _cursorIndexOfShadowing = CursorUtil.getColumnIndexOrThrow(_cursor, "shadowing");
      final int _cursorIndexOfThirdPartyClients = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdPartyClients");
      final int _cursorIndexOfTreatmentID = CursorUtil.getColumnIndexOrThrow(_cursor, "treatmentID");
      final int _cursorIndexOfTreatmentInitialized = CursorUtil.getColumnIndexOrThrow(_cursor, "treatmentInitialized");
      final int _cursorIndexOfAppointedID = CursorUtil.getColumnIndexOrThrow(_cursor, "appointedID");
      final int _cursorIndexOfUnreadCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCounter");
      final int _cursorIndexOfLastActiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastActiveTime");
      // getCount pre-sizes the list. No matching row returns an empty list, never null, and a null
      // supportLineID always gives an empty list.
      final List<ClientUserRoom> _result = new ArrayList<ClientUserRoom>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ClientUserRoom _item = new ClientUserRoom();
        final String _tmpSubscriptionID;
        // Each text column is tested with isNull first, so SQL NULL becomes Java null without
        // depending on what getString would return for it.
        if (_cursor.isNull(_cursorIndexOfSubscriptionID)) {
          _tmpSubscriptionID = null;
        } else {
          _tmpSubscriptionID = _cursor.getString(_cursorIndexOfSubscriptionID);
        }
        _item.setSubscriptionID(_tmpSubscriptionID);
        // supportLineID and agentID are assigned as fields directly, matching how the adapters
        // read them.
        if (_cursor.isNull(_cursorIndexOfSupportLineID)) {
          _item.supportLineID = null;
        } else {
          _item.supportLineID = _cursor.getString(_cursorIndexOfSupportLineID);
        }
        if (_cursor.isNull(_cursorIndexOfAgentID)) {
          _item.agentID = null;
        } else {
          _item.agentID = _cursor.getString(_cursorIndexOfAgentID);
        }
        final String _tmpPurchaseDate;
        if (_cursor.isNull(_cursorIndexOfPurchaseDate)) {
          _tmpPurchaseDate = null;
        } else {
          _tmpPurchaseDate = _cursor.getString(_cursorIndexOfPurchaseDate);
        }
        _item.setPurchaseDate(_tmpPurchaseDate);
        final String _tmpExpirationDate;
        if (_cursor.isNull(_cursorIndexOfExpirationDate)) {
          _tmpExpirationDate = null;
        } else {
          _tmpExpirationDate = _cursor.getString(_cursorIndexOfExpirationDate);
        }
        _item.setExpirationDate(_tmpExpirationDate);
        final boolean _tmpShadowing;
        final int _tmp;
        // Any non-zero stored value reads back as true, so a 1 written by the adapters becomes
        // true and 0 becomes false.
        _tmp = _cursor.getInt(_cursorIndexOfShadowing);
        _tmpShadowing = _tmp != 0;
        _item.setShadowing(_tmpShadowing);
        final boolean _tmpThirdPartyClients;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfThirdPartyClients);
        _tmpThirdPartyClients = _tmp_1 != 0;
        _item.setThirdPartyClients(_tmpThirdPartyClients);
        final String _tmpTreatmentID;
        if (_cursor.isNull(_cursorIndexOfTreatmentID)) {
          _tmpTreatmentID = null;
        } else {
          _tmpTreatmentID = _cursor.getString(_cursorIndexOfTreatmentID);
        }
        _item.setTreatmentID(_tmpTreatmentID);
        final String _tmpTreatmentInitialized;
        if (_cursor.isNull(_cursorIndexOfTreatmentInitialized)) {
          _tmpTreatmentInitialized = null;
        } else {
          _tmpTreatmentInitialized = _cursor.getString(_cursorIndexOfTreatmentInitialized);
        }
        _item.setTreatmentInitialized(_tmpTreatmentInitialized);
        final String _tmpAppointedID;
        if (_cursor.isNull(_cursorIndexOfAppointedID)) {
          _tmpAppointedID = null;
        } else {
          _tmpAppointedID = _cursor.getString(_cursorIndexOfAppointedID);
        }
        _item.setAppointedID(_tmpAppointedID);
        final int _tmpUnreadCounter;
        // The counter is read with getInt with no null check, since the adapters never store NULL
        // in it.
        _tmpUnreadCounter = _cursor.getInt(_cursorIndexOfUnreadCounter);
        _item.setUnreadCounter(_tmpUnreadCounter);
        final String _tmpLastActiveTime;
        if (_cursor.isNull(_cursorIndexOfLastActiveTime)) {
          _tmpLastActiveTime = null;
        } else {
          _tmpLastActiveTime = _cursor.getString(_cursorIndexOfLastActiveTime);
        }
        _item.setLastActiveTime(_tmpLastActiveTime);
        // Each row becomes a new object, so rows in the result never share an instance.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released on every path, including when a column lookup
      // or getter throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ClientUserRoom> getAll() {
    // Reads the whole table. There is no ORDER BY, so the order of the returned list is not
    // guaranteed.
    final String _sql = "SELECT * FROM client_users";
    // Zero arguments, so nothing is bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSubscriptionID = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionID");
      final int _cursorIndexOfSupportLineID = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLineID");
      final int _cursorIndexOfAgentID = CursorUtil.getColumnIndexOrThrow(_cursor, "agentID");
      final int _cursorIndexOfPurchaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseDate");
      final int _cursorIndexOfExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationDate");
      final int _cursorIndexOfShadowing = CursorUtil.getColumnIndexOrThrow(_cursor, "shadowing");
      final int _cursorIndexOfThirdPartyClients = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdPartyClients");
      final int _cursorIndexOfTreatmentID = CursorUtil.getColumnIndexOrThrow(_cursor, "treatmentID");
      final int _cursorIndexOfTreatmentInitialized = CursorUtil.getColumnIndexOrThrow(_cursor, "treatmentInitialized");
      final int _cursorIndexOfAppointedID = CursorUtil.getColumnIndexOrThrow(_cursor, "appointedID");
      final int _cursorIndexOfUnreadCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCounter");
      final int _cursorIndexOfLastActiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastActiveTime");
      // An empty table gives an empty list, not null.
      final List<ClientUserRoom> _result = new ArrayList<ClientUserRoom>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ClientUserRoom _item = new ClientUserRoom();
        final String _tmpSubscriptionID;
        if (_cursor.isNull(_cursorIndexOfSubscriptionID)) {
          _tmpSubscriptionID = null;
        } else {
          _tmpSubscriptionID = _cursor.getString(_cursorIndexOfSubscriptionID);
        }
        _item.setSubscriptionID(_tmpSubscriptionID);
        if (_cursor.isNull(_cursorIndexOfSupportLineID)) {
          _item.supportLineID = null;
        } else {
          _item.supportLineID = _cursor.getString(_cursorIndexOfSupportLineID);
        }
        if (_cursor.isNull(_cursorIndexOfAgentID)) {
          _item.agentID = null;
        } else {
          _item.agentID = _cursor.getString(_cursorIndexOfAgentID);
        }
        final String _tmpPurchaseDate;
        if (_cursor.isNull(_cursorIndexOfPurchaseDate)) {
          _tmpPurchaseDate = null;
        } else {
          _tmpPurchaseDate = _cursor.getString(_cursorIndexOfPurchaseDate);
        }
        _item.setPurchaseDate(_tmpPurchaseDate);
        final String _tmpExpirationDate;
        if (_cursor.isNull(_cursorIndexOfExpirationDate)) {
          _tmpExpirationDate = null;
        } else {
          _tmpExpirationDate = _cursor.getString(_cursorIndexOfExpirationDate);
        }
        _item.setExpirationDate(_tmpExpirationDate);
        final boolean _tmpShadowing;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfShadowing);
        _tmpShadowing = _tmp != 0;
        _item.setShadowing(_tmpShadowing);
        final boolean _tmpThirdPartyClients;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfThirdPartyClients);
        _tmpThirdPartyClients = _tmp_1 != 0;
        _item.setThirdPartyClients(_tmpThirdPartyClients);
        final String _tmpTreatmentID;
        if (_cursor.isNull(_cursorIndexOfTreatmentID)) {
          _tmpTreatmentID = null;
        } else {
          _tmpTreatmentID = _cursor.getString(_cursorIndexOfTreatmentID);
        }
        _item.setTreatmentID(_tmpTreatmentID);
        final String _tmpTreatmentInitialized;
        if (_cursor.isNull(_cursorIndexOfTreatmentInitialized)) {
          _tmpTreatmentInitialized = null;
        } else {
          _tmpTreatmentInitialized = _cursor.getString(_cursorIndexOfTreatmentInitialized);
        }
        _item.setTreatmentInitialized(_tmpTreatmentInitialized);
        final String _tmpAppointedID;
        if (_cursor.isNull(_cursorIndexOfAppointedID)) {
          _tmpAppointedID = null;
        } else {
          _tmpAppointedID = _cursor.getString(_cursorIndexOfAppointedID);
        }
        _item.setAppointedID(_tmpAppointedID);
        final int _tmpUnreadCounter;
        _tmpUnreadCounter = _cursor.getInt(_cursorIndexOfUnreadCounter);
        _item.setUnreadCounter(_tmpUnreadCounter);
        final String _tmpLastActiveTime;
        if (_cursor.isNull(_cursorIndexOfLastActiveTime)) {
          _tmpLastActiveTime = null;
        } else {
          _tmpLastActiveTime = _cursor.getString(_cursorIndexOfLastActiveTime);
        }
        _item.setLastActiveTime(_tmpLastActiveTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ClientUserRoom getBySubscriptionID(final String subscriptionID) {
    // Maps at most one row: the method reads only the first row of the cursor.
    final String _sql = "SELECT * FROM client_users WHERE subscriptionID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (subscriptionID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subscriptionID);
    }
    __db.assertNotSuspendingTransaction();
    // Unlike the list readers, this one returns a single object or null.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSubscriptionID = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionID");
      final int _cursorIndexOfSupportLineID = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLineID");
      final int _cursorIndexOfAgentID = CursorUtil.getColumnIndexOrThrow(_cursor, "agentID");
      final int _cursorIndexOfPurchaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseDate");
      final int _cursorIndexOfExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationDate");
      final int _cursorIndexOfShadowing = CursorUtil.getColumnIndexOrThrow(_cursor, "shadowing");
      final int _cursorIndexOfThirdPartyClients = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdPartyClients");
      final int _cursorIndexOfTreatmentID = CursorUtil.getColumnIndexOrThrow(_cursor, "treatmentID");
      final int _cursorIndexOfTreatmentInitialized = CursorUtil.getColumnIndexOrThrow(_cursor, "treatmentInitialized");
      final int _cursorIndexOfAppointedID = CursorUtil.getColumnIndexOrThrow(_cursor, "appointedID");
      final int _cursorIndexOfUnreadCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCounter");
      final int _cursorIndexOfLastActiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastActiveTime");
      final ClientUserRoom _result;
      // moveToFirst is false when no row matched, which sends control to the null branch. A null
      // subscriptionID always ends there, because `= NULL` matches nothing.
      if (_cursor.moveToFirst()) {
        _result = new ClientUserRoom();
        final String _tmpSubscriptionID;
        if (_cursor.isNull(_cursorIndexOfSubscriptionID)) {
          _tmpSubscriptionID = null;
        } else {
          _tmpSubscriptionID = _cursor.getString(_cursorIndexOfSubscriptionID);
        }
        _result.setSubscriptionID(_tmpSubscriptionID);
        if (_cursor.isNull(_cursorIndexOfSupportLineID)) {
          _result.supportLineID = null;
        } else {
          _result.supportLineID = _cursor.getString(_cursorIndexOfSupportLineID);
        }
        if (_cursor.isNull(_cursorIndexOfAgentID)) {
          _result.agentID = null;
        } else {
          _result.agentID = _cursor.getString(_cursorIndexOfAgentID);
        }
        final String _tmpPurchaseDate;
        if (_cursor.isNull(_cursorIndexOfPurchaseDate)) {
          _tmpPurchaseDate = null;
        } else {
          _tmpPurchaseDate = _cursor.getString(_cursorIndexOfPurchaseDate);
        }
        _result.setPurchaseDate(_tmpPurchaseDate);
        final String _tmpExpirationDate;
        if (_cursor.isNull(_cursorIndexOfExpirationDate)) {
          _tmpExpirationDate = null;
        } else {
          _tmpExpirationDate = _cursor.getString(_cursorIndexOfExpirationDate);
        }
        _result.setExpirationDate(_tmpExpirationDate);
        final boolean _tmpShadowing;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfShadowing);
        _tmpShadowing = _tmp != 0;
        _result.setShadowing(_tmpShadowing);
        final boolean _tmpThirdPartyClients;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfThirdPartyClients);
        _tmpThirdPartyClients = _tmp_1 != 0;
        _result.setThirdPartyClients(_tmpThirdPartyClients);
        final String _tmpTreatmentID;
        if (_cursor.isNull(_cursorIndexOfTreatmentID)) {
          _tmpTreatmentID = null;
        } else {
          _tmpTreatmentID = _cursor.getString(_cursorIndexOfTreatmentID);
        }
        _result.setTreatmentID(_tmpTreatmentID);
        final String _tmpTreatmentInitialized;
        if (_cursor.isNull(_cursorIndexOfTreatmentInitialized)) {
          _tmpTreatmentInitialized = null;
        } else {
          _tmpTreatmentInitialized = _cursor.getString(_cursorIndexOfTreatmentInitialized);
        }
        _result.setTreatmentInitialized(_tmpTreatmentInitialized);
        final String _tmpAppointedID;
        if (_cursor.isNull(_cursorIndexOfAppointedID)) {
          _tmpAppointedID = null;
        } else {
          _tmpAppointedID = _cursor.getString(_cursorIndexOfAppointedID);
        }
        _result.setAppointedID(_tmpAppointedID);
        final int _tmpUnreadCounter;
        _tmpUnreadCounter = _cursor.getInt(_cursorIndexOfUnreadCounter);
        _result.setUnreadCounter(_tmpUnreadCounter);
        final String _tmpLastActiveTime;
        if (_cursor.isNull(_cursorIndexOfLastActiveTime)) {
          _tmpLastActiveTime = null;
        } else {
          _tmpLastActiveTime = _cursor.getString(_cursorIndexOfLastActiveTime);
        }
        _result.setLastActiveTime(_tmpLastActiveTime);
      } else {
        // No matching row gives null, so callers must check the result before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ClientUserRoom> getAllFavorites() {
    // Matches rows whose shadowing flag was stored as exactly 1, which the insert and update
    // adapters write for true.
    final String _sql = "SELECT * FROM client_users WHERE shadowing = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSubscriptionID = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionID");
      final int _cursorIndexOfSupportLineID = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLineID");
      final int _cursorIndexOfAgentID = CursorUtil.getColumnIndexOrThrow(_cursor, "agentID");
      final int _cursorIndexOfPurchaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseDate");
      final int _cursorIndexOfExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationDate");
      final int _cursorIndexOfShadowing = CursorUtil.getColumnIndexOrThrow(_cursor, "shadowing");
      final int _cursorIndexOfThirdPartyClients = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdPartyClients");
      final int _cursorIndexOfTreatmentID = CursorUtil.getColumnIndexOrThrow(_cursor, "treatmentID");
      final int _cursorIndexOfTreatmentInitialized = CursorUtil.getColumnIndexOrThrow(_cursor, "treatmentInitialized");
      final int _cursorIndexOfAppointedID = CursorUtil.getColumnIndexOrThrow(_cursor, "appointedID");
      final int _cursorIndexOfUnreadCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCounter");
      final int _cursorIndexOfLastActiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastActiveTime");
      // No row with the flag set gives an empty list.
      final List<ClientUserRoom> _result = new ArrayList<ClientUserRoom>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ClientUserRoom _item = new ClientUserRoom();
        final String _tmpSubscriptionID;
        if (_cursor.isNull(_cursorIndexOfSubscriptionID)) {
          _tmpSubscriptionID = null;
        } else {
          _tmpSubscriptionID = _cursor.getString(_cursorIndexOfSubscriptionID);
        }
        _item.setSubscriptionID(_tmpSubscriptionID);
        if (_cursor.isNull(_cursorIndexOfSupportLineID)) {
          _item.supportLineID = null;
        } else {
          _item.supportLineID = _cursor.getString(_cursorIndexOfSupportLineID);
        }
        if (_cursor.isNull(_cursorIndexOfAgentID)) {
          _item.agentID = null;
        } else {
          _item.agentID = _cursor.getString(_cursorIndexOfAgentID);
        }
        final String _tmpPurchaseDate;
        if (_cursor.isNull(_cursorIndexOfPurchaseDate)) {
          _tmpPurchaseDate = null;
        } else {
          _tmpPurchaseDate = _cursor.getString(_cursorIndexOfPurchaseDate);
        }
        _item.setPurchaseDate(_tmpPurchaseDate);
        final String _tmpExpirationDate;
        if (_cursor.isNull(_cursorIndexOfExpirationDate)) {
          _tmpExpirationDate = null;
        } else {
          _tmpExpirationDate = _cursor.getString(_cursorIndexOfExpirationDate);
        }
        _item.setExpirationDate(_tmpExpirationDate);
        final boolean _tmpShadowing;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfShadowing);
        _tmpShadowing = _tmp != 0;
        _item.setShadowing(_tmpShadowing);
        final boolean _tmpThirdPartyClients;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfThirdPartyClients);
        _tmpThirdPartyClients = _tmp_1 != 0;
        _item.setThirdPartyClients(_tmpThirdPartyClients);
        final String _tmpTreatmentID;
        if (_cursor.isNull(_cursorIndexOfTreatmentID)) {
          _tmpTreatmentID = null;
        } else {
          _tmpTreatmentID = _cursor.getString(_cursorIndexOfTreatmentID);
        }
        _item.setTreatmentID(_tmpTreatmentID);
        final String _tmpTreatmentInitialized;
        if (_cursor.isNull(_cursorIndexOfTreatmentInitialized)) {
          _tmpTreatmentInitialized = null;
        } else {
          _tmpTreatmentInitialized = _cursor.getString(_cursorIndexOfTreatmentInitialized);
        }
        _item.setTreatmentInitialized(_tmpTreatmentInitialized);
        final String _tmpAppointedID;
        if (_cursor.isNull(_cursorIndexOfAppointedID)) {
          _tmpAppointedID = null;
        } else {
          _tmpAppointedID = _cursor.getString(_cursorIndexOfAppointedID);
        }
        _item.setAppointedID(_tmpAppointedID);
        final int _tmpUnreadCounter;
        _tmpUnreadCounter = _cursor.getInt(_cursorIndexOfUnreadCounter);
        _item.setUnreadCounter(_tmpUnreadCounter);
        final String _tmpLastActiveTime;
        if (_cursor.isNull(_cursorIndexOfLastActiveTime)) {
          _tmpLastActiveTime = null;
        } else {
          _tmpLastActiveTime = _cursor.getString(_cursorIndexOfLastActiveTime);
        }
        _item.setLastActiveTime(_tmpLastActiveTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getAllUniqueClientsIDs() {
    // GROUP BY returns one row per distinct agentID, and rows with a null agentID group together
    // into one entry. Example: agentIDs a, a, b and null give three entries a, b and null. There
    // is no ORDER BY, so their order is not guaranteed.
    final String _sql = "SELECT agentID FROM client_users GROUP BY agentID";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Only one column is selected, so index 0 is read directly instead of being looked up by
        // name; the null check lets the null group come back as Java null.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ClientUserRoom> getAllWithAppointments(final String currentUserID) {
    // treatmentID must be both non-null and non-empty, and appointedID must equal the argument. A
    // null currentUserID matches nothing and gives an empty list.
    final String _sql = "SELECT * FROM client_users WHERE treatmentID IS NOT NULL AND treatmentID !='' AND appointedID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (currentUserID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, currentUserID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSubscriptionID = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionID");
      final int _cursorIndexOfSupportLineID = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLineID");
      final int _cursorIndexOfAgentID = CursorUtil.getColumnIndexOrThrow(_cursor, "agentID");
      final int _cursorIndexOfPurchaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseDate");
      final int _cursorIndexOfExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationDate");
      final int _cursorIndexOfShadowing = CursorUtil.getColumnIndexOrThrow(_cursor, "shadowing");
      final int _cursorIndexOfThirdPartyClients = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdPartyClients");
      final int _cursorIndexOfTreatmentID = CursorUtil.getColumnIndexOrThrow(_cursor, "treatmentID");
      final int _cursorIndexOfTreatmentInitialized = CursorUtil.getColumnIndexOrThrow(_cursor, "treatmentInitialized");
      final int _cursorIndexOfAppointedID = CursorUtil.getColumnIndexOrThrow(_cursor, "appointedID");
      final int _cursorIndexOfUnreadCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCounter");
      final int _cursorIndexOfLastActiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastActiveTime");
      final List<ClientUserRoom> _result = new ArrayList<ClientUserRoom>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ClientUserRoom _item = new ClientUserRoom();
        final String _tmpSubscriptionID;
        if (_cursor.isNull(_cursorIndexOfSubscriptionID)) {
          _tmpSubscriptionID = null;
        } else {
          _tmpSubscriptionID = _cursor.getString(_cursorIndexOfSubscriptionID);
        }
        _item.setSubscriptionID(_tmpSubscriptionID);
        if (_cursor.isNull(_cursorIndexOfSupportLineID)) {
          _item.supportLineID = null;
        } else {
          _item.supportLineID = _cursor.getString(_cursorIndexOfSupportLineID);
        }
        if (_cursor.isNull(_cursorIndexOfAgentID)) {
          _item.agentID = null;
        } else {
          _item.agentID = _cursor.getString(_cursorIndexOfAgentID);
        }
        final String _tmpPurchaseDate;
        if (_cursor.isNull(_cursorIndexOfPurchaseDate)) {
          _tmpPurchaseDate = null;
        } else {
          _tmpPurchaseDate = _cursor.getString(_cursorIndexOfPurchaseDate);
        }
        _item.setPurchaseDate(_tmpPurchaseDate);
        final String _tmpExpirationDate;
        if (_cursor.isNull(_cursorIndexOfExpirationDate)) {
          _tmpExpirationDate = null;
        } else {
          _tmpExpirationDate = _cursor.getString(_cursorIndexOfExpirationDate);
        }
        _item.setExpirationDate(_tmpExpirationDate);
        final boolean _tmpShadowing;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfShadowing);
        _tmpShadowing = _tmp != 0;
        _item.setShadowing(_tmpShadowing);
        final boolean _tmpThirdPartyClients;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfThirdPartyClients);
        _tmpThirdPartyClients = _tmp_1 != 0;
        _item.setThirdPartyClients(_tmpThirdPartyClients);
        final String _tmpTreatmentID;
        if (_cursor.isNull(_cursorIndexOfTreatmentID)) {
          _tmpTreatmentID = null;
        } else {
          _tmpTreatmentID = _cursor.getString(_cursorIndexOfTreatmentID);
        }
        _item.setTreatmentID(_tmpTreatmentID);
        final String _tmpTreatmentInitialized;
        if (_cursor.isNull(_cursorIndexOfTreatmentInitialized)) {
          _tmpTreatmentInitialized = null;
        } else {
          _tmpTreatmentInitialized = _cursor.getString(_cursorIndexOfTreatmentInitialized);
        }
        _item.setTreatmentInitialized(_tmpTreatmentInitialized);
        final String _tmpAppointedID;
        if (_cursor.isNull(_cursorIndexOfAppointedID)) {
          _tmpAppointedID = null;
        } else {
          _tmpAppointedID = _cursor.getString(_cursorIndexOfAppointedID);
        }
        _item.setAppointedID(_tmpAppointedID);
        final int _tmpUnreadCounter;
        _tmpUnreadCounter = _cursor.getInt(_cursorIndexOfUnreadCounter);
        _item.setUnreadCounter(_tmpUnreadCounter);
        final String _tmpLastActiveTime;
        if (_cursor.isNull(_cursorIndexOfLastActiveTime)) {
          _tmpLastActiveTime = null;
        } else {
          _tmpLastActiveTime = _cursor.getString(_cursorIndexOfLastActiveTime);
        }
        _item.setLastActiveTime(_tmpLastActiveTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getUnreadAppointments(final String appointedID) {
    // Counts rows, not unread messages. Three matching rows with counters 0, 2 and 5 give 2, not
    // 7. Rows with a null or empty treatmentID are never counted.
    final String _sql = "SELECT COUNT(*) FROM client_users WHERE treatmentID IS NOT NULL AND treatmentID !='' AND appointedID = ? AND unreadCounter > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (appointedID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appointedID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) with no GROUP BY always returns exactly one row, so the fallback to 0 covers only
      // a cursor that unexpectedly has none.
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
  public int getUnreadClientsCounter() {
    // Counts rows across the whole table whose counter is above zero. Example: counters 0, 1 and 3
    // give 2.
    final String _sql = "SELECT COUNT(*) FROM client_users WHERE unreadCounter > 0";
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
  public int getUnreadClientsOnLineCounter(final String supportLineID) {
    // Same count limited to one support line; a null supportLineID matches nothing and gives 0.
    final String _sql = "SELECT COUNT(*) FROM client_users WHERE supportLineID = ? AND unreadCounter > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (supportLineID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, supportLineID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // The count comes from the first column of the single result row.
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

  // Returns an empty list because every column maps straight to a String, an int or a boolean, so
  // no type converter class is needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
