/*
 * Looks up the current user through the presenter's interactor on every call and returns only that
 * user's agent entity.
 */
package com.fenteno.web.ui.details.presenters

import com.fenteno.web.domain.entities.agents.AgentEntity

class ConferenceDetailsPresenterHandleCallClickCurrentUserAgent(
    private val presenter: ConferenceDetailsPresenter
) {
    suspend operator fun invoke(): AgentEntity {
        return presenter.interactor.getCurrentUser().agentEntity
    }
}
