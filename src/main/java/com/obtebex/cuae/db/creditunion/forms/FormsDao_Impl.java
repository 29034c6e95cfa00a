/*
 * Implements the forms DAO over a RoomDatabase: it bulk-inserts FormEntity rows into the forms
 * table, clears the table, and reads either every form or the one matching an id. Writes run
 * inside a database transaction that commits only if no exception escapes. updateForms wraps the
 * superclass logic in one such transaction and returns its long result. Reads map each cursor row
 * to a new FormEntity column by column, and close the cursor and release the query on every path.
 */
package com.obtebex.cuae.db.creditunion.forms;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class FormsDao_Impl extends FormsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfFormEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllForms;

  public FormsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds the eight columns in order; each nullable value binds NULL when absent, and a null
    // internal id lets the database assign _id. The post column takes the value of getPostUrl.
    this.__insertionAdapterOfFormEntity = new EntityInsertionAdapter<FormEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint conflict such as a repeated _id throws and, inside
        // insertForms, rolls back the whole batch.
        return "INSERT OR ABORT INTO `forms`(`_id`,`id`,`icon_url`,`name`,`post`,`hint`,`components_json`,`disclosure_agreement_text`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FormEntity value) {
        if (value.getInternalId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getInternalId());
        }
        // id is a primitive and is always bound as a number; only the nullable columns have a NULL
        // branch.
        stmt.bindLong(2, value.getId());
        if (value.getIconUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIconUrl());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getPostUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPostUrl());
        }
        if (value.getHint() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getHint());
        }
        if (value.getComponentsJson() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getComponentsJson());
        }
        if (value.getDisclosureAgreementText() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDisclosureAgreementText());
        }
      }
    };
    this.__preparedStmtOfDeleteAllForms = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM forms";
        return _query;
      }
    };
  }

  @Override
  long[] insertForms(List<FormEntity> forms) {
    __db.beginTransaction();
    try {
      // Returns the new row ids in the same order as the input list, so inserting three forms
      // yields an array of length three.
      long[] _result = __insertionAdapterOfFormEntity.insertAndReturnIdsArray(forms);
      __db.setTransactionSuccessful();
      // The ids are returned only after the success mark, so the finally block commits before the
      // caller sees them.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long updateForms(List<FormEntity> newForms) {
    __db.beginTransaction();
    try {
      // The superclass update runs inside this transaction, so its writes commit together; an
      // exception from it skips the success mark and endTransaction rolls them back.
      long _result = super.updateForms(newForms);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void deleteAllForms() {
    // Acquired before the transaction and released after endTransaction in finally, so the shared
    // statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllForms.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllForms.release(_stmt);
    }
  }

  @Override
  public List<FormEntity> getAllForms() {
    final String _sql = "SELECT * FROM forms";
    // The query has no arguments to bind, hence a size of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfInternalId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("icon_url");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPostUrl = _cursor.getColumnIndexOrThrow("post");
      final int _cursorIndexOfHint = _cursor.getColumnIndexOrThrow("hint");
      final int _cursorIndexOfComponentsJson = _cursor.getColumnIndexOrThrow("components_json");
      final int _cursorIndexOfDisclosureAgreementText = _cursor.getColumnIndexOrThrow("disclosure_agreement_text");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<FormEntity> _result = new ArrayList<FormEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FormEntity _item;
        _item = new FormEntity();
        final Integer _tmpInternalId;
        // _id is read as a nullable Integer into the entity's internal id, so a NULL there becomes
        // null, while id is read as a primitive int.
        if (_cursor.isNull(_cursorIndexOfInternalId)) {
          _tmpInternalId = null;
        } else {
          _tmpInternalId = _cursor.getInt(_cursorIndexOfInternalId);
        }
        _item.setInternalId(_tmpInternalId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpIconUrl;
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        _item.setIconUrl(_tmpIconUrl);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpPostUrl;
        // The column named post holds what the entity calls the post URL.
        _tmpPostUrl = _cursor.getString(_cursorIndexOfPostUrl);
        _item.setPostUrl(_tmpPostUrl);
        final String _tmpHint;
        _tmpHint = _cursor.getString(_cursorIndexOfHint);
        _item.setHint(_tmpHint);
        final String _tmpComponentsJson;
        _tmpComponentsJson = _cursor.getString(_cursorIndexOfComponentsJson);
        _item.setComponentsJson(_tmpComponentsJson);
        final String _tmpDisclosureAgreementText;
        _tmpDisclosureAgreementText = _cursor.getString(_cursorIndexOfDisclosureAgreementText);
        _item.setDisclosureAgreementText(_tmpDisclosureAgreementText);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FormEntity getForm(Integer id) {
    final String _sql = "SELECT * FROM forms WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds SQL NULL, and id = NULL matches no row in SQL, so getForm(null) returns
    // null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfInternalId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("icon_url");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPostUrl = _cursor.getColumnIndexOrThrow("post");
      final int _cursorIndexOfHint = _cursor.getColumnIndexOrThrow("hint");
      final int _cursorIndexOfComponentsJson = _cursor.getColumnIndexOrThrow("components_json");
      final int _cursorIndexOfDisclosureAgreementText = _cursor.getColumnIndexOrThrow("disclosure_agreement_text");
      final FormEntity _result;
      // Only the first matching row is read; with no row the result is null.
      if(_cursor.moveToFirst()) {
        _result = new FormEntity();
        final Integer _tmpInternalId;
        if (_cursor.isNull(_cursorIndexOfInternalId)) {
          _tmpInternalId = null;
        } else {
          _tmpInternalId = _cursor.getInt(_cursorIndexOfInternalId);
        }
        _result.setInternalId(_tmpInternalId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpIconUrl;
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        _result.setIconUrl(_tmpIconUrl);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpPostUrl;
        _tmpPostUrl = _cursor.getString(_cursorIndexOfPostUrl);
        _result.setPostUrl(_tmpPostUrl);
        final String _tmpHint;
        _tmpHint = _cursor.getString(_cursorIndexOfHint);
        _result.setHint(_tmpHint);
        final String _tmpComponentsJson;
        _tmpComponentsJson = _cursor.getString(_cursorIndexOfComponentsJson);
        _result.setComponentsJson(_tmpComponentsJson);
        final String _tmpDisclosureAgreementText;
        _tmpDisclosureAgreementText = _cursor.getString(_cursorIndexOfDisclosureAgreementText);
        _result.setDisclosureAgreementText(_tmpDisclosureAgreementText);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on both success and exception, so the cursor is closed and the query returned to
      // Room's pool once per call.
      _cursor.close();
      _statement.release();
    }
  }
}
