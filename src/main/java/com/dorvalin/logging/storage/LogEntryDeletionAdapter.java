/*
 * Deletes LogEntry rows by primary key. Only the entity's id is bound, so its other fields play no
 * part in which row goes.
 */
package com.dorvalin.logging.storage;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorvalin.logging.log.LogEntry;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LogEntryDeletionAdapter extends EntityDeletionOrUpdateAdapter<LogEntry> {
  public LogEntryDeletionAdapter(@NonNull final SDKDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    return "DELETE FROM `LogEntry` WHERE `id` = ?";
  }

  @Override
  public void bind(@NonNull final SupportSQLiteStatement statement, final LogEntry entity) {
    // Position 1 is the single placeholder in createQuery's WHERE clause.
    statement.bindLong(1, entity.getId());
  }
}
