/*
 * Suspends on the interactor to return its file size limit.
 */
package com.fenteno.web.ui.tickets.files.presenters

internal suspend fun TicketFilesPresenter.filesSizeLimit(): Long {
    return interactor.getFilesSizeLimit()
}
