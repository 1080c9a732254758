/*
 * Shows a colleague as a person row in the list. Typing hooks use the peer-to-peer typing stream,
 * and bind applies the colleague's status before filling the inherited row.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.cells

import android.content.Context
import com.fenteno.web.R
import com.fenteno.web.domain.eventproviders.TypingEventsProvider
import com.fenteno.web.ui.mainhost.cells.PersonMainHostListCell
import com.fenteno.web.ui.mainhost.childs.contacts.models.ColleagueModel

class ColleagueListCell(context: Context) : PersonMainHostListCell(context) {
    /**
     * Typing events come from the peer-to-peer stream keyed by chatID, which bind sets to the
     * colleague's id.
     */
    override fun subscribeToTypingEvents(
        chatID: String,
        listener: TypingEventsProvider.ICallback
    ) {
        TypingEventsProvider.subscribeToP2PTypingUpdates(chatID, listener)
    }

    /**
     * Uses the same peer-to-peer stream as the subscribe override, so the chatID and listener
     * passed here match.
     */
    override fun unsubscribeFromTypingEvents(
        chatID: String,
        listener: TypingEventsProvider.ICallback
    ) {
        TypingEventsProvider.unsubscribeFromP2PTypingUpdates(chatID, listener)
    }

    fun bind(model: ColleagueModel, isSelected: Boolean) {
        // The status and selection flag are set here, apart from the main bind call.
        super.setStatus(model.status, isSelected)
        // The colleague id is used as both the chat id and the peer id. With no last message, the
        // text and status wrapper stay null. The birthday icon appears only when
        // isBirthdayIncoming is true.
        bind(
            chatID = model.id,
            peerEntityID = model.id,
            avatarLink = model.avatarSmall,
            isDarkNewsIcon = false,
            title = model.name,
            subtitle = model.subtitle,
            lastMessageText = model.lastMessageModel?.getStyledText(context = context),
            statusWrapper = model.lastMessageModel?.createOrGetStatusWrapper(context = context),
            unreadCounter = model.unreadCounter,
            isNotificationBadgeInactive = true,
            titleDrawable = null,
            startNotificationBagIcon = null,
            endNotificationBagIcon = if (model.isBirthdayIncoming) R.id.virtual_iv_birthday to birthdayDrawable else null,
            startAppTypeIconLayoutID = getAppTypeIdWithDrawable(model.appType)
        )
    }
}
