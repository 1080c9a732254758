/*
 * Reads upload limits and the counterpart ID from the current user, and counts or sums a ticket's
 * files from the file repository. No state is kept in this class; each method makes its own
 * repository call, so two calls in a row may see different data.
 */
package com.fenteno.web.domain.interactors.systemfilesinteractor

import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.ticketfile.ITicketFileRepository

class SystemFilesInteractor(
    private val currentUserRepository: ICurrentUserRepository,
    private val ticketFilesRepository: ITicketFileRepository,
) : ISystemFilesInteractor {

    override suspend fun getCurrentUserCounterpartID(): String {
        return currentUserRepository.getCurrentUser().agentEntity.counterpartID
    }

    override suspend fun getFileSizeLimitForUpload(): Long {
        return currentUserRepository.getCurrentUser().fileSizeLimitForUpload
    }

    override suspend fun getTicketFilesCount(ticketId: String): Int {
        return ticketFilesRepository.getTicketFiles(ticketId).size
    }

    override suspend fun getTicketFilesSize(ticketId: String): Long {
        // The total is the sum of each file's size, so an empty file list gives 0; for example,
        // files of 100 and 250 give 350.
        return ticketFilesRepository.getTicketFiles(ticketId).sumOf { it.size }
    }

    override suspend fun getTicketFilesCountLimitForUpload(): Int {
        return currentUserRepository.getCurrentUser().ticketFilesCountUploadLimit
    }

    override suspend fun getTicketFilesSizeLimitForUpload(): Long {
        return currentUserRepository.getCurrentUser().ticketFilesSizeUploadLimit
    }
}
