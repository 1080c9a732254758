/*
 * Sends a text message: builds the outgoing text, hands it to the presenter's provideMessageSend
 * with a sending lambda and a SendMessageDispatch lambda for the result, then logs the send event,
 * asks the view to start the review flow and cancels any typing-event job.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.data.enums.InAppReviewTrigger
import com.fenteno.web.services.analytics.ActionEvent
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.views.ChatBaseView

/**
 * [SendNewMessageTask] — отправка нового текстового сообщения.
 * [T] - тип [ChatBaseView].
 */
internal class SendNewMessageTask<T : ChatBaseView, M : BaseChatModel>(
    private val quoteExists: Boolean,
    private val presenter: ChatBasePresenter<T, M>,
    private val message: String,
    private val isQuoteChecked: Boolean,
    private val quote: String
) {
    suspend operator fun invoke() {
        val combinedText = StringBuilder().apply {
            // When quoteExists is true and quotedMessageText is "Hi", message "Ok" becomes
            // "Hi\nOk"; a null quotedMessageText adds no prefix.
            if (quoteExists) {
                presenter.quotedMessageText?.let {
                    append(it)
                    append("\n")
                }
            }

            append(message)
        }.toString()

        presenter.provideMessageSend(
            combinedText,
            { presenter.sendNewMessage(it, isQuoteChecked, quote, message) },
            { SendMessageDispatch(presenter)(it) }
        )
        AnalyticsManager.logActionEvent(ActionEvent.TEXT_MESSAGE_SEND)
        presenter.viewState.launchReviewFlow(InAppReviewTrigger.MESSAGE_SENT)
        presenter.sendTypingEventJob?.cancel()
    }
}
