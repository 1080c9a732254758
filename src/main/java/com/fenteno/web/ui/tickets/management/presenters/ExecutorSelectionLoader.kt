package com.fenteno.web.ui.tickets.management.presenters

import com.fenteno.web.ui.tickets.management.models.ITicketDataSelectionItem
import com.fenteno.web.ui.tickets.management.models.TicketExecutorModel

import java.util.ArrayList

/**
 * Separate class to load executor selection
 * loads current user and adds it to list
 */
class ExecutorSelectionLoader(
    private val presenter: TicketDataPresenter,
    private val executorContent: ArrayList<ITicketDataSelectionItem>,
    private val currentExecutorId: String
) {
    /**
     * Appends to executorContent without clearing it. Returns the previous executor id and the
     * current user id; the first is null when the current user is already the executor.
     */
    suspend fun load(): Pair<String?, String> {
        val profile = presenter.interactor.getCurrentUserAgent()

        // add current user to list
        executorContent.add(
            TicketExecutorModel(
                profile,
                profile.id,
                profile.id == currentExecutorId
            )
        )

        // if current executor is the same as current user then skip
        if(currentExecutorId == profile.id) return  Pair(null, profile.id)

        // if previous executor is not the same as current user then add to list
        // as marked
        val previousExecutor = presenter.interactor.getAgentShort(currentExecutorId)

        // The current user's entry is always added first, so here it stays unmarked and only this
        // executor is marked.
        executorContent.add(
            TicketExecutorModel(
                previousExecutor,
                profile.id,
                true
            )
        )

        return Pair(currentExecutorId, profile.id)
    }
}
