/*
 * Presents a chat with a colleague and builds its chat model in the background, from an agent
 * record when isLocal is false or from a colleague record when it is true. Pin on/off broadcasts
 * for this chat's object ID change isLocal, rebuild the model, and then refresh the toolbar and
 * input controls. When the chat is not local, the message field is hidden and an add-from-cloud
 * button is shown instead.
 */
package com.fenteno.web.ui.chat.presenters

import android.content.Context
import android.content.Intent

import com.fenteno.web.BaseApp
import com.fenteno.web.data.enums.ConnectionState
import com.fenteno.web.domain.interactors.chat.IColleagueChatInteractor
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.models.chatviewmodel.ColleagueChatModel
import com.fenteno.web.ui.chat.models.messages.BaseMessageModel
import com.fenteno.web.ui.chat.views.ChatColleagueView

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import moxy.InjectViewState

@InjectViewState
class ChatColleaguePresenter(initialModel: ChatInitialModel)
    : ChatP2PPresenter<ChatColleagueView, ColleagueChatModel>(initialModel) {

    override val interactor: IColleagueChatInteractor = BaseApp.component.colleagueChatInteractor
    /**
     * This is replaced whenever the pin state changes, so callers should await the current
     * Deferred rather than keep an older one.
     */
    override var chatViewModel: Deferred<ColleagueChatModel> = createChatViewModelAsync()

    /**
     * Starts loading as soon as the presenter is built, asking for initialCachedMessagesCount
     * messages.
     */
    override val firstCachedMessagesAsync: Deferred<List<BaseMessageModel>?> =
        async(bgDispatcher + exceptionHandler) {
            val chatMessages = getCachedMessagesFromTimeOrLast(initialCachedMessagesCount)

            return@async setupChatItems(chatMessages)
        }

    /**
     * Adds both pin actions to the inherited filter so that their broadcasts reach
     * handleIncomingEvent.
     */
    init {
        broadcastFilter.addAction("xmpp.action.pin.colleague.on")
        broadcastFilter.addAction("xmpp.action.pin.colleague.off")
    }

    fun addColleagueFromCloud(): Job = launch {
        // Progress is cleared here only on failure; on success it stays on, and updateUI is the
        // shown place that turns it off.
        try {
            viewState.onShowAddFromCloudButtonProgress(true)
            withContext(bgDispatcher) {
                interactor.addColleagueFromCloud(initialModel.chatObjectID)
            }
        } catch (e: Exception) {
            viewState.onShowAddFromCloudButtonProgress(false)
            handleError(e)
        }
    }


    /* -----------------------------------------------
    *                BusinessLogic
    * ------------------------------------------------*/

    override fun handleIncomingEvent(context: Context, intent: Intent) {
        // Base handling runs for every intent; pin handling then ignores any intent whose agent ID
        // does not match this chat's object ID, including one with no such extra.
        super.handleIncomingEvent(context, intent)

        val agentID = intent.getStringExtra("key_agent_id")
        if (agentID != initialModel.chatObjectID) return

        when (intent.action) {
            "xmpp.action.pin.colleague.on" -> eventPinColleagueToggle(true)
            "xmpp.action.pin.colleague.off" -> eventPinColleagueToggle(false)
        }
    }


    /* -----------------------------------------------
     *                   UI
     * ------------------------------------------------*/

    override fun updateUI(chatModel: ColleagueChatModel) {
        if (isLocal) {
            showMessageEnterField(true)
            viewState.onShowAddFromCloudButton(false)
        } else {
            showMessageEnterField(false)
            viewState.onShowAddFromCloudButton(true)
            // Outside a local chat, adding is possible only while the connection is up.
            viewState.onSetAddButtonEnabled(connectionState == ConnectionState.CONNECTED)
        }
        viewState.onShowAddFromCloudButtonProgress(false)
    }


    /* -----------------------------------------------
     *                    Data
     * ------------------------------------------------*/

    override suspend fun isChatOpened(): Boolean = isLocal

    /**
     * Both branches fetch the current user; only the source of the other party differs.
     */
    override fun createChatViewModelAsync(): Deferred<ColleagueChatModel> = async(bgDispatcher + exceptionHandler) {
        return@async if (!isLocal) {
            val agent = interactor.getAgent(initialModel.chatObjectID)
            val currentUser = interactor.getCurrentUser()
            ColleagueChatModel(agent, currentUser)
        } else {
            val colleague = interactor.getColleague(initialModel.chatObjectID)
            val currentUser = interactor.getCurrentUser()
            ColleagueChatModel(colleague, currentUser)
        }
    }


    /* -----------------------------------------------
     *                    Event
     * ------------------------------------------------*/

    private fun eventPinColleagueToggle(pinOn: Boolean) = launch {
        try {
            // isLocal must be set before the rebuild, because createChatViewModelAsync chooses its
            // branch from it. For example, pin-on sets isLocal to true, so the model is built from
            // the colleague record and updateUI shows the message field.
            isLocal = pinOn
            chatViewModel = createChatViewModelAsync()
            val chatModel = chatViewModel.await()
            setToolbar(chatModel)
            updateUI(chatModel)
        } catch (e: Exception) {
            handleError(e)
        }
    }
}
