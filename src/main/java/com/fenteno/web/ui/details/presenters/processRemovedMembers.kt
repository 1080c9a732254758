package com.fenteno.web.ui.details.presenters

internal suspend fun ConferenceDetailsPresenter.processRemovedMembers(conferenceID: String, memberIDs: Array<String>)
{
    if (conferenceID != this.conferenceID || memberIDs.isEmpty()) return

    // Every listed member is removed; the flag records whether any of them was present
    var removed = false
    memberIDs.forEach { if (members.remove(it) != null) removed = true }

    if (removed)
    {
        val currentUser = onBackground { interactor.getCurrentUser() }

        // When the current user is among the removed, leave the screen; otherwise redraw with
        // remaining members.
        if (currentUser.id in memberIDs) viewState.navigateBack() else
        {
            val details = detailsModelAsync.await()

            showList(members.values, details)
        }
    }
}
