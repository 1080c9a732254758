/*
 * Presents one client-user chat, identified by initialModel.chatObjectID, which is split into an
 * agent ID and a support line ID. Message history, sending, editing, search and file operations
 * are passed to IClientUserChatInteractor with that ID. The chat view model is built in the
 * background as a Deferred, and event handlers replace it whenever broadcast updates arrive.
 * handleIncomingEvent filters the actions registered in init by comparing IDs from the intent with
 * this chat's IDs, then rebuilds the model, refreshes messages or closes the screen. Typing
 * updates and hint loading are subscribed in pairs: in init and onDestroy, and in attach and
 * detachView.
 */
package com.fenteno.web.ui.chat.presenters

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.AttachedFileForm
import com.fenteno.web.data.enums.ConnectionState
import com.fenteno.web.data.enums.InAppReviewTrigger
import com.fenteno.web.data.enums.QueryDirection
import com.fenteno.web.data.sip.CallType
import com.fenteno.web.domain.entities.HintForMessageEntity
import com.fenteno.web.domain.entities.enums.SortType
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.entities.LoadChatHistoryResult
import com.fenteno.web.domain.entities.searchmessages.SearchResultEntity
import com.fenteno.web.domain.eventproviders.TypingEventsProvider
import com.fenteno.web.domain.interactors.chat.IClientUserChatInteractor
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException
import com.fenteno.web.services.analytics.ActionEvent
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.services.hintsformessage.HintsLoader
import com.fenteno.web.ui.call.enums.CallDirection
import com.fenteno.web.ui.chat.interfaces.ITicketMessage
import com.fenteno.web.ui.chat.models.BottomSheetMenuItem
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.chat.models.chatviewmodel.ClientUserChatModel
import com.fenteno.web.ui.chat.models.messages.BaseMessageModel
import com.fenteno.web.ui.chat.models.messages.TextMessageModel
import com.fenteno.web.ui.chat.views.ChatClientUserView
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.toLocal
import com.fenteno.web.utils.toServer
import com.fenteno.web.utils.Utils
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import moxy.InjectViewState
import org.joda.time.DateTime
import retrofit2.HttpException
import java.net.HttpURLConnection

@InjectViewState
class ChatClientUserPresenter(initialModel: ChatInitialModel) : ChatMucPresenter<ChatClientUserView, ClientUserChatModel>(initialModel),
    TypingEventsProvider.ICallback,
    HintsLoader.OnLoadListener {

    /**
     * Every data call below passes initialModel.chatObjectID to this interactor, so one presenter
     * only ever reads or changes its own chat.
     */
    override val interactor: IClientUserChatInteractor = BaseApp.component.clientUserChatInteractor

    /**
     * This is a var because eventClientUserDataUpdate and eventSupportLineDataUpdate swap in a
     * fresh Deferred. Each reader awaits whichever Deferred is current when it runs. The first
     * build starts as soon as the presenter is constructed.
     */
    override var chatViewModel: Deferred<ClientUserChatModel> = createChatViewModelAsync()

    /**
     * Starts at construction on bgDispatcher, reading the tail of the cached history. Only the
     * tail limit is passed, so the from-time argument takes the default declared on the base
     * method.
     */
    override val firstCachedMessagesAsync: Deferred<List<BaseMessageModel>> = async(bgDispatcher + exceptionHandler) {
        setupChatItems(
            getCachedMessagesFromTimeOrLast(initialCachedMessagesCount)
        )
    }

    /**
     * Each presenter owns its own loader. Listener registration follows attach and detachView, and
     * pending tasks are dropped in onDestroy and whenever hints are switched off in updateHints.
     */
    private val hintsLoader = HintsLoader(BaseApp.component.hintForMessageInteractor)

    /**
     * Extends the inherited broadcastFilter, so these actions are delivered to
     * handleIncomingEvent. Each action must also have a branch there to have any effect.
     */
    init {
        broadcastFilter.apply {
            addAction("xmpp.action.provided.support.line.nss.info")
            addAction("xmpp.action.provided.support.line.treatment.quality")
            addAction("xmpp.action.provided.support.line.nss.appointed")
            addAction("xmpp.action.provided.support.line.nss.removed")
            addAction("xmpp.action.provided.support.line.nss.appointed.free")
            addAction("xmpp.action.comment.received")
            addAction("xmpp.action.message.client.user.favorite.toggle")
            addAction("xmpp.action.message.competence.delete.for.current.user")
            addAction("xmpp.action.message.support_line.provided.client.delete")
            addAction("xmpp.action.provided.support.line.unavailable")
            addAction("xmpp.action.provided.support.line.treatment.close")
            addAction("xmpp.action.provided.support.line.treatment.reroute")
            addAction("xmpp.action.message.client.user.add.from_cloud")
            addAction("xmpp.action.message.support_line.provided.update")
            addAction("xmpp.action.presence.agent")
            addAction("xmpp.action.message.counterpart.update")
            addAction("xmpp.ticket.update")
        }

        // Registers with the same chatObjectID and callback that onDestroy later passes to the
        // unsubscribe call. The two calls must stay paired.
        TypingEventsProvider.subscribeToClientUserChatTypingUpdates(initialModel.chatObjectID, this)
    }

    override suspend fun firstAttach() {
        super.firstAttach()
    }

    override suspend fun attach() {
        super.attach()
        // Added on every attach and removed on every detachView, so onHintsLoaded is only
        // delivered while a view is attached.
        hintsLoader.addOnLoadListener(this)
    }

    override fun detachView(view: ChatClientUserView) {
        super.detachView(view)
        hintsLoader.removeOnLoadListener(this)
    }

    override fun onDestroy() {
        // Runs before super.onDestroy so that typing callbacks and queued hint loads stop while
        // this presenter's state still exists.
        TypingEventsProvider.unsubscribeFromClientUserChatTypingUpdates(initialModel.chatObjectID, this)
        hintsLoader.clearTasks()
        super.onDestroy()
    }

    override suspend fun onConnectionEstablished(chatModel: ClientUserChatModel) {
        // Runs each time the connection comes up, so the hint state is checked again after every
        // reconnect.
        updateHints(chatModel)
    }

    /**
     * An explicit messageID from the caller always wins. Otherwise the marker is computed only
     * when the current user is the appointed one. findLast returns the last match in the order
     * getSortedChatItems gives, among messages whose local time is after the start of the
     * treatment.
     */
    override suspend fun setupUnreadMessagesIndicator(messageID: String?) {
        if (messageID != null) {
            viewState.onSetLastReadMessageID(messageID)
            return
        }

        // Если обращение не назначено на текущего пользователя, то обработка не нужна
        if (chatViewModel.await().appointedID != chatViewModel.await().currentUserID) return

        // Среди истории сообщений ищем последнее, написанное после начала обращения,
        // и указываем его как точку, за которой идут непрочитанные сообщения
        val unreadMessage = getSortedChatItems().findLast { message ->
            message.messageTime.isAfter(chatViewModel.await().treatmentInitialized?.toLocal())
        }
        // If no message qualifies, null is passed on, and the base class decides what to show in
        // that case.
        super.setupUnreadMessagesIndicator(unreadMessage?.messageID)
    }

    override suspend fun provideJoinToRoom() {
        // provideMessageEdit, provideFileCommentEdit, provideMessageDelete, provideSendFileMessage
        // and provideDeleteFile each call this before their interactor request.
        interactor.joinClientUserChat(initialModel.chatObjectID)
    }

    override suspend fun provideMarkChatAsRead(messageID: String, lastMessageTime: DateTime, stanzaId: String) {
        // The time is converted with toServer before it leaves the presenter. The interactor takes
        // stanzaId before the time, which is not the order this method declares them in.
        interactor.markChatAsRead(initialModel.chatObjectID, messageID, stanzaId, lastMessageTime.toServer())
    }

    override fun refreshHistoryFromCache(fromTime: DateTime): List<MessageEntity> {
        // Not a suspend function; the cache is read synchronously on the caller's thread.
        return interactor.refreshHistory(initialModel.chatObjectID, fromTime)
    }

    /**
     * Starts an outgoing SPEC call to the owner user on this support line. Local video is always
     * offered, and remote video follows the model's isVideoCallAvailable flag. A failure goes to
     * handleError, so an HTTP 403 is only logged.
     */
    override fun startCall(isVideoEnabled: Boolean) = launch {
        try {
            val model = chatViewModel.await()
            viewState.onStartCall(
                callType = CallType.SPEC,
                callDirection = CallDirection.OUTGOING,
                supportLineId = model.supportLineID,
                userId = model.ownerUserID,
                isLocalVideoAvailable = true,
                isRemoteVideoAvailable = model.isVideoCallAvailable,
                isLocalVideoEnabled = isVideoEnabled
            )
        } catch (e: Exception) {
            handleError(e)
        }
    }

    override suspend fun getCachedMessagesAfterTime(messagesLimit: Int, startTime: DateTime): List<MessageEntity> {
        // This method and the history and search methods below it pass their arguments through
        // unchanged, with chatObjectID added in front. Limits, directions and skip counts are
        // interpreted by the interactor.
        return interactor.getCachedAfterHistory(initialModel.chatObjectID, messagesLimit, startTime)
    }

    override suspend fun getCachedMessagesFromTimeOrLast(
        messagesTailLimit: Int, fromTime: DateTime?
    ): List<MessageEntity> {
        return interactor.getCachedFromHistoryOrLast(initialModel.chatObjectID, messagesTailLimit, fromTime)
    }

    override suspend fun loadLastMessages(messagesLimit: Int): LoadChatHistoryResult {
        return interactor.loadNewestHistory(initialModel.chatObjectID, messagesLimit)
    }

    override suspend fun loadMessages(
        startTime: DateTime?, direction: QueryDirection, messagesLimit: Int, loadAttributes: Boolean
    ): LoadChatHistoryResult {
        return interactor.loadMoreHistory(initialModel.chatObjectID, startTime, direction, messagesLimit, loadAttributes)
    }

    override suspend fun searchChatMessages(
        searchString: String, sortType: SortType, messagesLimit: Int, skipCount: Int
    ): SearchResultEntity {
        return interactor.searchChatMessages(initialModel.chatObjectID, searchString, sortType, messagesLimit, skipCount)
    }

    override suspend fun provideMessageSend(
        text: String, onSuccess: suspend (MessageEntity) -> Unit, onError: suspend (MessageEntity) -> Unit
    ) {
        // The onSuccess and onError callbacks are passed straight to the interactor, which decides
        // when to invoke them.
        interactor.writeAndSendTextMessage(initialModel.chatObjectID, text, onSuccess, onError)
    }

    override suspend fun provideMessageEdit(messageID: String, text: String) {
        provideJoinToRoom()
        interactor.editMessage(initialModel.chatObjectID, messageID, text)
    }

    override suspend fun provideFileCommentEdit(messageID: String, comment: String) {
        provideJoinToRoom()
        interactor.editFileComment(initialModel.chatObjectID, messageID, comment)
    }

    override suspend fun provideMessageDelete(messageID: String) {
        provideJoinToRoom()
        interactor.deleteMessage(initialModel.chatObjectID, messageID)
    }

    override suspend fun removeMessageFromCache(messageID: String) {
        // Drafts tied to the message are deleted before the base class removes the message itself.
        interactor.deleteSpecialistDraftsByMessageID(messageID)
        super.removeMessageFromCache(messageID)
    }

    /**
     * Opens ticket creation from the options menu with an empty text. provideCreateTicketClick
     * instead fills in the message text.
     */
    private fun provideMenuClickCreateTicket() = launch(exceptionHandler) {
        val model = chatViewModel.await()
        viewState.createTicket(model.supportLineID, model.ownerUserID, "")
    }

    override suspend fun provideSendFileMessage(
        fileName: String, fileUri: Uri, fileDisplayName: String, fileSize: Long, fileForm: AttachedFileForm, comment: String
    ) = run {
        provideJoinToRoom()
        interactor.writeFileMessageAndScheduleUpload(
            fileName,
            initialModel.chatObjectID,
            fileUri,
            fileDisplayName,
            fileSize,
            fileForm,
            comment,
        )
    }

    override suspend fun provideDeleteFile(messageID: String) {
        provideJoinToRoom()
        interactor.deleteFile(initialModel.chatObjectID, messageID)
    }

    override fun handleError(error: Throwable) {
        // An HTTP 403 means the user has no access to this chat's history. It is logged with the
        // chat title and ID and then dropped without reaching the base handler. Every other error
        // goes to super. Every try/catch in this class reports through here.
        if (error is HttpException && error.code() == HttpURLConnection.HTTP_FORBIDDEN) {
            LogUtils.i(TAG, "No access to chat history: ${initialModel.title} (${initialModel.chatObjectID})")
            return
        }
        super.handleError(error)
    }

    override fun handleOptionMenuClick(menuItemId: Int) {
        // Items not listed here go to the base menu handler. Ticket creation records the analytics
        // event before the coroutine starts.
        when (menuItemId) {
            R.id.menu_chat_treatment_reroute -> openRerouteTreatmentScreen()
            R.id.menu_chat_create_ticket -> {
                AnalyticsManager.logActionEvent(ActionEvent.CREATE_TICKET, "client_user_chat")
                provideMenuClickCreateTicket()
            }
            R.id.menu_chat_favorite_toggle -> toggleClientUserFavoriteState()
            R.id.menu_chat_create_new_conference_with_current_agent -> createNewConferenceWithCurrentAgent()
            R.id.menu_chat_treatment_state_toggle -> toggleTreatmentState()
            else -> super.handleOptionMenuClick(menuItemId)
        }
    }

    override fun handleIncomingEvent(context: Context, intent: Intent) {
        // The base class handles its own actions first. This method then adds the
        // client-user-specific reactions.
        super.handleIncomingEvent(context, intent)

        // В идеале для каждого T события из списков ниже можно было бы наследоваться от ChatUpdateEvent<T>
        // с хранением полезных данных, а не получать все что угодно со всеми параметрами из intent каждый раз
        // (что я и делаю тут)
        val (selfAgentID, selfSupportLineID) = Utils.splitSubscriptionID(initialModel.chatObjectID)
        // Set only by the first group of actions; the shared check after the when block acts on
        // it.
        var shouldUpdateClientUserModel = false
        // A broadcast with no action stops processing here. super has already run by this point.
        when (intent.action ?: return) {
            "xmpp.action.provided.support.line.nss.info",
            "xmpp.action.provided.support.line.nss.appointed",
            "xmpp.action.provided.support.line.nss.removed",
            "xmpp.action.provided.support.line.nss.appointed.free",
            "xmpp.action.message.client.user.favorite.toggle",
            "xmpp.action.provided.support.line.unavailable",
            "xmpp.action.provided.support.line.treatment.close",
            "xmpp.action.provided.support.line.treatment.reroute" -> shouldUpdateClientUserModel = true

            "xmpp.action.presence.agent" -> {
                val agentID = intent.getStringExtra("key_agent_id")
                // Presence from this chat's own agent rebuilds the model without refreshing the
                // agent's messages, which is the false argument.
                if (selfAgentID == agentID) eventClientUserDataUpdate(false)
            }

            "xmpp.action.message.competence.delete.for.current.user" -> {
                val supportLineID = intent.getStringExtra("key_support_line_id")
                // Losing access to this support line closes the chat screen.
                if (selfSupportLineID == supportLineID) viewState.onNavigateBack()
            }

            "xmpp.ticket.update" -> {
                val supportLineID = intent.getStringExtra("key_support_line_id")
                if (selfSupportLineID == supportLineID) {
                    // The ticket ID is used directly as the message storage key in
                    // eventTicketUpdate. An update without a ticket ID is ignored.
                    val ticketID = intent.getStringExtra("key_ticket_id") ?: return
                    eventTicketUpdate(ticketID)
                }
            }

            "xmpp.action.message.support_line.provided.update" -> {
                val broadcastSupportLineID = intent.getStringExtra("key_support_line_id")
                if (broadcastSupportLineID == selfSupportLineID) eventSupportLineDataUpdate()
            }

            "xmpp.action.message.support_line.provided.client.delete" -> {
                val broadcastSupportLineID = intent.getStringExtra("key_support_line_id")
                val broadcastAgentID = intent.getStringExtra("key_agent_id")
                // Leaves the chat only when both the support line and the agent match. A deletion
                // of another client on the same line is ignored.
                if (selfSupportLineID == broadcastSupportLineID && selfAgentID == broadcastAgentID) {
                    viewState.onNavigateBack()
                }
            }

            "xmpp.action.message.client.user.add.from_cloud" -> {
                val broadcastSupportLineID = intent.getStringExtra("key_support_line_id")
                // Rebuilds the subscription ID in the form agentID-supportLineID and compares it
                // with chatObjectID. For example, agent a1 and line s2 give a1-s2. A missing extra
                // appears in the string as the text null.
                val broadcastSubscriptionID = "${intent.getStringExtra("key_agent_id")}-$broadcastSupportLineID"
                if (initialModel.chatObjectID == broadcastSubscriptionID) {
                    eventClientUserAddFromCloud()
                }
            }

            "xmpp.action.message.counterpart.update" -> {
                val counterpartID = intent.getStringExtra("key_counterpart_id")
                // The counterpart ID is passed on even when it is null; counterpartsUpdate decides
                // how to treat that.
                handleCounterpartsUpdateEvent(counterpartID)
            }

            "xmpp.action.provided.support.line.treatment.quality" -> {
                val broadcastSupportLineID = intent.getStringExtra("key_support_line_id")
                val broadcastSubscriptionID = "${intent.getStringExtra("key_agent_id")}-$broadcastSupportLineID"
                if (initialModel.chatObjectID == broadcastSubscriptionID) {
                    // A quality broadcast for this chat refreshes only the message it names, and
                    // one without a message ID is ignored.
                    val messageID = intent.getStringExtra("key_chat_message_id") ?: return
                    eventUpdateMessage(messageID)
                }
            }

            "xmpp.action.comment.received" -> {
                val messageID = intent.getStringExtra("key_chat_message_id") ?: return
                // Если пришло событие обновления сообщения, но такого сообщения нет в чате, то ничего не делаем
                if (getChatItem(messageID) == null) return
                // Only messages already present in this chat are refreshed.
                eventUpdateMessage(messageID)
            }

            // Обновление всех объектов, принадлежащих активному агенту,
            // Aгента, чат с которым мы сейчас и читаем
            "xmpp.action.message.agent.update" -> {
                val broadcastAgentID = intent.getStringExtra("key_agent_id") ?: return
                // Если наш агент то обновление его данных, только для данных клиентского пользователя
                if (broadcastAgentID == selfAgentID) {
                    eventClientUserDataUpdate(true)
                } else {
                    // Если же другой то данные его сообщений в нашем чате с клиентом, если такие есть
                    updateMessagesFrom(broadcastAgentID)
                }
            }
        }

        // Shared by every action in the first group. For example, treatment.close with agent a1
        // and line s2 rebuilds the model only in the chat whose chatObjectID is a1-s2, and other
        // chats ignore it.
        if (shouldUpdateClientUserModel) {
            val broadcastSupportLineID = intent.getStringExtra("key_support_line_id")
            val broadcastSubscriptionID = "${intent.getStringExtra("key_agent_id")}-$broadcastSupportLineID"
            if (initialModel.chatObjectID == broadcastSubscriptionID) {
                eventClientUserDataUpdate(false)
            }
        }
    }

    /**
     * Errors from counterpartsUpdate go to exceptionHandler rather than to a local try/catch.
     */
    private fun handleCounterpartsUpdateEvent(counterpartID: String?) = launch(
        context = exceptionHandler, block = { counterpartsUpdate(counterpartID) }
    )

    // region Models
    override suspend fun isChatOpened(): Boolean {
        // The chat counts as opened once the client user is local, which
        // eventClientUserAddFromCloud switches on.
        return isLocal
    }

    /**
     * Runs on bgDispatcher. The ticket-kinds check always runs first and feeds canCreateTicket in
     * both branches. Any failure other than the EntityNotCreatedException caught below is rethrown
     * to whoever awaits the Deferred.
     */
    override fun createChatViewModelAsync(): Deferred<ClientUserChatModel> = async(bgDispatcher + exceptionHandler) {
        // first is used as the agent ID and second as the support line ID. This matches the
        // agentID-supportLineID form that handleIncomingEvent builds for comparison.
        val chatModelParts = Utils.splitSubscriptionID(initialModel.chatObjectID)
        val agentID = chatModelParts.first
        val supportLineID = chatModelParts.second

        val hasTicketKinds = interactor.isSupportLineHasTicketKinds(supportLineID)

        // A chat not yet local is built from the agent with hints off. A local chat is
        // built from the stored client user and carries the hints setting.
        if (!isLocal) {
            ClientUserChatModel(
                agentEntity = interactor.getAgent(agentID),
                supportLineID = supportLineID,
                currentUserEntity = interactor.getCurrentUser(),
                canCreateTicket = hasTicketKinds,
                isHintsForSpecEnabled = false
            )
        } else {
            val draft =
                try { interactor.isHintsForSpecEnabled(supportLineID) } catch (ignore: EntityNotCreatedException) { false }
            ClientUserChatModel(
                clientUserEntity = interactor.getClientUser(initialModel.chatObjectID),
                currentUserEntity = interactor.getCurrentUser(),
                canCreateTicket = hasTicketKinds,
                isHintsForSpecEnabled = draft
            )
        }
    }

    override fun updateUI(chatModel: ClientUserChatModel) {
        // A local client gets the input field. A client that is not yet added gets the
        // add-from-cloud button instead, enabled only while connectionState is CONNECTED.
        if (isLocal) {
            showMessageEnterField(true)
            viewState.onShowAddFromCloudButton(false)
        } else {
            showMessageEnterField(false)
            viewState.onShowAddFromCloudButton(true)
            viewState.setBtnAddClientEnabled(connectionState == ConnectionState.CONNECTED)
        }
        // Runs on every call, which ends the progress that addClientFromCloud starts.
        viewState.onShowAddFromCloudButtonProgress(false)
    }

    /**
     * Nothing changes unless the message is text and its count actually differs. The stored item
     * is replaced with a clone rather than changed in place, and then the list is redrawn.
     */
    fun provideHintsForMessageUpdated(messageID: String, hintsCount: Int): Job = launch(exceptionHandler) {
        val chatItem = chatMessagesStorage.get(messageID)
        if (chatItem is TextMessageModel && chatItem.hintsCount != hintsCount) {
            val updated = chatItem.clone().also { it.hintsCount = hintsCount }
            updateMessageInChatItemsMap(updated)
            showChatItems()
        }
    }

    /**
     * Schedules a hint load for one bound message. This happens only when hints are enabled, a
     * treatment is open, and the message is a text written by the owner user at or after the start
     * of the treatment.
     */
    fun provideTextMessageBind(messageID: String) = launch(bgDispatcher + exceptionHandler) {
        val chatViewModel = chatViewModel.await()
        if (!chatViewModel.isHintsForSpecEnabled || !chatViewModel.hasOpenedTreatment) {
            return@launch
        }

        val chatItem = chatMessagesStorage.get(messageID) as? TextMessageModel ?: return@launch
        val treatmentInitialized = chatViewModel.treatmentInitialized ?: return@launch

        // Чужие сообщения, а также более старые события нам не нужны
        if (chatItem.author.id != chatViewModel.ownerUserID) return@launch
        // The comparison uses server time because treatmentInitialized is kept in server time;
        // setupUnreadMessagesIndicator converts it with toLocal before comparing.
        if (chatItem.messageTime.toServer().isBefore(treatmentInitialized)) return@launch
        // The scope ID has the form ownerUserID-supportLineID, and the load is keyed by messageID
        // with the message time in server epoch milliseconds.
        val customScopeID = "${chatViewModel.ownerUserID}-${chatViewModel.supportLineID}"
        hintsLoader.scheduleLoad(customScopeID, messageID, chatItem.messageTime.toServer().millis)
    }

    /**
     * With hints available, the view is asked to rebind its messages. Otherwise pending loads are
     * cancelled and every owner-written text with a nonzero hint count is reset to 0.
     */
    private suspend fun updateHints(chatModel: ClientUserChatModel) {
        if (chatModel.hasOpenedTreatment && chatModel.isHintsForSpecEnabled) {
            viewState.triggerBindMessages()
        } else {
            // Отменяем все загрузки хинтов для сообщений, если они есть
            hintsLoader.clearTasks()
            // И очищаем все сообщения которые помечены как с доступными хинтами
            val filter: (TextMessageModel) -> Boolean = {
                chatModel.ownerUserID == it.author.id
            }
            // Only text messages written by ownerUserID are reset here. Messages
            // already at zero are left as they are.
            chatMessagesStorage.asSequence()
                .filterIsInstance<TextMessageModel>()
                .filter(filter)
                .forEach {
                    if (it.hintsCount > 0) {
                        // Each reset works on a clone, following the same replace-not-mutate rule
                        // as provideHintsForMessageUpdated.
                        val messageClone = it.clone().also { it.hintsCount = 0 }
                        updateMessageInChatItemsMap(messageClone)
                    }
                }
            // Redraws even when no count changed.
            showChatItems()
        }
    }

    /**
     * The message is quoted and the chosen answer is put in the input field straight away.
     * Reporting the selection runs separately on bgDispatcher, and its outcome does not affect the
     * text already shown.
     */
    fun provideHintClick(messageID: String, answer: String, requestID: String, answerID: String) {
        quoteMessage(messageID)
        viewState.onSetMessageEditText(answer)
        launch(bgDispatcher) {
            try {
                interactor.sendSelectedSpecialistHint(requestID, answerID)
            } catch (ignore: Throwable) {}
        }
    }

    /**
     * Ticket creation from a message is offered only for text messages, and the ticket is
     * prefilled with the message's originalText.
     */
    fun provideCreateTicketClick(messageID: String) = launch {
        val chatItem = getChatItem(messageID) ?: return@launch
        val chatViewModel = chatViewModel.await()
        if (chatItem is TextMessageModel) {
            AnalyticsManager.logActionEvent(ActionEvent.CREATE_TICKET, "client_user_chat_message")
            viewState.createTicket(chatViewModel.supportLineID, chatViewModel.ownerUserID, chatItem.originalText)
        }
    }

    /**
     * Opens the ticket that a ticket message refers to. Messages of any other type are ignored.
     */
    fun provideOpenTicketClick(messageID: String) = launch {
        val chatItem = getChatItem(messageID) ?: return@launch
        val chatViewModel = chatViewModel.await()
        if (chatItem is ITicketMessage) {
            viewState.openTicket(chatViewModel.supportLineID, chatItem.ticketID)
        }
    }

    override suspend fun createMessageMenuList(item: BaseMessageModel): List<BottomSheetMenuItem> {
        // New items are inserted after the quote button when the base list starts with it, and at
        // the top otherwise.
        val menuList = super.createMessageMenuList(item).toMutableList()
        val quoteMessageBtnPresent = menuList.isNotEmpty() && menuList.first().id == R.id.btn_chat_message_menu_quote
        var connectPosition = if (quoteMessageBtnPresent) 1 else 0

        val chatViewModel = chatViewModel.await()

        // Each insert at the same index pushes earlier inserts down. Take the base list [quote,
        // copy, edit, delete]: create-ticket goes to index 1, hints then goes to index 1 ahead of
        // it, and reroute for an own message lands at edit's index. The result is [quote, hints,
        // create, copy, reroute, edit, delete].
        when (item) {
            is ITicketMessage -> {
                // Открыть тикет можно только своему сообщению на клиенте
                if (item.ticketOwnerID == chatViewModel.currentUserCounterpartID) {
                    menuList.add(
                        connectPosition,
                        BottomSheetMenuItem(
                            id = R.id.btn_chat_message_menu_ticket_open,
                            icon = R.drawable.ic_vector_message_menu_open_ticket,
                            text = R.string.activity_chat_message_menu_ticket_open
                        )
                    )
                }
            }
            is TextMessageModel -> {
                // Создание тикета, если оно доступно
                if (chatViewModel.isTicketCreationAvailable) {
                    menuList.add(
                        connectPosition,
                        BottomSheetMenuItem(
                            id = R.id.btn_chat_message_menu_ticket_create,
                            icon = R.drawable.ic_vector_message_menu_create_ticket,
                            text = R.string.activity_chat_message_menu_ticket_create
                        )
                    )
                }
                // Показать подсказки
                if (chatViewModel.isHintsForSpecEnabled && item.author.id == chatViewModel.ownerUserID) {
                    menuList.add(
                        connectPosition,
                        BottomSheetMenuItem(
                            id = R.id.btn_chat_message_menu_hints,
                            icon = R.drawable.ic_vector_message_menu_hints,
                            text = R.string.activity_chat_message_menu_hints
                        )
                    )
                }
                // Реассайн своего и чужих сообщений недоступен если нет открытого обращения
                if (chatViewModel.hasOpenedTreatment) {
                    // An empty list puts reroute first. Otherwise an own message puts it before
                    // edit, or before the last item if there is no edit. For another author's
                    // message it goes before the last item.
                    connectPosition = if (menuList.isEmpty()) 0 else if (item.isOwn) {
                        // Для своих сообщений - ставим реассайн перед кнопкой редактирования
                        // Если ее нет - перед последним пунктом
                        menuList.firstOrNull { it.id == R.id.btn_chat_message_menu_edit }
                            ?.let { menuList.indexOf(it) }
                            ?: menuList.lastIndex
                    } else {
                        // Для чужих - перед последним пунктом
                        menuList.lastIndex
                    }
                    menuList.add(
                        connectPosition,
                        BottomSheetMenuItem(
                            id = R.id.btn_chat_message_menu_reroute_treatment,
                            icon = R.drawable.ic_vector_message_menu_reroute,
                            text = R.string.activity_chat_message_menu_reroute_treatment
                        )
                    )
                }
            }
            else -> {
                // Для остальных типов сообщений дополнительных пунктов нет
            }
        }
        return menuList
    }

    /**
     * Opens only tickets whose owner is the current user's counterpart; other messages do nothing
     * here.
     */
    override suspend fun provideMessageClick(messageID: String) {
        val chatViewModel = chatViewModel.await()
        val chatItem = getChatItem(messageID)
        if (chatItem is ITicketMessage) {
            if (chatItem.ticketOwnerID == chatViewModel.currentUserCounterpartID) {
                viewState.openTicket(chatViewModel.supportLineID, chatItem.ticketID)
            }
        }
    }

    override fun onTyping(fromID: String?, isStopTyping: Boolean) {
        // Only fromID reaches the view; isStopTyping is not forwarded.
        viewState.onSetTypingIndicator(fromID)
    }

    override fun setQuotedMessage(
        quoteAuthorID: String?,
        stanzaID: String?,
        quoteMessage: CharSequence,
        shouldEnableSnackPanel: Boolean,
    ) {
        // After the base class sets the quote, the draft option is offered only when the quoted
        // author is the owner user and allowSpecialistAddDraft, run in the background, agrees.
        super.setQuotedMessage(quoteAuthorID, stanzaID, quoteMessage, shouldEnableSnackPanel)
        launch(exceptionHandler) {
            val chatViewModel = chatViewModel.await()
            val allowAddDraft = onBackground { allowSpecialistAddDraft() }
            viewState.onSpecialistAddDraftAvailable(quoteAuthorID == chatViewModel.ownerUserID && allowAddDraft)
        }
    }

    override suspend fun onQuoteCheckedMessageWritten(createdMessage: MessageEntity, quote: String, message: String) {
        try {
            // An empty quote or message sends nothing and shows nothing. A failed send is only
            // logged, and the success snack is not shown.
            if (quote.isEmpty() || message.isEmpty()) return
            onBackground { interactor.sendSpecialistDraft(initialModel.chatObjectID, quote, message, createdMessage.messageID) }
            viewState.showSnackMessage(Utils.getString(R.string.chat_client_user_specialist_add_draft_success))
        } catch (error: Throwable) {
            LogUtils.w(TAG, "Add draft error", error)
        }
    }

    // region Interactor and data receiver bus events
    private fun eventClientUserDataUpdate(shouldUpdateAgentRelatedObjects: Boolean) = launch {
        try {
            chatViewModel = createChatViewModelAsync()
            val chatModel = chatViewModel.await()
            setToolbar(chatModel)
            updateUI(chatModel)
            if (shouldUpdateAgentRelatedObjects) updateMessagesFrom(chatModel.ownerUserID)
            updateHints(chatModel)
        } catch (error: Exception) {
            handleError(error)
        }
    }

    private fun eventTicketUpdate(ticketID: String) = launch {
        try {
            // An unknown ticket ID returns without changes. Otherwise the rebuilt message replaces
            // the stored one and the list is redrawn with the bottom anchor argument set to false.
            val message = chatMessagesStorage.get(ticketID) ?: return@launch
            val newMessage = onBackground { newTicketMessage(message) }
            updateMessageInChatItemsMap(newMessage)
            showChatItemsWithAnchorToBottom(false)
        } catch (error: Exception) {
            handleError(error)
        }
    }

    private fun eventClientUserAddFromCloud() = launch {
        try {
            // isLocal is set before awaiting, so updateUI takes the local branch. The model that
            // was already built is reused, not rebuilt.
            isLocal = true
            val model = chatViewModel.await()
            setToolbar(model)
            updateUI(model)
        } catch (error: Exception) {
            handleError(error)
        }
    }

    private fun eventSupportLineDataUpdate() = launch {
        try {
            // Rebuilds the model first so that updateMessagesFrom and updateHints see the new
            // support line data.
            chatViewModel = createChatViewModelAsync()
            val chatModel = chatViewModel.await()
            // Обновляем сообщения от линии поддержки, чтобы отобразить изменения ее данных
            updateMessagesFrom(chatModel.supportLineID)
            updateHints(chatModel)
        } catch (error: Exception) {
            handleError(error)
        }
    }
    // endregion

    // region Actions
    private fun toggleClientUserFavoriteState() = launch {
        try {
            // The interactor call runs on bgDispatcher; its errors come back to this coroutine and
            // go to handleError.
            withContext(bgDispatcher) { toggleClientUserFavoriteStateOnInteractor() }
        } catch (error: Exception) {
            handleError(error)
        }
    }

    private fun toggleTreatmentState() = launch {
        try {
            // The open state is read before toggling, so the review flow starts only when the
            // toggle closed an open treatment.
            val isOpened = chatViewModel.await().hasOpenedTreatment
            withContext(bgDispatcher) { toggleTreatmentStateOnInteractor() }
            if (isOpened) {
                viewState.launchReviewFlow(InAppReviewTrigger.PROVIDED_SUPPORT_LINE_TREATMENT_CLOSED)
            }
        } catch (error: Exception) {
            handleError(error)
        }
    }

    private fun createNewConferenceWithCurrentAgent() = launch {
        try {
            viewState.onOpenNewConferenceScreen(chatViewModel.await().ownerUserID)
        } catch (e: Exception) {
            handleError(e)
        }
    }

    /**
     * The options menu calls this without a message; the message menu's reroute item can pass one.
     */
    fun openRerouteTreatmentScreen(messageID: String? = null) = launch { openRerouteScreen(messageID) }

    fun addClientFromCloud() = launch {
        try {
            // Progress is cleared here only on failure. On success it stays until updateUI runs,
            // for example through eventClientUserAddFromCloud.
            viewState.onShowAddFromCloudButtonProgress(true)
            withContext(bgDispatcher) { addClientFromCloudRequest() }
        } catch (error: Exception) {
            viewState.onShowAddFromCloudButtonProgress(false)
            handleError(error)
        }
    }
    // endregion

    override fun onHintsLoaded(messageID: String, hints: List<HintForMessageEntity>) {
        // The loader's callback only starts a coroutine, and applyHintsForMessage runs in it with
        // errors sent to exceptionHandler.
        launch(exceptionHandler) { applyHintsForMessage(hints, messageID) }
    }

    // endregion
}
