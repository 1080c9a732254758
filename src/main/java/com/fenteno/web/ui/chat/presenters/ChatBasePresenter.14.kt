package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.R
import com.fenteno.web.data.enums.InAppReviewTrigger
import com.fenteno.web.data.sip.ActiveCallInfo
import com.fenteno.web.services.analytics.ActionEvent
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.services.downloadfile.DownloadFileService
import com.fenteno.web.services.downloadfile.UploadFileService
import com.fenteno.web.services.voicerecord.VoiceRecorder
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.chat.interfaces.IHighlightMessage
import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.models.messages.BaseMessageModel
import com.fenteno.web.ui.chat.views.ChatBaseView
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.Utils
import java.util.TreeSet
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// This file shows one part of the ChatBasePresenter class. This part handles chat scrolling,
// reloading and updating of messages, and the voice recording actions. The members listed
// below are declared in other parts and are used here:
//   fun getChatMessagesStorage(): ChatMessagesStorage
//   fun getInitialCachedMessagesCount(): Int
//   fun setMoreOldMessagesExist(hasMoreOldMessages: Boolean)
//   fun setMoreNewMessagesExist(hasMoreNewMessages: Boolean)
//   suspend fun refreshChatFromCacheByOldestMessageTimeOrFull(i: Int): List<MessageEntity>
//   suspend fun refreshChatLastMessagesFromApi(i: Int): List<MessageEntity>
//   fun updateMessageInChatItemsMap(model: BaseMessageModel)
//   suspend fun showChatItems(runnable: Runnable?)
//   suspend fun updateChatItems(list: List<MessageEntity>)
//   fun cancelVoiceRecording()
//   fun clearChat()
//   fun getInteractor(): IChatInteractor
//   inner class VoiceRecorderCallbacks : VoiceRecorder.ICallback
@Suppress("DEPRECATION")
abstract class ChatBasePresenter<T : ChatBaseView, M : BaseChatModel> : XmppPresenter<T>(), ActiveCallInfo.OnChangeListener , DownloadFileService.DownloadListener , UploadFileService.UploadListener {

    private var isNewestMessageLoaded: Boolean = false

    private var voiceRecorder: VoiceRecorder? = null

    fun handleScrollButtonVisibility(scrollButtonVisible: Boolean) {
        viewState.onSetScrollButtonVisibility(scrollButtonVisible)
    }

    private fun setHighlightEntries(highlightEntries: List<String>, keywords: Set<String>, highlightEntriesPattern: String) {
        highlightEntries.forEach { contactID ->
            (chatMessagesStorage[contactID] as? IHighlightMessage)?.let {
                // Entries that are missing or do not implement IHighlightMessage are skipped.
                updateMessageInChatItemsMap(it.copyHighlightEntries(keywords, highlightEntriesPattern) as BaseMessageModel)
            }
        }
    }

    fun handleScrollButtonClick()
            = launch(exceptionHandler) {
        // Copy the IDs before clearChat() runs, because the snapshot is compared after the storage
        // has been emptied and reloaded.
        val messagesIDsBeforeScrollButton = TreeSet(chatMessagesStorage.getMessagesIDs())
        clearChat()
        val cachedMessages = refreshChatFromCacheByOldestMessageTimeOrFull(initialCachedMessagesCount)
        // The API is skipped once the newest message is loaded, and any API failure becomes an
        // empty list, so the cached messages decide the first visible element in both cases.
        val serverMessages = if (isNewestMessageLoaded) null else try { refreshChatLastMessagesFromApi(initialCachedMessagesCount) } catch (t : Throwable) { listOf() }
        // Server results take priority; an empty or skipped server list falls back to the smallest
        // cached entry, and no entries at all give null.
        val firstVisibleElementID = serverMessages?.minOrNull()?.messageID ?: cachedMessages.minOrNull()?.messageID
        showChatItems {
            // Only when the reload brings a message that was not loaded before is the list first
            // moved to the top; the scroll to the bottom always follows.
            if (firstVisibleElementID != null
                    && !messagesIDsBeforeScrollButton.contains(firstVisibleElementID)) {
                viewState.onScrollChatToTop()
            }
            viewState.onScrollChatToBottom(true)
            viewState.onPagingEnabledChanged(true)
            // After jumping to the latest messages, older pages may still exist but newer ones
            // cannot.
            setMoreOldMessagesExist(true)
            setMoreNewMessagesExist(false)
        }
    }

    fun provideAttachFromCameraClick(messageText : String) {
        // The camera cannot be opened while local video is on in a call.
        if(ActiveCallInfo.isLocalVideoEnabled()) {
            viewState.showLongSnackMessage(Utils.getString(R.string.activity_chat_attachment_camera_error_local_video_enabled))
        } else {
            viewState.openCamera(messageText)
        }
    }

    fun provideGoToTariffsClick() = launch(exceptionHandler) {
        val isGoTelegramApps = onBackground { goToTariffsCheck(this@ChatBasePresenter) }
        when {
            isGoTelegramApps -> viewState.openBrowser("https://app-portal.example/ru/forpartners/#2")

            else -> viewState.openBrowser("https://app-portal.example/ru/price")
        }
    }

    fun provideVoiceRecordingStart() = launch(bgDispatcher + exceptionHandler) {
        VoiceRecorder(VoiceRecorderCallbacks()).also {
            it.start()
            // Stored only after start() returns, so a failed start leaves the previous value in
            // place.
            voiceRecorder = it
        }
    }

    fun provideVoiceRecordingCancel() = launch(bgDispatcher + exceptionHandler) {
        AnalyticsManager.logActionEvent(ActionEvent.VOICE_MESSAGE_CANCEL)
        cancelVoiceRecording()
    }

    fun provideVoiceRecordingFinish(timerMillis : Long) = launch(bgDispatcher + exceptionHandler) {
        AnalyticsManager.logActionEvent(ActionEvent.VOICE_MESSAGE_SEND)
        viewState.launchReviewFlow(InAppReviewTrigger.MESSAGE_SENT)
        voiceRecorder?.stop()
        // Cleared after stopping, so a repeated finish or a finish with no recording does nothing.
        voiceRecorder = null
    }

    private suspend fun updateMessagesAndShow(messagesID: Collection<String>) {
        val messagesUpdated = withContext(bgDispatcher) { getInteractor().getMessagesByIDs(messagesID).also { updateChatItems(it) }.size }
        LogUtils.i(TAG, "Updated $messagesUpdated messages")
        // Nothing changed, so the list is not redrawn.
        if (messagesUpdated <= 0) return
        showChatItems()
    }

}
