package com.lannerex.kompendium.data;

import app.dao.CategoryDao;
import app.dao.MedicamentDao;
import app.dao.SupplementDao;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.io.File;

/**
 * The Room database for this app
 */
public abstract class  KompendiumDataBase extends RoomDatabase {

  /**
   * Volatile so a database built on one thread is seen by readers on others without taking the
   * lock.
   */
  private static volatile KompendiumDataBase instance;

  public static KompendiumDataBase getInstance() {
    return instance;
  }

  public static void setInstance(KompendiumDataBase instance) {
    KompendiumDataBase.instance = instance;
  }

  public static final class DatabaseHolder {
    private DatabaseHolder(){}

    /**
     * Lazily builds the database on first call. Two threads can both see null and both enter the
     * builder, which repeats the null check inside its lock, so only the first one builds.
     */
    public final KompendiumDataBase getInstance(Context context) {
      if(KompendiumDataBase.getInstance() == null) {
        buildDatabase(context);
      }

      return KompendiumDataBase.getInstance();
    }

    /**
     * After this, the next getInstance call builds a fresh database from the prepackaged file
     * again.
     */
    public final void clearInstance() {
      KompendiumDataBase.setInstance(null);
    }

    // Opens the database, seeded from the prepackaged file in the app's files directory
    private final void buildDatabase(Context context) {
      synchronized (KompendiumDataBase.class) {
        if (KompendiumDataBase.getInstance() != null) {
          return;
        }
        // Room copies the file under files/db only when no database named kompendium_db.sqlite
        // exists yet. The destructive fallback drops the tables and recreates them on a version
        // mismatch instead of failing.
        KompendiumDataBase.setInstance(Room.databaseBuilder(
                context.getApplicationContext(),
                KompendiumDataBase.class,
                "kompendium_db.sqlite")
                .createFromFile(new File(context.getApplicationContext().getFilesDir().getAbsolutePath() + "/db/kompendium_db.sqlite"))
                .fallbackToDestructiveMigration()
                .build());
      }
    }
  }

  public abstract CategoryDao categoryDao();

  public abstract MedicamentDao medicamentDao();

  public abstract SupplementDao supplementDao();

  public static final KompendiumDataBase.DatabaseHolder holder = new KompendiumDataBase.DatabaseHolder();


}
