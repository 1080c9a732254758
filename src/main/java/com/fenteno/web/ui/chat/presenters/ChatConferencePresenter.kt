/*
 * Runs a conference (group) chat screen on top of the shared MUC presenter. Each history, search,
 * send, edit and delete request goes to the conference interactor, always with this conference's
 * ID. A deferred ConferenceChatModel decides whether the input field, the call button, the
 * information screen and member actions are available. Broadcasts registered in init reach
 * handleIncomingEvent, which drops intents for other conferences and starts handlers that replace
 * that deferred model, then refresh the toolbar, the UI or the message list. Typing updates are
 * subscribed in init and unsubscribed in onDestroy.
 */
package com.fenteno.web.ui.chat.presenters

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.AttachedFileForm
import com.fenteno.web.data.enums.QueryDirection
import com.fenteno.web.data.repositories.messages.ChatPagingInfo
import com.fenteno.web.domain.entities.enums.SortType
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.eventproviders.TypingEventsProvider
import com.fenteno.web.domain.interactors.chat.IConferenceChatInteractor
import com.fenteno.web.ui.call.enums.CallDirection
import com.fenteno.web.ui.call.services.CallController
import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.models.chatviewmodel.ConferenceChatModel
import com.fenteno.web.ui.chat.views.ChatConferenceView
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.toServer
import com.fenteno.web.utils.xmpp.XmppController
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import moxy.InjectViewState
import org.joda.time.DateTime

@InjectViewState
class ChatConferencePresenter(initialModel: ChatInitialModel) : ChatMucPresenter<ChatConferenceView, ConferenceChatModel>(initialModel), TypingEventsProvider.ICallback
{
    override val interactor: IConferenceChatInteractor = BaseApp.component.conferenceChatInteractor
    // The Deferred is reassigned by every event handler, so a reader gets whichever model is
    // stored when it calls await, and two awaits in one method may see different models.
    override var chatViewModel = createChatViewModelAsync()
    // Starts as soon as the presenter is built, on bgDispatcher, reading cached history with the
    // time parameter left at its default and turning it into chat items.
    override val firstCachedMessagesAsync = async(bgDispatcher + exceptionHandler)
    {
        val cachedMessages = getCachedMessagesFromTimeOrLast(initialCachedMessagesCount)
        return@async setupChatItems(cachedMessages)
    }

    init
    {
        with(broadcastFilter)
        {
            addAction("xmpp.action.conference.set.options")
            addAction("xmpp.action.conference.invite")
            addAction("xmpp.action.conference.exit")
            addAction("xmpp.action.conference.remove.members")
            addAction("xmpp.action.conference.add.members")
            addAction("xmpp.action.conference.avatar.changed")
            addAction("xmpp.action.conference.new.name")
            addAction("xmpp.action.conference.closed")
            addAction("xmpp.action.conference.permission")
            addAction("xmpp.action.conference.subject_call")
            // The subscription is keyed by this conference's ID and uses this presenter as the
            // callback, which is the same pair passed to the unsubscribe in onDestroy.
            TypingEventsProvider.subscribeToConferenceTypingUpdates(initialModel.chatObjectID, this@ChatConferencePresenter)
        }
    }

    override fun onDestroy()
    {
        // The unsubscribe runs before super.onDestroy, using the same ID and callback instance as
        // the subscription in init.
        TypingEventsProvider.unsubscribeFromConferenceTypingUpdates(initialModel.chatObjectID, this)
        super.onDestroy()
    }

    //update UI

    override fun updateUI(chatModel: ConferenceChatModel)
    {
        // When the user can no longer post to the conference, the field is hidden, the pending
        // input is reset and any voice recording is cancelled, so nothing half-written can still
        // be sent.
        showMessageEnterField(chatModel.isConferenceAvailable)
        if (!chatModel.isConferenceAvailable)
        {
            resetInputState()
            cancelVoiceRecording()
        }

        // All three conditions must hold: for example, a model that allows joining but with XMPP
        // disconnected hides the button, and onConnectionLost re-runs this check.
        viewState.onShowJoinToCall(chatModel.isCallJoinAvailable && XmppController.isConnected && !CallController.isRunning())
    }

    //server side call
    override suspend fun provideJoinToRoom() = interactor.joinConferenceMUC(initialModel.chatObjectID)
    // The DateTime is converted with toServer, while the millisecond string is passed through
    // unchanged.
    override suspend fun provideMarkChatAsRead(messageId: String, messageDateTime: DateTime, messageDateTimeMs: String) = interactor.markChatAsRead(initialModel.chatObjectID, messageId, messageDateTimeMs, messageDateTime.toServer())
    override fun refreshHistoryFromCache(from: DateTime): List<MessageEntity> = interactor.refreshHistory(initialModel.chatObjectID, from)
    override suspend fun getCachedMessagesFromTimeOrLast(count: Int, time: DateTime?) = interactor.getCachedFromHistoryOrLast(initialModel.chatObjectID, count, time)
    override suspend fun getCachedMessagesAfterTime(count: Int, time: DateTime) = interactor.getCachedAfterHistory(initialModel.chatObjectID, count, time)
    override suspend fun loadLastMessages(count: Int) = interactor.loadLastHistory(initialModel.chatObjectID, count)
    override suspend fun loadMessages(time: DateTime?, direction: QueryDirection, count: Int, inclusive: Boolean) = interactor.loadHistory(initialModel.chatObjectID, time, direction, count, inclusive)
    override suspend fun searchChatMessages(searchPhrase: String, sortType:SortType, offset: Int, limit: Int) = interactor.searchChatMessages(initialModel.chatObjectID, searchPhrase, sortType, offset, limit)

    override suspend fun provideMessageSend(text: String, messageSent: suspend (MessageEntity) -> Unit, failedToSend: suspend (MessageEntity) -> Unit)
    {
        interactor.writeAndSendTextMessage(initialModel.chatObjectID, text, messageSent, failedToSend)
    }

    // Like the other change operations below, this first calls provideJoinToRoom and only then
    // calls the interactor, so the room join finishes before the edit is sent.
    override suspend fun provideMessageEdit(messageID: String, text: String)
    {
        //acquire sub
        provideJoinToRoom()
        interactor.editMessage(initialModel.chatObjectID, messageID, text)
    }

    override suspend fun provideFileCommentEdit(fileID: String, fileComment: String)
    {
        //acquire subscription
        provideJoinToRoom()
        interactor.editFileComment(initialModel.chatObjectID, fileID, fileComment)
    }

    override suspend fun provideMessageDelete(messageID: String)
    {
        //acquire subscription
        provideJoinToRoom()
        interactor.deleteMessage(initialModel.chatObjectID, messageID)
    }

    // run() only turns the block into an expression body, so this function returns whatever the
    // interactor call returns.
    override suspend fun provideSendFileMessage(messageID: String, uri: Uri, filename: String, mediaLength: Long, form: AttachedFileForm, fileComment: String) = run()
    {
        //acquire sub
        provideJoinToRoom()
        interactor.writeFileMessageAndScheduleUpload(messageID, initialModel.chatObjectID, uri, filename, mediaLength, form, fileComment)
    }

    override suspend fun provideDeleteFile(fileID: String)
    {
        //acquire subscription
        provideJoinToRoom()
        interactor.deleteFile(initialModel.chatObjectID, fileID)
    }

    // The answer comes from the model's conference availability, not from the state of the screen.
    override suspend fun isChatOpened() = chatViewModel.await().isConferenceAvailable

    override fun startCall(enableVideo: Boolean): Job
    {
        return launch()
        {
            try
            {
                // More than 25 members blocks the call with a snack message: 26 members stops
                // here, while 25 goes on to start the call.
                if (chatViewModel.await().membersCount > 25)
                {
                    viewState.showLongSnackMessage(Utils.getString(R.string.activity_chat_conference_call_is_impossible_cause_limit))
                    return@launch
                }
                // The model is awaited again here, so an event that swapped in a new model between
                // the two awaits supplies the current user ID.
                viewState.onStartCall(CallDirection.OUTGOING, initialModel.chatObjectID, chatViewModel.await().currentUserID, false, enableVideo, false)
            }
            catch(e:Exception)
            {
                handleError(e)
            }
        }
    }

    // Only three menu IDs are handled here; every other ID falls through to the base presenter.
    override fun handleOptionMenuClick(item: Int)
    {
        when (item)
        {
            R.id.menu_chat_add_members_to_conference -> openAddMembersToConferenceScreen()
            R.id.menu_chat_join_to_call -> provideJoinToCallClick()
            R.id.menu_chat_leave_conference -> viewState.onShowConferenceLeaveConfirmationDialog()
            else -> super.handleOptionMenuClick(item)
        }
    }

    override fun openInformationScreen() : Job
    {
        // When the conference is unavailable the coroutine ends without showing the screen or any
        // message.
        return launch()
        {
            if (chatViewModel.await().isConferenceAvailable)
                viewState.onOpenInformationScreen(initialModel.chatObjectID)
        }
    }

    override fun onConnectionLost() : Job
    {
        return launch()
        {
            updateUI(chatViewModel.await())
        }
    }

    // Builds the model from the conference and the current user on bgDispatcher; awaiting a
    // Deferred that failed rethrows its exception, which is why the event handlers await inside
    // try/catch.
    override fun createChatViewModelAsync() = async(bgDispatcher + exceptionHandler)
    {
        return@async ConferenceChatModel(interactor.getConference(initialModel.chatObjectID), interactor.getCurrentUser())
    }

    override suspend fun invokeHandleAvatarClick(messageId: String)
    {
        // Decision order: no conference access shows a snack; the conference's own ID as author
        // opens the information screen; a listed member opens member details with the admin flag;
        // any other author gets a no-longer-a-member snack naming them.
        val model = chatViewModel.await()
        if (model.isConferenceAvailable)
        {
            val message = getChatItem(messageId)
            // A message that is not among the loaded chat items gives null, and the click is then
            // ignored.
            if (message != null)
            {
                if (model.conferenceID == message.author.id) openInformationScreen() //it is conference avatar - open information screen
                else if (model.membersAgentIDs.contains(message.author.id)) //user is present in members list - open member details
                {
                    viewState.onOpenMemberDetails(initialModel.chatObjectID, message.author.id, model.isCurrentUserAdmin)
                }
                else viewState.showSnackMessage(Utils.getString(R.string.activity_chat_conference_no_longer_a_member, message.author.name)) //user is not present in member details - show hint on empty details screen
            }
        }
        else viewState.showSnackMessage(Utils.getString(R.string.activity_chat_conference_you_are_not_a_member))
    }

    override fun onTyping(id: String?, isTyping: Boolean)
    {
        // Only the ID reaches the view; the isTyping flag is not passed on.
        viewState.onSetTypingIndicator(id)
    }

    fun leaveConference() = launch()
    {
        try
        {
            // Offline the call returns at once with no error, and the interactor is called only
            // when the model says canBeLeft.
            if (!XmppController.isConnected) return@launch

            if (chatViewModel.await().canBeLeft) withContext(bgDispatcher)
            {
                interactor.leaveConference(initialModel.chatObjectID)
            }
        }
        catch(e:Exception)
        {
            handleError(e)
        }
    }

    private fun openAddMembersToConferenceScreen() : Job
    {
        return launch()
        {
            // The member IDs are read on bgDispatcher and turned into an array for the view call.
            val conferenceMembers = withContext(bgDispatcher)
            {
                interactor.getConferenceMembersIDs(initialModel.chatObjectID).toTypedArray()
            }
            viewState.onOpenAddMembersToConferenceScreen(initialModel.chatObjectID, conferenceMembers)
        }
    }

    //events

    private fun eventConferenceDataChanged(updateChatItems: Boolean): Job
    {
        // Avatar and name changes pass true, so messages are re-rendered from this conference;
        // member additions and permission changes pass false and only refresh the toolbar.
        return launch()
        {
            try
            {
                //get new model
                chatViewModel = createChatViewModelAsync()
                val model = chatViewModel.await()
                //update ui
                setToolbar(model)
                if (updateChatItems) updateMessagesFrom(initialModel.chatObjectID)
            }
            catch(e:Exception)
            {
                handleError(e)
            }
        }
    }

    private fun eventSetOptions() : Job
    {
        return launch()
        {
            try
            {
                // The old flag is read before the model is replaced, because the comparison below
                // needs both the previous and the new value.
                val previousViewFullHistory = chatViewModel.await().allowViewFullHistory
                chatViewModel = createChatViewModelAsync()
                val newModel = chatViewModel.await()

                //there is no changes to view full history - no need for reload
                if (previousViewFullHistory == newModel.allowViewFullHistory) return@launch

                // checkNewMessagesExist reloads the chat items on the background dispatcher, and
                // showChatItems then renders them.
                val isNewMessagesExist = onBackground { checkNewMessagesExist() }
                showChatItems()
                val endAction: suspend () -> Unit = { eventSetOptionsEndAction(isNewMessagesExist) }

                // In search mode, search is closed first and the end action runs as its end
                // callback; otherwise the end action runs at once.
                if (isMessagesSearchState)
                    changeMessagesSearchState(false, endRunnable = endAction)
                else endAction.invoke()
            }
            catch(e:Exception)
            {
                handleError(e)
            }
        }
    }

    private fun eventInvite() : Job
    {
        return launch()
        {
            try
            {
                //get new model
                chatViewModel = createChatViewModelAsync()
                // Unlike the other handlers, an invite also loads the latest server history on
                // bgDispatcher before showing items, since the member may have had no history
                // before.
                val model = chatViewModel.await()
                //update ui
                setToolbar(model)
                updateUI(model)
                viewState.onCheckIsChatOpened(isChatOpened(), true) //check if conference is opened
                //load the conference history
                withContext(bgDispatcher) { loadLastMessages(initialCachedMessagesCount) }
                showChatItems()
            }
            catch(e:Exception)
            {
                handleError(e)
            }
        }
    }

    private fun eventMemberLeftOrRemoved() : Job
    {
        return launch()
        {
            try
            {
                //get new model
                chatViewModel = createChatViewModelAsync()
                // Leaving and removal refresh the model, toolbar and UI and re-check access, but
                // do not reload messages.
                val model = chatViewModel.await()
                //update ui
                setToolbar(model)
                updateUI(model)
                viewState.onCheckIsChatOpened(isChatOpened(), true) //check if conference is opened
            }
            catch(e:Exception)
            {
                handleError(e)
            }
        }
    }

    private fun eventAgentDelete(agentID: String?) : Job
    {
        return launch()
        {
            // Any exception is handled inside processAgentDelete.
            processAgentDelete(agentID)
        }
    }

    private fun eventClosed() : Job
    {
        return launch()
        {
            try
            {
                //get new model
                chatViewModel = createChatViewModelAsync()
                val model = chatViewModel.await()
                //update UI
                setToolbar(model)
                updateUI(model)
                viewState.onCheckIsChatOpened(isChatOpened(), true) //check if conference is opened
            }
            catch(e:Exception)
            {
                handleError(e)
            }
        }
    }

    private fun eventSubjectCall() : Job
    {
        return launch()
        {
            try
            {
                chatViewModel = createChatViewModelAsync()
                val model = chatViewModel.await()
                setToolbar(model)
                // updateUI recomputes whether the join-to-call button is shown for the new model.
                updateUI(model)
            }
            catch(e:Exception)
            {
                handleError(e)
            }
        }
    }

    fun provideJoinToCallClick()
    {
        // Joining an existing conference call is sent as an INCOMING call with video off and the
        // last flag set.
        viewState.onStartCall(CallDirection.INCOMING, initialModel.chatObjectID, "00000000-0000-0000-0000-000000000000", false, false, true)
    }

    override fun handleIncomingEvent(context: Context, intent: Intent)
    {
        super.handleIncomingEvent(context, intent)

        // This check runs before the conference ID filter, so the intent does not need to name
        // this conference.
        if (intent.action == "xmpp.action.message.agent.delete")
        {
            eventAgentDelete(intent.getStringExtra("key_agent_id"))
        }

        val conferenceID = intent.getStringExtra("key_conference_id")

        // Intents for another conference, or with no conference ID extra at all, stop here.
        if (initialModel.chatObjectID != conferenceID) return

        when (intent.action)
        {
            "xmpp.action.conference.set.options" -> eventSetOptions()
            "xmpp.action.conference.avatar.changed",
                "xmpp.action.conference.new.name" -> eventConferenceDataChanged(true)
            "xmpp.action.conference.add.members",
                "xmpp.action.conference.permission" -> eventConferenceDataChanged(false)
            "xmpp.action.conference.remove.members",
            "xmpp.action.conference.exit" -> eventMemberLeftOrRemoved()
            "xmpp.action.conference.closed" -> eventClosed()
            "xmpp.action.conference.invite" -> eventInvite()
            "xmpp.action.conference.subject_call" -> eventSubjectCall()
        }
    }

    // With full history allowed, reloads around the middle visible message, or the previous page
    // when none is found, and returns whether newer messages exist; otherwise clears the chat,
    // shows the cached latest messages and returns false.
    private suspend fun checkNewMessagesExist(): Boolean {
        chatViewModel.await().let { chatViewModel ->
            return if (chatViewModel.allowViewFullHistory) {
                val middleMessageOnScreenMessageID = middleMessageOnScreen.get()
                val chatItem = middleMessageOnScreenMessageID?.let(::getChatItem)
                val messageTime = chatItem?.messageTime

                // AROUND needs an anchor time, so without a chat item the query falls back to
                // PREVIOUS with a null time.
                val queryDirection =
                    if (chatItem != null) QueryDirection.AROUND else QueryDirection.PREVIOUS

                loadMessages(messageTime, queryDirection, additionalMessagesCount, true)
                    .let { historyResult ->
                        val messages = historyResult.messages

                        // If even the newest fetched message is older than the current
                        // oldest-loaded marker, the marker moves to it: marker at 10:00 and newest
                        // fetched at 09:50 makes the 09:50 message the new marker.
                        val oldestLoadedMessageID = oldestLoadedMessageID
                        if (oldestLoadedMessageID != null) {
                            getChatItem(oldestLoadedMessageID)?.let { oldestLoadedMessage ->
                                messages.maxOrNull()?.let { newMaxMessage ->
                                    if (newMaxMessage.messageTime
                                            .isBefore(oldestLoadedMessage.messageTime.toServer())
                                    ) {
                                        // maxOrNull relies on MessageEntity's own ordering, and
                                        // the comparison with the old marker converts its time
                                        // with toServer.
                                        this.oldestLoadedMessageID = newMaxMessage.messageID
                                    }
                                }
                            }
                        }

                        // The fetched page is set up as chat items whatever happened to the marker
                        // above.
                        setupChatItems(messages)

                        // AROUND reports newer messages while the next end is not reached;
                        // PREVIOUS always gives false; any other paging type throws, and
                        // eventSetOptions catches it through handleError.
                        when (val pagingInfo = historyResult.pagingInfo) {
                            is ChatPagingInfo.Around -> !pagingInfo.isNextEnd
                            is ChatPagingInfo.Previous -> false
                            else -> error("Unknown paging info")
                        }
                    }
            } else {
                clearChat()
                getCachedMessagesFromTimeOrLast(initialCachedMessagesCount).let { setupChatItems(it) }

                false
            }
        }
    }

    // Re-enables paging and marks older messages as available, then sets the newer-messages flag
    // from the check made before the end action ran.
    private suspend fun eventSetOptionsEndAction(isNewMessagesExist: Boolean) {
        viewState.onPagingEnabledChanged(true)
        setMoreOldMessagesExist(true)

        chatViewModel.await()
            .let { chatViewModel ->
                if (chatViewModel.allowViewFullHistory.not()) {
                    // With restricted history only the cached latest messages are shown, so the
                    // list is scrolled to the bottom.
                    viewState.onScrollChatToBottom()
                }
            }
        setMoreNewMessagesExist(isNewMessagesExist)
        viewState.showSnackMessage(Utils.getString(R.string.activity_chat_conference_parameters_changed))
    }

    private suspend fun processAgentDelete(agentID: String?) {
        try {
            // A null agent ID ends the handling without touching the model.
            agentID ?: return
            val chatViewModel = chatViewModel.await()

            val listAgents = chatViewModel.membersAgentIDs
            // An agent who is not a member of this conference leaves the model and toolbar
            // unchanged.
            if (!listAgents.contains(agentID)) return

            // The model is rebuilt so its member data and the toolbar no longer include the
            // deleted agent.
            this.chatViewModel = createChatViewModelAsync()
            setToolbar(this.chatViewModel.await())

        } catch (e: Exception) {
            handleError(e)
        }
    }
}
