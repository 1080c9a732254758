/*
 * Room DAO for ticketChannels that looks up one channel by id or several by a list of ids.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.TicketChannelRoom

@Dao
abstract class TicketChannelDao : BaseDao<TicketChannelRoom>() {

    @Query("SELECT * FROM ticketChannels WHERE id = :id")
    abstract fun get(id: String): TicketChannelRoom?

    @Query("SELECT * FROM ticketChannels " +
            "WHERE id IN (:ids) " +
            "AND importance > 0")
    /**
     * Unlike the single-id get, this skips channels with importance 0 or below, so it can return
     * fewer rows than ids given.
     */
    abstract fun get(ids: List<String>): List<TicketChannelRoom>
}
