/*
 * Looks up counterpart details by id in the counterpart_details table, returning null when absent;
 * writes use BaseDao.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.CounterpartDetailsRoom

@Dao
abstract class CounterpartDetailsDao : BaseDao<CounterpartDetailsRoom>() {
    @Query("SELECT * FROM counterpart_details WHERE id = :id")
    abstract fun getByID(id: String): CounterpartDetailsRoom?
}
