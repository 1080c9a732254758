/*
 * Immutable record describing a report by theme, with PDF and preview links.
 */
package com.fenteno.web.domain.new_arch.data_objects

data class ReportData (
    val id: String,
    val theme: String,
    val pdfUrl: String,
    val pdfPreviewUrl: String,
    val pdfSize: Long,
    val previewSizes: String

) {

}
