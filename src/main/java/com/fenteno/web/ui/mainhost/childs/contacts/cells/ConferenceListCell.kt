package com.fenteno.web.ui.mainhost.childs.contacts.cells

import android.content.Context
import com.fenteno.web.R
import com.fenteno.web.domain.eventproviders.TypingEventsProvider
import com.fenteno.web.ui.mainhost.cells.MainHostListCell
import com.fenteno.web.ui.mainhost.childs.contacts.models.ConferenceModel
import com.fenteno.web.utilities.getBoundedDrawable

class ConferenceListCell(context: Context) : MainHostListCell(context) {

    /**
     * Both icons are built once per cell on first use and reused across rebinds.
     */
    private val openedConferenceDrawable by lazy {
        context.getBoundedDrawable(R.drawable.ic_vector_conference_opened)
    }
    private val closedConferenceDrawable by lazy {
        context.getBoundedDrawable(R.drawable.ic_vector_conference_closed)
    }

    override fun subscribeToTypingEvents(
        chatID: String,
        listener: TypingEventsProvider.ICallback
    ) {
        TypingEventsProvider.subscribeToConferenceTypingUpdates(chatID, listener)
    }

    override fun unsubscribeFromTypingEvents(
        chatID: String,
        listener: TypingEventsProvider.ICallback
    ) {
        // Conference chats use their own typing channel; unsubscribe must match it, not the P2P
        // one.
        TypingEventsProvider.unsubscribeFromConferenceTypingUpdates(chatID, listener)
    }

    /**
     * Unlike person cells, no status or app-type icon is set. The title icon shows opened when
     * isAvailable, closed otherwise.
     */
    fun bind(model: ConferenceModel) {
        bind(
            chatID = model.id,
            peerEntityID = model.id,
            avatarLink = model.avatarSmall,
            isDarkNewsIcon = false,
            title = model.name,
            subtitle = model.subtitle,
            lastMessageText = model.lastMessageModel?.getStyledText(context),
            statusWrapper = model.lastMessageModel?.createOrGetStatusWrapper(context),
            unreadCounter = model.unreadCounter,
            isNotificationBadgeInactive = model.notificationsEnabled,
            titleDrawable = if (model.isAvailable) openedConferenceDrawable else closedConferenceDrawable,
            startNotificationBagIcon = null
        )
    }
}
