/*
 * Redisplays the presenter's current filesMap by passing it to showFiles.
 */
package com.fenteno.web.ui.tickets.files.presenters

suspend fun TicketFilesPresenter.showUploadedFiles() {
    showFiles(filesMap)
}
