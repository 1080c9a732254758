/*
 * Builds the details menu items for a model by passing the active call from ActiveCallInfo and the
 * current user's XMPP status to presenter.formMenuItems, which decides the items.
 */
package com.fenteno.web.ui.details.presenters

import com.fenteno.web.data.sip.ActiveCallInfo
import com.fenteno.web.ui.details.models.ConferenceDetailsModel
import com.fenteno.web.ui.details.models.DetailsMenuItem

internal class FormMenuItemsBackground(
    private val presenter: ConferenceDetailsPresenter,
    private val model: ConferenceDetailsModel,
) : suspend () -> List<DetailsMenuItem> {
    override suspend fun invoke(): List<DetailsMenuItem> {
        val call = ActiveCallInfo.getCall()
        val currentUser = presenter.interactor.getCurrentUser()
        return presenter.formMenuItems(
            model,
            call,
            currentUser.xmppStatus
        )
    }
}
