/*
 * A support-line row that routes typing indicators through the support-line chat channel of
 * `TypingEventsProvider`. On subscribe and unsubscribe, the cell registers itself as the callback.
 * `bind` maps a `ReceivedSupportLineModel` onto the base cell's `bind`, adding a waiting-state
 * icon when the line is waiting.
 */
package com.fenteno.web.ui.mainhost.childs.supportlines.cells

import android.content.Context
import android.graphics.drawable.Drawable

import com.fenteno.web.R
import com.fenteno.web.domain.eventproviders.TypingEventsProvider
import com.fenteno.web.ui.mainhost.cells.MainHostListCell
import com.fenteno.web.ui.mainhost.childs.supportlines.models.ReceivedSupportLineModel
import com.fenteno.web.utilities.getBoundedDrawable

class ReceivedSupportLineListCell(context: Context) : MainHostListCell(context) {

    /**
     * Loaded lazily on the first bind of a waiting line, then reused for later binds of the same
     * cell.
     */
    private val waitingStateDrawable: Drawable? by lazy {
        context.getBoundedDrawable(R.drawable.ic_vector_support_line_waiting_state)
    }

    override fun subscribeToTypingEvents(chatID: String, listener: TypingEventsProvider.ICallback) {
        // `this` is passed as the listener, so the cell receives the typing updates itself.
        // Unsubscribing uses the same instance.
        TypingEventsProvider.subscribeToSupportLineChatTypingUpdates(chatID, listener = this)
    }

    override fun unsubscribeFromTypingEvents(chatID: String, listener: TypingEventsProvider.ICallback) {
        TypingEventsProvider.unsubscribeFromSupportLineChatTypingUpdates(chatID, listener = this)
    }

    fun bind(model: ReceivedSupportLineModel) {
        // The id fills the first two arguments. The last argument is the waiting icon only when
        // `inWaitingState` is true and null otherwise, so a recycled cell loses a previous icon.
        bind(
            model.id,
            model.id,
            model.avatarSmall,
            model.hasOpenedTreatment,
            model.name,
            model.counterpartName,
            model.getStyledCellLabelText(context),
            model.lastMessageModel?.createOrGetStatusWrapper(
                context
            ),
            model.unreadCounter,
            true,
            null,
            if (model.inWaitingState) waitingStateDrawable else null
        )
    }
}
