/*
 * Reads one partner report by id from the partner_reports table, or null if it is absent.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.PartnerReportRoom

@Dao
abstract class PartnerReportDao : BaseDao<PartnerReportRoom>() {
    @Query("SELECT * FROM partner_reports WHERE id = :id")
    abstract fun getByID(id: String): PartnerReportRoom?
}
