/*
 * Shows one client user row: bind maps a ClientUserModel onto the generic PersonMainHostListCell
 * bind, and the typing hooks point the base cell at the client-user chat channel of
 * TypingEventsProvider.
 */
package com.fenteno.web.ui.mainhost.childs.clientlines.cells

import android.content.Context

import androidx.core.content.ContextCompat

import com.fenteno.web.R
import com.fenteno.web.domain.eventproviders.TypingEventsProvider
import com.fenteno.web.ui.mainhost.cells.PersonMainHostListCell
import com.fenteno.web.ui.mainhost.childs.clientlines.models.ClientUserModel

class ClientListCell(context: Context) : PersonMainHostListCell(context) {

    /**
     * Loaded on first access and reused by every later bind of this cell.
     */
    private val favoriteDrawable by lazy {
        ContextCompat.getDrawable(context, R.drawable.ic_vector_favorite_client)
    }

    override fun subscribeToTypingEvents(chatID: String, listener: TypingEventsProvider.ICallback) {
        TypingEventsProvider.subscribeToClientUserChatTypingUpdates(chatID, listener)
    }

    override fun unsubscribeFromTypingEvents(chatID: String, listener: TypingEventsProvider.ICallback) {
        TypingEventsProvider.unsubscribeFromClientUserChatTypingUpdates(chatID, listener)
    }

    fun bind(model: ClientUserModel, isTypingLocked: Boolean) {
        setStatus(model.status, isTypingLocked)
        with(model) {
            // Optional badges go as pairs of virtual view id to drawable, or null to leave the
            // badge out; for example, a client who is not a favorite passes null for the favorite
            // slot.
            super.bind(
                subscriptionID, id, avatarSmall, hasOpenedTreatment, fullName, counterpart,
                lastMessageModel?.getStyledText(context),
                lastMessageModel?.createOrGetStatusWrapper(context),
                unreadCounter, true, null, null,
                if (isFavorite) R.id.virtual_iv_favorite to favoriteDrawable else null,
                if (isBirthdayInc) R.id.virtual_iv_birthday to birthdayDrawable else null,
                getAppTypeIdWithDrawable(appType)
            )
        }
    }
}
