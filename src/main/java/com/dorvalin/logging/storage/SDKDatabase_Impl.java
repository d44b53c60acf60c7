/*
 * Concrete Room database for the LogEntry and LogSession tables. It builds the open helper around
 * DatabaseOpenHelperDelegate, registers both tables with the invalidation tracker, clears them on
 * request, and lazily creates one DAO of each kind.
 */
package com.dorvalin.logging.storage;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dorvalin.logging.log.SessionMetadataConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SDKDatabase_Impl extends SDKDatabase {
  /**
   * Volatile so the unsynchronized read in getLogEntryDao sees a fully constructed DAO once
   * another thread has published it.
   */
  public volatile LogEntryDao _logEntryDao;

  public volatile LogSessionDao _logSessionDao;

  // Accessors for the protected RoomDatabase members used by DatabaseOpenHelperDelegate.
  public static List<? extends RoomDatabase.Callback> getDestructiveMigrationCallbacks(SDKDatabase_Impl database) {
    // All three callback accessors return the same mCallbacks list; the delegate chooses which
    // callback method to invoke on each entry.
    return database.mCallbacks;
  }

  public static List<? extends RoomDatabase.Callback> getCreateCallbacks(SDKDatabase_Impl database) {
    return database.mCallbacks;
  }

  public static List<? extends RoomDatabase.Callback> getOpenCallbacks(SDKDatabase_Impl database) {
    return database.mCallbacks;
  }

  public static void setDatabase(SDKDatabase_Impl database, SupportSQLiteDatabase db) {
    // Must run before the invalidation tracker or callbacks touch the connection, which is why
    // onOpen calls it first.
    database.mDatabase = db;
  }

  public static void initInvalidationTracker(SDKDatabase_Impl database, SupportSQLiteDatabase db) {
    database.internalInitInvalidationTracker(db);
  }

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The identity hash given here must equal the one createAllTables writes to room_master_table,
    // or the open is treated as a schema mismatch.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new DatabaseOpenHelperDelegate(this), "38252513936a3b109984dca5d6bcbcef", "5c9515563d5213381a24806ae0d586fc");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both tables are watched; there are no shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "LogEntry","LogSession");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Deferring foreign key checks to commit lets the two deletes run without a check failing
      // partway through. LogEntry is still emptied before LogSession.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `LogEntry`");
      _db.execSQL("DELETE FROM `LogSession`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, the WAL is checkpointed and its cursor closed at once. VACUUM
      // runs only outside any enclosing transaction, since SQLite refuses VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(LogEntryDao.class, Collections.<Class<?>>emptyList());
    // Only LogSessionDao needs a converter, SessionMetadataConverter; LogEntryDao needs none.
    _typeConvertersMap.put(LogSessionDao.class, Arrays.<Class<?>>asList(SessionMetadataConverter.class));
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    // No auto-migrations are declared, so both this set and the migration list below are empty.
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public LogEntryDao getLogEntryDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // null check under the lock keeps two threads from creating two DAOs.
    if (_logEntryDao != null) {
      return _logEntryDao;
    } else {
      synchronized(this) {
        if(_logEntryDao == null) {
          _logEntryDao = new LogEntryDao(this);
        }
        return _logEntryDao;
      }
    }
  }

  @Override
  public LogSessionDao getSessionDao() {
    // Same pattern as getLogEntryDao, yielding at most one LogSessionDao per database.
    if (_logSessionDao != null) {
      return _logSessionDao;
    } else {
      synchronized(this) {
        if(_logSessionDao == null) {
          _logSessionDao = new LogSessionDao(this);
        }
        return _logSessionDao;
      }
    }
  }
}
