/*
 * Maps rows of the ZMEDICAMENT table to Medicament objects for four lookups: all rows, the first
 * row whose ZREG_NUMBERS matches a LIKE pattern, the first row whose ZNAME matches a LIKE pattern,
 * and the rows whose ZID is in a list of ids. Each method acquires a pooled statement and binds
 * arguments by 1-based index. It then runs the statement for a cursor, resolves the twelve column
 * positions by name and copies rows into Medicament constructors. Finally it closes the cursor and
 * releases the statement in finally. The RoomDatabase given to the constructor is the only shared
 * state.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import com.lannerex.kompendium.data.entities.Medicament;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;

public final class MedicamentDaoImpl implements MedicamentDao {
  /**
   * Final, so all four queries run against the one instance passed in at construction.
   */
  private final RoomDatabase database;

  public MedicamentDaoImpl(final RoomDatabase database) {
    this.database = database;
  }

  @Override
  public List<Medicament> getMedicaments() {
    final String _sql = "SELECT * FROM ZMEDICAMENT";
    // Acquired with an argument count of zero because the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room's guard against running this blocking read inside a suspending transaction; it comes
    // after any binding and before the query is issued.
    database.assertNotSuspendingTransaction();
    // The false flag keeps the cursor uncopied, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Positions are found by name rather than assumed from SELECT * order, so a different
      // physical column order still maps correctly; a missing column throws instead.
      final int _cursorIndexOfZPK = CursorUtil.getColumnIndexOrThrow(_cursor, "Z_PK");
      final int _cursorIndexOfZAPPLICATION = CursorUtil.getColumnIndexOrThrow(_cursor, "ZAPPLICATION");
      final int _cursorIndexOfZATC = CursorUtil.getColumnIndexOrThrow(_cursor, "ZATC");
      final int _cursorIndexOfZATCCLASS = CursorUtil.getColumnIndexOrThrow(_cursor, "ZATC_CLASS");
      final int _cursorIndexOfZCONTENT = CursorUtil.getColumnIndexOrThrow(_cursor, "ZCONTENT");
      final int _cursorIndexOfZID = CursorUtil.getColumnIndexOrThrow(_cursor, "ZID");
      final int _cursorIndexOfZNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "ZNAME");
      final int _cursorIndexOfZREGNUMBERS = CursorUtil.getColumnIndexOrThrow(_cursor, "ZREG_NUMBERS");
      final int _cursorIndexOfZREGOWNER = CursorUtil.getColumnIndexOrThrow(_cursor, "ZREG_OWNER");
      final int _cursorIndexOfZSECTIONLETTER = CursorUtil.getColumnIndexOrThrow(_cursor, "ZSECTIONLETTER");
      final int _cursorIndexOfZENT = CursorUtil.getColumnIndexOrThrow(_cursor, "Z_ENT");
      final int _cursorIndexOfZOPT = CursorUtil.getColumnIndexOrThrow(_cursor, "Z_OPT");
      // Pre-sized with the cursor's row count so the list does not grow while rows are added.
      final List<Medicament> _result = new ArrayList<Medicament>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once; on an empty
      // table the loop ends at once and an empty list is returned.
      while(_cursor.moveToNext()) {
        final Medicament _item;
        final Integer _tmpZPK;
        // Integer columns go through isNull first because getInt returns 0 for SQL NULL; the check
        // keeps an absent value as null rather than zero.
        if (_cursor.isNull(_cursorIndexOfZPK)) {
          _tmpZPK = null;
        } else {
          _tmpZPK = _cursor.getInt(_cursorIndexOfZPK);
        }
        final String _tmpZAPPLICATION;
        // getString yields null for a NULL column, so the text fields pass through without a
        // check.
        _tmpZAPPLICATION = _cursor.getString(_cursorIndexOfZAPPLICATION);
        final String _tmpZATC;
        _tmpZATC = _cursor.getString(_cursorIndexOfZATC);
        final String _tmpZATCCLASS;
        _tmpZATCCLASS = _cursor.getString(_cursorIndexOfZATCCLASS);
        final String _tmpZCONTENT;
        _tmpZCONTENT = _cursor.getString(_cursorIndexOfZCONTENT);
        final String _tmpZID;
        _tmpZID = _cursor.getString(_cursorIndexOfZID);
        final String _tmpZNAME;
        _tmpZNAME = _cursor.getString(_cursorIndexOfZNAME);
        final String _tmpZREGNUMBERS;
        _tmpZREGNUMBERS = _cursor.getString(_cursorIndexOfZREGNUMBERS);
        final String _tmpZREGOWNER;
        _tmpZREGOWNER = _cursor.getString(_cursorIndexOfZREGOWNER);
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
        // Values go in column order Z_PK, ZAPPLICATION, ZATC, ZATC_CLASS, ZCONTENT, ZID, ZNAME,
        // ZREG_NUMBERS, ZREG_OWNER, ZSECTIONLETTER, Z_ENT, Z_OPT; seven of them are String, so
        // swapping two still compiles but mis-maps data.
        _item = new Medicament(_tmpZPK,_tmpZAPPLICATION,_tmpZATC,_tmpZATCCLASS,_tmpZCONTENT,_tmpZID,_tmpZNAME,_tmpZREGNUMBERS,_tmpZREGOWNER,_tmpZSECTIONLETTER,_tmpZENT,_tmpZOPT);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on every path, including exceptions from column lookup or construction, so the cursor
      // is closed and the statement goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Medicament findByRegNumber(final String regNumber) {
    // The argument is a LIKE pattern, not a plain value: "%123%" matches any ZREG_NUMBERS text
    // containing 123, while "123" without wildcards matches only the whole value, ignoring ASCII
    // case in SQLite. LIMIT 1 keeps at most one row.
    final String _sql = "SELECT * FROM ZMEDICAMENT WHERE ZREG_NUMBERS LIKE ? LIMIT 1";
    // One placeholder, so the statement is acquired with an argument count of 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds SQL NULL; a LIKE against NULL is never true, so no row matches and the
    // method returns null.
    if (regNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, regNumber);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfZPK = CursorUtil.getColumnIndexOrThrow(_cursor, "Z_PK");
      final int _cursorIndexOfZAPPLICATION = CursorUtil.getColumnIndexOrThrow(_cursor, "ZAPPLICATION");
      final int _cursorIndexOfZATC = CursorUtil.getColumnIndexOrThrow(_cursor, "ZATC");
      final int _cursorIndexOfZATCCLASS = CursorUtil.getColumnIndexOrThrow(_cursor, "ZATC_CLASS");
      final int _cursorIndexOfZCONTENT = CursorUtil.getColumnIndexOrThrow(_cursor, "ZCONTENT");
      final int _cursorIndexOfZID = CursorUtil.getColumnIndexOrThrow(_cursor, "ZID");
      final int _cursorIndexOfZNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "ZNAME");
      final int _cursorIndexOfZREGNUMBERS = CursorUtil.getColumnIndexOrThrow(_cursor, "ZREG_NUMBERS");
      final int _cursorIndexOfZREGOWNER = CursorUtil.getColumnIndexOrThrow(_cursor, "ZREG_OWNER");
      final int _cursorIndexOfZSECTIONLETTER = CursorUtil.getColumnIndexOrThrow(_cursor, "ZSECTIONLETTER");
      final int _cursorIndexOfZENT = CursorUtil.getColumnIndexOrThrow(_cursor, "Z_ENT");
      final int _cursorIndexOfZOPT = CursorUtil.getColumnIndexOrThrow(_cursor, "Z_OPT");
      final Medicament _result;
      // moveToFirst is false when nothing matched, which leads to the null result below rather
      // than an exception.
      if (_cursor.moveToFirst()) {
        final Integer _tmpZPK;
        if (_cursor.isNull(_cursorIndexOfZPK)) {
          _tmpZPK = null;
        } else {
          _tmpZPK = _cursor.getInt(_cursorIndexOfZPK);
        }
        final String _tmpZAPPLICATION;
        _tmpZAPPLICATION = _cursor.getString(_cursorIndexOfZAPPLICATION);
        final String _tmpZATC;
        _tmpZATC = _cursor.getString(_cursorIndexOfZATC);
        final String _tmpZATCCLASS;
        _tmpZATCCLASS = _cursor.getString(_cursorIndexOfZATCCLASS);
        final String _tmpZCONTENT;
        _tmpZCONTENT = _cursor.getString(_cursorIndexOfZCONTENT);
        final String _tmpZID;
        _tmpZID = _cursor.getString(_cursorIndexOfZID);
        final String _tmpZNAME;
        _tmpZNAME = _cursor.getString(_cursorIndexOfZNAME);
        final String _tmpZREGNUMBERS;
        _tmpZREGNUMBERS = _cursor.getString(_cursorIndexOfZREGNUMBERS);
        final String _tmpZREGOWNER;
        _tmpZREGOWNER = _cursor.getString(_cursorIndexOfZREGOWNER);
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
        _result = new Medicament(_tmpZPK,_tmpZAPPLICATION,_tmpZATC,_tmpZATCCLASS,_tmpZCONTENT,_tmpZID,_tmpZNAME,_tmpZREGNUMBERS,_tmpZREGOWNER,_tmpZSECTIONLETTER,_tmpZENT,_tmpZOPT);
      } else {
        // Null is the no-match result, so callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Medicament findByName(final String name) {
    // There is no LIMIT here, so every match is fetched but only the first is read. With no ORDER
    // BY, SQLite decides which of several matches comes first. The pattern rules are the same as
    // above: "asp%" matches names starting with asp in any ASCII case.
    final String _sql = "SELECT * FROM ZMEDICAMENT WHERE ZNAME LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in findByRegNumber, null binds NULL, no row matches, and the result is null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfZPK = CursorUtil.getColumnIndexOrThrow(_cursor, "Z_PK");
      final int _cursorIndexOfZAPPLICATION = CursorUtil.getColumnIndexOrThrow(_cursor, "ZAPPLICATION");
      final int _cursorIndexOfZATC = CursorUtil.getColumnIndexOrThrow(_cursor, "ZATC");
      final int _cursorIndexOfZATCCLASS = CursorUtil.getColumnIndexOrThrow(_cursor, "ZATC_CLASS");
      final int _cursorIndexOfZCONTENT = CursorUtil.getColumnIndexOrThrow(_cursor, "ZCONTENT");
      final int _cursorIndexOfZID = CursorUtil.getColumnIndexOrThrow(_cursor, "ZID");
      final int _cursorIndexOfZNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "ZNAME");
      final int _cursorIndexOfZREGNUMBERS = CursorUtil.getColumnIndexOrThrow(_cursor, "ZREG_NUMBERS");
      final int _cursorIndexOfZREGOWNER = CursorUtil.getColumnIndexOrThrow(_cursor, "ZREG_OWNER");
      final int _cursorIndexOfZSECTIONLETTER = CursorUtil.getColumnIndexOrThrow(_cursor, "ZSECTIONLETTER");
      final int _cursorIndexOfZENT = CursorUtil.getColumnIndexOrThrow(_cursor, "Z_ENT");
      final int _cursorIndexOfZOPT = CursorUtil.getColumnIndexOrThrow(_cursor, "Z_OPT");
      final Medicament _result;
      // Only the first row becomes a Medicament; any further matches are left unread when the
      // cursor closes.
      if (_cursor.moveToFirst()) {
        final Integer _tmpZPK;
        if (_cursor.isNull(_cursorIndexOfZPK)) {
          _tmpZPK = null;
        } else {
          _tmpZPK = _cursor.getInt(_cursorIndexOfZPK);
        }
        final String _tmpZAPPLICATION;
        _tmpZAPPLICATION = _cursor.getString(_cursorIndexOfZAPPLICATION);
        final String _tmpZATC;
        _tmpZATC = _cursor.getString(_cursorIndexOfZATC);
        final String _tmpZATCCLASS;
        _tmpZATCCLASS = _cursor.getString(_cursorIndexOfZATCCLASS);
        final String _tmpZCONTENT;
        _tmpZCONTENT = _cursor.getString(_cursorIndexOfZCONTENT);
        final String _tmpZID;
        _tmpZID = _cursor.getString(_cursorIndexOfZID);
        final String _tmpZNAME;
        _tmpZNAME = _cursor.getString(_cursorIndexOfZNAME);
        final String _tmpZREGNUMBERS;
        _tmpZREGNUMBERS = _cursor.getString(_cursorIndexOfZREGNUMBERS);
        final String _tmpZREGOWNER;
        _tmpZREGOWNER = _cursor.getString(_cursorIndexOfZREGOWNER);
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
        _result = new Medicament(_tmpZPK,_tmpZAPPLICATION,_tmpZATC,_tmpZATCCLASS,_tmpZCONTENT,_tmpZID,_tmpZNAME,_tmpZREGNUMBERS,_tmpZREGOWNER,_tmpZSECTIONLETTER,_tmpZENT,_tmpZOPT);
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
  public List<Medicament> findByIds(final int[] medicamentIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM ZMEDICAMENT WHERE ZID IN (");
    // Reading length throws NullPointerException for a null array before any statement is
    // acquired.
    final int _inputSize = medicamentIds.length;
    // one bind placeholder per requested id
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The bind count is the number of ids, with no fixed arguments before the list. For ids {4, 9}
    // the SQL becomes SELECT * FROM ZMEDICAMENT WHERE ZID IN (?,?) and the count is 2.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // Bind positions are 1-based and follow array order, so ids {4, 9} bind 4 at index 1 and 9 at
    // index 2; each int is widened to long for bindLong.
    int _argIndex = 1;
    for (int _item : medicamentIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfZPK = CursorUtil.getColumnIndexOrThrow(_cursor, "Z_PK");
      final int _cursorIndexOfZAPPLICATION = CursorUtil.getColumnIndexOrThrow(_cursor, "ZAPPLICATION");
      final int _cursorIndexOfZATC = CursorUtil.getColumnIndexOrThrow(_cursor, "ZATC");
      final int _cursorIndexOfZATCCLASS = CursorUtil.getColumnIndexOrThrow(_cursor, "ZATC_CLASS");
      final int _cursorIndexOfZCONTENT = CursorUtil.getColumnIndexOrThrow(_cursor, "ZCONTENT");
      final int _cursorIndexOfZID = CursorUtil.getColumnIndexOrThrow(_cursor, "ZID");
      final int _cursorIndexOfZNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "ZNAME");
      final int _cursorIndexOfZREGNUMBERS = CursorUtil.getColumnIndexOrThrow(_cursor, "ZREG_NUMBERS");
      final int _cursorIndexOfZREGOWNER = CursorUtil.getColumnIndexOrThrow(_cursor, "ZREG_OWNER");
      final int _cursorIndexOfZSECTIONLETTER = CursorUtil.getColumnIndexOrThrow(_cursor, "ZSECTIONLETTER");
      final int _cursorIndexOfZENT = CursorUtil.getColumnIndexOrThrow(_cursor, "Z_ENT");
      final int _cursorIndexOfZOPT = CursorUtil.getColumnIndexOrThrow(_cursor, "Z_OPT");
      // Result order follows the cursor, not the order of the ids passed in. An id listed twice
      // still yields its row once, since IN only tests membership.
      final List<Medicament> _result = new ArrayList<Medicament>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Medicament _item_1;
        final Integer _tmpZPK;
        if (_cursor.isNull(_cursorIndexOfZPK)) {
          _tmpZPK = null;
        } else {
          _tmpZPK = _cursor.getInt(_cursorIndexOfZPK);
        }
        final String _tmpZAPPLICATION;
        _tmpZAPPLICATION = _cursor.getString(_cursorIndexOfZAPPLICATION);
        final String _tmpZATC;
        _tmpZATC = _cursor.getString(_cursorIndexOfZATC);
        final String _tmpZATCCLASS;
        _tmpZATCCLASS = _cursor.getString(_cursorIndexOfZATCCLASS);
        final String _tmpZCONTENT;
        _tmpZCONTENT = _cursor.getString(_cursorIndexOfZCONTENT);
        final String _tmpZID;
        _tmpZID = _cursor.getString(_cursorIndexOfZID);
        final String _tmpZNAME;
        _tmpZNAME = _cursor.getString(_cursorIndexOfZNAME);
        final String _tmpZREGNUMBERS;
        _tmpZREGNUMBERS = _cursor.getString(_cursorIndexOfZREGNUMBERS);
        final String _tmpZREGOWNER;
        _tmpZREGOWNER = _cursor.getString(_cursorIndexOfZREGOWNER);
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
        _item_1 = new Medicament(_tmpZPK,_tmpZAPPLICATION,_tmpZATC,_tmpZATCCLASS,_tmpZCONTENT,_tmpZID,_tmpZNAME,_tmpZREGNUMBERS,_tmpZREGOWNER,_tmpZSECTIONLETTER,_tmpZENT,_tmpZOPT);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the placeholder-sized statement to the pool even if mapping
      // a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
