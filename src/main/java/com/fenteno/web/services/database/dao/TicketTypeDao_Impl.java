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

import com.fenteno.web.data.database.converters.TicketAdditionalFieldsToStringConverter;
import com.fenteno.web.data.database.models.TicketTypeRoom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TicketTypeDao_Impl extends TicketTypeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TicketTypeRoom> __insertionAdapterOfTicketTypeRoom;

  private final EntityInsertionAdapter<TicketTypeRoom> __insertionAdapterOfTicketTypeRoom_1;

  private final EntityDeletionOrUpdateAdapter<TicketTypeRoom> __updateAdapterOfTicketTypeRoom;

  private final TicketAdditionalFieldsToStringConverter __ticketAdditionalFieldsToStringConverter = new TicketAdditionalFieldsToStringConverter();

  private final SharedSQLiteStatement __preparedStmtOfSetNameAndAdditionalFields;

  private final SharedSQLiteStatement __preparedStmtOfSetDeleted;

  public TicketTypeDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTicketTypeRoom = new EntityInsertionAdapter<TicketTypeRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR IGNORE INTO `ticket_types` (`id`,`ownerID`,`name`,`additionalFields`,`isDeleted`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TicketTypeRoom entity) {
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
        final String _tmpAdditionalFields = __ticketAdditionalFieldsToStringConverter.from(entity.getAdditionalFields());
        if (_tmpAdditionalFields == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmpAdditionalFields);
        }
        final int _tmpIsDeleted = entity.isDeleted() ? 1 : 0;
        statement.bindLong(5, _tmpIsDeleted);
      }
    };
    this.__insertionAdapterOfTicketTypeRoom_1 = new EntityInsertionAdapter<TicketTypeRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ticket_types` (`id`,`ownerID`,`name`,`additionalFields`,`isDeleted`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TicketTypeRoom entity) {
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
        final String _tmpAdditionalFields = __ticketAdditionalFieldsToStringConverter.from(entity.getAdditionalFields());
        if (_tmpAdditionalFields == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmpAdditionalFields);
        }
        final int _tmpIsDeleted = entity.isDeleted() ? 1 : 0;
        statement.bindLong(5, _tmpIsDeleted);
      }
    };
    this.__updateAdapterOfTicketTypeRoom = new EntityDeletionOrUpdateAdapter<TicketTypeRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR IGNORE `ticket_types` SET `id` = ?,`ownerID` = ?,`name` = ?,`additionalFields` = ?,`isDeleted` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TicketTypeRoom entity) {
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
        final String _tmpAdditionalFields = __ticketAdditionalFieldsToStringConverter.from(entity.getAdditionalFields());
        if (_tmpAdditionalFields == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmpAdditionalFields);
        }
        final int _tmpIsDeleted = entity.isDeleted() ? 1 : 0;
        statement.bindLong(5, _tmpIsDeleted);
        if (entity.getId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getId());
        }
      }
    };
    this.__preparedStmtOfSetNameAndAdditionalFields = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE ticket_types SET name = ?, additionalFields = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetDeleted = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE ticket_types SET isDeleted = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final TicketTypeRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfTicketTypeRoom.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrUpdate(final Collection<? extends TicketTypeRoom> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfTicketTypeRoom_1.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final TicketTypeRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTicketTypeRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final TicketTypeRoom obj) {
    __db.beginTransaction();
    try {
      TicketTypeDao_Impl.super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TicketTypeRoom> get(final List<String> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM ticket_types WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize);
    int _argIndex = 1;
    for (String _item : ids) {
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
      final int _cursorIndexOfAdditionalFields = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalFields");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final List<TicketTypeRoom> _result = new ArrayList<TicketTypeRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TicketTypeRoom _item;
        _item = new TicketTypeRoom();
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
        final String _tmpAdditionalFields;
        if (_cursor.isNull(_cursorIndexOfAdditionalFields)) {
          _tmpAdditionalFields = null;
        } else {
          _tmpAdditionalFields = _cursor.getString(_cursorIndexOfAdditionalFields);
        }
        _item.setAdditionalFields(__ticketAdditionalFieldsToStringConverter.to(_tmpAdditionalFields));
        final boolean _tmpIsDeleted;
        final int _tmpIsDeleted_1;
        _tmpIsDeleted_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmpIsDeleted_1 != 0;
        _item.setDeleted(_tmpIsDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TicketTypeRoom> get(final String[] ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM ticket_types WHERE id IN (");
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize);
    int _argIndex = 1;
    for (String _item : ids) {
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
      final int _cursorIndexOfAdditionalFields = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalFields");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final List<TicketTypeRoom> _result = new ArrayList<TicketTypeRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TicketTypeRoom _item;
        _item = new TicketTypeRoom();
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
        final String _tmpAdditionalFields;
        if (_cursor.isNull(_cursorIndexOfAdditionalFields)) {
          _tmpAdditionalFields = null;
        } else {
          _tmpAdditionalFields = _cursor.getString(_cursorIndexOfAdditionalFields);
        }
        _item.setAdditionalFields(__ticketAdditionalFieldsToStringConverter.to(_tmpAdditionalFields));
        final boolean _tmpIsDeleted;
        final int _tmpIsDeleted_1;
        _tmpIsDeleted_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmpIsDeleted_1 != 0;
        _item.setDeleted(_tmpIsDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void setNameAndAdditionalFields(final String id, final String name, final String additionalFields) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetNameAndAdditionalFields.acquire();
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (additionalFields == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, additionalFields);
    }
    _argIndex = 3;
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
      __preparedStmtOfSetNameAndAdditionalFields.release(_stmt);
    }
  }

  @Override
  public void setDeleted(final String id, final boolean deleted) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetDeleted.acquire();
    int _argIndex = 1;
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

  @Override
  public List<TicketTypeRoom> getAll() {
    final String _sql = "SELECT * FROM ticket_types WHERE isDeleted = 0 ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOwnerID = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerID");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAdditionalFields = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalFields");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final List<TicketTypeRoom> _result = new ArrayList<TicketTypeRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TicketTypeRoom _item;
        _item = new TicketTypeRoom();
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
        final String _tmpAdditionalFields;
        if (_cursor.isNull(_cursorIndexOfAdditionalFields)) {
          _tmpAdditionalFields = null;
        } else {
          _tmpAdditionalFields = _cursor.getString(_cursorIndexOfAdditionalFields);
        }
        _item.setAdditionalFields(__ticketAdditionalFieldsToStringConverter.to(_tmpAdditionalFields));
        final boolean _tmpIsDeleted;
        final int _tmpIsDeleted_1;
        _tmpIsDeleted_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmpIsDeleted_1 != 0;
        _item.setDeleted(_tmpIsDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  @Nullable
  public TicketTypeRoom get(final String id) {
    final String _sql = "SELECT * FROM ticket_types WHERE id = ?";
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
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOwnerID = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerID");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAdditionalFields = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalFields");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final TicketTypeRoom _result;
      if (_cursor.moveToFirst()) {
        _result = new TicketTypeRoom();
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
        final String _tmpAdditionalFields;
        if (_cursor.isNull(_cursorIndexOfAdditionalFields)) {
          _tmpAdditionalFields = null;
        } else {
          _tmpAdditionalFields = _cursor.getString(_cursorIndexOfAdditionalFields);
        }
        _result.setAdditionalFields(__ticketAdditionalFieldsToStringConverter.to(_tmpAdditionalFields));
        final boolean _tmpIsDeleted;
        final int _tmpIsDeleted_1;
        _tmpIsDeleted_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmpIsDeleted_1 != 0;
        _result.setDeleted(_tmpIsDeleted);
      } else {
        _result = null;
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
