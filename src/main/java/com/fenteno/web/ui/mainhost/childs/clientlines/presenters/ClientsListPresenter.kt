/*
 * Keeps the client users of one provided support line in a map keyed by agent id, rebuilds it from
 * the interactor, and pushes a filtered, sorted list to a Moxy view. The line model is fetched in
 * the background from construction, and each Deferred is awaited before any list is shown.
 * Attaches, connection changes, filter changes, finished uploads and XMPP broadcasts each lead to
 * one of four paths: a full reload, adding or updating one client, refreshing one last message, or
 * deleting one client. Each path takes clientsMutex before changing the map. The receiver and
 * upload listener registered in init are released in onDestroy.
 */
package com.fenteno.web.ui.mainhost.childs.clientlines.presenters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.domain.entities.ClientUserEntity
import com.fenteno.web.domain.exceptions.DeniedAccessException
import com.fenteno.web.domain.interactors.supportlines.ISupportLinesInteractor
import com.fenteno.web.services.downloadfile.UploadFileService
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.mainhost.childs.clientlines.models.ClientLinesFilterModel
import com.fenteno.web.ui.mainhost.childs.clientlines.models.ClientUserModel
import com.fenteno.web.ui.mainhost.childs.clientlines.models.ProvidedSupportLineModel
import com.fenteno.web.ui.mainhost.childs.clientlines.views.ClientsListView
import com.fenteno.web.ui.mainhost.models.LastMessageModelFabric
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.Utils
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import moxy.InjectViewState

/**
 * Bound to a single supportLineId for its whole life; the constructor filter is used until attach
 * reloads the saved settings or applyFilters replaces it.
 */
@InjectViewState
class ClientsListPresenter(
    private val supportLineId: String,
    private var clientLinesFilterModel: ClientLinesFilterModel
) : XmppPresenter<ClientsListView>(XmppPresenter.ConnectionListenerLifetime.ALWAYS), UploadFileService.UploadListener {
    private val TAG = "ClientsListPresenter"

    /**
     * Reassigned on reconnect and on line updates, so each caller awaits whichever Deferred the
     * field held when it read it; init sets it, so it is always set once construction ends.
     */
    private lateinit var supportLineModel: Deferred<ProvidedSupportLineModel>

    /**
     * Keyed by agentEntity.id; each write to it is made while clientsMutex is held.
     */
    private val clients = HashMap<String, ClientUserModel>()
    /**
     * Mutex is not reentrant, so getClientsFromCacheAndShow, which locks it, must not be called
     * from inside another withLock block on it.
     */
    private val clientsMutex = Mutex()
    private val lastMessageFabric = LastMessageModelFabric()
    @Inject
    lateinit var interactor: ISupportLinesInteractor

    /**
     * Every action here is registered; connection_state has no branch in the receiver's when, so
     * it reaches else and does nothing.
     */
    private val xmppFilter = IntentFilter().apply {
        addAction("xmpp.action.presence.agent")
        addAction("xmpp.action.message.agent.delete")
        addAction("xmpp.action.message.agent.update")
        addAction("xmpp.action.message.counterpart.update")
        addAction("xmpp.action.message.support_line.provided.update")
        addAction("xmpp.action.message.support_line.provided.client.add")
        addAction("xmpp.action.message.support_line.provided.client.delete")
        addAction("xmpp.action.chat.client_user.received")
        addAction("xmpp.action.call.support_line.canceled")
        addAction("xmpp.action.call.client_user.rejected")
        addAction("xmpp.action.call.client_user.excess")
        addAction("xmpp.action.provided.support.line.nss.appointed")
        addAction("xmpp.action.provided.support.line.nss.removed")
        addAction("xmpp.action.provided.support.line.nss.appointed.free")
        addAction("xmpp.action.provided.support.line.unavailable")
        addAction("xmpp.action.provided.support.line.treatment.close")
        addAction("xmpp.action.provided.support.line.nss.info")
        addAction("xmpp.action.provided.support.line.treatment.reroute")
        addAction("xmpp.action.connection_state")
        addAction("xmpp.action.client.user.chat.is.read")
        addAction("xmpp.action.message.client.user.favorite.toggle")
        addAction("xmpp.action.chat.update.message")
        addAction("xmpp.action.chat.messages.read")
        addAction("xmpp.action.chat.messages.sent")
        addAction("xmpp.action.message.client.user.add.from_cloud")
        addAction("xmpp.client_user.message.written")
        addAction("xmpp.client_user.message.deleted")
    }
    private val xmppReceiver = BroadcastEventsReceiver()

    init {
        // Injection must come first because createSupportLineModelAsync reads interactor.
        BaseApp.component.inject(this)
        supportLineModel = createSupportLineModelAsync()
        registerReceiver(xmppReceiver, xmppFilter)
        UploadFileService.subscribeToUploadUpdates(this)
    }

    /**
     * Returns early while the base firstAttach flag is set, leaving the first load to
     * firstAttach(); later attaches reread the saved filter settings before reloading.
     */
    override suspend fun attach() {
        if (firstAttach) return

        clientLinesFilterModel = ClientLinesFilterModel(interactor.getFilterSettings())
        val supportLine = supportLineModel.await()
        getClientsFromCacheAndShow(supportLine, clientLinesFilterModel)
    }

    /**
     * The progress bar is shown only around this first load, which waits for the line model
     * started in init.
     */
    override suspend fun firstAttach() {
        viewState.showProgressBar(true)
        val supportLine = supportLineModel.await()
        getClientsFromCacheAndShow(supportLine, clientLinesFilterModel)
        viewState.showProgressBar(false)
    }

    /**
     * A new line model is requested after reconnecting, so later awaits see the line as fetched
     * now rather than the earlier result.
     */
    override fun onConnectionEstablished() = launch {
        try {
            supportLineModel = createSupportLineModelAsync()
            val supportLine = supportLineModel.await()

            getClientsFromCacheAndShow(supportLine, clientLinesFilterModel)
        } catch (throwable: Exception) {
            handleError(throwable)
        }
    }

    /**
     * Reloads clients with the current line model; unlike reconnecting, the line itself is not
     * fetched again.
     */
    override fun onConnectionLost() = refreshClients()

    /**
     * DeniedAccessException is dropped without any view message; every other error goes to the
     * base handler.
     */
    override fun handleError(throwable: Throwable) {
        when (throwable) {
            is DeniedAccessException ->
                return
            else -> super.handleError(throwable)
        }
    }

    /**
     * Clears the map and refills it on bgDispatcher, then shows the list after withContext
     * returns. The lock covers both steps, so a single-client update cannot slip between clearing
     * and showing. Example: 3 entities where one fails in putClientToMap leave 2 entries in the
     * map.
     */
    private suspend fun getClientsFromCacheAndShow(
        supportLine: ProvidedSupportLineModel,
        clientLinesFilterModel: ClientLinesFilterModel
    ) {
        clientsMutex.withLock {
            withContext(bgDispatcher) {
                clients.clear()
                val clientEntities = interactor.getProvidedSupportLineClients(supportLineId)

                for (clientEntity in clientEntities) {
                    putClientToMap(clientEntity)
                }
            }

            showClients(clients.values, supportLine, clientLinesFilterModel)
        }
    }

    /**
     * Unregisters in the reverse order of init before the base teardown.
     */
    override fun onDestroy() {
        unregisterReceiver(xmppReceiver)
        UploadFileService.unsubscribeFromUploadUpdates(this)
        super.onDestroy()
    }

    /**
     * Builds one ClientUserModel from the last message, the birthday notice days and the
     * responsibility check. Any exception is logged and the client is skipped, so one bad entry
     * does not abort a reload. An existing entry with the same agent id is overwritten.
     */
    private suspend fun putClientToMap(clientEntity: ClientUserEntity) {
        try {
            val message = interactor.getClientUserLastMessage(clientEntity.subscriptionID)
            // A null message yields a null last message instead of an error.
            val lastMessage = message?.let { lastMessageFabric.createLastMessage(it, ChatContactType.CLIENT_USER) }
            val turnNoticeBirthday = interactor.getBirthdayNotificationDays()
            val isResponsible = interactor.isCurrentUserResponsibleForClient(clientEntity)

            val clientUserModel = ClientUserModel(clientEntity, lastMessage, turnNoticeBirthday, isResponsible)
            clients[clientEntity.agentEntity.id] = clientUserModel
        } catch (throwable: Exception) {
            LogUtils.w(TAG, "Failed put client to map, id: ${clientEntity.agentEntity.id}, " +
                    "name: ${clientEntity.agentEntity.surnameName}", throwable)
        }
    }

    /**
     * When nothing passes the filter, the message is chosen in order. Example: potentialUsers 0
     * shows no clients. With potentialUsers 5 and a filter on, it shows no results by filter. With
     * potentialUsers 5 and no filter, it shows too many clients. Otherwise the list is sorted by
     * ClientUserModel's natural ordering.
     */
    private fun showClients(
        clients: MutableCollection<ClientUserModel>,
        supportLine: ProvidedSupportLineModel,
        clientLinesFilterModel: ClientLinesFilterModel
    ) {
        val filteredClients = clients.filter { it.filter(clientLinesFilterModel) }

        if (filteredClients.isEmpty()) {
            viewState.updateClientsList(emptyList())

            if (supportLine.potentialUsers == 0)
                viewState.showNoClientsText()
            else if (clientLinesFilterModel.isAnyFilterEnabled())
                viewState.showNoResultsTextByFilter()
            else
                viewState.showTooManyClients()
        } else {
            viewState.updateClientsList(filteredClients.sorted())
        }
    }

    /**
     * Runs on bgDispatcher with exceptionHandler; a failure surfaces to whoever awaits the
     * Deferred.
     */
    private fun createSupportLineModelAsync() = async(bgDispatcher + exceptionHandler) {
        ProvidedSupportLineModel(interactor.getProvidedSupportLine(supportLineId))
    }

    /**
     * Reads the map without the lock; an unknown agent id opens nothing.
     */
    fun selectClientUser(agentID: String) {
        clients[agentID]?.run {
            viewState.openChatScreen(
                ChatInitialModel(this)
            )
        }
    }

    /**
     * Fetches the client by line id and agent id, stores it in the map, then reshows the whole
     * list. Errors go to handleError, so DeniedAccessException is dropped without a message.
     */
    private fun addOrUpdateClient(agentID: String) = launch {
        try {
            clientsMutex.withLock {
                val supportLine = supportLineModel.await()
                withContext(bgDispatcher) {
                    val clientEntity = interactor.getClientUserByAgentID(supportLine.id, agentID)
                    putClientToMap(clientEntity)
                    supportLine.potentialUsers + 1
                }
                showClients(clients.values, supportLine, clientLinesFilterModel)
            }
        } catch (throwable: Exception) {
            handleError(throwable)
        }
    }

    /**
     * Rebuilds only the last message of a listed client. The subscription id is composed as agent
     * id, a dash, then line id. An unlisted agent exits the background block early, but the list
     * is still reshown.
     */
    private fun updateLastMessage(agentID: String) = launch(exceptionHandler) {
        clientsMutex.withLock {
            val supportLine = supportLineModel.await()
            onBackground {
                val clientUser = clients[agentID] ?: return@onBackground
                val message = interactor.getClientUserLastMessage("$agentID-${supportLine.id}")
                val lastMessage = message?.let { lastMessageFabric.createLastMessage(it, ChatContactType.CLIENT_USER) }

                clients[agentID] = clientUser.updateLastMessage(lastMessage)
            }
            showClients(clients.values, supportLine, clientLinesFilterModel)
        }
    }

    /**
     * Acts only when remove found an entry. It decrements potentialUsers on the shared line model,
     * reshows the list, and shows a snack with the client's full name and the line name. An
     * unknown id does nothing.
     */
    private fun deleteClient(agentID: String) = launch {
        try {
            clientsMutex.withLock {
                val supportLine = supportLineModel.await()

                clients.remove(agentID)?.let { clientUserModel ->
                    --supportLine.potentialUsers
                    showClients(clients.values, supportLine, clientLinesFilterModel)
                    val text = Utils.getString(
                        R.string.fragment_client_lines_client_deleted_name,
                        clientUserModel.fullName,
                        supportLine.name
                    )

                    viewState.showSnackMessage(text)
                }
            }
        } catch (throwable: Exception) {
            handleError(throwable)
        }
    }

    /**
     * Stores the filter first so later reloads from other events keep using it.
     */
    fun applyFilters(clientLinesFilter: ClientLinesFilterModel) = launch(exceptionHandler) {
        clientLinesFilterModel = clientLinesFilter

        val supportLine = supportLineModel.await()
        getClientsFromCacheAndShow(supportLine, clientLinesFilter)
    }

    /**
     * Reuses the current line model and filter; it does not refetch the line.
     */
    private fun refreshClients() = launch(exceptionHandler) {
        val supportLine = supportLineModel.await()

        getClientsFromCacheAndShow(supportLine, clientLinesFilterModel)
    }

    /**
     * Events for other lines return at once. For this line, the model is replaced and the clients
     * are reloaded against it.
     */
    private fun updateSupportLine(supportLineId: String) = launch {
        try {
            if (supportLineId != this@ClientsListPresenter.supportLineId) return@launch
            supportLineModel = createSupportLineModelAsync()
            val supportLine = supportLineModel.await()

            getClientsFromCacheAndShow(supportLine, clientLinesFilterModel)
        } catch (throwable: Exception) {
            handleError(throwable)
        }
    }

    /**
     * The first part of the split entity id is taken as the agent id. An IllegalArgumentException
     * from splitting is ignored. addOrUpdateClient launches its own coroutine, so this coroutine
     * ends right after starting it.
     */
    override fun onUploadFinished(entityID: String, taskID: String, reason: UploadFileService.UploadFinishReason) = launch(exceptionHandler) {
        try {
            val (agentId) = Utils.splitSubscriptionID(entityID)
            addOrUpdateClient(agentId)
        } catch (throwable: IllegalArgumentException) {
            // Not a client subscription ID, nothing to update
        }
    }

    /**
     * Runs on the thread that delivers broadcasts; each branch only starts coroutines, so no work
     * blocks there.
     */
    inner class BroadcastEventsReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "xmpp.action.call.client_user.excess" -> {
                    val supportLineIdFromCall = intent.getStringExtra("key_support_line_id")
                    val agentIdFromCall = intent.getStringExtra("key_agent_id") ?: return

                    // A missing line id extra is null and never equals supportLineId, so such
                    // events are ignored.
                    if (supportLineId == supportLineIdFromCall)
                        addOrUpdateClient(agentIdFromCall)
                }
                "xmpp.action.presence.agent", "xmpp.action.message.agent.update" -> {
                    val agentId = intent.getStringExtra("key_agent_id") ?: return

                    launch {
                        // The membership check is made under the lock, and only agents already
                        // listed are refreshed; unknown agents are not added here.
                        val isListed = clientsMutex.withLock { agentId in clients.keys }
                        if (isListed)
                            addOrUpdateClient(agentId)
                    }
                }
                "xmpp.action.provided.support.line.nss.appointed.free",
                "xmpp.action.provided.support.line.nss.appointed", "xmpp.action.provided.support.line.unavailable",
                "xmpp.action.provided.support.line.treatment.close", "xmpp.action.provided.support.line.nss.info",
                "xmpp.action.provided.support.line.nss.removed" -> {
                    val updatedSupportLineId = intent.getStringExtra("key_support_line_id")
                    val agentId = intent.getStringExtra("key_agent_id") ?: return

                    if (supportLineId == updatedSupportLineId)
                        addOrUpdateClient(agentId)
                }
                "xmpp.client_user.message.written", "xmpp.client_user.message.deleted" -> {
                    val entityId = intent.getStringExtra("key_entity_id") ?: return
                    // The second part of the entity id is compared with this line before the last
                    // message is refreshed.
                    val (agentId, supportLineIdFromMessage) = Utils.splitSubscriptionID(entityId)

                    if (supportLineId == supportLineIdFromMessage)
                        updateLastMessage(agentId)
                }
                "xmpp.action.message.support_line.provided.client.add" -> {
                    val updatedSupportLineId = intent.getStringExtra("key_support_line_id") ?: return
                    val agentId = intent.getStringExtra("key_agent_id") ?: return

                    // The client is fetched only when the broadcast's line id is this presenter's
                    // line; updateSupportLine also skips other lines.
                    if (supportLineId == updatedSupportLineId)
                        addOrUpdateClient(agentId)
                    updateSupportLine(updatedSupportLineId)
                }
                "xmpp.action.chat.update.message", "xmpp.action.chat.messages.read", "xmpp.action.chat.messages.sent" -> {
                    val entityId = intent.getStringExtra("key_entity_id") ?: return
                    // Entity ids that are not client subscriptions are skipped silently; any other
                    // failure is logged before returning.
                    val (agentId, supportLineIdFromMessage) = try {
                        Utils.splitSubscriptionID(entityId)
                    } catch (throwable: IllegalArgumentException) {
                        return
                    } catch (throwable: Exception) {
                        LogUtils.w(TAG, "Failed to handle event ${intent.action}", throwable, true)
                        return
                    }

                    if (supportLineId == supportLineIdFromMessage)
                        updateLastMessage(agentId)
                }
                "xmpp.action.message.support_line.provided.client.delete" -> {
                    val updatedSupportLineId = intent.getStringExtra("key_support_line_id")
                    val agentId = intent.getStringExtra("key_agent_id") ?: return

                    if (supportLineId == updatedSupportLineId)
                        deleteClient(agentId)
                }
                "xmpp.action.message.support_line.provided.update" -> {
                    // Any line id is passed on; updateSupportLine itself ignores lines other than
                    // this one.
                    val updatedSupportLineId = intent.getStringExtra("key_support_line_id") ?: return

                    updateSupportLine(updatedSupportLineId)
                }
                "xmpp.action.chat.client_user.received", "xmpp.action.message.client.user.favorite.toggle",
                "xmpp.action.message.client.user.add.from_cloud", "xmpp.action.call.client_user.rejected",
                "xmpp.action.call.support_line.canceled", "xmpp.action.provided.support.line.treatment.reroute",
                "xmpp.action.client.user.chat.is.read"  -> {
                    // Chat, favourite, cloud-add, call and read events all lead to one refetch of
                    // that client when they concern this line.
                    val updatedSupportLineId = intent.getStringExtra("key_support_line_id")
                    val agentId = intent.getStringExtra("key_agent_id") ?: return

                    if (supportLineId == updatedSupportLineId)
                        addOrUpdateClient(agentId)
                }
                "xmpp.action.message.agent.delete" -> {
                    val agentId = intent.getStringExtra("key_agent_id") ?: return

                    // Not filtered by line, but deleteClient does nothing for an agent that is not
                    // listed.
                    deleteClient(agentId)
                }
                "xmpp.action.message.counterpart.update" -> {
                    // A counterpart update reloads every client instead of a single one.
                    refreshClients()
                }
                else -> Unit
            }
        }
    }
}
