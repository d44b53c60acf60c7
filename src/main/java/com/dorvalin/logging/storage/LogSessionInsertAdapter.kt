/*
 * Binds one LogSession to a prepared INSERT statement for Room's insertion adapter, and
 * LogSessionReader.insertSession runs that insert inside a transaction.
 */
package com.dorvalin.logging.storage

import androidx.room.EntityInsertionAdapter
import androidx.sqlite.db.SupportSQLiteStatement
import com.dorvalin.logging.log.LogSession
import com.dorvalin.logging.log.SessionMetadataConverter
import com.dorvalin.logging.util.JsonUtils

internal class LogSessionInsertAdapter(dao: LogSessionDao, database: SDKDatabase) :
    EntityInsertionAdapter<LogSession>(database) {

    /**
     * OR ABORT makes a constraint conflict fail this insert and roll back the statement instead of
     * replacing the existing row.
     */
    override fun createQuery(): String =
        "INSERT OR ABORT INTO `LogSession` (`sessionId`,`applicationIdentifier`,`sessionTimeStamp`,`metadata`,`pendingEvaluation`) VALUES (?,?,?,?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: LogSession) {
        // Placeholder indexes are 1-based and follow the column order in createQuery.
        statement.bindString(1, entity.sessionId)
        statement.bindString(2, entity.applicationIdentifier)
        statement.bindString(3, entity.sessionTimeStamp)

        // Fails when the converter is not registered with the database
        val converter: SessionMetadataConverter = synchronized(sessionDao) {
            if (sessionDao.sessionMetadataConverter == null) {
                sessionDao.sessionMetadataConverter =
                    sessionDao.roomDatabase.getTypeConverter(SessionMetadataConverter::class.java)
            }
            sessionDao.sessionMetadataConverter
        }
        // Metadata is stored as JSON text from the plain Gson instance, and loadSessions parses it
        // back into a HashMap.
        val metadataJson: String = JsonUtils.gson.toJson(entity.metadata)

        statement.bindString(4, metadataJson)

        // SQLite has no boolean type, so the flag is stored as 1 or 0, and the reader treats any
        // nonzero value as true.
        val pendingEvaluationValue = if (entity.pendingEvaluation) 1L else 0L

        statement.bindLong(5, pendingEvaluationValue)
    }

    private val sessionDao = dao
}
