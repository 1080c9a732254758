/*
 * Room DAO for the support_line_messages table: the abstract methods point to SQL strings kept in
 * the companion object, and writes of whole rows come from BaseDao. Reads go by messageID, by
 * subscriptionID, or by a support line and owner user pair bounded by messageTimeMillis, which
 * gives paging forward and back from a known message time. Status is stored as text: IN_PROGRESS
 * rows are found by message type, updateStatus overwrites one row, and setToRead moves IS_SENT
 * rows to IS_READ in bulk.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.SupportLineMessageRoom

/**
 * Access to support line messages, one row per messageID.
 */
@Dao
abstract class SupportLineMessageDao : BaseDao<SupportLineMessageRoom>() {

    /**
     * Gives null when no row has this messageID, since the return type is nullable.
     */
    @Query(QUERY_GET_BY_ID)
    abstract fun getByID(id: String): SupportLineMessageRoom?

    @Query(QUERY_GET_INTERSECTED)
    abstract fun getByIDs(guids: Collection<String>): List<SupportLineMessageRoom>

    /**
     * EXISTS yields 0 or 1, which Room maps to the Boolean, so an unknown id gives false.
     */
    @Query(QUERY_EXISTS)
    abstract fun exists(id: String): Boolean

    /**
     * Deleting an id that is not stored changes no rows and raises no error.
     */
    @Query(QUERY_DELETE_BY_ID)
    abstract fun deleteByID(id: String)

    /**
     * Returns the subscription's newest message that is not a ticket change (type 122), or null.
     */
    @Query(QUERY_GET_LAST_FOR_RECEIVED)
    abstract fun getLastForReceived(subscriptionID: String): SupportLineMessageRoom?

    @Query(QUERY_GET_LAST_FOR_PROVIDED)
    abstract fun getLastForProvided(subscriptionID: String):
            SupportLineMessageRoom?

    @Query(QUERY_GET_LAST_WITH_LIMIT)
    abstract fun getLastWithLimit(supportLineID: String, userID: String, limit: Int):
            List<SupportLineMessageRoom>

    /**
     * No ORDER BY or LIMIT, so every matching row comes back in whatever order SQLite returns
     * them, unlike the overload below.
     */
    @Query(QUERY_GET_AFTER_TIME)
    abstract fun getAfterTime(supportLineId: String, userId: String, time: Long):
            List<SupportLineMessageRoom>

    /**
     * Same filter but oldest first and capped. With time 1000 and limit 20 it returns the 20
     * earliest rows after 1000, which is the next page forward.
     */
    @Query(QUERY_GET_AFTER_TIME_WITH_LIMIT)
    abstract fun getAfterTime(supportLineId: String, userId: String, time: Long, limit: Int):
            List<SupportLineMessageRoom>

    /**
     * Returns at most limit rows older than time, newest first.
     */
    @Query(QUERY_GET_BEFORE_TIME)
    abstract fun getBeforeTime(supportLineId: String, userID: String, time: Long, limit: Int):
            List<SupportLineMessageRoom>

    /**
     * Spans every support line and user. The overload below narrows this to one line and owner.
     */
    @Query(QUERY_GET_IN_PROGRESS)
    abstract fun getInProgress(messageType: Int): List<SupportLineMessageRoom>

    @Query(QUERY_GET_IN_PROGRESS_FOR_TICKET)
    abstract fun getInProgress(supportLineId: String, userId: String,
                               messageType: Int): List<SupportLineMessageRoom>

    /**
     * Writes any status text as given. The current status is not checked, so IS_READ can be
     * overwritten.
     */
    @Query(QUERY_UPDATE_STATUS)
    abstract fun updateStatus(messageID: String, status: String)

    /**
     * The strict < in the query means a message stamped exactly fromMillis stays IS_SENT.
     */
    @Query(QUERY_SET_TO_READ)
    abstract fun setToRead(subscriptionID: String, authorID: String, fromMillis: Long, formattedReadTime: String)

    companion object {

        // Backs getByID, which expects at most one row per messageID.
        const val QUERY_GET_BY_ID = "SELECT * FROM support_line_messages " +
                "WHERE messageID = :id"

        // Only rows still IN_PROGRESS, of the given message type.
        const val QUERY_GET_IN_PROGRESS =
                "SELECT * FROM support_line_messages " +
                        "WHERE messageType = :messageType AND status = 'IN_PROGRESS'"

        // Room expands guids into the IN list. An empty collection matches nothing and gives an
        // empty list.
        const val QUERY_GET_INTERSECTED = "SELECT * FROM support_line_messages " +
                "WHERE messageID IN (:guids)"

        // Same as QUERY_GET_IN_PROGRESS, narrowed to one supportLineID and ownerUserID.
        const val QUERY_GET_IN_PROGRESS_FOR_TICKET =
                "SELECT * FROM support_line_messages " +
                        "WHERE supportLineID = :supportLineId AND " +
                        "ownerUserID = :userId AND " +
                        "messageType = :messageType AND status = 'IN_PROGRESS'"

        // LIMIT 1 lets the inner scan stop at the first match.
        const val QUERY_EXISTS = "SELECT EXISTS(SELECT 1 FROM support_line_messages WHERE messageID = :id LIMIT 1)"

        const val QUERY_DELETE_BY_ID =
                "DELETE FROM support_line_messages " +
                        "WHERE messageID = :id"

        // Matches the user's rows of the line strictly newer than time.
        const val QUERY_GET_AFTER_TIME = "SELECT * FROM support_line_messages " +
                "WHERE supportLineID = :supportLineId AND " +
                "ownerUserID = :userId AND " +
                "messageTimeMillis > :time"

        // Appends ordering and a limit to the after-time filter. The leading space is needed
        // because the base string ends right after :time.
        const val QUERY_GET_AFTER_TIME_WITH_LIMIT = QUERY_GET_AFTER_TIME +
                " ORDER BY messageTimeMillis ASC LIMIT :limit"

        // Strict < leaves out the row at exactly time. Passing the oldest shown message's time
        // therefore pages back without repeating it.
        const val QUERY_GET_BEFORE_TIME = "SELECT * FROM support_line_messages " +
                "WHERE supportLineID = :supportLineId AND " +
                "ownerUserID = :userID AND " +
                "messageTimeMillis < :time " +
                "ORDER BY messageTimeMillis DESC " +
                "LIMIT :limit"

        // Excluding messageType 122 is the only difference from QUERY_GET_LAST_FOR_PROVIDED.
        const val QUERY_GET_LAST_FOR_RECEIVED =
                "SELECT * FROM support_line_messages " +
                        "WHERE subscriptionID = :subscriptionID " +
                        "AND messageType != 122 " +
                        "ORDER BY messageTimeMillis DESC " +
                        "LIMIT 1"

        // Has no type filter, so a message of any type can be returned. When times tie, which row
        // is returned is up to SQLite.
        const val QUERY_GET_LAST_FOR_PROVIDED =
                "SELECT * FROM support_line_messages " +
                        "WHERE subscriptionID = :subscriptionID " +
                        "ORDER BY messageTimeMillis DESC " +
                        "LIMIT 1"

        // The newest `limit` rows, newest first.
        const val QUERY_GET_LAST_WITH_LIMIT =
                "SELECT * FROM support_line_messages WHERE supportLineID = :supportLineID AND ownerUserID = :userID ORDER BY messageTimeMillis DESC LIMIT :limit"

        // Matches by messageID only, so an unknown id updates nothing.
        const val QUERY_UPDATE_STATUS = "UPDATE support_line_messages " +
                "SET status = :status " +
                "WHERE messageID = :messageID"

        // Marks the author's IS_SENT messages of the subscription older than fromMillis as read at
        // formattedReadTime.
        const val QUERY_SET_TO_READ = "UPDATE support_line_messages " +
                "SET status = 'IS_READ', readTime = :formattedReadTime " +
                "WHERE subscriptionID = :subscriptionID " +
                "AND messageTimeMillis < :fromMillis " +
                "AND authorID = :authorID AND status = 'IS_SENT'"
    }
}
