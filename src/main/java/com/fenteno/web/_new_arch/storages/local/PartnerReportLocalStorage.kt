/*
 * Stores report data by building one database model per item and passing the whole mapped list to
 * the report DAO's insertOrUpdate in a single call.
 */
package com.fenteno.web._new_arch.storages.local

import com.fenteno.web.data.database.models.PartnerReportRoom
import com.fenteno.web.domain.new_arch.data_objects.ReportData
import com.fenteno.web.domain.new_arch.storages.local.IPartnerReportLocalStorage
import com.fenteno.web.services.database.dao.PartnerReportDao

class PartnerReportLocalStorage(
    private val reportDao: PartnerReportDao
) : IPartnerReportLocalStorage {
    override fun saveReports(list: Collection<ReportData>) =
        reportDao.insertOrUpdate(list.map { PartnerReportRoom(it) })
}
