/*
 * Returns all stored ICE server rows, or an empty list when none exist; writes go through BaseDao.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.IceServerRoom

@Dao
abstract class IceServerDao : BaseDao<IceServerRoom>() {
    @Query("SELECT * FROM IceServerRoom")
    abstract fun getAll(): List<IceServerRoom>
}
