package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.data.repositories.messages.ChatPagingInfo
import com.fenteno.web.data.sip.ActiveCallInfo
import com.fenteno.web.domain.entities.LoadChatHistoryResult
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.services.downloadfile.DownloadFileService
import com.fenteno.web.services.downloadfile.UploadFileService
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.chat.models.ChatMessageModelFabric
import com.fenteno.web.ui.chat.models.ChatMessagesStorage
import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.models.messages.BaseMessageModel
import com.fenteno.web.ui.chat.views.ChatBaseView
import com.fenteno.web.utilities.logs.LogUtils
import org.joda.time.DateTime

abstract class ChatBasePresenter<T : ChatBaseView, M : BaseChatModel>(
	private val messageFabric: ChatMessageModelFabric,
	protected val initialModel: ChatInitialModel,
	private val chatMessagesStorage: ChatMessagesStorage,
	protected val additionalMessagesCount: Int
) : XmppPresenter<T>(), ActiveCallInfo.OnChangeListener, DownloadFileService.DownloadListener,
	UploadFileService.UploadListener {

	protected val TAG: String = javaClass.simpleName

	protected var newestLoadedMessageID: String? = null
	protected val failedFileDownloads = HashSet<String>()

	private suspend fun addNextMessages() {
		// true when no newer messages are left to load
		var loadResultIsEnd = true
		LogUtils.i(TAG, "reached the start of chat (15 or less messages remaining), requesting more messages")
		var cachedMessages: List<MessageEntity> = emptyList()
		try {
			val newestLoadedMessageTime: DateTime? = newestLoadedMessageID?.let { getChatItem(it)?.messageTime }

			viewState.onShowMoreMessagesProgress(true)
			// Paging stays off until the finally block, so a second request cannot start while
			// this one runs.
			viewState.onPagingEnabledChanged(false)

			// With nothing loaded yet, or the loaded ID missing from the chat items, the stored
			// newest message is the anchor.
			val cachedMessagesAfterTime = newestLoadedMessageTime
				?: chatMessagesStorage.newestMessage?.messageTime

			cachedMessages = onBackground {
				LogUtils.i(TAG, "requesting cached messages")
				if (cachedMessagesAfterTime == null) {
					LogUtils.i(TAG, "newestMessageTimeForCachedMessages is null, requesting more cached messages not possible")
					return@onBackground emptyList()
				}
				val messages = getCachedMessagesAfterTime(additionalMessagesCount, cachedMessagesAfterTime)
				setupChatItems(messages)
				messages
			}

			LogUtils.i(TAG, "got ${cachedMessages.size} cached messages")
			if (cachedMessages.isNotEmpty()) {
				LogUtils.i(TAG, "showing cached messages")
				showChatItems()
			}

			// Provisional end flag, kept if the history load below fails: asking for 20 and
			// getting 12 cached counts as the end.
			loadResultIsEnd = cachedMessages.size < additionalMessagesCount

			val loadResult: LoadChatHistoryResult = onBackground {
				// Receives the loaded-message time, which may be null, rather than the fallback
				// anchor.
				addNextMessagesLoadChatHistoryResult(newestLoadedMessageTime, cachedMessages)
			}

			val loadResultMessages = loadResult.messages
			LogUtils.i(TAG, "got ${loadResultMessages.size} more messages")
			if (loadResultMessages.size > 0) {
				LogUtils.i(TAG, "showing more messages")
				showChatItems()
			}

			val pagingInfo = loadResult.pagingInfo
			loadResultIsEnd = (pagingInfo as ChatPagingInfo.Next).isEnd
		} catch (ex: Exception) {
			LogUtils.w(TAG, "Add more new messages error", ex)
		} finally {
			viewState.onShowMoreMessagesProgress(false)
			viewState.onPagingEnabledChanged(true)
			setMoreNewMessagesExist(!loadResultIsEnd)
		}
	}

	protected open suspend fun setupUnreadMessagesIndicator(lastReadMessageID: String) {
		viewState.onSetLastReadMessageID(lastReadMessageID)
	}

	protected open suspend fun setupChatItems(list: List<MessageEntity>): List<BaseMessageModel> {
		val messageModels : MutableList<BaseMessageModel> = mutableListOf()
		val models = messageFabric.create(list, initialModel.chatContactType, failedFileDownloads)

		for (model in models) {
			messageModels.add(model)
			// Each model is also registered in the chat-items map, which showChatItems and
			// getChatItem rely on.
			putMessageInChatItemsMap(model)
		}
		return messageModels
	}

}
