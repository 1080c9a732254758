/*
 * Refreshes one agent's entry in the presenter's shared members map by fetching that member for
 * the presenter's conference and rebuilding its model under the members mutex.
 */
package com.fenteno.web.ui.details.presenters

import kotlinx.coroutines.sync.withLock

class ConferenceDetailsPresenterHandleAgentUpdateEvent(
    private val presenter: ConferenceDetailsPresenter,
    private val agentID: String
) {
    suspend operator fun invoke() {
        val currentUser = presenter.interactor.getCurrentUser()
        presenter.membersMutex.withLock {
            // Replaces an existing entry for agentID or adds a new one.
            presenter.members[agentID] =
                presenter.createConferenceMemberModel(
                    presenter.interactor.getMember(presenter.conferenceID, agentID),
                    currentUser.agentEntity
                )
        }
    }
}
