/*
 * Tracks responsible persons linked to counterparts: one can be found by agent_id, and a
 * counterpart's rows can be listed as ids or removed together.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.CounterpartResponsiblePersonRoom

@Dao
abstract class CounterpartResponsiblePersonDao : BaseDao<CounterpartResponsiblePersonRoom>() {
    /**
     * The key argument is matched against agent_id, not id; returns null when no row has it.
     */
    @Query("SELECT * FROM CounterpartResponsiblePersonRoom WHERE agent_id = :key")
    abstract fun getByKey(key: String): CounterpartResponsiblePersonRoom?

    @Query("SELECT id FROM CounterpartResponsiblePersonRoom WHERE counterpart_id = :counterpartID")
    abstract fun getIdsForCounterpart(counterpartID: String): List<String>

    @Query("DELETE FROM CounterpartResponsiblePersonRoom WHERE counterpart_id = :counterpartID")
    abstract fun removeForCounterpart(counterpartID: String)
}
