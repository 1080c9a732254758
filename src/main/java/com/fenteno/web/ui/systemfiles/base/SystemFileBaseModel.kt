/*
 * Sealed settings for two file pickers, so a when over them needs no else branch; both cases pass
 * currentUserCounterpartID up to the shared base property.
 */
package com.fenteno.web.ui.systemfiles.base

sealed class SystemFileBaseModel(
    val currentUserCounterpartID: String
) {
    class ChatPickerModel(
        currentUserCounterpartID: String,
        val fileSizeLimitToUpload: Long
    ) : SystemFileBaseModel(currentUserCounterpartID)

    class TicketPickerModel(
        currentUserCounterpartID: String,
        val ticketID: String,
        val ticketFilesCount: Int,
        val ticketFilesSize: Long,
        val ticketFilesCountLimitToUpload: Int,
        val ticketFilesSizeLimitToUpload: Long
    ) : SystemFileBaseModel(currentUserCounterpartID)
}
