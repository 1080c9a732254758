/*
 * Implements AgentDao's queries against the agents table of a RoomDatabase. Writes go through
 * three statement adapters built once in the constructor: INSERT OR IGNORE for insert, INSERT OR
 * REPLACE for the list form of insertOrUpdate, and UPDATE OR IGNORE for update. Each binds the
 * thirteen AgentRoom properties in column order and turns the two list properties into strings
 * with the shared ListToStringConverter. Reads select the same columns and rebuild each cursor row
 * as an AgentRoom through its setters. Each write method wraps its work in a database transaction,
 * and the read queries and the delete statement are released in finally blocks.
 */
package connect.local.room.dao;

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

import connect.local.room.model.AgentRoom;
import connect.local.room.typeconverter.ListToStringConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Subclass of the abstract AgentDao. It keeps one converter instance and one set of statement
 * adapters for its whole life and reuses them on every call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AgentDao_Impl extends AgentDao {
  // The database that owns every statement below and provides the transactions that each method
  // opens.
  private final RoomDatabase __db;

  // Used only by insert; its OR IGNORE clause leaves an existing conflicting row untouched.
  private final EntityInsertionAdapter<AgentRoom> __insertionAdapterOfAgentRoom;

  // The OR REPLACE counterpart of the adapter above, used only by the list form of insertOrUpdate;
  // it binds the same thirteen parameters in the same way.
  private final EntityInsertionAdapter<AgentRoom> __insertionAdapterOfAgentRoom_1;

  // Used only by update; the row to change is matched by the id bound as the last parameter.
  private final EntityDeletionOrUpdateAdapter<AgentRoom> __updateAdapterOfAgentRoom;

  // Turns avatarSmallLeftTop and avatarSmallSize into strings for binding and back into values
  // when reading; it is created here, and getRequiredConverters lists none.
  private final ListToStringConverter __listToStringConverter = new ListToStringConverter();

  // Reusable statement for deleteByID: acquire hands out the compiled statement, and release must
  // give it back, which deleteByID does in its finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByID;

  public AgentDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAgentRoom = new EntityInsertionAdapter<AgentRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // When the new row breaks a constraint of agents, such as a duplicate key, SQLite skips it
        // without error, nothing changes, and insert gets -1 back instead of a row id.
        return "INSERT OR IGNORE INTO `agents` (`id`,`login`,`name`,`surname`,`lastName`,`birthday`,`phone`,`email`,`avatarOriginal`,`avatarSmall`,`avatarSmallLeftTop`,`avatarSmallSize`,`post`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AgentRoom entity) {
        // Parameters 1 to 13 follow the query's column list one for one, so adding or moving a
        // column means changing both; a null property is bound as SQL NULL rather than skipped.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getLogin() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getLogin());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        if (entity.getSurname() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSurname());
        }
        if (entity.getLastName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getLastName());
        }
        if (entity.getBirthday() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getBirthday());
        }
        if (entity.getPhone() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getPhone());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getEmail());
        }
        if (entity.getAvatarOriginal() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getAvatarOriginal());
        }
        if (entity.getAvatarSmall() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getAvatarSmall());
        }
        // The two list properties go through ListToStringConverter.from; its result is bound as
        // text, and a null result becomes NULL in the column.
        final String _tmpAvatarSmallLeftTop = __listToStringConverter.from(entity.getAvatarSmallLeftTop());
        if (_tmpAvatarSmallLeftTop == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmpAvatarSmallLeftTop);
        }
        final String _tmpAvatarSmallSize = __listToStringConverter.from(entity.getAvatarSmallSize());
        if (_tmpAvatarSmallSize == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, _tmpAvatarSmallSize);
        }
        if (entity.getPost() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getPost());
        }
      }
    };
    this.__insertionAdapterOfAgentRoom_1 = new EntityInsertionAdapter<AgentRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE makes this an upsert: on a key clash SQLite deletes the old row and inserts
        // this one, so every column takes the new value, including columns that are now null.
        return "INSERT OR REPLACE INTO `agents` (`id`,`login`,`name`,`surname`,`lastName`,`birthday`,`phone`,`email`,`avatarOriginal`,`avatarSmall`,`avatarSmallLeftTop`,`avatarSmallSize`,`post`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AgentRoom entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getLogin() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getLogin());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        if (entity.getSurname() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSurname());
        }
        if (entity.getLastName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getLastName());
        }
        if (entity.getBirthday() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getBirthday());
        }
        if (entity.getPhone() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getPhone());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getEmail());
        }
        if (entity.getAvatarOriginal() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getAvatarOriginal());
        }
        if (entity.getAvatarSmall() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getAvatarSmall());
        }
        final String _tmpAvatarSmallLeftTop = __listToStringConverter.from(entity.getAvatarSmallLeftTop());
        if (_tmpAvatarSmallLeftTop == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmpAvatarSmallLeftTop);
        }
        final String _tmpAvatarSmallSize = __listToStringConverter.from(entity.getAvatarSmallSize());
        if (_tmpAvatarSmallSize == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, _tmpAvatarSmallSize);
        }
        if (entity.getPost() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getPost());
        }
      }
    };
    this.__updateAdapterOfAgentRoom = new EntityDeletionOrUpdateAdapter<AgentRoom>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Every column, id included, is overwritten from the entity, and parameter 14 selects the
        // row. For an agent with id a1, parameters 1 to 13 carry its values and parameter 14 is a1
        // again. If no row matches, nothing changes and no error is raised; OR IGNORE also skips
        // the row silently when the new values break a constraint.
        return "UPDATE OR IGNORE `agents` SET `id` = ?,`login` = ?,`name` = ?,`surname` = ?,`lastName` = ?,`birthday` = ?,`phone` = ?,`email` = ?,`avatarOriginal` = ?,`avatarSmall` = ?,`avatarSmallLeftTop` = ?,`avatarSmallSize` = ?,`post` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AgentRoom entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getLogin() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getLogin());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        if (entity.getSurname() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSurname());
        }
        if (entity.getLastName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getLastName());
        }
        if (entity.getBirthday() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getBirthday());
        }
        if (entity.getPhone() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getPhone());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getEmail());
        }
        if (entity.getAvatarOriginal() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getAvatarOriginal());
        }
        if (entity.getAvatarSmall() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getAvatarSmall());
        }
        final String _tmpAvatarSmallLeftTop = __listToStringConverter.from(entity.getAvatarSmallLeftTop());
        if (_tmpAvatarSmallLeftTop == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmpAvatarSmallLeftTop);
        }
        final String _tmpAvatarSmallSize = __listToStringConverter.from(entity.getAvatarSmallSize());
        if (_tmpAvatarSmallSize == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, _tmpAvatarSmallSize);
        }
        if (entity.getPost() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getPost());
        }
        // The WHERE id comes from the same getId as parameter 1, so an entity whose id is null
        // matches nothing, because NULL = NULL is not true in SQL.
        if (entity.getId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteByID = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Takes one parameter, the id; the shared statement compiles this once and reuses it on
        // later calls.
        final String _query = "DELETE FROM agents WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final AgentRoom obj) {
    // Room's check that this blocking call is not made from a coroutine context that belongs to a
    // suspending transaction; it throws if it is.
    __db.assertNotSuspendingTransaction();
    // Every write here follows the same pattern: setTransactionSuccessful is reached only if the
    // statement did not throw, and endTransaction in finally commits in that case and rolls back
    // otherwise.
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfAgentRoom.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrUpdate(final Collection<? extends AgentRoom> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every agent is written with the same OR REPLACE statement inside this one transaction, so
      // a failure partway through rolls back the whole list; the returned ids follow the
      // collection's iteration order.
      final List<Long> _result = __insertionAdapterOfAgentRoom_1.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final AgentRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds and runs the UPDATE; the count of changed rows it returns is not passed on.
      __updateAdapterOfAgentRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final AgentRoom obj) {
    __db.beginTransaction();
    try {
      // Runs the body that AgentDao itself gives insertOrUpdate for one agent, inside this
      // transaction, so every statement that body issues through this DAO commits or rolls back
      // together.
      AgentDao_Impl.super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  @Nullable
  public AgentRoom getByID(final String id) {
    final String _sql = "SELECT * FROM agents WHERE id = ?";
    // Takes a one-argument query object from Room's pool; it goes back to the pool through release
    // in the finally block, also when reading throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and id = NULL is never true in SQL, so getByID(null) finds no row and
    // returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is read directly, with no cancellation signal, and is closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query; a column missing from the result
      // makes this throw instead of reading nulls.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "login");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "surname");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfAvatarOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarOriginal");
      final int _cursorIndexOfAvatarSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarSmall");
      final int _cursorIndexOfAvatarSmallLeftTop = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarSmallLeftTop");
      final int _cursorIndexOfAvatarSmallSize = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarSmallSize");
      final int _cursorIndexOfPost = CursorUtil.getColumnIndexOrThrow(_cursor, "post");
      final AgentRoom _result;
      // Only the first row is read, and with no row the result is null. Each NULL column sets the
      // matching property to null.
      if (_cursor.moveToFirst()) {
        _result = new AgentRoom();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpLogin;
        if (_cursor.isNull(_cursorIndexOfLogin)) {
          _tmpLogin = null;
        } else {
          _tmpLogin = _cursor.getString(_cursorIndexOfLogin);
        }
        _result.setLogin(_tmpLogin);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpSurname;
        if (_cursor.isNull(_cursorIndexOfSurname)) {
          _tmpSurname = null;
        } else {
          _tmpSurname = _cursor.getString(_cursorIndexOfSurname);
        }
        _result.setSurname(_tmpSurname);
        final String _tmpLastName;
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _tmpLastName = null;
        } else {
          _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        }
        _result.setLastName(_tmpLastName);
        final String _tmpBirthday;
        if (_cursor.isNull(_cursorIndexOfBirthday)) {
          _tmpBirthday = null;
        } else {
          _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
        }
        _result.setBirthday(_tmpBirthday);
        final String _tmpPhone;
        if (_cursor.isNull(_cursorIndexOfPhone)) {
          _tmpPhone = null;
        } else {
          _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        }
        _result.setPhone(_tmpPhone);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _result.setEmail(_tmpEmail);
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
        // A NULL column reaches ListToStringConverter.to as null, so the converter decides what
        // the list property becomes for a missing value.
        _result.setAvatarSmallLeftTop(__listToStringConverter.to(_tmpAvatarSmallLeftTop));
        final String _tmpAvatarSmallSize;
        if (_cursor.isNull(_cursorIndexOfAvatarSmallSize)) {
          _tmpAvatarSmallSize = null;
        } else {
          _tmpAvatarSmallSize = _cursor.getString(_cursorIndexOfAvatarSmallSize);
        }
        _result.setAvatarSmallSize(__listToStringConverter.to(_tmpAvatarSmallSize));
        final String _tmpPost;
        if (_cursor.isNull(_cursorIndexOfPost)) {
          _tmpPost = null;
        } else {
          _tmpPost = _cursor.getString(_cursorIndexOfPost);
        }
        _result.setPost(_tmpPost);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released on every path, including the null result.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AgentRoom> getAll() {
    // There is no ORDER BY, so the list comes back in whatever order SQLite returns the rows.
    final String _sql = "SELECT * FROM agents";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "login");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "surname");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfAvatarOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarOriginal");
      final int _cursorIndexOfAvatarSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarSmall");
      final int _cursorIndexOfAvatarSmallLeftTop = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarSmallLeftTop");
      final int _cursorIndexOfAvatarSmallSize = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarSmallSize");
      final int _cursorIndexOfPost = CursorUtil.getColumnIndexOrThrow(_cursor, "post");
      // Sized from the row count up front; an empty table gives an empty list, never null.
      final List<AgentRoom> _result = new ArrayList<AgentRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AgentRoom _item;
        _item = new AgentRoom();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpLogin;
        if (_cursor.isNull(_cursorIndexOfLogin)) {
          _tmpLogin = null;
        } else {
          _tmpLogin = _cursor.getString(_cursorIndexOfLogin);
        }
        _item.setLogin(_tmpLogin);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpSurname;
        if (_cursor.isNull(_cursorIndexOfSurname)) {
          _tmpSurname = null;
        } else {
          _tmpSurname = _cursor.getString(_cursorIndexOfSurname);
        }
        _item.setSurname(_tmpSurname);
        final String _tmpLastName;
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _tmpLastName = null;
        } else {
          _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        }
        _item.setLastName(_tmpLastName);
        final String _tmpBirthday;
        if (_cursor.isNull(_cursorIndexOfBirthday)) {
          _tmpBirthday = null;
        } else {
          _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
        }
        _item.setBirthday(_tmpBirthday);
        final String _tmpPhone;
        if (_cursor.isNull(_cursorIndexOfPhone)) {
          _tmpPhone = null;
        } else {
          _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        }
        _item.setPhone(_tmpPhone);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _item.setEmail(_tmpEmail);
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
        final String _tmpPost;
        if (_cursor.isNull(_cursorIndexOfPost)) {
          _tmpPost = null;
        } else {
          _tmpPost = _cursor.getString(_cursorIndexOfPost);
        }
        _item.setPost(_tmpPost);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByID(final String id) {
    __db.assertNotSuspendingTransaction();
    // Borrowed from the shared statement before binding, so the same compiled SQL is reused on
    // each call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByID.acquire();
    int _argIndex = 1;
    // As in getByID, a null id binds NULL and deletes nothing.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // The deleted-row count is not used, and deleting an id that is not present is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the statement is handed back whether the delete
      // committed or threw.
      __preparedStmtOfDeleteByID.release(_stmt);
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty because the only converter this DAO uses is constructed in its own field rather than
    // supplied by the database.
    return Collections.emptyList();
  }
}
