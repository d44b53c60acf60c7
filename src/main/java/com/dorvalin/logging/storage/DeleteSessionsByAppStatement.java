/*
 * Deletes every session of one application regardless of pendingEvaluation; their LogEntry rows
 * follow through the cascade.
 */
package com.dorvalin.logging.storage;

import androidx.room.SharedSQLiteStatement;

public final class DeleteSessionsByAppStatement extends SharedSQLiteStatement {
  public DeleteSessionsByAppStatement(SDKDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM LogSession WHERE applicationIdentifier = ?";
  }
}
