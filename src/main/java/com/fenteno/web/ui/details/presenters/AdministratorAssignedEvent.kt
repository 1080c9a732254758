/*
 * Refreshes the view after an administrator assignment for the current conference: it rebuilds the
 * details model, reloads and shows the members, then updates the details and menu items.
 */
package com.fenteno.web.ui.details.presenters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

internal class AdministratorAssignedEvent(
    private val conferenceID: String,
    private val presenter: ConferenceDetailsPresenter,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (conferenceID != presenter.conferenceID) return

        presenter.detailsModelAsync = presenter.createConferenceModelAsync()
        val model = presenter.detailsModelAsync.await()

        // Holding the lock keeps the clearing and refilling of members, and the list redraw, from
        // interleaving with other holders of membersMutex.
        presenter.membersMutex.withLock {
            presenter.onBackground(function = MembersReloadBackground(presenter, conferenceID))
            presenter.showList(presenter.members.values, model)
        }
        presenter.showConferenceDetails(model)
        presenter.viewState.setMenuItems(presenter.onBackground(function = FormMenuItemsBackground(presenter, model)))
    }
}
