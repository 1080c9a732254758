/*
 * Stores and reads support line records in the SQLite table support_lines through Room, mapping
 * each SupportLineRoom to 30 columns and back. Writes go through three statement adapters and four
 * reusable SQL statements, all built once in the constructor. Each write runs in its own
 * transaction that commits only when setTransactionSuccessful is reached before endTransaction.
 * Reads take a pooled query, resolve every column index by name, then copy values row by row.
 * Flags are stored as 1/0, and the bot menu and users columns pass through two converter fields.
 * Methods for received lines filter on supportLineType 1, those for provided lines on 2, and the
 * single-record lookups return null when nothing matches.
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

import com.fenteno.web.data.database.converters.BotMenuDataConverter;
import com.fenteno.web.data.database.converters.HashSetToStringConverter;
import com.fenteno.web.data.database.models.SupportLineRoom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Concrete SupportLineDao bound to one RoomDatabase. Every adapter, shared statement and query
 * below works against that database for the lifetime of the object, so one instance should be used
 * per database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SupportLineDao_Impl extends SupportLineDao {
  // Database that owns all transactions and queries here. Each write pairs beginTransaction with
  // endTransaction in a finally block. If the work throws, setTransactionSuccessful is skipped and
  // the write is rolled back instead of half-applied.
  private final RoomDatabase __db;

  // Adapter used by the single-object insert. Its SQL is INSERT OR IGNORE, so an object that would
  // break a uniqueness constraint of support_lines is dropped without an exception, and the row
  // already stored stays exactly as it was.
  private final EntityInsertionAdapter<SupportLineRoom> __insertionAdapterOfSupportLineRoom;

  // Second insert adapter, used by the collection form of insertOrUpdate. Its SQL is INSERT OR
  // REPLACE, so a conflicting stored row is removed and the new object is written in its place,
  // including the object's unreadCounter, rather than being skipped.
  private final EntityInsertionAdapter<SupportLineRoom> __insertionAdapterOfSupportLineRoom_1;

  // Update adapter that rewrites all 30 columns of the row whose supportLineID equals the object's
  // id. With UPDATE OR IGNORE, a change that would break a constraint leaves that row untouched
  // instead of raising an error.
  private final EntityDeletionOrUpdateAdapter<SupportLineRoom> __updateAdapterOfSupportLineRoom;

  // Reusable DELETE keyed by supportLineID. deleteByID acquires it, binds the id, runs it and
  // hands it back in a finally block, so the compiled statement is shared across calls.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByID;

  // Reusable DELETE with no WHERE clause and no parameters; deleteAll runs it to empty the whole
  // table in one statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Reusable statement that adds one to unreadCounter inside SQL. The new value comes from what is
  // stored when the statement runs, not from any object held in memory, so two calls in a row add
  // two.
  private final SharedSQLiteStatement __preparedStmtOfIncrementUnreadCounter;

  // Reusable statement that sets unreadCounter to 0 for a single supportLineID, whatever the count
  // was before.
  private final SharedSQLiteStatement __preparedStmtOfResetUnreadCounter;

  // Converts the bot menu value to text with from when binding and back with to when reading. The
  // same instance serves all three write adapters and every read method.
  private final BotMenuDataConverter __botMenuDataConverter = new BotMenuDataConverter();

  // Converts the users set to the text column users with from and rebuilds it with to. Because it
  // is created here rather than supplied from outside, getRequiredConverters can return an empty
  // list.
  private final HashSetToStringConverter __hashSetToStringConverter = new HashSetToStringConverter();

  // Builds every adapter and shared statement up front from the given database. Their SQL is
  // compiled only when a statement is first acquired, so the constructor itself runs no query
  // against the database.
  public SupportLineDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Adapter for INSERT OR IGNORE. Parameter positions 1 to 30 follow the column list in
    // createQuery, so adding, removing or reordering a column means changing the SQL and every
    // bind index below together.
    this.__insertionAdapterOfSupportLineRoom = new EntityInsertionAdapter<SupportLineRoom>(__db) {
      @Override
      public String createQuery() {
        // The column order fixes what each ? means: supportLineID is 1, supportLineType 4,
        // subscriptionState 19, publicID 20, unreadCounter 22, botMenuData 29 and users 30.
        return "INSERT OR IGNORE INTO `support_lines` (`supportLineID`,`avatarOriginal`,`avatarSmall`,`supportLineType`,`name`,`voiceAvailable`,`chatAvailable`,`remoteAccessAvailable`,`notifyExpireBeforeDays`,`description`,`webLink`,`vendorID`,`potentialUsers`,`treatmentID`,`treatmentInitialized`,`appointedID`,`expirationDate`,`canFirstLine`,`subscriptionState`,`publicID`,`botAvailable`,`unreadCounter`,`isAdvertising`,`partnerID`,`counterpartID`,`isAllowAiHelpForUser`,`isAllowSpecAddDraft`,`isAllowAiHelpForSpec`,`botMenuData`,`users`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one object into the compiled statement. Nullable text fields are tested and bound
      // as NULL when missing, while primitive ints and flags are bound directly because they
      // cannot be null.
      @Override
      public void bind(SupportSQLiteStatement stmt, SupportLineRoom value) {
        // The null test comes first because bindString does not accept null; a missing id is
        // therefore stored as SQL NULL instead of failing the bind.
        if (value.getSupportLineID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSupportLineID());
        }
        if (value.getAvatarOriginal() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAvatarOriginal());
        }
        if (value.getAvatarSmall() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAvatarSmall());
        }
        // supportLineType is a primitive int bound unchanged. The read methods filter on it, with
        // 1 used for received lines and 2 for provided lines.
        stmt.bindLong(4, value.getSupportLineType());
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false. The
        // readers turn any non-zero value back into true.
        final int _tmp = value.getVoiceAvailable() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1 = value.getChatAvailable() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        final int _tmp_2 = value.getRemoteAccessAvailable() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        // notifyExpireBeforeDays here and potentialUsers at position 13 are plain ints bound
        // without conversion or range checks.
        stmt.bindLong(9, value.getNotifyExpireBeforeDays());
        if (value.getDescription() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDescription());
        }
        if (value.getWebLink() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getWebLink());
        }
        if (value.getVendorID() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getVendorID());
        }
        stmt.bindLong(13, value.getPotentialUsers());
        if (value.getTreatmentID() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTreatmentID());
        }
        // treatmentInitialized and expirationDate at 17 are stored as the text the object holds;
        // nothing in this class parses them as dates or other values.
        if (value.getTreatmentInitialized() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getTreatmentInitialized());
        }
        if (value.getAppointedID() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAppointedID());
        }
        if (value.getExpirationDate() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getExpirationDate());
        }
        // canFirstLine at 18 and botAvailable at 21 use the same 1/0 encoding as the availability
        // flags above.
        final int _tmp_3 = value.getCanFirstLine() ? 1 : 0;
        stmt.bindLong(18, _tmp_3);
        // subscriptionState is bound as an int; getActiveSupportLinesExistAnyKinds later compares
        // it with a value passed in by the caller.
        stmt.bindLong(19, value.getSubscriptionState());
        if (value.getPublicID() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getPublicID());
        }
        final int _tmp_4 = value.getBotAvailable() ? 1 : 0;
        stmt.bindLong(21, _tmp_4);
        // The object's unreadCounter is written as-is. With OR IGNORE an existing row keeps its
        // stored count, because the whole insert is skipped when it conflicts.
        stmt.bindLong(22, value.getUnreadCounter());
        final int _tmp_5 = value.isAdvertising() ? 1 : 0;
        stmt.bindLong(23, _tmp_5);
        if (value.getPartnerID() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getPartnerID());
        }
        if (value.getCounterpartID() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getCounterpartID());
        }
        // The three permission flags at positions 26 to 28 follow the same 1/0 encoding; the
        // getters start with is and the matching setters used by readers start with set.
        final int _tmp_6 = value.isAllowAiHelpForUser() ? 1 : 0;
        stmt.bindLong(26, _tmp_6);
        final int _tmp_7 = value.isAllowSpecAddDraft() ? 1 : 0;
        stmt.bindLong(27, _tmp_7);
        final int _tmp_8 = value.isAllowAiHelpForSpec() ? 1 : 0;
        stmt.bindLong(28, _tmp_8);
        // The bot menu value is turned into text by the converter. If the converter returns null,
        // the column is stored as NULL rather than as text.
        final String _tmp_9 = __botMenuDataConverter.from(value.getBotMenuData());
        if (_tmp_9 == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, _tmp_9);
        }
        // The users set is flattened to text by the converter, with a null result stored as NULL.
        // Readers rebuild it with the converter's to method.
        final String _tmp_10 = __hashSetToStringConverter.from(value.getUsers());
        if (_tmp_10 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, _tmp_10);
        }
      }
    };
    // Same 30 bindings as the ignoring adapter, but the SQL is INSERT OR REPLACE. Keep the two
    // bind methods in step, or the two insert paths would write different values to the same
    // columns.
    this.__insertionAdapterOfSupportLineRoom_1 = new EntityInsertionAdapter<SupportLineRoom>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE removes any row that conflicts on a unique column before inserting, so values
        // held only in the stored row, such as a count raised by incrementUnreadCounter, are
        // replaced by what the new object carries.
        return "INSERT OR REPLACE INTO `support_lines` (`supportLineID`,`avatarOriginal`,`avatarSmall`,`supportLineType`,`name`,`voiceAvailable`,`chatAvailable`,`remoteAccessAvailable`,`notifyExpireBeforeDays`,`description`,`webLink`,`vendorID`,`potentialUsers`,`treatmentID`,`treatmentInitialized`,`appointedID`,`expirationDate`,`canFirstLine`,`subscriptionState`,`publicID`,`botAvailable`,`unreadCounter`,`isAdvertising`,`partnerID`,`counterpartID`,`isAllowAiHelpForUser`,`isAllowSpecAddDraft`,`isAllowAiHelpForSpec`,`botMenuData`,`users`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Identical to the bind of the first adapter: position i always maps to the i-th column of
      // the INSERT list, with the same null handling and 1/0 flags.
      @Override
      public void bind(SupportSQLiteStatement stmt, SupportLineRoom value) {
        if (value.getSupportLineID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSupportLineID());
        }
        if (value.getAvatarOriginal() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAvatarOriginal());
        }
        if (value.getAvatarSmall() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAvatarSmall());
        }
        // Primitive ints and flags are bound unconditionally here, exactly as in the ignoring
        // adapter.
        stmt.bindLong(4, value.getSupportLineType());
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        final int _tmp = value.getVoiceAvailable() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1 = value.getChatAvailable() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        final int _tmp_2 = value.getRemoteAccessAvailable() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        stmt.bindLong(9, value.getNotifyExpireBeforeDays());
        if (value.getDescription() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDescription());
        }
        if (value.getWebLink() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getWebLink());
        }
        if (value.getVendorID() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getVendorID());
        }
        stmt.bindLong(13, value.getPotentialUsers());
        if (value.getTreatmentID() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTreatmentID());
        }
        if (value.getTreatmentInitialized() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getTreatmentInitialized());
        }
        if (value.getAppointedID() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAppointedID());
        }
        if (value.getExpirationDate() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getExpirationDate());
        }
        final int _tmp_3 = value.getCanFirstLine() ? 1 : 0;
        stmt.bindLong(18, _tmp_3);
        stmt.bindLong(19, value.getSubscriptionState());
        if (value.getPublicID() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getPublicID());
        }
        final int _tmp_4 = value.getBotAvailable() ? 1 : 0;
        stmt.bindLong(21, _tmp_4);
        // Here the object's unreadCounter overwrites the old row's count. For example, a stored 4
        // replaced by an object holding 0 leaves 0 in the table.
        stmt.bindLong(22, value.getUnreadCounter());
        final int _tmp_5 = value.isAdvertising() ? 1 : 0;
        stmt.bindLong(23, _tmp_5);
        if (value.getPartnerID() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getPartnerID());
        }
        if (value.getCounterpartID() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getCounterpartID());
        }
        final int _tmp_6 = value.isAllowAiHelpForUser() ? 1 : 0;
        stmt.bindLong(26, _tmp_6);
        final int _tmp_7 = value.isAllowSpecAddDraft() ? 1 : 0;
        stmt.bindLong(27, _tmp_7);
        final int _tmp_8 = value.isAllowAiHelpForSpec() ? 1 : 0;
        stmt.bindLong(28, _tmp_8);
        // Both converted columns are bound through the shared converter fields, so the stored text
        // format is the same whichever insert path wrote the row.
        final String _tmp_9 = __botMenuDataConverter.from(value.getBotMenuData());
        if (_tmp_9 == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, _tmp_9);
        }
        final String _tmp_10 = __hashSetToStringConverter.from(value.getUsers());
        if (_tmp_10 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, _tmp_10);
        }
      }
    };
    // Update adapter: positions 1 to 30 are the SET values and position 31 repeats supportLineID
    // for the WHERE clause.
    this.__updateAdapterOfSupportLineRoom = new EntityDeletionOrUpdateAdapter<SupportLineRoom>(
        __db) {
      @Override
      public String createQuery() {
        // Every column, supportLineID included, is rewritten. The row is found by the id bound
        // last, so an object whose id is not stored changes nothing.
        return "UPDATE OR IGNORE `support_lines` SET `supportLineID` = ?,`avatarOriginal` = ?,`avatarSmall` = ?,`supportLineType` = ?,`name` = ?,`voiceAvailable` = ?,`chatAvailable` = ?,`remoteAccessAvailable` = ?,`notifyExpireBeforeDays` = ?,`description` = ?,`webLink` = ?,`vendorID` = ?,`potentialUsers` = ?,`treatmentID` = ?,`treatmentInitialized` = ?,`appointedID` = ?,`expirationDate` = ?,`canFirstLine` = ?,`subscriptionState` = ?,`publicID` = ?,`botAvailable` = ?,`unreadCounter` = ?,`isAdvertising` = ?,`partnerID` = ?,`counterpartID` = ?,`isAllowAiHelpForUser` = ?,`isAllowSpecAddDraft` = ?,`isAllowAiHelpForSpec` = ?,`botMenuData` = ?,`users` = ? WHERE `supportLineID` = ?";
      }

      // Binds the same 30 values in the same order as the insert adapters, then binds the key a
      // second time for the WHERE clause.
      @Override
      public void bind(SupportSQLiteStatement stmt, SupportLineRoom value) {
        if (value.getSupportLineID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSupportLineID());
        }
        if (value.getAvatarOriginal() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAvatarOriginal());
        }
        if (value.getAvatarSmall() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAvatarSmall());
        }
        stmt.bindLong(4, value.getSupportLineType());
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        final int _tmp = value.getVoiceAvailable() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1 = value.getChatAvailable() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        final int _tmp_2 = value.getRemoteAccessAvailable() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        stmt.bindLong(9, value.getNotifyExpireBeforeDays());
        if (value.getDescription() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDescription());
        }
        if (value.getWebLink() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getWebLink());
        }
        if (value.getVendorID() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getVendorID());
        }
        stmt.bindLong(13, value.getPotentialUsers());
        if (value.getTreatmentID() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTreatmentID());
        }
        if (value.getTreatmentInitialized() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getTreatmentInitialized());
        }
        if (value.getAppointedID() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAppointedID());
        }
        if (value.getExpirationDate() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getExpirationDate());
        }
        final int _tmp_3 = value.getCanFirstLine() ? 1 : 0;
        stmt.bindLong(18, _tmp_3);
        stmt.bindLong(19, value.getSubscriptionState());
        if (value.getPublicID() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getPublicID());
        }
        final int _tmp_4 = value.getBotAvailable() ? 1 : 0;
        stmt.bindLong(21, _tmp_4);
        // unreadCounter is written from the object in an update too. Load a row with 2, let
        // incrementUnreadCounter raise the table to 3, then update from that object, and the row
        // holds 2 again.
        stmt.bindLong(22, value.getUnreadCounter());
        final int _tmp_5 = value.isAdvertising() ? 1 : 0;
        stmt.bindLong(23, _tmp_5);
        if (value.getPartnerID() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getPartnerID());
        }
        if (value.getCounterpartID() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getCounterpartID());
        }
        final int _tmp_6 = value.isAllowAiHelpForUser() ? 1 : 0;
        stmt.bindLong(26, _tmp_6);
        final int _tmp_7 = value.isAllowSpecAddDraft() ? 1 : 0;
        stmt.bindLong(27, _tmp_7);
        final int _tmp_8 = value.isAllowAiHelpForSpec() ? 1 : 0;
        stmt.bindLong(28, _tmp_8);
        // Converted columns are bound the same way as on insert, so an update keeps the stored
        // text format unchanged.
        final String _tmp_9 = __botMenuDataConverter.from(value.getBotMenuData());
        if (_tmp_9 == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, _tmp_9);
        }
        final String _tmp_10 = __hashSetToStringConverter.from(value.getUsers());
        if (_tmp_10 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, _tmp_10);
        }
        // Parameter 31 feeds WHERE supportLineID = ?. Binding NULL matches no row, because in SQL
        // a comparison with NULL is never true.
        if (value.getSupportLineID() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getSupportLineID());
        }
      }
    };
    // DELETE by id. acquire hands out the compiled statement and release returns it for reuse, so
    // a caller must not keep the statement after releasing it.
    this.__preparedStmtOfDeleteByID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM support_lines WHERE supportLineID = ?";
        return _query;
      }
    };
    // Deletes every support line row; deleteAll runs it inside a transaction.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM support_lines";
        return _query;
      }
    };
    // Increment in SQL: a stored 3 becomes 4 in one statement, without first reading the row into
    // Java.
    this.__preparedStmtOfIncrementUnreadCounter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE support_lines SET unreadCounter = unreadCounter + 1 WHERE supportLineID = ?";
        return _query;
      }
    };
    // Reset statement: the count becomes 0 whatever it was, so running it twice has the same
    // effect as running it once.
    this.__preparedStmtOfResetUnreadCounter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE support_lines SET unreadCounter = 0 WHERE supportLineID = ?";
        return _query;
      }
    };
  }

  // Inserts one object through the OR IGNORE adapter inside a transaction and returns the row id
  // Android reports. When the insert is skipped because of a conflict, Android reports -1 rather
  // than the id of the row already stored.
  @Override
  public long insert(final SupportLineRoom obj) {
    // Room's guard against mixing this blocking call with a suspending (coroutine) transaction; in
    // that case it throws instead of running the write.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // setTransactionSuccessful is reached only if the insert returns normally. On an exception
      // the finally block ends the transaction without it, and the insert is rolled back.
      long _result = __insertionAdapterOfSupportLineRoom.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Writes a whole collection with INSERT OR REPLACE in one transaction and returns one row id per
  // element, in iteration order. Either every element is written or, if one throws, none are.
  @Override
  public List<Long> insertOrUpdate(final Collection<? extends SupportLineRoom> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An empty collection runs no insert and yields an empty list.
      List<Long> _result = __insertionAdapterOfSupportLineRoom_1.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites one stored row from the object through the update adapter. The number of changed rows
  // is not returned, so a caller cannot tell whether the id was found.
  @Override
  public void update(final SupportLineRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the object and runs the UPDATE once; its row count is discarded here.
      __updateAdapterOfSupportLineRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the parent class's single-object insertOrUpdate inside one transaction, so all database
  // work it performs is committed together or rolled back together if it throws.
  @Override
  public void insertOrUpdate(final SupportLineRoom obj) {
    // If the parent method calls other methods of this class, their own begin and end pairs nest
    // inside this transaction. On Android only the outermost endTransaction commits, and an inner
    // one ended without success rolls back the whole transaction.
    __db.beginTransaction();
    try {
      super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the parent class's rewriteAll for the given collection inside a single transaction. A
  // failure part-way leaves the table as it was before the call.
  @Override
  public void rewriteAll(final Collection<SupportLineRoom> list) {
    __db.beginTransaction();
    try {
      super.rewriteAll(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the rows whose supportLineID equals id and returns how many were removed, 0 when none
  // match. A null id binds NULL and removes nothing.
  @Override
  public int deleteByID(final String id) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction starts. It is released in the
    // finally block after endTransaction, so the shared statement is returned even when execution
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByID.acquire();
    // Parameters are numbered from 1 in SQLite, so the single id goes to index 1.
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows the DELETE removed, and that number becomes
      // the method's result.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByID.release(_stmt);
    }
  }

  // Removes all rows in one transaction. Nothing is returned, so the number of deleted rows is not
  // available to callers.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The row count from executeUpdateDelete is ignored here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Adds one to the unread count of the row with this id. With no matching row, or a null id, the
  // statement changes nothing and no error is raised.
  @Override
  public void incrementUnreadCounter(final String supportLineID) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementUnreadCounter.acquire();
    int _argIndex = 1;
    if (supportLineID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, supportLineID);
    }
    __db.beginTransaction();
    try {
      // The update runs inside its own transaction; when called from inside an open transaction it
      // nests and commits with the outer one.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfIncrementUnreadCounter.release(_stmt);
    }
  }

  // Sets the unread count of one row to 0. After this, getUnreadLinesCounter no longer counts that
  // line, because it only counts rows with unreadCounter above 0.
  @Override
  public void resetUnreadCounter(final String supportLineID) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetUnreadCounter.acquire();
    int _argIndex = 1;
    if (supportLineID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, supportLineID);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetUnreadCounter.release(_stmt);
    }
  }

  // Returns every row whose supportLineType equals type as new objects, in whatever order SQLite
  // yields them, since the query has no ORDER BY. An unused type gives an empty list, never null.
  @Override
  public List<SupportLineRoom> getAll(final int type) {
    final String _sql = "SELECT * FROM support_lines WHERE supportLineType = ?";
    // Takes a query object with one argument slot from Room's pool. The finally block releases it
    // back, so it must not be used after this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int type is bound as a long, which is how SQLite integer parameters are passed.
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    // Runs the query on the database. false asks Room not to copy the cursor into memory first,
    // and null means no cancellation signal is used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once by name before the loop. A missing column throws
      // IllegalArgumentException instead of reading the wrong position, which keeps the mapping
      // correct whatever order SELECT * returns the columns in.
      final int _cursorIndexOfSupportLineID = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLineID");
      final int _cursorIndexOfAvatarOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarOriginal");
      final int _cursorIndexOfAvatarSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarSmall");
      final int _cursorIndexOfSupportLineType = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLineType");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfVoiceAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceAvailable");
      final int _cursorIndexOfChatAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "chatAvailable");
      final int _cursorIndexOfRemoteAccessAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteAccessAvailable");
      final int _cursorIndexOfNotifyExpireBeforeDays = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyExpireBeforeDays");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfWebLink = CursorUtil.getColumnIndexOrThrow(_cursor, "webLink");
      final int _cursorIndexOfVendorID = CursorUtil.getColumnIndexOrThrow(_cursor, "vendorID");
      final int _cursorIndexOfPotentialUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "potentialUsers");
      final int _cursorIndexOfTreatmentID = CursorUtil.getColumnIndexOrThrow(_cursor, "treatmentID");
      final int _cursorIndexOfTreatmentInitialized = CursorUtil.getColumnIndexOrThrow(_cursor, "treatmentInitialized");
      final int _cursorIndexOfAppointedID = CursorUtil.getColumnIndexOrThrow(_cursor, "appointedID");
      final int _cursorIndexOfExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationDate");
      final int _cursorIndexOfCanFirstLine = CursorUtil.getColumnIndexOrThrow(_cursor, "canFirstLine");
      final int _cursorIndexOfSubscriptionState = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionState");
      final int _cursorIndexOfPublicID = CursorUtil.getColumnIndexOrThrow(_cursor, "publicID");
      final int _cursorIndexOfBotAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "botAvailable");
      final int _cursorIndexOfUnreadCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCounter");
      final int _cursorIndexOfIsAdvertising = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdvertising");
      final int _cursorIndexOfPartnerID = CursorUtil.getColumnIndexOrThrow(_cursor, "partnerID");
      final int _cursorIndexOfCounterpartID = CursorUtil.getColumnIndexOrThrow(_cursor, "counterpartID");
      final int _cursorIndexOfIsAllowAiHelpForUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllowAiHelpForUser");
      final int _cursorIndexOfIsAllowSpecAddDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllowSpecAddDraft");
      final int _cursorIndexOfIsAllowAiHelpForSpec = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllowAiHelpForSpec");
      final int _cursorIndexOfBotMenuData = CursorUtil.getColumnIndexOrThrow(_cursor, "botMenuData");
      final int _cursorIndexOfUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "users");
      // The list is sized to the row count up front; the loop then walks the cursor once from the
      // first row to the last.
      final List<SupportLineRoom> _result = new ArrayList<SupportLineRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SupportLineRoom _item;
        // Each row gets a new object, filled only through its setters.
        _item = new SupportLineRoom();
        final String _tmpSupportLineID;
        // isNull is tested before getString so a SQL NULL stays a Java null instead of being read
        // as text.
        if (_cursor.isNull(_cursorIndexOfSupportLineID)) {
          _tmpSupportLineID = null;
        } else {
          _tmpSupportLineID = _cursor.getString(_cursorIndexOfSupportLineID);
        }
        _item.setSupportLineID(_tmpSupportLineID);
        final String _tmpAvatarOriginal;
        if (_cursor.isNull(_cursorIndexOfAvatarOriginal)) {
          _tmpAvatarOriginal = null;
        } else {
          _tmpAvatarOriginal = _cursor.getString(_cursorIndexOfAvatarOriginal);
        }
        _item.setAvatarOriginal(_tmpAvatarOriginal);
        final String _tmpAvatarSmall;
        if (_cursor.isNull(_cursorIndexOfAvatarSmall)) {
          _tmpAvatarSmall = null;
        } else {
          _tmpAvatarSmall = _cursor.getString(_cursorIndexOfAvatarSmall);
        }
        _item.setAvatarSmall(_tmpAvatarSmall);
        final int _tmpSupportLineType;
        // Int columns are read with getInt and no null test, because the fields they feed are
        // primitive ints.
        _tmpSupportLineType = _cursor.getInt(_cursorIndexOfSupportLineType);
        _item.setSupportLineType(_tmpSupportLineType);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final boolean _tmpVoiceAvailable;
        final int _tmp;
        // Flags come back as integers and become true for any non-zero value: 1 gives true, 0
        // gives false, and a stored 2 would also give true.
        _tmp = _cursor.getInt(_cursorIndexOfVoiceAvailable);
        _tmpVoiceAvailable = _tmp != 0;
        _item.setVoiceAvailable(_tmpVoiceAvailable);
        final boolean _tmpChatAvailable;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfChatAvailable);
        _tmpChatAvailable = _tmp_1 != 0;
        _item.setChatAvailable(_tmpChatAvailable);
        final boolean _tmpRemoteAccessAvailable;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRemoteAccessAvailable);
        _tmpRemoteAccessAvailable = _tmp_2 != 0;
        _item.setRemoteAccessAvailable(_tmpRemoteAccessAvailable);
        final int _tmpNotifyExpireBeforeDays;
        _tmpNotifyExpireBeforeDays = _cursor.getInt(_cursorIndexOfNotifyExpireBeforeDays);
        _item.setNotifyExpireBeforeDays(_tmpNotifyExpireBeforeDays);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpWebLink;
        if (_cursor.isNull(_cursorIndexOfWebLink)) {
          _tmpWebLink = null;
        } else {
          _tmpWebLink = _cursor.getString(_cursorIndexOfWebLink);
        }
        _item.setWebLink(_tmpWebLink);
        final String _tmpVendorID;
        if (_cursor.isNull(_cursorIndexOfVendorID)) {
          _tmpVendorID = null;
        } else {
          _tmpVendorID = _cursor.getString(_cursorIndexOfVendorID);
        }
        _item.setVendorID(_tmpVendorID);
        final int _tmpPotentialUsers;
        _tmpPotentialUsers = _cursor.getInt(_cursorIndexOfPotentialUsers);
        _item.setPotentialUsers(_tmpPotentialUsers);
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
        final String _tmpExpirationDate;
        if (_cursor.isNull(_cursorIndexOfExpirationDate)) {
          _tmpExpirationDate = null;
        } else {
          _tmpExpirationDate = _cursor.getString(_cursorIndexOfExpirationDate);
        }
        _item.setExpirationDate(_tmpExpirationDate);
        final boolean _tmpCanFirstLine;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfCanFirstLine);
        _tmpCanFirstLine = _tmp_3 != 0;
        _item.setCanFirstLine(_tmpCanFirstLine);
        final int _tmpSubscriptionState;
        // subscriptionState is read back as the int that was bound on write.
        _tmpSubscriptionState = _cursor.getInt(_cursorIndexOfSubscriptionState);
        _item.setSubscriptionState(_tmpSubscriptionState);
        final String _tmpPublicID;
        if (_cursor.isNull(_cursorIndexOfPublicID)) {
          _tmpPublicID = null;
        } else {
          _tmpPublicID = _cursor.getString(_cursorIndexOfPublicID);
        }
        _item.setPublicID(_tmpPublicID);
        final boolean _tmpBotAvailable;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfBotAvailable);
        _tmpBotAvailable = _tmp_4 != 0;
        _item.setBotAvailable(_tmpBotAvailable);
        final int _tmpUnreadCounter;
        // unreadCounter holds whatever incrementUnreadCounter, resetUnreadCounter or the last
        // write left in the table.
        _tmpUnreadCounter = _cursor.getInt(_cursorIndexOfUnreadCounter);
        _item.setUnreadCounter(_tmpUnreadCounter);
        final boolean _tmpIsAdvertising;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsAdvertising);
        _tmpIsAdvertising = _tmp_5 != 0;
        // The isAdvertising column feeds setAdvertising; the three isAllow columns below likewise
        // feed setters without the is prefix.
        _item.setAdvertising(_tmpIsAdvertising);
        final String _tmpPartnerID;
        if (_cursor.isNull(_cursorIndexOfPartnerID)) {
          _tmpPartnerID = null;
        } else {
          _tmpPartnerID = _cursor.getString(_cursorIndexOfPartnerID);
        }
        _item.setPartnerID(_tmpPartnerID);
        final String _tmpCounterpartID;
        if (_cursor.isNull(_cursorIndexOfCounterpartID)) {
          _tmpCounterpartID = null;
        } else {
          _tmpCounterpartID = _cursor.getString(_cursorIndexOfCounterpartID);
        }
        _item.setCounterpartID(_tmpCounterpartID);
        final boolean _tmpIsAllowAiHelpForUser;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsAllowAiHelpForUser);
        _tmpIsAllowAiHelpForUser = _tmp_6 != 0;
        _item.setAllowAiHelpForUser(_tmpIsAllowAiHelpForUser);
        final boolean _tmpIsAllowSpecAddDraft;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsAllowSpecAddDraft);
        _tmpIsAllowSpecAddDraft = _tmp_7 != 0;
        _item.setAllowSpecAddDraft(_tmpIsAllowSpecAddDraft);
        final boolean _tmpIsAllowAiHelpForSpec;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsAllowAiHelpForSpec);
        _tmpIsAllowAiHelpForSpec = _tmp_8 != 0;
        _item.setAllowAiHelpForSpec(_tmpIsAllowAiHelpForSpec);
        final String _tmpBotMenuData;
        if (_cursor.isNull(_cursorIndexOfBotMenuData)) {
          _tmpBotMenuData = null;
        } else {
          _tmpBotMenuData = _cursor.getString(_cursorIndexOfBotMenuData);
        }
        // The stored text is turned back into a bot menu value by the same converter instance that
        // wrote it. A NULL column passes null to the converter, and what comes back for null is up
        // to the converter.
        _item.setBotMenuData(__botMenuDataConverter.to(_tmpBotMenuData));
        final String _tmpUsers;
        if (_cursor.isNull(_cursorIndexOfUsers)) {
          _tmpUsers = null;
        } else {
          _tmpUsers = _cursor.getString(_cursorIndexOfUsers);
        }
        // The users text is rebuilt by the converter's to method before the object is added to the
        // result list.
        _item.setUsers(__hashSetToStringConverter.to(_tmpUsers));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released in finally, so both happen on a normal
      // return and when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Counts received lines (type 1) that have at least one unread item, not the sum of their
  // counters: rows with counts 0, 2 and 5 give 2, not 7.
  @Override
  public int getUnreadLinesCounter() {
    final String _sql = "SELECT COUNT(*) FROM support_lines WHERE supportLineType = 1 AND unreadCounter > 0";
    // No argument slots are needed, because the type and the threshold are literals in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields one row, so moveToFirst normally succeeds; the 0 branch only covers
      // an empty cursor.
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

  // Looks up a received line (type 1) by id and returns null when none matches, including when the
  // id belongs only to a provided line of type 2.
  @Override
  public SupportLineRoom getReceived(final String supportLineID) {
    final String _sql = "SELECT * FROM support_lines WHERE supportLineID = ? AND supportLineType = 1";
    // One argument slot for the id; the type 1 filter is part of the SQL text.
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
      // Column indexes are resolved by name even though only one row is read, so this method maps
      // columns the same way as the list readers.
      final int _cursorIndexOfSupportLineID = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLineID");
      final int _cursorIndexOfAvatarOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarOriginal");
      final int _cursorIndexOfAvatarSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarSmall");
      final int _cursorIndexOfSupportLineType = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLineType");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfVoiceAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceAvailable");
      final int _cursorIndexOfChatAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "chatAvailable");
      final int _cursorIndexOfRemoteAccessAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteAccessAvailable");
      final int _cursorIndexOfNotifyExpireBeforeDays = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyExpireBeforeDays");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfWebLink = CursorUtil.getColumnIndexOrThrow(_cursor, "webLink");
      final int _cursorIndexOfVendorID = CursorUtil.getColumnIndexOrThrow(_cursor, "vendorID");
      final int _cursorIndexOfPotentialUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "potentialUsers");
      final int _cursorIndexOfTreatmentID = CursorUtil.getColumnIndexOrThrow(_cursor, "treatmentID");
      final int _cursorIndexOfTreatmentInitialized = CursorUtil.getColumnIndexOrThrow(_cursor, "treatmentInitialized");
      final int _cursorIndexOfAppointedID = CursorUtil.getColumnIndexOrThrow(_cursor, "appointedID");
      final int _cursorIndexOfExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationDate");
      final int _cursorIndexOfCanFirstLine = CursorUtil.getColumnIndexOrThrow(_cursor, "canFirstLine");
      final int _cursorIndexOfSubscriptionState = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionState");
      final int _cursorIndexOfPublicID = CursorUtil.getColumnIndexOrThrow(_cursor, "publicID");
      final int _cursorIndexOfBotAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "botAvailable");
      final int _cursorIndexOfUnreadCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCounter");
      final int _cursorIndexOfIsAdvertising = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdvertising");
      final int _cursorIndexOfPartnerID = CursorUtil.getColumnIndexOrThrow(_cursor, "partnerID");
      final int _cursorIndexOfCounterpartID = CursorUtil.getColumnIndexOrThrow(_cursor, "counterpartID");
      final int _cursorIndexOfIsAllowAiHelpForUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllowAiHelpForUser");
      final int _cursorIndexOfIsAllowSpecAddDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllowSpecAddDraft");
      final int _cursorIndexOfIsAllowAiHelpForSpec = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllowAiHelpForSpec");
      final int _cursorIndexOfBotMenuData = CursorUtil.getColumnIndexOrThrow(_cursor, "botMenuData");
      final int _cursorIndexOfUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "users");
      final SupportLineRoom _result;
      // Only the first row is mapped. The SQL has no LIMIT, so if several rows matched, the rest
      // would be ignored.
      if (_cursor.moveToFirst()) {
        _result = new SupportLineRoom();
        final String _tmpSupportLineID;
        if (_cursor.isNull(_cursorIndexOfSupportLineID)) {
          _tmpSupportLineID = null;
        } else {
          _tmpSupportLineID = _cursor.getString(_cursorIndexOfSupportLineID);
        }
        _result.setSupportLineID(_tmpSupportLineID);
        final String _tmpAvatarOriginal;
        if (_cursor.isNull(_cursorIndexOfAvatarOriginal)) {
          _tmpAvatarOriginal = null;
        } else {
          _tmpAvatarOriginal = _cursor.getString(_cursorIndexOfAvatarOriginal);
        }
        _result.setAvatarOriginal(_tmpAvatarOriginal);
        final String _tmpAvatarSmall;
        if (_cursor.isNull(_cursorIndexOfAvatarSmall)) {
          _tmpAvatarSmall = null;
        } else {
          _tmpAvatarSmall = _cursor.getString(_cursorIndexOfAvatarSmall);
        }
        _result.setAvatarSmall(_tmpAvatarSmall);
        final int _tmpSupportLineType;
        // Because of the WHERE clause, the type read here is always 1.
        _tmpSupportLineType = _cursor.getInt(_cursorIndexOfSupportLineType);
        _result.setSupportLineType(_tmpSupportLineType);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final boolean _tmpVoiceAvailable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfVoiceAvailable);
        _tmpVoiceAvailable = _tmp != 0;
        _result.setVoiceAvailable(_tmpVoiceAvailable);
        final boolean _tmpChatAvailable;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfChatAvailable);
        _tmpChatAvailable = _tmp_1 != 0;
        _result.setChatAvailable(_tmpChatAvailable);
        final boolean _tmpRemoteAccessAvailable;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRemoteAccessAvailable);
        _tmpRemoteAccessAvailable = _tmp_2 != 0;
        _result.setRemoteAccessAvailable(_tmpRemoteAccessAvailable);
        final int _tmpNotifyExpireBeforeDays;
        _tmpNotifyExpireBeforeDays = _cursor.getInt(_cursorIndexOfNotifyExpireBeforeDays);
        _result.setNotifyExpireBeforeDays(_tmpNotifyExpireBeforeDays);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final String _tmpWebLink;
        if (_cursor.isNull(_cursorIndexOfWebLink)) {
          _tmpWebLink = null;
        } else {
          _tmpWebLink = _cursor.getString(_cursorIndexOfWebLink);
        }
        _result.setWebLink(_tmpWebLink);
        final String _tmpVendorID;
        if (_cursor.isNull(_cursorIndexOfVendorID)) {
          _tmpVendorID = null;
        } else {
          _tmpVendorID = _cursor.getString(_cursorIndexOfVendorID);
        }
        _result.setVendorID(_tmpVendorID);
        final int _tmpPotentialUsers;
        _tmpPotentialUsers = _cursor.getInt(_cursorIndexOfPotentialUsers);
        _result.setPotentialUsers(_tmpPotentialUsers);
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
        final String _tmpExpirationDate;
        if (_cursor.isNull(_cursorIndexOfExpirationDate)) {
          _tmpExpirationDate = null;
        } else {
          _tmpExpirationDate = _cursor.getString(_cursorIndexOfExpirationDate);
        }
        _result.setExpirationDate(_tmpExpirationDate);
        final boolean _tmpCanFirstLine;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfCanFirstLine);
        _tmpCanFirstLine = _tmp_3 != 0;
        _result.setCanFirstLine(_tmpCanFirstLine);
        final int _tmpSubscriptionState;
        _tmpSubscriptionState = _cursor.getInt(_cursorIndexOfSubscriptionState);
        _result.setSubscriptionState(_tmpSubscriptionState);
        final String _tmpPublicID;
        if (_cursor.isNull(_cursorIndexOfPublicID)) {
          _tmpPublicID = null;
        } else {
          _tmpPublicID = _cursor.getString(_cursorIndexOfPublicID);
        }
        _result.setPublicID(_tmpPublicID);
        final boolean _tmpBotAvailable;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfBotAvailable);
        _tmpBotAvailable = _tmp_4 != 0;
        _result.setBotAvailable(_tmpBotAvailable);
        final int _tmpUnreadCounter;
        _tmpUnreadCounter = _cursor.getInt(_cursorIndexOfUnreadCounter);
        _result.setUnreadCounter(_tmpUnreadCounter);
        final boolean _tmpIsAdvertising;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsAdvertising);
        _tmpIsAdvertising = _tmp_5 != 0;
        _result.setAdvertising(_tmpIsAdvertising);
        final String _tmpPartnerID;
        if (_cursor.isNull(_cursorIndexOfPartnerID)) {
          _tmpPartnerID = null;
        } else {
          _tmpPartnerID = _cursor.getString(_cursorIndexOfPartnerID);
        }
        _result.setPartnerID(_tmpPartnerID);
        final String _tmpCounterpartID;
        if (_cursor.isNull(_cursorIndexOfCounterpartID)) {
          _tmpCounterpartID = null;
        } else {
          _tmpCounterpartID = _cursor.getString(_cursorIndexOfCounterpartID);
        }
        _result.setCounterpartID(_tmpCounterpartID);
        final boolean _tmpIsAllowAiHelpForUser;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsAllowAiHelpForUser);
        _tmpIsAllowAiHelpForUser = _tmp_6 != 0;
        _result.setAllowAiHelpForUser(_tmpIsAllowAiHelpForUser);
        final boolean _tmpIsAllowSpecAddDraft;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsAllowSpecAddDraft);
        _tmpIsAllowSpecAddDraft = _tmp_7 != 0;
        _result.setAllowSpecAddDraft(_tmpIsAllowSpecAddDraft);
        final boolean _tmpIsAllowAiHelpForSpec;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsAllowAiHelpForSpec);
        _tmpIsAllowAiHelpForSpec = _tmp_8 != 0;
        _result.setAllowAiHelpForSpec(_tmpIsAllowAiHelpForSpec);
        final String _tmpBotMenuData;
        if (_cursor.isNull(_cursorIndexOfBotMenuData)) {
          _tmpBotMenuData = null;
        } else {
          _tmpBotMenuData = _cursor.getString(_cursorIndexOfBotMenuData);
        }
        _result.setBotMenuData(__botMenuDataConverter.to(_tmpBotMenuData));
        final String _tmpUsers;
        if (_cursor.isNull(_cursorIndexOfUsers)) {
          _tmpUsers = null;
        } else {
          _tmpUsers = _cursor.getString(_cursorIndexOfUsers);
        }
        _result.setUsers(__hashSetToStringConverter.to(_tmpUsers));
      } else {
        // No matching row leaves the result null, so callers must test for null before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same mapping as getReceived but matched on publicID instead of supportLineID; the result is
  // still restricted to type 1.
  @Override
  public SupportLineRoom getReceivedByPublicID(final String publicID) {
    final String _sql = "SELECT * FROM support_lines WHERE publicID = ? AND supportLineType = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null publicID binds NULL, and publicID = NULL is never true in SQL, so the method then
    // returns null even if some rows store a NULL publicID.
    if (publicID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, publicID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSupportLineID = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLineID");
      final int _cursorIndexOfAvatarOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarOriginal");
      final int _cursorIndexOfAvatarSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarSmall");
      final int _cursorIndexOfSupportLineType = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLineType");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfVoiceAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceAvailable");
      final int _cursorIndexOfChatAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "chatAvailable");
      final int _cursorIndexOfRemoteAccessAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteAccessAvailable");
      final int _cursorIndexOfNotifyExpireBeforeDays = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyExpireBeforeDays");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfWebLink = CursorUtil.getColumnIndexOrThrow(_cursor, "webLink");
      final int _cursorIndexOfVendorID = CursorUtil.getColumnIndexOrThrow(_cursor, "vendorID");
      final int _cursorIndexOfPotentialUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "potentialUsers");
      final int _cursorIndexOfTreatmentID = CursorUtil.getColumnIndexOrThrow(_cursor, "treatmentID");
      final int _cursorIndexOfTreatmentInitialized = CursorUtil.getColumnIndexOrThrow(_cursor, "treatmentInitialized");
      final int _cursorIndexOfAppointedID = CursorUtil.getColumnIndexOrThrow(_cursor, "appointedID");
      final int _cursorIndexOfExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationDate");
      final int _cursorIndexOfCanFirstLine = CursorUtil.getColumnIndexOrThrow(_cursor, "canFirstLine");
      final int _cursorIndexOfSubscriptionState = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionState");
      final int _cursorIndexOfPublicID = CursorUtil.getColumnIndexOrThrow(_cursor, "publicID");
      final int _cursorIndexOfBotAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "botAvailable");
      final int _cursorIndexOfUnreadCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCounter");
      final int _cursorIndexOfIsAdvertising = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdvertising");
      final int _cursorIndexOfPartnerID = CursorUtil.getColumnIndexOrThrow(_cursor, "partnerID");
      final int _cursorIndexOfCounterpartID = CursorUtil.getColumnIndexOrThrow(_cursor, "counterpartID");
      final int _cursorIndexOfIsAllowAiHelpForUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllowAiHelpForUser");
      final int _cursorIndexOfIsAllowSpecAddDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllowSpecAddDraft");
      final int _cursorIndexOfIsAllowAiHelpForSpec = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllowAiHelpForSpec");
      final int _cursorIndexOfBotMenuData = CursorUtil.getColumnIndexOrThrow(_cursor, "botMenuData");
      final int _cursorIndexOfUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "users");
      final SupportLineRoom _result;
      // If more than one received line shares this publicID, the first row the cursor yields is
      // returned.
      if (_cursor.moveToFirst()) {
        _result = new SupportLineRoom();
        final String _tmpSupportLineID;
        if (_cursor.isNull(_cursorIndexOfSupportLineID)) {
          _tmpSupportLineID = null;
        } else {
          _tmpSupportLineID = _cursor.getString(_cursorIndexOfSupportLineID);
        }
        _result.setSupportLineID(_tmpSupportLineID);
        final String _tmpAvatarOriginal;
        if (_cursor.isNull(_cursorIndexOfAvatarOriginal)) {
          _tmpAvatarOriginal = null;
        } else {
          _tmpAvatarOriginal = _cursor.getString(_cursorIndexOfAvatarOriginal);
        }
        _result.setAvatarOriginal(_tmpAvatarOriginal);
        final String _tmpAvatarSmall;
        if (_cursor.isNull(_cursorIndexOfAvatarSmall)) {
          _tmpAvatarSmall = null;
        } else {
          _tmpAvatarSmall = _cursor.getString(_cursorIndexOfAvatarSmall);
        }
        _result.setAvatarSmall(_tmpAvatarSmall);
        final int _tmpSupportLineType;
        _tmpSupportLineType = _cursor.getInt(_cursorIndexOfSupportLineType);
        _result.setSupportLineType(_tmpSupportLineType);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final boolean _tmpVoiceAvailable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfVoiceAvailable);
        _tmpVoiceAvailable = _tmp != 0;
        _result.setVoiceAvailable(_tmpVoiceAvailable);
        final boolean _tmpChatAvailable;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfChatAvailable);
        _tmpChatAvailable = _tmp_1 != 0;
        _result.setChatAvailable(_tmpChatAvailable);
        final boolean _tmpRemoteAccessAvailable;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRemoteAccessAvailable);
        _tmpRemoteAccessAvailable = _tmp_2 != 0;
        _result.setRemoteAccessAvailable(_tmpRemoteAccessAvailable);
        final int _tmpNotifyExpireBeforeDays;
        _tmpNotifyExpireBeforeDays = _cursor.getInt(_cursorIndexOfNotifyExpireBeforeDays);
        _result.setNotifyExpireBeforeDays(_tmpNotifyExpireBeforeDays);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final String _tmpWebLink;
        if (_cursor.isNull(_cursorIndexOfWebLink)) {
          _tmpWebLink = null;
        } else {
          _tmpWebLink = _cursor.getString(_cursorIndexOfWebLink);
        }
        _result.setWebLink(_tmpWebLink);
        final String _tmpVendorID;
        if (_cursor.isNull(_cursorIndexOfVendorID)) {
          _tmpVendorID = null;
        } else {
          _tmpVendorID = _cursor.getString(_cursorIndexOfVendorID);
        }
        _result.setVendorID(_tmpVendorID);
        final int _tmpPotentialUsers;
        _tmpPotentialUsers = _cursor.getInt(_cursorIndexOfPotentialUsers);
        _result.setPotentialUsers(_tmpPotentialUsers);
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
        final String _tmpExpirationDate;
        if (_cursor.isNull(_cursorIndexOfExpirationDate)) {
          _tmpExpirationDate = null;
        } else {
          _tmpExpirationDate = _cursor.getString(_cursorIndexOfExpirationDate);
        }
        _result.setExpirationDate(_tmpExpirationDate);
        final boolean _tmpCanFirstLine;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfCanFirstLine);
        _tmpCanFirstLine = _tmp_3 != 0;
        _result.setCanFirstLine(_tmpCanFirstLine);
        final int _tmpSubscriptionState;
        _tmpSubscriptionState = _cursor.getInt(_cursorIndexOfSubscriptionState);
        _result.setSubscriptionState(_tmpSubscriptionState);
        final String _tmpPublicID;
        if (_cursor.isNull(_cursorIndexOfPublicID)) {
          _tmpPublicID = null;
        } else {
          _tmpPublicID = _cursor.getString(_cursorIndexOfPublicID);
        }
        // The publicID read back equals the argument, since the row was matched on it.
        _result.setPublicID(_tmpPublicID);
        final boolean _tmpBotAvailable;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfBotAvailable);
        _tmpBotAvailable = _tmp_4 != 0;
        _result.setBotAvailable(_tmpBotAvailable);
        final int _tmpUnreadCounter;
        _tmpUnreadCounter = _cursor.getInt(_cursorIndexOfUnreadCounter);
        _result.setUnreadCounter(_tmpUnreadCounter);
        final boolean _tmpIsAdvertising;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsAdvertising);
        _tmpIsAdvertising = _tmp_5 != 0;
        _result.setAdvertising(_tmpIsAdvertising);
        final String _tmpPartnerID;
        if (_cursor.isNull(_cursorIndexOfPartnerID)) {
          _tmpPartnerID = null;
        } else {
          _tmpPartnerID = _cursor.getString(_cursorIndexOfPartnerID);
        }
        _result.setPartnerID(_tmpPartnerID);
        final String _tmpCounterpartID;
        if (_cursor.isNull(_cursorIndexOfCounterpartID)) {
          _tmpCounterpartID = null;
        } else {
          _tmpCounterpartID = _cursor.getString(_cursorIndexOfCounterpartID);
        }
        _result.setCounterpartID(_tmpCounterpartID);
        final boolean _tmpIsAllowAiHelpForUser;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsAllowAiHelpForUser);
        _tmpIsAllowAiHelpForUser = _tmp_6 != 0;
        _result.setAllowAiHelpForUser(_tmpIsAllowAiHelpForUser);
        final boolean _tmpIsAllowSpecAddDraft;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsAllowSpecAddDraft);
        _tmpIsAllowSpecAddDraft = _tmp_7 != 0;
        _result.setAllowSpecAddDraft(_tmpIsAllowSpecAddDraft);
        final boolean _tmpIsAllowAiHelpForSpec;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsAllowAiHelpForSpec);
        _tmpIsAllowAiHelpForSpec = _tmp_8 != 0;
        _result.setAllowAiHelpForSpec(_tmpIsAllowAiHelpForSpec);
        final String _tmpBotMenuData;
        if (_cursor.isNull(_cursorIndexOfBotMenuData)) {
          _tmpBotMenuData = null;
        } else {
          _tmpBotMenuData = _cursor.getString(_cursorIndexOfBotMenuData);
        }
        _result.setBotMenuData(__botMenuDataConverter.to(_tmpBotMenuData));
        final String _tmpUsers;
        if (_cursor.isNull(_cursorIndexOfUsers)) {
          _tmpUsers = null;
        } else {
          _tmpUsers = _cursor.getString(_cursorIndexOfUsers);
        }
        _result.setUsers(__hashSetToStringConverter.to(_tmpUsers));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up a provided line (type 2) by id; a row with this id but type 1 is not returned.
  @Override
  public SupportLineRoom getProvided(final String supportLineID) {
    final String _sql = "SELECT * FROM support_lines WHERE supportLineID = ? AND supportLineType = 2";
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
      final int _cursorIndexOfSupportLineID = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLineID");
      final int _cursorIndexOfAvatarOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarOriginal");
      final int _cursorIndexOfAvatarSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarSmall");
      final int _cursorIndexOfSupportLineType = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLineType");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfVoiceAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceAvailable");
      final int _cursorIndexOfChatAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "chatAvailable");
      final int _cursorIndexOfRemoteAccessAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteAccessAvailable");
      final int _cursorIndexOfNotifyExpireBeforeDays = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyExpireBeforeDays");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfWebLink = CursorUtil.getColumnIndexOrThrow(_cursor, "webLink");
      final int _cursorIndexOfVendorID = CursorUtil.getColumnIndexOrThrow(_cursor, "vendorID");
      final int _cursorIndexOfPotentialUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "potentialUsers");
      final int _cursorIndexOfTreatmentID = CursorUtil.getColumnIndexOrThrow(_cursor, "treatmentID");
      final int _cursorIndexOfTreatmentInitialized = CursorUtil.getColumnIndexOrThrow(_cursor, "treatmentInitialized");
      final int _cursorIndexOfAppointedID = CursorUtil.getColumnIndexOrThrow(_cursor, "appointedID");
      final int _cursorIndexOfExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationDate");
      final int _cursorIndexOfCanFirstLine = CursorUtil.getColumnIndexOrThrow(_cursor, "canFirstLine");
      final int _cursorIndexOfSubscriptionState = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionState");
      final int _cursorIndexOfPublicID = CursorUtil.getColumnIndexOrThrow(_cursor, "publicID");
      final int _cursorIndexOfBotAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "botAvailable");
      final int _cursorIndexOfUnreadCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCounter");
      final int _cursorIndexOfIsAdvertising = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdvertising");
      final int _cursorIndexOfPartnerID = CursorUtil.getColumnIndexOrThrow(_cursor, "partnerID");
      final int _cursorIndexOfCounterpartID = CursorUtil.getColumnIndexOrThrow(_cursor, "counterpartID");
      final int _cursorIndexOfIsAllowAiHelpForUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllowAiHelpForUser");
      final int _cursorIndexOfIsAllowSpecAddDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllowSpecAddDraft");
      final int _cursorIndexOfIsAllowAiHelpForSpec = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllowAiHelpForSpec");
      final int _cursorIndexOfBotMenuData = CursorUtil.getColumnIndexOrThrow(_cursor, "botMenuData");
      final int _cursorIndexOfUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "users");
      final SupportLineRoom _result;
      if (_cursor.moveToFirst()) {
        _result = new SupportLineRoom();
        final String _tmpSupportLineID;
        if (_cursor.isNull(_cursorIndexOfSupportLineID)) {
          _tmpSupportLineID = null;
        } else {
          _tmpSupportLineID = _cursor.getString(_cursorIndexOfSupportLineID);
        }
        _result.setSupportLineID(_tmpSupportLineID);
        final String _tmpAvatarOriginal;
        if (_cursor.isNull(_cursorIndexOfAvatarOriginal)) {
          _tmpAvatarOriginal = null;
        } else {
          _tmpAvatarOriginal = _cursor.getString(_cursorIndexOfAvatarOriginal);
        }
        _result.setAvatarOriginal(_tmpAvatarOriginal);
        final String _tmpAvatarSmall;
        if (_cursor.isNull(_cursorIndexOfAvatarSmall)) {
          _tmpAvatarSmall = null;
        } else {
          _tmpAvatarSmall = _cursor.getString(_cursorIndexOfAvatarSmall);
        }
        _result.setAvatarSmall(_tmpAvatarSmall);
        final int _tmpSupportLineType;
        // Because of the WHERE clause, the type read here is always 2.
        _tmpSupportLineType = _cursor.getInt(_cursorIndexOfSupportLineType);
        _result.setSupportLineType(_tmpSupportLineType);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final boolean _tmpVoiceAvailable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfVoiceAvailable);
        _tmpVoiceAvailable = _tmp != 0;
        _result.setVoiceAvailable(_tmpVoiceAvailable);
        final boolean _tmpChatAvailable;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfChatAvailable);
        _tmpChatAvailable = _tmp_1 != 0;
        _result.setChatAvailable(_tmpChatAvailable);
        final boolean _tmpRemoteAccessAvailable;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRemoteAccessAvailable);
        _tmpRemoteAccessAvailable = _tmp_2 != 0;
        _result.setRemoteAccessAvailable(_tmpRemoteAccessAvailable);
        final int _tmpNotifyExpireBeforeDays;
        _tmpNotifyExpireBeforeDays = _cursor.getInt(_cursorIndexOfNotifyExpireBeforeDays);
        _result.setNotifyExpireBeforeDays(_tmpNotifyExpireBeforeDays);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final String _tmpWebLink;
        if (_cursor.isNull(_cursorIndexOfWebLink)) {
          _tmpWebLink = null;
        } else {
          _tmpWebLink = _cursor.getString(_cursorIndexOfWebLink);
        }
        _result.setWebLink(_tmpWebLink);
        final String _tmpVendorID;
        if (_cursor.isNull(_cursorIndexOfVendorID)) {
          _tmpVendorID = null;
        } else {
          _tmpVendorID = _cursor.getString(_cursorIndexOfVendorID);
        }
        _result.setVendorID(_tmpVendorID);
        final int _tmpPotentialUsers;
        _tmpPotentialUsers = _cursor.getInt(_cursorIndexOfPotentialUsers);
        _result.setPotentialUsers(_tmpPotentialUsers);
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
        final String _tmpExpirationDate;
        if (_cursor.isNull(_cursorIndexOfExpirationDate)) {
          _tmpExpirationDate = null;
        } else {
          _tmpExpirationDate = _cursor.getString(_cursorIndexOfExpirationDate);
        }
        _result.setExpirationDate(_tmpExpirationDate);
        final boolean _tmpCanFirstLine;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfCanFirstLine);
        _tmpCanFirstLine = _tmp_3 != 0;
        _result.setCanFirstLine(_tmpCanFirstLine);
        final int _tmpSubscriptionState;
        _tmpSubscriptionState = _cursor.getInt(_cursorIndexOfSubscriptionState);
        _result.setSubscriptionState(_tmpSubscriptionState);
        final String _tmpPublicID;
        if (_cursor.isNull(_cursorIndexOfPublicID)) {
          _tmpPublicID = null;
        } else {
          _tmpPublicID = _cursor.getString(_cursorIndexOfPublicID);
        }
        _result.setPublicID(_tmpPublicID);
        final boolean _tmpBotAvailable;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfBotAvailable);
        _tmpBotAvailable = _tmp_4 != 0;
        _result.setBotAvailable(_tmpBotAvailable);
        final int _tmpUnreadCounter;
        _tmpUnreadCounter = _cursor.getInt(_cursorIndexOfUnreadCounter);
        _result.setUnreadCounter(_tmpUnreadCounter);
        final boolean _tmpIsAdvertising;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsAdvertising);
        _tmpIsAdvertising = _tmp_5 != 0;
        _result.setAdvertising(_tmpIsAdvertising);
        final String _tmpPartnerID;
        if (_cursor.isNull(_cursorIndexOfPartnerID)) {
          _tmpPartnerID = null;
        } else {
          _tmpPartnerID = _cursor.getString(_cursorIndexOfPartnerID);
        }
        _result.setPartnerID(_tmpPartnerID);
        final String _tmpCounterpartID;
        if (_cursor.isNull(_cursorIndexOfCounterpartID)) {
          _tmpCounterpartID = null;
        } else {
          _tmpCounterpartID = _cursor.getString(_cursorIndexOfCounterpartID);
        }
        _result.setCounterpartID(_tmpCounterpartID);
        final boolean _tmpIsAllowAiHelpForUser;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsAllowAiHelpForUser);
        _tmpIsAllowAiHelpForUser = _tmp_6 != 0;
        _result.setAllowAiHelpForUser(_tmpIsAllowAiHelpForUser);
        final boolean _tmpIsAllowSpecAddDraft;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsAllowSpecAddDraft);
        _tmpIsAllowSpecAddDraft = _tmp_7 != 0;
        _result.setAllowSpecAddDraft(_tmpIsAllowSpecAddDraft);
        final boolean _tmpIsAllowAiHelpForSpec;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsAllowAiHelpForSpec);
        _tmpIsAllowAiHelpForSpec = _tmp_8 != 0;
        _result.setAllowAiHelpForSpec(_tmpIsAllowAiHelpForSpec);
        final String _tmpBotMenuData;
        if (_cursor.isNull(_cursorIndexOfBotMenuData)) {
          _tmpBotMenuData = null;
        } else {
          _tmpBotMenuData = _cursor.getString(_cursorIndexOfBotMenuData);
        }
        _result.setBotMenuData(__botMenuDataConverter.to(_tmpBotMenuData));
        final String _tmpUsers;
        if (_cursor.isNull(_cursorIndexOfUsers)) {
          _tmpUsers = null;
        } else {
          _tmpUsers = _cursor.getString(_cursorIndexOfUsers);
        }
        _result.setUsers(__hashSetToStringConverter.to(_tmpUsers));
      } else {
        // null when there is no provided line with this id.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one row by id whatever its type; LIMIT 1 lets SQLite stop at the first match.
  @Override
  public SupportLineRoom getByID(final String supportLineID) {
    final String _sql = "SELECT * FROM support_lines WHERE supportLineID = ? LIMIT 1";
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
      final int _cursorIndexOfSupportLineID = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLineID");
      final int _cursorIndexOfAvatarOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarOriginal");
      final int _cursorIndexOfAvatarSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarSmall");
      final int _cursorIndexOfSupportLineType = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLineType");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfVoiceAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceAvailable");
      final int _cursorIndexOfChatAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "chatAvailable");
      final int _cursorIndexOfRemoteAccessAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteAccessAvailable");
      final int _cursorIndexOfNotifyExpireBeforeDays = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyExpireBeforeDays");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfWebLink = CursorUtil.getColumnIndexOrThrow(_cursor, "webLink");
      final int _cursorIndexOfVendorID = CursorUtil.getColumnIndexOrThrow(_cursor, "vendorID");
      final int _cursorIndexOfPotentialUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "potentialUsers");
      final int _cursorIndexOfTreatmentID = CursorUtil.getColumnIndexOrThrow(_cursor, "treatmentID");
      final int _cursorIndexOfTreatmentInitialized = CursorUtil.getColumnIndexOrThrow(_cursor, "treatmentInitialized");
      final int _cursorIndexOfAppointedID = CursorUtil.getColumnIndexOrThrow(_cursor, "appointedID");
      final int _cursorIndexOfExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationDate");
      final int _cursorIndexOfCanFirstLine = CursorUtil.getColumnIndexOrThrow(_cursor, "canFirstLine");
      final int _cursorIndexOfSubscriptionState = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionState");
      final int _cursorIndexOfPublicID = CursorUtil.getColumnIndexOrThrow(_cursor, "publicID");
      final int _cursorIndexOfBotAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "botAvailable");
      final int _cursorIndexOfUnreadCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCounter");
      final int _cursorIndexOfIsAdvertising = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdvertising");
      final int _cursorIndexOfPartnerID = CursorUtil.getColumnIndexOrThrow(_cursor, "partnerID");
      final int _cursorIndexOfCounterpartID = CursorUtil.getColumnIndexOrThrow(_cursor, "counterpartID");
      final int _cursorIndexOfIsAllowAiHelpForUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllowAiHelpForUser");
      final int _cursorIndexOfIsAllowSpecAddDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllowSpecAddDraft");
      final int _cursorIndexOfIsAllowAiHelpForSpec = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllowAiHelpForSpec");
      final int _cursorIndexOfBotMenuData = CursorUtil.getColumnIndexOrThrow(_cursor, "botMenuData");
      final int _cursorIndexOfUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "users");
      final SupportLineRoom _result;
      if (_cursor.moveToFirst()) {
        _result = new SupportLineRoom();
        final String _tmpSupportLineID;
        if (_cursor.isNull(_cursorIndexOfSupportLineID)) {
          _tmpSupportLineID = null;
        } else {
          _tmpSupportLineID = _cursor.getString(_cursorIndexOfSupportLineID);
        }
        _result.setSupportLineID(_tmpSupportLineID);
        final String _tmpAvatarOriginal;
        if (_cursor.isNull(_cursorIndexOfAvatarOriginal)) {
          _tmpAvatarOriginal = null;
        } else {
          _tmpAvatarOriginal = _cursor.getString(_cursorIndexOfAvatarOriginal);
        }
        _result.setAvatarOriginal(_tmpAvatarOriginal);
        final String _tmpAvatarSmall;
        if (_cursor.isNull(_cursorIndexOfAvatarSmall)) {
          _tmpAvatarSmall = null;
        } else {
          _tmpAvatarSmall = _cursor.getString(_cursorIndexOfAvatarSmall);
        }
        _result.setAvatarSmall(_tmpAvatarSmall);
        final int _tmpSupportLineType;
        // Unlike getReceived and getProvided, the type here can be any stored value, so callers
        // that need a specific kind must check it on the returned object.
        _tmpSupportLineType = _cursor.getInt(_cursorIndexOfSupportLineType);
        _result.setSupportLineType(_tmpSupportLineType);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final boolean _tmpVoiceAvailable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfVoiceAvailable);
        _tmpVoiceAvailable = _tmp != 0;
        _result.setVoiceAvailable(_tmpVoiceAvailable);
        final boolean _tmpChatAvailable;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfChatAvailable);
        _tmpChatAvailable = _tmp_1 != 0;
        _result.setChatAvailable(_tmpChatAvailable);
        final boolean _tmpRemoteAccessAvailable;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRemoteAccessAvailable);
        _tmpRemoteAccessAvailable = _tmp_2 != 0;
        _result.setRemoteAccessAvailable(_tmpRemoteAccessAvailable);
        final int _tmpNotifyExpireBeforeDays;
        _tmpNotifyExpireBeforeDays = _cursor.getInt(_cursorIndexOfNotifyExpireBeforeDays);
        _result.setNotifyExpireBeforeDays(_tmpNotifyExpireBeforeDays);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final String _tmpWebLink;
        if (_cursor.isNull(_cursorIndexOfWebLink)) {
          _tmpWebLink = null;
        } else {
          _tmpWebLink = _cursor.getString(_cursorIndexOfWebLink);
        }
        _result.setWebLink(_tmpWebLink);
        final String _tmpVendorID;
        if (_cursor.isNull(_cursorIndexOfVendorID)) {
          _tmpVendorID = null;
        } else {
          _tmpVendorID = _cursor.getString(_cursorIndexOfVendorID);
        }
        _result.setVendorID(_tmpVendorID);
        final int _tmpPotentialUsers;
        _tmpPotentialUsers = _cursor.getInt(_cursorIndexOfPotentialUsers);
        _result.setPotentialUsers(_tmpPotentialUsers);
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
        final String _tmpExpirationDate;
        if (_cursor.isNull(_cursorIndexOfExpirationDate)) {
          _tmpExpirationDate = null;
        } else {
          _tmpExpirationDate = _cursor.getString(_cursorIndexOfExpirationDate);
        }
        _result.setExpirationDate(_tmpExpirationDate);
        final boolean _tmpCanFirstLine;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfCanFirstLine);
        _tmpCanFirstLine = _tmp_3 != 0;
        _result.setCanFirstLine(_tmpCanFirstLine);
        final int _tmpSubscriptionState;
        _tmpSubscriptionState = _cursor.getInt(_cursorIndexOfSubscriptionState);
        _result.setSubscriptionState(_tmpSubscriptionState);
        final String _tmpPublicID;
        if (_cursor.isNull(_cursorIndexOfPublicID)) {
          _tmpPublicID = null;
        } else {
          _tmpPublicID = _cursor.getString(_cursorIndexOfPublicID);
        }
        _result.setPublicID(_tmpPublicID);
        final boolean _tmpBotAvailable;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfBotAvailable);
        _tmpBotAvailable = _tmp_4 != 0;
        _result.setBotAvailable(_tmpBotAvailable);
        final int _tmpUnreadCounter;
        _tmpUnreadCounter = _cursor.getInt(_cursorIndexOfUnreadCounter);
        _result.setUnreadCounter(_tmpUnreadCounter);
        final boolean _tmpIsAdvertising;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsAdvertising);
        _tmpIsAdvertising = _tmp_5 != 0;
        _result.setAdvertising(_tmpIsAdvertising);
        final String _tmpPartnerID;
        if (_cursor.isNull(_cursorIndexOfPartnerID)) {
          _tmpPartnerID = null;
        } else {
          _tmpPartnerID = _cursor.getString(_cursorIndexOfPartnerID);
        }
        _result.setPartnerID(_tmpPartnerID);
        final String _tmpCounterpartID;
        if (_cursor.isNull(_cursorIndexOfCounterpartID)) {
          _tmpCounterpartID = null;
        } else {
          _tmpCounterpartID = _cursor.getString(_cursorIndexOfCounterpartID);
        }
        _result.setCounterpartID(_tmpCounterpartID);
        final boolean _tmpIsAllowAiHelpForUser;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsAllowAiHelpForUser);
        _tmpIsAllowAiHelpForUser = _tmp_6 != 0;
        _result.setAllowAiHelpForUser(_tmpIsAllowAiHelpForUser);
        final boolean _tmpIsAllowSpecAddDraft;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsAllowSpecAddDraft);
        _tmpIsAllowSpecAddDraft = _tmp_7 != 0;
        _result.setAllowSpecAddDraft(_tmpIsAllowSpecAddDraft);
        final boolean _tmpIsAllowAiHelpForSpec;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsAllowAiHelpForSpec);
        _tmpIsAllowAiHelpForSpec = _tmp_8 != 0;
        _result.setAllowAiHelpForSpec(_tmpIsAllowAiHelpForSpec);
        final String _tmpBotMenuData;
        if (_cursor.isNull(_cursorIndexOfBotMenuData)) {
          _tmpBotMenuData = null;
        } else {
          _tmpBotMenuData = _cursor.getString(_cursorIndexOfBotMenuData);
        }
        _result.setBotMenuData(__botMenuDataConverter.to(_tmpBotMenuData));
        final String _tmpUsers;
        if (_cursor.isNull(_cursorIndexOfUsers)) {
          _tmpUsers = null;
        } else {
          _tmpUsers = _cursor.getString(_cursorIndexOfUsers);
        }
        _result.setUsers(__hashSetToStringConverter.to(_tmpUsers));
      } else {
        // null when no row has this id; a null id also ends here, since supportLineID = NULL
        // matches nothing.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists received lines (type 1) whose treatmentID is neither NULL nor the empty string. A NULL
  // treatmentID fails both tests and an empty one fails the second, so only lines with a real
  // treatment id are returned.
  @Override
  public List<SupportLineRoom> getReceivedWithTreatments() {
    final String _sql = "SELECT * FROM support_lines WHERE supportLineType = 1 AND treatmentID IS NOT NULL AND treatmentID != ''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // No arguments are bound; all three conditions are literals in the SQL.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSupportLineID = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLineID");
      final int _cursorIndexOfAvatarOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarOriginal");
      final int _cursorIndexOfAvatarSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarSmall");
      final int _cursorIndexOfSupportLineType = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLineType");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfVoiceAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceAvailable");
      final int _cursorIndexOfChatAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "chatAvailable");
      final int _cursorIndexOfRemoteAccessAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteAccessAvailable");
      final int _cursorIndexOfNotifyExpireBeforeDays = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyExpireBeforeDays");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfWebLink = CursorUtil.getColumnIndexOrThrow(_cursor, "webLink");
      final int _cursorIndexOfVendorID = CursorUtil.getColumnIndexOrThrow(_cursor, "vendorID");
      final int _cursorIndexOfPotentialUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "potentialUsers");
      final int _cursorIndexOfTreatmentID = CursorUtil.getColumnIndexOrThrow(_cursor, "treatmentID");
      final int _cursorIndexOfTreatmentInitialized = CursorUtil.getColumnIndexOrThrow(_cursor, "treatmentInitialized");
      final int _cursorIndexOfAppointedID = CursorUtil.getColumnIndexOrThrow(_cursor, "appointedID");
      final int _cursorIndexOfExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationDate");
      final int _cursorIndexOfCanFirstLine = CursorUtil.getColumnIndexOrThrow(_cursor, "canFirstLine");
      final int _cursorIndexOfSubscriptionState = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionState");
      final int _cursorIndexOfPublicID = CursorUtil.getColumnIndexOrThrow(_cursor, "publicID");
      final int _cursorIndexOfBotAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "botAvailable");
      final int _cursorIndexOfUnreadCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCounter");
      final int _cursorIndexOfIsAdvertising = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdvertising");
      final int _cursorIndexOfPartnerID = CursorUtil.getColumnIndexOrThrow(_cursor, "partnerID");
      final int _cursorIndexOfCounterpartID = CursorUtil.getColumnIndexOrThrow(_cursor, "counterpartID");
      final int _cursorIndexOfIsAllowAiHelpForUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllowAiHelpForUser");
      final int _cursorIndexOfIsAllowSpecAddDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllowSpecAddDraft");
      final int _cursorIndexOfIsAllowAiHelpForSpec = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllowAiHelpForSpec");
      final int _cursorIndexOfBotMenuData = CursorUtil.getColumnIndexOrThrow(_cursor, "botMenuData");
      final int _cursorIndexOfUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "users");
      // Sized to the row count; an empty table or no matching rows gives an empty list.
      final List<SupportLineRoom> _result = new ArrayList<SupportLineRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SupportLineRoom _item;
        _item = new SupportLineRoom();
        final String _tmpSupportLineID;
        if (_cursor.isNull(_cursorIndexOfSupportLineID)) {
          _tmpSupportLineID = null;
        } else {
          _tmpSupportLineID = _cursor.getString(_cursorIndexOfSupportLineID);
        }
        _item.setSupportLineID(_tmpSupportLineID);
        final String _tmpAvatarOriginal;
        if (_cursor.isNull(_cursorIndexOfAvatarOriginal)) {
          _tmpAvatarOriginal = null;
        } else {
          _tmpAvatarOriginal = _cursor.getString(_cursorIndexOfAvatarOriginal);
        }
        _item.setAvatarOriginal(_tmpAvatarOriginal);
        final String _tmpAvatarSmall;
        if (_cursor.isNull(_cursorIndexOfAvatarSmall)) {
          _tmpAvatarSmall = null;
        } else {
          _tmpAvatarSmall = _cursor.getString(_cursorIndexOfAvatarSmall);
        }
        _item.setAvatarSmall(_tmpAvatarSmall);
        final int _tmpSupportLineType;
        _tmpSupportLineType = _cursor.getInt(_cursorIndexOfSupportLineType);
        _item.setSupportLineType(_tmpSupportLineType);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final boolean _tmpVoiceAvailable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfVoiceAvailable);
        _tmpVoiceAvailable = _tmp != 0;
        _item.setVoiceAvailable(_tmpVoiceAvailable);
        final boolean _tmpChatAvailable;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfChatAvailable);
        _tmpChatAvailable = _tmp_1 != 0;
        _item.setChatAvailable(_tmpChatAvailable);
        final boolean _tmpRemoteAccessAvailable;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRemoteAccessAvailable);
        _tmpRemoteAccessAvailable = _tmp_2 != 0;
        _item.setRemoteAccessAvailable(_tmpRemoteAccessAvailable);
        final int _tmpNotifyExpireBeforeDays;
        _tmpNotifyExpireBeforeDays = _cursor.getInt(_cursorIndexOfNotifyExpireBeforeDays);
        _item.setNotifyExpireBeforeDays(_tmpNotifyExpireBeforeDays);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpWebLink;
        if (_cursor.isNull(_cursorIndexOfWebLink)) {
          _tmpWebLink = null;
        } else {
          _tmpWebLink = _cursor.getString(_cursorIndexOfWebLink);
        }
        _item.setWebLink(_tmpWebLink);
        final String _tmpVendorID;
        if (_cursor.isNull(_cursorIndexOfVendorID)) {
          _tmpVendorID = null;
        } else {
          _tmpVendorID = _cursor.getString(_cursorIndexOfVendorID);
        }
        _item.setVendorID(_tmpVendorID);
        final int _tmpPotentialUsers;
        _tmpPotentialUsers = _cursor.getInt(_cursorIndexOfPotentialUsers);
        _item.setPotentialUsers(_tmpPotentialUsers);
        final String _tmpTreatmentID;
        if (_cursor.isNull(_cursorIndexOfTreatmentID)) {
          _tmpTreatmentID = null;
        } else {
          // Given the filter, the treatmentID read here is never null or empty.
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
        final String _tmpExpirationDate;
        if (_cursor.isNull(_cursorIndexOfExpirationDate)) {
          _tmpExpirationDate = null;
        } else {
          _tmpExpirationDate = _cursor.getString(_cursorIndexOfExpirationDate);
        }
        _item.setExpirationDate(_tmpExpirationDate);
        final boolean _tmpCanFirstLine;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfCanFirstLine);
        _tmpCanFirstLine = _tmp_3 != 0;
        _item.setCanFirstLine(_tmpCanFirstLine);
        final int _tmpSubscriptionState;
        _tmpSubscriptionState = _cursor.getInt(_cursorIndexOfSubscriptionState);
        _item.setSubscriptionState(_tmpSubscriptionState);
        final String _tmpPublicID;
        if (_cursor.isNull(_cursorIndexOfPublicID)) {
          _tmpPublicID = null;
        } else {
          _tmpPublicID = _cursor.getString(_cursorIndexOfPublicID);
        }
        _item.setPublicID(_tmpPublicID);
        final boolean _tmpBotAvailable;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfBotAvailable);
        _tmpBotAvailable = _tmp_4 != 0;
        _item.setBotAvailable(_tmpBotAvailable);
        final int _tmpUnreadCounter;
        _tmpUnreadCounter = _cursor.getInt(_cursorIndexOfUnreadCounter);
        _item.setUnreadCounter(_tmpUnreadCounter);
        final boolean _tmpIsAdvertising;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsAdvertising);
        _tmpIsAdvertising = _tmp_5 != 0;
        _item.setAdvertising(_tmpIsAdvertising);
        final String _tmpPartnerID;
        if (_cursor.isNull(_cursorIndexOfPartnerID)) {
          _tmpPartnerID = null;
        } else {
          _tmpPartnerID = _cursor.getString(_cursorIndexOfPartnerID);
        }
        _item.setPartnerID(_tmpPartnerID);
        final String _tmpCounterpartID;
        if (_cursor.isNull(_cursorIndexOfCounterpartID)) {
          _tmpCounterpartID = null;
        } else {
          _tmpCounterpartID = _cursor.getString(_cursorIndexOfCounterpartID);
        }
        _item.setCounterpartID(_tmpCounterpartID);
        final boolean _tmpIsAllowAiHelpForUser;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsAllowAiHelpForUser);
        _tmpIsAllowAiHelpForUser = _tmp_6 != 0;
        _item.setAllowAiHelpForUser(_tmpIsAllowAiHelpForUser);
        final boolean _tmpIsAllowSpecAddDraft;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsAllowSpecAddDraft);
        _tmpIsAllowSpecAddDraft = _tmp_7 != 0;
        _item.setAllowSpecAddDraft(_tmpIsAllowSpecAddDraft);
        final boolean _tmpIsAllowAiHelpForSpec;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsAllowAiHelpForSpec);
        _tmpIsAllowAiHelpForSpec = _tmp_8 != 0;
        _item.setAllowAiHelpForSpec(_tmpIsAllowAiHelpForSpec);
        final String _tmpBotMenuData;
        if (_cursor.isNull(_cursorIndexOfBotMenuData)) {
          _tmpBotMenuData = null;
        } else {
          _tmpBotMenuData = _cursor.getString(_cursorIndexOfBotMenuData);
        }
        _item.setBotMenuData(__botMenuDataConverter.to(_tmpBotMenuData));
        final String _tmpUsers;
        if (_cursor.isNull(_cursorIndexOfUsers)) {
          _tmpUsers = null;
        } else {
          _tmpUsers = _cursor.getString(_cursorIndexOfUsers);
        }
        _item.setUsers(__hashSetToStringConverter.to(_tmpUsers));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts received lines with a non-empty treatmentID and an unreadCounter above 0. Among type-1
  // rows with (treatmentID, count) of ("a", 3), (NULL, 2) and ("b", 0), only the first qualifies,
  // giving 1.
  @Override
  public int getUnreadReceivedLinesWithTreatments() {
    final String _sql = "SELECT COUNT(*) FROM support_lines WHERE supportLineType = 1 AND treatmentID IS NOT NULL AND treatmentID != '' AND unreadCounter > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // As with the other counts, a missing result row falls back to 0.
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

  // Counts every provided line (type 2), whatever its subscription state or unread count.
  @Override
  public int getProvidedSupportLinesCount() {
    final String _sql = "SELECT COUNT(*) FROM support_lines WHERE supportLineType = 2";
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

  // Returns lines that are either of the received type in the given subscription state, or of the
  // provided type in any state, and that also appear in at least one ticket_kinds row owned by
  // ownerCounterpartID with the given deleted flag.
  @Override
  public List<SupportLineRoom> getActiveSupportLinesExistAnyKinds(
      final int receivedSupportLineType, final int receivedSupportLineActiveSubscriptionState,
      final int providedSupportLineType, final String ownerCounterpartID,
      final boolean isKindDeleted) {
    // The parentheses group the type test ahead of the AND, so the ticket_kinds condition applies
    // to both kinds of line. The EXISTS test matches text: supportLineIDs only has to contain the
    // row's supportLineID somewhere, built as '%' || supportLineID || '%'.
    final String _sql = "SELECT * FROM support_lines WHERE ((supportLineType = ? AND subscriptionState = ?) OR supportLineType = ?) AND EXISTS(SELECT * FROM ticket_kinds WHERE ownerID = ? AND isDeleted = ? AND supportLineIDs LIKE '%' || supportLineID || '%')";
    // Five argument slots, filled in the order of the ? marks: received type, active subscription
    // state, provided type, owner id, deleted flag.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, receivedSupportLineType);
    _argIndex = 2;
    _statement.bindLong(_argIndex, receivedSupportLineActiveSubscriptionState);
    _argIndex = 3;
    _statement.bindLong(_argIndex, providedSupportLineType);
    _argIndex = 4;
    // A null owner id binds NULL, and ownerID = NULL is never true, so the EXISTS test fails and
    // the result is empty.
    if (ownerCounterpartID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerCounterpartID);
    }
    _argIndex = 5;
    // The deleted flag is passed as 1 or 0 to match how flags are stored, so false selects ticket
    // kinds stored with isDeleted 0.
    final int _tmp = isKindDeleted ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSupportLineID = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLineID");
      final int _cursorIndexOfAvatarOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarOriginal");
      final int _cursorIndexOfAvatarSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarSmall");
      final int _cursorIndexOfSupportLineType = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLineType");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfVoiceAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceAvailable");
      final int _cursorIndexOfChatAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "chatAvailable");
      final int _cursorIndexOfRemoteAccessAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteAccessAvailable");
      final int _cursorIndexOfNotifyExpireBeforeDays = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyExpireBeforeDays");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfWebLink = CursorUtil.getColumnIndexOrThrow(_cursor, "webLink");
      final int _cursorIndexOfVendorID = CursorUtil.getColumnIndexOrThrow(_cursor, "vendorID");
      final int _cursorIndexOfPotentialUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "potentialUsers");
      final int _cursorIndexOfTreatmentID = CursorUtil.getColumnIndexOrThrow(_cursor, "treatmentID");
      final int _cursorIndexOfTreatmentInitialized = CursorUtil.getColumnIndexOrThrow(_cursor, "treatmentInitialized");
      final int _cursorIndexOfAppointedID = CursorUtil.getColumnIndexOrThrow(_cursor, "appointedID");
      final int _cursorIndexOfExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationDate");
      final int _cursorIndexOfCanFirstLine = CursorUtil.getColumnIndexOrThrow(_cursor, "canFirstLine");
      final int _cursorIndexOfSubscriptionState = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionState");
      final int _cursorIndexOfPublicID = CursorUtil.getColumnIndexOrThrow(_cursor, "publicID");
      final int _cursorIndexOfBotAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "botAvailable");
      final int _cursorIndexOfUnreadCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCounter");
      final int _cursorIndexOfIsAdvertising = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdvertising");
      final int _cursorIndexOfPartnerID = CursorUtil.getColumnIndexOrThrow(_cursor, "partnerID");
      final int _cursorIndexOfCounterpartID = CursorUtil.getColumnIndexOrThrow(_cursor, "counterpartID");
      final int _cursorIndexOfIsAllowAiHelpForUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllowAiHelpForUser");
      final int _cursorIndexOfIsAllowSpecAddDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllowSpecAddDraft");
      final int _cursorIndexOfIsAllowAiHelpForSpec = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllowAiHelpForSpec");
      final int _cursorIndexOfBotMenuData = CursorUtil.getColumnIndexOrThrow(_cursor, "botMenuData");
      final int _cursorIndexOfUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "users");
      // No ORDER BY, so list order is whatever SQLite returns. A line matched by several ticket
      // kinds still appears once, because EXISTS only checks that at least one matches.
      final List<SupportLineRoom> _result = new ArrayList<SupportLineRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SupportLineRoom _item;
        _item = new SupportLineRoom();
        final String _tmpSupportLineID;
        if (_cursor.isNull(_cursorIndexOfSupportLineID)) {
          _tmpSupportLineID = null;
        } else {
          _tmpSupportLineID = _cursor.getString(_cursorIndexOfSupportLineID);
        }
        _item.setSupportLineID(_tmpSupportLineID);
        final String _tmpAvatarOriginal;
        if (_cursor.isNull(_cursorIndexOfAvatarOriginal)) {
          _tmpAvatarOriginal = null;
        } else {
          _tmpAvatarOriginal = _cursor.getString(_cursorIndexOfAvatarOriginal);
        }
        _item.setAvatarOriginal(_tmpAvatarOriginal);
        final String _tmpAvatarSmall;
        if (_cursor.isNull(_cursorIndexOfAvatarSmall)) {
          _tmpAvatarSmall = null;
        } else {
          _tmpAvatarSmall = _cursor.getString(_cursorIndexOfAvatarSmall);
        }
        _item.setAvatarSmall(_tmpAvatarSmall);
        final int _tmpSupportLineType;
        _tmpSupportLineType = _cursor.getInt(_cursorIndexOfSupportLineType);
        _item.setSupportLineType(_tmpSupportLineType);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final boolean _tmpVoiceAvailable;
        // Temporaries start at _tmp_1 here because _tmp already holds the deleted-flag argument;
        // the flag decoding is otherwise the same as in the other readers.
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfVoiceAvailable);
        _tmpVoiceAvailable = _tmp_1 != 0;
        _item.setVoiceAvailable(_tmpVoiceAvailable);
        final boolean _tmpChatAvailable;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfChatAvailable);
        _tmpChatAvailable = _tmp_2 != 0;
        _item.setChatAvailable(_tmpChatAvailable);
        final boolean _tmpRemoteAccessAvailable;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRemoteAccessAvailable);
        _tmpRemoteAccessAvailable = _tmp_3 != 0;
        _item.setRemoteAccessAvailable(_tmpRemoteAccessAvailable);
        final int _tmpNotifyExpireBeforeDays;
        _tmpNotifyExpireBeforeDays = _cursor.getInt(_cursorIndexOfNotifyExpireBeforeDays);
        _item.setNotifyExpireBeforeDays(_tmpNotifyExpireBeforeDays);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpWebLink;
        if (_cursor.isNull(_cursorIndexOfWebLink)) {
          _tmpWebLink = null;
        } else {
          _tmpWebLink = _cursor.getString(_cursorIndexOfWebLink);
        }
        _item.setWebLink(_tmpWebLink);
        final String _tmpVendorID;
        if (_cursor.isNull(_cursorIndexOfVendorID)) {
          _tmpVendorID = null;
        } else {
          _tmpVendorID = _cursor.getString(_cursorIndexOfVendorID);
        }
        _item.setVendorID(_tmpVendorID);
        final int _tmpPotentialUsers;
        _tmpPotentialUsers = _cursor.getInt(_cursorIndexOfPotentialUsers);
        _item.setPotentialUsers(_tmpPotentialUsers);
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
        final String _tmpExpirationDate;
        if (_cursor.isNull(_cursorIndexOfExpirationDate)) {
          _tmpExpirationDate = null;
        } else {
          _tmpExpirationDate = _cursor.getString(_cursorIndexOfExpirationDate);
        }
        _item.setExpirationDate(_tmpExpirationDate);
        final boolean _tmpCanFirstLine;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfCanFirstLine);
        _tmpCanFirstLine = _tmp_4 != 0;
        _item.setCanFirstLine(_tmpCanFirstLine);
        final int _tmpSubscriptionState;
        // For provided lines, subscriptionState can hold any value, because the state test applies
        // only to the received branch of the WHERE clause.
        _tmpSubscriptionState = _cursor.getInt(_cursorIndexOfSubscriptionState);
        _item.setSubscriptionState(_tmpSubscriptionState);
        final String _tmpPublicID;
        if (_cursor.isNull(_cursorIndexOfPublicID)) {
          _tmpPublicID = null;
        } else {
          _tmpPublicID = _cursor.getString(_cursorIndexOfPublicID);
        }
        _item.setPublicID(_tmpPublicID);
        final boolean _tmpBotAvailable;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfBotAvailable);
        _tmpBotAvailable = _tmp_5 != 0;
        _item.setBotAvailable(_tmpBotAvailable);
        final int _tmpUnreadCounter;
        _tmpUnreadCounter = _cursor.getInt(_cursorIndexOfUnreadCounter);
        _item.setUnreadCounter(_tmpUnreadCounter);
        final boolean _tmpIsAdvertising;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsAdvertising);
        _tmpIsAdvertising = _tmp_6 != 0;
        _item.setAdvertising(_tmpIsAdvertising);
        final String _tmpPartnerID;
        if (_cursor.isNull(_cursorIndexOfPartnerID)) {
          _tmpPartnerID = null;
        } else {
          _tmpPartnerID = _cursor.getString(_cursorIndexOfPartnerID);
        }
        _item.setPartnerID(_tmpPartnerID);
        final String _tmpCounterpartID;
        if (_cursor.isNull(_cursorIndexOfCounterpartID)) {
          _tmpCounterpartID = null;
        } else {
          _tmpCounterpartID = _cursor.getString(_cursorIndexOfCounterpartID);
        }
        _item.setCounterpartID(_tmpCounterpartID);
        final boolean _tmpIsAllowAiHelpForUser;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsAllowAiHelpForUser);
        _tmpIsAllowAiHelpForUser = _tmp_7 != 0;
        _item.setAllowAiHelpForUser(_tmpIsAllowAiHelpForUser);
        final boolean _tmpIsAllowSpecAddDraft;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsAllowSpecAddDraft);
        _tmpIsAllowSpecAddDraft = _tmp_8 != 0;
        _item.setAllowSpecAddDraft(_tmpIsAllowSpecAddDraft);
        final boolean _tmpIsAllowAiHelpForSpec;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsAllowAiHelpForSpec);
        _tmpIsAllowAiHelpForSpec = _tmp_9 != 0;
        _item.setAllowAiHelpForSpec(_tmpIsAllowAiHelpForSpec);
        final String _tmpBotMenuData;
        if (_cursor.isNull(_cursorIndexOfBotMenuData)) {
          _tmpBotMenuData = null;
        } else {
          _tmpBotMenuData = _cursor.getString(_cursorIndexOfBotMenuData);
        }
        _item.setBotMenuData(__botMenuDataConverter.to(_tmpBotMenuData));
        final String _tmpUsers;
        if (_cursor.isNull(_cursorIndexOfUsers)) {
          _tmpUsers = null;
        } else {
          _tmpUsers = _cursor.getString(_cursorIndexOfUsers);
        }
        // The last column read, after which the object joins the result list.
        _item.setUsers(__hashSetToStringConverter.to(_tmpUsers));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing and releasing in finally keep the pooled query available even if a converter
      // throws during mapping.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list: no converter has to be supplied to the database builder, because both
  // converters are created as fields of this class.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
