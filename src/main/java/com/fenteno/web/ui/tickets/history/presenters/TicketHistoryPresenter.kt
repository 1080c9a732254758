/*
 * Turns a ticket's change history into chat-style messages for a ticket history screen, reusing
 * the chat presenter base class for storage, paging and read marking. Every cache and load hook
 * ignores its paging arguments and returns the whole history from interactor.getTicketHistory.
 * createTicketHistoryItems groups history entries by transaction and renders one message per
 * group. chatViewModel is a Deferred that is replaced on reconnect and on subscription broadcasts.
 * The broadcast receiver is registered only while a view is attached, and it reloads the ticket
 * when an update for this ticket arrives.
 */
package com.fenteno.web.ui.tickets.history.presenters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.AttachedFileForm
import com.fenteno.web.data.enums.ConnectionState
import com.fenteno.web.data.enums.MessageState
import com.fenteno.web.data.enums.QueryDirection
import com.fenteno.web.data.repositories.messages.ChatPagingInfo
import com.fenteno.web.domain.entities.LoadChatHistoryResult
import com.fenteno.web.domain.entities.TicketHistoryItemEntity
import com.fenteno.web.domain.entities.TicketTypeEntity
import com.fenteno.web.domain.entities.agents.AgentShortEntity
import com.fenteno.web.domain.entities.agents.UnknownAgentEntity
import com.fenteno.web.domain.entities.enums.SortType
import com.fenteno.web.domain.entities.enums.TicketFileChange
import com.fenteno.web.domain.entities.enums.TicketHistoryItemType
import com.fenteno.web.domain.entities.enums.TicketHistoryTextField
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.entities.searchmessages.SearchResultEntity
import com.fenteno.web.domain.exceptions.MessageDeletedException
import com.fenteno.web.domain.interactors.tickets.ITicketHistoryInteractor
import com.fenteno.web.ui.chat.interfaces.ICopyableMessage
import com.fenteno.web.ui.chat.interfaces.IEditableMessage
import com.fenteno.web.ui.chat.models.BottomSheetMenuItem
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.chat.models.MessageAuthorModel
import com.fenteno.web.ui.chat.models.messages.BaseMessageModel
import com.fenteno.web.ui.chat.presenters.ChatMucPresenter
import com.fenteno.web.ui.tickets.history.models.TicketHistoryItemPriority
import com.fenteno.web.ui.tickets.history.models.TicketHistoryMessageModel
import com.fenteno.web.ui.tickets.history.models.TicketHistoryModel
import com.fenteno.web.ui.tickets.history.views.TicketHistoryView
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.toLocal
import com.fenteno.web.utils.toServer
import java.util.UUID
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import moxy.InjectViewState
import org.joda.time.DateTime

@InjectViewState
class TicketHistoryPresenter(initialModel: ChatInitialModel) : ChatMucPresenter<TicketHistoryView, TicketHistoryModel>(initialModel) {

    override val interactor = BaseApp.component.ticketHistoryInteractor

    /**
     * Reassigned in onConnectionChanged and handleTicketSubscriptionChanged, so readers must await
     * the current Deferred rather than keep an old reference.
     */
    override var chatViewModel = createChatViewModelAsync()
    /**
     * Starts as soon as the presenter is constructed. The count is ignored by
     * getCachedMessagesFromTimeOrLast, so this builds items for the full cached history.
     */
    override val firstCachedMessagesAsync: Deferred<List<BaseMessageModel>> = async(bgDispatcher + exceptionHandler) { setupChatItems(getCachedMessagesFromTimeOrLast(initialCachedMessagesCount)) }

    private val ticketCreationMessageID = UUID.randomUUID().toString()

    init {
        BaseApp.component.inject(this)
    }

    /**
     * Runs on bgDispatcher and pairs the full ticket with the current user; failures go to
     * exceptionHandler.
     */
    override fun createChatViewModelAsync(): Deferred<TicketHistoryModel> {
        return async(bgDispatcher + exceptionHandler) {
            TicketHistoryModel(interactor.getFullTicket(initialModel.chatObjectID), interactor.getCurrentUser())
        }
    }

    /**
     * Both paths share createTicketHistoryItems and differ only in how each built model is stored.
     * The list is copied first because the builder appends the initial ticket entry to it.
     */
    override suspend fun setupChatItems(messages: List<MessageEntity>): List<BaseMessageModel> {
        return createTicketHistoryItems(messages.toMutableList(), ::putMessageInChatItemsMap)
    }

    /**
     * The built list is discarded here; only the map updates via updateMessageInChatItemsMap take
     * effect.
     */
    override suspend fun updateChatItems(messages: List<MessageEntity>) {
        createTicketHistoryItems(messages.toMutableList(), ::updateMessageInChatItemsMap)
    }

    /**
     * from is ignored; the whole cached history for the ticket is returned.
     */
    override fun refreshHistoryFromCache(from: DateTime): List<MessageEntity> {
        return interactor.getTicketHistory(initialModel.chatObjectID)
    }

    override suspend fun getCachedMessagesFromTimeOrLast(count: Int, toTime: DateTime?): List<MessageEntity> =
            interactor.getTicketHistory(initialModel.chatObjectID)

    override suspend fun getCachedMessagesAfterTime(count: Int, fromTime: DateTime): List<MessageEntity> =
            interactor.getTicketHistory(initialModel.chatObjectID)

    /**
     * messagesCount is ignored, so loadTicketAndUpdateHistory can pass -1. The ticket is loaded
     * first so the following getTicketHistory reads the refreshed data.
     */
    override suspend fun loadLastMessages(messagesCount: Int): LoadChatHistoryResult {

        interactor.loadTicket(initialModel.chatObjectID)

        return LoadChatHistoryResult(
                messages = interactor.getTicketHistory(initialModel.chatObjectID),
                pagingInfo = ChatPagingInfo.Previous(true)
        )
    }

    /**
     * time, messagesLimit and includeBoundary are ignored. Every direction returns the same full
     * list and differs only in the ChatPagingInfo variant, always built with true flags.
     */
    override suspend fun loadMessages(time: DateTime?, direction: QueryDirection, messagesLimit: Int, includeBoundary: Boolean): LoadChatHistoryResult {
        interactor.loadTicket(initialModel.chatObjectID)
        val list = interactor.getTicketHistory(initialModel.chatObjectID)
        return when (direction) {
            QueryDirection.PREVIOUS -> LoadChatHistoryResult(list, ChatPagingInfo.Previous(true))
            QueryDirection.NEXT -> LoadChatHistoryResult(list, ChatPagingInfo.Next(true))
            QueryDirection.AROUND -> LoadChatHistoryResult(list, ChatPagingInfo.Around(true, true))
        }
    }

    /**
     * Search always yields an empty result with a total of 0.
     */
    override suspend fun searchChatMessages(searchText: String, sortType: SortType, limit: Int, offset: Int): SearchResultEntity = SearchResultEntity(listOf(), listOf(), 0)

    override suspend fun provideMessageSend(
            text: String,
            messageSent: suspend (MessageEntity) -> Unit,
            failedToSend: suspend (MessageEntity) -> Unit
    ) {
        interactor.writeAndSendTextMessage(initialModel.chatObjectID, text, messageSent, failedToSend)
    }

    override suspend fun provideMessageEdit(messageID: String, newText: String) {
        interactor.editMessage(initialModel.chatObjectID, messageID, newText)

    }

    override suspend fun provideFileCommentEdit(fileID: String, newComment: String) {
    }

    override suspend fun provideMessageDelete(messageID: String) {
        interactor.deleteMessage(initialModel.chatObjectID, messageID)
    }

    override suspend fun provideSendFileMessage(chatObjectID: String, uri: Uri, fileName: String, fileSize: Long, attachedFileForm: AttachedFileForm, previousText: String): MessageEntity {
        // Ticket chat must not send messages with attached files
        throw IllegalStateException("Not supported")
    }

    override suspend fun provideDeleteFile(fileID: String) {
    }

    override fun updateUI(chatModel: TicketHistoryModel) {}

    /**
     * The chatObjectID and threadID arguments are ignored; the ticket ID from initialModel is
     * used, with the time converted by toServer.
     */
    override suspend fun provideMarkChatAsRead(chatObjectID: String, lastReadTime: DateTime, threadID: String) {
        interactor.markChatAsRead(initialModel.chatObjectID, lastReadTime.toServer())
    }

    /**
     * One millisecond is added to the stored read time, so the first message strictly after it is
     * returned. Example: read at 12:00:00.000 gives a filter of 12:00:00.001, which skips a
     * message at 12:00:00.000 and picks one at 12:00:00.001. With no stored time the filter is
     * null, which Joda's isBefore treats as the current time.
     */
    override suspend fun getLastReadMessageID(): String? {
        val filterDateTime = interactor.getTicketLastReadTime(initialModel.chatObjectID)?.toLocal()?.plus(1)
        return chatMessagesStorage.getSortedMessages().firstOrNull { !it.messageTime.isBefore(filterDateTime) }?.messageID
    }

    override fun startCall(restart: Boolean): Job = launch { }

    /**
     * Always true, so the quote, edit and delete entries in createMessageMenuList depend only on
     * the message's own checks.
     */
    override suspend fun isChatOpened()  = true

    override suspend fun provideJoinToRoom() {}

    override fun onConnectionChanged(connectionState: ConnectionState): Job =
            launch(exceptionHandler) {
                // The whole refresh is skipped when no view is attached.
                if (isAttached) {
                    // On CONNECTED the model is rebuilt and passed to the onConnectionEstablished
                    // overload; otherwise the last built model is reused.
                    val model = if (connectionState == ConnectionState.CONNECTED) {
                        chatViewModel = createChatViewModelAsync()
                        val model = chatViewModel.await()
                        onConnectionEstablished(model)
                        model
                    } else {
                        chatViewModel.await()
                    }
                    setToolbar(model)
                    updateUI(model)
                    // Re-opens the menu for the last long-tapped message so its entries reflect
                    // the refreshed state.
                    lastLongTappedMessage?.let { handleMessageLongClick(it, false) }
                }
                // isAttached is checked again because the awaits above may suspend while the view
                // detaches.
                if (connectionState == ConnectionState.CONNECTED && isAttached) {
                    markChatAsRead(chatMessagesStorage)
                }
            }

    /**
     * Runs the base behaviour first, then reloads the ticket and history in a separate coroutine;
     * the returned Job is that reload.
     */
    override fun onConnectionEstablished(): Job {
        super.onConnectionEstablished()
        return launch(exceptionHandler) { loadTicketAndUpdateHistory(initialModel.chatObjectID) }
    }

    override suspend fun createMessageMenuList(baseMessage: BaseMessageModel): List<BottomSheetMenuItem> {
        // The lambda throws, so a deleted message raises MessageDeletedException instead of the
        // IllegalStateException that check would normally produce.
        check(baseMessage.state != MessageState.DELETED) { throw MessageDeletedException("Failed to create menu for message ${baseMessage::class.java.simpleName} with id ${baseMessage.messageID}") }
        // Entries are added in a fixed order: quote, copy, edit, delete. Copy is offered only for
        // non-empty copyText.
        return mutableListOf<BottomSheetMenuItem>().apply {
            if (baseMessage.canBeQuoted() && isChatOpened()) {
                add(BottomSheetMenuItem(R.id.btn_chat_message_menu_quote, R.drawable.ic_vector_chat_reply, R.string.activity_chat_message_menu_quote))
            }
            if (baseMessage is ICopyableMessage && baseMessage.copyText.isNotEmpty()) {
                add(BottomSheetMenuItem(R.id.btn_chat_message_menu_copy, R.drawable.ic_vector_message_menu_copy, R.string.activity_chat_message_menu_copy))
            }
            if (baseMessage is IEditableMessage) {
                if (isChatOpened() && baseMessage.canBeEdited()) {
                    add(BottomSheetMenuItem(R.id.btn_chat_message_menu_edit, R.drawable.ic_vector_message_menu_edit, R.string.activity_chat_message_menu_edit))
                }
                if (isChatOpened() && baseMessage.canBeDeleted()) {
                    add(BottomSheetMenuItem(R.id.btn_chat_message_menu_delete, R.drawable.ic_vector_menu_delete, R.string.activity_chat_message_menu_delete, R.color.icon_menu_delete))
                }
            }
        }
    }

    /**
     * Only the subscription item is handled. The toggle itself does not refresh the toolbar; in
     * this class that happens in handleTicketSubscriptionChanged when the matching broadcast
     * arrives.
     */
    override fun handleOptionMenuClick(optionItemID: Int) {
        when (optionItemID) {
            R.id.menu_ticket_subscription -> {
                launch(bgDispatcher + exceptionHandler) {
                    interactor.toggleTicketSubscription(initialModel.chatObjectID)
                }
            }
        }
    }

    /**
     * The action strings must match those handled in xmppReceiver; an action missing here is never
     * delivered.
     */
    private val xmppFilter =
        IntentFilter().apply {
            addAction("xmpp.ticket.update")
            addAction("xmpp.ticket.file.add")
            addAction("xmpp.ticket.file.expire")
            addAction("xmpp.ticket.file.deleted")
            addAction("xmpp.ticket.subscription.changed")
        }

    private val xmppReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Broadcasts without a ticket ID extra are ignored. The ID is compared with this
                // screen's ticket in the handlers.
                val ticketID = intent.getStringExtra("key_ticket_id") ?: return

                // File add, expire and delete events trigger the same full reload as a ticket
                // update.
                when (intent.action) {
                    "xmpp.ticket.update",
                    "xmpp.ticket.file.add",
                    "xmpp.ticket.file.expire",
                    "xmpp.ticket.file.deleted" -> handleTicketUpdate(ticketID)
                    "xmpp.ticket.subscription.changed" -> handleTicketSubscriptionChanged(ticketID)
                }
            }
        }

    /**
     * The receiver is registered only after the base attach and is unregistered before the base
     * detach, so handlers never run without an attached view on that side.
     */
    override fun attachView(view: TicketHistoryView) {
        super.attachView(view)
        registerReceiver(xmppReceiver, xmppFilter)
    }

    override fun detachView(view: TicketHistoryView) {
        unregisterReceiver(xmppReceiver)
        super.detachView(view)
    }

    /**
     * Broadcasts for other tickets are dropped.
     */
    private fun handleTicketUpdate(ticketID: String) =
            launch(exceptionHandler) {
                if (ticketID == initialModel.chatObjectID) {
                    loadTicketAndUpdateHistory(ticketID)
                }
            }

    /**
     * The load and item building run on the background. Showing the items and marking them as read
     * happen after that block returns, so they see the freshly stored models.
     */
    private suspend fun loadTicketAndUpdateHistory(ticketID: String) {
        onBackground {
            interactor.loadTicket(ticketID)
            val loadResult = loadLastMessages(-1)
            setupChatItems(loadResult.messages)
        }

        showChatItemsWithAnchorToBottom(false)
        markChatAsRead(chatMessagesStorage)
    }

    /**
     * Rebuilds the model so the toolbar reflects the new subscription state.
     */
    private fun handleTicketSubscriptionChanged(ticketID: String) =
            launch(exceptionHandler) {
                if (ticketID == initialModel.chatObjectID) {
                    chatViewModel = createChatViewModelAsync()
                    setToolbar(chatViewModel.await())
                }
            }

    /**
     * Each TicketHistoryItemEntity group with the same transactionID becomes one message. Every
     * entry is cast to TicketHistoryItemEntity, so any other MessageEntity type throws
     * ClassCastException. storeFunction receives each model as it is built, and the returned list
     * keeps groupBy's first-appearance order.
     */
    private suspend fun createTicketHistoryItems(
            ticketHistory: MutableList<MessageEntity>,
            storeFunction: (model: BaseMessageModel) -> Unit): List<BaseMessageModel> {
        val res = mutableListOf<BaseMessageModel>()
        val fullTicket = interactor.getFullTicket(initialModel.chatObjectID)
        val currentUser = interactor.getCurrentUser()
        val editPeriod = interactor.getSecondsToEdit()
        // A synthetic entry built from the full ticket is appended to the caller's copy and is
        // grouped like any other entry.
        ticketHistory.add(TicketHistoryItemEntity.createTicketHistoryInitialModel(fullTicket))

        ticketHistory
                .asSequence()
                .map { it as TicketHistoryItemEntity }
                .groupBy { it.transactionID }.forEach { group ->
                    if (group.value.isEmpty()) return@forEach
                    // The author and the entity passed to the model come from the first entry of
                    // the group; later entries contribute only text.
                    val authorID = group.value.first().authorID

                    val transactionItemsList = mutableListOf<String>()

                    group.value.forEach { ticketHistoryItem ->
                        var item: String? = when (ticketHistoryItem.type) {
                            TicketHistoryItemType.TEXT -> getTextFieldChangedText(ticketHistoryItem, fullTicket.ticketType.additionalFields)
                            TicketHistoryItemType.MESSAGE -> ticketHistoryItem.newValue
                            TicketHistoryItemType.UNKNOWN -> Utils.getString(R.string.fragment_ticket_history_unknown)
                            else -> {
                                if (ticketHistoryItem.oldValue != null && ticketHistoryItem.newValue != null) {
                                    getNonTextFieldChangedText(ticketHistoryItem.type!!, ticketHistoryItem.oldValue!!, ticketHistoryItem.newValue!!)
                                } else {
                                    null
                                }
                            }
                        }

                        // Entries that render to null, such as unnamed additional fields, are left
                        // out of the transaction text.
                        if (item != null) {
                            transactionItemsList.add(item)
                        }
                    }
                    // A single line is used bare, and several become a bullet list. Example: "A"
                    // and "B" give "• A\n• B". With no lines, the result is just the "• " prefix.
                    val transactionText = if (transactionItemsList.size == 1) {
                        transactionItemsList.first()
                    } else {
                        transactionItemsList.joinToString(prefix = "\u2022 ", separator = "\n\u2022 ")
                    }

                    // The constant ID gets UnknownAgentEntity without a lookup; any other author
                    // is fetched through getAgentShort.
                    val author = when (authorID) {
                        "00000000-0000-0000-0000-000000000000" -> {
                            UnknownAgentEntity()
                        }
                        else -> {
                            interactor.getAgentShort(authorID)
                        }
                    }

                    val historyMessageModel = TicketHistoryMessageModel(
                            authorID == currentUser.id,
                            getAgentAuthorModel(author),
                            group.value.first(),
                            editPeriod,
                            transactionText
                    )

                    res.add(historyMessageModel)
                    storeFunction(historyMessageModel)
                }

        return res
    }

    /**
     * Copies the ID and avatars unchanged. The display name is a fixed string resource for the
     * constant ID and surnameName otherwise.
     */
    private fun getAgentAuthorModel(agentShort: AgentShortEntity): MessageAuthorModel =
            MessageAuthorModel(
                    agentShort.id,
                    agentShort.avatarOriginal,
                    agentShort.avatarSmall,
                    when (agentShort.id) {
                        "00000000-0000-0000-0000-000000000000" -> {
                            Utils.getString(R.string.fragment_ticket_history_administrator_of_ppa)
                        }
                        else -> {
                            agentShort.surnameName
                        }
                    }
            )

    /**
     * Channel, kind, type, executor and status values are IDs resolved through the interactor, and
     * both sides are looked up before formatting.
     */
    private suspend fun getNonTextFieldChangedText(fieldType: TicketHistoryItemType, oldValue: String, newValue: String): String {
        return when(fieldType) {
            TicketHistoryItemType.CHANNEL -> {
                val oldChannel = interactor.getChannel(oldValue).name
                val newChannel = interactor.getChannel(newValue).name
                Utils.getString(R.string.fragment_ticket_history_channel_from_to, oldChannel, newChannel)
            }
            TicketHistoryItemType.KIND -> {
                val oldKind = interactor.getKind(oldValue).name
                val newKind = interactor.getKind(newValue).name
                Utils.getString(R.string.fragment_ticket_history_kind_from_to, oldKind, newKind)
            }
            TicketHistoryItemType.TYPE -> {
                val oldType = interactor.getType(oldValue).name
                val newType = interactor.getType(newValue).name
                Utils.getString(R.string.fragment_ticket_history_type_from_to, oldType, newType)
            }
            TicketHistoryItemType.EXECUTOR -> {
                val oldExecutor = interactor.getAgentShort(oldValue).surnameName
                val newExecutor = interactor.getAgentShort(newValue).surnameName
                Utils.getString(R.string.fragment_ticket_history_executor_from_to, oldExecutor, newExecutor)
            }
            TicketHistoryItemType.STATUS -> {
                val oldStatus = interactor.getStatus(oldValue).name
                val newStatus = interactor.getStatus(newValue).name
                Utils.getString(R.string.fragment_ticket_history_status_from_to, oldStatus, newStatus)
            }
            TicketHistoryItemType.DURATION -> {
                val oldDuration = formatDuration(oldValue)
                val newDuration = formatDuration(newValue)
                Utils.getString(R.string.fragment_ticket_history_duration_from_to, oldDuration, newDuration)
            }
            TicketHistoryItemType.PRIORITY -> {
                val oldPriority = TicketHistoryItemPriority.getInstance(oldValue).text
                val newPriority = TicketHistoryItemPriority.getInstance(newValue).text
                Utils.getString(R.string.fragment_ticket_history_priority_from_to, oldPriority, newPriority)
            }
            // For FILE, newValue must name a TicketFileChange constant and oldValue is used as the
            // format argument. An unknown name makes valueOf throw IllegalArgumentException, which
            // yields the unknown text.
            TicketHistoryItemType.FILE -> {
                try {
                    val newTicketFileChanged = TicketFileChange.valueOf(newValue)
                    when (newTicketFileChanged) {
                        TicketFileChange.ADDED -> {
                            Utils.getString(R.string.fragment_ticket_history_file_added, oldValue)
                        }
                        TicketFileChange.EXPIRED -> {
                            Utils.getString(R.string.fragment_ticket_history_file_expired, oldValue)
                        }
                        TicketFileChange.DELETED -> {
                            Utils.getString(R.string.fragment_ticket_history_file_deleted, oldValue)
                        }
                    }
                } catch (e: java.lang.IllegalArgumentException) {
                    Utils.getString(R.string.fragment_ticket_history_unknown)
                }
            }
            else -> {
                Utils.getString(R.string.fragment_ticket_history_unknown)
            }
        }
    }

    /**
     * Returns null only for FIELD1 to FIELD5 when no additional field of the ticket type has an id
     * equal to the enum name, and the caller then drops the line. INITIAL returns the entity's own
     * text.
     */
    private fun getTextFieldChangedText(ticketHItemEntity: TicketHistoryItemEntity, additionalFields: List<TicketTypeEntity.AdditionalField>): String? =
        when (ticketHItemEntity.changedTextField) {
            TicketHistoryTextField.DESCRIPTION -> {
                Utils.getString(R.string.fragment_ticket_history_description)
            }
            TicketHistoryTextField.RESULT -> {
                Utils.getString(R.string.fragment_ticket_history_solution)
            }
            TicketHistoryTextField.SUMMARY -> {
                Utils.getString(R.string.fragment_ticket_history_summary)
            }
            TicketHistoryTextField.DEADLINE -> {
                Utils.getString(R.string.fragment_ticket_history_deadline)
            }
            TicketHistoryTextField.FIELD1, TicketHistoryTextField.FIELD2, TicketHistoryTextField.FIELD3, TicketHistoryTextField.FIELD4, TicketHistoryTextField.FIELD5 -> {
                val textFieldName = additionalFields.firstOrNull { it.id == ticketHItemEntity.changedTextField.name }?.name
                if (textFieldName != null) {
                    Utils.getString(R.string.fragment_ticket_history_field, textFieldName)
                } else {
                    null
                }
            }
            TicketHistoryTextField.INITIAL -> {
                ticketHItemEntity.text
            }
            TicketHistoryTextField.UNKNOWN -> {
                Utils.getString(R.string.fragment_ticket_history_unknown)
            }
        }

    /**
     * Converts whole seconds to H:MM, dropping leftover seconds and letting hours exceed 24.
     * Examples: "3725" gives 62 minutes, which is "1:02"; "90000" gives "25:00"; "59" gives
     * "0:00". Non-numeric input gives "0:00".
     */
    private fun formatDuration(duration: String): String {
        val durationInSec = duration.toIntOrNull()
        return if (durationInSec != null) {
            val durationInMin = durationInSec / 60
            val hours = durationInMin / 60
            val min = "%02d".format(durationInMin % 60)
            "$hours:$min"
        } else {
            "0:00"
        }

    }
}
