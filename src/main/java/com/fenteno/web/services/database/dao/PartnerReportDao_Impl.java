/*
 * Stores and reads partner report rows in the `partner_reports` table through Room. The
 * constructor builds three adapters once: an insert that skips conflicting rows, a batch insert
 * that replaces them, and an update keyed by `id`. They bind five text columns plus a numeric
 * `pdfSize`. Each write method wraps one adapter call in a begin / mark-successful /
 * end-in-`finally` transaction on the shared `RoomDatabase`. `getByID` maps at most one matching
 * row into a new `PartnerReportRoom`, or returns null.
 */
package com.fenteno.web.services.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenteno.web.data.database.models.PartnerReportRoom;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PartnerReportDao_Impl extends PartnerReportDao {
  // Database handle shared by all adapters and methods; each `beginTransaction` on it is closed by
  // the `endTransaction` in the matching `finally`.
  private final RoomDatabase __db;

  // Used by `insert`. With OR IGNORE, a row that breaks a constraint is skipped, and Room reports
  // -1 as its id.
  private final EntityInsertionAdapter<PartnerReportRoom> __insertionAdapterOfPartnerReportRoom;

  // Used by the batch `insertOrUpdate`. With OR REPLACE, a conflicting existing row is removed and
  // this row is written instead.
  private final EntityInsertionAdapter<PartnerReportRoom> __insertionAdapterOfPartnerReportRoom_1;

  // Used by `update`. It binds seven parameters: six SET values and then the `id` again for the
  // WHERE clause.
  private final EntityDeletionOrUpdateAdapter<PartnerReportRoom> __updateAdapterOfPartnerReportRoom;

  public PartnerReportDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPartnerReportRoom = new EntityInsertionAdapter<PartnerReportRoom>(__db) {
      @Override
      public String createQuery() {
        // Bind indices follow this column list: 1 `id`, 2 `theme`, 3 `pdfLink`, 4
        // `pdfPreviewLink`, 5 `pdfSize`, 6 `previewSizes`.
        return "INSERT OR IGNORE INTO `partner_reports` (`id`,`theme`,`pdfLink`,`pdfPreviewLink`,`pdfSize`,`previewSizes`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PartnerReportRoom value) {
        // Null strings are bound as SQL NULL, because Android's `bindString` rejects a null
        // argument.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTheme() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTheme());
        }
        if (value.pdfLink == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.pdfLink);
        }
        if (value.getPdfPreviewLink() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPdfPreviewLink());
        }
        // `pdfSize` is bound with `bindLong` without a null check, so the stored column always
        // gets a number.
        stmt.bindLong(5, value.getPdfSize());
        if (value.getPreviewSizes() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPreviewSizes());
        }
      }
    };
    this.__insertionAdapterOfPartnerReportRoom_1 = new EntityInsertionAdapter<PartnerReportRoom>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `partner_reports` (`id`,`theme`,`pdfLink`,`pdfPreviewLink`,`pdfSize`,`previewSizes`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PartnerReportRoom value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTheme() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTheme());
        }
        if (value.pdfLink == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.pdfLink);
        }
        if (value.getPdfPreviewLink() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPdfPreviewLink());
        }
        stmt.bindLong(5, value.getPdfSize());
        if (value.getPreviewSizes() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPreviewSizes());
        }
      }
    };
    this.__updateAdapterOfPartnerReportRoom = new EntityDeletionOrUpdateAdapter<PartnerReportRoom>(__db) {
      @Override
      public String createQuery() {
        // `SET id` and `WHERE id` are both bound from `getId()`, so the key is rewritten to its
        // own value and never changes.
        return "UPDATE OR IGNORE `partner_reports` SET `id` = ?,`theme` = ?,`pdfLink` = ?,`pdfPreviewLink` = ?,`pdfSize` = ?,`previewSizes` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PartnerReportRoom value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTheme() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTheme());
        }
        if (value.pdfLink == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.pdfLink);
        }
        if (value.getPdfPreviewLink() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPdfPreviewLink());
        }
        stmt.bindLong(5, value.getPdfSize());
        if (value.getPreviewSizes() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPreviewSizes());
        }
        // A null id here yields `WHERE id = NULL`, which matches no row, so nothing is updated.
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getId());
        }
      }
    };
  }

  @Override
  public long insert(final PartnerReportRoom obj) {
    // Room's check that this blocking write is not being called while a suspending transaction is
    // active.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfPartnerReportRoom.insertAndReturnId(obj);
      // Without this mark, the `endTransaction` in `finally` rolls the insert back. That is what
      // happens when the adapter throws before reaching this line.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrUpdate(final Collection<? extends PartnerReportRoom> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns ids in the collection's iteration order, one per object, and an empty list for an
      // empty collection. All rows share one transaction, so one failure undoes the whole batch.
      final List<Long> _result = __insertionAdapterOfPartnerReportRoom_1.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PartnerReportRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The number of rows changed, returned by `handle`, is not passed back to the caller.
      __updateAdapterOfPartnerReportRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final PartnerReportRoom obj) {
    // The superclass body runs inside this one transaction and is committed only if it returns
    // without throwing.
    __db.beginTransaction();
    try {
      super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public PartnerReportRoom getByID(final String partnerReportId) {
    final String _sql = "SELECT * FROM partner_reports WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and `id = NULL` never matches, so the lookup then returns null.
    if (partnerReportId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, partnerReportId);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied, and no cancellation signal is supplied.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once; any missing column throws here rather than
      // misreading data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTheme = CursorUtil.getColumnIndexOrThrow(_cursor, "theme");
      final int _cursorIndexOfPdfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfLink");
      final int _cursorIndexOfPdfPreviewLink = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfPreviewLink");
      final int _cursorIndexOfPdfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfSize");
      final int _cursorIndexOfPreviewSizes = CursorUtil.getColumnIndexOrThrow(_cursor, "previewSizes");
      final PartnerReportRoom _result;
      // Only the first matching row is mapped. An empty result gives null.
      if(_cursor.moveToFirst()) {
        _result = new PartnerReportRoom();
        _result.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId));
        _result.setTheme(_cursor.isNull(_cursorIndexOfTheme) ? null : _cursor.getString(_cursorIndexOfTheme));
        if (_cursor.isNull(_cursorIndexOfPdfLink)) {
          _result.pdfLink = null;
        } else {
          _result.pdfLink = _cursor.getString(_cursorIndexOfPdfLink);
        }
        _result.setPdfPreviewLink(_cursor.isNull(_cursorIndexOfPdfPreviewLink) ? null : _cursor.getString(_cursorIndexOfPdfPreviewLink));
        // Read without a NULL check: Android's cursor returns 0 from `getLong` on a NULL column,
        // so a stored NULL size comes back as 0.
        _result.setPdfSize(_cursor.getLong(_cursorIndexOfPdfSize));
        _result.setPreviewSizes(_cursor.isNull(_cursorIndexOfPreviewSizes) ? null : _cursor.getString(_cursorIndexOfPreviewSizes));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs in `finally`, so the cursor is closed and the pooled statement is released even when
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed here, since every column maps directly to a string or a long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
