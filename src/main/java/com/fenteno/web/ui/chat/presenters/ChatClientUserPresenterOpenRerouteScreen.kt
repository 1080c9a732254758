/*
 * Opens the treatment reroute screen with the owner, support line and an optional quote, passing
 * any exception to handleError.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.interfaces.IReroutableMessage

// open reroute screen
internal suspend fun ChatClientUserPresenter.openRerouteScreen(messageID: String?) {
    try {
        // A null ID or a non-reroutable item gives a null quote.
        val quoteText = if (messageID == null) null else
            (getChatItem(messageID) as? IReroutableMessage)?.rerouteQuoteText
        viewState.onOpenTreatmentRerouteScreen(chatViewModel.await().ownerUserID, chatViewModel.await().supportLineID, quoteText)
    } catch (error: Exception) {
        handleError(error)
    }
}
