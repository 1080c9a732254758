/*
 * Holds report metadata read from JSON; SerializedName maps the snake_case keys onto these
 * properties.
 */
package com.fenteno.web.data.api.responses.v1

import com.google.gson.annotations.SerializedName

/**
 * The PDF-related fields are nullable, so a report may arrive without them.
 */
data class ReportInfoResponse(
        val id: String,

        @SerializedName("pdf_file")
        val pdfFile: String?,

        @SerializedName("pdf_preview")
        val pdfPreview: String?,

        val text: String,
        val theme: String,

        @SerializedName("pdf_file_size")
        val pdfFileSize: Long?,

        @SerializedName("preview_sizes")
        val previewSizes: String?
)
