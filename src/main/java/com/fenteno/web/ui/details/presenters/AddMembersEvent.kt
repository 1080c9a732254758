/*
 * Handles an add-members event by running AddMembersBackground through presenter.onBackground,
 * then redrawing the member list with the awaited details model.
 */
package com.fenteno.web.ui.details.presenters

import kotlinx.coroutines.CoroutineScope

private class AddMembersEvent(
    private val conferenceID: String,
    private val presenter: ConferenceDetailsPresenter,
    private val memberIDs: Array<String>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Events for another conference, or with no member IDs, do nothing.
        if (conferenceID != presenter.conferenceID) return
        if (memberIDs.isEmpty()) return

        presenter.onBackground(AddMembersBackground(presenter, memberIDs, conferenceID))
        presenter.showList(presenter.members.values, presenter.detailsModelAsync.await())
    }
}
