/*
 * Maps ConferenceRoom objects to rows of the SQLite `conferences` table through Room and back,
 * with whole-row writes, lookups, filtered lists, counts and single-column updates. Lists and the
 * member set are stored as strings via two converter instances, and booleans are stored as 0 or 1.
 * Whole-row writes use three adapters built in the constructor. Delete, counter and notification
 * updates use four shared statements that are acquired, bound, run in a transaction and released.
 * Each read walks a pooled query's cursor into new objects, then closes the cursor and releases
 * the query in a finally block.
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

import com.fenteno.web.data.database.converters.HashSetToStringConverter;
import com.fenteno.web.data.database.converters.ListToStringConverter;
import com.fenteno.web.data.database.models.ConferenceRoom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConferenceDao_Impl extends ConferenceDao {
  // Shared by every adapter, shared statement and query here. Write methods begin and end their
  // own transaction on it, and these nest inside a caller's open transaction.
  private final RoomDatabase __db;

  // Backs insert(obj) only; INSERT OR IGNORE drops a row that conflicts with a stored one and
  // leaves the stored row unchanged.
  private final EntityInsertionAdapter<ConferenceRoom> __insertionAdapterOfConferenceRoom;

  // Backs the batch insertOrUpdate only. INSERT OR REPLACE deletes a conflicting row and inserts
  // the new values, so every column is overwritten by the passed object, including unreadCounter
  // and notificationsEnabled.
  private final EntityInsertionAdapter<ConferenceRoom> __insertionAdapterOfConferenceRoom_1;

  // Backs update(obj); rewrites all eighteen columns of the row whose conferenceID equals the
  // entity's.
  private final EntityDeletionOrUpdateAdapter<ConferenceRoom> __updateAdapterOfConferenceRoom;

  // Turns avatarSmallLeftTop and avatarSmallSize into one string for storage (from) and back again
  // (to). This single instance serves every adapter and every read.
  private final ListToStringConverter __listToStringConverter = new ListToStringConverter();

  // Does the same for the members set, which lives in one string column.
  private final HashSetToStringConverter __hashSetToStringConverter = new HashSetToStringConverter();

  // Each shared-statement field holds one compiled statement handed out by acquire and given back
  // by release. Every method must release what it acquired, even when its update throws.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfIncrementUnreadCounter;

  private final SharedSQLiteStatement __preparedStmtOfResetUnreadCounter;

  private final SharedSQLiteStatement __preparedStmtOfSetConferenceNotificationsEnabled;

  // Builds the adapters and shared statements once. In each bind method the placeholder numbers
  // follow the column order of that adapter's SQL, so adding or moving a column means renumbering
  // every later bind call in all three adapters.
  public ConferenceDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConferenceRoom = new EntityInsertionAdapter<ConferenceRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Eighteen columns and eighteen placeholders: slot 1 is conferenceID, slot 12 members and
        // slot 18 notificationsEnabled, matching the bind calls below.
        return "INSERT OR IGNORE INTO `conferences` (`conferenceID`,`ownerID`,`name`,`avatarOriginal`,`avatarSmall`,`avatarSmallLeftTop`,`avatarSmallSize`,`creationDate`,`allowViewFullHistory`,`allowAddMembersByMembers`,`accessByPublicLink`,`members`,`state`,`xmppDomain`,`publicID`,`publicLink`,`unreadCounter`,`notificationsEnabled`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ConferenceRoom entity) {
        // Null string fields are bound as SQL NULL because bindString does not accept null.
        if (entity.getConferenceID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getConferenceID());
        }
        if (entity.getOwnerID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getOwnerID());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        if (entity.getAvatarOriginal() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getAvatarOriginal());
        }
        if (entity.getAvatarSmall() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getAvatarSmall());
        }
        // The converter's string, not the list, is stored in slot 6. Whether a null list gives a
        // null string depends on the converter; a null string is bound as NULL.
        final String _tmpAvatarSmallLeftTop = __listToStringConverter.from(entity.getAvatarSmallLeftTop());
        if (_tmpAvatarSmallLeftTop == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmpAvatarSmallLeftTop);
        }
        // The size list goes through the same list converter into slot 7, so both avatar lists
        // share one stored format.
        final String _tmpAvatarSmallSize = __listToStringConverter.from(entity.getAvatarSmallSize());
        if (_tmpAvatarSmallSize == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmpAvatarSmallSize);
        }
        if (entity.getCreationDate() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getCreationDate());
        }
        // Booleans have no null case. true is stored as 1 and false as 0, bound through bindLong
        // like any integer.
        final int _tmpAllowViewFullHistory = entity.getAllowViewFullHistory() ? 1 : 0;
        statement.bindLong(9, _tmpAllowViewFullHistory);
        final int _tmpAllowAddMembersByMembers = entity.getAllowAddMembersByMembers() ? 1 : 0;
        statement.bindLong(10, _tmpAllowAddMembersByMembers);
        final int _tmpAccessByPublicLink = entity.getAccessByPublicLink() ? 1 : 0;
        statement.bindLong(11, _tmpAccessByPublicLink);
        // The member set is flattened to one string in slot 12, so membership cannot be searched
        // column-wise here. getMutualConferences reads the separate conference_members table
        // instead.
        final String _tmpMembers = __hashSetToStringConverter.from(entity.getMembers());
        if (_tmpMembers == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, _tmpMembers);
        }
        if (entity.getState() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getState());
        }
        if (entity.getXmppDomain() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getXmppDomain());
        }
        if (entity.getPublicID() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getPublicID());
        }
        if (entity.getPublicLink() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getPublicLink());
        }
        // unreadCounter is a primitive int, so it is always bound with no null check; bindLong
        // widens it to a long.
        statement.bindLong(17, entity.getUnreadCounter());
        final int _tmpNotificationsEnabled = entity.getNotificationsEnabled() ? 1 : 0;
        statement.bindLong(18, _tmpNotificationsEnabled);
      }
    };
    // Binds in exactly the same order as the ignore adapter; only the conflict clause in the SQL
    // differs, so changes to one bind method must be copied to the other two.
    this.__insertionAdapterOfConferenceRoom_1 = new EntityInsertionAdapter<ConferenceRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `conferences` (`conferenceID`,`ownerID`,`name`,`avatarOriginal`,`avatarSmall`,`avatarSmallLeftTop`,`avatarSmallSize`,`creationDate`,`allowViewFullHistory`,`allowAddMembersByMembers`,`accessByPublicLink`,`members`,`state`,`xmppDomain`,`publicID`,`publicLink`,`unreadCounter`,`notificationsEnabled`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ConferenceRoom entity) {
        if (entity.getConferenceID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getConferenceID());
        }
        if (entity.getOwnerID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getOwnerID());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        if (entity.getAvatarOriginal() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getAvatarOriginal());
        }
        if (entity.getAvatarSmall() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getAvatarSmall());
        }
        final String _tmpAvatarSmallLeftTop = __listToStringConverter.from(entity.getAvatarSmallLeftTop());
        if (_tmpAvatarSmallLeftTop == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmpAvatarSmallLeftTop);
        }
        final String _tmpAvatarSmallSize = __listToStringConverter.from(entity.getAvatarSmallSize());
        if (_tmpAvatarSmallSize == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmpAvatarSmallSize);
        }
        if (entity.getCreationDate() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getCreationDate());
        }
        final int _tmpAllowViewFullHistory = entity.getAllowViewFullHistory() ? 1 : 0;
        statement.bindLong(9, _tmpAllowViewFullHistory);
        final int _tmpAllowAddMembersByMembers = entity.getAllowAddMembersByMembers() ? 1 : 0;
        statement.bindLong(10, _tmpAllowAddMembersByMembers);
        final int _tmpAccessByPublicLink = entity.getAccessByPublicLink() ? 1 : 0;
        statement.bindLong(11, _tmpAccessByPublicLink);
        final String _tmpMembers = __hashSetToStringConverter.from(entity.getMembers());
        if (_tmpMembers == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, _tmpMembers);
        }
        if (entity.getState() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getState());
        }
        if (entity.getXmppDomain() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getXmppDomain());
        }
        if (entity.getPublicID() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getPublicID());
        }
        if (entity.getPublicLink() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getPublicLink());
        }
        statement.bindLong(17, entity.getUnreadCounter());
        final int _tmpNotificationsEnabled = entity.getNotificationsEnabled() ? 1 : 0;
        statement.bindLong(18, _tmpNotificationsEnabled);
      }
    };
    this.__updateAdapterOfConferenceRoom = new EntityDeletionOrUpdateAdapter<ConferenceRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Nineteen placeholders: the first eighteen set every column, and the nineteenth selects
        // the row by conferenceID. An entity with a null conferenceID matches nothing, since `=
        // NULL` is never true. OR IGNORE skips a row whose new values break a constraint instead
        // of failing.
        return "UPDATE OR IGNORE `conferences` SET `conferenceID` = ?,`ownerID` = ?,`name` = ?,`avatarOriginal` = ?,`avatarSmall` = ?,`avatarSmallLeftTop` = ?,`avatarSmallSize` = ?,`creationDate` = ?,`allowViewFullHistory` = ?,`allowAddMembersByMembers` = ?,`accessByPublicLink` = ?,`members` = ?,`state` = ?,`xmppDomain` = ?,`publicID` = ?,`publicLink` = ?,`unreadCounter` = ?,`notificationsEnabled` = ? WHERE `conferenceID` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ConferenceRoom entity) {
        if (entity.getConferenceID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getConferenceID());
        }
        if (entity.getOwnerID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getOwnerID());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        if (entity.getAvatarOriginal() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getAvatarOriginal());
        }
        if (entity.getAvatarSmall() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getAvatarSmall());
        }
        final String _tmpAvatarSmallLeftTop = __listToStringConverter.from(entity.getAvatarSmallLeftTop());
        if (_tmpAvatarSmallLeftTop == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmpAvatarSmallLeftTop);
        }
        final String _tmpAvatarSmallSize = __listToStringConverter.from(entity.getAvatarSmallSize());
        if (_tmpAvatarSmallSize == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmpAvatarSmallSize);
        }
        if (entity.getCreationDate() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getCreationDate());
        }
        final int _tmpAllowViewFullHistory = entity.getAllowViewFullHistory() ? 1 : 0;
        statement.bindLong(9, _tmpAllowViewFullHistory);
        final int _tmpAllowAddMembersByMembers = entity.getAllowAddMembersByMembers() ? 1 : 0;
        statement.bindLong(10, _tmpAllowAddMembersByMembers);
        final int _tmpAccessByPublicLink = entity.getAccessByPublicLink() ? 1 : 0;
        statement.bindLong(11, _tmpAccessByPublicLink);
        final String _tmpMembers = __hashSetToStringConverter.from(entity.getMembers());
        if (_tmpMembers == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, _tmpMembers);
        }
        if (entity.getState() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getState());
        }
        if (entity.getXmppDomain() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getXmppDomain());
        }
        if (entity.getPublicID() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getPublicID());
        }
        if (entity.getPublicLink() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getPublicLink());
        }
        statement.bindLong(17, entity.getUnreadCounter());
        final int _tmpNotificationsEnabled = entity.getNotificationsEnabled() ? 1 : 0;
        statement.bindLong(18, _tmpNotificationsEnabled);
        // Slot 19 feeds the WHERE clause and must hold the same value as slot 1, or the new values
        // would land on a different row.
        if (entity.getConferenceID() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getConferenceID());
        }
      }
    };
    // Empties the whole table with no condition, so every stored conference disappears, including
    // its unread counter and notification flag.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM conferences";
        return _query;
      }
    };
    // The three updates below take their conference id as the last placeholder, so the bind index
    // for it depends on how many SET values come first.
    this.__preparedStmtOfIncrementUnreadCounter = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The addition happens inside SQLite in one statement, so no value read earlier in Java
        // can overwrite a newer count; a stored counter of 3 becomes 4.
        final String _query = "UPDATE conferences SET unreadCounter = unreadCounter + 1 WHERE conferenceID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetUnreadCounter = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Sets the counter straight to 0 whatever it held; repeating the call changes nothing
        // more.
        final String _query = "UPDATE conferences SET unreadCounter = 0 WHERE conferenceID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetConferenceNotificationsEnabled = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Slot 1 is the 0 or 1 flag and slot 2 the conference id, the order
        // setConferenceNotificationsEnabled binds them in.
        final String _query = "UPDATE conferences SET notificationsEnabled = ? WHERE conferenceID = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final ConferenceRoom obj) {
    // Throws an IllegalStateException if called from inside a Room suspending transaction; each
    // read and write method here starts with this check, except the two that delegate to the
    // superclass.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new rowid, or -1 when OR IGNORE dropped a conflicting row, so a caller can
      // tell an insert from a skip. A throw skips setTransactionSuccessful, and endTransaction
      // rolls the insert back.
      final long _result = __insertionAdapterOfConferenceRoom.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrUpdate(final Collection<? extends ConferenceRoom> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole collection is written in one transaction: if any element fails, the earlier ones
      // roll back too. The returned list holds one rowid per element in iteration order and is
      // empty for an empty collection.
      final List<Long> _result = __insertionAdapterOfConferenceRoom_1.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ConferenceRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds and runs the UPDATE and drops its affected-row count. Updating a conference
      // that is not stored changes nothing and reports nothing.
      __updateAdapterOfConferenceRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final ConferenceRoom obj) {
    // Wraps the superclass's insertOrUpdate(obj) in a transaction so everything it writes commits
    // together; transactions it opens on the same database nest into this one.
    __db.beginTransaction();
    try {
      ConferenceDao_Impl.super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void rewriteAll(final Collection<ConferenceRoom> list) {
    __db.beginTransaction();
    try {
      // Whatever the superclass does with the list commits as one unit. An exception from it
      // leaves setTransactionSuccessful uncalled, so endTransaction rolls all of that work back.
      ConferenceDao_Impl.super.rewriteAll(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ConferenceRoom> getAll() {
    // Sorted by name with SQLite's default text comparison: NULL names come first, and uppercase
    // letters sort before lowercase, so "Zeta" precedes "alpha".
    final String _sql = "SELECT * FROM conferences ORDER BY name ASC";
    // Zero argument slots; the pooled query still has to be released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false returns the cursor without copying it into memory; null means the query cannot be
    // cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once, before the loop. A renamed or missing column makes
      // getColumnIndexOrThrow throw here instead of reading the wrong column.
      final int _cursorIndexOfConferenceID = CursorUtil.getColumnIndexOrThrow(_cursor, "conferenceID");
      final int _cursorIndexOfOwnerID = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerID");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAvatarOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarOriginal");
      final int _cursorIndexOfAvatarSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarSmall");
      final int _cursorIndexOfAvatarSmallLeftTop = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarSmallLeftTop");
      final int _cursorIndexOfAvatarSmallSize = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarSmallSize");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
      final int _cursorIndexOfAllowViewFullHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "allowViewFullHistory");
      final int _cursorIndexOfAllowAddMembersByMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "allowAddMembersByMembers");
      final int _cursorIndexOfAccessByPublicLink = CursorUtil.getColumnIndexOrThrow(_cursor, "accessByPublicLink");
      final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfXmppDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "xmppDomain");
      final int _cursorIndexOfPublicID = CursorUtil.getColumnIndexOrThrow(_cursor, "publicID");
      final int _cursorIndexOfPublicLink = CursorUtil.getColumnIndexOrThrow(_cursor, "publicLink");
      final int _cursorIndexOfUnreadCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCounter");
      final int _cursorIndexOfNotificationsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationsEnabled");
      // Presizes the list from the row count; for an empty table the loop never runs and an empty
      // list comes back.
      final List<ConferenceRoom> _result = new ArrayList<ConferenceRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ConferenceRoom _item;
        _item = new ConferenceRoom();
        final String _tmpConferenceID;
        if (_cursor.isNull(_cursorIndexOfConferenceID)) {
          _tmpConferenceID = null;
        } else {
          _tmpConferenceID = _cursor.getString(_cursorIndexOfConferenceID);
        }
        _item.setConferenceID(_tmpConferenceID);
        final String _tmpOwnerID;
        if (_cursor.isNull(_cursorIndexOfOwnerID)) {
          _tmpOwnerID = null;
        } else {
          _tmpOwnerID = _cursor.getString(_cursorIndexOfOwnerID);
        }
        _item.setOwnerID(_tmpOwnerID);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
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
        final String _tmpAvatarSmallLeftTop;
        if (_cursor.isNull(_cursorIndexOfAvatarSmallLeftTop)) {
          _tmpAvatarSmallLeftTop = null;
        } else {
          _tmpAvatarSmallLeftTop = _cursor.getString(_cursorIndexOfAvatarSmallLeftTop);
        }
        // The stored string goes back through the converter that wrote it; a NULL column passes
        // null to to(), and the result depends on the converter.
        _item.setAvatarSmallLeftTop(__listToStringConverter.to(_tmpAvatarSmallLeftTop));
        final String _tmpAvatarSmallSize;
        if (_cursor.isNull(_cursorIndexOfAvatarSmallSize)) {
          _tmpAvatarSmallSize = null;
        } else {
          _tmpAvatarSmallSize = _cursor.getString(_cursorIndexOfAvatarSmallSize);
        }
        _item.setAvatarSmallSize(__listToStringConverter.to(_tmpAvatarSmallSize));
        final String _tmpCreationDate;
        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
          _tmpCreationDate = null;
        } else {
          _tmpCreationDate = _cursor.getString(_cursorIndexOfCreationDate);
        }
        _item.setCreationDate(_tmpCreationDate);
        final boolean _tmpAllowViewFullHistory;
        final int _tmpAllowViewFullHistory_1;
        // Any non-zero integer reads as true: a stored 1 gives true, and so would 2; only 0 gives
        // false.
        _tmpAllowViewFullHistory_1 = _cursor.getInt(_cursorIndexOfAllowViewFullHistory);
        _tmpAllowViewFullHistory = _tmpAllowViewFullHistory_1 != 0;
        _item.setAllowViewFullHistory(_tmpAllowViewFullHistory);
        final boolean _tmpAllowAddMembersByMembers;
        final int _tmpAllowAddMembersByMembers_1;
        _tmpAllowAddMembersByMembers_1 = _cursor.getInt(_cursorIndexOfAllowAddMembersByMembers);
        _tmpAllowAddMembersByMembers = _tmpAllowAddMembersByMembers_1 != 0;
        _item.setAllowAddMembersByMembers(_tmpAllowAddMembersByMembers);
        final boolean _tmpAccessByPublicLink;
        final int _tmpAccessByPublicLink_1;
        _tmpAccessByPublicLink_1 = _cursor.getInt(_cursorIndexOfAccessByPublicLink);
        _tmpAccessByPublicLink = _tmpAccessByPublicLink_1 != 0;
        _item.setAccessByPublicLink(_tmpAccessByPublicLink);
        final String _tmpMembers;
        if (_cursor.isNull(_cursorIndexOfMembers)) {
          _tmpMembers = null;
        } else {
          _tmpMembers = _cursor.getString(_cursorIndexOfMembers);
        }
        // The member string is turned back into a set by the converter that flattened it on write.
        _item.setMembers(__hashSetToStringConverter.to(_tmpMembers));
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
        _item.setState(_tmpState);
        final String _tmpXmppDomain;
        if (_cursor.isNull(_cursorIndexOfXmppDomain)) {
          _tmpXmppDomain = null;
        } else {
          _tmpXmppDomain = _cursor.getString(_cursorIndexOfXmppDomain);
        }
        _item.setXmppDomain(_tmpXmppDomain);
        final String _tmpPublicID;
        if (_cursor.isNull(_cursorIndexOfPublicID)) {
          _tmpPublicID = null;
        } else {
          _tmpPublicID = _cursor.getString(_cursorIndexOfPublicID);
        }
        _item.setPublicID(_tmpPublicID);
        final String _tmpPublicLink;
        if (_cursor.isNull(_cursorIndexOfPublicLink)) {
          _tmpPublicLink = null;
        } else {
          _tmpPublicLink = _cursor.getString(_cursorIndexOfPublicLink);
        }
        _item.setPublicLink(_tmpPublicLink);
        final int _tmpUnreadCounter;
        // Read with getInt and no null check, matching the write side, where the counter is always
        // bound as a number.
        _tmpUnreadCounter = _cursor.getInt(_cursorIndexOfUnreadCounter);
        _item.setUnreadCounter(_tmpUnreadCounter);
        final boolean _tmpNotificationsEnabled;
        final int _tmpNotificationsEnabled_1;
        _tmpNotificationsEnabled_1 = _cursor.getInt(_cursorIndexOfNotificationsEnabled);
        _tmpNotificationsEnabled = _tmpNotificationsEnabled_1 != 0;
        _item.setNotificationsEnabled(_tmpNotificationsEnabled);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on a normal return and on an exception alike, so the cursor is always closed and the
      // pooled query always goes back.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  @Nullable
  public ConferenceRoom getByID(final String id) {
    final String _sql = "SELECT * FROM conferences WHERE conferenceID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which equals nothing, so getByID(null) returns null rather than a row
    // whose conferenceID is NULL.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Same column lookup as getAll; both methods read all eighteen columns with SELECT *.
      final int _cursorIndexOfConferenceID = CursorUtil.getColumnIndexOrThrow(_cursor, "conferenceID");
      final int _cursorIndexOfOwnerID = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerID");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAvatarOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarOriginal");
      final int _cursorIndexOfAvatarSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarSmall");
      final int _cursorIndexOfAvatarSmallLeftTop = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarSmallLeftTop");
      final int _cursorIndexOfAvatarSmallSize = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarSmallSize");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
      final int _cursorIndexOfAllowViewFullHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "allowViewFullHistory");
      final int _cursorIndexOfAllowAddMembersByMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "allowAddMembersByMembers");
      final int _cursorIndexOfAccessByPublicLink = CursorUtil.getColumnIndexOrThrow(_cursor, "accessByPublicLink");
      final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfXmppDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "xmppDomain");
      final int _cursorIndexOfPublicID = CursorUtil.getColumnIndexOrThrow(_cursor, "publicID");
      final int _cursorIndexOfPublicLink = CursorUtil.getColumnIndexOrThrow(_cursor, "publicLink");
      final int _cursorIndexOfUnreadCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCounter");
      final int _cursorIndexOfNotificationsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationsEnabled");
      final ConferenceRoom _result;
      // Only the first row is mapped. When no row matches, the result is null, as the @Nullable
      // return tells callers.
      if (_cursor.moveToFirst()) {
        _result = new ConferenceRoom();
        final String _tmpConferenceID;
        if (_cursor.isNull(_cursorIndexOfConferenceID)) {
          _tmpConferenceID = null;
        } else {
          _tmpConferenceID = _cursor.getString(_cursorIndexOfConferenceID);
        }
        _result.setConferenceID(_tmpConferenceID);
        final String _tmpOwnerID;
        if (_cursor.isNull(_cursorIndexOfOwnerID)) {
          _tmpOwnerID = null;
        } else {
          _tmpOwnerID = _cursor.getString(_cursorIndexOfOwnerID);
        }
        _result.setOwnerID(_tmpOwnerID);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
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
        final String _tmpAvatarSmallLeftTop;
        if (_cursor.isNull(_cursorIndexOfAvatarSmallLeftTop)) {
          _tmpAvatarSmallLeftTop = null;
        } else {
          _tmpAvatarSmallLeftTop = _cursor.getString(_cursorIndexOfAvatarSmallLeftTop);
        }
        // Converted back the same way as in getAll, so a conference read here equals one from the
        // list methods.
        _result.setAvatarSmallLeftTop(__listToStringConverter.to(_tmpAvatarSmallLeftTop));
        final String _tmpAvatarSmallSize;
        if (_cursor.isNull(_cursorIndexOfAvatarSmallSize)) {
          _tmpAvatarSmallSize = null;
        } else {
          _tmpAvatarSmallSize = _cursor.getString(_cursorIndexOfAvatarSmallSize);
        }
        _result.setAvatarSmallSize(__listToStringConverter.to(_tmpAvatarSmallSize));
        final String _tmpCreationDate;
        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
          _tmpCreationDate = null;
        } else {
          _tmpCreationDate = _cursor.getString(_cursorIndexOfCreationDate);
        }
        _result.setCreationDate(_tmpCreationDate);
        final boolean _tmpAllowViewFullHistory;
        final int _tmpAllowViewFullHistory_1;
        _tmpAllowViewFullHistory_1 = _cursor.getInt(_cursorIndexOfAllowViewFullHistory);
        _tmpAllowViewFullHistory = _tmpAllowViewFullHistory_1 != 0;
        _result.setAllowViewFullHistory(_tmpAllowViewFullHistory);
        final boolean _tmpAllowAddMembersByMembers;
        final int _tmpAllowAddMembersByMembers_1;
        _tmpAllowAddMembersByMembers_1 = _cursor.getInt(_cursorIndexOfAllowAddMembersByMembers);
        _tmpAllowAddMembersByMembers = _tmpAllowAddMembersByMembers_1 != 0;
        _result.setAllowAddMembersByMembers(_tmpAllowAddMembersByMembers);
        final boolean _tmpAccessByPublicLink;
        final int _tmpAccessByPublicLink_1;
        _tmpAccessByPublicLink_1 = _cursor.getInt(_cursorIndexOfAccessByPublicLink);
        _tmpAccessByPublicLink = _tmpAccessByPublicLink_1 != 0;
        _result.setAccessByPublicLink(_tmpAccessByPublicLink);
        final String _tmpMembers;
        if (_cursor.isNull(_cursorIndexOfMembers)) {
          _tmpMembers = null;
        } else {
          _tmpMembers = _cursor.getString(_cursorIndexOfMembers);
        }
        _result.setMembers(__hashSetToStringConverter.to(_tmpMembers));
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
        _result.setState(_tmpState);
        final String _tmpXmppDomain;
        if (_cursor.isNull(_cursorIndexOfXmppDomain)) {
          _tmpXmppDomain = null;
        } else {
          _tmpXmppDomain = _cursor.getString(_cursorIndexOfXmppDomain);
        }
        _result.setXmppDomain(_tmpXmppDomain);
        final String _tmpPublicID;
        if (_cursor.isNull(_cursorIndexOfPublicID)) {
          _tmpPublicID = null;
        } else {
          _tmpPublicID = _cursor.getString(_cursorIndexOfPublicID);
        }
        _result.setPublicID(_tmpPublicID);
        final String _tmpPublicLink;
        if (_cursor.isNull(_cursorIndexOfPublicLink)) {
          _tmpPublicLink = null;
        } else {
          _tmpPublicLink = _cursor.getString(_cursorIndexOfPublicLink);
        }
        _result.setPublicLink(_tmpPublicLink);
        final int _tmpUnreadCounter;
        _tmpUnreadCounter = _cursor.getInt(_cursorIndexOfUnreadCounter);
        // The unread counter is copied as stored; nothing here clamps or resets it.
        _result.setUnreadCounter(_tmpUnreadCounter);
        final boolean _tmpNotificationsEnabled;
        final int _tmpNotificationsEnabled_1;
        _tmpNotificationsEnabled_1 = _cursor.getInt(_cursorIndexOfNotificationsEnabled);
        _tmpNotificationsEnabled = _tmpNotificationsEnabled_1 != 0;
        _result.setNotificationsEnabled(_tmpNotificationsEnabled);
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
  public String getName(final String id) {
    // Only the name column is selected, so the value is read at index 0 without a lookup by name.
    final String _sql = "SELECT name FROM conferences WHERE conferenceID = ?";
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
      final String _result;
      // Returns null both when no conference has this id and when its name is NULL; callers cannot
      // tell the two apart from this result.
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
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
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins and released in the finally
    // block after it ends, so it goes back even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The number of deleted rows is not returned to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void incrementUnreadCounter(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementUnreadCounter.acquire();
    int _argIndex = 1;
    // A null id binds NULL, so no row matches and no counter changes.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // If no conference has this id, no row changes and no error is raised.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfIncrementUnreadCounter.release(_stmt);
    }
  }

  @Override
  public void resetUnreadCounter(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetUnreadCounter.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      // Like the increment, an unknown or null id leaves every row as it was.
      _stmt.bindString(_argIndex, id);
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

  @Override
  public List<ConferenceRoom> getMutualConferences(final String firstID, final String secondID) {
    // Keeps the conferences whose id appears in conference_members for both agents. If the first
    // agent is in c1 and c2 and the second in c2 and c3, only c2 comes back. The same id twice
    // returns all of that agent's conferences. With no ORDER BY, row order is whatever SQLite
    // yields.
    final String _sql = "SELECT * FROM conferences WHERE conferenceID IN (SELECT conferenceID FROM conference_members WHERE agentID = ?) AND conferenceID IN (SELECT conferenceID FROM conference_members WHERE agentID = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null agent id matches no membership row, so the result is then an empty list.
    if (firstID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, firstID);
    }
    // The second agent goes into slot 2, which feeds the second IN subquery.
    _argIndex = 2;
    if (secondID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, secondID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfConferenceID = CursorUtil.getColumnIndexOrThrow(_cursor, "conferenceID");
      final int _cursorIndexOfOwnerID = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerID");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAvatarOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarOriginal");
      final int _cursorIndexOfAvatarSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarSmall");
      final int _cursorIndexOfAvatarSmallLeftTop = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarSmallLeftTop");
      final int _cursorIndexOfAvatarSmallSize = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarSmallSize");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
      final int _cursorIndexOfAllowViewFullHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "allowViewFullHistory");
      final int _cursorIndexOfAllowAddMembersByMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "allowAddMembersByMembers");
      final int _cursorIndexOfAccessByPublicLink = CursorUtil.getColumnIndexOrThrow(_cursor, "accessByPublicLink");
      final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfXmppDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "xmppDomain");
      final int _cursorIndexOfPublicID = CursorUtil.getColumnIndexOrThrow(_cursor, "publicID");
      final int _cursorIndexOfPublicLink = CursorUtil.getColumnIndexOrThrow(_cursor, "publicLink");
      final int _cursorIndexOfUnreadCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCounter");
      final int _cursorIndexOfNotificationsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationsEnabled");
      // Each matching conference is rebuilt from the conferences table itself, not from
      // conference_members, so the returned fields are the stored row's values.
      final List<ConferenceRoom> _result = new ArrayList<ConferenceRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ConferenceRoom _item;
        _item = new ConferenceRoom();
        final String _tmpConferenceID;
        if (_cursor.isNull(_cursorIndexOfConferenceID)) {
          _tmpConferenceID = null;
        } else {
          _tmpConferenceID = _cursor.getString(_cursorIndexOfConferenceID);
        }
        _item.setConferenceID(_tmpConferenceID);
        final String _tmpOwnerID;
        if (_cursor.isNull(_cursorIndexOfOwnerID)) {
          _tmpOwnerID = null;
        } else {
          _tmpOwnerID = _cursor.getString(_cursorIndexOfOwnerID);
        }
        _item.setOwnerID(_tmpOwnerID);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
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
        final String _tmpAvatarSmallLeftTop;
        if (_cursor.isNull(_cursorIndexOfAvatarSmallLeftTop)) {
          _tmpAvatarSmallLeftTop = null;
        } else {
          _tmpAvatarSmallLeftTop = _cursor.getString(_cursorIndexOfAvatarSmallLeftTop);
        }
        _item.setAvatarSmallLeftTop(__listToStringConverter.to(_tmpAvatarSmallLeftTop));
        final String _tmpAvatarSmallSize;
        if (_cursor.isNull(_cursorIndexOfAvatarSmallSize)) {
          _tmpAvatarSmallSize = null;
        } else {
          _tmpAvatarSmallSize = _cursor.getString(_cursorIndexOfAvatarSmallSize);
        }
        _item.setAvatarSmallSize(__listToStringConverter.to(_tmpAvatarSmallSize));
        final String _tmpCreationDate;
        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
          _tmpCreationDate = null;
        } else {
          _tmpCreationDate = _cursor.getString(_cursorIndexOfCreationDate);
        }
        _item.setCreationDate(_tmpCreationDate);
        final boolean _tmpAllowViewFullHistory;
        final int _tmpAllowViewFullHistory_1;
        _tmpAllowViewFullHistory_1 = _cursor.getInt(_cursorIndexOfAllowViewFullHistory);
        _tmpAllowViewFullHistory = _tmpAllowViewFullHistory_1 != 0;
        _item.setAllowViewFullHistory(_tmpAllowViewFullHistory);
        final boolean _tmpAllowAddMembersByMembers;
        final int _tmpAllowAddMembersByMembers_1;
        _tmpAllowAddMembersByMembers_1 = _cursor.getInt(_cursorIndexOfAllowAddMembersByMembers);
        _tmpAllowAddMembersByMembers = _tmpAllowAddMembersByMembers_1 != 0;
        _item.setAllowAddMembersByMembers(_tmpAllowAddMembersByMembers);
        final boolean _tmpAccessByPublicLink;
        final int _tmpAccessByPublicLink_1;
        _tmpAccessByPublicLink_1 = _cursor.getInt(_cursorIndexOfAccessByPublicLink);
        _tmpAccessByPublicLink = _tmpAccessByPublicLink_1 != 0;
        _item.setAccessByPublicLink(_tmpAccessByPublicLink);
        final String _tmpMembers;
        if (_cursor.isNull(_cursorIndexOfMembers)) {
          _tmpMembers = null;
        } else {
          _tmpMembers = _cursor.getString(_cursorIndexOfMembers);
        }
        // Note that this members set comes from the row's own string column and may differ from
        // what conference_members, used for the filter above, holds.
        _item.setMembers(__hashSetToStringConverter.to(_tmpMembers));
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
        _item.setState(_tmpState);
        final String _tmpXmppDomain;
        if (_cursor.isNull(_cursorIndexOfXmppDomain)) {
          _tmpXmppDomain = null;
        } else {
          _tmpXmppDomain = _cursor.getString(_cursorIndexOfXmppDomain);
        }
        _item.setXmppDomain(_tmpXmppDomain);
        final String _tmpPublicID;
        if (_cursor.isNull(_cursorIndexOfPublicID)) {
          _tmpPublicID = null;
        } else {
          _tmpPublicID = _cursor.getString(_cursorIndexOfPublicID);
        }
        _item.setPublicID(_tmpPublicID);
        final String _tmpPublicLink;
        if (_cursor.isNull(_cursorIndexOfPublicLink)) {
          _tmpPublicLink = null;
        } else {
          _tmpPublicLink = _cursor.getString(_cursorIndexOfPublicLink);
        }
        _item.setPublicLink(_tmpPublicLink);
        final int _tmpUnreadCounter;
        _tmpUnreadCounter = _cursor.getInt(_cursorIndexOfUnreadCounter);
        _item.setUnreadCounter(_tmpUnreadCounter);
        final boolean _tmpNotificationsEnabled;
        final int _tmpNotificationsEnabled_1;
        _tmpNotificationsEnabled_1 = _cursor.getInt(_cursorIndexOfNotificationsEnabled);
        _tmpNotificationsEnabled = _tmpNotificationsEnabled_1 != 0;
        _item.setNotificationsEnabled(_tmpNotificationsEnabled);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ConferenceRoom> getNotAvailable() {
    // Returns rows whose state is set and is not 'AVAILABLE'. A NULL state makes the comparison
    // NULL, so such rows appear neither here nor in getOpened.
    final String _sql = "SELECT * FROM conferences WHERE state != 'AVAILABLE'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfConferenceID = CursorUtil.getColumnIndexOrThrow(_cursor, "conferenceID");
      final int _cursorIndexOfOwnerID = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerID");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAvatarOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarOriginal");
      final int _cursorIndexOfAvatarSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarSmall");
      final int _cursorIndexOfAvatarSmallLeftTop = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarSmallLeftTop");
      final int _cursorIndexOfAvatarSmallSize = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarSmallSize");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
      final int _cursorIndexOfAllowViewFullHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "allowViewFullHistory");
      final int _cursorIndexOfAllowAddMembersByMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "allowAddMembersByMembers");
      final int _cursorIndexOfAccessByPublicLink = CursorUtil.getColumnIndexOrThrow(_cursor, "accessByPublicLink");
      final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfXmppDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "xmppDomain");
      final int _cursorIndexOfPublicID = CursorUtil.getColumnIndexOrThrow(_cursor, "publicID");
      final int _cursorIndexOfPublicLink = CursorUtil.getColumnIndexOrThrow(_cursor, "publicLink");
      final int _cursorIndexOfUnreadCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCounter");
      final int _cursorIndexOfNotificationsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationsEnabled");
      // As in the other list reads, an empty match gives an empty list, never null.
      final List<ConferenceRoom> _result = new ArrayList<ConferenceRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ConferenceRoom _item;
        _item = new ConferenceRoom();
        final String _tmpConferenceID;
        if (_cursor.isNull(_cursorIndexOfConferenceID)) {
          _tmpConferenceID = null;
        } else {
          _tmpConferenceID = _cursor.getString(_cursorIndexOfConferenceID);
        }
        _item.setConferenceID(_tmpConferenceID);
        final String _tmpOwnerID;
        if (_cursor.isNull(_cursorIndexOfOwnerID)) {
          _tmpOwnerID = null;
        } else {
          _tmpOwnerID = _cursor.getString(_cursorIndexOfOwnerID);
        }
        _item.setOwnerID(_tmpOwnerID);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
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
        final String _tmpAvatarSmallLeftTop;
        if (_cursor.isNull(_cursorIndexOfAvatarSmallLeftTop)) {
          _tmpAvatarSmallLeftTop = null;
        } else {
          _tmpAvatarSmallLeftTop = _cursor.getString(_cursorIndexOfAvatarSmallLeftTop);
        }
        _item.setAvatarSmallLeftTop(__listToStringConverter.to(_tmpAvatarSmallLeftTop));
        final String _tmpAvatarSmallSize;
        if (_cursor.isNull(_cursorIndexOfAvatarSmallSize)) {
          _tmpAvatarSmallSize = null;
        } else {
          _tmpAvatarSmallSize = _cursor.getString(_cursorIndexOfAvatarSmallSize);
        }
        _item.setAvatarSmallSize(__listToStringConverter.to(_tmpAvatarSmallSize));
        final String _tmpCreationDate;
        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
          _tmpCreationDate = null;
        } else {
          _tmpCreationDate = _cursor.getString(_cursorIndexOfCreationDate);
        }
        _item.setCreationDate(_tmpCreationDate);
        final boolean _tmpAllowViewFullHistory;
        final int _tmpAllowViewFullHistory_1;
        _tmpAllowViewFullHistory_1 = _cursor.getInt(_cursorIndexOfAllowViewFullHistory);
        _tmpAllowViewFullHistory = _tmpAllowViewFullHistory_1 != 0;
        _item.setAllowViewFullHistory(_tmpAllowViewFullHistory);
        final boolean _tmpAllowAddMembersByMembers;
        final int _tmpAllowAddMembersByMembers_1;
        _tmpAllowAddMembersByMembers_1 = _cursor.getInt(_cursorIndexOfAllowAddMembersByMembers);
        _tmpAllowAddMembersByMembers = _tmpAllowAddMembersByMembers_1 != 0;
        _item.setAllowAddMembersByMembers(_tmpAllowAddMembersByMembers);
        final boolean _tmpAccessByPublicLink;
        final int _tmpAccessByPublicLink_1;
        _tmpAccessByPublicLink_1 = _cursor.getInt(_cursorIndexOfAccessByPublicLink);
        _tmpAccessByPublicLink = _tmpAccessByPublicLink_1 != 0;
        _item.setAccessByPublicLink(_tmpAccessByPublicLink);
        final String _tmpMembers;
        if (_cursor.isNull(_cursorIndexOfMembers)) {
          _tmpMembers = null;
        } else {
          _tmpMembers = _cursor.getString(_cursorIndexOfMembers);
        }
        _item.setMembers(__hashSetToStringConverter.to(_tmpMembers));
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
        _item.setState(_tmpState);
        final String _tmpXmppDomain;
        if (_cursor.isNull(_cursorIndexOfXmppDomain)) {
          _tmpXmppDomain = null;
        } else {
          _tmpXmppDomain = _cursor.getString(_cursorIndexOfXmppDomain);
        }
        _item.setXmppDomain(_tmpXmppDomain);
        final String _tmpPublicID;
        if (_cursor.isNull(_cursorIndexOfPublicID)) {
          _tmpPublicID = null;
        } else {
          _tmpPublicID = _cursor.getString(_cursorIndexOfPublicID);
        }
        _item.setPublicID(_tmpPublicID);
        final String _tmpPublicLink;
        if (_cursor.isNull(_cursorIndexOfPublicLink)) {
          _tmpPublicLink = null;
        } else {
          _tmpPublicLink = _cursor.getString(_cursorIndexOfPublicLink);
        }
        _item.setPublicLink(_tmpPublicLink);
        final int _tmpUnreadCounter;
        _tmpUnreadCounter = _cursor.getInt(_cursorIndexOfUnreadCounter);
        _item.setUnreadCounter(_tmpUnreadCounter);
        final boolean _tmpNotificationsEnabled;
        final int _tmpNotificationsEnabled_1;
        _tmpNotificationsEnabled_1 = _cursor.getInt(_cursorIndexOfNotificationsEnabled);
        _tmpNotificationsEnabled = _tmpNotificationsEnabled_1 != 0;
        _item.setNotificationsEnabled(_tmpNotificationsEnabled);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ConferenceRoom> getOpened() {
    // Exact match on 'AVAILABLE' under the column's comparison rules. Together with
    // getNotAvailable it splits every row with a non-null state, and rows with a NULL state are in
    // neither list.
    final String _sql = "SELECT * FROM conferences WHERE state = 'AVAILABLE'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfConferenceID = CursorUtil.getColumnIndexOrThrow(_cursor, "conferenceID");
      final int _cursorIndexOfOwnerID = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerID");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAvatarOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarOriginal");
      final int _cursorIndexOfAvatarSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarSmall");
      final int _cursorIndexOfAvatarSmallLeftTop = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarSmallLeftTop");
      final int _cursorIndexOfAvatarSmallSize = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarSmallSize");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
      final int _cursorIndexOfAllowViewFullHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "allowViewFullHistory");
      final int _cursorIndexOfAllowAddMembersByMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "allowAddMembersByMembers");
      final int _cursorIndexOfAccessByPublicLink = CursorUtil.getColumnIndexOrThrow(_cursor, "accessByPublicLink");
      final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfXmppDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "xmppDomain");
      final int _cursorIndexOfPublicID = CursorUtil.getColumnIndexOrThrow(_cursor, "publicID");
      final int _cursorIndexOfPublicLink = CursorUtil.getColumnIndexOrThrow(_cursor, "publicLink");
      final int _cursorIndexOfUnreadCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCounter");
      final int _cursorIndexOfNotificationsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationsEnabled");
      final List<ConferenceRoom> _result = new ArrayList<ConferenceRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ConferenceRoom _item;
        _item = new ConferenceRoom();
        final String _tmpConferenceID;
        if (_cursor.isNull(_cursorIndexOfConferenceID)) {
          _tmpConferenceID = null;
        } else {
          _tmpConferenceID = _cursor.getString(_cursorIndexOfConferenceID);
        }
        _item.setConferenceID(_tmpConferenceID);
        final String _tmpOwnerID;
        if (_cursor.isNull(_cursorIndexOfOwnerID)) {
          _tmpOwnerID = null;
        } else {
          _tmpOwnerID = _cursor.getString(_cursorIndexOfOwnerID);
        }
        _item.setOwnerID(_tmpOwnerID);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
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
        final String _tmpAvatarSmallLeftTop;
        if (_cursor.isNull(_cursorIndexOfAvatarSmallLeftTop)) {
          _tmpAvatarSmallLeftTop = null;
        } else {
          _tmpAvatarSmallLeftTop = _cursor.getString(_cursorIndexOfAvatarSmallLeftTop);
        }
        _item.setAvatarSmallLeftTop(__listToStringConverter.to(_tmpAvatarSmallLeftTop));
        final String _tmpAvatarSmallSize;
        if (_cursor.isNull(_cursorIndexOfAvatarSmallSize)) {
          _tmpAvatarSmallSize = null;
        } else {
          _tmpAvatarSmallSize = _cursor.getString(_cursorIndexOfAvatarSmallSize);
        }
        _item.setAvatarSmallSize(__listToStringConverter.to(_tmpAvatarSmallSize));
        final String _tmpCreationDate;
        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
          _tmpCreationDate = null;
        } else {
          _tmpCreationDate = _cursor.getString(_cursorIndexOfCreationDate);
        }
        _item.setCreationDate(_tmpCreationDate);
        final boolean _tmpAllowViewFullHistory;
        final int _tmpAllowViewFullHistory_1;
        _tmpAllowViewFullHistory_1 = _cursor.getInt(_cursorIndexOfAllowViewFullHistory);
        _tmpAllowViewFullHistory = _tmpAllowViewFullHistory_1 != 0;
        _item.setAllowViewFullHistory(_tmpAllowViewFullHistory);
        final boolean _tmpAllowAddMembersByMembers;
        final int _tmpAllowAddMembersByMembers_1;
        _tmpAllowAddMembersByMembers_1 = _cursor.getInt(_cursorIndexOfAllowAddMembersByMembers);
        _tmpAllowAddMembersByMembers = _tmpAllowAddMembersByMembers_1 != 0;
        _item.setAllowAddMembersByMembers(_tmpAllowAddMembersByMembers);
        final boolean _tmpAccessByPublicLink;
        final int _tmpAccessByPublicLink_1;
        _tmpAccessByPublicLink_1 = _cursor.getInt(_cursorIndexOfAccessByPublicLink);
        _tmpAccessByPublicLink = _tmpAccessByPublicLink_1 != 0;
        _item.setAccessByPublicLink(_tmpAccessByPublicLink);
        final String _tmpMembers;
        if (_cursor.isNull(_cursorIndexOfMembers)) {
          _tmpMembers = null;
        } else {
          _tmpMembers = _cursor.getString(_cursorIndexOfMembers);
        }
        _item.setMembers(__hashSetToStringConverter.to(_tmpMembers));
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
        _item.setState(_tmpState);
        final String _tmpXmppDomain;
        if (_cursor.isNull(_cursorIndexOfXmppDomain)) {
          _tmpXmppDomain = null;
        } else {
          _tmpXmppDomain = _cursor.getString(_cursorIndexOfXmppDomain);
        }
        _item.setXmppDomain(_tmpXmppDomain);
        final String _tmpPublicID;
        if (_cursor.isNull(_cursorIndexOfPublicID)) {
          _tmpPublicID = null;
        } else {
          _tmpPublicID = _cursor.getString(_cursorIndexOfPublicID);
        }
        _item.setPublicID(_tmpPublicID);
        final String _tmpPublicLink;
        if (_cursor.isNull(_cursorIndexOfPublicLink)) {
          _tmpPublicLink = null;
        } else {
          _tmpPublicLink = _cursor.getString(_cursorIndexOfPublicLink);
        }
        _item.setPublicLink(_tmpPublicLink);
        final int _tmpUnreadCounter;
        _tmpUnreadCounter = _cursor.getInt(_cursorIndexOfUnreadCounter);
        _item.setUnreadCounter(_tmpUnreadCounter);
        final boolean _tmpNotificationsEnabled;
        final int _tmpNotificationsEnabled_1;
        _tmpNotificationsEnabled_1 = _cursor.getInt(_cursorIndexOfNotificationsEnabled);
        _tmpNotificationsEnabled = _tmpNotificationsEnabled_1 != 0;
        _item.setNotificationsEnabled(_tmpNotificationsEnabled);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getUnreadConferencesCountWithEnabledNotifications() {
    // Counts conferences with notifications on and at least one unread message. For rows with
    // (enabled, unread) of (1, 2), (1, 0) and (0, 5), only the first counts, giving 1.
    final String _sql = "SELECT COUNT(*) FROM conferences WHERE notificationsEnabled = 1 AND unreadCounter > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields exactly one row even on an empty table, so the count is read here; 0
      // covers an empty cursor.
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
  public int getConferencesCountWithDisabledNotifications() {
    // Counts rows whose flag is stored as 0. Writes in this class store only 0 or 1, so every
    // other conference written here has notifications on.
    final String _sql = "SELECT COUNT(*) FROM conferences WHERE notificationsEnabled = 0";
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
  public void setConferenceNotificationsEnabled(final String conferenceID, final boolean enabled) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetConferenceNotificationsEnabled.acquire();
    int _argIndex = 1;
    // The boolean is bound as 1 or 0, matching how the adapters store it and how reads treat
    // non-zero as true.
    final int _tmp_enabled = enabled ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_enabled);
    _argIndex = 2;
    if (conferenceID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, conferenceID);
    }
    // As with the other shared statements, arguments are bound before the transaction begins, and
    // the statement is released only after it ends.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetConferenceNotificationsEnabled.release(_stmt);
    }
  }

  @Override
  public boolean getConferenceNotificationsEnabled(final String conferenceID) {
    // Reads just the flag column, found at index 0.
    final String _sql = "SELECT notificationsEnabled FROM conferences WHERE conferenceID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (conferenceID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conferenceID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        // No row gives false, so an unknown conference reads the same as one whose notifications
        // are off.
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists no converter classes, because the two converters this DAO uses are created directly as
  // its own fields.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
