/*
 * Room DAO for ticketTypes that lists types by ids or all undeleted by name, fetches one by id,
 * and updates the name, additional fields or deleted flag.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.TicketTypeRoom

@Dao
abstract class TicketTypeDao : BaseDao<TicketTypeRoom>() {

    /**
     * List and array overloads run the same query and include deleted types.
     */
    @Query("select * from ticketTypes where id in (:ids)")
    abstract fun get(ids: List<String>): List<TicketTypeRoom>

    @Query("select * from ticketTypes where id in (:ids)")
    abstract fun get(ids: Array<String>): List<TicketTypeRoom>

    /**
     * additionalFields is written as one string column, in whatever encoding the caller uses.
     */
    @Query("update ticketTypes set name = :name, additionalFields = :additionalFields where id = :id")
    abstract fun setNameAndAdditionalFields(id: String, name: String, additionalFields: String)

    @Query("update ticketTypes set deleted = :deleted where id = :id")
    abstract fun setDeleted(id: String, deleted: Boolean)

    /**
     * The only read here that skips deleted types.
     */
    @Query("select * from ticketTypes where deleted = 0 order by name")
    abstract fun getAll(): List<TicketTypeRoom>

    @Query("select * from ticketTypes where id = :id")
    abstract fun get(id: String): TicketTypeRoom?
}
