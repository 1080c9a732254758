/*
 * Redraws the details and member list when the updated conference is this presenter's.
 */
package com.fenteno.web.ui.details.presenters

internal suspend fun ConferenceDetailsPresenter.processConferenceUpdate(conferenceID: String)
{
    if (conferenceID != this.conferenceID) return

    // Stored so later member changes await this fresh model.
    detailsModelAsync = createConferenceModelAsync()

    val details = detailsModelAsync.await()

    showConferenceDetails(details)
    showList(members.values, details)
}
