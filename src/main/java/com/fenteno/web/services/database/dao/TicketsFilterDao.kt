/*
 * Room DAO that reads one ticketsFilters row, or null if the table is empty. With no ORDER BY,
 * SQLite decides which row comes back if there are several.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.TicketsFilterRoom

@Dao
abstract class TicketsFilterDao : BaseDao<TicketsFilterRoom>() {

    @Query("SELECT * FROM ticketsFilters LIMIT 1")
    abstract fun get(): TicketsFilterRoom?
}
