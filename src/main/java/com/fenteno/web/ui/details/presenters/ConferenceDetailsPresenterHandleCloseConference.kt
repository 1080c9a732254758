/*
 * Asks the interactor to close the presenter's conference and returns its Boolean result
 * unchanged.
 */
package com.fenteno.web.ui.details.presenters

class ConferenceDetailsPresenterHandleCloseConference(
    private val presenter: ConferenceDetailsPresenter
) {
    suspend operator fun invoke(): Boolean {
        return presenter.interactor.closeConference(presenter.conferenceID)
    }
}
