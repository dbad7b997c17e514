/*
 * Loads the whole ZSUPPLEMENT table as a list of Supplement objects using the RoomDatabase passed
 * to the constructor. getSupplements binds nothing and resolves the six column positions by name.
 * It builds one Supplement per row in cursor order. The cursor is closed and the pooled statement
 * released in finally, whether or not mapping succeeds.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import com.lannerex.kompendium.data.entities.Supplement;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;

public final class SupplementDaoImpl implements SupplementDao {
  private final RoomDatabase database;

  public SupplementDaoImpl(final RoomDatabase database) {
    this.database = database;
  }

  @Override
  public List<Supplement> getSupplements() {
    final String _sql = "SELECT * FROM ZSUPPLEMENT";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    // The cursor is not copied into memory first and runs without a cancellation signal.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // A renamed or missing column makes this throw IllegalArgumentException; the finally block
      // still frees the cursor.
      final int _cursorIndexOfZPK = CursorUtil.getColumnIndexOrThrow(_cursor, "Z_PK");
      final int _cursorIndexOfZNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "ZNAME");
      final int _cursorIndexOfZSECTIONLETTER = CursorUtil.getColumnIndexOrThrow(_cursor, "ZSECTIONLETTER");
      final int _cursorIndexOfZPRODUCTS = CursorUtil.getColumnIndexOrThrow(_cursor, "ZPRODUCTS");
      final int _cursorIndexOfZENT = CursorUtil.getColumnIndexOrThrow(_cursor, "Z_ENT");
      final int _cursorIndexOfZOPT = CursorUtil.getColumnIndexOrThrow(_cursor, "Z_OPT");
      // An empty table leaves this list empty, never null.
      final List<Supplement> _result = new ArrayList<Supplement>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Supplement _item;
        final Integer _tmpZPK;
        // Checked before getInt, which would report SQL NULL as 0.
        if (_cursor.isNull(_cursorIndexOfZPK)) {
          _tmpZPK = null;
        } else {
          _tmpZPK = _cursor.getInt(_cursorIndexOfZPK);
        }
        final String _tmpZNAME;
        _tmpZNAME = _cursor.getString(_cursorIndexOfZNAME);
        final String _tmpZSECTIONLETTER;
        _tmpZSECTIONLETTER = _cursor.getString(_cursorIndexOfZSECTIONLETTER);
        final String _tmpZPRODUCTS;
        _tmpZPRODUCTS = _cursor.getString(_cursorIndexOfZPRODUCTS);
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
        // Arguments follow column order Z_PK, ZNAME, ZSECTIONLETTER, ZPRODUCTS, Z_ENT, Z_OPT; the
        // three text values share a type, so reordering them compiles but mis-maps data.
        _item = new Supplement(_tmpZPK,_tmpZNAME,_tmpZSECTIONLETTER,_tmpZPRODUCTS,_tmpZENT,_tmpZOPT);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
