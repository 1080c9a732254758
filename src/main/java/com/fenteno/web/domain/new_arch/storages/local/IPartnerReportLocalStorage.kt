/*
 * Contract for saving a batch of reports and returning a list of Long values.
 */
package com.fenteno.web.domain.new_arch.storages.local

import com.fenteno.web.domain.new_arch.data_objects.ReportData

interface IPartnerReportLocalStorage {
    fun saveReports(reports: Collection<ReportData>): List<Long>
}
