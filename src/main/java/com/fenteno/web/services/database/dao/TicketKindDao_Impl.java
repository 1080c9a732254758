/*
 * Maps TicketKindRoom objects to rows of the ticket_kinds table and back. The two set fields,
 * typeIDs and supportLineIDs, are stored as text through a shared HashSetToStringConverter, and
 * isDeleted is stored as 1 or 0. The constructor prepares three whole-entity statements (an insert
 * that skips conflicts, an insert that replaces them, and an update by id) plus two narrow
 * updates, one for name and description and one for the deleted flag. Writes bind their arguments
 * and run inside a transaction that commits only once the statement finishes. All three list reads
 * skip rows whose isDeleted is nonzero, while the single-id get returns a row whatever its flag.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenteno.web.data.database.converters.HashSetToStringConverter;
import com.fenteno.web.data.database.models.TicketKindRoom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TicketKindDao_Impl extends TicketKindDao {
  // Database that all statements are compiled against; its transactions wrap each write.
  private final RoomDatabase __db;

  // INSERT OR IGNORE, used by insert. A row colliding with a unique constraint is skipped without
  // error.
  private final EntityInsertionAdapter<TicketKindRoom> __insertionAdapterOfTicketKindRoom;

  // INSERT OR REPLACE, used by the list insertOrUpdate. A colliding row is deleted and the new one
  // is written in its place.
  private final EntityInsertionAdapter<TicketKindRoom> __insertionAdapterOfTicketKindRoom_1;

  // Whole-row update used by update. The id is bound both as a SET value and as the WHERE key.
  private final EntityDeletionOrUpdateAdapter<TicketKindRoom> __updateAdapterOfTicketKindRoom;

  // One instance is shared by the three entity adapters and every read method. from turns a set
  // field into the text bound to its column, and to turns column text back into the field's value.
  private final HashSetToStringConverter __hashSetToStringConverter = new HashSetToStringConverter();

  // Prepared UPDATE of name and description only, reused through acquire and release by
  // setNameAndDescription.
  private final SharedSQLiteStatement __preparedStmtOfSetNameAndDescription;

  // Prepared UPDATE of the isDeleted column only, reused by setDeleted; no other column is
  // touched.
  private final SharedSQLiteStatement __preparedStmtOfSetDeleted;

  public TicketKindDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTicketKindRoom = new EntityInsertionAdapter<TicketKindRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The placeholder order sets the bind indexes: 1 id, 2 ownerID, 3 name, 4 description, 5
        // isDeleted, 6 typeIDs, 7 supportLineIDs.
        return "INSERT OR IGNORE INTO `ticket_kinds` (`id`,`ownerID`,`name`,`description`,`isDeleted`,`typeIDs`,`supportLineIDs`) VALUES (?,?,?,?,?,?,?)";
      }

      // Strings are bound as given, or as NULL when null. The boolean is stored as 1 or 0. Each
      // set field is turned into text by the converter first, and a null result is bound as NULL.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TicketKindRoom entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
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
        if (entity.getDescription() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDescription());
        }
        // For example, isDeleted() true binds 1 and false binds 0; the reads map any nonzero value
        // back to true.
        final int _tmpIsDeleted = entity.isDeleted() ? 1 : 0;
        statement.bindLong(5, _tmpIsDeleted);
        // The converter runs on the set before the null check, so the test applies to its text
        // output, not to the set itself.
        final String _tmpTypeIDs = __hashSetToStringConverter.from(entity.getTypeIDs());
        if (_tmpTypeIDs == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmpTypeIDs);
        }
        final String _tmpSupportLineIDs = __hashSetToStringConverter.from(entity.getSupportLineIDs());
        if (_tmpSupportLineIDs == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmpSupportLineIDs);
        }
      }
    };
    this.__insertionAdapterOfTicketKindRoom_1 = new EntityInsertionAdapter<TicketKindRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Differs from the ignoring insert only in the conflict clause; the binding below is the
        // same.
        return "INSERT OR REPLACE INTO `ticket_kinds` (`id`,`ownerID`,`name`,`description`,`isDeleted`,`typeIDs`,`supportLineIDs`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TicketKindRoom entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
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
        if (entity.getDescription() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDescription());
        }
        final int _tmpIsDeleted = entity.isDeleted() ? 1 : 0;
        statement.bindLong(5, _tmpIsDeleted);
        final String _tmpTypeIDs = __hashSetToStringConverter.from(entity.getTypeIDs());
        if (_tmpTypeIDs == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmpTypeIDs);
        }
        final String _tmpSupportLineIDs = __hashSetToStringConverter.from(entity.getSupportLineIDs());
        if (_tmpSupportLineIDs == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmpSupportLineIDs);
        }
      }
    };
    this.__updateAdapterOfTicketKindRoom = new EntityDeletionOrUpdateAdapter<TicketKindRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Every column, id included, is rewritten from the object. OR IGNORE skips the row instead
        // of failing when the new values would break a constraint.
        return "UPDATE OR IGNORE `ticket_kinds` SET `id` = ?,`ownerID` = ?,`name` = ?,`description` = ?,`isDeleted` = ?,`typeIDs` = ?,`supportLineIDs` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TicketKindRoom entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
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
        if (entity.getDescription() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDescription());
        }
        final int _tmpIsDeleted = entity.isDeleted() ? 1 : 0;
        statement.bindLong(5, _tmpIsDeleted);
        final String _tmpTypeIDs = __hashSetToStringConverter.from(entity.getTypeIDs());
        if (_tmpTypeIDs == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmpTypeIDs);
        }
        final String _tmpSupportLineIDs = __hashSetToStringConverter.from(entity.getSupportLineIDs());
        if (_tmpSupportLineIDs == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmpSupportLineIDs);
        }
        // Index 8 is the WHERE id and repeats the id bound at index 1, so the row matched is the
        // one whose id equals the object's id. A null id matches no row.
        if (entity.getId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getId());
        }
      }
    };
    this.__preparedStmtOfSetNameAndDescription = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The bind order is name at 1, description at 2 and id at 3, which differs from the
        // parameter order of setNameAndDescription.
        final String _query = "UPDATE ticket_kinds SET name = ?, description = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetDeleted = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The bind order is the flag at 1 and the id at 2.
        final String _query = "UPDATE ticket_kinds SET isDeleted = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final TicketKindRoom obj) {
    __db.assertNotSuspendingTransaction();
    // One transaction surrounds the insert. If the insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls it back.
    __db.beginTransaction();
    try {
      // The row id comes from SQLite. A conflicting row is skipped by OR IGNORE and leaves the
      // table unchanged.
      final long _result = __insertionAdapterOfTicketKindRoom.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrUpdate(final Collection<? extends TicketKindRoom> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Writes the objects in collection order with the replacing statement and returns their row
      // ids in that same order. A failure on any object rolls back all of them.
      final List<Long> _result = __insertionAdapterOfTicketKindRoom_1.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final TicketKindRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Updates the row carrying the object's id. An id absent from the table changes nothing and
      // raises no error.
      __updateAdapterOfTicketKindRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final TicketKindRoom obj) {
    // The inherited insertOrUpdate body for one kind runs inside this transaction, so whatever it
    // writes commits or rolls back as a unit.
    __db.beginTransaction();
    try {
      TicketKindDao_Impl.super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the kind with this id, or null. Unlike the list reads it does not filter on isDeleted,
  // so a kind marked deleted is still returned.
  @Override
  @Nullable
  public TicketKindRoom get(final String id) {
    final String _sql = "SELECT * FROM ticket_kinds WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied, and null means no cancellation signal. The finally
    // block closes the cursor and returns the pooled query even if mapping throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOwnerID = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerID");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfTypeIDs = CursorUtil.getColumnIndexOrThrow(_cursor, "typeIDs");
      final int _cursorIndexOfSupportLineIDs = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLineIDs");
      final TicketKindRoom _result;
      // Only the first matching row is mapped; when there is no row, the result is null.
      if (_cursor.moveToFirst()) {
        _result = new TicketKindRoom();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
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
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final boolean _tmpIsDeleted;
        final int _tmpIsDeleted_1;
        _tmpIsDeleted_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
        // Any nonzero stored value reads as true: 1 gives true, 0 gives false.
        _tmpIsDeleted = _tmpIsDeleted_1 != 0;
        _result.setDeleted(_tmpIsDeleted);
        final String _tmpTypeIDs;
        if (_cursor.isNull(_cursorIndexOfTypeIDs)) {
          _tmpTypeIDs = null;
        } else {
          _tmpTypeIDs = _cursor.getString(_cursorIndexOfTypeIDs);
        }
        // The raw column text, which may be null, passes through the converter before it reaches
        // the setter.
        _result.setTypeIDs(__hashSetToStringConverter.to(_tmpTypeIDs));
        final String _tmpSupportLineIDs;
        if (_cursor.isNull(_cursorIndexOfSupportLineIDs)) {
          _tmpSupportLineIDs = null;
        } else {
          _tmpSupportLineIDs = _cursor.getString(_cursorIndexOfSupportLineIDs);
        }
        _result.setSupportLineIDs(__hashSetToStringConverter.to(_tmpSupportLineIDs));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Fetches the non-deleted kinds whose id is in ids, building the SQL on each call with one
  // placeholder per element. For three ids the SQL reads IN (?,?,?) AND isDeleted = 0 and binds
  // indexes 1 to 3. Rows come back in the database's order, not the order of ids. Ids with no row,
  // or with a deleted row, are simply absent, and a repeated id yields its row once. A null list
  // throws at ids.size().
  @Override
  public List<TicketKindRoom> get(final List<String> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM ticket_kinds WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND isDeleted = 0");
    final String _sql = _stringBuilder.toString();
    // 0 + _inputSize is the total argument count: no fixed arguments plus one per id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize);
    int _argIndex = 1;
    for (String _item : ids) {
      // A null element binds NULL, which IN never matches, so it contributes no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOwnerID = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerID");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfTypeIDs = CursorUtil.getColumnIndexOrThrow(_cursor, "typeIDs");
      final int _cursorIndexOfSupportLineIDs = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLineIDs");
      // The list is presized to the row count, and rows are appended in cursor order.
      final List<TicketKindRoom> _result = new ArrayList<TicketKindRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TicketKindRoom _item;
        _item = new TicketKindRoom();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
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
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final boolean _tmpIsDeleted;
        final int _tmpIsDeleted_1;
        _tmpIsDeleted_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmpIsDeleted_1 != 0;
        _item.setDeleted(_tmpIsDeleted);
        final String _tmpTypeIDs;
        if (_cursor.isNull(_cursorIndexOfTypeIDs)) {
          _tmpTypeIDs = null;
        } else {
          _tmpTypeIDs = _cursor.getString(_cursorIndexOfTypeIDs);
        }
        _item.setTypeIDs(__hashSetToStringConverter.to(_tmpTypeIDs));
        final String _tmpSupportLineIDs;
        if (_cursor.isNull(_cursorIndexOfSupportLineIDs)) {
          _tmpSupportLineIDs = null;
        } else {
          _tmpSupportLineIDs = _cursor.getString(_cursorIndexOfSupportLineIDs);
        }
        _item.setSupportLineIDs(__hashSetToStringConverter.to(_tmpSupportLineIDs));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the owner's kinds with isDeleted = 0. With no ORDER BY, their order is whatever SQLite
  // yields. A null ownerID matches no row and gives an empty list.
  @Override
  public List<TicketKindRoom> getByOwner(final String ownerID, final boolean isTransactionDependent) {
    final String _sql = "SELECT * FROM ticket_kinds WHERE ownerID = ? AND isDeleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ownerID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOwnerID = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerID");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfTypeIDs = CursorUtil.getColumnIndexOrThrow(_cursor, "typeIDs");
      final int _cursorIndexOfSupportLineIDs = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLineIDs");
      final List<TicketKindRoom> _result = new ArrayList<TicketKindRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TicketKindRoom _item;
        _item = new TicketKindRoom();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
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
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final boolean _tmpIsDeleted;
        final int _tmpIsDeleted_1;
        _tmpIsDeleted_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmpIsDeleted_1 != 0;
        _item.setDeleted(_tmpIsDeleted);
        final String _tmpTypeIDs;
        if (_cursor.isNull(_cursorIndexOfTypeIDs)) {
          _tmpTypeIDs = null;
        } else {
          _tmpTypeIDs = _cursor.getString(_cursorIndexOfTypeIDs);
        }
        _item.setTypeIDs(__hashSetToStringConverter.to(_tmpTypeIDs));
        final String _tmpSupportLineIDs;
        if (_cursor.isNull(_cursorIndexOfSupportLineIDs)) {
          _tmpSupportLineIDs = null;
        } else {
          _tmpSupportLineIDs = _cursor.getString(_cursorIndexOfSupportLineIDs);
        }
        _item.setSupportLineIDs(__hashSetToStringConverter.to(_tmpSupportLineIDs));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the owner's non-deleted kinds whose stored supportLineIDs text contains supportLineID
  // anywhere, using the LIKE pattern '%' || value || '%', sorted by description. Any % or _ inside
  // supportLineID acts as a LIKE wildcard. A null supportLineID makes the whole pattern NULL, so
  // no row matches.
  @Override
  public List<TicketKindRoom> getByOwnerAndSupportLineID(final String supportLineID, final String ownerID, final boolean isTransactionDependent) {
    final String _sql = "SELECT * FROM ticket_kinds WHERE ownerID = ? AND isDeleted = 0 AND supportLineIDs LIKE '%' || ? || '%' ORDER BY description";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // ownerID fills placeholder 1 and supportLineID fills placeholder 2, following the SQL text
    // rather than the method's parameter order.
    if (ownerID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerID);
    }
    _argIndex = 2;
    if (supportLineID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, supportLineID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOwnerID = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerID");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfTypeIDs = CursorUtil.getColumnIndexOrThrow(_cursor, "typeIDs");
      final int _cursorIndexOfSupportLineIDs = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLineIDs");
      final List<TicketKindRoom> _result = new ArrayList<TicketKindRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TicketKindRoom _item;
        _item = new TicketKindRoom();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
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
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final boolean _tmpIsDeleted;
        final int _tmpIsDeleted_1;
        _tmpIsDeleted_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmpIsDeleted_1 != 0;
        _item.setDeleted(_tmpIsDeleted);
        final String _tmpTypeIDs;
        if (_cursor.isNull(_cursorIndexOfTypeIDs)) {
          _tmpTypeIDs = null;
        } else {
          _tmpTypeIDs = _cursor.getString(_cursorIndexOfTypeIDs);
        }
        _item.setTypeIDs(__hashSetToStringConverter.to(_tmpTypeIDs));
        final String _tmpSupportLineIDs;
        if (_cursor.isNull(_cursorIndexOfSupportLineIDs)) {
          _tmpSupportLineIDs = null;
        } else {
          _tmpSupportLineIDs = _cursor.getString(_cursorIndexOfSupportLineIDs);
        }
        _item.setSupportLineIDs(__hashSetToStringConverter.to(_tmpSupportLineIDs));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Changes only the name and description of the row with this id. An unknown or null id updates
  // nothing and raises no error.
  @Override
  public void setNameAndDescription(final String id, final String name, final String description) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetNameAndDescription.acquire();
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (description == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, description);
    }
    _argIndex = 3;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // Arguments are bound before the transaction opens. Release in finally hands the shared
    // statement back even when the update throws.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetNameAndDescription.release(_stmt);
    }
  }

  // Soft delete: the method sets the isDeleted flag instead of removing the row. A deleted kind
  // drops out of the three list reads, while get by id still finds it.
  @Override
  public void setDeleted(final String id, final boolean deleted) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetDeleted.acquire();
    int _argIndex = 1;
    // true binds 1 and false binds 0, the values that the isDeleted = 0 filters test against.
    final int _tmp_deleted = deleted ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_deleted);
    _argIndex = 2;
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
      __preparedStmtOfSetDeleted.release(_stmt);
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
