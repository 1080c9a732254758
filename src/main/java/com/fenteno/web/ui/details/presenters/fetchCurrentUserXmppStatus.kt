/*
 * Returns the XMPP status held on the interactor's current user.
 */
package com.fenteno.web.ui.details.presenters

import com.fenteno.web.data.enums.XmppStatus

internal suspend fun ConferenceDetailsPresenter.fetchCurrentUserXmppStatus(): XmppStatus =
    interactor.getCurrentUser().xmppStatus
