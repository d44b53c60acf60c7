/*
 * Reusable delete that removes every LogEntry of one session, bound as argument 1, while leaving
 * the LogSession row itself in place.
 */
package com.dorvalin.logging.storage;

import androidx.annotation.NonNull;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeleteEntriesBySessionStatement extends SharedSQLiteStatement {
  public DeleteEntriesBySessionStatement(@NonNull final SDKDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    return "DELETE FROM LogEntry WHERE sessionId = ?";
  }
}
