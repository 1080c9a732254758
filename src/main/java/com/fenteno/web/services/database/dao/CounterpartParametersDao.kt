/*
 * Holds per-counterpart parameter rows, which are read and cleared by counterpart_id.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.CounterpartParameterRoom

@Dao
abstract class CounterpartParametersDao : BaseDao<CounterpartParameterRoom>() {
    /**
     * Deletes the counterpart's current rows first so that parameters absent from the new list
     * disappear, then inserts the list with REPLACE; an empty list just clears that counterpart.
     */
    open fun rewriteForCounterpart(counterpartID: String, list: Collection<CounterpartParameterRoom>) {
        deleteForCounterpart(counterpartID)
        insertOrUpdate(list)
    }

    @Query("SELECT * FROM CounterpartParameterRoom WHERE counterpart_id = :counterpartID")
    abstract fun getForCounterpart(counterpartID: String): List<CounterpartParameterRoom>

    @Query("DELETE FROM CounterpartParameterRoom WHERE counterpart_id = :counterpartID")
    abstract fun deleteForCounterpart(counterpartID: String)
}
