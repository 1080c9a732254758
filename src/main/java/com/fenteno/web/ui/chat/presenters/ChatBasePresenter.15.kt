package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.R
import com.fenteno.web.data.sip.ActiveCallInfo
import com.fenteno.web.domain.entities.enums.SortType
import com.fenteno.web.services.analytics.ActionEvent
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.services.analytics.SearchTerm
import com.fenteno.web.services.downloadfile.DownloadFileService
import com.fenteno.web.services.downloadfile.UploadFileService
import com.fenteno.web.services.voicerecord.VoiceRecorder
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.models.messages.PartnerNotificationMessageModel
import com.fenteno.web.ui.chat.search.MessageSearchController
import com.fenteno.web.ui.chat.views.ChatBaseView
import com.fenteno.web.utils.Utils
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class ChatBasePresenter<T : ChatBaseView, M : BaseChatModel> : XmppPresenter<T>(),
    ActiveCallInfo.OnChangeListener,
    DownloadFileService.DownloadListener,
    UploadFileService.UploadListener {

    private var isMessagesSearchState = false
    private var messageSearchController: MessageSearchController? = null
    private var messageSearchJob: Job? = null

    private var voiceRecorder: VoiceRecorder? = null

    private val middleMessageOnScreen = AtomicReference<String>()

    open suspend fun onConnectionEstablished(@Suppress("UNUSED_PARAMETER") model: M) {
    }

    /**
     * Метод определения ID сообщения, находящегося на середине экрана.
     */
    fun provideMiddleMessageID(messID: String?) {
        middleMessageOnScreen.set(messID)
    }

    fun changeMessagesSearchState(
        isShowSearchBtn: Boolean,
        startRunnable: suspend () -> Unit, endRunnable: suspend () -> Unit
    ) = launch(exceptionHandler) {
        // Stopping the running search and dropping the controller turns next/previous into no-ops
        // until a new search succeeds.
        messageSearchJob?.cancel()
        messageSearchController = null
        isMessagesSearchState = isShowSearchBtn
        viewState.onShowSearchMessagesProgress(false)

        viewState.onShowMessagesSearchViews(isShowSearchBtn, isChatOpened(), true,
            { startRunnable() },
            {
                // leaving the search mode drops the highlighted results
                if (!isShowSearchBtn && clearHighlightEntries()) {
                    showChatItems()
                }
                endRunnable()
            })
        // Only opening the search is logged, not closing it.
        if (isShowSearchBtn) {
            AnalyticsManager.logOpenSearch(SearchTerm.CHAT_MESSAGES)
        }
    }

    fun provideChatSearchMessages(searchText: String) {
        // Cancel the previous query first, so only the latest search text can set the controller
        // and the counter.
        messageSearchJob?.cancel()
        messageSearchJob = launch(exceptionHandler) {
            when (val initState = MessageSearchController.init(searchText, SortType.DESCENDING,
                MessagesSearchCallbacks(),
                { isChatOpened() }, { showChatItems() }, { clearHighlightEntries() })) {
                is MessageSearchController.InitState.Success -> {
                    // The controller stays null until the counter is set, so next/previous taps
                    // before then do nothing.
                    messageSearchController = null
                    val messagesHaveToUpdate = clearHighlightEntries()
                    if (messagesHaveToUpdate) {
                        showChatItems()
                    }
                    viewState.initSearchChatCounter(initState.controller.totalRows)
                    // Assigned only after the counter is initialised, so the first jump lands on a
                    // counter that already knows the total.
                    messageSearchController = initState.controller
                    messageSearchController?.toFirstMessage()

                    AnalyticsManager.logActionEvent(ActionEvent.CHAT_SEARCH)
                }
                is MessageSearchController.InitState.ConnectionError -> {
                        // On a connection error the current controller and highlights are left as
                        // they are; only the progress is hidden.
                        viewState.onShowSearchMessagesProgress(false)
                        viewState.showLongSnackMessage(
                            Utils.getString(R.string.activity_chat_messages_search_disconnected)
                        )
                }
                is MessageSearchController.InitState.Empty -> {
                    messageSearchController = null
                    val messagesHaveToUpdate = clearHighlightEntries()
                    if (messagesHaveToUpdate) {
                        showChatItems()
                    }
                    // No matches: highlights are cleared and the counter shows zero, with no
                    // controller to iterate.
                    viewState.initSearchChatCounter(0)
                }
            }
        }
    }

    protected fun cancelVoiceRecording() {
        voiceRecorder?.cancel()
        // Cleared after cancelling, so a repeated call does not cancel the same recorder twice.
        voiceRecorder = null
    }

    fun provideNotificationButtonClick(messageId: String) = launch(exceptionHandler) {
        // An unknown ID or a message that is not a partner notification is ignored silently.
        val model = chatMessagesStorage.get(messageId) as? PartnerNotificationMessageModel
                ?: return@launch
        // A null or empty link shows a notice instead of opening the browser.
        if (model.buttonLink.isNullOrEmpty()) {
            viewState.showLongSnackMessage(Utils.getString(R.string.activity_chat_there_is_no_notification_link))
        } else {
            viewState.openBrowser(model.buttonLink!!)
            innerProvideNotificationButtonClick(model)
        }
    }

    fun iterateToNextFoundMessage() = launch(exceptionHandler) {
        messageSearchController?.toNextMessage()
    }

    fun iterateToPreviousFoundMessage() = launch(exceptionHandler) {
        messageSearchController?.toPreviousMessage()
    }
}
