/*
 * Copies a stored file-transfer record into read-only fields, all set once in the constructor. The
 * upload time is parsed into a DateTime and the raw status is mapped to ChatFileStatus. The
 * preview size string is split into width and height, and subclasses receive fileExists unchanged.
 */
package com.fenteno.web.domain.entities

import com.fenteno.web.data.database.interfaces.IFileTransferRoom
import com.fenteno.web.data.enums.ChatFileStatus
import com.fenteno.web.utils.toDateTime

import org.joda.time.DateTime

/**
 * Базовый класс для создания сущностей переданных файлов
 */
abstract class BaseFileTransferEntity(fileTransferRoom: IFileTransferRoom, val fileExists: Boolean) {
    // Общая информация
    val id: String
    val sourceAgentId: String
    val uploadedAt: DateTime?

    // Информация о самом файле
    val fileName: String
    val fileSizeInBytes: Long
    val fileChecksumMD5: String
    val fileId: String?
    val fileUrl: String?
    val fileStatus: ChatFileStatus

    // Информация о превью файла
    val previewFile: String?
    private val previewChecksumMD5: String?
    val previewFileHigh: String?
    val previewSizes: String?
    val previewWidth: Int
    val previewHeight: Int


    init {
        id = fileTransferRoom.fileTransferID
        sourceAgentId = fileTransferRoom.authorAgentID
        // toDateTime returns a nullable value here, with a pattern of six fractional-second digits
        // and a zone offset, so uploadedAt can be null.
        uploadedAt = toDateTime(fileTransferRoom.uploadedAt, "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        fileName = fileTransferRoom.fileName
        fileSizeInBytes = fileTransferRoom.fileSize
        fileChecksumMD5 = fileTransferRoom.fileChecksumMD5
        fileId = fileTransferRoom.fileID
        fileUrl = fileTransferRoom.fileUrl
        fileStatus = ChatFileStatus.getInstanceByValue(fileTransferRoom.fileStatus)
        previewFile = fileTransferRoom.previewFile
        previewChecksumMD5 = fileTransferRoom.previewChecksumMD5
        previewFileHigh = fileTransferRoom.previewFileHigh
        previewSizes = fileTransferRoom.previewSizes
        // Размеры превью хранятся в виде "ШИРИНАxВЫСОТА"
        if (!previewSizes.isNullOrEmpty()) {
            // For example, "320x240" gives width 320 and height 240. With no "x", both substrings
            // return the whole string. A non-numeric part makes toInt throw NumberFormatException.
            previewWidth = previewSizes.substringBefore("x").toInt()
            previewHeight = previewSizes.substringAfter("x").toInt()
        } else {
            // -1 for both sizes marks a preview with no size, used when previewSizes is null or
            // empty.
            previewWidth = -1
            previewHeight = -1
        }
    }
}
