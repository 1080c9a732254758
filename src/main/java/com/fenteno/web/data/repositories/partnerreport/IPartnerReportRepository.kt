/*
 * Contract for partner reports: reading one by report and message ID, and writing one either from
 * a JSON string or from explicit fields.
 */
package com.fenteno.web.data.repositories.partnerreport

import com.fenteno.web.domain.entities.PartnerReportEntity

interface IPartnerReportRepository {
    fun getPartnerReport(reportId: String, messageId: String): PartnerReportEntity
    fun writePartnerReport(reportId: String, theme: String, typedData: String)
    fun writePartnerReport(reportId: String, theme: String, pdfFile: String?, previewLink: String?, pdfFileSize: Long?, previewSizes: String?)
}
