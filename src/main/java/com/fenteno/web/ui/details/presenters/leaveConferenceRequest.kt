/*
 * Asks the interactor to leave the conference this presenter shows.
 */
package com.fenteno.web.ui.details.presenters

internal suspend fun ConferenceDetailsPresenter.leaveConferenceRequest()
{
    interactor.leaveConference(conferenceID)
}
