/*
 * Stores partner reports in the remote cache database and reads them back with a flag telling
 * whether the report's file is already on the device. The row is found by report ID, while the
 * file path comes from the file repository by message ID and is then checked with FileUtils.
 * Reports are written either from a Gson-parsed JSON string or from fields passed directly.
 */
package com.fenteno.web.data.repositories.partnerreport

import android.content.Context
import com.fenteno.web.data.database.models.PartnerReportRoom
import com.fenteno.web.data.repositories.file.IFileRepository
import com.fenteno.web.domain.entities.PartnerReportEntity
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException
import com.fenteno.web.services.database.DatabaseService
import com.fenteno.web.utilities.files.FileUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

internal class PartnerReportRepository(
    private val context: Context,
    private val dbService: DatabaseService,
    private val fileRepository: IFileRepository
) : IPartnerReportRepository {
    override fun getPartnerReport(reportId: String, messageId: String): PartnerReportEntity {
        val data = dbService.remoteCache.partnerReportDao.getByID(reportId)
            ?: throw EntityNotCreatedException("Could not create report with reportID $reportId, messageID $messageId", reportId)

        val reportFile = fileRepository.getFilePath(messageId)
        // A null path from the file repository counts as no cached file, so the flag is false.
        val isCachedFileExists = reportFile?.let { FileUtils.isFileExists(context, it) } ?: false

        return PartnerReportEntity(data, isCachedFileExists)
    }

    override fun writePartnerReport(reportId: String, theme: String, typedData: String) {
        val gson = Gson()
        val type = object : TypeToken<PartnerReportRoom.ReportTypedData>() {}.type
        // Any parse exception yields null data, so a malformed string still writes a row with only
        // the ID and theme set, null file fields and a size of 0.
        val data = try {
            gson.fromJson<PartnerReportRoom.ReportTypedData>(typedData, type)
        }
        catch (e: Exception) {
            null
        }

        val report = PartnerReportRoom(
            reportId,
            theme,
            data?.pdfFile,
            data?.previewLink,
            data?.pdfFileSize ?: 0,
            data?.previewSizes
        )
        dbService.remoteCache.partnerReportDao.insertOrUpdate(report)
    }

    /**
     * Unlike the JSON overload, a null pdfFileSize is passed on as null instead of being replaced
     * by 0.
     */
    override fun writePartnerReport(reportId: String, theme: String, pdfFile: String?, previewLink: String?, pdfFileSize: Long?, previewSizes: String?) {
        val report = PartnerReportRoom(
            reportId,
            theme,
            pdfFile,
            previewLink,
            pdfFileSize,
            previewSizes
        )
        dbService.remoteCache.partnerReportDao.insertOrUpdate(report)
    }
}
