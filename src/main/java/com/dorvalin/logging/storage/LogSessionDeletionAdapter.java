/*
 * Deletes a LogSession by its sessionId primary key. With foreign keys enabled on open, that
 * session's LogEntry rows are removed by the cascade.
 */
package com.dorvalin.logging.storage;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorvalin.logging.log.LogSession;

public final class LogSessionDeletionAdapter extends EntityDeletionOrUpdateAdapter<LogSession> {
  @Override
  public String createQuery() {
    return "DELETE FROM `LogSession` WHERE `sessionId` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement statement, LogSession entity) {
    statement.bindString(1, entity.getSessionId());
  }

  public LogSessionDeletionAdapter(SDKDatabase database) {
    super(database);
  }
}
