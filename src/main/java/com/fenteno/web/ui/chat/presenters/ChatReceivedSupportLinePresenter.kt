/*
 * Drives the chat screen for a received support line. It builds a ReceivedSupportLineChatModel in
 * the background, sends history, send, edit and delete requests to ISupportLineChatInteractor, and
 * reacts to XMPP broadcast intents by rebuilding that model and refreshing the toolbar, bot menu,
 * messages or treatment state. Most data methods check isLocal first: when it is false they do
 * nothing or return empty history results, and file sending throws instead. chatViewModel is a
 * Deferred that nearly every method awaits, and the event handlers replace it with a fresh one, so
 * code awaits it each time rather than keeping an old result. The init block starts loading cached
 * messages, registers the broadcast actions, and subscribes to typing updates, which onDestroy
 * undoes.
 */
package com.fenteno.web.ui.chat.presenters

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.AttachedFileForm
import com.fenteno.web.data.enums.InAppReviewTrigger
import com.fenteno.web.data.enums.QueryDirection
import com.fenteno.web.data.enums.TreatmentQuality
import com.fenteno.web.domain.entities.LoadChatHistoryResult
import com.fenteno.web.domain.entities.enums.SortType
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.entities.searchmessages.SearchResultEntity
import com.fenteno.web.domain.eventproviders.TypingEventsProvider
import com.fenteno.web.domain.interactors.chat.ISupportLineChatInteractor
import com.fenteno.web.domain.new_arch.enums.SubscriptionState
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException
import com.fenteno.web.services.analytics.ActionEvent
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.ui.chat.interfaces.ITicketMessage
import com.fenteno.web.ui.chat.models.BottomSheetMenuItem
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.models.chatviewmodel.ReceivedSupportLineChatModel
import com.fenteno.web.ui.chat.views.ChatReceivedSupportLineView
import com.fenteno.web.ui.chat.models.messages.BaseMessageModel
import com.fenteno.web.ui.chat.models.messages.PartnerNotificationMessageModel
import com.fenteno.web.ui.chat.models.messages.TextMessageModel
import com.fenteno.web.ui.supportlines.models.UserHintsModel
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.isConnectionException
import com.fenteno.web.utils.toServer
import com.fenteno.web.utils.xmpp.XmppController

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import moxy.InjectViewState

import org.jivesoftware.smack.SmackException
import org.joda.time.DateTime

import retrofit2.HttpException

/**
 * Moxy presenter for ChatReceivedSupportLineView. It also implements
 * TypingEventsProvider.ICallback, so the typing provider can call onTyping on it while it is
 * subscribed.
 */
@InjectViewState
class ChatReceivedSupportLinePresenter(initialModel: ChatInitialModel) :
    ChatMucPresenter<ChatReceivedSupportLineView, ReceivedSupportLineChatModel>(initialModel), TypingEventsProvider.ICallback {
    override val interactor: ISupportLineChatInteractor = BaseApp.component.supportLineChatInteractor
    /**
     * Holds the pending debounced user-hint lookup. initUserHints sets it, and
     * provideUserHintsHandleReset cancels and clears it, so at most one lookup waits at a time.
     */
    private var handleUserInputJob: Job? = null
    /**
     * Starts building the chat model as soon as the presenter is constructed. The event handlers
     * below assign a new Deferred here whenever the support line changes.
     */
    override var chatViewModel: Deferred<ReceivedSupportLineChatModel> = createChatViewModelAsync()
    /**
     * Assigned in the init block rather than inline.
     */
    override val firstCachedMessagesAsync: Deferred<List<BaseMessageModel>>

    /**
     * When the firstAttach flag is set, this returns right after super.attach(). On later attaches
     * it rebuilds the bot menu but does not force it open.
     */
    override suspend fun attach() {
        super.attach()
        if (firstAttach) return
        setupBotMenu(chatViewModel.await(), false)
    }

    /**
     * The arrange button is disabled before the base first-attach work runs. The bot menu is
     * forced open only when no quoted message text is pending.
     */
    override suspend fun firstAttach() {
        viewState.setArrangeBtnEnabled(false)
        super.firstAttach()
        setupBotMenu(chatViewModel.await(), quotedMessageText == null)
    }

    /**
     * Undoes the typing subscription made in the init block before the base teardown runs.
     */
    override fun onDestroy() {
        TypingEventsProvider.unsubscribeFromSupportLineChatTypingUpdates(initialModel.chatObjectID, this)
        super.onDestroy()
    }

    /**
     * Joins the multi-user room only when isLocal is true. The edit, delete and file methods below
     * call this first, so each of those actions runs after a join attempt.
     */
    override suspend fun provideJoinToRoom() {
        if (isLocal) {
            interactor.joinSupportLineMUC(initialModel.chatObjectID)
        }
    }

    /**
     * The DateTime is converted with toServer before it goes to the interactor. Note that the
     * interactor takes status before the time.
     */
    override suspend fun provideMarkChatAsRead(firstUnreadMessageId: String, manualTime: DateTime, status: String) {
        if (isLocal) {
            interactor.markChatAsRead(initialModel.chatObjectID, firstUnreadMessageId, status, manualTime.toServer())
        }
    }

    /**
     * When isLocal is false there is no cache to read, so this returns an empty list.
     */
    override fun refreshHistoryFromCache(from: DateTime): List<MessageEntity> {
        return if (isLocal) interactor.refreshHistory(initialModel.chatObjectID, from) else emptyList()
    }

    override suspend fun getCachedMessagesFromTimeOrLast(count: Int, time: DateTime?): List<MessageEntity> {
        return if (isLocal) interactor.getCachedFromHistoryOrLast(initialModel.chatObjectID, count, time)
        else emptyList()
    }

    override suspend fun getCachedMessagesAfterTime(count: Int, time: DateTime): List<MessageEntity> {
        return if (isLocal) interactor.getCachedAfterHistory(initialModel.chatObjectID, count, time)
        else emptyList()
    }

    /**
     * When isLocal is false this reports that there are no earlier messages, so the base pager
     * stops asking for more.
     */
    override suspend fun loadLastMessages(count: Int): LoadChatHistoryResult {
        return if (isLocal) {
            interactor.loadLastHistory(initialModel.chatObjectID, count)
        } else {
            LoadChatHistoryResult.PREV_EMPTY
        }
    }

    /**
     * When isLocal is false, the empty result matches the requested direction. For example, NEXT
     * gives NEXT_EMPTY and AROUND gives AROUND_EMPTY, so the caller sees an empty page for exactly
     * that direction.
     */
    override suspend fun loadMessages(
        serverTime: DateTime?,
        queryType: QueryDirection,
        count: Int,
        simpleSearch: Boolean
    ): LoadChatHistoryResult {
        return if (isLocal) {
            interactor.loadHistory(initialModel.chatObjectID, serverTime, queryType, count, simpleSearch)
        } else {
            when (queryType) {
                QueryDirection.PREVIOUS -> LoadChatHistoryResult.PREV_EMPTY
                QueryDirection.NEXT -> LoadChatHistoryResult.NEXT_EMPTY
                QueryDirection.AROUND -> LoadChatHistoryResult.AROUND_EMPTY
            }
        }
    }

    /**
     * Unlike the history methods, search is not gated by isLocal and always goes to the
     * interactor.
     */
    override suspend fun searchChatMessages(
        query: String,
        sortType: SortType,
        page: Int,
        pageSize: Int
    ): SearchResultEntity {
        return interactor.searchChatMessages(
            initialModel.chatObjectID,
            query,
            sortType,
            page,
            pageSize
        )
    }


    /**
     * When isLocal is false the message is dropped, and neither onNext nor onError is called.
     */
    override suspend fun provideMessageSend(
        body: String,
        onNext: suspend (MessageEntity) -> Unit,
        onError: suspend (MessageEntity) -> Unit
    ) {
        if (isLocal) {
            interactor.writeAndSendTextMessage(initialModel.chatObjectID, body, onNext, onError)
        }
    }

    override suspend fun provideMessageEdit(messageID: String, body: String) {
        if (isLocal) {
            provideJoinToRoom()
            interactor.editMessage(initialModel.chatObjectID, messageID, body)
        }
    }

    override suspend fun provideFileCommentEdit(fileID: String, body: String) {
        if (isLocal) {
            provideJoinToRoom()
            interactor.editFileComment(initialModel.chatObjectID, fileID, body)
        }
    }

    override suspend fun provideMessageDelete(messageID: String) {
        if (isLocal) {
            provideJoinToRoom()
            interactor.deleteMessage(initialModel.chatObjectID, messageID)
        }
    }

    /**
     * Unlike the other send and edit paths, this cannot skip the work quietly, because it must
     * return a MessageEntity. So when isLocal is false it throws IllegalStateException.
     */
    override suspend fun provideSendFileMessage(
        body: String,
        fileUri: Uri,
        fileName: String,
        fileSize: Long,
        fileType: AttachedFileForm,
        quotedMessageId: String
    ): MessageEntity {
        if (!isLocal) {
            throw IllegalStateException("Support line is not connected, can't send file")
        }

        provideJoinToRoom()
        // In this call the body comes before the chat ID, which differs from the other interactor
        // calls in this class.
        return interactor.writeFileMessageAndScheduleUpload(
            body,
            initialModel.chatObjectID,
            fileUri,
            fileName,
            fileSize,
            fileType,
            quotedMessageId
        )
    }

    override suspend fun provideDeleteFile(fileID: String) {
        if (isLocal) {
            provideJoinToRoom()
            interactor.deleteFile(initialModel.chatObjectID, fileID)
        }
    }

    /**
     * After the base class renders the items, the info window shows the model's infoText when the
     * chat is empty and is hidden otherwise.
     */
    override suspend fun showChatItems(scrollToMessage: Runnable?) {
        super.showChatItems(scrollToMessage)
        if (!isChatEmpty()) {
            viewState.onHideInfoWindow()
        } else {
            viewState.onShowInfoWindow(chatViewModel.await().infoText)
        }
    }

    /**
     * Shows or hides the info window in the same way as showChatItems, but after the
     * bottom-anchored render.
     */
    override suspend fun showChatItemsWithAnchorToBottom(scrollToFirstUnread: Boolean) {
        super.showChatItemsWithAnchorToBottom(scrollToFirstUnread)
        if (!isChatEmpty()) {
            viewState.onHideInfoWindow()
        } else {
            viewState.onShowInfoWindow(chatViewModel.await().infoText)
        }
    }

    /**
     * startCallAction runs on bgDispatcher, and any exception is sent to handleError. When isLocal
     * is false the job finishes without doing anything.
     */
    override fun startCall(isVideo: Boolean): Job = launch {
        try {
            if (isLocal) {
                withContext(bgDispatcher) {
                    startCallAction()
                }
            }
        } catch (e: Exception) {
            handleError(e)
        }
    }

    /**
     * The read-marker key is built as "<currentUserID>-<chatObjectID>". For example, user "u1" and
     * chat "s9" give "u1-s9". Non-local lines have no stored marker, so this returns null.
     */
    override suspend fun getLastReadMessageID(): String? {
        if (!isLocal) {
            return null
        }
        return interactor.getLastReadMessageID("${chatViewModel.await().currentUserID}-${initialModel.chatObjectID}")
    }

    /**
     * Runs the base handling first, then dispatches on the intent action. Most branches ignore the
     * intent unless key_support_line_id matches this chat, and a missing required extra ends the
     * branch early. The counterpart, info and agent branches do not filter by support line.
     */
    override fun handleIncomingEvent(context: Context, intent: Intent) {
        super.handleIncomingEvent(context, intent)

        val supportLineID = intent.getStringExtra("key_support_line_id")

        when (intent.action) {
            "xmpp.action.message.support_line.received.delete" -> {
                if (supportLineID != initialModel.chatObjectID) return // this update is not for this support line
                viewState.onNavigateBack()
            }
            "xmpp.action.message.support_line.received.update" -> {
                if (supportLineID != initialModel.chatObjectID) return // this update is not for this support line
                // A full update reloads the messages. The nss.info branch below only rebuilds the
                // model and toolbar.
                eventUpdateSupportLine(true)
            }
            "xmpp.action.received.support.line.nss.info" -> {
                if (supportLineID != initialModel.chatObjectID) return // this update is not for this support line
                eventUpdateSupportLine(false)
            }
            "xmpp.action.received.support.line.treatment.quality", "xmpp.action.comment.received" -> {
                if (supportLineID != initialModel.chatObjectID) return // this update is not for this support line
                // Without a message ID there is nothing to refresh, so the intent is ignored.
                val messageKey = intent.getStringExtra("key_chat_message_id") ?: return
                eventUpdateMessage(messageKey)
            }
            "xmpp.action.message.counterpart.update", "xmpp.action.its.info.update" -> {
                val counterpartEntityID = intent.getStringExtra("key_counterpart_id") ?: return
                eventUpdateCounterpart(counterpartEntityID)
            }
            "xmpp.ticket.update" -> {
                if (supportLineID != initialModel.chatObjectID) return // this update is not for this support line
                val ticketID = intent.getStringExtra("key_ticket_id") ?: return
                eventTicketUpdate(ticketID)
            }
            "xmpp.action.support.line.bot.menu.update" -> {
                if (supportLineID != initialModel.chatObjectID) return // this update is not for this support line
                eventUpdateBotMenu()
            }
            "xmpp.action.message.agent.update" -> {
                val agentID = intent.getStringExtra("key_agent_id") ?: return
                eventUpdateAppointed(agentID)
            }
            "xmpp.action.message.support_line.received.add",
            "xmpp.action.message.support_line.received.subscription.update" -> {
                if (supportLineID != initialModel.chatObjectID) return // this update is not for this support line
                val subscriptionState = intent.getSerializableExtra("key_subscription_state") as SubscriptionState
                eventSubscriptionStateChanged(subscriptionState)
            }
            "xmpp.action.received.support.line.nss.appointed",
            "xmpp.action.received.support.line.treatment.reroute",
            "xmpp.action.received.support.line.nss.removed",
            "xmpp.action.received.support.line.nss.appointed.free",
            "xmpp.action.received.support.line.treatment.close",
            "xmpp.action.received.support.line.unavailable" -> {
                if (supportLineID != initialModel.chatObjectID) return // this update is not for this support line
                // The bot menu is forced open only after nss.removed or treatment.close, and the
                // in-app review prompt is launched only after nss.removed. The other four actions
                // just rebuild the model, toolbar and menu.
                val showMenu = intent.action == "xmpp.action.received.support.line.nss.removed"
                        || intent.action == "xmpp.action.received.support.line.treatment.close"
                eventUpdateTreatment(showMenu)
                if (intent.action == "xmpp.action.received.support.line.nss.removed") {
                    viewState.launchReviewFlow(InAppReviewTrigger.RECEIVED_SUPPORT_LINE_TREATMENT_CLOSED)
                }
            }
        }
    }

    /**
     * If isLocal is true, the input field is shown and the arrange button stays disabled.
     * Otherwise the field is hidden, the waiting state and info text come from the model, and the
     * arrange button is enabled only while XmppController reports a connection.
     */
    public override fun updateUI(chatModel: ReceivedSupportLineChatModel) {
        if (isLocal) {
            showMessageEnterField(true)
            viewState.setArrangeBtnEnabled(false)
        } else {
            showMessageEnterField(false)
            viewState.onChangeButtonWaitingState(chatModel.inWaitingState)
            viewState.onShowInfoWindow(chatModel.infoText)
            viewState.setArrangeBtnEnabled(XmppController.isConnected)
        }
    }

    /**
     * Tries three sources in order. First it looks for a stored support line. If that throws
     * EntityNotCreatedException, it fetches a not-connected line from the interactor. If that
     * fails with a connection error, it builds the model from initialModel. Any other error is
     * rethrown and comes out when the Deferred is awaited.
     */
    override fun createChatViewModelAsync(): Deferred<ReceivedSupportLineChatModel> = async(bgDispatcher + exceptionHandler) {
        try {
            // trying to get local support line
            val supportLineEntity = interactor.getSupportLine(initialModel.chatObjectID)
            ReceivedSupportLineChatModel(supportLineEntity, interactor.getCurrentUser())
        } catch (ignored: EntityNotCreatedException) {
            try {
                // it's not a local support line, returning not connected support line
                val supportLineEntity = interactor.getNotConnectedReceivedSupportLine(initialModel.chatObjectID)
                ReceivedSupportLineChatModel(supportLineEntity, interactor.getCurrentUser())
            } catch (e: Exception) {
                if (e.isConnectionException()) {
                    ReceivedSupportLineChatModel(initialModel, interactor.getCurrentUser()) // cannot connect to the server
                } else {
                    throw e
                }
            }
        }
    }

    /**
     * An HTTP 403 only logs that chat history is not accessible and shows nothing to the user.
     * Every other error goes to the base handler.
     */
    override fun handleError(error: Throwable) {
        if (error is HttpException && error.code() == 403) {
            LogUtils.i(TAG, "No access to chat history: ${initialModel.title} (${initialModel.chatObjectID})")
        } else {
            super.handleError(error)
        }
    }

    /**
     * Non-local lines get a null job, so no information screen opens.
     */
    override fun openInformationScreen(): Job? {
        return if (isLocal) {
            super.openInformationScreen()
        } else {
            null
        }
    }

    /**
     * The chat counts as opened exactly when isLocal is true.
     */
    override suspend fun isChatOpened(): Boolean {
        return isLocal
    }

    /**
     * The open-ticket item goes right after the quote item when quote comes first, and at the top
     * otherwise. For example, [quote, copy] becomes [quote, open ticket, copy]. It is added only
     * for messages that implement ITicketMessage.
     */
    override suspend fun createMessageMenuList(model: BaseMessageModel): MutableList<BottomSheetMenuItem> {
        return super.createMessageMenuList(model).toMutableList().apply {
            val index = if (firstOrNull()?.id == R.id.btn_chat_message_menu_quote) 1 else 0

            if (model is ITicketMessage) {
                add(
                    index, BottomSheetMenuItem(
                        R.id.btn_chat_message_menu_ticket_open,
                        R.drawable.ic_vector_message_menu_open_ticket,
                        R.string.activity_chat_message_menu_ticket_open
                    )
                )
            }
        }
    }

    /**
     * Only TextMessageModel items can start a ticket, using their original text. Unknown IDs and
     * other message types are ignored.
     */
    fun provideCreateTicketClick(messageID: String) = launch {
        val message = getChatItem(messageID) ?: return@launch
        val chatModel = chatViewModel.await()

        when (message) {
            is TextMessageModel -> {
                viewState.createTicket(chatModel.supportLineID, chatModel.currentUserID, message.originalText)
            }
        }
    }

    /**
     * Opens the ticket linked to the message. Messages that do not implement ITicketMessage, and
     * unknown IDs, do nothing.
     */
    fun provideOpenTicketClick(messageID: String) = launch {
        val message = getChatItem(messageID) ?: return@launch
        val chatModel = chatViewModel.await()

        when (message) {
            is ITicketMessage -> {
                val ticketID = message.ticketID
                viewState.openTicket(chatModel.supportLineID, ticketID)
            }
        }
    }

    /**
     * A tap on a ticket message opens its ticket. Taps on any other message type have no effect
     * here.
     */
    override suspend fun provideMessageClick(messageId: String) {
        val supportLineId = chatViewModel.await().supportLineID
        when (val message = getChatItem(messageId)) {
            is ITicketMessage -> viewState.openTicket(supportLineId, message.ticketID)
        }
    }

    /**
     * Only the chat ID goes to the view; isJidsSame is not used.
     */
    override fun onTyping(chatObjectID: String?, isJidsSame: Boolean) {
        viewState.onSetTypingIndicator(chatObjectID)
    }

    /**
     * A failure to send the statistic is logged as a warning and swallowed, so the button click
     * itself never reports an error.
     */
    override suspend fun innerProvideNotificationButtonClick(message: PartnerNotificationMessageModel) {
        try {
            onBackground {
                interactor.sendNotificationStatistic(message.notificationID)
            }
        } catch (e: Exception) {
            LogUtils.w(TAG, "Failed to send notification statistic", e)
        }
    }

    /**
     * chatViewModel is replaced before it is awaited, so later callers also get the rebuilt model.
     * Messages are reloaded only when updateMessages is true, which handleIncomingEvent passes for
     * received.update but not for nss.info.
     */
    private fun eventUpdateSupportLine(updateMessages: Boolean) = launch {
        try {
            chatViewModel = createChatViewModelAsync()
            setToolbar(chatViewModel.await())

            if (isChatEmpty()) {
                viewState.onShowInfoWindow(chatViewModel.await().infoText)
            }

            if (updateMessages) {
                updateMessagesFrom(chatViewModel.await().supportLineID)
            }
        } catch (e: Exception) {
            handleError(e)
        }
    }

    /**
     * Rebuilds the model, then refreshes the toolbar and bot menu from that same model.
     * needBotMenu decides whether a non-empty menu is forced open.
     */
    private fun eventUpdateTreatment(needBotMenu: Boolean) = launch {
        try {
            chatViewModel = createChatViewModelAsync()
            with(chatViewModel.await()) {
                setToolbar(this)
                setupBotMenu(this, needBotMenu)
            }
        } catch (e: Exception) {
            handleError(e)
        }
    }

    private fun eventUpdateCounterpart(counterpartID: String) = launch {
        updateCounterpart(counterpartID)
    }

    private fun eventUpdateAppointed(agentIDWithResource: String) = launch {
        eventUpdateAppointedCoroutine(agentIDWithResource)
    }

    /**
     * Rebuilds the model and always asks for the menu to be forced open; setupBotMenu still skips
     * this when the menu is empty.
     */
    private fun eventUpdateBotMenu() = launch {
        try {
            chatViewModel = createChatViewModelAsync()
            setupBotMenu(chatViewModel.await(), true)
        } catch (e: Exception) {
            handleError(e)
        }
    }

    /**
     * Picks the rows for the bot menu. There are none when the bot is unavailable. With an opened
     * treatment, the menu shows the server's rows. Otherwise it shows a single row holding only
     * the start button text. The menu is forced open only when needBotMenu is true and at least
     * one row exists.
     */
    private fun setupBotMenu(chatModel: ReceivedSupportLineChatModel, needBotMenu: Boolean) {
        val botMenu = when {
            !chatModel.isBotAvailable -> emptyList()
            // with an opened treatment, the bot menu data is displayed
            chatModel.hasOpenedTreatment -> chatModel.botMenuData
            // otherwise only the start button is offered
            else -> listOf(
                listOf(Utils.getString(R.string.activity_chat_bot_start_button_text))
            )
        }
        viewState.onSetBotMenu(botMenu)

        if (needBotMenu && botMenu.isNotEmpty()) {
            viewState.forceShowBotMenu()
        }
    }

    private fun eventSubscriptionStateChanged(subscriptionState: SubscriptionState) = launch {
        eventSubscriptionStateChangedCoroutine(subscriptionState)
    }

    /**
     * The stored message is looked up by ticket ID, and if none is found the update is ignored.
     * The message is rebuilt on a background thread, put back into the item map, and the list is
     * re-rendered without scrolling to the first unread message.
     */
    private fun eventTicketUpdate(ticketID: String) = launch {
        try {
            val storedTicketMessage = chatMessagesStorage[ticketID] ?: return@launch
            val ticketMessage = onBackground { newTicketMessage(storedTicketMessage) }
            updateMessageInChatItemsMap(ticketMessage)
            showChatItemsWithAnchorToBottom(false)
        } catch (e: Exception) {
            handleError(e)
        }
    }

    /**
     * Debounces hint lookups. Each call cancels the previous job and waits 500 ms before loading.
     * For example, keystrokes at 0, 200 and 400 ms leave only the last job, which loads at about
     * 900 ms. A null result hides the hints.
     */
    fun initUserHints(input: CharSequence) {
        provideUserHintsHandleReset()
        handleUserInputJob = launch(exceptionHandler) {
            delay(500)
            val userHintsEntityList = onBackground { loadUserHints(input) }
            if (userHintsEntityList != null) {
                viewState.onShowUserHints(
                    userHintsEntityList.map { UserHintsModel(it.question, it.requestID, it.id) },
                    true
                )
            } else {
                viewState.onHideUserHintsIfNeeded()
            }
        }
    }

    /**
     * The chosen hint is sent as an ordinary message first. The selection is then reported in the
     * background, and any failure there is swallowed.
     */
    fun sendSelectedUserHint(text: String, requestID: String, answerID: String) {
        send(text)
        launch(bgDispatcher) {
            try {
                interactor.sendSelectedUserHint(requestID, answerID)
            } catch (error: Throwable) {
                // failures are ignored
            }
        }
    }

    fun hideUserHints() {
        provideUserHintsHandleReset()
        viewState.onHideUserHintsIfNeeded()
    }

    /**
     * Safe to call when no lookup is pending, because of the null-safe cancel.
     */
    fun provideUserHintsHandleReset() {
        handleUserInputJob?.cancel()
        handleUserInputJob = null
    }

    /**
     * The review prompt and the analytics event happen only after the background action succeeds.
     * Any failure goes to handleError instead.
     */
    fun handleTreatmentQualitySelection(systemMessageID: String, selectedQuality: TreatmentQuality) = launch {
        try {
            withContext(bgDispatcher) {
                handleTreatmentQualitySelectionAction(systemMessageID, selectedQuality)
            }
            viewState.launchReviewFlow(InAppReviewTrigger.RECEIVED_SUPPORT_LINE_TREATMENT_QUALITY)
            AnalyticsManager.logActionEvent(ActionEvent.TREATMENT_QUALITY)
        } catch (error: Exception) {
            handleError(error)
        }
    }

    /**
     * NotConnectedException, and HTTP 400 or 404, show the arrange-failed snack message. Other
     * errors go to handleError. On any failure the progress bar is turned off after the error is
     * reported.
     */
    fun arrangeSupportLine() = launch {
        try {
            viewState.onShowButtonProgressBar(true)
            onBackground { arrangeSupportLineCoroutine() }
        } catch (e: Exception) {
            when (e) {
                is SmackException.NotConnectedException -> viewState.showSnackMessage(Utils.getString(R.string.activity_chat_support_line_arrange_error_message))
                is HttpException -> {
                    if (e.code().equals(400) || (e.code().equals(404))) {
                        viewState.showSnackMessage(Utils.getString(R.string.activity_chat_support_line_arrange_error_message))
                    } else {
                        handleError(e)
                    }
                }
                else -> handleError(e)
            }

            viewState.onShowButtonProgressBar(false)
        }
    }

    /**
     * Starts loading the latest cached messages, up to initialCachedMessagesCount, and turns them
     * into chat items. For a non-local line the cached list is empty.
     */
    init {
        firstCachedMessagesAsync = async(bgDispatcher + exceptionHandler) {
            getCachedMessagesFromTimeOrLast(count = initialCachedMessagesCount).run {
                setupChatItems(this)
            }
        }

        // These are the broadcast actions this presenter adds to the filter, and the when block in
        // handleIncomingEvent dispatches on them. If an action is handled there but is never
        // registered by any filter, it is never delivered.
        broadcastFilter.run {
            addAction("xmpp.action.message.support_line.received.update")
            addAction("xmpp.action.received.support.line.nss.info")
            addAction("xmpp.action.received.support.line.treatment.quality")
            addAction("xmpp.action.comment.received")
            addAction("xmpp.action.message.counterpart.update")
            addAction("xmpp.action.its.info.update")
            addAction("xmpp.action.message.support_line.received.delete")
            addAction("xmpp.action.received.support.line.nss.appointed")
            addAction("xmpp.action.received.support.line.nss.appointed.free")
            addAction("xmpp.action.received.support.line.nss.removed")
            addAction("xmpp.action.received.support.line.unavailable")
            addAction("xmpp.action.received.support.line.treatment.close")
            addAction("xmpp.action.received.support.line.treatment.reroute")
            addAction("xmpp.action.support.line.bot.menu.update")
            addAction("xmpp.action.message.support_line.received.add")
            addAction("xmpp.action.message.support_line.received.subscription.update")
            addAction("xmpp.ticket.update")
        }

        // From here on, typing updates for this chat reach onTyping, until onDestroy unsubscribes.
        TypingEventsProvider.subscribeToSupportLineChatTypingUpdates(initialModel.chatObjectID, this)
    }
}
