/*
 * Room DAO that reads the treatment quality row for a message id, or null if that message has
 * none.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.TreatmentQualityRoom

@Dao
abstract class TreatmentQualityDao : BaseDao<TreatmentQualityRoom>() {

    @Query("SELECT * FROM treatment_qualities WHERE messageID = :messageID")
    abstract fun getByMessageID(messageID: String): TreatmentQualityRoom?
}
