/*
 * Reports whether the interactor returns a file for the entity's id: true if it does, false if the
 * lookup yields null.
 */
package com.fenteno.web.ui.tickets.files.presenters

import com.fenteno.web.domain.entities.TicketFileEntity

suspend fun TicketFilesPresenter.fileStatus(item: TicketFileEntity): Boolean {
    val file = interactor.getFile(item.id)
    return file != null
}
