package com.fenteno.web.ui.chat.presenters

import android.net.Uri
import com.fenteno.web.R
import com.fenteno.web.data.enums.AttachedFileForm
import com.fenteno.web.data.enums.QueryDirection
import com.fenteno.web.data.sip.ActiveCallInfo
import com.fenteno.web.domain.entities.LoadChatHistoryResult
import com.fenteno.web.domain.entities.enums.SortType
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.entities.searchmessages.SearchResultEntity
import com.fenteno.web.domain.interactors.chat.IChatInteractor
import com.fenteno.web.services.downloadfile.DownloadFileService
import com.fenteno.web.services.downloadfile.UploadFileService
import com.fenteno.web.services.voicerecord.VoiceRecorder
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.chat.models.BottomSheetMenuItem
import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.models.messages.BaseMessageModel
import com.fenteno.web.ui.chat.models.messages.PartnerNotificationMessageModel
import com.fenteno.web.ui.chat.search.MessageSearchController
import com.fenteno.web.ui.chat.views.ChatBaseView
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.toServer
import java.io.File
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.joda.time.DateTime

abstract class ChatBasePresenter <T : ChatBaseView, M : BaseChatModel>() :
    XmppPresenter<T>(),
    ActiveCallInfo.OnChangeListener,
    DownloadFileService.DownloadListener,
    UploadFileService.UploadListener {

    /**
     * Takes an Int and returns message IDs. The jump handler calls it with 0 to find what was on
     * screen.
     */
    private var visibleMessagesListener: ((Int) -> List<String>)? = null

    open suspend fun onConnectionEstablished(model: M) = onConnectionEstablished(this, model)

    protected abstract fun updateUI(model: M)

    override suspend fun attach() = attach(this)

    override suspend fun firstAttach() = firstAttach(this)

    protected abstract fun getFirstCachedMessagesAsync(): Deferred<List<BaseMessageModel>>

    protected abstract fun getInteractor(): IChatInteractor

    protected abstract suspend fun provideFileCommentEdit(fileID: String, text: String)

    protected abstract suspend fun loadMessages(
        time: DateTime?,
        direction: QueryDirection,
        count: Int,
        shiftTime: Boolean
    ): LoadChatHistoryResult

    protected abstract fun startCall(isVideo: Boolean): Job

    protected abstract suspend fun loadLastMessages(count: Int): LoadChatHistoryResult

    protected abstract suspend fun provideMessageEdit(messageID: String, text: String)

    protected abstract suspend fun provideMessageDelete(messageID: String)

    protected abstract fun getChatViewModel(): Deferred<M?>
    protected abstract fun createChatViewModelAsync(): Deferred<M?>

    protected abstract fun setChatViewModel(item: Deferred<M?>)

    protected abstract suspend fun isChatOpened(): Boolean

    protected abstract suspend fun getCachedMessagesAfterTime(count: Int, time: DateTime): List<MessageEntity>

    protected abstract suspend fun getCachedMessagesFromTimeOrLast(count: Int, time: DateTime): List<MessageEntity>

    protected abstract fun refreshHistoryFromCache(time: DateTime): List<MessageEntity>

    protected abstract suspend fun provideSendFileMessage(
        toChatID: String,
        uri: Uri,
        filename: String,
        filesize: Long,
        form: AttachedFileForm,
        comment: String
    ): MessageEntity

    protected open suspend fun createMessageMenuList(model: BaseMessageModel): List<BottomSheetMenuItem> =
        createMessageMenuList(this, model)

    protected abstract suspend fun provideMessageSend(
        text: String,
        onSend: suspend (MessageEntity) -> Unit,
        onFailure: suspend (MessageEntity) -> Unit
    )

    protected abstract suspend fun searchChatMessages(query: String, sortType: SortType, resultsPerPage: Int, pageNumberOneBased: Int): SearchResultEntity

    protected open suspend fun onQuoteCheckedMessageWritten(item: MessageEntity, text: String, str: String) =
        onQuoteCheckedMessageWritten(this, item, text, str)

    protected open suspend fun getLastReadMessageID(): String? = getLastReadMessageID(this)

    protected open suspend fun innerProvideNotificationButtonClick(model: PartnerNotificationMessageModel) {}

    protected open suspend fun provideMessageClick(messageID: String) = provideMessageClick(this, messageID)

    protected open suspend fun removeMessageFromCache(messageID: String) = removeMessageFromCache(this, messageID)

    protected open suspend fun setupChatItems(list: List<MessageEntity>): List<BaseMessageModel> =
        setupChatItems(this, list)

    protected open suspend fun setupUnreadMessagesIndicator(messageID: String) =
        setupUnreadMessagesIndicator(this, messageID)

    protected open suspend fun showChatItems(runnable: Runnable) = showChatItems(this, runnable)

    open suspend fun showChatItemsWithAnchorToBottom(anchorToBottom: Boolean) =
        showChatItemsWithAnchorToBottom(this, anchorToBottom)

    protected open suspend fun updateChatItems(list: List<MessageEntity>) = updateChatItems(this, list)

    protected abstract suspend fun provideDeleteFile(fileID: String)
    protected abstract suspend fun provideMarkChatAsRead(chatID: String, toTime: DateTime, lastMessageId: String?)

    private inner class MessagesSearchCallbacks : MessageSearchController.Callbacks {
        override suspend fun onNewPageLoaded(pageNum: Int, pagesCount: Int) {
            // Up stays enabled while pageNum < pagesCount and down while pageNum > 0. For example,
            // with pageNum 0 and pagesCount 3, up is on and down is off.
            viewState.setUpPageEnabled(pagesCount > pageNum)
            viewState.setDownPageEnabled(pageNum > 0)
        }

        override suspend fun onResult(result: MessageSearchController.Result) {
            when {
                result is MessageSearchController.Result.Exist -> handleResultExist(result)
                result is MessageSearchController.Result.Jump -> handleResultJump(result)
                result is MessageSearchController.Result.ConnectionError -> handleConnectionError(result)
                // Down maps to previous results and up to next ones, the same way as in
                // onNewPageLoaded.
                result is MessageSearchController.Result.ConnectionStable -> result.run {
                    viewState.run {
                        setDownPageEnabled(hasPrevious)
                        setUpPageEnabled(hasNext)
                    }
                }
            }
        }

        private suspend fun handleResultExist(result: MessageSearchController.Result.Exist) = result.run {
            // Signals the page direction: true when the found position is beyond the current one.
            // It is skipped when there is no current position, and reset to false once the scroll
            // ends.
            if (currentPosition != null) viewState.onIncrementSearchMessagesPage(foundPosition > currentPosition)
            showChatItems {
                // Paging stays off while scrolling to the found message, so loading more history
                // does not move the list under the scroll.
                viewState.onPagingEnabledChanged(false)
                viewState.scrollToMessageById(foundId) {
                    viewState.onHideProgressBar()
                    viewState.setHighlightedMessageById(foundId, true)
                    viewState.onIncrementSearchMessagesPage(false)
                }
            }
        }

        /**
         * Загрузка сообщений вокруг найденного со сбросом всех загруженных ранее
         * и прокрутка к найденному сообщению
         */
        private suspend fun handleResultJump(result: MessageSearchController.Result.Jump) = result.run {
            if (currentPosition != null) viewState.onIncrementSearchMessagesPage(foundPosition > currentPosition)

            /**
             * Какое сообщение было на экране первым:
             * принимаем в качестве такового то, которое находилось примерно по середине списка
             */
            val firstVisibleMessageID = getVisibleMessagesListener()?.invoke(0)
            // Computed before clearChat() below, so it reflects the list that was on screen before
            // the reset. The middle visible item is taken: for 5 times lastIndex / 2 = 2, so the
            // third is used. With no times, -1 / 2 truncates to 0 and getOrNull(0) gives null.
            // Without a listener or any times, the value is null and calculateEdgeAndScroll is
            // skipped.
            val firstVisibleMessageTime = firstVisibleMessageID?.mapNotNull { getChatItem(it)?.messageTime }
                ?.let { times -> times.getOrNull(times.lastIndex / 2) }?.toServer()
            clearChat()

            val messages = loadResult.messages
            // The chat items are filled from the jump result off the main thread. The scroll below
            // waits on showChatItems.
            onBackground {
                updateChatItems(messages)
            }
            // The max message's ID is stored as the oldest loaded and the min's as the newest.
            // Both setters are skipped when the jump loaded no messages.
            messages
                .maxOrNull()?.messageID
                ?.let(this@ChatBasePresenter::setOldestLoadedMessageID)
            messages
                .minOrNull()?.messageID
                ?.let(this@ChatBasePresenter::setNewestLoadedMessageID)

            showChatItems {
                viewState.run {
                    onPagingEnabledChanged(false)
                    firstVisibleMessageTime?.also { firstVisibleUnHighlitedMessageTime ->
                        calculateEdgeAndScroll(firstVisibleUnHighlitedMessageTime, foundTime, messages.size)
                    }
                    // Paging and the search progress are restored only after the scroll to the
                    // found message completes, then the message is highlighted.
                    scrollToMessageById(foundId) {
                        onHideProgressBar()
                        onPagingEnabledChanged(true)
                        onShowSearchMessagesProgress(false)
                        setHighlightedMessageById(foundId, true)
                        onIncrementSearchMessagesPage(false)
                    }
                }
            }
        }

        // Offline, page navigation is limited to results that are already cached.
        private fun handleConnectionError(result: MessageSearchController.Result.ConnectionError) = result.run {
            viewState.onShowSearchMessagesProgress(false)
            viewState.setUpPageEnabled(hasNextCachedResult)
            viewState.setDownPageEnabled(hasPreviousCachedResult)
            viewState.showLongSnackMessage(Utils.getString(R.string.activity_chat_messages_search_disconnected))
        }
    }

    private inner class VoiceRecorderCallbacks : VoiceRecorder.ICallback {
        override fun onStartRecord() {
        }

        override fun onFinishRecord(audioFile: File, actualSeconds: Float, signals: List<Int>) {
            // onFinishRecord is not suspending, so the send runs in a coroutine. Failures there go
            // to exceptionHandler.
            launch(exceptionHandler) {
                log(
                    "voice record has finished {" +
                            "duration: ${actualSeconds} sec," +
                            "file size: ${audioFile.length() / 1024} Kb" +
                            "}"
                )
                audioFile.run {
                    val attachFormat = AttachedFileForm.Voice(
                        getRmsLevelsSum(signals),
                        actualSeconds.toInt()
                    )
                    // isTapByButton = false marks a send started by the end of a voice recording
                    // rather than by the send button.
                    onSendAttachedFileClicked(this, isTapByButton = false, attachFormat)
                }
            }
        }

        override fun onRecordFailure() {
            viewState.onVoiceRecordingFailed()
        }
    }
}
