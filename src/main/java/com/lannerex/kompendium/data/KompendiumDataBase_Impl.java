/*
 * Implements the Room database declared by KompendiumDataBase for four tables: ZCATEGORY,
 * ZPACKAGE, ZSUPPLEMENT and ZMEDICAMENT. createOpenHelper builds a RoomOpenHelper delegate that
 * creates, drops and checks that schema at version 1. The delegate's onOpen hands the live
 * connection to the invalidation tracker that createInvalidationTracker builds. clearAllTables
 * empties all four tables in one transaction. Each of the three DAO getters builds its
 * implementation at most once per database object and returns that same instance afterwards.
 */
package com.lannerex.kompendium.data;

import app.dao.CategoryDao;
import app.dao.CategoryDaoImpl;
import app.dao.MedicamentDao;
import app.dao.MedicamentDaoImpl;
import app.dao.SupplementDao;
import app.dao.SupplementDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

@SuppressWarnings({"unchecked", "deprecation"})
public final class KompendiumDataBase_Impl extends KompendiumDataBase {
  // Volatile so that the unlocked null check in categoryDao sees an instance fully published by
  // another thread.
  private volatile CategoryDao categoryDaoCache;

  // Cached the same way as categoryDaoCache, through medicamentDao.
  private volatile MedicamentDao medicamentDaoCache;

  // Cached the same way as categoryDaoCache, through supplementDao.
  private volatile SupplementDao supplementDaoCache;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to the delegate is the schema version, so a stored database with another version
    // goes through migration. The two strings after the delegate are the identity hash and the
    // legacy hash, which RoomOpenHelper compares with the hash kept in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is nullable, Z_PK included. These statements must match the TableInfo that
        // onValidateSchema expects, column for column, or a database created here would fail its
        // own check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ZCATEGORY` (`Z_PK` INTEGER, `ZCAT_ID` TEXT, `ZID` TEXT, `ZNAME` TEXT, `ZPRODUCTS` TEXT, `ZSECTIONLETTER` TEXT, `Z_ENT` INTEGER, `Z_OPT` INTEGER, PRIMARY KEY(`Z_PK`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ZPACKAGE` (`Z_PK` INTEGER, `ZMEDICAMENT` INTEGER, `ZGENERIKA` TEXT, `ZLIMITATION_POINTS` TEXT, `ZPUBLIC_PRICE` TEXT, `ZPHARMA_CODE` TEXT, `ZINITIAL_PRICE` TEXT, `ZDUTY_CATEGORY` TEXT, `ZRETENTION` TEXT, `ZEAN` TEXT, `ZUNITS` TEXT, `ZPRODUCT` TEXT, `ZSPECIALITY_LIST` INTEGER, `ZNAME` TEXT, `ZUNIT_TYPE` TEXT, `Z_ENT` INTEGER, `Z_OPT` INTEGER, PRIMARY KEY(`Z_PK`))");
        // A non-unique index on ZMEDICAMENT. onValidateSchema expects it under exactly this name,
        // so a database file without it fails the check.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `ZPACKAGE_ZMEDICAMENT_INDEX` ON `ZPACKAGE` (`ZMEDICAMENT`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ZSUPPLEMENT` (`Z_PK` INTEGER, `ZNAME` TEXT, `ZSECTIONLETTER` TEXT, `ZPRODUCTS` TEXT, `Z_ENT` INTEGER, `Z_OPT` INTEGER, PRIMARY KEY(`Z_PK`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ZMEDICAMENT` (`Z_PK` INTEGER, `ZAPPLICATION` TEXT, `ZATC` TEXT, `ZATC_CLASS` TEXT, `ZCONTENT` TEXT, `ZID` TEXT, `ZNAME` TEXT, `ZREG_NUMBERS` TEXT, `ZREG_OWNER` TEXT, `ZSECTIONLETTER` TEXT, `Z_ENT` INTEGER, `Z_OPT` INTEGER, PRIMARY KEY(`Z_PK`))");
        // Stores the identity hash in a single row with a fixed id, so later opens can tell
        // whether the stored schema matches this class. The value must equal the first hash string
        // passed to RoomOpenHelper.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3d58977e01d11882b6ce309a843f74aa')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on a destructive migration. Only the four entity tables are dropped, then the
        // registered callbacks hear onDestructiveMigration, and Room then rebuilds the tables
        // through createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `ZCATEGORY`");
        _db.execSQL("DROP TABLE IF EXISTS `ZPACKAGE`");
        _db.execSQL("DROP TABLE IF EXISTS `ZSUPPLEMENT`");
        _db.execSQL("DROP TABLE IF EXISTS `ZMEDICAMENT`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Notifies callbacks registered on the database builder once the tables exist; the null
        // check covers a builder with no callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before the invalidation tracker is initialised, because the
        // tracker sets up its change tracking on this database. Callbacks run last, so they see a
        // fully initialised database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers; RoomOpenHelper calls this before any migration
        // step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Checks each table in a fixed order: the table as read from the open database is compared
        // with the expected columns, types, primary key position and indices. It returns failure
        // at the first mismatch, with both descriptions in the message, and opening then fails.
        final HashMap<String, TableInfo.Column> _columnsZCATEGORY = new HashMap<String, TableInfo.Column>(8);
        // The arguments are name, affinity, notNull, primary key position and default value. Z_PK
        // is position 1 of a single-column key and every other column is 0. No column is marked
        // NOT NULL, matching the CREATE TABLE statement.
        _columnsZCATEGORY.put("Z_PK", new TableInfo.Column("Z_PK", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZCATEGORY.put("ZCAT_ID", new TableInfo.Column("ZCAT_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZCATEGORY.put("ZID", new TableInfo.Column("ZID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZCATEGORY.put("ZNAME", new TableInfo.Column("ZNAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZCATEGORY.put("ZPRODUCTS", new TableInfo.Column("ZPRODUCTS", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZCATEGORY.put("ZSECTIONLETTER", new TableInfo.Column("ZSECTIONLETTER", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZCATEGORY.put("Z_ENT", new TableInfo.Column("Z_ENT", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZCATEGORY.put("Z_OPT", new TableInfo.Column("Z_OPT", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysZCATEGORY = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesZCATEGORY = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoZCATEGORY = new TableInfo("ZCATEGORY", _columnsZCATEGORY, _foreignKeysZCATEGORY, _indicesZCATEGORY);
        final TableInfo _existingZCATEGORY = TableInfo.read(_db, "ZCATEGORY");
        // TableInfo.equals compares columns, foreign keys and indices, so an extra or retyped
        // column in the stored file fails here. Once one table fails, the later tables are not
        // checked.
        if (! _infoZCATEGORY.equals(_existingZCATEGORY)) {
          return new RoomOpenHelper.ValidationResult(false, "ZCATEGORY(com.lannerex.kompendium.data.entities.Category).\n"
                  + " Expected:\n" + _infoZCATEGORY + "\n"
                  + " Found:\n" + _existingZCATEGORY);
        }
        final HashMap<String, TableInfo.Column> _columnsZPACKAGE = new HashMap<String, TableInfo.Column>(17);
        _columnsZPACKAGE.put("Z_PK", new TableInfo.Column("Z_PK", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZPACKAGE.put("ZMEDICAMENT", new TableInfo.Column("ZMEDICAMENT", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZPACKAGE.put("ZGENERIKA", new TableInfo.Column("ZGENERIKA", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZPACKAGE.put("ZLIMITATION_POINTS", new TableInfo.Column("ZLIMITATION_POINTS", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZPACKAGE.put("ZPUBLIC_PRICE", new TableInfo.Column("ZPUBLIC_PRICE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZPACKAGE.put("ZPHARMA_CODE", new TableInfo.Column("ZPHARMA_CODE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZPACKAGE.put("ZINITIAL_PRICE", new TableInfo.Column("ZINITIAL_PRICE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZPACKAGE.put("ZDUTY_CATEGORY", new TableInfo.Column("ZDUTY_CATEGORY", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZPACKAGE.put("ZRETENTION", new TableInfo.Column("ZRETENTION", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZPACKAGE.put("ZEAN", new TableInfo.Column("ZEAN", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZPACKAGE.put("ZUNITS", new TableInfo.Column("ZUNITS", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZPACKAGE.put("ZPRODUCT", new TableInfo.Column("ZPRODUCT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZPACKAGE.put("ZSPECIALITY_LIST", new TableInfo.Column("ZSPECIALITY_LIST", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZPACKAGE.put("ZNAME", new TableInfo.Column("ZNAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZPACKAGE.put("ZUNIT_TYPE", new TableInfo.Column("ZUNIT_TYPE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZPACKAGE.put("Z_ENT", new TableInfo.Column("Z_ENT", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZPACKAGE.put("Z_OPT", new TableInfo.Column("Z_OPT", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysZPACKAGE = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesZPACKAGE = new HashSet<TableInfo.Index>(1);
        // Must match the index made in createAllTables: the same name, non-unique, and on
        // ZMEDICAMENT only.
        _indicesZPACKAGE.add(new TableInfo.Index("ZPACKAGE_ZMEDICAMENT_INDEX", false, Arrays.asList("ZMEDICAMENT")));
        final TableInfo _infoZPACKAGE = new TableInfo("ZPACKAGE", _columnsZPACKAGE, _foreignKeysZPACKAGE, _indicesZPACKAGE);
        final TableInfo _existingZPACKAGE = TableInfo.read(_db, "ZPACKAGE");
        if (! _infoZPACKAGE.equals(_existingZPACKAGE)) {
          return new RoomOpenHelper.ValidationResult(false, "ZPACKAGE(com.lannerex.kompendium.data.entities.Package).\n"
                  + " Expected:\n" + _infoZPACKAGE + "\n"
                  + " Found:\n" + _existingZPACKAGE);
        }
        final HashMap<String, TableInfo.Column> _columnsZSUPPLEMENT = new HashMap<String, TableInfo.Column>(6);
        _columnsZSUPPLEMENT.put("Z_PK", new TableInfo.Column("Z_PK", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZSUPPLEMENT.put("ZNAME", new TableInfo.Column("ZNAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZSUPPLEMENT.put("ZSECTIONLETTER", new TableInfo.Column("ZSECTIONLETTER", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZSUPPLEMENT.put("ZPRODUCTS", new TableInfo.Column("ZPRODUCTS", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZSUPPLEMENT.put("Z_ENT", new TableInfo.Column("Z_ENT", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZSUPPLEMENT.put("Z_OPT", new TableInfo.Column("Z_OPT", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysZSUPPLEMENT = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesZSUPPLEMENT = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoZSUPPLEMENT = new TableInfo("ZSUPPLEMENT", _columnsZSUPPLEMENT, _foreignKeysZSUPPLEMENT, _indicesZSUPPLEMENT);
        final TableInfo _existingZSUPPLEMENT = TableInfo.read(_db, "ZSUPPLEMENT");
        if (! _infoZSUPPLEMENT.equals(_existingZSUPPLEMENT)) {
          return new RoomOpenHelper.ValidationResult(false, "ZSUPPLEMENT(com.lannerex.kompendium.data.entities.Supplement).\n"
                  + " Expected:\n" + _infoZSUPPLEMENT + "\n"
                  + " Found:\n" + _existingZSUPPLEMENT);
        }
        final HashMap<String, TableInfo.Column> _columnsZMEDICAMENT = new HashMap<String, TableInfo.Column>(12);
        _columnsZMEDICAMENT.put("Z_PK", new TableInfo.Column("Z_PK", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZMEDICAMENT.put("ZAPPLICATION", new TableInfo.Column("ZAPPLICATION", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZMEDICAMENT.put("ZATC", new TableInfo.Column("ZATC", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZMEDICAMENT.put("ZATC_CLASS", new TableInfo.Column("ZATC_CLASS", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZMEDICAMENT.put("ZCONTENT", new TableInfo.Column("ZCONTENT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZMEDICAMENT.put("ZID", new TableInfo.Column("ZID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZMEDICAMENT.put("ZNAME", new TableInfo.Column("ZNAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZMEDICAMENT.put("ZREG_NUMBERS", new TableInfo.Column("ZREG_NUMBERS", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZMEDICAMENT.put("ZREG_OWNER", new TableInfo.Column("ZREG_OWNER", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZMEDICAMENT.put("ZSECTIONLETTER", new TableInfo.Column("ZSECTIONLETTER", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZMEDICAMENT.put("Z_ENT", new TableInfo.Column("Z_ENT", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZMEDICAMENT.put("Z_OPT", new TableInfo.Column("Z_OPT", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysZMEDICAMENT = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesZMEDICAMENT = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoZMEDICAMENT = new TableInfo("ZMEDICAMENT", _columnsZMEDICAMENT, _foreignKeysZMEDICAMENT, _indicesZMEDICAMENT);
        final TableInfo _existingZMEDICAMENT = TableInfo.read(_db, "ZMEDICAMENT");
        if (! _infoZMEDICAMENT.equals(_existingZMEDICAMENT)) {
          return new RoomOpenHelper.ValidationResult(false, "ZMEDICAMENT(com.lannerex.kompendium.data.entities.Medicament).\n"
                  + " Expected:\n" + _infoZMEDICAMENT + "\n"
                  + " Found:\n" + _existingZMEDICAMENT);
        }
        // Reached only when all four tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3d58977e01d11882b6ce309a843f74aa", "34b8c3caeab1583a3012ea6ee18fd5bb");
    // Passes the name from the Room configuration, together with the callback above, to the
    // configured helper factory. The SQLite file is then opened when a database is first requested
    // from the helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so the tracker watches exactly the four named
    // tables. A write to one of them notifies that table's observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ZCATEGORY","ZPACKAGE","ZSUPPLEMENT","ZMEDICAMENT");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed on the builder, because
    // the deletes and the VACUUM can block for a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The four deletes commit together. If one throws, setTransactionSuccessful is skipped and
      // endTransaction rolls all of them back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ZCATEGORY`");
      _db.execSQL("DELETE FROM `ZPACKAGE`");
      _db.execSQL("DELETE FROM `ZSUPPLEMENT`");
      _db.execSQL("DELETE FROM `ZMEDICAMENT`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even after a failed delete, since it sits in finally. A full WAL checkpoint writes
      // pending pages into the main file, and VACUUM then shrinks that file. VACUUM cannot run
      // inside a transaction, so it is skipped while a caller's outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CategoryDao categoryDao() {
    // Double-checked locking: the unlocked read serves the common case, and the second check
    // inside the lock stops two threads from each building a CategoryDaoImpl.
    if (categoryDaoCache != null) {
      return categoryDaoCache;
    } else {
      synchronized(this) {
        if(categoryDaoCache == null) {
          categoryDaoCache = new CategoryDaoImpl(this);
        }
        return categoryDaoCache;
      }
    }
  }

  @Override
  public MedicamentDao medicamentDao() {
    // Same double-checked pattern as categoryDao, also locking on this database object.
    if (medicamentDaoCache != null) {
      return medicamentDaoCache;
    } else {
      synchronized(this) {
        if(medicamentDaoCache == null) {
          medicamentDaoCache = new MedicamentDaoImpl(this);
        }
        return medicamentDaoCache;
      }
    }
  }

  @Override
  public SupplementDao supplementDao() {
    // Same double-checked pattern as categoryDao, for the supplement DAO.
    if (supplementDaoCache != null) {
      return supplementDaoCache;
    } else {
      synchronized(this) {
        if(supplementDaoCache == null) {
          supplementDaoCache = new SupplementDaoImpl(this);
        }
        return supplementDaoCache;
      }
    }
  }
}
