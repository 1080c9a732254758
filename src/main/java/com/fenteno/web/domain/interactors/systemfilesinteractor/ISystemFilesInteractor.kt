/*
 * Declares suspending lookups of the current user's counterpart ID and the single-file and
 * per-ticket upload limits and usage.
 */
package com.fenteno.web.domain.interactors.systemfilesinteractor

interface ISystemFilesInteractor {
    suspend fun getCurrentUserCounterpartID(): String
    suspend fun getFileSizeLimitForUpload(): Long
    suspend fun getTicketFilesSize(ticketId: String): Long
    suspend fun getTicketFilesCount(ticketId: String): Int
    suspend fun getTicketFilesSizeLimitForUpload(): Long
    suspend fun getTicketFilesCountLimitForUpload(): Int
}
