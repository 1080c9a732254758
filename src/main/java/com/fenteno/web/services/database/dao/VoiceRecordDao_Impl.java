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

import com.fenteno.web.data.database.converters.ListToStringConverter;
import com.fenteno.web.data.database.models.VoiceRecordRoom;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VoiceRecordDao_Impl extends VoiceRecordDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<VoiceRecordRoom> __insertionAdapterOfVoiceRecordRoom;

  private final EntityInsertionAdapter<VoiceRecordRoom> __insertionAdapterOfVoiceRecordRoom_1;

  private final EntityDeletionOrUpdateAdapter<VoiceRecordRoom> __updateAdapterOfVoiceRecordRoom;

  private final ListToStringConverter __listToStringConverter = new ListToStringConverter();

  public VoiceRecordDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVoiceRecordRoom = new EntityInsertionAdapter<VoiceRecordRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR IGNORE INTO `voice_records` (`messageID`,`signal`,`duration`) VALUES (?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final VoiceRecordRoom entity) {
        if (entity.getMessageID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMessageID());
        }
        final String _tmpSignal = __listToStringConverter.from(entity.getSignal());
        if (_tmpSignal == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmpSignal);
        }
        statement.bindLong(3, entity.getDuration());
      }
    };
    this.__insertionAdapterOfVoiceRecordRoom_1 = new EntityInsertionAdapter<VoiceRecordRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `voice_records` (`messageID`,`signal`,`duration`) VALUES (?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final VoiceRecordRoom entity) {
        if (entity.getMessageID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMessageID());
        }
        final String _tmpSignal = __listToStringConverter.from(entity.getSignal());
        if (_tmpSignal == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmpSignal);
        }
        statement.bindLong(3, entity.getDuration());
      }
    };
    this.__updateAdapterOfVoiceRecordRoom = new EntityDeletionOrUpdateAdapter<VoiceRecordRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR IGNORE `voice_records` SET `messageID` = ?,`signal` = ?,`duration` = ? WHERE `messageID` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final VoiceRecordRoom entity) {
        if (entity.getMessageID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMessageID());
        }
        final String _tmpSignal = __listToStringConverter.from(entity.getSignal());
        if (_tmpSignal == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmpSignal);
        }
        statement.bindLong(3, entity.getDuration());
        if (entity.getMessageID() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getMessageID());
        }
      }
    };
  }

  @Override
  public long insert(final VoiceRecordRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfVoiceRecordRoom.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrUpdate(final Collection<? extends VoiceRecordRoom> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfVoiceRecordRoom_1.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final VoiceRecordRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfVoiceRecordRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final VoiceRecordRoom obj) {
    __db.beginTransaction();
    try {
      VoiceRecordDao_Impl.super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  @Nullable
  public VoiceRecordRoom getByMessageID(final String messageID) {
    final String _sql = "SELECT * FROM voice_records WHERE messageID = ?";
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
      final int _cursorIndexOfSignal = CursorUtil.getColumnIndexOrThrow(_cursor, "signal");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final VoiceRecordRoom _result;
      if (_cursor.moveToFirst()) {
        _result = new VoiceRecordRoom();
        final String _tmpMessageID;
        if (_cursor.isNull(_cursorIndexOfMessageID)) {
          _tmpMessageID = null;
        } else {
          _tmpMessageID = _cursor.getString(_cursorIndexOfMessageID);
        }
        _result.setMessageID(_tmpMessageID);
        final String _tmpSignal;
        if (_cursor.isNull(_cursorIndexOfSignal)) {
          _tmpSignal = null;
        } else {
          _tmpSignal = _cursor.getString(_cursorIndexOfSignal);
        }
        _result.setSignal(__listToStringConverter.to(_tmpSignal));
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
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
