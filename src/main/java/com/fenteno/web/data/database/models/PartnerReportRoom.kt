/*
 * Stores a partner report's id, theme, PDF link, preview link, file size and preview sizes. It can
 * be built from an API ReportInfoResponse, from nullable explicit values or from ReportData.
 * Missing strings become "" and a missing size becomes 0, so no stored field is null.
 */
package com.fenteno.web.data.database.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.fenteno.web.data.api.responses.v1.ReportInfoResponse
import com.fenteno.web.domain.new_arch.data_objects.ReportData

@Entity
class PartnerReportRoom : BaseRoom {
    @PrimaryKey()
    var id = ""
    var theme = ""
    lateinit var pdfLink: String
    var pdfPreviewLink = ""
    /**
     * A value of 0 can mean either an empty file or a size the source did not provide.
     */
    var pdfSize: Long = 0
    var previewSizes = ""

    constructor()

    constructor(response: ReportInfoResponse) {
        id = response.id
        theme = response.theme
        // If pdfFile is null, an empty link is stored; for example a null pdfFileSize gives
        // pdfSize 0.
        pdfLink = response.pdfFile ?: ""
        pdfPreviewLink = response.pdfPreview ?: ""
        pdfSize = response.pdfFileSize ?: 0
        previewSizes = response.previewSizes ?: ""
    }

    constructor(id: String, theme: String, pdfLink: String?, pdfPreviewLink: String?, pdfSize: Long?, previewSizes: String?) {
        this.id = id
        this.theme = theme
        this.pdfLink = pdfLink ?: ""
        this.pdfPreviewLink = pdfPreviewLink ?: ""
        this.pdfSize = pdfSize ?: 0
        this.previewSizes = previewSizes ?: ""
    }

    /**
     * ReportData values are copied unchanged, with no null defaults applied.
     */
    constructor(data: ReportData) {
        id = data.id
        theme = data.theme
        pdfLink = data.pdfUrl
        pdfPreviewLink = data.pdfPreviewUrl
        pdfSize = data.pdfSize
        previewSizes = data.previewSizes
    }


    /**
     * A value holder whose four fields can only be changed inside the class. Two instances are
     * equal when all four fields match.
     */
    class ReportTypedData {
        var pdfFile = ""
            private set
        var pdfFileSize = 0L
            private set
        var previewLink = ""
            private set
        var previewSizes = ""
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ReportTypedData) return false

            if (pdfFile != other.pdfFile) return false
            if (pdfFileSize != other.pdfFileSize) return false
            if (previewLink != other.previewLink) return false
            if (previewSizes != other.previewSizes) return false

            return true
        }

        /**
         * Mixes the same four fields as equals, using the 31-multiplier scheme, so equal instances
         * get equal hash codes.
         */
        override fun hashCode(): Int {
            var result = pdfFile.hashCode()
            result = 31 * result + pdfFileSize.hashCode()
            result = 31 * result + previewLink.hashCode()
            result = 31 * result + previewSizes.hashCode()
            return result
        }

        override fun toString(): String {
            return "ReportTypedData(pdfFile=$pdfFile, pdfFileSize=$pdfFileSize, previewLink=$previewLink, previewSizes=$previewSizes)"
        }
    }

}
