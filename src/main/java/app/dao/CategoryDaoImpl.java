/*
 * Reads every row of the ZCATEGORY table into Category objects through the RoomDatabase given at
 * construction. getCategories acquires a pooled query and runs it for a cursor. It resolves each
 * column's position by name once, then walks the rows, building one Category per row in cursor
 * order. The cursor and the pooled statement are freed in finally, so they are returned even when
 * a column is missing or a constructor throws.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import com.lannerex.kompendium.data.entities.Category;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;

public final class CategoryDaoImpl implements CategoryDao {
  private final RoomDatabase database;

  public CategoryDaoImpl(final RoomDatabase database) {
    this.database = database;
  }

  @Override
  public List<Category> getCategories() {
    final String _sql = "SELECT * FROM ZCATEGORY";
    // Zero bind arguments; the statement comes from Room's pool and must be handed back with
    // release().
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Indices are looked up once before the loop; a missing column throws
      // IllegalArgumentException before any row is read.
      final int _cursorIndexOfZPK = CursorUtil.getColumnIndexOrThrow(_cursor, "Z_PK");
      final int _cursorIndexOfZCATID = CursorUtil.getColumnIndexOrThrow(_cursor, "ZCAT_ID");
      final int _cursorIndexOfZID = CursorUtil.getColumnIndexOrThrow(_cursor, "ZID");
      final int _cursorIndexOfZNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "ZNAME");
      final int _cursorIndexOfZPRODUCTS = CursorUtil.getColumnIndexOrThrow(_cursor, "ZPRODUCTS");
      final int _cursorIndexOfZSECTIONLETTER = CursorUtil.getColumnIndexOrThrow(_cursor, "ZSECTIONLETTER");
      final int _cursorIndexOfZENT = CursorUtil.getColumnIndexOrThrow(_cursor, "Z_ENT");
      final int _cursorIndexOfZOPT = CursorUtil.getColumnIndexOrThrow(_cursor, "Z_OPT");
      final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Category _item;
        final Integer _tmpZPK;
        // getInt would give 0 for SQL NULL, so this check keeps a missing key distinct from zero.
        if (_cursor.isNull(_cursorIndexOfZPK)) {
          _tmpZPK = null;
        } else {
          _tmpZPK = _cursor.getInt(_cursorIndexOfZPK);
        }
        final String _tmpZCATID;
        _tmpZCATID = _cursor.getString(_cursorIndexOfZCATID);
        final String _tmpZID;
        _tmpZID = _cursor.getString(_cursorIndexOfZID);
        final String _tmpZNAME;
        _tmpZNAME = _cursor.getString(_cursorIndexOfZNAME);
        final String _tmpZPRODUCTS;
        _tmpZPRODUCTS = _cursor.getString(_cursorIndexOfZPRODUCTS);
        final String _tmpZSECTIONLETTER;
        _tmpZSECTIONLETTER = _cursor.getString(_cursorIndexOfZSECTIONLETTER);
        final Integer _tmpZENT;
        if (_cursor.isNull(_cursorIndexOfZENT)) {
          _tmpZENT = null;
        } else {
          _tmpZENT = _cursor.getInt(_cursorIndexOfZENT);
        }
        final Integer _tmpZOPT;
        if (_cursor.isNull(_cursorIndexOfZOPT)) {
          _tmpZOPT = null;
        } else {
          _tmpZOPT = _cursor.getInt(_cursorIndexOfZOPT);
        }
        _item = new Category(_tmpZPK,_tmpZCATID,_tmpZID,_tmpZNAME,_tmpZPRODUCTS,_tmpZSECTIONLETTER,_tmpZENT,_tmpZOPT);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
