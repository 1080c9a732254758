package com.fenteno.web.ui.chat.presenters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.fenteno.web.BaseApp
import com.fenteno.web.data.sip.ActiveCallInfo
import com.fenteno.web.domain.interactors.file.IFileInteractor
import com.fenteno.web.services.downloadfile.DownloadFileService
import com.fenteno.web.services.downloadfile.UploadFileService
import com.fenteno.web.services.voicerecord.VoiceRecorder
import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.chat.models.AttachmentModel
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.chat.models.ChatMessageModelFabric
import com.fenteno.web.ui.chat.models.ChatMessagesStorage
import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.search.MessageSearchController
import com.fenteno.web.ui.chat.views.ChatBaseView
import com.fenteno.web.utilities.logs.LogUtils
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher

abstract class ChatBasePresenter<T: ChatBaseView, M: BaseChatModel>(val initialModel: ChatInitialModel):
    XmppPresenter<T>(XmppPresenter.ConnectionListenerLifetime.ALWAYS),
    ActiveCallInfo.OnChangeListener, DownloadFileService.DownloadListener, UploadFileService.UploadListener {

    // Tag for debugging purposes.
    protected val TAG = "Chat:Presenter"

    /**
     * Broadcast action filter.
     */
    protected val broadcastFilter: IntentFilter
    /**
     * Whether the chat is local; stored in the initial model.
     */
    protected var isLocal: Boolean
            get() = initialModel.isLocal
            set(value) {
                // Writes through to initialModel, so anything holding the same initial model sees
                // the change.
                initialModel.isLocal = value
            }
    /**
     * Interactor to send and retrieve files.
     */
    protected val fileInteractor: IFileInteractor = BaseApp.component.fileInteractor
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

    val chatMessagesStorage = ChatMessagesStorage()
    /**
     * Message model fabric for displaying chat data.
     */
    protected val messageFabric = ChatMessageModelFabric()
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
    protected var oldestLoadedMessageID: String? = null
    /**
     * Determines whether there are old messages that weren't loaded yet.
     */
    protected var hasMoreOldMessages = false
    /**
     * The newest message ID in this chat.
     */
    protected var newestLoadedMessageID: String? = null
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
    protected var quotedMessageText: String? = null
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
    protected val failedFileDownloads = HashSet<String>()
    /**
     * Determines which message is in the middle of the screen in the chat.
     */
    protected val middleMessageOnScreen = AtomicReference<String?>()

    /**
     * Initial number of cached messages to display when the chat is opened.
     */
    protected val initialCachedMessagesCount = 25
    /**
     * Number of messages loaded for the messages search.
     */
    internal val messagesSearchMessagesCount = 25

    /**
     * Additional number of messages to be inside chat adapter.
     */
    protected val additionalMessagesCount = 100

    /**
     * Function to get list of messages that are displayed on the screen.
     */
    var visibleMessagesListener: ((Int) -> List<String>)? = null

    /**
     * Receiver for presence and events broadcasts.
     */
    private val eventsReceiver: BroadcastReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            handleIncomingEvent(context, intent)
        }
    }

    /**
     * Receiver for single-chat message broadcasts.
     */
    private val messagesReceiver: BroadcastReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without a message ID extra is ignored.
            val messageID = intent.getStringExtra("key_chat_message_id")
                ?: return
            LogUtils.i(TAG, "Message broadcast received. MessageID: $messageID")
            handleIncomingMessage(messageID)
        }
    }

    init {
        // Built in init because broadcastFilter is a val with no initializer; message broadcasts
        // use their own per-chat filter instead.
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

    public override fun attachView(view: T) {
        // Every receiver and listener registered here is removed in detachView; adding one here
        // needs its removal there too, or the presenter keeps getting callbacks after detach.
        registerReceiver(eventsReceiver, broadcastFilter)
        // The action of this filter is the chat object ID, so this receiver only gets message
        // broadcasts sent for this chat.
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
     * Refreshes chat state when the view is attached again.
     */
    override suspend fun attach() {
        // Nothing is refreshed on the first attach; firstAttach() does the initial load.
        if (firstAttach) return
        LogUtils.i(TAG, "Start refresh chat on return")
        showChatItems()
        // A fresh view model is set before it is awaited below, so the toolbar and UI reflect
        // current data after returning to the chat.
        setChatViewModel(createChatViewModelAsync())
        viewState.onCheckIsChatOpened(
            isChatOpened = isChatOpened() == true,
            isRefresh = true
        )
        val model = getChatViewModel().await()
        setToolbar(model)
        updateUI(model)
        // Reloads at most initialCachedMessagesCount (25) messages from cache.
        refreshChatFromCacheByOldestMessageTimeOrFull(initialCachedMessagesCount)
        showChatItemsWithAnchorToBottom(false)
        // Marking as read comes after the cache refresh so it covers the reloaded messages.
        markChatAsRead(chatMessagesStorage)
    }

    /**
     * Initializes the chat on the first attach.
     */
    override suspend fun firstAttach() {
        viewState.onCheckIsChatOpened(
            isChatOpened = isChatOpened() == true,
            isRefresh = false
        )
        // While the view model is still loading, the title, subtitle and avatar from the initial
        // model fill the toolbar; setToolbar replaces them once it completes.
        if (!getChatViewModel().isCompleted) {
            viewState.onSetTitleText(initialModel.title)
            viewState.onSetSubtitleText(initialModel.subtitle)
            viewState.prepareAvatar(
                AvatarModel(
                    id = initialModel.chatObjectID,
                    photo = initialModel.avatarURL,
                    name = initialModel.title
                )
            )
        }
        val model = getChatViewModel().await()
        setToolbar(model)
        updateUI(model)
        initializeCachedChat(initialCachedMessagesCount)
        // True only when a sharing model exists and handleSharingModel gives a non-null result;
        // the saved draft is then not restored over the shared content.
        val isSharingSet = initialModel.sharingModel?.let { handleSharingModel(it) } != null
        if (!isSharingSet) {
            restoreMessageDraft()
        }
        checkFilesToUpload()
        // Runs after the cached load, asking for additionalMessagesCount (100) messages beyond the
        // 25 cached ones.
        initializeApiChat(additionalMessagesCount)
    }

    /**
     * Loads messages from cache.
     */
    protected suspend fun initializeCachedChat(messagesCount: Int) {
        // The progress bar is hidden in finally, so it also goes away when loading fails or is
        // cancelled; the error still propagates and the unread indicator is skipped.
        try {
            viewState.showProgressBar(true)
            val view = viewState
            // Start retrieving messages.
            val model = getChatViewModel().await()
            view.onShowNewMessagesView(
                model.showNewMessages
            )

            getFirstCachedMessagesAsync().await()
        } finally {
            viewState.showProgressBar(false)
        }
        // If messages list is empty.
        if (!chatMessagesStorage.isNotEmpty()) return
        // Display unread messages indicator.
        val firstNewMessageID = onBackground { lastReadMessageID(this@ChatBasePresenter) }
        // Reached only when the storage holds messages; lastReadMessageID runs on a background
        // thread before the indicator is set up.
        setupUnreadMessagesIndicator(firstNewMessageID)
        showChatItemsWithAnchorToBottom(true)
    }

}
