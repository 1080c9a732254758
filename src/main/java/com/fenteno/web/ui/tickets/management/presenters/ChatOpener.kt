/*
 * Passes the id carried by an EntityNotCreatedException to the presenter's interactor, which adds
 * that client from the cloud.
 */
package com.fenteno.web.ui.tickets.management.presenters

import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException

class ChatOpener(
    private val presenter: TicketDataPresenter,
    private val exception: EntityNotCreatedException
) {
    suspend fun open() {
        presenter.interactor.addClientFromCloud(exception.id)
    }
}
