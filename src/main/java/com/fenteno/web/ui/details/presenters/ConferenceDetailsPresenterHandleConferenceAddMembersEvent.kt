/*
 * For each given member ID, fetches the member through the interactor and stores a model built
 * against the current user's agent in the presenter's shared members map, all under one mutex
 * hold.
 */
package com.fenteno.web.ui.details.presenters

import kotlinx.coroutines.sync.withLock

class ConferenceDetailsPresenterHandleConferenceAddMembersEvent(
    private val presenter: ConferenceDetailsPresenter,
    private val memberIDs: Array<String>,
    private val conferenceID: String,
) {
    suspend operator fun invoke() {
        val currentUser = presenter.interactor.getCurrentUser()
        presenter.membersMutex.withLock {
            // Members are fetched with the conferenceID passed in, not presenter.conferenceID;
            // duplicate IDs overwrite one key, and an empty array changes nothing.
            memberIDs.forEach {
                presenter.members[it] =
                    presenter.createConferenceMemberModel(
                        presenter.interactor.getMember(conferenceID, it),
                        currentUser.agentEntity
                    )
            }
        }
    }
}
