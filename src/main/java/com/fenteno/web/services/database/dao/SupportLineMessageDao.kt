package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.SupportLineMessageRoom

/**
 * Access to support line messages. Accepted is treated as a final status: updateStatus never
 * overwrites it, and the in-progress queries leave it out.
 */
@Dao
abstract class SupportLineMessageDao : BaseDao<SupportLineMessageRoom>() {

    @Query(QUERY_GET_BY_ID)
    abstract fun getByID(id: String): SupportLineMessageRoom?

    @Query(QUERY_GET_INTERSECTED)
    abstract fun getByIDs(guids: Collection<String>): List<SupportLineMessageRoom>

    /**
     * EXISTS gives 0 or 1, which Room maps to Boolean. LIMIT 1 stops the inner scan at the first
     * match.
     */
    @Query(QUERY_EXISTS)
    abstract fun exists(id: String): Boolean

    @Query(QUERY_DELETE_BY_ID)
    abstract fun deleteByID(id: String)

    /**
     * Returns the newest non-Accepted message with a non-null userID for the ticket, or null. At
     * equal creationDateTime, non-Received rows sort first, then the later statusDateTime.
     */
    @Query(QUERY_GET_LAST_FOR_RECEIVED)
    abstract fun getLastForReceived(ticketID: String): SupportLineMessageRoom?

    @Query(QUERY_GET_LAST_FOR_PROVIDED)
    abstract fun getLastForProvided(ticketID: String):
            SupportLineMessageRoom?

    @Query(QUERY_GET_LAST_WITH_LIMIT)
    abstract fun getLastWithLimit(supportLineID: String, userID: String, limit: Int):
            List<SupportLineMessageRoom>

    @Query(QUERY_GET_AFTER_TIME)
    abstract fun getAfterTime(supportLineId: String, userId: String, time: Long):
            List<SupportLineMessageRoom>

    @Query(QUERY_GET_AFTER_TIME_WITH_LIMIT)
    abstract fun getAfterTime(supportLineId: String, userId: String, time: Long, limit: Int):
            List<SupportLineMessageRoom>

    /**
     * Also returns every row of the ticket whose status is outside Accepted, Received and
     * ReadedByRecipient, however new it is. Rows other than Accepted sort before Accepted ones,
     * because false orders before true.
     */
    @Query(QUERY_GET_BEFORE_TIME)
    abstract fun getBeforeTime(supportLineId: String, userID: String, time: Long, limit: Int):
            List<SupportLineMessageRoom>

    @Query(QUERY_GET_IN_PROGRESS)
    abstract fun getInProgress(messageType: Int): List<SupportLineMessageRoom>

    @Query(QUERY_GET_IN_PROGRESS_FOR_TICKET)
    abstract fun getInProgress(supportLineId: String, userId: String,
                               messageType: Int): List<SupportLineMessageRoom>

    @Query(QUERY_UPDATE_STATUS)
    abstract fun updateStatus(messageID: String, status: String)

    @Query(QUERY_SET_TO_READ)
    abstract fun setToRead(subscriptionID: String, authorID: String, fromMillis: Long, formattedReadTime: String)

    companion object {

        const val QUERY_GET_BY_ID = "SELECT * FROM supportLineMessages " +
                "WHERE id = :id"

        // Any status except Accepted counts as in progress here.
        const val QUERY_GET_IN_PROGRESS =
                "SELECT * FROM supportLineMessages " +
                        "WHERE status NOT IN (\"Accepted\" ) " +
                        "LIMIT :limit"

        const val QUERY_GET_INTERSECTED = "SELECT * FROM supportLineMessages " +
                "WHERE id IN (:guids)"

        const val QUERY_GET_IN_PROGRESS_FOR_TICKET =
                "SELECT * FROM supportLineMessages " +
                        "WHERE status NOT IN (\"Accepted\" ) AND " +
                        "ticketID = :ticketID " +
                        "LIMIT :limit"

        const val QUERY_EXISTS = "SELECT EXISTS(SELECT 1 FROM supportLineMessages WHERE id = :id LIMIT 1)"

        const val QUERY_DELETE_BY_ID =
                "DELETE FROM supportLineMessages " +
                        "WHERE id = :id"

        // Matches rows strictly newer than time, rows at exactly time from other users,
        // and any row still outside the three settled statuses, whatever its time.
        const val QUERY_GET_AFTER_TIME = "SELECT * FROM supportLineMessages " +
                "WHERE ticketID = :supportLineId AND " +
                "(creationDateTime > :time OR " +
                "(creationDateTime = :time AND " +
                "userID != :userId) OR " +
                "status NOT IN (\"Accepted\", \"Received\", \"ReadedByRecipient\") )"

        const val QUERY_GET_AFTER_TIME_WITH_LIMIT = QUERY_GET_AFTER_TIME + " LIMIT :limit"

        const val QUERY_GET_BEFORE_TIME = "SELECT * FROM supportLineMessages " +
                "WHERE ticketID = :supportLineId AND " +
                "(creationDateTime < :time OR " +
                "(creationDateTime = :time AND " +
                "userID != :userID) OR " +
                "status NOT IN (\"Accepted\", \"Received\", \"ReadedByRecipient\") )" +
                "ORDER BY status = \"Accepted\" ASC, creationDateTime ASC, statusDateTime ASC " +
                "LIMIT :limit"

        const val QUERY_GET_LAST_FOR_RECEIVED =
                "SELECT * FROM supportLineMessages " +
                        "WHERE ticketID = :ticketID " +
                        "AND userID IS NOT NULL " +
                        "AND status != \"Accepted\" " +
                        "ORDER BY creationDateTime DESC, userID IS NULL DESC, status != \"Received\" DESC, statusDateTime DESC " +
                        "LIMIT 1"

        // The sort is ascending, so this returns the earliest-created matching message, not the
        // latest.
        const val QUERY_GET_LAST_FOR_PROVIDED =
                "SELECT * FROM supportLineMessages " +
                        "WHERE ticketID = :ticketID " +
                        "AND status != \"Accepted\" " +
                        "AND status != \"Received\" " +
                        "AND status != \"ReadedByRecipient\" " +
                        "ORDER BY status = \"Accepted\" ASC, creationDateTime ASC, statusDateTime ASC " +
                        "LIMIT 1"

        // The inner query takes the newest `limit` rows and the outer one re-sorts them oldest
        // first. With limit 3 and messages at t1..t5, it returns t3, t4, t5.
        const val QUERY_GET_LAST_WITH_LIMIT =
                "SELECT * FROM (SELECT * FROM supportLineMessages WHERE ticketID = :ticketID AND ((status != \"Accepted\" AND status != \"Received\" AND status != \"ReadedByRecipient\") OR userID IS NOT NULL) ORDER BY creationDateTime DESC, statusDateTime DESC LIMIT :limit) ORDER BY creationDateTime ASC, statusDateTime ASC"

        const val QUERY_UPDATE_STATUS = "UPDATE supportLineMessages " +
                "SET status = :status " +
                "WHERE id = :messageID AND status != 'Accepted'"

        // Marks other users' Accepted messages as read, up to and including the point (dateTime,
        // guid). At equal timestamps, ids are compared as strings.
        const val QUERY_SET_TO_READ = "UPDATE supportLineMessages " +
                "SET status = 'ReadedByRecipient' " +
                "WHERE status = 'Accepted' AND ticketID = :ticketID " +
                "AND (creationDateTime < :dateTime OR " +
                "(creationDateTime = :dateTime AND id <= :guid)) " +
                "AND userID != :userID"
    }
}
