package com.dorvalin.logging.storage;

import androidx.room.RoomDatabase;

import com.dorvalin.logging.log.SessionMetadataConverter;

public final class LogSessionDao {
  public SessionMetadataConverter sessionMetadataConverter;

  public final RoomDatabase roomDatabase;

  public final LogSessionInsertAdapter sessionInsertionAdapter;

  public final LogSessionDeletionAdapter sessionDeletionAdapter;

  public final LogSessionUpdateAdapter sessionUpdateAdapter;

  public final DeleteSessionsByAppStatement deleteSessionsByAppStatement;

  public final DeletePendingSessionsStatement deletePendingSessionsStatement;

  /**
   * The insert and update adapters take this DAO as well as the database. All five helpers are
   * bound to the same database, and the database creates at most one DAO.
   */
  public LogSessionDao(SDKDatabase database) {
    this.roomDatabase = database;
    this.sessionInsertionAdapter = new LogSessionInsertAdapter(this, database);
    this.sessionDeletionAdapter = new LogSessionDeletionAdapter(database);
    this.sessionUpdateAdapter = new LogSessionUpdateAdapter(this, database);
    this.deleteSessionsByAppStatement = new DeleteSessionsByAppStatement(database);
    this.deletePendingSessionsStatement = new DeletePendingSessionsStatement(database);
  }
}
