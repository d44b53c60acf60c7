/*
 * Supplies the schema hooks that Room's RoomOpenHelper calls for SDKDatabase_Impl at schema
 * version 2. These hooks create and drop the LogEntry and LogSession tables, run the registered
 * callbacks, and check an existing database against the expected layout. The statements in
 * createAllTables and the TableInfo values in onValidateSchema describe the same schema, so a
 * change to one must be mirrored in the other.
 */
package com.dorvalin.logging.storage;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class DatabaseOpenHelperDelegate extends RoomOpenHelper.Delegate {
  public final SDKDatabase_Impl database;

  public DatabaseOpenHelperDelegate(SDKDatabase_Impl database) {
    super(2);
    this.database = database;
  }

  @Override
  public void createAllTables(SupportSQLiteDatabase db) {
    // LogEntry rows belong to a LogSession through sessionId. ON DELETE CASCADE removes a
    // session's entries with it, but only while foreign keys are enabled, which onOpen does.
    // SQLite accepts the reference even though LogSession is created two statements later.
    db.execSQL("CREATE TABLE IF NOT EXISTS `LogEntry` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timeStamp` TEXT NOT NULL, `sessionId` TEXT NOT NULL, `level` TEXT NOT NULL, `payload` TEXT NOT NULL, FOREIGN KEY(`sessionId`) REFERENCES `LogSession`(`sessionId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
    // Indexes the child column so the cascade and per-session lookups need not scan every entry.
    db.execSQL("CREATE INDEX IF NOT EXISTS `index_LogEntry_sessionId` ON `LogEntry` (`sessionId`)");
    db.execSQL("CREATE TABLE IF NOT EXISTS `LogSession` (`sessionId` TEXT NOT NULL, `applicationIdentifier` TEXT NOT NULL, `sessionTimeStamp` TEXT NOT NULL, `metadata` TEXT NOT NULL, `pendingEvaluation` INTEGER NOT NULL, PRIMARY KEY(`sessionId`))");
    db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
    // The stored identity hash must equal the one SDKDatabase_Impl passes to RoomOpenHelper, which
    // compares them on open to detect a schema mismatch.
    db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '38252513936a3b109984dca5d6bcbcef')");
  }

  @Override
  public void dropAllTables(SupportSQLiteDatabase db) {
    // Entries are dropped before sessions, child table first. The destructive-migration callbacks
    // run only after both tables are gone, and a null callback list is skipped.
    db.execSQL("DROP TABLE IF EXISTS `LogEntry`");
    db.execSQL("DROP TABLE IF EXISTS `LogSession`");
    List<? extends RoomDatabase.Callback> callbacks = SDKDatabase_Impl.getDestructiveMigrationCallbacks(database);
    if (callbacks != null) {
      for (RoomDatabase.Callback callback : callbacks) {
        callback.onDestructiveMigration(db);
      }
    }
  }

  @Override
  public void onCreate(SupportSQLiteDatabase db) {
    List<? extends RoomDatabase.Callback> callbacks = SDKDatabase_Impl.getCreateCallbacks(database);
    if (callbacks != null) {
      for (RoomDatabase.Callback callback : callbacks) {
        callback.onCreate(db);
      }
    }
  }

  @Override
  public void onOpen(SupportSQLiteDatabase db) {
    // The connection is stored first so the tracker and callbacks that follow can use the database
    // object.
    SDKDatabase_Impl.setDatabase(database, db);
    // SQLite leaves foreign key enforcement off per connection, so it is turned on at every open.
    // Without it, deleting a session would leave its entries behind.
    db.execSQL("PRAGMA foreign_keys = ON");
    SDKDatabase_Impl.initInvalidationTracker(database, db);
    List<? extends RoomDatabase.Callback> callbacks = SDKDatabase_Impl.getOpenCallbacks(database);
    if (callbacks != null) {
      for (RoomDatabase.Callback callback : callbacks) {
        callback.onOpen(db);
      }
    }
  }

  @Override
  public void onPreMigrate(SupportSQLiteDatabase db) {
    // Removes any FTS sync triggers before migrations run; onPostMigrate has nothing to restore.
    DBUtil.dropFtsSyncTriggers(db);
  }

  @Override
  public void onPostMigrate(SupportSQLiteDatabase db) {
  }

  @Override
  public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
    final HashMap<String, TableInfo.Column> _columnsLogEntry = new HashMap<String, TableInfo.Column>(5);
    // Column arguments are name, SQL type, not-null flag and primary-key position. id is key
    // column 1, every other column is 0, and none has a default value.
    _columnsLogEntry.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLogEntry.put("timeStamp", new TableInfo.Column("timeStamp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLogEntry.put("sessionId", new TableInfo.Column("sessionId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLogEntry.put("level", new TableInfo.Column("level", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLogEntry.put("payload", new TableInfo.Column("payload", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    final HashSet<TableInfo.ForeignKey> _foreignKeysLogEntry = new HashSet<TableInfo.ForeignKey>(1);
    // Mirrors the CREATE TABLE clause: parent LogSession, on delete CASCADE, on update NO ACTION,
    // sessionId mapped to sessionId.
    _foreignKeysLogEntry.add(new TableInfo.ForeignKey("LogSession", "CASCADE", "NO ACTION", Arrays.asList("sessionId"), Arrays.asList("sessionId")));
    final HashSet<TableInfo.Index> _indicesLogEntry = new HashSet<TableInfo.Index>(1);
    _indicesLogEntry.add(new TableInfo.Index("index_LogEntry_sessionId", false, Arrays.asList("sessionId"), Arrays.asList("ASC")));
    final TableInfo _infoLogEntry = new TableInfo("LogEntry", _columnsLogEntry, _foreignKeysLogEntry, _indicesLogEntry);
    final TableInfo _existingLogEntry = TableInfo.read(db, "LogEntry");
    // The first table that differs ends validation, so a broken LogEntry hides the state of
    // LogSession. The message prints the expected and found layouts side by side.
    if (!_infoLogEntry.equals(_existingLogEntry)) {
      return new RoomOpenHelper.ValidationResult(false, "LogEntry(com.dorvalin.logging.log.LogEntry).\n"
              + " Expected:\n" + _infoLogEntry + "\n"
              + " Found:\n" + _existingLogEntry);
    }
    final HashMap<String, TableInfo.Column> _columnsLogSession = new HashMap<String, TableInfo.Column>(5);
    _columnsLogSession.put("sessionId", new TableInfo.Column("sessionId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLogSession.put("applicationIdentifier", new TableInfo.Column("applicationIdentifier", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLogSession.put("sessionTimeStamp", new TableInfo.Column("sessionTimeStamp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLogSession.put("metadata", new TableInfo.Column("metadata", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLogSession.put("pendingEvaluation", new TableInfo.Column("pendingEvaluation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    final HashSet<TableInfo.ForeignKey> _foreignKeysLogSession = new HashSet<TableInfo.ForeignKey>(0);
    // LogSession declares no foreign keys or indices, so both expected sets are empty.
    final HashSet<TableInfo.Index> _indicesLogSession = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoLogSession = new TableInfo("LogSession", _columnsLogSession, _foreignKeysLogSession, _indicesLogSession);
    final TableInfo _existingLogSession = TableInfo.read(db, "LogSession");
    if (!_infoLogSession.equals(_existingLogSession)) {
      return new RoomOpenHelper.ValidationResult(false, "LogSession(com.dorvalin.logging.log.LogSession).\n"
              + " Expected:\n" + _infoLogSession + "\n"
              + " Found:\n" + _existingLogSession);
    }
    // Reached only when both tables match.
    return new RoomOpenHelper.ValidationResult(true, null);
  }
}
