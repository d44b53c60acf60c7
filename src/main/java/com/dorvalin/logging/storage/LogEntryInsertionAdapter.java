/*
 * Inserts LogEntry rows, binding the entity's five fields in the column order of the INSERT.
 */
package com.dorvalin.logging.storage;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorvalin.logging.log.LogEntry;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LogEntryInsertionAdapter extends EntityInsertionAdapter<LogEntry> {
  public LogEntryInsertionAdapter(@NonNull final SDKDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    // nullif turns an id of 0 into NULL so AUTOINCREMENT assigns a new one. For example, id 0 gets
    // the next free id, while id 7 is stored as 7 and, if 7 already exists, ABORT fails the
    // statement with a constraint error.
    return "INSERT OR ABORT INTO `LogEntry` (`id`,`timeStamp`,`sessionId`,`level`,`payload`) VALUES (nullif(?, 0),?,?,?,?)";
  }

  @Override
  public void bind(@NonNull final SupportSQLiteStatement statement, final LogEntry entity) {
    statement.bindLong(1, entity.getId());
    statement.bindString(2, entity.getTimeStamp());
    statement.bindString(3, entity.getSessionId());
    statement.bindString(4, entity.getLevel());
    statement.bindString(5, entity.getPayload());
  }
}
