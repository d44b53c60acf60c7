/*
 * Holds the LogEntry insertion and deletion adapters, both bound to the database passed in.
 * SDKDatabase_Impl creates at most one per database through getLogEntryDao().
 */
package com.dorvalin.logging.storage;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;

/**
 * Data Access Object (DAO) for Room database operations on [LogEntry] entities.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LogEntryDao {
  // Kept as the base RoomDatabase type; it is the same object the adapters use.
  public final RoomDatabase roomDatabase;

  public final LogEntryInsertionAdapter insertEntryAdapter;

  public final LogEntryDeletionAdapter deleteEntryAdapter;

  public LogEntryDao(@NonNull final SDKDatabase database) {
    this.roomDatabase = database;
    this.insertEntryAdapter = new LogEntryInsertionAdapter(database);
    this.deleteEntryAdapter = new LogEntryDeletionAdapter(database);
    new DeleteEntriesBySessionStatement(database);
  }
}
