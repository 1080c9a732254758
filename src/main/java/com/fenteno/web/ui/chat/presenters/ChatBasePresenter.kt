/*
 * Drives a chat screen and serves as the base for concrete chat presenters. It merges cached and
 * server history into chatMessagesStorage, keyed by message ID, and each show call pushes that
 * storage's sorted contents to the view. attachView and detachView register and release the
 * broadcast receivers and service listeners that feed incoming messages, edits, removals, read
 * receipts and file transfer results into that storage. Paging in both directions is tracked by
 * the oldest and newest loaded message IDs and the hasMore flags, and connection changes reset or
 * reload them. The composer's quote, edit ID and attachment are mutually exclusive, and send()
 * acts on whichever is set. Subclasses supply the interactor, the chat view model deferred and the
 * primitives that load, send and delete messages.
 */
package com.fenteno.web.ui.chat.presenters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.core.view.ContentInfoCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.audioplayer.AudioPlayerController
import com.fenteno.web.audioplayer.PlaybackItem
import com.fenteno.web.data.enums.AttachedFileForm
import com.fenteno.web.data.enums.ConnectionState
import com.fenteno.web.data.enums.InAppReviewTrigger
import com.fenteno.web.data.enums.MessageState
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.data.enums.QueryDirection
import com.fenteno.web.data.repositories.messages.ChatPagingInfo
import com.fenteno.web.data.sip.ActiveCallInfo
import com.fenteno.web.data.sip.Call
import com.fenteno.web.data.xmpp.IntentFabric
import com.fenteno.web.domain.entities.LoadChatHistoryResult
import com.fenteno.web.domain.entities.enums.SortType
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.entities.searchmessages.SearchResultEntity
import com.fenteno.web.domain.exceptions.FileSizeLimitExceeded
import com.fenteno.web.domain.exceptions.JoinToRoomException
import com.fenteno.web.domain.exceptions.MessageDeletedException
import com.fenteno.web.domain.interactors.chat.IChatInteractor
import com.fenteno.web.domain.interactors.file.IFileInteractor
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException
import com.fenteno.web.pictureviewer.PictureViewer
import com.fenteno.web.services.analytics.ActionEvent
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.services.analytics.SearchTerm
import com.fenteno.web.services.downloadfile.DownloadFileService
import com.fenteno.web.services.downloadfile.UploadFileService
import com.fenteno.web.services.voicerecord.VoiceRecorder
import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.call.services.CallController
import com.fenteno.web.ui.chat.interfaces.ICopyableMessage
import com.fenteno.web.ui.chat.interfaces.IDownloadableMessage
import com.fenteno.web.ui.chat.interfaces.IEditableMessage
import com.fenteno.web.ui.chat.interfaces.IForwardableMessage
import com.fenteno.web.ui.chat.interfaces.IHighlightMessage
import com.fenteno.web.ui.chat.interfaces.IPlayableMessage
import com.fenteno.web.ui.chat.interfaces.IUploadableMessage
import com.fenteno.web.ui.chat.models.AttachmentModel
import com.fenteno.web.ui.chat.models.BottomSheetMenuItem
import com.fenteno.web.ui.chat.models.ChatDraftModel
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.chat.models.ChatMessageModelFabric
import com.fenteno.web.ui.chat.models.ChatMessagesStorage
import com.fenteno.web.ui.chat.models.ProcessedImageData
import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.models.messages.BaseMessageModel
import com.fenteno.web.ui.chat.models.messages.CallMessageModel
import com.fenteno.web.ui.chat.models.messages.FileMessageModel
import com.fenteno.web.ui.chat.models.messages.PartnerNotificationMessageModel
import com.fenteno.web.ui.chat.models.messages.TextMessageModel
import com.fenteno.web.ui.chat.models.sharing.FileSharingModel
import com.fenteno.web.ui.chat.models.sharing.ISharingModel
import com.fenteno.web.ui.chat.models.sharing.MessageSharingModel
import com.fenteno.web.ui.chat.models.sharing.TextSharingModel
import com.fenteno.web.ui.chat.search.MessageSearchController
import com.fenteno.web.ui.chat.views.ChatBaseView
import com.fenteno.web.ui.share.models.initial.TextMessageShareInitialModel
import com.fenteno.web.ui.systemfiles.model.SystemFilesSendType
import com.fenteno.web.ui.systemfiles.model.SystemFilesSendible
import com.fenteno.web.ui.tickets.history.models.TicketHistoryMessageModel
import com.fenteno.web.utilities.CopyFileException
import com.fenteno.web.utilities.files.FileUtils
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.BitmapUtils
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.toServer
import com.fenteno.web.utils.xmpp.XmppController
import connect.core.domain.exception.HttpException
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.HashSet
import java.util.TreeSet
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

/**
 * This is the base presenter for chat screens. It handles avatar preview, menu actions, and quote
 * state.
 *
 * Holds the composer state shared by chat screens: the edited message ID, quote text and author,
 * and the pending attachment. Messages are looked up by ID in chatMessagesStorage.
 */
abstract class ChatBasePresenter<T: ChatBaseView, M: BaseChatModel>(val initialModel: ChatInitialModel):
    XmppPresenter<T>(XmppPresenter.ConnectionListenerLifetime.ALWAYS),
    ActiveCallInfo.OnChangeListener, DownloadFileService.DownloadListener, UploadFileService.UploadListener {

    // Tag for debugging purposes.
    internal val TAG = "Chat:Presenter"

    /**
     * Broadcast action filter.
     */
    protected val broadcastFilter: IntentFilter
    /**
     * Whether the chat is local; stored in the initial model.
     */
    internal var isLocal: Boolean
            get() = initialModel.isLocal
            set(value) {
                // The setter writes through to initialModel, so every holder of that model sees
                // the change; markChatAsRead and the menu builders read the flag back through the
                // getter.
                initialModel.isLocal = value
            }
    /**
     * Interactor to send and retrieve files.
     */
    internal val fileInteractor: IFileInteractor = BaseApp.component.fileInteractor
    /**
     * Used to send messages in another coroutine scope.
     */
    private val sendMessageDispatcher =
        Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    /**
     * Self-typing notification delay.
     */
    private val selfTypingDelayMillis = 5000L
    /**
     * Typing status handler.
     */
    internal var sendTypingEventJob: Job? = null

    /**
     * This is the single store of message models the view is built from. put, update and
     * new-message entry points below decide which models may enter it, and showChatItems and
     * showChatItemsWithAnchorToBottom always send its sorted list.
     */
    val chatMessagesStorage = ChatMessagesStorage()
    /**
     * Message model fabric for displaying chat data.
     */
    internal val messageFabric = ChatMessageModelFabric()
    /**
     * Message search controller for processing user messages and displaying search results.
     */
    private var messageSearchController: MessageSearchController? = null
    /**
     * Search task.
     */
    private var messageSearchJob: Job? = null
    /**
     * Determines whether there are new messages that weren't loaded to UI.
     */
    protected var hasMoreNewMessages = false
    /**
     * Determines whether newest message is loaded to this chat.
     */
    private var isNewestMessageLoaded = false
    /**
     * The oldest message ID in this chat.
     */
    internal var oldestLoadedMessageID: String? = null
    /**
     * Determines whether there are old messages that weren't loaded yet.
     */
    protected var hasMoreOldMessages = false
    /**
     * The newest message ID in this chat.
     */
    internal var newestLoadedMessageID: String? = null
    /**
     * Determines whether currently displayed chat is messages search feed.
     */
    protected var isMessagesSearchState = false
    /**
     * The ID of the last long-tapped message.
     */
    protected var lastLongTappedMessage: String? = null
    /**
     * Long tapped message quoted text. Stored while message input data is being displayed.
     */
    internal var quotedMessageText: String? = null
    /**
     * Long tapped message author JID. Stored while message input data is being displayed.
     */
    protected var quoteAuthorID: String? = null
    /**
     * ID of the message being edited.
     */
    protected var editedMessageID: String? = null
    /**
     * File model to send an attachment.
     */
    private var attachmentModel: AttachmentModel? = null
    /**
     * Voice recorder to send voice messages.
     */
    private var voiceRecorder: VoiceRecorder? = null
    /**
     * Files whose download failed.
     */
    internal val failedFileDownloads = HashSet<String>()
    /**
     * Determines which message is in the middle of the screen in the chat.
     */
    internal val middleMessageOnScreen = AtomicReference<String?>()

    /**
     * Initial number of cached messages to display when the chat is opened.
     */
    internal val initialCachedMessagesCount = 25
    /**
     * Number of messages loaded for the messages search.
     */
    internal val messagesSearchMessagesCount = 25

    /**
     * Additional number of messages to be inside chat adapter.
     */
    internal val additionalMessagesCount = 100

    /**
     * Function to get list of messages that are displayed on the screen.
     */
    var visibleMessagesListener: ((Int) -> List<String>?)? = null

    /**
     * Receiver for presence and events broadcasts.
     */
    private val eventsReceiver: BroadcastReceiver = object: BroadcastReceiver() {
        // Only actions listed in broadcastFilter reach this receiver; the routing itself lives in
        // handleIncomingEvent so subclasses can extend it.
        override fun onReceive(context: Context, intent: Intent) {
            handleIncomingEvent(context, intent)
        }
    }

    /**
     * Receiver for single-chat message broadcasts.
     */
    private val messagesReceiver: BroadcastReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // This receiver is registered with an IntentFilter whose action is the chat object ID,
            // so it only hears broadcasts for this chat; a broadcast without the message ID extra
            // is dropped.
            val messageID = intent.getStringExtra("key_chat_message_id")
                ?: return
            LogUtils.i(TAG, "Message broadcast received. MessageID: $messageID")
            handleIncomingMessage(messageID)
        }
    }

    init {
        // Each action here must have a matching branch in handleIncomingEvent; an action that is
        // registered here but not handled there is received and then ignored.
        broadcastFilter = IntentFilter().apply {
            addAction("xmpp.action.chat.update.message")
            addAction("xmpp.action.chat.remove.messages")
            addAction("xmpp.action.chat.messages.read")
            addAction("xmpp.action.chat.messages.sent")
            addAction("xmpp.action.message.agent.update")
            addAction("xmpp.action.message.agent.delete")
            addAction("xmpp.action.presence.user")
            addAction("xmpp.action.message.file.expire")
        }
    }

    /**
     * Every subscription taken here has a matching release in detachView, and both are done before
     * the base class call, so callbacks only arrive between attach and detach.
     */
    public override fun attachView(view: T) {
        registerReceiver(eventsReceiver, broadcastFilter)
        registerReceiver(messagesReceiver, IntentFilter(initialModel.chatObjectID))
        ActiveCallInfo.subscribeToChanges(this)
        DownloadFileService.subscribeToDownloadUpdates(this)
        UploadFileService.subscribeToUploadUpdates(this)
        super.attachView(view)
    }

    public override fun detachView(view: T) {
        unregisterReceiver(eventsReceiver)
        unregisterReceiver(messagesReceiver)
        ActiveCallInfo.unsubscribeFromChanges(this)
        DownloadFileService.unsubscribeFromDownloadUpdates(this)
        UploadFileService.unsubscribeFromUploadUpdates(this)
        super.detachView(view)
    }

    /**
     * The single-thread dispatcher used for sending lives as long as the presenter, so it is
     * closed only on destroy and not on detach; sends launched after this point cannot run on it.
     */
    override fun onDestroy() {
        super.onDestroy()
        sendMessageDispatcher.close()
    }

    /**
     * Refreshes chat state when the view is attached again.
     */
    override suspend fun attach() {
        // The first attach is handled by firstAttach, so this path runs only when the view
        // returns. It shows whatever is already in storage at once, then rebuilds the view model
        // and refreshes the list from cache.
        if (firstAttach) return
        LogUtils.i(TAG, "Start refresh chat on return")
        showChatItems()
        // The deferred is replaced before it is awaited, so the toolbar and menu reflect changes
        // that happened while the view was detached.
        chatViewModel = createChatViewModelAsync()
        viewState.onCheckIsChatOpened(
            isChatOpened = isChatOpened() == true,
            isAppOpened = true
        )
        val model = chatViewModel.await()
        setToolbar(model)
        updateUI(model)
        // With messages already in storage, this rereads the cache from just before the oldest
        // loaded message, so the whole range the user had scrolled through is refreshed and not
        // just the last 25.
        refreshChatFromCacheByOldestMessageTimeOrFull(initialCachedMessagesCount)
        showChatItemsWithAnchorToBottom(false)
        markChatAsRead(chatMessagesStorage)
    }

    /**
     * Initializes the chat on the first attach.
     */
    override suspend fun firstAttach() {
        // While the view model is still loading, the title, subtitle and avatar from initialModel
        // fill the toolbar, so it is not empty during the await below.
        viewState.onCheckIsChatOpened(
            isChatOpened = isChatOpened() == true,
            isAppOpened = false
        )
        if (!chatViewModel.isCompleted) {
            viewState.onSetTitleText(initialModel.title)
            viewState.onSetSubtitleText(initialModel.subtitle)
            viewState.prepareAvatar(
                AvatarModel(
                    id = initialModel.chatObjectID,
                    url = initialModel.avatarURL,
                    name = initialModel.title
                )
            )
        }
        val model = chatViewModel.await()
        setToolbar(model)
        updateUI(model)
        initializeCachedChat(initialCachedMessagesCount)
        // let returns the Job launched by handleSharingModel, so isSharingSet is true whenever a
        // sharing model exists, whatever that task later does; the saved draft is then not
        // restored over the shared content.
        val isSharingSet = initialModel.sharingModel?.let { handleSharingModel(it) } != null
        if (!isSharingSet) {
            restoreMessageDraft()
        }
        checkFilesToUpload()
        // This launches its own coroutine, so firstAttach finishes on cached data without waiting
        // for the server round trip.
        initializeApiChat(additionalMessagesCount)
    }

    /**
     * Loads messages from cache.
     */
    internal suspend fun initializeCachedChat(messagesCount: Int) {
        // The progress bar covers both awaits, and the finally block hides it even when an await
        // throws; the exception still propagates to the caller.
        try {
            viewState.showProgressBar(true)
            val view = viewState
            // Start retrieving messages.
            val model = chatViewModel.await()
            view.onShowNewMessagesView(
                model.showNewMessages
            )

            // This waits for the subclass's first cached load; the emptiness check below reads
            // chatMessagesStorage only after it completes.
            firstCachedMessagesAsync.await()
        } finally {
            viewState.showProgressBar(false)
        }
        // If messages list is empty.
        if (!chatMessagesStorage.isNotEmpty()) return
        // Display unread messages indicator.
        val firstNewMessageID = onBackground { initializeCachedChatLastReadMessageID() }
        // The last read message ID is computed in the background, and the unread indicator is set
        // before the list is shown anchored to the bottom.
        setupUnreadMessagesIndicator(firstNewMessageID)
        showChatItemsWithAnchorToBottom(true)
    }

    /**
     * This loads the latest page from the server, recomputes the unread indicator only if the page
     * is non-empty, and always re-renders anchored to the bottom. Errors go to handleError, and
     * the finally block marks the chat read in both cases.
     */
    internal fun initializeApiChat(messagesCount: Int) = launch {
        try {
            val messagesSize = refreshChatLastMessagesFromApi(messagesCount).size
            if(messagesSize > 0) {
                val unreadMessage = onBackground { initializeApiChatLastReadMessageID() }
                setupUnreadMessagesIndicator(unreadMessage)
            }

            showChatItemsWithAnchorToBottom(true)
        } catch (e: Exception) {
            handleError(e)
        } finally {
            markChatAsRead(chatMessagesStorage)
        }
    }

    /**
     * The view is told first and the field is updated second; both paging loaders call this from
     * their finally blocks, so the flag is published even after a failed load.
     */
    internal fun setMoreOldMessagesExist(hasMoreOldMessages: Boolean) {
        viewState.onPagingMoreOldMessagesExist(hasMoreOldMessages)
        this.hasMoreOldMessages = hasMoreOldMessages
    }

    internal fun setMoreNewMessagesExist(hasMoreNewMessages: Boolean) {
        viewState.onPagingMoreNewMessagesExist(hasMoreNewMessages)
        this.hasMoreNewMessages = hasMoreNewMessages
    }

    /**
     * This picks the edge the list scrolls to before it jumps to a search hit: the last index when
     * the hit is later than the viewport reference time, otherwise 0. For example, with 25 loaded
     * messages and a later hit, the index is 24.
     */
    private fun calculateEdgeAndScroll(viewportTopDate: DateTime, viewportBottomDate: DateTime,
                                       messagesCount: Int) {
        val compareToFirst: Int = viewportBottomDate.compareTo(viewportTopDate)
        val index = when {
            compareToFirst > 0 -> messagesCount - 1
            // equal dates are unexpected here
            viewportTopDate.compareTo(viewportBottomDate) <= 0 -> {
                LogUtils.i(TAG, "calculateEdgeAndScroll wrong condition - interception")
                0
            }
            else -> 0
        }

        viewState.scrollToPosition(index)
    }

    /**
     * The sharing task runs in its own coroutine; firstAttach uses the returned Job only to know
     * that a sharing model was present.
     */
    private fun handleSharingModel(model: ISharingModel) = launch {
        handleSharingModelTask(model)
    }

    /**
     * This does nothing unless isLocal is set. It reports the newest model in the given storage as
     * read up to its time and author, and it logs failures instead of rethrowing, so callers can
     * use it in finally blocks.
     */
    suspend fun markChatAsRead(storage: ChatMessagesStorage) {
        if (!isLocal) {
            return
        }

        try {
            val newestMessageModel = storage.getNewestMessage()
            if (newestMessageModel != null) {
                withContext(bgDispatcher) {
                    provideMarkChatAsRead(newestMessageModel.messageID,
                            newestMessageModel.messageTime,
                            newestMessageModel.author.id)
                }
            }
        } catch (e: Exception) {
            LogUtils.w(TAG, "Mark as read failed: ${e.message}", e)
        }
    }

    /**
     * Errors are mapped to user feedback or logging here; anything not matched falls through to
     * the base presenter's handling.
     */
    override fun handleError(e: Throwable) {
        when (e) {
            is FileNotFoundException, is CopyFileException ->
                viewState.showLongSnackMessage(Utils.getString(R.string.activity_chat_sending_file_error))
            is FileSizeLimitExceeded -> viewState.showMessage(
                    message = Utils.getString(
                            R.string.activity_chat_sending_file_error_size_limit_exceeded,
                            Utils.formatFileSize(e.limit)),
                    positiveButton = Utils.getString(R.string.common_ok),
                    positiveAction = { })
            is EntityNotCreatedException -> {
                // A failure to create this very chat closes the screen. The same exception for
                // another entity gets the default handling.
                if(e.id == initialModel.chatObjectID) {
                    viewState.onNavigateBack()
                } else {
                    super.handleError(e)
                }
            }
            is MessageDeletedException -> {
                LogUtils.w(TAG, e.message)
            }
            is HttpException -> {
                // Server errors (500 to 599) and 403 are only logged, and the two calls differ
                // only in the final LogUtils flag. Other codes reach the base handler.
                when (e.code) {
                    in 500..599 -> {
                        LogUtils.w(TAG, "HTTP request is failed, code: ${e.code}, error body: " +
                                e.errorBody, e, true)
                    }
                    403 -> {
                        LogUtils.w(TAG, "HTTP request is failed, code: ${e.code}, error body: " +
                                e.errorBody, e, false)
                    }
                    else -> super.handleError(e)
                }
            }
            is retrofit2.HttpException -> {
                // The same split is applied to Retrofit's HttpException, which exposes the code
                // through code() and logs the raw response.
                when (e.code()) {
                    in 500..599 -> {
                        LogUtils.w(TAG, "HTTP request is failed, ${e.response()}", e, true)
                    }
                    403 -> {
                        LogUtils.w(TAG, "HTTP request is failed, ${e.response()}", e, false)
                    }
                    else -> super.handleError(e)
                }
            }
            is JoinToRoomException -> LogUtils.w(TAG, "Failed to join to ${initialModel.chatObjectID}, title: " +
                "${initialModel.title}, type: ${initialModel.chatContactType}", e)
            else -> super.handleError(e)
        }
    }

    /**
     * A change of the active call can add or remove the call menu items, so the menu is rebuilt
     * from the view model with the current connection and local state.
     */
    override fun onChanged(call: Call?) {
        launch {
            viewState.onSetMenuItems(chatViewModel.await()
                .getMenuItems(XmppController.isConnected, isLocal, call))
        }
    }

    /**
     * Connection state drives the toolbar. When connected, the subtitle is the model's subtitle or
     * an empty string; when not, the connection state's text replaces it and the model's menu is
     * built as unavailable.
     */
    fun setToolbar(chatModel: BaseChatModel) {
        val toolbarText = chatModel.toolbarModel.title
        val toolbarSubtitle:CharSequence = if (XmppController.isConnected) chatModel.toolbarModel.subtitle
                ?: "" else Utils.getString(XmppController.getConnectionState().text)
        val subtitleString = toolbarSubtitle.toString()

        val menuIsAvailable = XmppController.isConnected

        viewState.onSetMenuItems(chatModel.getMenuItems(menuIsAvailable, isLocal, ActiveCallInfo.getCall()))
        // The trailing ?: Unit makes the expression a Unit whether or not an avatar exists, so a
        // missing avatar keeps whatever avatar is already shown.
        chatModel.toolbarModel.avatar?.let { viewState.prepareAvatar(it) }?:Unit
        viewState.onSetTitleText(toolbarText)
        viewState.onSetSubtitleText(subtitleString)

    }

    /**
     * Events for other chats are ignored. The task ID is used as a message ID, and
     * failedFileDownloads is passed to messageFabric, so models rebuilt later show the failed
     * state for IDs in this set.
     */
    override fun onDownloadFinished(entityID: String, taskID: String, reason: DownloadFileService.DownloadFinishReason) = launch {
        if(initialModel.chatObjectID != entityID)
            return@launch

        when(reason) {
            DownloadFileService.DownloadFinishReason.SUCCESS -> {
                failedFileDownloads.remove(taskID)
            }

            DownloadFileService.DownloadFinishReason.FILE_NOT_FOUND -> {
                failedFileDownloads.add(taskID)
            }

            // A forbidden download is not kept as failed. For call messages it also opens the
            // dialog saying there is no access to records.
            DownloadFileService.DownloadFinishReason.ACCESS_FORBIDDEN -> {
                failedFileDownloads.remove(taskID)

                val msg = chatMessagesStorage[taskID]
                if(msg != null && msg is CallMessageModel) {
                    viewState.showHaveNoAccessToRecordsDialog()
                }
            }

            else -> {}
        }

        // The message is reread from the interactor only when it is currently loaded, and
        // markAsRead is false, so a finished download alone does not mark the chat read.
        if(chatMessagesStorage.containsMessage(taskID)) {
            LogUtils.i(this@ChatBasePresenter.TAG, "File download finish and put in chat")
            updateOneMessageAndShow(taskID, false)
        }
        else {
            LogUtils.i(this@ChatBasePresenter.TAG, "File download finish but don't put in chat")
        }

        // Only successful downloads can extend a running playlist, and
        // addPlayableMessageToPlaylist applies its own checks.
        if(reason == DownloadFileService.DownloadFinishReason.SUCCESS) {
            val message = chatMessagesStorage[taskID]
            if(message != null && message is IPlayableMessage) {
                addPlayableMessageToPlaylist(taskID, message)
            }
        }
    }

    /**
     * Upload events mirror downloads, but the update uses the default markAsRead of true, so a
     * finished upload also marks the chat read.
     */
    override fun onUploadFinished(entityID: String, taskID: String, reason: UploadFileService.UploadFinishReason) = launch(exceptionHandler){
        if(initialModel.chatObjectID != entityID)
            return@launch

        if(chatMessagesStorage.containsMessage(taskID)) {
            LogUtils.i(this@ChatBasePresenter.TAG, "File upload finish and put in chat")
            // The show flag keeps its default value here
            updateOneMessageAndShow(taskID)
        }
        else {
            LogUtils.i(this@ChatBasePresenter.TAG, "File upload finish but don't put in chat")
        }

        if(reason == UploadFileService.UploadFinishReason.SUCCESS) {
            val message = chatMessagesStorage[taskID]
            if(message != null && message is IPlayableMessage) {
                addPlayableMessageToPlaylist(taskID, message)
            }
        }
    }

    /**
     * Three checks must all pass: the message is playable, it is transient, and the audio player
     * is already running. Without a running player, handlePlayable builds a fresh playlist on the
     * next tap instead.
     */
    private suspend fun addPlayableMessageToPlaylist(stanzaID: String, message: IPlayableMessage) {
        if(!message.canBePlayed())
            return

        if(!message.isTransient)
            return

        if(!AudioPlayerController.isRunning())
            return

        val chatViewModel = this.chatViewModel.await()
        val title = chatViewModel.toolbarModel.title
        val playbackItem = onBackground {
            // The playback item is built off the main thread by PlaybackItemFactory, which
            // receives the presenter, the message ID and the chat title used as the playlist
            // title.
            PlaybackItemFactory(this@ChatBasePresenter, stanzaID, title, message)()
        }
        AudioPlayerController.addPlaybackItem(BaseApp.component.context, playbackItem)
    }

    /**
     * The tapped message is always the first item, and a missing local path for it throws
     * FileNotFoundException. For a transient message, the other downloaded transient playable
     * messages follow in reversed sorted order. For example, sorted [A, B, C] with B tapped gives
     * [B, C, A].
     */
    private fun createPlaylistFrom(playlistTitle: String, message: IPlayableMessage) = ArrayList<PlaybackItem>().also { playList ->
        val uri: Uri = fileInteractor.getFilePath(message.messageID) ?: throw FileNotFoundException()
        val title = message.audioTitle

        val initialMessagePlaybackItem = PlaybackItem(uri, message.messageID, playlistTitle, title)
        playList.add(initialMessagePlaybackItem)

        if(message.isTransient) {
            val laterTransientMessages = chatMessagesStorage
                    .getSortedMessages()
                    .reversed()
                    .asSequence()
                    .filterIsInstance<IPlayableMessage>()
                    .filter{ it.isDownloadSuccessfully }
                    .filter{ it.isTransient }
                    .filter{ it.messageID != message.messageID }
                    .mapNotNull { playbackMessage -> fileInteractor.getFilePath(playbackMessage.messageID)?.let {
                        PlaybackItem(it, playbackMessage.messageID, playlistTitle, playbackMessage.audioTitle)
                    } }

            playList.addAll(laterTransientMessages)
        }
    }

    /**
     * If messages are loaded, the cache is reread from the oldest loaded message's time minus 1
     * ms, so that message itself is inside the range. If storage is empty, the latest
     * fullMessagesCount cached messages are loaded instead. Both branches put the models into
     * storage.
     */
    private suspend fun refreshChatFromCacheByOldestMessageTimeOrFull(fullMessagesCount: Int): List<MessageEntity> {
        return if (chatMessagesStorage.isNotEmpty()) {
            // For Joda's DateTime, minus(1) subtracts one millisecond.
            val oldestMessageDate = chatMessagesStorage.getOldestMessage()!!.messageTime.minus(1)
            val lastMessages = onBackground {
                val chatHistory = refreshHistoryFromCache(oldestMessageDate)
                setupChatItems(chatHistory)
                chatHistory
            }
            LogUtils.i(TAG, "Refreshing chat from ${oldestMessageDate.toString("yyyy-MM-dd HH-mm-ss")} with ${lastMessages.size} messages")
            lastMessages
        } else {
            val lastMessages = onBackground {
                val chatHistory =
                    getCachedMessagesFromTimeOrLast(fullMessagesCount)
                LogUtils.i(TAG, "Got ${chatHistory.size} messages from cache")
                setupChatItems(chatHistory)
                chatHistory
            }
            lastMessages
        }
    }

    /**
     * This fetches the latest page, records that the newest message is loaded, and takes the
     * paging anchor IDs from the maximum and minimum entities in MessageEntity's own ordering.
     */
    protected suspend fun refreshChatLastMessagesFromApi(messagesCount: Int): List<MessageEntity> {
        return onBackground {
            val loadResult = loadLastMessages(messagesCount)
            val lastMessages = loadResult.messages
            isNewestMessageLoaded = true
            lastMessages.maxOrNull()?.let { oldestLoadedMessageID = it.messageID }
            lastMessages.minOrNull()?.let { newestLoadedMessageID = it.messageID }
            val messagesViewModels = setupChatItems(lastMessages)
            // Remote messages that are no longer among the loaded ones are dropped from storage
            val lastModels = chatMessagesStorage.getSortedMessages().toSet()
            // The set difference relies on BaseMessageModel equality. Only models marked remote
            // are removed, so local ones stay in storage even when the server page does not
            // contain them.
            var unloadedModels: Collection<BaseMessageModel> = lastModels - messagesViewModels.toSet()
            unloadedModels = unloadedModels.filter { it.isRemote }
            unloadedModels.forEach {
                chatMessagesStorage.remove(it.messageID)
            }
            lastMessages
        }
    }

    fun providePreviousMessages(): Job {
        return launch(exceptionHandler) {
            addPreviousMessages()
        }
    }

    /**
     * Older history is loaded in two steps, cache first and then server, with paging disabled and
     * a progress indicator shown in between. The finally block restores paging and publishes
     * whether older messages remain.
     */
    private suspend fun addPreviousMessages() {
        LogUtils.i(TAG, "reached the end of chat (15 or less messages remaining), requesting more messages")
        var cachedMessages = emptyList<MessageEntity>()
        // Stays true unless a page proves that older messages may still exist
        var reachedEnd = true
        try {
            // The anchor is the time of the model for oldestLoadedMessageID. It is null when no
            // anchor ID is set or when that model is no longer in storage.
            val oldestMessageTime: DateTime? = oldestLoadedMessageID?.let { getChatItem(it)?.messageTime }

            viewState.onShowMoreMessagesProgress(true)
            viewState.onPagingEnabledChanged(false)

            cachedMessages = onBackground {
                return@onBackground PreviousMessagesLoader(oldestMessageTime, this@ChatBasePresenter)()
            }

            LogUtils.i(TAG, "got ${cachedMessages.size} cached messages")
            if (cachedMessages.isNotEmpty()) {
                LogUtils.i(TAG, "showing cached messages")
                showChatItems()
            }

            // A short cached page counts as the end until the server says otherwise. For example,
            // 40 cached messages is less than 100, so reachedEnd stays true if the server step
            // then throws.
            reachedEnd = cachedMessages.size < additionalMessagesCount

            val loadChatHistoryResult: LoadChatHistoryResult = onBackground {
                return@onBackground loadPreviousMessagesFromServer(oldestMessageTime, cachedMessages)
            }

            val serverMessagesLoadedCount = loadChatHistoryResult.messages.size
            LogUtils.i(TAG, "got $serverMessagesLoadedCount more messages")
            if (serverMessagesLoadedCount > 0) {
                LogUtils.i(TAG, "showing more messages")
                showChatItems()
            }

            // A server result with any other paging kind fails this cast; the exception is caught
            // below, and the cache-based estimate stands.
            reachedEnd = (loadChatHistoryResult.pagingInfo as ChatPagingInfo.Previous).isEnd
        } catch (e: Exception) {
            LogUtils.w(TAG, "Add more old messages error", e)
        } finally {
            viewState.onShowMoreMessagesProgress(false)
            viewState.onPagingEnabledChanged(true)
            setMoreOldMessagesExist(!reachedEnd)
        }
    }

    fun provideNextMessages(): Job = launch(exceptionHandler) {
        addNextMessages()
    }

	/**
	 * Newer history is loaded in the same two steps as older history. A null anchor means the
	 * cache step returns nothing, so the end flag becomes true unless the server result says
	 * otherwise.
	 */
	private suspend fun addNextMessages() {
		// true when no newer messages are left to load
		var loadResultIsEnd = true
		LogUtils.i(TAG, "reached the start of chat (15 or less messages remaining), requesting more messages")
		var cachedMessages: List<MessageEntity> = emptyList()
		try {
			val newestLoadedMessageTime: DateTime? = newestLoadedMessageID?.let { getChatItem(it)?.messageTime }

			viewState.onShowMoreMessagesProgress(true)
			viewState.onPagingEnabledChanged(false)

			// For the cache query only, the newest message in storage stands in when no newest
			// anchor ID is set. NextMessagesLoader still receives the possibly null anchor time.
			val cachedMessagesAfterTime = newestLoadedMessageTime
				?: chatMessagesStorage.getNewestMessage()?.messageTime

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

			// For example, 100 or more cached messages leaves the end flag false; the server
			// paging info below then overrides it.
			loadResultIsEnd = cachedMessages.size < additionalMessagesCount

			val loadResult: LoadChatHistoryResult = onBackground {
				NextMessagesLoader(this@ChatBasePresenter, newestLoadedMessageTime, cachedMessages)()
			}

			val loadResultMessages = loadResult.messages
			LogUtils.i(TAG, "got ${loadResultMessages.size} more messages")
			if (loadResultMessages.size > 0) {
				LogUtils.i(TAG, "showing more messages")
				showChatItems()
			}

			val pagingInfo = loadResult.pagingInfo
			// As in addPreviousMessages, a result with another paging kind fails the cast and is
			// caught, and the cache estimate is kept.
			loadResultIsEnd = (pagingInfo as ChatPagingInfo.Next).isEnd
		} catch (ex: Exception) {
			LogUtils.w(TAG, "Add more new messages error", ex)
		} finally {
			viewState.onShowMoreMessagesProgress(false)
			viewState.onPagingEnabledChanged(true)
			setMoreNewMessagesExist(!loadResultIsEnd)
		}
	}

	/**
	 * This is open so subclasses can compute the indicator differently; the base only forwards the
	 * ID, which may be null, to the view.
	 */
	internal open suspend fun setupUnreadMessagesIndicator(lastReadMessageID: String?) {
		viewState.onSetLastReadMessageID(lastReadMessageID)
	}

	/**
	 * Models are built with failedFileDownloads so failed files render as failed. Each model is
	 * stored, replacing any model with the same ID, and the list is returned in the order the
	 * fabric created it.
	 */
	internal open suspend fun setupChatItems(entities: List<MessageEntity>): List<BaseMessageModel> {
		val messageModels : MutableList<BaseMessageModel> = mutableListOf()
		val models = messageFabric.create(entities, initialModel.chatContactType, failedFileDownloads)

		for (model in models) {
			messageModels.add(model)
			putMessageInChatItemsMap(model)
		}
		return messageModels
	}

    /**
     * Unlike setupChatItems, this only replaces models that are already stored; entities for
     * unloaded messages are dropped.
     */
    protected open suspend fun updateChatItems(list: List<MessageEntity>) {
        val models = messageFabric.create(list, initialModel.chatContactType, failedFileDownloads)
        for (model in models) {
            updateMessageInChatItemsMap(model)
        }
    }

    /**
     * If the stored message is the one whose menu was last opened, the menu is rebuilt silently
     * (show = false), so an open menu matches the new state.
     */
    internal open fun putMessageInChatItemsMap(model: BaseMessageModel) {
        chatMessagesStorage.set(model.messageID, model)
        if (model.messageID == lastLongTappedMessage) {
            handleMessageLongClick(model.messageID, false)
        }
    }

    internal open fun putNewMessageInChatItemsMap(model: BaseMessageModel) {
        // Пока не загружены все новые сообщения, новые не добавляются
        if (hasMoreNewMessages) return
        putMessageInChatItemsMap(model)
    }

    internal open fun updateMessageInChatItemsMap(model: BaseMessageModel) {
        // The membership check means update paths never add messages to storage; only put and
        // setup paths do.
        if (!chatMessagesStorage.containsMessage(model.messageID)) return
        putMessageInChatItemsMap(model)
    }

    /**
     * The active search's highlights are applied again before the list goes out, because rebuilt
     * models come without them. The runnable is handed to the view.
     */
    internal open suspend fun showChatItems(runnable: Runnable? = null) {
        messageSearchController?.let {
            setHighlightEntries(it.messagesIDs, it.wordForms.toSet(), it.query)
        }
        viewState.onUpdateMessages(chatMessagesStorage.getSortedMessages(), runnable)
    }

    /**
     * Like showChatItems, but it tells the view whether to keep the list anchored at its bottom.
     */
    open suspend fun showChatItemsWithAnchorToBottom(anchorToBottom: Boolean) {
        messageSearchController?.let {
            setHighlightEntries(it.messagesIDs, it.wordForms.toSet(), it.query)
        }
        viewState.onUpdateMessagesWithAnchorToBottom(chatMessagesStorage.getSortedMessages(), anchorToBottom)
    }

    /**
     * The draft is read on the background dispatcher. The quote is restored only when its display
     * text is non-empty, and it is shown in non-edit mode so the restore does not act like a fresh
     * quote action.
     */
    private suspend fun restoreMessageDraft() {
        val draft =
            withContext(bgDispatcher) {
                interactor.getChatDraft(initialModel.chatObjectID)?.let { ChatDraftModel(it) }
            }
        if (draft != null) {
            viewState.onSetMessageEditText(draft.text.orEmpty())
            if (!draft.quoteTextToDisplay.isNullOrEmpty()) {
                quotedMessageText = draft.fullQuoteText
                quoteAuthorID = draft.quoteAuthorID
                setQuotedMessage(draft.quoteAuthorID, draft.quoteAuthorName, draft.quoteTextToDisplay, false)
            }
        }
    }

    /**
     * Runs on the background dispatcher and stores the current quote text and author along with
     * the text. Calls made while an edit is open are ignored.
     */
    fun saveMessageDraft(message: String): Job {
        return launch(bgDispatcher) {
            // Черновик не сохраняется во время редактирования сообщения
            if (editedMessageID == null) {
                interactor.updateChatDraft(initialModel.chatObjectID, message, quotedMessageText, quoteAuthorID)
            }
        }
    }

    /**
     * Asks the interactor to restore pending uploads for this chat; failures are only logged, so
     * opening the chat never fails because of them.
     */
    private fun checkFilesToUpload(): Job {
        return launch(bgDispatcher) {
            try {
                interactor.restoreFilesToUpload(initialModel.chatObjectID)
            } catch (e: Exception) {
                LogUtils.w(TAG, "Check files to upload failed!", e, true)
            }
        }
    }

    /**
     * - Рассылает в чат события о том, что мы печатаем сообщение
     */
    fun sendTypingEvent() {
        // The job stays active for the send plus the 5000 ms delay, so calls during that window
        // are dropped. For example, keystrokes at 0 s, 2 s and 6 s send events at about 0 s and 6
        // s.
        if (sendTypingEventJob?.isActive == true) return
        sendTypingEventJob =
            launch(bgDispatcher) {
                try {
                    interactor.sendTypingEvent(initialModel.chatObjectID)
                    delay(selfTypingDelayMillis)
                } catch (e: Exception) {
                    LogUtils.w(TAG, "Error while sent typing event", e)
                }
            }
    }

    /**
     * Priority is attachment, then edit, then new message. The quote arguments only matter for a
     * new message, and a pending attachment wins even while an edit ID is set.
     */
    fun send(message: String, quote: String = "", addQuote: Boolean = false) {
        if (attachmentModel != null) {
            sendAttachedFile(message)
        } else {
            if (editedMessageID != null) {
                provideEditMessage(editedMessageID!!, message)
            } else {
                sendNewMessage(message, quote, addQuote)
            }
        }
    }

    // region Редактирование сообщений

    /**
     * - Отправляет на сервер отредактированное сообщение.
     *
     * @param messageID код редактируемого сообщения
     * @param newText Текст нового сообщения
     */
    private fun provideEditMessage(
        messageID: String,
        newText: String,
    ): Job {
        // Text and ticket history messages are edited in place, file messages get a new comment,
        // and any other editable type is ignored. The text is trimmed in both cases.
        return launch(exceptionHandler) {
            val message = chatMessagesStorage[messageID]
            val editable = message as? IEditableMessage ?: return@launch
            when {
                editable is TextMessageModel || editable is TicketHistoryMessageModel -> {
                    sendEditedMessage(editable, newText.trim())
                }
                editable is FileMessageModel -> {
                    sendNewFileComment(editable, newText.trim())
                }
            }
        }
    }

    // endregion

    private suspend fun sendEditedMessage(messageEntity: IEditableMessage, message: String) {
        // An empty edit leaves the input as it is. Otherwise the input is cleared before the
        // background edit, so on failure only a snack message appears and the typed text is not
        // restored.
        if (message.isEmpty())
            return
        viewState.onSetMessageEditText("")
        resetInputState()
        try {
            onBackground { editMessageInBackground(messageEntity, message) }
        } catch (e: Exception) {
            viewState.showSnackMessage(Utils.getString(R.string.activity_chat_message_was_not_edited))
        }
    }

    private suspend fun sendNewFileComment(messageEntity: FileMessageModel, message: String) {
        // Unlike a text edit, an empty trimmed comment is still sent.
        viewState.onSetMessageEditText("")
        resetInputState()
        try {
            onBackground { fileCommentInBackground(message, messageEntity) }
        } catch (e: Exception) {
            viewState.showSnackMessage(Utils.getString(R.string.activity_chat_message_was_not_edited))
        }
    }

    /**
     * With a pending quote, a blank message is still sent with the quote. The input and draft are
     * cleared before sending, and all sends run on the presenter's single-thread dispatcher.
     */
    private fun sendNewMessage(message: String, messageOriginal: String, addQuote: Boolean): Job {
        return launch {
            val hasQuote = quotedMessageText != null
            if (!hasQuote) {
                //добавляем проверку на пустоту на клиенте
                if (message.trim().isEmpty()) return@launch
            }
            viewState.onSetMessageEditText("")
            // The draft is cleared before the send starts, so a failed send does not leave the old
            // text saved as a draft.
            saveMessageDraft("") // сначала удаляем драфт
            try {
                withContext(sendMessageDispatcher) { SendNewMessageTask(hasQuote, this@ChatBasePresenter, message, addQuote, messageOriginal)() }
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    /**
     * Finished messages need the confirmation dialog, which leads to deleteMessage. A message
     * still in progress is deleted locally at once and the list is re-rendered.
     */
    fun provideMessageDeleteClick(messageID: String): Job {
        return launch (exceptionHandler) {
            val message = chatMessagesStorage[messageID]
            if (message == null)
                return@launch
            if (message.status !== MessageStatus.IN_PROGRESS) {
                viewState.showMessageDeleteDialog(messageID)
                return@launch
            }
            onBackground { deleteInProgressMessage(messageID) }
            showChatItems()
        }
    }

    /**
     * Runs after the dialog confirms. Any failure in the background delete is reduced to a snack
     * message.
     */
    fun deleteMessage(messageID: String): Job {
        return launch {
            try {
                withContext(bgDispatcher) {
                    deleteMessageInBackground(messageID)
                }
            } catch (e: Exception) {
                viewState.showSnackMessage(Utils.getString(R.string.activity_chat_message_was_not_deleted))
            }
        }
    }

    private fun openCallScreen() {
        viewState.onOpenCallScreen()
    }

    /**
     * The base opens the screen synchronously and returns no job; overrides may return one.
     */
    open fun openInformationScreen(): Job? {
        viewState.onOpenInformationScreen(initialModel.chatObjectID)
        return null
    }

    /**
     * Empty hook for subclasses; the base does nothing with a sent quoted message.
     */
    internal open suspend fun onQuoteCheckedMessageWritten(messageEntity: MessageEntity, quote: String, message: String) {
    }

    companion object {
        private const val EMPTY_CAPTION = ""
    }

    /**
     * Nothing opens when the original avatar URL is empty, though the finally block still hides
     * the progress. Glide's submit().get() blocks, which is why it runs on the background
     * dispatcher.
     */
    fun provideAvatarClick(context: Context, sharedView: PictureViewer.SharedView, cornerRadius: Float) = launch {
        try {
            val model = chatViewModel.await()
            val avatarOriginalURL = model.avatarOriginal

            if (avatarOriginalURL.isNotEmpty()) {
                viewState.onShowAvatarProgress(true)
                val picture = withContext(bgDispatcher) {
                    Glide.with(context.applicationContext).asBitmap().load(avatarOriginalURL).submit().get()
                }
                // Preview geometry is only used when both coordinates are present
                val avatarWidth = if (model.avatarSmallSize.size == 2) model.avatarSmallSize[0] else null
                val avatarHeight = if (model.avatarSmallSize.size == 2) model.avatarSmallSize[1] else null
                val avatarLeft = if (model.avatarSmallLeftTop.size == 2) model.avatarSmallLeftTop[0] else null
                val avatarTop = if (model.avatarSmallLeftTop.size == 2) model.avatarSmallLeftTop[1] else null
                viewState.onOpenAvatar(
                    model.toolbarModel.title, model.avatarPreviewSubtitle, picture!!, avatarWidth,
                    avatarHeight, avatarLeft, avatarTop,
                    null, EMPTY_CAPTION, sharedView, cornerRadius
                )
            }
        } catch (ex: Exception) {
            viewState.showSnackMessage(Utils.getString(R.string.error_picture_load))
        } finally {
            viewState.onShowAvatarProgress(false)
        }
    }

    /**
     * Call actions are ignored while a call is running, and ending a call is sent as a broadcast
     * built by CallController instead of a direct call.
     */
    open fun handleOptionMenuClick(itemResId: Int) {
        when (itemResId) {
            R.id.menu_chat_search_messages -> changeMessagesSearchState(true)
            R.id.menu_chat_call -> if (!CallController.isRunning()) startCall(false)
            R.id.menu_chat_video_call -> if (!CallController.isRunning()) startCall(true)
            R.id.menu_chat_go_to_call -> openCallScreen()
            R.id.menu_chat_finish_call -> {
                val context = BaseApp.component.context
                context.sendBroadcast(Intent(CallController.getCallActionIntent(context, CallController.ActionType.finish)))
            }
            R.id.menu_chat_information -> openInformationScreen()
        }
    }

    /**
     * The about item is always added by createMessageMenuList, so the list is non-empty whenever
     * it returns. A deleted message throws MessageDeletedException, which handleError only logs,
     * and lastLongTappedMessage is then left unchanged.
     */
    fun handleMessageLongClick(messageID: String, show: Boolean) = launch {
        try {
            chatMessagesStorage.get(messageID)?.run {
                val longTapMessageMenuList = createMessageMenuList(this)
                if (longTapMessageMenuList.isNotEmpty()) {
                    lastLongTappedMessage = messageID
                    viewState.onMessageMenuInitialized(messageID, longTapMessageMenuList, show)
                }
            }
        } catch (ex: Exception) {
            handleError(ex)
        }
    }

    fun handleMessageClick(messageID: String) = launch(exceptionHandler) {
        provideMessageClick(messageID)
    }

    /**
     * Only copyable messages are copied; other message types and unknown IDs do nothing.
     */
    fun copyMessageText(messageID: String) {
        chatMessagesStorage.get(messageID)?.run {
            (this as? ICopyableMessage)?.also { message -> viewState.copyToClipboard(message.copyText) }
        }
    }

    fun copyLink(link: String) {
        viewState.copyToClipboard(link)
    }

    /**
     * Quoting clears any attachment or edit. In search mode it first leaves the search and sets
     * the quote in the start callback with isEditMode false; otherwise it sets the quote in edit
     * mode at once.
     */
    fun quoteMessage(messageID: String) {
        attachmentModel = null
        editedMessageID = null

        chatMessagesStorage.get(messageID)?.run {
            quotedMessageText = quoteTextToSend
            quoteAuthorID = author.id

            if (isMessagesSearchState) {
                changeMessagesSearchState(false) {
                    setQuotedMessage(author.id, quoteAuthorName, quoteTextToDisplay, false)
                }
            } else {
                setQuotedMessage(author.id, quoteAuthorName, quoteTextToDisplay, true)
            }

            AnalyticsManager.logActionEvent(ActionEvent.MESSAGE_QUOTE)
        }
    }

    /**
     * Clears all four composer fields together and puts the input back in its default state.
     */
    fun resetInputState(){
        quotedMessageText = null
        quoteAuthorID = null
        editedMessageID = null
        attachmentModel = null
        viewState.onSetInputDefaultState()
    }

    /**
     * The quote and attachment are cleared even when the message is missing or not editable.
     * editedMessageID is set before any search mode switch, so send() routes to the edit path.
     */
    fun editMessage(messageID: String){
        quotedMessageText = null
        quoteAuthorID = null
        attachmentModel = null
        val editedMessage = chatMessagesStorage.get(messageID)
        if(editedMessage == null || editedMessage !is IEditableMessage) return
        editedMessageID = messageID
        when(editedMessage){
            is TextMessageModel, is TicketHistoryMessageModel -> {
                if(isMessagesSearchState){
                    changeMessagesSearchState(false){
                        viewState.onTextMessageEdit(editedMessage.editableTextToDisplay)
                    }
                }
                else{
                    viewState.onTextMessageEdit(editedMessage.editableTextToDisplay)
                }
            }
            is FileMessageModel -> {
                if(isMessagesSearchState){
                    changeMessagesSearchState(false){
                        viewState.onFileMessageEdit(
                            editedMessage.editableTextToDisplay,
                            editedMessage.fileName,
                            editedMessage.filePreview
                        )
                    }
                }
                else{
                    viewState.onFileMessageEdit(
                        editedMessage.editableTextToDisplay,
                        editedMessage.fileName,
                        editedMessage.filePreview
                    )
                }
            }
        }
    }

    /**
     * Upload state is checked first: a tap on an upload in progress cancels it, and a tap on a
     * failed upload retries it. Downloads then go open, else download, else cancel an active
     * download.
     */
    fun provideFileClick(context: Context, id: String){
        val message = chatMessagesStorage.get(id) ?: return
        if (message is IUploadableMessage){
            if(message.isUploadingInProgress) {
                deleteUploadingFile(message)
                return
            }
            if(message.isUploadingFailed){
                scheduleFileToUpload(message)
                return
            }
        }
        if (message is IDownloadableMessage) {
            when {
                message.canBeOpened() -> provideOpenDownloadable(context, message)
                message.canBeDownloaded() -> provideStartFileDownload(message)
                message.isDownloadingInProgress -> provideCancelFileDownload(message)
            }
        }
    }

    /**
     * Non-file messages are ignored. A missing local file or a GIF falls back to provideFileClick,
     * so GIFs open through the regular file path.
     */
    fun providePicturePreviewClick(
        context: Context,
        messageID: String,
        sharedView: PictureViewer.SharedView, viewMargin: Float) {
        val message = chatMessagesStorage.get(messageID) as? FileMessageModel ?: return
        // Missing files and GIFs are handled as regular file clicks instead of the picture viewer
        if(!message.getFileExists() ||
            FileUtils.splitFileName(message.fileName).second == ".gif" ) {
            provideFileClick(context, messageID)
            return
        }
        providePicturePreviewOpen(context, message, sharedView, viewMargin)

    }

    /**
     * The bitmap and URI are loaded in the background. A missing file marks the model not
     * downloaded and re-renders it; other errors only show the picture load error.
     */
    private fun providePicturePreviewOpen(
        context: Context,
        message: FileMessageModel,
        sharedView: PictureViewer.SharedView,
        viewMargin: Float
    ) = launch {
        try {
            val bitmapAndUri = withContext(bgDispatcher) {
                return@withContext loadPicturePreview(message, context)
            }
            viewState.onOpenPicture(
                message.fileName,
                message.messageTime.toString("dd.MM.yyyy") + ", " + message.author.name,
                bitmapAndUri.first,
                bitmapAndUri.second, message.getFileCommentPart()?.text?.toString() ?: "", sharedView, viewMargin
            )
        } catch (ex: FileNotFoundException){
            viewState.showSnackMessage(Utils.getString(R.string.error_file_not_found))
            updateMessageInChatItemsMap(message.setNotDownloaded())
            showChatItems()
        }
        catch (ex: Exception){
            viewState.showSnackMessage(Utils.getString(R.string.error_picture_load))
        }
    }

    /**
     * The list is re-rendered after the background start, so the model's new download state shows.
     */
    private fun provideStartFileDownload(message: IDownloadableMessage) = launch(exceptionHandler) {
        onBackground {
            startFileDownload(message)
        }
        showChatItems()
    }

    /**
     * Same shape as provideStartFileDownload, but it cancels the download.
     */
    private fun provideCancelFileDownload(message: IDownloadableMessage) = launch(exceptionHandler) {
        onBackground {
            cancelFileDownload(message)
        }
        showChatItems()
    }

    /**
     * An empty share does nothing. One file that is not an image, or has no preview, becomes a
     * regular attachment. One image with a preview goes through attachImage; several files are
     * attached in the background and shown at once.
     */
    suspend fun processFileSharing (fileSharingModel: FileSharingModel){
        if (fileSharingModel.files.isEmpty()) return
        val context = BaseApp.component.context
        if(fileSharingModel.files.size == 1) {
            val info = fileSharingModel.files.first()
            val type = FileUtils.getMimeType(context, info.uri) ?: "*/*"
            if (!type.startsWith("image") || !info.withPreview) {
                this.attachFile(info.uri, info.displayName, info.size)
                return
            }
            attachImage(context, "", info.uri, false)
            return
        }
        sendFileSharingAttachment(context, fileSharingModel)
    }

    private suspend fun sendFileSharingAttachment(context: Context, fileSharingModel: FileSharingModel){
        withContext(bgDispatcher){
           attachSharedFilesInBackground(fileSharingModel, context)
        }
        showChatItemsWithAnchorToBottom(true)
    }

    fun processTextSharing(textSharingModel: TextSharingModel){
        attachmentModel = null
        editedMessageID = null
        // Shared text goes out as a quote wrapped between two lines of 20 '=' characters, with no
        // author, while the view shows only the plain text.
        quotedMessageText = "====================\n${textSharingModel.text}\n===================="
        quoteAuthorID = null
        setQuotedMessage(null,null, textSharingModel.text, true)
    }

    internal fun processMessageSharing(model: MessageSharingModel) {
        attachmentModel = null
        editedMessageID = null
        // The text sent and the text shown can differ; the author's name is shown but no author ID
        // is kept.
        quotedMessageText = model.textToSend
        quoteAuthorID = null
        setQuotedMessage(null, model.authorName, model.textToDisplay, true)
    }

    fun provideAttachFile(context: Context, uriList: List<Uri>) = launch {
        attachFileInScope(uriList, context)
    }

    /**
     * Attaching a file clears any edit or quote, so send() routes to sendAttachedFile.
     */
    internal fun attachFile(uri: Uri, fileName: String, fileSize: Long) {
        editedMessageID = null
        quotedMessageText = null
        quoteAuthorID = null
        attachmentModel = AttachmentModel(uri, fileName, fileSize)
        viewState.onSetFileMessage(fileName, Utils.getString(R.string.activity_chat_attachment_size, Utils.formatFileSize(fileSize)))
    }

    fun provideAttachRichContent(context: Context, content: ContentInfoCompat) = launch {
        attachRichContent(content, context)
    }

    /**
     * Does nothing if no attachment is pending.
     */
    fun sendAttachedImage(comment: String) = launch {
        attachmentModel?.let {
            sendAttachment(it, AttachedFileForm.IMAGE, comment)
        }
    }

    /**
     * The size limit is inclusive, so a file exactly at the limit is sent. The finally block
     * always clears the input, the draft and the composer state, so after a failure the user must
     * attach the file again.
     */
    internal suspend fun sendAttachment(it: AttachmentModel, imageForm: AttachedFileForm, comment: String) {
        try {
            val fileSizeLimit = chatViewModel.await().fileSizeLimitForUpload
            if (it.fileSize <= fileSizeLimit) {
                withContext(bgDispatcher) {
                    sendAttachmentAndSetup(it, imageForm, comment)
                }
                showChatItemsWithAnchorToBottom(true)
                AnalyticsManager.logActionEvent(ActionEvent.FILE_SEND)
                viewState.launchReviewFlow(InAppReviewTrigger.MESSAGE_SENT)
            } else {
                handleError(FileSizeLimitExceeded(fileSizeLimit))
            }
        }
        catch (e: Exception) {
            handleError(e)
        }
        finally {
            viewState.onSetMessageEditText("")
            saveMessageDraft("")
            resetInputState()
        }
    }

    /**
     * Sends an image given directly by URI, without the pending attachment model.
     */
    fun sendAttachedImage(context: Context, fileUri: Uri, comment: String) = launch(exceptionHandler) {
        sendAttachedImageInScope(context, fileUri, comment)
    }

    fun sendAttachedFile(comment: String) = launch {
        attachmentModel?.let {
            sendAttachment(it, AttachedFileForm.FILE, comment)
        }
    }

    fun attachSystemFilesSelectedItems(context: Context, comment: String, items: List<SystemFilesSendible>) = launch(exceptionHandler) {
        attachSystemFilesInScope(context, comment, items)
    }

    /**
     * Images are processed first and sent as IMAGE. If processing returns null, or the item is not
     * an image, it is sent as a FILE under its original name and size.
     */
    internal suspend fun sendSystemFilesAttachment(context: Context, comment: String, sendible: SystemFilesSendible) {
        if (sendible.sendType == SystemFilesSendType.IMAGE) {
            val model = onBackground {
                tryProcessImage(context, sendible.uri)
            }
            if (model != null) {
                val attachModel = AttachmentModel(model.uri, model.filename, model.fileSize)
                sendAttachment(attachModel, AttachedFileForm.IMAGE, comment)
                return
            }
        }
        // Non-images and images that could not be processed are sent as plain files
        sendFileAttachment(context, sendible.uri, comment)
    }

    private suspend fun sendFileAttachment(
        context: Context,
        uri: Uri,
        comment: String
    ) {
        val fileName = FileUtils.getFileName(context, uri)
        val fileSize = FileUtils.getFileSize(context, uri)
        val attachModel = AttachmentModel(uri, fileName, fileSize)
        sendAttachment(attachModel, AttachedFileForm.FILE, comment)
    }

    /**
     * Does nothing without an attachment. Otherwise it deletes the file behind the attachment URI
     * when one resolves, and the composer is reset even if that step throws.
     */
    fun clearAttachedImage(context: Context) {
        (attachmentModel)?.let { model ->
            try {
                val file = FileUtils.getFile(context, model.uri)
                if (file != null) {
                    if (file.exists()) {
                        file.delete()
                    }
                }
            } catch (e: Exception) {
                LogUtils.e(TAG, e)
            } finally {
                resetInputState()
            }

        }
    }

    /**
     * Any failure returns null, which callers treat as "not an image". The bitmap is scaled by
     * BitmapUtils with 2000f as the limit.
     */
    private fun tryProcessImage(context: Context, uri: Uri): ProcessedImageData? {
        return try {
            val originImg = BitmapUtils.getBitmapFromUri(context, uri)
            val resizedImg = BitmapUtils.resizePictureIfNeeded(2000f, originImg)

            val originalFileName = FileUtils.getFileName(context, uri)
            val extension = FileUtils.splitFileName(originalFileName, false).second
            // A GIF keeps its original URI and size so its animation survives; the resized bitmap
            // is still returned for the preview.
            return if (extension == "gif") {       //keep animation
                val fileSize = FileUtils.getFileSize(context, uri)
                ProcessedImageData(resizedImg, uri, originalFileName, fileSize)
            } else {
                // Other images are recompressed to JPEG at quality 80 into a cache file named by
                // the current time to the millisecond, and the EXIF orientation is copied so the
                // rotation is kept.
                val outputDir: File = FileUtils.getCacheFilesDir()!!
                val dateStr = DateTime.now().toString("yyyy-MM-dd_HH-mm-ss.SSS")
                val outputFile = File(outputDir, "image_$dateStr.jpg")
                outputFile.createNewFile()

                FileOutputStream(outputFile).use {
                    resizedImg.compress(Bitmap.CompressFormat.JPEG, 80, it)
                }

                FileUtils.copyExifOrientation(context, uri, outputFile)

                ProcessedImageData(resizedImg, Uri.fromFile(outputFile), outputFile.name, outputFile.length())
            }
        } catch (e: Exception) {
            LogUtils.w(TAG, "Process image failed", e)
            null
        }
    }

    /**
     * The edit and quote are cleared first. The attachment model is set only when processing
     * succeeds, and with removeTempFile the source file path is deleted after processing.
     */
    internal suspend fun attachImage(context: Context, caption: String, imageUri: Uri, removeTempFile: Boolean) {
        editedMessageID = null
        quotedMessageText = null
        quoteAuthorID = null

        val (resizedImg, originalFileName) = withContext(bgDispatcher) {
            val imgData = tryProcessImage(context, imageUri) ?: return@withContext Pair(null, null)

            attachmentModel = AttachmentModel(imgData.uri, imgData.filename, imgData.fileSize)
            if (removeTempFile)
                imageUri.path?.let {
                    File(it).delete()
                }
            Pair(imgData.bitmap, imgData.filename)
        }

        // A failed image process returns nulls, so no preview opens. attachmentModel keeps
        // whatever value it had before.
        if (attachmentModel == null ||
            resizedImg == null ||
            originalFileName == null) return

        val model = chatViewModel.await()
        viewState.onOpenPreviewToSend(
            model.toolbarModel.avatar?.id.orEmpty(),
            model.toolbarModel.title, model.toolbarModel.avatar?.url.orEmpty(),
            model.toolbarModel.title, originalFileName, resizedImg, caption
        )
    }

    private fun provideOpenDownloadable(
        context: Context,
        message: IDownloadableMessage
    ) = launch {
        openDownloadable(message, context)
    }

    /**
     * If this message already has playback info, the tap toggles pause and resume. Otherwise a new
     * playlist starting from this message replaces the player's queue for this chat.
     */
    internal suspend fun handlePlayable(
        context: Context,
        message: IPlayableMessage
    ) {
        if (!message.canBePlayed()) return

        val mpInfo = AudioPlayerController.getMediaPlaybackInfo(message.messageID)
        if (mpInfo != null) {
            if (mpInfo.isPlaying) {
                AudioPlayerController.pause(context)
            } else {
                AudioPlayerController.resume(context)
            }
        } else {
            val playlist: ArrayList<PlaybackItem> = onBackground {
                val model = chatViewModel.await()
                createPlaylistFrom(model.toolbarModel.title, message)
            }
            AudioPlayerController.setPlaylist(context, playlist, initialModel.chatObjectID, initialModel.chatContactType)
        }
    }

    /**
     * The limit check is strict, so a file exactly at the limit may be retried; an oversized file
     * goes to handleError as FileSizeLimitExceeded.
     */
    private fun scheduleFileToUpload(message: IUploadableMessage) = launch {
        try {
            val fileSizeLimitForUpload = chatViewModel.await().fileSizeLimitForUpload
            if (message.fileSizeInBytes > fileSizeLimitForUpload) {
                throw FileSizeLimitExceeded(fileSizeLimitForUpload)
            }
            onBackground {
                scheduleUpload(message)
            }
            showChatItemsWithAnchorToBottom(false)
        } catch (exception: Exception) {
            handleError(exception)
        }
    }

    /**
     * The cancel runs through DeleteUploadingFileAction in the background, and then the list is
     * re-rendered.
     */
    private fun deleteUploadingFile(message: IUploadableMessage) = launch(exceptionHandler) {
        onBackground {
            DeleteUploadingFileAction(message, this@ChatBasePresenter)()
        }
        showChatItems()
    }

    /**
     * Only opens details for messages that are currently loaded.
     */
    open fun showMessageDetails(messageID: String) {
        if (chatMessagesStorage[messageID] != null) {
            viewState.onOpenMessageDetailsScreen(messageID, initialModel.chatContactType, initialModel.chatObjectID)
        }
    }

    /**
     * Called when a file message is bound. An automatic download starts only if the model allows
     * it and the network is fast.
     */
    fun provideFileBind(fileMessageId: String) {
        val message: BaseMessageModel = chatMessagesStorage[fileMessageId] ?: return
        if (message !is IDownloadableMessage) {
            return
        }
        if (message.canBeAutoDownloaded() && Utils.isNetworkConnectionFast()) {
            provideStartFileDownload(message)
        }
    }

    /**
     * Non-uploadable or unknown messages are ignored.
     */
    fun provideCancelUploadFileClick(messageID: String) {
        val model = chatMessagesStorage[messageID] as? IUploadableMessage
        model?.also { deleteUploadingFile(it) }
    }

    fun provideShareFile(context: Context, messageID: String) = launch {
        try {
            // Filled in by getShareFile as an out-parameter and passed on to the view along with
            // the share data.
            val isFileExistingLocally = Ref.BooleanRef()
            val message = chatMessagesStorage[messageID] as? IDownloadableMessage ?: return@launch
            val file = withContext(bgDispatcher) {
                getShareFile(isFileExistingLocally, message, context, messageID)
            }
                    ?: throw FileNotFoundException()

            val uri = FileProvider.getUriForFile(context, "com.fenteno.web.fileprovider", file)
            val mimeType = FileUtils.getMimeType(context, uri) ?: "*/*"
            AnalyticsManager.logActionEvent(ActionEvent.SHARE_CHAT_FILE)
            viewState.onShareFile(uri, mimeType, message.downloadFileName, isFileExistingLocally.element)

        } catch (e: Exception) {
            handleError(e)
        }
    }

    /**
     * Errors in the background save show the error snack message and are logged; success shows the
     * success snack message.
     */
    fun provideSaveFileToExternalStorage(context: Context, messageID: String) = launch {
        try {
            val message = chatMessagesStorage[messageID] as? IDownloadableMessage ?: return@launch
            onBackground { saveToExternalStorage(messageID, context, message) }
            viewState.showSnackMessage(Utils.getString(R.string.activity_chat_save_file_to_external_storage_success))

        } catch (e: Exception) {
            viewState.showSnackMessage(Utils.getString(R.string.activity_chat_save_file_to_external_storage_error))
            LogUtils.w(TAG, "Failed to save file to external storage", e, true)
        }
    }

    fun deleteFile(messageID: String) = launch {
        try {
            chatMessagesStorage[messageID]?.also {
                // The cast throws ClassCastException for other message types, and that exception
                // reaches handleError.
                it as FileMessageModel
                withContext(bgDispatcher) { deleteFileInBackground(messageID) }
            }
        }
        catch (e: Exception) {
            handleError(e)
        }
    }

    fun forwardMessage(messageID: String) {
        val message = chatMessagesStorage[messageID] ?: return
        if (message is IForwardableMessage) {
            AnalyticsManager.logActionEvent(ActionEvent.FORWARD_CHAT_MESSAGE)
            viewState.onForwardMessage(TextMessageShareInitialModel(
                    message.forwardAuthorName,
                    message.forwardTextToDisplay,
                    message.forwardTextToSend,
                    initialModel.chatObjectID))
        }
    }

    /**
     * The message is reread from the interactor and updated only if it is already stored. A
     * missing message makes the !! throw, and that exception goes to handleError.
     */
    private suspend fun updateOneMessageAndShow(messageId: String, markAsRead: Boolean = true) {
        try {
            withContext(bgDispatcher) {
                val message = interactor.getMessageByID(messageId)!!
                val model = messageFabric.create(message, initialModel.chatContactType, failedFileDownloads)
                updateMessageInChatItemsMap(model)
            }
            showChatItemsWithAnchorToBottom(false)
            if (markAsRead) {
                markChatAsRead(chatMessagesStorage)
            }
        } catch (error: Exception) {
            handleError(error)
        }
    }

    /**
     * Returns true only if some model lost its highlight, so callers can skip a re-render when
     * nothing changed.
     */
    fun clearHighlightEntries(): Boolean {
        var sendUpdateToView = false
        for (item in chatMessagesStorage) {
            if (item is IHighlightMessage && (item.highlightEntries != null || item.highlightQuery != null)) {
                sendUpdateToView = true
                val updatedModel = item.copyHighlightEntries(null, null) as BaseMessageModel
                updateMessageInChatItemsMap(updatedModel)
            }
        }
        return sendUpdateToView
    }

    fun handleScrollButtonVisibility(scrollButtonVisible: Boolean) {
        viewState.onSetScrollButtonVisibility(scrollButtonVisible)
    }

    /**
     * Only IDs that are loaded and highlightable are updated; the keywords and the query pattern
     * are copied into each model.
     */
    private fun setHighlightEntries(highlightEntries: List<String>, keywords: Set<String>, highlightEntriesPattern: String) {
        highlightEntries.forEach { messageID ->
            (chatMessagesStorage[messageID] as? IHighlightMessage)?.let {
                updateMessageInChatItemsMap(it.copyHighlightEntries(keywords, highlightEntriesPattern) as BaseMessageModel)
            }
        }
    }

    /**
     * IDs are snapshotted before storage is cleared, then the cache is reloaded. The server is
     * asked only if the newest message is not loaded yet, and a server failure counts as an empty
     * result.
     */
    fun handleScrollButtonClick()
            = launch(exceptionHandler) {
        val messagesIDsBeforeScrollButton = TreeSet(chatMessagesStorage.getMessagesIDs())
        clearChat()
        val cachedMessages = refreshChatFromCacheByOldestMessageTimeOrFull(initialCachedMessagesCount)
        val serverMessages = if (isNewestMessageLoaded) null else try { refreshChatLastMessagesFromApi(initialCachedMessagesCount) } catch (t : Throwable) { listOf() }
        // The server page is preferred for the first visible ID. If that message was not loaded
        // before, the list is first scrolled to the top and then to the bottom.
        val firstVisibleElementID = serverMessages?.minOrNull()?.messageID ?: cachedMessages.minOrNull()?.messageID
        showChatItems {
            if (firstVisibleElementID != null
                    && !messagesIDsBeforeScrollButton.contains(firstVisibleElementID)) {
                viewState.onScrollChatToTop()
            }
            viewState.onScrollChatToBottom(true)
            // After the jump, the user is at the newest messages: older pages may exist and newer
            // ones do not.
            viewState.onPagingEnabledChanged(true)
            setMoreOldMessagesExist(true)
            setMoreNewMessagesExist(false)
        }
    }

    fun provideAttachFromCameraClick(messageText : String) {
        // The camera is refused while local video is enabled in a call.
        if(ActiveCallInfo.isLocalVideoEnabled()) {
            viewState.showLongSnackMessage(Utils.getString(R.string.activity_chat_attachment_camera_error_local_video_enabled))
        } else {
            viewState.openCamera(messageText)
        }
    }

    fun provideGoToTariffsClick() = launch(exceptionHandler) {
        // Which page the browser opens depends on whether the current user belongs to the partner
        // company; the check runs in the background.
        val isGoTelegramApps = onBackground { isCurrentUserFromPartnerCompany() }
        when {
            isGoTelegramApps -> viewState.openBrowser("https://app-portal.example/ru/forpartners/#2")

            else -> viewState.openBrowser("https://app-portal.example/ru/price")
        }
    }

    /**
     * The recorder is created and started on the background dispatcher and is stored only after
     * start returns.
     */
    fun provideVoiceRecordingStart() = launch(bgDispatcher + exceptionHandler) {
        VoiceRecorder(VoiceRecorderCallbacks()).also {
            it.start()
            voiceRecorder = it
        }
    }

    fun provideVoiceRecordingCancel() = launch(bgDispatcher + exceptionHandler) {
        AnalyticsManager.logActionEvent(ActionEvent.VOICE_MESSAGE_CANCEL)
        cancelVoiceRecording()
    }

    /**
     * The reference is dropped after stop, so a later cancel does not touch this recorder.
     */
    fun provideVoiceRecordingFinish(timerMillis : Long) = launch(bgDispatcher + exceptionHandler) {
        AnalyticsManager.logActionEvent(ActionEvent.VOICE_MESSAGE_SEND)
        viewState.launchReviewFlow(InAppReviewTrigger.MESSAGE_SENT)
        voiceRecorder?.stop()
        voiceRecorder = null
    }

    /**
     * Background reread of the given IDs; the models are replaced only if already loaded, and
     * nothing is re-rendered when the reread returns no messages.
     */
    private suspend fun updateMessagesAndShow(messagesID: Collection<String>) {
        val messagesUpdated = withContext(bgDispatcher) { interactor.getMessagesByIDs(messagesID).also { updateChatItems(it) }.size }
        LogUtils.i(TAG, "Updated $messagesUpdated messages")
        if (messagesUpdated <= 0) return
        showChatItems()
    }

    open suspend fun onConnectionEstablished(@Suppress("UNUSED_PARAMETER") model: M) {
    }

    /**
     * Метод определения ID сообщения, находящегося на середине экрана.
     */
    fun provideMiddleMessageID(messID: String?) {
        // Atomic because it is written from the UI side and may be read from background code.
        middleMessageOnScreen.set(messID)
    }

    /**
     * Any running search is cancelled and its controller dropped before the mode flag changes. The
     * start and end callbacks run from the view's animation callbacks, which is how quoteMessage
     * and editMessage run their work after search mode closes.
     */
    fun changeMessagesSearchState(
        isShowSearchBtn: Boolean,
        startRunnable: (suspend () -> Unit)? = null, endRunnable: (suspend () -> Unit)? = null
    ) = launch(exceptionHandler) {
        messageSearchJob?.cancel()
        messageSearchController = null
        isMessagesSearchState = isShowSearchBtn
        viewState.onShowSearchMessagesProgress(false)

        viewState.onShowMessagesSearchViews(isShowSearchBtn, isChatOpened(), true,
            { onSearchViewAnimationStart(startRunnable) },
            // leaving the search mode drops the highlighted results
            { onSearchViewChanged(isShowSearchBtn, endRunnable) })
        if (isShowSearchBtn) {
            AnalyticsManager.logOpenSearch(SearchTerm.CHAT_MESSAGES)
        }
    }

    /**
     * Each query cancels the previous one. On success the old controller is cleared before
     * clearHighlightEntries and showChatItems, so stale highlights are not applied again, and then
     * the new controller jumps to its first hit.
     */
    fun provideChatSearchMessages(searchText: String) {
        messageSearchJob?.cancel()
        messageSearchJob = launch(exceptionHandler) {
            when (val initState = MessageSearchController.init(searchText, SortType.DESCENDING,
                MessagesSearchCallbacks(),
                { query, sort, page, limit -> messageSearchControllerInitState(query, sort, page, limit) },
                { loadMessagesAround(it) }, { isMessageVisible(it) })) {
                is MessageSearchController.InitState.Success -> {
                    messageSearchController = null
                    val messagesHaveToUpdate = clearHighlightEntries()
                    if (messagesHaveToUpdate) {
                        showChatItems()
                    }
                    viewState.initSearchChatCounter(initState.controller.totalRows)
                    messageSearchController = initState.controller
                    messageSearchController?.toFirstMessage()

                    AnalyticsManager.logActionEvent(ActionEvent.CHAT_SEARCH)
                }
                is MessageSearchController.InitState.ConnectionError -> {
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
                    viewState.initSearchChatCounter(0)
                }
            }
        }
    }

    /**
     * Safe to call with no active recorder.
     */
    protected fun cancelVoiceRecording() {
        voiceRecorder?.cancel()
        voiceRecorder = null
    }

    /**
     * Only partner notification messages are handled. Without a link a snack message is shown;
     * otherwise the browser opens and the subclass hook runs.
     */
    fun provideNotificationButtonClick(messageId: String) = launch(exceptionHandler) {
        val model = chatMessagesStorage.get(messageId) as? PartnerNotificationMessageModel
                ?: return@launch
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

    /**
     * CONNECTED rebuilds the view model and runs the subclass hook. CONNECTING drops the paging
     * anchors. REFRESHING reloads history and sets both paging flags from the result.
     */
    override fun onConnectionChanged(connectionState: ConnectionState) = launch(exceptionHandler) {
        if (isAttached) {
            val chatModel = when (connectionState) {
                ConnectionState.CONNECTED -> {
                    chatViewModel = createChatViewModelAsync()
                    val model = chatViewModel.await()
                    onConnectionEstablished(model)
                    model
                }
                else -> chatViewModel.await()
            }
            setToolbar(chatModel)
            updateUI(chatModel)

            // The message menu is rebuilt silently, because menu items depend on connection state.
            lastLongTappedMessage?.let { handleMessageLongClick(it, false) }
        }

        if (connectionState == ConnectionState.CONNECTING) {
            isNewestMessageLoaded = false
            oldestLoadedMessageID = null
            newestLoadedMessageID = null
        }

        if (connectionState == ConnectionState.REFRESHING) {
            LogUtils.i(TAG, "Connection state is refreshing, start update chat")
            val chatPagingResult = onBackground { loadChatHistoryResult() }
            showChatItemsWithAnchorToBottom(false)
            viewState.onPagingEnabledChanged(true)
            when (val pagingInfo = chatPagingResult.pagingInfo) {
                is ChatPagingInfo.Around -> {
                    setMoreOldMessagesExist(!pagingInfo.isPrevEnd)
                    setMoreNewMessagesExist(!pagingInfo.isNextEnd)
                }
                is ChatPagingInfo.Previous -> {
                    setMoreOldMessagesExist(!pagingInfo.isEnd)
                    setMoreNewMessagesExist(false)
                }
                else -> throw IllegalStateException("Unknown paging info")
            }
        }
        if (connectionState == ConnectionState.CONNECTED && isAttached)
            markChatAsRead(chatMessagesStorage)

        // The search controller is informed of every state, so a search can recover or report
        // disconnection.
        messageSearchController?.run {
            handleConnectionState(connectionState)
        }
    }

    protected fun eventUpdateMessages(messageIDs: Collection<String>) = launch {
        try {
            updateMessagesAndShow(messageIDs)
        } catch (e: Exception) {
            handleError(e)
        }
    }

    /**
     * A message update does not mark the chat read.
     */
    protected fun handleOneMessageUpdateEvent(messageID: String) = launch(exceptionHandler) {
        updateOneMessageAndShow(messageID, false)
    }

    private fun handleMessagesIsReadEvent(readTimeMilliseconds: Long) = launch(exceptionHandler) {
        HandleMessagesIsReadEventAction(readTimeMilliseconds, this@ChatBasePresenter)()
    }

    private fun eventCurrentAgentUpdate(agentId: String) = launch {
        EventCurrentAgentUpdateAction(agentId, this@ChatBasePresenter)()
    }

    private fun handleRemoveMessagesEvent(messageIDs: List<String>) = launch(exceptionHandler) {
        onBackground { HandleRemoveMessagesAction(messageIDs, this@ChatBasePresenter)() }
        showChatItems()
    }

    protected open fun setQuotedMessage(messageID: String?, authorName: String?, quoteMessage: CharSequence, isEditMode: Boolean) {
        viewState.onSetQuotedMessage(authorName, quoteMessage, isEditMode)
    }

    /**
     * Every chat-scoped action first checks key_entity_id against this chat and stops on a
     * mismatch. The agent actions use key_agent_id instead.
     */
    protected open fun handleIncomingEvent(context: Context, intent: Intent) {
        when (intent.action) {
            "xmpp.action.presence.user" -> eventCurrentUserPresence()
            "xmpp.action.chat.remove.messages" -> {
                val jid = intent.getStringExtra("key_entity_id")
                if (jid != initialModel.chatObjectID) return
                val removeMessagesIds = intent.getStringArrayExtra("key_chat_messages_list_ids") ?: return
                handleRemoveMessagesEvent(removeMessagesIds.toList())
            }
            "xmpp.action.message.file.expire", "xmpp.action.chat.update.message" -> {
                val jid = intent.getStringExtra("key_entity_id")
                if (jid != initialModel.chatObjectID) return

                val messageID = intent.getStringExtra("key_chat_message_id") ?: return
                if (intent.action == "xmpp.action.message.file.expire") {
                    // An expiring file is refreshed through eventUpdateMessage, which also marks
                    // the chat read; a plain update uses the path that does not.
                    eventUpdateMessage(messageID)
                } else {
                    handleOneMessageUpdateEvent(messageID)
                }
            }
            "xmpp.action.chat.messages.read" -> {
                val jid = intent.getStringExtra("key_entity_id")
                if (jid != initialModel.chatObjectID) return
                // A missing read time defaults to 0 and is ignored, as is any non-positive time.
                val readTime = intent.getLongExtra("key_read_time", 0L)
                if(readTime > 0) {
                    handleMessagesIsReadEvent(readTime)
                }
            }
            "xmpp.action.chat.messages.sent" -> {
                val jid = intent.getStringExtra("key_entity_id")
                if (jid != initialModel.chatObjectID) return
                // The extra is expected to be an array of ID and time pairs; anything that fails
                // the cast is ignored.
                val messagesIds = intent.getSerializableExtra("key_chat_messages_list_ids") as? Array<Pair<String, DateTime>> ?: return
                eventMessagesIsSent(messagesIds.toList())
            }
            "xmpp.action.message.agent.delete" -> {
                val agentId = intent.getStringExtra("key_agent_id")
                if (agentId == initialModel.chatObjectID) {
                    // If the agent deleted is this chat's counterpart, the screen is closed.
                    viewState.onNavigateBack()
                }
            }
            "xmpp.action.message.agent.update" -> {
                val agentId = intent.getStringExtra("key_agent_id") ?: return
                eventCurrentAgentUpdate(agentId)
            }

        }
    }

    private fun eventMessagesIsSent(messagesIds: Collection<Pair<String, DateTime>>) = launch {
        EventMessagesIsSentAction(messagesIds, this@ChatBasePresenter)()
    }

    protected fun eventUpdateMessage(messageID: String): Job = launch {
        try {
            updateOneMessageAndShow(messageID)
        } catch (e: Exception) {
            handleError(e)
        }
    }

    /**
     * A presence change rebuilds the view model and refreshes the toolbar and UI.
     */
    protected fun eventCurrentUserPresence(): Job = launch {
        try {
            chatViewModel = createChatViewModelAsync()

            val chatModel = chatViewModel.await()
            setToolbar(chatModel)
            updateUI(chatModel)
        } catch (e: Exception) {
            handleError(e)
        }
    }

    /**
     * The incoming message is applied in the background, then the list is shown without bottom
     * anchoring and the chat is marked read.
     */
    private fun handleIncomingMessage(messageID: String): Job = launch(exceptionHandler) {
        onBackground {
            HandleIncomingMessageAction(this@ChatBasePresenter, messageID)()
        }

        showChatItemsWithAnchorToBottom(false)
        markChatAsRead(chatMessagesStorage)
    }

    protected fun showMessageEnterField(isVisible: Boolean) {
        // Visibility changes are ignored while search mode is active.
        if (!isMessagesSearchState) {
            viewState.onShowMessageEnterField(isVisible)
        }
    }

    internal open suspend fun getLastReadMessageID(): String?
            = interactor.getLastReadMessageID(initialModel.chatObjectID)

    /**
     * After the cache removal, a local broadcast announces the deletion with this chat's type and
     * ID.
     */
    internal open suspend fun removeMessageFromCache(messageID: String) {
        interactor.removeMessageFromCache(messageID)

        LocalBroadcastManager.getInstance(BaseApp.component.context).sendBroadcast(
                IntentFabric.messageDeletedFromCache(
                        initialModel.chatContactType,
                        initialModel.chatObjectID,
                        messageID))
    }

    /**
     * A missing file throws FileNotFoundException before any URI is built, and the view gets a
     * FileProvider URI and an empty MIME type when the type is unknown.
     */
    @Throws(FileNotFoundException::class)
    internal fun openFile(context: Context, fileUri: Uri) {
        val file = FileUtils.getFile(context, fileUri)
        if (file == null || !file.exists()) {
            throw FileNotFoundException()
        }

        val uriForFile: Uri = FileProvider.getUriForFile(
                context, "com.fenteno.web.fileprovider", file
        )
        viewState.onOpenFile(uriForFile, FileUtils.getMimeType(context, uriForFile) ?: "")
    }

    /**
     * Deleted messages throw instead of returning a menu. Items are added in a fixed order, and
     * quote, edit and both delete items require the chat to be open.
     */
    open suspend fun createMessageMenuList(model: BaseMessageModel): List<BottomSheetMenuItem> {
        if (model.state == MessageState.DELETED) {
            throw MessageDeletedException(
                    "Failed to create menu for message ${model::class.java.simpleName} with id ${model.messageID}")
        }

        val menuList = ArrayList<BottomSheetMenuItem>()
        if (model.canBeQuoted() && isChatOpened()) {
            menuList.add(BottomSheetMenuItem(
                    R.id.btn_chat_message_menu_quote,
                    R.drawable.ic_vector_chat_reply,
                    R.string.activity_chat_message_menu_quote))
        }

        if (model is ICopyableMessage) {
            if (model.copyText.isNotEmpty()) {
                menuList.add(BottomSheetMenuItem(
                        R.id.btn_chat_message_menu_copy,
                        R.drawable.ic_vector_message_menu_copy,
                        R.string.activity_chat_message_menu_copy))
            }
        }

        if (model is IForwardableMessage) {
            if (model.canBeForwarded()) {
                menuList.add(BottomSheetMenuItem(
                        R.id.btn_chat_message_menu_forward,
                        R.drawable.ic_vector_message_menu_forward,
                        model.forwardMenuTextResource))
            }
        }

        if (model is IEditableMessage) {
            if (isChatOpened() && model.canBeEdited()) {
                menuList.add(BottomSheetMenuItem(
                        R.id.btn_chat_message_menu_edit,
                        R.drawable.ic_vector_message_menu_edit,
                        R.string.activity_chat_message_menu_edit))
            }
        }

        if (model is IUploadableMessage) {
            if (model.isUploadingInProgress || model.isUploadingFailed) {
                menuList.add(BottomSheetMenuItem(
                        R.id.btn_chat_message_menu_file_cancel_upload,
                        R.drawable.ic_vector_message_menu_cancel,
                        R.string.activity_chat_message_menu_cancel_uploading_file))
            }
        }

        // Exactly one file action is offered: open plus share and save for an openable file, else
        // cancel for a download in progress, else download.
        if (model is IDownloadableMessage) {
            if (model.canBeOpened()) {
                menuList.add(BottomSheetMenuItem(
                        R.id.btn_chat_message_menu_file_action,
                        model.actionFileMenuDrawableResource,
                        model.actionFileMenuTextResource))

                menuList.add(BottomSheetMenuItem(
                        R.id.btn_chat_message_menu_file_share,
                        R.drawable.ic_vector_message_menu_share,
                        R.string.activity_chat_message_menu_file_share))

                menuList.add(BottomSheetMenuItem(
                        R.id.btn_chat_message_menu_file_save_to_external_storage,
                        model.externalStorageType.saveIcon,
                        model.externalStorageType.saveBtnText))
            } else if (model.isDownloadingInProgress) {
                menuList.add(BottomSheetMenuItem(
                        R.id.btn_chat_message_menu_file_action,
                        R.drawable.ic_vector_message_menu_cancel,
                        R.string.activity_chat_message_menu_cancel_downloading_file))
            } else if (model.canBeDownloaded()) {
                menuList.add(BottomSheetMenuItem(
                        R.id.btn_chat_message_menu_file_action,
                        R.drawable.ic_vector_menu_download_file,
                        R.string.activity_chat_message_menu_download_file))
            }
        }

        menuList.add(BottomSheetMenuItem(
                R.id.btn_chat_message_menu_about,
                R.drawable.ic_vector_message_menu_about,
                model.aboutMenuTextResource))

        if (model is IEditableMessage) {
            // Message deletion is offered only for text messages, even though other types may be
            // editable.
            if (isChatOpened() && model.canBeDeleted() && model is TextMessageModel) {
                menuList.add(BottomSheetMenuItem(
                        R.id.btn_chat_message_menu_delete,
                        R.drawable.ic_vector_menu_delete,
                        R.string.activity_chat_message_menu_delete,
                        R.color.icon_menu_delete))
            }
        }

        if (model is IDownloadableMessage) {
            if (model is IUploadableMessage) {
                if (model.canBeDeleted() && isChatOpened()) {
                    menuList.add(BottomSheetMenuItem(
                            R.id.btn_chat_message_menu_file_delete,
                            R.drawable.ic_vector_menu_delete,
                            R.string.activity_chat_message_menu_delete_file,
                            R.color.icon_menu_delete))
                }
            }
        }

        return menuList
    }

    open suspend fun provideMessageClick(messageID: String) {}

    internal fun isChatEmpty() = chatMessagesStorage.isEmpty()
    internal fun clearChat() = chatMessagesStorage.clear()
    protected fun getSortedChatItems() = chatMessagesStorage.getSortedMessages()
    internal fun getChatItem(messageID: String) = chatMessagesStorage.get(messageID)

    /**
     * Subclasses build the chat view model from the interactor; the deferred is replaced when the
     * chat data changes.
     */
    internal abstract var chatViewModel: Deferred<M>

    /**
     * Awaited in initializeCachedChat before the storage emptiness check.
     */
    protected abstract val firstCachedMessagesAsync: Deferred<List<BaseMessageModel>?>

    internal abstract val interactor: IChatInteractor

    protected abstract fun updateUI(model: M)

    internal abstract suspend fun provideFileCommentEdit(messageID: String, newText: String)

    /**
     * The shared history query, given an anchor time, a direction, a count and the shiftTime flag,
     * used by the loader helpers.
     */
    internal abstract suspend fun loadMessages(
        time: DateTime?,
        direction: QueryDirection,
        count: Int,
        shiftTime: Boolean
    ): LoadChatHistoryResult

    protected abstract fun startCall(isVideo: Boolean): Job

    protected abstract suspend fun loadLastMessages(count: Int): LoadChatHistoryResult

    internal abstract suspend fun provideMessageEdit(messageID: String, newText: String)

    internal abstract suspend fun provideMessageDelete(messageID: String)

    internal abstract fun createChatViewModelAsync(): Deferred<M>

    protected abstract suspend fun isChatOpened(): Boolean

    protected abstract suspend fun getCachedMessagesAfterTime(count: Int, time: DateTime): List<MessageEntity>

    internal abstract suspend fun getCachedMessagesFromTimeOrLast(count: Int, time: DateTime? = null): List<MessageEntity>

    protected abstract fun refreshHistoryFromCache(time: DateTime): List<MessageEntity>

    internal abstract suspend fun provideSendFileMessage(
        id: String,
        fileUri: Uri,
        fileName: String,
        fileSize: Long,
        form: AttachedFileForm,
        comment: String
    ): MessageEntity

    internal abstract suspend fun provideMessageSend(
        text: String,
        onSend: suspend (MessageEntity) -> Unit,
        onFailure: suspend (MessageEntity) -> Unit
    )

    internal abstract suspend fun searchChatMessages(query: String, sortType: SortType, resultsPerPage: Int, pageNumberOneBased: Int): SearchResultEntity

    protected open suspend fun innerProvideNotificationButtonClick(model: PartnerNotificationMessageModel) {}

    internal abstract suspend fun provideDeleteFile(fileID: String)
    protected abstract suspend fun provideMarkChatAsRead(chatID: String, toTime: DateTime, lastMessageId: String)

    private inner class MessagesSearchCallbacks : MessageSearchController.Callbacks {
        // Up is enabled while pages remain above pageNum, and down while pageNum > 0. For example,
        // page 0 of 3 enables up only.
        override suspend fun onNewPageLoaded(pageNum: Int, pagesCount: Int) {
            viewState.setUpPageEnabled(pagesCount > pageNum)
            viewState.setDownPageEnabled(pageNum > 0)
        }

        override suspend fun onResult(result: MessageSearchController.Result) {
            when {
                result is MessageSearchController.Result.Exist -> handleResultExist(result)
                result is MessageSearchController.Result.Jump -> handleResultJump(result)
                result is MessageSearchController.Result.ConnectionError -> handleConnectionError(result)
                result is MessageSearchController.Result.ConnectionStable -> result.run {
                    viewState.run {
                        setDownPageEnabled(hasPrevious)
                        setUpPageEnabled(hasNext)
                    }
                }
            }
        }

        // Steps the counter, re-renders with highlights, disables paging, scrolls to the hit, and
        // then updates paging through ExistPagingUpdate once the scroll completes.
        private suspend fun handleResultExist(result: MessageSearchController.Result.Exist) = result.run {
            // Steps the counter once: up (true) when the found position is beyond the current one,
            // else down. It is skipped when there is no current position.
            if (currentPosition != null) viewState.onIncrementSearchMessagesPage(foundPosition > currentPosition)
            showChatItems {
                viewState.onPagingEnabledChanged(false)
                viewState.scrollToMessageById(foundId) {
                    viewState.showProgressBar(false)
                    ExistPagingUpdate(this@ChatBasePresenter, result)()
                }
            }
        }

        /**
         * Загрузка сообщений вокруг найденного со сбросом всех загруженных ранее
         * и прокрутка к найденному сообщению
         */
        private suspend fun handleResultJump(result: MessageSearchController.Result.Jump) = result.run {
            // Storage is rebuilt around the hit. The reference time comes from the middle of the
            // visible IDs: with 5 visible, index 4 / 2 = 2 is used.
            if (currentPosition != null) viewState.onIncrementSearchMessagesPage(foundPosition > currentPosition)

            /**
             * Какое сообщение было на экране первым:
             * принимаем в качестве такового то, которое находилось примерно по середине списка
             */
            val firstVisibleMessageID = visibleMessagesListener?.invoke(0)
            val firstVisibleMessageTime = firstVisibleMessageID?.mapNotNull { getChatItem(it)?.messageTime }
                ?.let { times -> times.getOrNull(times.lastIndex / 2) }?.toServer()
            // Storage is cleared only after the reference time is read, because the visible
            // messages' models are needed for their times.
            clearChat()

            val messages = loadResult.messages
            onBackground {
                setupChatItems(messages)
            }
            // The paging anchors are reset from the new page, using the same max and min rule as
            // refreshChatLastMessagesFromApi.
            messages
                .maxOrNull()?.messageID
                ?.let { oldestLoadedMessageID = it }
            messages
                .minOrNull()?.messageID
                ?.let { newestLoadedMessageID = it }

            showChatItems {
                viewState.run {
                    onPagingEnabledChanged(false)
                    firstVisibleMessageTime?.also { firstVisibleUnHighlitedMessageTime ->
                        calculateEdgeAndScroll(firstVisibleUnHighlitedMessageTime, foundTime, messages.size)
                    }
                    scrollToMessageById(foundId) {
                        showProgressBar(false)
                        JumpPagingUpdate(this@ChatBasePresenter, result)()
                        onShowSearchMessagesProgress(false)
                    }
                }
            }
        }

        // The page buttons follow the cached results that are still available, and a disconnection
        // snack message is shown.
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

        /**
         * The file size is logged in whole kilobytes (integer division by 1024). Sending is handed
         * to FinishRecordAction inside a new coroutine.
         */
        override fun onFinishRecord(audioFile: File, actualSeconds: Float, signals: List<Int>) {
            launch(exceptionHandler) {
                LogUtils.i(TAG,
                    "voice record has finished {" +
                            "duration: ${actualSeconds} sec," +
                            "file size: ${audioFile.length() / 1024} Kb" +
                            "}"
                )
                FinishRecordAction(this@ChatBasePresenter, actualSeconds, signals, audioFile)()
            }
        }

        /**
         * Only the view is told; the recorder reference is not cleared here.
         */
        override fun onRecordFailure() {
            viewState.onVoiceRecordingFailed()
        }
    }

}
