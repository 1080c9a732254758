/*
 * Rebuilds the presenter's members map for one conference, keying each member model by agentID and
 * building it with the current user's agentEntity.
 */
package com.fenteno.web.ui.details.presenters

internal class MembersReloadBackground(
    private val presenter: ConferenceDetailsPresenter,
    private val conferenceID: String,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val currentUser = presenter.interactor.getCurrentUser()
        // Clearing first drops members missing from the new list. A duplicate agentID keeps the
        // last model.
        presenter.members.clear()
        val members = presenter.interactor.getMembers(conferenceID)
        members.forEach { member ->
            presenter.members[member.agentID] = presenter.createConferenceMemberModel(member, currentUser.agentEntity)
        }
    }
}
