/*
 * Deletes one application's sessions whose pendingEvaluation flag is 1; with foreign keys on,
 * their entries cascade away too.
 */
package com.dorvalin.logging.storage;

import androidx.room.SharedSQLiteStatement;

public final class DeletePendingSessionsStatement extends SharedSQLiteStatement {
  public DeletePendingSessionsStatement(SDKDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM LogSession WHERE pendingEvaluation = 1 AND applicationIdentifier = ?";
  }
}
