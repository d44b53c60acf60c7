package com.dorvalin.logging.storage;

import com.dorvalin.logging.log.LogEntry;
import com.dorvalin.logging.log.LogSession;

import java.util.List;

/**
 * Stored sessions and entries of one application identifier. LogStorageFactory hands out
 * LogSessionReader instances through this type.
 */
public interface LogStorage {
  void insertSession(LogSession session);

  void saveEntry(LogEntry entry);

  void deleteSession(LogSession session);

  int updateSession(LogSession session);

  /** Deletes the sessions left pending evaluation, with their entries. */
  void deleteAll();

  void deleteSessionsByAppIdentifier();

  List<LogSession> loadSessions(int offset);
}
