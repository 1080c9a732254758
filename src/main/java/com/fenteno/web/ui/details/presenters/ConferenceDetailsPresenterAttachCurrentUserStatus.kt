/*
 * Reloads the conference's members into the presenter's shared members map, building each model
 * against the current user's agent, and returns that same user's XMPP status.
 */
package com.fenteno.web.ui.details.presenters

import com.fenteno.web.data.enums.XmppStatus
import kotlinx.coroutines.sync.withLock

class ConferenceDetailsPresenterAttachCurrentUserStatus(
    private val presenter: ConferenceDetailsPresenter
) {
    suspend operator fun invoke(): XmppStatus {
        // The current user is fetched before taking the lock, so the mutex guards only the map
        // rebuild.
        val currentUser = presenter.interactor.getCurrentUser()
        // Rebuild the member map from scratch while holding the members lock.
        presenter.membersMutex.withLock {
            presenter.members.clear()
            val conferenceID = presenter.conferenceID
            val members = presenter.interactor.getMembers(conferenceID)

            // Entries are keyed by agentID, so a repeated agentID keeps only its last model, and
            // an empty member list leaves the map empty.
            members.forEach { member ->
                presenter.members[member.agentID] = presenter.createConferenceMemberModel(
                    member,
                    currentUser.agentEntity
                )
            }
        }

        return currentUser.xmppStatus
    }
}
