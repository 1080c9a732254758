/*
 * Suspends on the interactor to return its file count limit.
 */
package com.fenteno.web.ui.tickets.files.presenters

internal suspend fun TicketFilesPresenter.filesCountLimit(): Int {
    return interactor.getFilesCountLimit()
}
