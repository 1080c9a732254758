/*
 * Rebuilds the member map from the interactor, keyed by agent ID.
 */
package com.fenteno.web.ui.details.presenters

import com.fenteno.web.domain.entities.CurrentUserEntity

internal suspend fun ConferenceDetailsPresenter.reloadConferenceMembers(currentUser: CurrentUserEntity)
{
    // Cleared first so members the interactor no longer returns are dropped.
    members.clear()

    interactor.getMembers(conferenceID).forEach {

        members[it.agentID] =  createConferenceMemberModel(it, currentUser.agentEntity)
    }
}
