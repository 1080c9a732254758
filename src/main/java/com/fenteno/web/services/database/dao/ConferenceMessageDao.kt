/*
 * Stores conference messages by message_id and serves paging, delivery-state and read-state
 * queries. getBeforeTime walks back in time newest first, while the getAfterTime overloads walk
 * forward oldest first, so pages from the two directions come back in opposite orders. Rows whose
 * message_state is 'Progress' can be collected and then moved on with updateStatus, and setToRead
 * clears show_status.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.ConferenceMessageRoom

@Dao
abstract class ConferenceMessageDao : BaseDao<ConferenceMessageRoom>() {
    /**
     * Strict less-than: a message stamped exactly at time is excluded, e.g. time 1000 returns rows
     * stamped 999 or earlier, newest first, capped at limit.
     */
    @Query("SELECT * FROM ConferenceMessageRoom WHERE conference_id = :conferenceID AND timestamp < :time ORDER BY timestamp DESC LIMIT :limit")
    abstract fun getBeforeTime(conferenceID: String, time: Long, limit: Int): List<ConferenceMessageRoom>

    @Query("SELECT * FROM ConferenceMessageRoom WHERE conference_id = :conferenceID AND timestamp > :time ORDER BY timestamp ASC")
    abstract fun getAfterTime(conferenceID: String, time: Long): List<ConferenceMessageRoom>

    @Query("SELECT * FROM ConferenceMessageRoom WHERE conference_id = :conferenceID AND timestamp > :time ORDER BY timestamp ASC LIMIT :limit")
    abstract fun getAfterTime(conferenceID: String, time: Long, limit: Int): List<ConferenceMessageRoom>

    @Query("DELETE FROM ConferenceMessageRoom WHERE message_id = :id")
    abstract fun deleteByID(id: String)

    /**
     * Deletes only this conference's messages strictly older than time; the message stamped at
     * time itself stays.
     */
    @Query("DELETE FROM ConferenceMessageRoom WHERE conference_id = :conferenceID AND timestamp < :time")
    abstract fun deletePreviousFrom(conferenceID: String, time: Long)

    @Query("SELECT * FROM ConferenceMessageRoom WHERE conference_id = :conferenceID AND message_state = 'Progress'")
    abstract fun getInProgress(conferenceID: String, limit: Int): List<ConferenceMessageRoom>

    @Query("SELECT * FROM ConferenceMessageRoom WHERE message_state = 'Progress' ORDER BY timestamp DESC LIMIT :limit")
    abstract fun getInProgress(limit: Int): List<ConferenceMessageRoom>

    @Query("UPDATE ConferenceMessageRoom SET message_state = :status WHERE message_id = :id")
    abstract fun updateStatus(id: String, status: String)

    /**
     * Clears show_status for every incoming message and for outgoing messages older than time, but
     * never for the row with messageID. Example: with time 500, an outgoing row at 400 is cleared,
     * while one at 600 keeps show_status 1.
     */
    @Query("UPDATE ConferenceMessageRoom SET show_status = 0 WHERE conference_id = :conferenceID AND show_status = 1 AND ((operation = 'Incoming' OR operation = 'IncomingAnswer') OR ((operation = 'Outgoing' OR operation = 'OutgoingAnswer') AND timestamp < :time)) AND message_id != :messageID")
    abstract fun setToRead(conferenceID: String, memberID: String, time: Long, messageID: String)

    @Query("SELECT * FROM ConferenceMessageRoom WHERE message_id = :id LIMIT 1")
    abstract fun getByID(id: String): ConferenceMessageRoom?

    @Query("SELECT * FROM ConferenceMessageRoom WHERE message_id IN (:ids)")
    abstract fun getByIDs(ids: Collection<String>): List<ConferenceMessageRoom>

    /**
     * Only plain 'Incoming' and 'Outgoing' operations count, so answer rows are skipped when
     * picking the latest message.
     */
    @Query("SELECT * FROM ConferenceMessageRoom WHERE conference_id = :conferenceID AND operation IN ('Incoming', 'Outgoing') ORDER BY timestamp DESC LIMIT 1")
    abstract fun getLast(conferenceID: String): ConferenceMessageRoom?

    @Query("SELECT * FROM ConferenceMessageRoom WHERE conference_id = :conferenceID AND operation IN ('Incoming', 'Outgoing') ORDER BY timestamp DESC LIMIT :limit")
    abstract fun getLastWithLimit(conferenceID: String, limit: Int): List<ConferenceMessageRoom>

    @Query("SELECT EXISTS(SELECT 1 FROM ConferenceMessageRoom WHERE message_id = :id)")
    abstract fun exists(id: String): Boolean

    @Query("SELECT * FROM ConferenceMessageRoom WHERE operation IN ('Incoming', 'Outgoing') ORDER BY timestamp DESC LIMIT 1000")
    abstract fun getLastMessages(): List<ConferenceMessageRoom>
}
