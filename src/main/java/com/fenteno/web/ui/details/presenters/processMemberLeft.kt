/*
 * When the leaver is the current user, navigates back; otherwise drops that member and redraws the
 * list.
 */
package com.fenteno.web.ui.details.presenters

internal suspend fun ConferenceDetailsPresenter.processMemberLeft(conferenceID: String, agentID: String)
{
    if (conferenceID != this.conferenceID) return

    val currentUser = onBackground { interactor.getCurrentUser() }

    when (currentUser.id)
    {
        agentID    -> viewState.navigateBack()
        else       ->
        {
            // The list is redrawn only if the member was actually present.
            if (members.remove(agentID) != null)
            {
                val details = detailsModelAsync.await()

                showList(members.values, details)
            }
        }
    }
}
