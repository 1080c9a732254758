/*
 * Drives a one-to-one chat screen with a business contact, whose state decides whether messaging
 * is open or request buttons show. The chat model is held as a Deferred, built in the background
 * from either an agent or a local business contact depending on isLocal. Broadcast events for this
 * contact replace that Deferred and refresh the toolbar and UI, so later awaits see the new state.
 * Approve and cancel actions call the interactor off the main thread and report connection,
 * deleted-agent and other errors through the view state.
 */
package com.fenteno.web.ui.chat.presenters

import android.content.Context
import android.content.Intent

import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.BusinessContactChatState
import com.fenteno.web.data.enums.ConnectionState
import com.fenteno.web.domain.exceptions.AgentDeletedException
import com.fenteno.web.domain.interactors.chat.IBusinessContactChatInteractor
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.chat.models.chatviewmodel.BusinessContactChatModel
import com.fenteno.web.ui.chat.views.ChatBusinessContactView
import com.fenteno.web.ui.chat.models.messages.BaseMessageModel
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.Utils

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import moxy.InjectViewState

import org.jivesoftware.smack.SmackException

import retrofit2.HttpException

@InjectViewState
class ChatBusinessContactPresenter(initialModel: ChatInitialModel) : ChatP2PPresenter<ChatBusinessContactView, BusinessContactChatModel>(initialModel) {

    override val interactor: IBusinessContactChatInteractor
    override var chatViewModel: Deferred<BusinessContactChatModel>
    override val firstCachedMessagesAsync: Deferred<List<BaseMessageModel>>

    /**
     * The interactor is assigned before createChatViewModelAsync runs, because that background
     * block reads it to load the agent or business contact.
     */
    init {
        this.interactor = BaseApp.component.businessContactChatInteractor
        chatViewModel = createChatViewModelAsync()

        // Loads up to initialCachedMessagesCount cached messages in the background; the Deferred
        // holds the list that setupChatItems returns.
        this.firstCachedMessagesAsync = async(bgDispatcher + exceptionHandler) {
            val messages = getCachedMessagesFromTimeOrLast(initialCachedMessagesCount)
            setupChatItems(messages)
        }

        // Adds five business-contact actions to the base filter so handleIncomingEvent receives
        // them alongside the base class's events.
        broadcastFilter.apply {
            addAction("xmpp.action.business.contact.add")
            addAction("xmpp.action.business.contact.cancel")
            addAction("xmpp.action.business.contact.accept")
            addAction("xmpp.action.business.contact.hide")
            addAction("xmpp.action.business.contact.removed.by.other.side")
        }
    }

    override fun handleIncomingEvent(context: Context, intent: Intent) {
        // The base class handles its own actions first. Each business-contact branch then ignores
        // broadcasts whose key_agent_id extra is not this chat's object ID, so events for other
        // contacts have no effect here.
        super.handleIncomingEvent(context, intent)
        when (intent.action) {
            "xmpp.action.business.contact.add" -> {
                if (intent.getStringExtra("key_agent_id") != initialModel.chatObjectID) {
                    return
                }
                eventBusinessContactAdd()
            }
            "xmpp.action.business.contact.accept" -> {
                if (intent.getStringExtra("key_agent_id") != initialModel.chatObjectID) {
                    return
                }
                eventBusinessContactAccept()
            }
            "xmpp.action.business.contact.hide" -> {
                if (intent.getStringExtra("key_agent_id") != initialModel.chatObjectID) {
                    return
                }
                eventBusinessContactHide()
            }
            "xmpp.action.business.contact.cancel",
            "xmpp.action.business.contact.removed.by.other.side" -> {
                if (intent.getStringExtra("key_agent_id") != initialModel.chatObjectID) {
                    return
                }
                eventBusinessContactCancelRemoved()
            }
        }
    }

    override suspend fun isChatOpened(): Boolean {
        // Returns true only for a local contact in NORMAL state. A non-local chat is never opened,
        // and awaiting the model is skipped.
        return if (!isLocal) {
            false
        } else chatViewModel.await().chatState == BusinessContactChatState.NORMAL
    }

    override fun updateUI(chatModel: BusinessContactChatModel) {
        // Outside NORMAL, the action buttons are enabled only while connectionState is CONNECTED.
        // The info window is hidden once the chat has items or the state is NORMAL; otherwise this
        // method leaves it as it is.
        updateBottomButtonsState(chatModel.chatState)
        if (chatModel.chatState != BusinessContactChatState.NORMAL) {
            viewState.onSetActionButtonsEnabled(connectionState == ConnectionState.CONNECTED)
        }
        if (!isChatEmpty() || chatModel.chatState == BusinessContactChatState.NORMAL) {
            viewState.onShowInfoWindow(false)
        }
    }

    override fun createChatViewModelAsync(): Deferred<BusinessContactChatModel> {
        // When isLocal is false the model wraps the agent fetched by ID; when true it wraps the
        // stored business contact. Both also take the current user.
        return async(bgDispatcher + exceptionHandler) {
            if (!isLocal) {
                val agent = interactor.getAgent(initialModel.chatObjectID)
                BusinessContactChatModel(agent, interactor.getCurrentUser())
            } else {
                val businessContact = interactor.getBusinessContact(initialModel.chatObjectID)
                BusinessContactChatModel(businessContact, interactor.getCurrentUser())
            }
        }
    }

    override suspend fun showChatItems(runnable: Runnable?) {
        // After the base refresh, the info window is shown only for AVAILABLE_FOR_REQUEST with an
        // empty chat. Any other state, or any existing item, hides it.
        super.showChatItems(runnable)
        viewState.onShowInfoWindow(
            chatViewModel.await().chatState == BusinessContactChatState.AVAILABLE_FOR_REQUEST
                    && isChatEmpty()
        )
    }

    override suspend fun showChatItemsWithAnchorToBottom(anchorToBottom: Boolean) {
        super.showChatItemsWithAnchorToBottom(anchorToBottom)
        viewState.onShowInfoWindow(
            chatViewModel.await().chatState == BusinessContactChatState.AVAILABLE_FOR_REQUEST
                    && isChatEmpty()
        )
    }

    override fun handleError(e: Throwable) {
        // A 403 means no access to this contact's history; it is only logged at info level with
        // title and ID and never reaches the base error handling.
        if (e is HttpException && e.code() == 403) {
            LogUtils.i(TAG, "No access to this business contact chat history: " + initialModel.title
                    + " (" + initialModel.chatObjectID + ")")
        } else {
            super.handleError(e)
        }
    }

    /**
     * Shows the approve progress bar, then sends the approval with the current chat state. A null
     * result ends the job with no refresh. Otherwise the new message is built, added to the chat
     * items map, the list is redrawn and isLocal becomes true. On success the bar stays shown
     * here; the add and accept event handlers hide it.
     */
    fun approveBusinessContactRequest(): Job {
        return launch {
            try {
                viewState.onShowBusinessContactApproveButtonProgressBar(true)
                val newMessageModel = withContext(bgDispatcher) {
                    val newMessage = interactor.approveContactRequest(initialModel.chatObjectID,
                            chatViewModel.await().chatState) ?: return@withContext null
                    val messageModel = messageFabric.create(newMessage, initialModel.chatContactType, failedFileDownloads)
                    putNewMessageInChatItemsMap(messageModel)
                }
                // This is null either when the interactor returned no message or when
                // putNewMessageInChatItemsMap yielded null.
                if (newMessageModel == null) {
                    return@launch
                }
                showChatItems()
                isLocal = true
            } catch (e: Exception) {
                if (e is SmackException.NotConnectedException) {
                    viewState.showSnackMessage(Utils.getString(R.string.activity_chat_business_contact_approve_error_message))
                } else if (e is AgentDeletedException) {
                    viewState.onShowBusinessContactRemovedFromServerError()
                } else {
                    handleError(e)
                }
                viewState.onShowBusinessContactApproveButtonProgressBar(false)
            }
        }
    }

    /**
     * Same flow as approval, but the built message serves only as a non-null signal to redraw the
     * list. It is not added to the chat items map here, and isLocal is unchanged.
     */
    fun cancelBusinessContactRequest(): Job {
        return launch {
            try {
                viewState.onShowBusinessContactCancelButtonProgressBar(true)
                val newMessageModel = withContext(bgDispatcher) {
                    val newMessage = interactor.cancelContactRequest(initialModel.chatObjectID,
                            chatViewModel.await().chatState) ?: return@withContext null
                    messageFabric.create(newMessage, initialModel.chatContactType, failedFileDownloads)
                }
                if (newMessageModel != null) {
                    showChatItems()
                }
            } catch (e: Exception) {
                if (e is SmackException.NotConnectedException) {
                    viewState.showSnackMessage(Utils.getString(R.string.activity_chat_business_contact_cancel_error_message))
                } else {
                    handleError(e)
                }
                viewState.onShowBusinessContactCancelButtonProgressBar(false)
            }
        }
    }

    private fun updateBottomButtonsState(state: BusinessContactChatState) {
        // The message entry field is shown only in NORMAL state.
        val normalMode = state == BusinessContactChatState.NORMAL
        showMessageEnterField(normalMode)
        if (normalMode) {
            viewState.onShowBusinessContactActionButtons(false)
        } else {
            // Example: INCOMING_PENDING_REQUEST makes both buttons visible, labelled accept and
            // reject. AVAILABLE_FOR_REQUEST shows only approve, labelled as send request.
            // OUTGOING_PENDING_REQUEST shows only cancel.
            val approveButtonVisible = state == BusinessContactChatState.AVAILABLE_FOR_REQUEST
                    || state == BusinessContactChatState.INCOMING_PENDING_REQUEST
            val cancelButtonVisible = state == BusinessContactChatState.OUTGOING_PENDING_REQUEST
                    || state == BusinessContactChatState.INCOMING_PENDING_REQUEST
            // This is a var with a default because not every branch below sets the approve text.
            // The val textResIdCancel is assigned in every branch, as Kotlin requires.
            var textResIdApprove = R.string.dummy
            val textResIdCancel: Int
            when (state) {
                BusinessContactChatState.AVAILABLE_FOR_REQUEST -> {
                    textResIdApprove = R.string.activity_chat_business_contact_send_request_button
                    textResIdCancel = R.string.dummy
                }
                BusinessContactChatState.OUTGOING_PENDING_REQUEST -> {
                    textResIdCancel = R.string.activity_chat_business_contact_cancel_request_button
                }
                // HIDDEN gets accept and reject texts, but neither visibility flag is true for
                // HIDDEN. That case falls to the branch below that hides the whole button row.
                BusinessContactChatState.INCOMING_PENDING_REQUEST, BusinessContactChatState.HIDDEN -> {
                    textResIdApprove = R.string.activity_chat_business_contact_button_accept
                    textResIdCancel = R.string.activity_chat_business_contact_button_reject
                }
                else -> {
                    textResIdCancel = R.string.dummy
                }
            }
            if (!approveButtonVisible && !cancelButtonVisible) {
                viewState.onShowBusinessContactActionButtons(false)
            } else {
                viewState.onShowBusinessContactActionButtons(true)
                viewState.onShowBusinessContactApproveButton(approveButtonVisible, textResIdApprove)
                viewState.onShowBusinessContactCancelButton(cancelButtonVisible, textResIdCancel)
            }
        }
    }

    private fun eventBusinessContactAdd(): Job {
        // isLocal is set before the model is rebuilt because the background block reads it to
        // choose the business-contact path. Replacing chatViewModel makes every later await use
        // the new model.
        return launch {
            try {
                isLocal = true
                chatViewModel = createChatViewModelAsync()
                val chatModel = chatViewModel.await()
                setToolbar(chatModel)
                updateUI(chatModel)
                // The result is rechecked after the model is replaced, so the view learns whether
                // a local NORMAL chat is now open.
                viewState.onCheckIsChatOpened(isChatOpened(), true)
                viewState.onShowBusinessContactApproveButtonProgressBar(false)
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    private fun eventBusinessContactAccept(): Job {
        // Same steps as the add handler: the contact becomes local, the model is rebuilt, and the
        // approve progress bar is hidden.
        return launch {
            try {
                isLocal = true
                chatViewModel = createChatViewModelAsync()
                val chatModel = chatViewModel.await()
                setToolbar(chatModel)
                updateUI(chatModel)
                viewState.onCheckIsChatOpened(isChatOpened(), true)
                viewState.onShowBusinessContactApproveButtonProgressBar(false)
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    private fun eventBusinessContactCancelRemoved(): Job {
        return launch {
            try {
                // Clearing isLocal makes the rebuilt model come from the agent lookup, and
                // isChatOpened then returns false.
                isLocal = false
                chatViewModel = createChatViewModelAsync()
                val chatModel = chatViewModel.await()
                setToolbar(chatModel)
                updateUI(chatModel)
                viewState.onCheckIsChatOpened(isChatOpened(), true)
                viewState.onShowBusinessContactCancelButtonProgressBar(false)
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    private fun eventBusinessContactHide(): Job {
        // isLocal and the model are left unchanged. The opened check is reported before navigating
        // back.
        return launch {
            try {
                viewState.onCheckIsChatOpened(isChatOpened(), true)
                viewState.onNavigateBack()
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }
}
