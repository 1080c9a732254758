/*
 * Keeps the client users of one provided support line and shows them in a Moxy view. A deferred
 * support-line model is loaded at construction and replaced on reconnect or on line updates, and
 * each path that loads clients awaits it. The reload, add, update and delete paths each run as a
 * coroutine and take one mutex. That keeps changes to the shared client map and the view updates
 * that follow them from interleaving. XMPP broadcasts choose which path runs, and they are
 * received only between attachView and detachView.
 */
package com.fenteno.web.ui.tickets.management.presenters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.domain.entities.ClientUserEntity
import com.fenteno.web.domain.exceptions.DeniedAccessException
import com.fenteno.web.domain.interactors.supportlines.ISupportLinesInteractor
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.tickets.management.models.ClientUserModel
import com.fenteno.web.ui.tickets.management.models.ProvidedSupportLineModel
import com.fenteno.web.ui.tickets.management.views.ClientsListView
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.Utils
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import moxy.InjectViewState
import javax.inject.Inject

@InjectViewState
class ClientsListPresenter(private val supportLineID: String) : XmppPresenter<ClientsListView>() {
    private val TAG = "ClientsListPresenter"
    /**
     * Keyed by each client entity's agent id. It is cleared and refilled on full reloads and only
     * read or changed while clientsMutex is held.
     */
    private val clients = HashMap<String, ClientUserModel>()
    /**
     * Reassigned without waiting for the previous deferred, so each caller awaits whichever
     * deferred is current when it reads this field.
     */
    private var supportLineModel: Deferred<ProvidedSupportLineModel>
    private val clientsMutex = Mutex()

    @Inject
    lateinit var interactor: ISupportLinesInteractor

    init {
        // Injection must run first because the deferred's body reads interactor.
        BaseApp.component.inject(this)
        supportLineModel = createSupportLineModelAsync()
    }

    override fun attachView(view: ClientsListView) {
        super.attachView(view)
        // Paired with the unregister in detachView, which runs before the superclass detaches.
        registerReceiver(xmppReceiver, xmppFilter)
    }

    override fun detachView(view: ClientsListView) {
        unregisterReceiver(xmppReceiver)
        super.detachView(view)
    }

    override suspend fun firstAttach() {
        // Clients are loaded in attach()
    }

    override suspend fun attach() {
        // Suspends until the current support-line model is loaded, then reloads the client list on
        // every attach.
        getClientsFromCacheAndShow(supportLineModel.await())
    }

    override fun onConnectionEstablished() = launch {
        try {
            // Reloads the support line before the clients, so showClients judges an empty list
            // against the new potentialUsers count.
            supportLineModel = createSupportLineModelAsync()
            getClientsFromCacheAndShow(supportLineModel.await())
        } catch (e: Exception) {
            handleError(e)
        }
    }

    override fun onConnectionLost() = refreshScreen()

    override fun handleError(e: Throwable) {
        // Denied-access errors are dropped silently; every other error goes to the base handler.
        if (e !is DeniedAccessException) super.handleError(e)
    }

    private suspend fun getClientsFromCacheAndShow(model: ProvidedSupportLineModel) {
        clientsMutex.withLock {
            // Fetching runs on bgDispatcher, while showClients runs back on the caller's context
            // with the mutex still held.
            withContext(bgDispatcher) {
                clients.clear()
                interactor.getProvidedSupportLineClients(supportLineID).forEach {
                    putClientToMap(it)
                }
            }
            showClients(clients.values, model)
        }
    }

    /**
     * A failing ClientUserModel conversion is logged and that client is skipped, so one bad entity
     * doesn't abort a reload. A later entity with the same agent id overwrites the earlier one.
     */
    private fun putClientToMap(clientEntity: ClientUserEntity) {
        try {
            val clientModel = ClientUserModel(clientEntity)
            clients[clientEntity.agentEntity.id] = clientModel
        } catch (e: Exception) {
            LogUtils.w(TAG, "Failed put client to map, id: ${clientEntity.agentEntity.id}, name: ${clientEntity.agentEntity.surnameName}", e)
        }
    }

    /**
     * An empty list with potentialUsers 0 shows the no-clients text. An empty list with, say, 5
     * potential users shows the too-many-clients message instead. Otherwise the list is shown in
     * ClientUserModel's natural sort order.
     */
    private fun showClients(clients: Collection<ClientUserModel>, model: ProvidedSupportLineModel) {
        if(clients.isEmpty()) {
            if(model.potentialUsers == 0)
                viewState.showNoClientsText()
            else viewState.showTooManyClients()
        } else {
            viewState.updateClientsList(clients.sorted())
        }
    }

    /**
     * A failure here is rethrown by await, which is why every awaiting caller catches exceptions.
     */
    private fun createSupportLineModelAsync() = async(bgDispatcher + exceptionHandler) {
            ProvidedSupportLineModel(interactor.getProvidedSupportLine(supportLineID))
        }

    fun provideClientClick(agentID: String) {
        // Passes this presenter's line id along with the clicked agent id.
        viewState.openTicketDataFragment(supportLineID, agentID)
    }

    /**
     * Registered together with xmppReceiver in attachView; each action listed here has a branch in
     * onReceive.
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
        addAction("xmpp.action.message.client.user.add.from_cloud")
    }

    private val xmppReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing action or a missing required extra returns early, so that broadcast is
            // ignored.
            when (intent.action ?: return) {
                "xmpp.action.presence.agent",
                "xmpp.action.message.agent.update" ->
                    updateClient(
                        intent.getStringExtra("key_agent_id") ?: return
                    )

                "xmpp.action.message.counterpart.update" ->
                    refreshScreen()

                "xmpp.action.message.support_line.provided.update" ->
                    updateSupportLine(intent.getStringExtra("key_support_line_id") ?: return)

                "xmpp.action.message.support_line.provided.client.add" -> {
                    val supportLineID = intent.getStringExtra("key_support_line_id") ?: return
                    val clientID = intent.getStringExtra("key_agent_id") ?: return
                    // The client is added only when the event is for this line, but
                    // updateSupportLine runs either way and discards other lines itself.
                    if (this@ClientsListPresenter.supportLineID == supportLineID)
                        addClient(clientID)
                    updateSupportLine(supportLineID)
                }

                "xmpp.action.message.support_line.provided.client.delete" -> {
                    // A missing line extra never equals this presenter's line id, so nothing is
                    // deleted.
                    if(supportLineID == intent.getStringExtra("key_support_line_id"))
                        deleteClient(intent.getStringExtra("key_agent_id") ?: return)
                }

                "xmpp.action.message.agent.delete" ->
                    deleteClient(intent.getStringExtra("key_agent_id") ?: return)

                "xmpp.action.call.support_line.canceled",
                "xmpp.action.call.client_user.rejected",
                "xmpp.action.call.client_user.excess",
                "xmpp.action.chat.client_user.received",
                "xmpp.action.provided.support.line.nss.appointed",
                "xmpp.action.provided.support.line.nss.removed",
                "xmpp.action.provided.support.line.nss.appointed.free",
                "xmpp.action.provided.support.line.unavailable",
                "xmpp.action.provided.support.line.treatment.close",
                "xmpp.action.provided.support.line.nss.info",
                "xmpp.action.provided.support.line.treatment.reroute",
                "xmpp.action.message.client.user.add.from_cloud" -> {
                    // Left nullable, so a broadcast without a line id matches no line and is
                    // ignored.
                    val supportLineID = intent.getStringExtra("key_support_line_id")
                    val clientID = intent.getStringExtra("key_agent_id") ?: return

                    if(this@ClientsListPresenter.supportLineID == supportLineID)
                        updateClient(clientID)
                }
            }
        }
    }

    private fun updateClient(clientID: String) = launch {
        try {
            clientsMutex.withLock {
                // Only clients already listed are refreshed; unknown ids are left to addClient.
                if (clients[clientID] == null) return@withLock
                val model = supportLineModel.await()
                withContext(bgDispatcher) {
                    // Replaces the existing entry; if conversion fails, the old model stays in the
                    // map.
                    putClientToMap(interactor.getClientUserByAgentID(model.id, clientID))
                }
                showClients(clients.values, model)
            }
        } catch (e: Exception) {
            handleError(e)
        }
    }

    private fun addClient(clientID: String) = launch {
        try {
            clientsMutex.withLock {
                val model = supportLineModel.await()
                withContext(bgDispatcher) {
                    // Inserts or replaces the client under its agent id, then the whole list is
                    // redrawn.
                    putClientToMap(interactor.getClientUserByAgentID(model.id, clientID))
                    model.potentialUsers + 1
                }
                showClients(clients.values, model)
            }
        } catch (e: Exception) {
            handleError(e)
        }
    }

    private fun deleteClient(clientID: String) = launch {
        try {
            clientsMutex.withLock {
                val model = supportLineModel.await()
                // Removing an id that isn't in the map changes nothing: no count change, no redraw
                // and no snackbar.
                val deletedClient = clients.remove(clientID)
                if (deletedClient != null) {
                    // Changes the shared model's count in place. For example, if the count goes
                    // from 1 to 0 and the map is now empty, showClients shows the no-clients text.
                    model.potentialUsers--
                    showClients(clients.values, model)
                    val message = Utils.getString(
                        R.string.fragment_client_lines_client_deleted_name, deletedClient.name, model.name)
                    viewState.showSnackMessage(message)
                }
            }
        } catch (e: Exception) {
            handleError(e)
        }
    }

    /**
     * Full reload from the interactor, also used when the connection drops and on counterpart
     * updates.
     */
    fun refreshScreen() = launch {
        try {
            getClientsFromCacheAndShow(supportLineModel.await())
        } catch (e: Exception) {
            handleError(e)
        }
    }

    private fun updateSupportLine(supportLineID: String) = launch {
        try {
            // Broadcasts for other lines are dropped here, before any reload.
            if (supportLineID != this@ClientsListPresenter.supportLineID) return@launch
            // Swaps the deferred before awaiting it, so add, update and delete coroutines that
            // read the field afterwards get the new model.
            supportLineModel = createSupportLineModelAsync()
            getClientsFromCacheAndShow(supportLineModel.await())
        } catch (e: Exception) {
            handleError(e)
        }
    }
}
