/*
 * Implements the custom-screen DAO over a RoomDatabase, writing CustomScreenEntity rows into the
 * custom_screen table and reading one back by its id column. The constructor prepares an insert
 * adapter and a reusable delete-all statement once. The insert, update and delete methods each run
 * inside a database transaction that commits only if the body finishes without throwing.
 * updateCustomScreens wraps the superclass version in such a transaction, so whatever writes it
 * makes are applied together or not at all.
 */
package com.obtebex.cuae.db.creditunion.customscreens;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

@SuppressWarnings("unchecked")
public final class CustomScreensDao_Impl extends CustomScreensDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCustomScreenEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCustomScreens;

  public CustomScreensDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds each entity to the six placeholders in column order, counting from 1. A null localId
    // binds NULL so the database assigns _id, and showBrowserToolbar is stored as 1 or 0; for
    // example localId null, id 7, toolbar true binds (NULL, 7, tabName, content, url, 1).
    this.__insertionAdapterOfCustomScreenEntity = new EntityInsertionAdapter<CustomScreenEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint conflict such as a reused _id throws, which leaves the
        // surrounding transaction unmarked so it is rolled back.
        return "INSERT OR ABORT INTO `custom_screen`(`_id`,`id`,`tab_name`,`content`,`background_image_url`,`show_browser_toolbar`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomScreenEntity value) {
        if (value.getLocalId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getLocalId());
        }
        stmt.bindLong(2, value.getId());
        if (value.getTabName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTabName());
        }
        if (value.getContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContent());
        }
        if (value.getBackgroundImageUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBackgroundImageUrl());
        }
        final int _tmp;
        _tmp = value.isShowBrowserToolbar() ? 1 : 0;
        stmt.bindLong(6, _tmp);
      }
    };
    this.__preparedStmtOfDeleteAllCustomScreens = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM custom_screen";
        return _query;
      }
    };
  }

  @Override
  void insertCustomScreens(List<CustomScreenEntity> entities) {
    // All entities go in one transaction: if any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back the rows already inserted.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCustomScreenEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCustomScreens(List<CustomScreenEntity> entities) {
    __db.beginTransaction();
    try {
      super.updateCustomScreens(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void deleteAllCustomScreens() {
    // The shared statement is acquired before the transaction and released only in finally, after
    // endTransaction, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCustomScreens.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllCustomScreens.release(_stmt);
    }
  }

  @Override
  public CustomScreenEntity getCustomScreen(int id) {
    final String _sql = "SELECT * FROM custom_screen WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Only the first matching row is used; with no match the method returns null rather than
    // throwing.
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow fails with IllegalArgumentException if the result lacks any expected
      // column.
      final int _cursorIndexOfLocalId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTabName = _cursor.getColumnIndexOrThrow("tab_name");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfBackgroundImageUrl = _cursor.getColumnIndexOrThrow("background_image_url");
      final int _cursorIndexOfShowBrowserToolbar = _cursor.getColumnIndexOrThrow("show_browser_toolbar");
      final CustomScreenEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new CustomScreenEntity();
        final Long _tmpLocalId;
        if (_cursor.isNull(_cursorIndexOfLocalId)) {
          _tmpLocalId = null;
        } else {
          _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
        }
        _result.setLocalId(_tmpLocalId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpTabName;
        _tmpTabName = _cursor.getString(_cursorIndexOfTabName);
        _result.setTabName(_tmpTabName);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final String _tmpBackgroundImageUrl;
        _tmpBackgroundImageUrl = _cursor.getString(_cursorIndexOfBackgroundImageUrl);
        _result.setBackgroundImageUrl(_tmpBackgroundImageUrl);
        final boolean _tmpShowBrowserToolbar;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfShowBrowserToolbar);
        // Any non-zero stored value reads as true, matching the 1 or 0 written by bind.
        _tmpShowBrowserToolbar = _tmp != 0;
        _result.setShowBrowserToolbar(_tmpShowBrowserToolbar);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees both on every path, including
      // a throw while reading.
      _cursor.close();
      _statement.release();
    }
  }
}
