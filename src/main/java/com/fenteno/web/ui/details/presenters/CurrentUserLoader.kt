/*
 * Suspend function object that, when invoked, returns the current user from the presenter's
 * interactor.
 */
package com.fenteno.web.ui.details.presenters

import com.fenteno.web.domain.entities.CurrentUserEntity

private class CurrentUserLoader(
    private val presenter: ConferenceDetailsPresenter,
) : suspend () -> CurrentUserEntity {
    override suspend fun invoke(): CurrentUserEntity =
        presenter.interactor.getCurrentUser()
}
