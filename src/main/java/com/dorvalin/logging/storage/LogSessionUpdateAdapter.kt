/*
 * Binds one LogSession to a prepared UPDATE statement for Room's update adapter.
 * LogSessionReader.updateSession runs it in a transaction and returns the affected row count.
 */
package com.dorvalin.logging.storage

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.sqlite.db.SupportSQLiteStatement
import com.dorvalin.logging.log.LogSession
import com.dorvalin.logging.log.SessionMetadataConverter
import com.dorvalin.logging.util.JsonUtils

internal class LogSessionUpdateAdapter(dao: LogSessionDao, database: SDKDatabase) :
    EntityDeletionOrUpdateAdapter<LogSession>(database) {

    /**
     * The WHERE value also comes from entity.sessionId, so the key column keeps its value and only
     * the other four columns change.
     */
    override fun createQuery(): String =
        "UPDATE OR ABORT `LogSession` SET `sessionId` = ?,`applicationIdentifier` = ?,`sessionTimeStamp` = ?,`metadata` = ?,`pendingEvaluation` = ? WHERE `sessionId` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: LogSession) {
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
        // Uses the same JSON encoding as the insert adapter, so loadSessions parses updated rows
        // the same way.
        val metadataJson: String = JsonUtils.gson.toJson(entity.metadata)
        statement.bindString(4, metadataJson)

        val pendingEvaluationValue = if (entity.pendingEvaluation) 1L else 0L
        statement.bindLong(5, pendingEvaluationValue)

        // The sixth placeholder is the WHERE key. When no row matches, nothing changes and the
        // count is 0.
        statement.bindString(6, entity.sessionId) // WHERE sessionId
    }

    private val sessionDao = dao
}
