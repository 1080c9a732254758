/*
 * Room DAO over supportLineSchedules that reads and deletes by supportLineID, clears the table, or
 * replaces its contents.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.fenteno.web.data.database.models.SupportLineScheduleRoom

@Dao
abstract class SupportLineScheduleDao : BaseDao<SupportLineScheduleRoom>() {

    @Query("DELETE FROM supportLineSchedules")
    abstract fun deleteAll()

    @Query("SELECT * FROM supportLineSchedules " +
            "WHERE supportLineID = :supportLineID")
    abstract fun getForSupportLine(supportLineID: String): List<SupportLineScheduleRoom>

    @Query("DELETE FROM supportLineSchedules " +
            "WHERE supportLineID = :supportLineID")
    abstract fun deleteAllForLine(supportLineID: String)

    @Transaction
    open fun rewriteAll(list: Collection<SupportLineScheduleRoom>) {
        deleteAll()
        insertOrUpdate(list)
    }
}
