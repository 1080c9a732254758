/*
 * Exposes a stored partner report's PDF links and sizes, plus a flag, supplied by the caller, for
 * whether its file exists.
 */
package com.fenteno.web.domain.entities

import com.fenteno.web.data.database.models.PartnerReportRoom

class PartnerReportEntity(partnerReportRoom: PartnerReportRoom, val fileExists: Boolean) {

    private val reportId = partnerReportRoom.id
    /**
     * Both reportName and theme are read from the row's theme column.
     */
    val reportName = partnerReportRoom.theme
    private val theme = partnerReportRoom.theme
    val pdfLink = partnerReportRoom.pdfLink
    val pdfPreviewLink = partnerReportRoom.pdfPreviewLink
    val pdfSize = partnerReportRoom.pdfSize
    val previewSizes = partnerReportRoom.previewSizes
}
