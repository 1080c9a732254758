/*
 * Handles a connection-state change by updating the conference screen. It loads the current user
 * through onBackground, then rebuilds and awaits the conference model. When connected, it shows
 * details and menu items, then reloads and lists members and sets the subtitle.
 */
package com.fenteno.web.ui.details.presenters

import com.fenteno.web.data.enums.ConnectionState
import com.fenteno.web.data.sip.ActiveCallInfo
import kotlinx.coroutines.sync.withLock

internal suspend fun ConferenceDetailsPresenter.connectionChangedUpdate(connectionState : ConnectionState) {
    // While refreshing only the subtitle is updated
    if (connectionState == ConnectionState.REFRESHING) {
        viewState.setSubtitle(formSubtitle(connectionState))
        return
    }
    val currentUser = onBackground {
        interactor.getCurrentUser()
    }
    // Replaces the shared deferred model with a fresh one before awaiting it.
    detailsModelAsync = createConferenceModelAsync()
    val model = detailsModelAsync.await()
    if (connectionState == ConnectionState.CONNECTED) {
        showConferenceDetails(model)
        viewState.setMenuItems(formMenuItems(model, ActiveCallInfo.getCall(), currentUser.xmppStatus))
    }
    // Holding membersMutex keeps the member reload and the list built from members.values in step.
    membersMutex.withLock {
        onBackground {
            reloadConferenceMembers(currentUser)
        }
        showList(members.values, model)
    }
    viewState.setSubtitle(formSubtitle(connectionState))
}
