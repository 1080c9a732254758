/*
 * Shows a searchable list of chat targets (colleagues, conferences, business contacts, clients and
 * support lines) and passes the chosen target, together with the prepared sharing payload, to the
 * view as a ChatInitialModel. Five concurrent maps hold the targets. The interactor fills them on
 * bgDispatcher, and every list shown goes through updateListAndShow, which merges the maps for the
 * current filter, applies the query and excluded id, and sorts the result. The first attach loads
 * three maps, shows the list, then loads clients and support lines before enabling the filters.
 * Reconnects, and attaches after the first, reload all five maps. While a view is attached, agent
 * presence broadcasts refresh the affected entries.
 */
package com.fenteno.web.ui.share.presenters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.fenteno.web.BaseApp
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.ConnectionState
import com.fenteno.web.domain.interactors.share.IShareInteractor
import com.fenteno.web.domain.new_arch.enums.AgentType
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.ui.base.models.ToolbarModel
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.share.models.ShareFilter
import com.fenteno.web.ui.share.models.initial.IShareInitialModel
import com.fenteno.web.ui.share.models.shareto.BaseShareToModel
import com.fenteno.web.ui.share.models.shareto.ShareToBusinessContactModel
import com.fenteno.web.ui.share.models.shareto.ShareToClientModel
import com.fenteno.web.ui.share.models.shareto.ShareToColleagueModel
import com.fenteno.web.ui.share.models.shareto.ShareToConferenceModel
import com.fenteno.web.ui.share.models.shareto.ShareToSupportLineModel
import com.fenteno.web.ui.share.views.ShareView
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.Utils
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import moxy.InjectViewState

@InjectViewState
class SharePresenter(
    private val shareInitialModel: IShareInitialModel
) : XmppPresenter<ShareView>() {

    @Inject
    lateinit var interactor: IShareInteractor

    init {
        // Property initializers and init blocks run in declaration order, so the interactor is
        // assigned during construction, before any attach callback can use it.
        BaseApp.component.inject(this)
    }

    /**
     * Cleared only in shareTo's finally block. The check and the set in shareTo have no suspension
     * point between them, so a second tap made while a share is suspended is dropped.
     */
    private var sharingInProgress = false
    private val TAG = "SharePresenter"
    /**
     * The maps are concurrent because the fill methods write them on bgDispatcher while
     * updateListAndShow reads them on the presenter's own context. Keys are entity ids, except
     * clients, which are keyed by subscriptionID.
     */
    private val colleagues: ConcurrentHashMap<String, ShareToColleagueModel> = ConcurrentHashMap()
    private val businessContacts: ConcurrentHashMap<String, ShareToBusinessContactModel> = ConcurrentHashMap()
    private val conferences: ConcurrentHashMap<String, ShareToConferenceModel> = ConcurrentHashMap()
    private val clients: ConcurrentHashMap<String, ShareToClientModel> = ConcurrentHashMap()
    private val supportLines: ConcurrentHashMap<String, ShareToSupportLineModel> = ConcurrentHashMap()
    /**
     * An entry whose id equals this value is left out of every list.
     */
    private val excludeID = shareInitialModel.excludeID
    private var currentFilter = ShareFilter.COLLEAGUES
    private var currentQuery = ""

    /**
     * This is the only action registered, and it matches the string that handleIncomingEvent
     * switches on.
     */
    private val broadcastFilter = IntentFilter()
        .apply {
            addAction("xmpp.action.presence.agent")
        }

    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            handleIncomingEvent(intent)
        }
    }

    /**
     * Registration here is paired with unregistration in detachView, so presence events arrive
     * only while a view is attached.
     */
    override fun attachView(view: ShareView) {
        registerReceiver(broadcastReceiver, broadcastFilter)
        super.attachView(view)
    }

    override fun detachView(view: ShareView) {
        super.detachView(view)
        unregisterReceiver(broadcastReceiver)
    }

    /**
     * The toolbar is refreshed on every attach. When firstAttach is true, nothing is reloaded
     * here, and the initial load is left to firstAttach().
     */
    override suspend fun attach() {
        updateToolbar(connectionState)
        if (firstAttach) return
        withContext(bgDispatcher) { refreshData() }
        updateListAndShow(currentFilter, currentQuery)
    }

    /**
     * The progress bar covers only business contacts, colleagues and conferences. Clients and
     * support lines load after the first list is shown, so filters are enabled only once every map
     * is filled. The client filter is offered only to a SPECIALIST agent.
     */
    override suspend fun firstAttach() {
        viewState.showProgressBar(true)

        val agentType = withContext(bgDispatcher) {
            fillBusinessContactsMap()
            fillColleaguesMap()
            fillConferencesMap()
            interactor.getCurrentUserAgentType()
        }

        viewState.onClientFilterAvailable(agentType == AgentType.SPECIALIST)
        viewState.showProgressBar(false)
        updateListAndShow(currentFilter, currentQuery)

        withContext(bgDispatcher) {
            fillClientsMap()
            fillSupportLinesMap()
        }
        viewState.onShowFilters(true)
    }

    /**
     * Any state other than CONNECTED only changes the toolbar subtitle. CONNECTED reloads all maps
     * and redraws with the current filter and query.
     */
    override fun onConnectionChanged(connectionState: ConnectionState) = launch {
        try {
            updateToolbar(connectionState)
            if (connectionState != ConnectionState.CONNECTED) return@launch

            withContext(bgDispatcher) { refreshData() }
            updateListAndShow(currentFilter, currentQuery)
        } catch (e: Exception) {
            handleError(e)
        }
    }

    fun selectList(filter: ShareFilter) {
        currentFilter = filter
        updateListAndShow(filter, currentQuery)
    }

    /**
     * An id missing from the matching map returns without notifying the view, but the finally
     * block still clears the flag. TICKET throws, and the inner catch logs the exception instead
     * of propagating it.
     */
    fun shareTo(id: String, chatContactType: ChatContactType) = launch {
        // Ignore repeated requests while a share is still running
        if (sharingInProgress) return@launch
        try {
            sharingInProgress = true

            try {
                // The sharing payload is read through onBackground rather than on the calling
                // context.
                val sharingModel = onBackground { shareInitialModel.sharingModel }

                val chatInitialModel: ChatInitialModel? = when (chatContactType) {
                    ChatContactType.COLLEAGUE -> {
                        val model = colleagues[id] ?: return@launch
                        ChatInitialModel(model, sharingModel)
                    }
                    ChatContactType.BUSINESS -> {
                        val model = businessContacts[id] ?: return@launch
                        ChatInitialModel(model, sharingModel)
                    }
                    ChatContactType.CONFERENCE -> {
                        val model = conferences[id] ?: return@launch
                        ChatInitialModel(model, sharingModel)
                    }
                    ChatContactType.SUPPORT_LINE -> {
                        val model = supportLines[id] ?: return@launch
                        ChatInitialModel(model, sharingModel)
                    }
                    ChatContactType.CLIENT_USER -> {
                        val model = clients[id] ?: return@launch
                        ChatInitialModel(model, sharingModel)
                    }
                    ChatContactType.TICKET -> throw IllegalArgumentException("Not yet implemented")
                }

                chatInitialModel?.apply {
                    // The breadcrumb and analytics event carry the payload's simple class name, or
                    // null when there is no payload.
                    val sharingModelTag = this.sharingModel?.javaClass?.simpleName
                    LogUtils.addBreadcrumb("Share to chat $sharingModelTag")
                    AnalyticsManager.logShareEvent(chatContactType, sharingModelTag)

                    viewState.onShareToChat(this)
                }
            } catch (e: Exception) {
                LogUtils.w(TAG, "Failed to share", e, true)
            }
        } finally {
            sharingInProgress = false
        }
    }

    fun search(query: String) {
        currentQuery = query
        updateListAndShow(currentFilter, query)
    }

    /**
     * For example, COLLEAGUES with query "an" joins the conference, colleague and business values.
     * It keeps those whose filter("an") is true and whose id is not excludeID, then sorts them by
     * the models' natural order.
     */
    private fun updateListAndShow(selectedFilter: ShareFilter, query: String) {
        val list = when (selectedFilter) {
            ShareFilter.COLLEAGUES -> colleagues.values + conferences.values + businessContacts.values
            ShareFilter.CLIENTS -> clients.values
            ShareFilter.SUPPORT_LINES -> supportLines.values
        }.filter { it.filter(query) && it.id != excludeID }

        showList(list.sorted())
    }

    /**
     * Each fill clears its map before refilling it, so a read running at the same time can briefly
     * see a partly filled map.
     */
    private suspend fun refreshData() {
        fillBusinessContactsMap()
        fillColleaguesMap()
        fillConferencesMap()
        fillClientsMap()
        fillSupportLinesMap()
    }

    private fun updateToolbar(connectionState: ConnectionState) {
        // The stored subtitle appears only when connected. Otherwise the connection state's own
        // text resource is shown.
        val subtitle = when (connectionState) {
            ConnectionState.CONNECTED -> shareInitialModel.subtitle
            else -> Utils.getString(connectionState.text)
        }
        viewState.onSetToolbarInfo(ToolbarModel(shareInitialModel.title, subtitle, null))
    }

    private fun showList(list: List<BaseShareToModel>) {
        // The empty-state flag is sent before the list, so the view knows which to display when
        // the list arrives.
        viewState.onShowNothingFound(list.isEmpty())
        viewState.onShowList(list)
    }

    private suspend fun fillColleaguesMap() {
        colleagues.clear()
        interactor.getColleaguesWithLastMessage()
            .forEach { (colleague, message) ->
                colleagues[colleague.id] = ShareToColleagueModel(colleague, message)
            }
    }

    private suspend fun fillBusinessContactsMap() {
        businessContacts.clear()
        interactor.getBusinessContactsWithLastMessage()
            .forEach { (businessContact, message) ->
                businessContacts[businessContact.id] =
                    ShareToBusinessContactModel(businessContact, message)
            }
    }

    /**
     * This one is not suspend, but every caller runs it inside a bgDispatcher block.
     */
    private fun fillConferencesMap() {
        conferences.clear()
        interactor.getConferencesWithLastMessage()
            .forEach { (conference, message) ->
                conferences[conference.id] = ShareToConferenceModel(conference, message)
            }
    }

    /**
     * The lambda parameter clients shadows the field, hence this.clients. A client returned under
     * two support lines with the same subscriptionID keeps the support line seen last.
     */
    private suspend fun fillClientsMap() {
        clients.clear()
        interactor.getClientsBySupportLines()
            .forEach { (supportLine, clients) ->
                clients.forEach {
                    this.clients[it.subscriptionID] = ShareToClientModel(it, supportLine)
                }
            }
    }

    private suspend fun fillSupportLinesMap() {
        supportLines.clear()
        interactor.getActiveSupportLinesWithLastMessage()
            .forEach { (supportLine, message) ->
                supportLines[supportLine.id] = ShareToSupportLineModel(supportLine, message)
            }
    }

    /**
     * A presence intent without key_agent_id is ignored.
     */
    private fun handleIncomingEvent(intent: Intent) {
        when (intent.action) {
            "xmpp.action.presence.agent" -> {
                val agentID = intent.getStringExtra("key_agent_id")
                    ?: return
                handlePresenceAgentEvent(agentID)
            }
        }
    }

    /**
     * Only entries already in the maps are refetched, so a new agent is never added here, and
     * conferences and support lines are untouched. Clients match when their subscriptionID
     * contains agentID as a substring, and each matching key is reloaded. Errors go to
     * handleError.
     */
    private fun handlePresenceAgentEvent(agentID: String) = launch {
        try {
            withContext(bgDispatcher) {
                if (colleagues.containsKey(agentID)) {
                    val (colleague, message) = interactor.getColleagueWithLastMessage(agentID)
                    colleagues[agentID] = ShareToColleagueModel(colleague, message)
                }
                if (businessContacts.containsKey(agentID)) {
                    val (businessContact, message) = interactor.getBusinessContactWithLastMessage(agentID)
                    businessContacts[agentID] = ShareToBusinessContactModel(businessContact, message)
                }
                clients.keys.filter { it.contains(agentID) }
                    .forEach {
                        val (supportLine, clientUser) = interactor.getClientWithSupportLine(it)
                        clients[it] = ShareToClientModel(clientUser, supportLine)
                    }
            }

            updateListAndShow(currentFilter, currentQuery)
        } catch (e: Exception) {
            handleError(e)
        }
    }
}
