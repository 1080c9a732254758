/*
 * Fetches the author agent of a ticket file through the presenter's interactor, keyed by authorID.
 */
package com.fenteno.web.ui.tickets.files.presenters

import com.fenteno.web.domain.entities.agents.AgentEntity
import com.fenteno.web.ui.tickets.files.models.TicketFileModel

suspend fun TicketFilesPresenter.loadAuthorAgent(item: TicketFileModel): AgentEntity =
        interactor.getAgent(item.authorID)
