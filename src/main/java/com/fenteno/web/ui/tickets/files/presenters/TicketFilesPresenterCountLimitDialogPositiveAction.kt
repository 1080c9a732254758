package com.fenteno.web.ui.tickets.files.presenters

/**
 * No-op action used by checkLimitsAndUpload.
 */
internal fun TicketFilesPresenter.countLimitDialogPositiveAction() {
}
