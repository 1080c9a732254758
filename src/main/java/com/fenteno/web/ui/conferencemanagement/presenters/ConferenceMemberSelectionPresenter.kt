/*
 * Backs the screen for picking agents to add to an existing conference or to start a new one. A
 * background load fills two maps, one for colleagues and business contacts and one for clients,
 * and replaces them when it finishes; formAndShowList awaits that load, then sorts, filters and
 * sends the chosen map to the view. The selectedAgents set outlives reloads and is copied onto
 * each fresh model. XMPP broadcasts, received only while a view is attached, refresh or drop
 * single entries. Done either adds the selection to the conference or passes it, plus the current
 * user, on to conference creation.
 */
package com.fenteno.web.ui.conferencemanagement.presenters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.annotation.IdRes

import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.ConnectionState
import com.fenteno.web.domain.exceptions.ConferenceManagementException
import com.fenteno.web.domain.interactors.conferencemanagement.IConferenceManagementInteractor
import com.fenteno.web.domain.new_arch.enums.AgentType
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.conferencemanagement.models.ConferenceMemberSelectionModel
import com.fenteno.web.ui.conferencemanagement.views.ConferenceMemberSelectionView
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.xmpp.XmppController

import javax.inject.Inject

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import moxy.InjectViewState

/**
 * A null currentConferenceID means a new conference is being built. The agents in
 * currentMembersIDs are left out of both lists but still count towards the member limit.
 */
@InjectViewState
class ConferenceMemberSelectionPresenter(
    private val initialAddedAgentID: String?,
    private val currentConferenceID: String?,

    private val currentMembersIDs: Array<String>
) : XmppPresenter<ConferenceMemberSelectionView>() {
    /**
     * Set by the inject call in init, before the first load reads it.
     */
    @Inject
    lateinit var interactor: IConferenceManagementInteractor

    /**
     * Query changes are ignored unless this is true.
     */
    private var isSearching: Boolean = false
    /**
     * Chooses which of the two maps formAndShowList shows.
     */
    private var selectedFilterContactType = ChatContactType.COLLEAGUE
    private var searchQuery = ""

    /**
     * Both maps are keyed by agent ID, and the background load replaces them as a whole.
     */
    private val colleaguesAndBusinessContactsMap = HashMap<String, ConferenceMemberSelectionModel>()
    private val clientsMap = HashMap<String, ConferenceMemberSelectionModel>()

    /**
     * Upper bound on conference size, checked in toggleMemberSelection.
     */
    private val maxConferenceMembers = 300
    /**
     * Holds agent IDs. The set is kept across reloads and is the source for the model flags, the
     * subtitle count and the Done action.
     */
    internal val selectedAgents = hashSetOf<String>()

    /**
     * formAndShowList always awaits the latest load. Each reload replaces this job, and the job
     * replaces both maps when it finishes, so the maps must not be read before then.
     */
    private var updateListsAsync: Deferred<Unit>

    init {
        // Injection comes first so interactor is ready before the load below is started.
        BaseApp.component.inject(this)

        // Adding the preselected agent before the load starts means its model is built already
        // selected.
        initialAddedAgentID?.let {
            selectedAgents.add(it)
        }
        updateListsAsync = updateListsAsync()
    }

    //общий [IntentFilter] для xmppReceiver
    private val xmppFilter = IntentFilter().apply {
        // These four actions match the cases handled in xmppReceiver.
        addAction("xmpp.action.presence.agent")
        addAction("xmpp.action.message.agent.update")
        addAction("xmpp.action.message.agent.add")
        addAction("xmpp.action.message.agent.delete")
    }

    //приёмник обновлений для xmpp
    private val xmppReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "xmpp.action.presence.agent", "xmpp.action.message.agent.update", "xmpp.action.message.agent.add" -> {
                    // A broadcast without an agent ID is ignored.
                    val agentID = intent.getStringExtra("key_agent_id") ?: return
                    handleAgentUpdateEvent(agentID)
                }
                "xmpp.action.message.agent.delete" -> {
                    val agentID = intent.getStringExtra("key_agent_id") ?: return
                    handleAgentRemoveEvent(agentID)
                }
            }
        }
    }

    /**
     * The receiver is registered only while a view is attached, which is why detachView
     * unregisters it.
     */
    override fun attachView(view: ConferenceMemberSelectionView) {
        //регистрируем для приёма бродкастов обновлений от xmpp
        registerReceiver(xmppReceiver, xmppFilter)

        super.attachView(view)
    }

    override fun detachView(view: ConferenceMemberSelectionView) {
        unregisterReceiver(xmppReceiver)
        super.detachView(view)
    }

    override suspend fun attach() {
        val title =
            if (currentConferenceID != null) R.string.activity_conference_management_title_add_members
            else R.string.activity_conference_management_title_new_conference
        viewState.setTitle(Utils.getString(title))

        setToolbarSubtitle(XmppController.getInstance().connectionState, selectedAgents)

        // On first attach the load started in init is still the current job, so only the spinner
        // is shown. Later attaches start a fresh load so the lists pick up changes made while
        // detached.
        if (firstAttach)
            viewState.showProgressBar(true)
        else
            updateListsAsync = updateListsAsync()

        updateMenuNextBtn()

        viewState.resumePostponedTransition()
        // This suspends until the current load has finished.
        formAndShowList()
    }

    override suspend fun firstAttach() {
        // The groups selector is offered only when the current user's agent type is SPECIALIST.
        viewState.onShowGroupsSelector(withContext(bgDispatcher) {
            interactor.getCurrentUserAgent().agentType == AgentType.SPECIALIST
        })
        viewState.onFabButtonInit(currentConferenceID != null)
    }

    /**
     * Only the subtitle changes here, so there is no job to return.
     */
    override fun onConnectionChanged(connectionState: ConnectionState): Job? {
        setToolbarSubtitle(connectionState, selectedAgents)

        return null
    }

    /**
     * Losing or regaining the connection triggers a full reload and redraw.
     */
    override fun onConnectionLost() = launch {
        try {
            updateListsAsync = updateListsAsync()
            formAndShowList()
        } catch (e: Exception) {
            handleError(e)
        }
    }

    override fun onConnectionEstablished() = launch {
        try {
            updateListsAsync = updateListsAsync()
            formAndShowList()
        } catch (e: Exception) {
            handleError(e)
        }
    }

    fun selectList(@IdRes buttonID: Int?) = launch {
        try {
            // Any button other than the two radio buttons leaves the filter and list as they are.
            this@ConferenceMemberSelectionPresenter.selectedFilterContactType = when (buttonID) {
                R.id.rb_colleagues -> ChatContactType.COLLEAGUE
                R.id.rb_clients -> ChatContactType.CLIENT_USER
                else -> return@launch
            }
            viewState.onFilterChanged(this@ConferenceMemberSelectionPresenter.selectedFilterContactType)
            formAndShowList()
        } catch (e: Exception) {
            handleError(e)
        }
    }

    /**
     * Loads on bgDispatcher, then replaces the shared maps on the presenter's thread.
     */
    private fun updateListsAsync() = async {
        // The selection is copied so the background block reads a fixed set.
        val selected = selectedAgents.toSet()
        val colleaguesAndBusinessContacts = HashMap<String, ConferenceMemberSelectionModel>()
        val clients = HashMap<String, ConferenceMemberSelectionModel>()

        withContext(bgDispatcher) {
            val userDepartmentID = interactor.getCurrentUserAgent().departmentID

            interactor.getColleagues().forEach {
                if (!currentMembersIDs.contains(it.id))
                    // Colleagues and business contacts share one map, so a business contact with
                    // the same ID as a colleague replaces that colleague's entry.
                    colleaguesAndBusinessContacts[it.id] =
                        ConferenceMemberSelectionModel(it, selected.contains(it.id), userDepartmentID)
            }
            interactor.getApprovedBusinessContacts().forEach {
                if (!currentMembersIDs.contains(it.id))
                    colleaguesAndBusinessContacts[it.id] =
                        ConferenceMemberSelectionModel(it, selected.contains(it.id))
            }
            interactor.getAllClientsAgents().forEach {
                if (!currentMembersIDs.contains(it.id))
                    clients[it.id] =
                        ConferenceMemberSelectionModel(it, selected.contains(it.id))
            }
        }

        // The selection may have changed while loading.
        colleaguesAndBusinessContacts.forEach { (id, model) -> model.selected = selectedAgents.contains(id) }
        clients.forEach { (id, model) -> model.selected = selectedAgents.contains(id) }

        // The maps are swapped only after the load succeeds, so a failed load leaves the previous
        // lists in place.
        colleaguesAndBusinessContactsMap.clear()
        colleaguesAndBusinessContactsMap.putAll(colleaguesAndBusinessContacts)
        clientsMap.clear()
        clientsMap.putAll(clients)
    }

    private suspend fun formAndShowList() {
        updateListsAsync.await()

        // Any other contact type shows an empty list.
        val model = when (selectedFilterContactType) {
            ChatContactType.COLLEAGUE -> colleaguesAndBusinessContactsMap
            ChatContactType.CLIENT_USER -> clientsMap
            else -> emptyMap()
        }
        // The list is sorted by the model's own ordering first and filtered afterwards, so search
        // results keep that order.
        val sortedModel = model.values.sorted().run {
            if (searchQuery.isEmpty()) return@run this

            filter { it.searchPredicate(searchQuery) }
        }

        updateListOnScreen(sortedModel)
        viewState.showProgressBar(false)
    }

    fun toggleMemberSelection(agentID: String, selected: Boolean, uncheckMember: () -> Unit) {
        if (selected) {
            // When a new conference is being created, the creator is added later, so one extra
            // slot is counted. For example, with no current members and 299 agents selected, the
            // count is 299+0+1=300, so the click is refused. In an existing conference with 250
            // members, up to 50 agents can be selected.
            val membersCount = if (currentConferenceID != null)
                selectedAgents.size + currentMembersIDs.size
            else
                selectedAgents.size + currentMembersIDs.size + 1

            if (membersCount >= maxConferenceMembers) {
                viewState.onTooManyMembersSelected()

                // Reverts the checkbox the view has already ticked.
                uncheckMember()

                return
            }

            selectedAgents.add(agentID)
        } else {
            selectedAgents.remove(agentID)
        }

        // The ID may be in either map or in neither, so both are updated.
        colleaguesAndBusinessContactsMap[agentID]?.selected = selected
        clientsMap[agentID]?.selected = selected

        updateMenuNextBtn()
        setToolbarSubtitle(XmppController.getInstance().connectionState, selectedAgents)
    }

    private fun updateMenuNextBtn() {
        // For a new conference Next stays visible even with nothing selected.
        viewState.setMenuNextBtnVisible(selectedAgents.isNotEmpty() || currentConferenceID == null)
    }

    fun handleDoneClick() {
        if (currentConferenceID != null)
            handleAddMembersToCurrentConference(currentConferenceID, selectedAgents)
        else
            proceedToConferenceCreation(selectedAgents)
    }

    private fun proceedToConferenceCreation(agentIDs: Set<String>) = launch {
        try {
            val currentUserID = withContext(bgDispatcher) {
                interactor.getCurrentUserAgent().id
            }

            // The current user is added to the set, so an ID that is already selected is not
            // duplicated.
            viewState.proceedToConferenceCreation((agentIDs + currentUserID).toTypedArray())
        } catch (e: Exception) {
            handleError(e)
        }
    }

    private fun handleAddMembersToCurrentConference(currentConferenceID: String, agentIDs: Set<String>) = launch {
        try {
            viewState.onSetProgressBarMode(true)
            viewState.showProgressBar(true)

            withContext(bgDispatcher) {
                interactor.addMembersToConference(currentConferenceID, agentIDs)
            }

            viewState.onPopBackStack()
        } catch (e: Exception) {
            // A ConferenceManagementException closes the screen just as success does. Other errors
            // are reported. Either way the progress mode is switched back off.
            if (e is ConferenceManagementException) viewState.onPopBackStack()
            else handleError(e)

            viewState.onSetProgressBarMode(false)
        }
    }

    private fun updateListOnScreen(sortedModel: List<ConferenceMemberSelectionModel>) {
        viewState.onListReady(sortedModel)
    }

    /**
     * The selected count is shown only while connected. Otherwise the connection state's text is
     * shown.
     */
    private fun setToolbarSubtitle(connectionState: ConnectionState, selectedAgents: Set<String>) {
        if (connectionState == ConnectionState.CONNECTED)
            viewState.setSubtitle(Utils.getString(R.string.activity_conference_management_subtitle_selected_members, selectedAgents.size))
        else
            viewState.setSubtitle(Utils.getString(connectionState.text))
    }

    /**
     * Метод, вызываемый из {@link xmppReceiver}, когда пришли изменения по аккаунту агента c id {@param agentID}.<br>
     * Внутри производит update листов, содержащих агента
     * @see xmppReceiver
     * */
    private fun handleAgentUpdateEvent(agentID: String) = launch(exceptionHandler) {
        // Only agents already in a map are refreshed. New agents appear only after a full reload.
        // The flag is true when the agent was found in this map.
        val isColleagueOrBusinessContactUpdated = colleaguesAndBusinessContactsMap[agentID]?.also {
            val updatedModel = withContext(bgDispatcher) {
                when (it.type) {
                    ConferenceMemberSelectionModel.Type.COLLEAGUE -> {
                        val colleague = interactor.getColleague(agentID)
                        // The model is built unselected, then its flag is set from selectedAgents
                        // below.
                        ConferenceMemberSelectionModel(colleague, false, interactor.getCurrentUserAgent().departmentID)
                    }
                    ConferenceMemberSelectionModel.Type.BUSINESS_CONTACT -> {
                        // A business contact that is no longer approved gives null, which leaves
                        // the old entry unchanged.
                        val businessContact = interactor.getApprovedBusinessContact(agentID) ?: return@withContext null
                        ConferenceMemberSelectionModel(businessContact, false)
                    }
                    else -> null
                }
            }
            updatedModel?.let { model ->
                model.selected = selectedAgents.contains(agentID)
                colleaguesAndBusinessContactsMap[agentID] = model
            }
        } != null
        // The client entry is rebuilt from getAgent with its current selection state.
        val isClientUpdated = clientsMap[agentID]?.also {
            val agent = withContext(bgDispatcher) {
                interactor.getAgent(agentID)
            }
            clientsMap[agentID] =
                ConferenceMemberSelectionModel(agent, selectedAgents.contains(agentID))
        } != null

        // The list is redrawn only when the agent was in at least one map.
        if (isColleagueOrBusinessContactUpdated || isClientUpdated) formAndShowList()
    }

    /**
     * Метод, вызываемый из {@link xmppReceiver}, когда пришли изменения по удалению агента c id {@param agentID}.<br>
     * Внутри производит update листов, из которых удалили агента
     * @see xmppReceiver
     * */
    private fun handleAgentRemoveEvent(agentID: String) = launch(exceptionHandler) {
        colleaguesAndBusinessContactsMap.remove(agentID)
        clientsMap.remove(agentID)
        // A deleted agent also loses its selection, so the Next button and the subtitle are
        // refreshed.
        selectedAgents.remove(agentID)

        updateMenuNextBtn()
        formAndShowList()
        setToolbarSubtitle(XmppController.getInstance().connectionState, selectedAgents)
    }

    /**
     * Returns true only when a search was open. It also clears the query so the full list comes
     * back.
     */
    private fun handleSearchClose(): Boolean {
        if (isSearching) {
            isSearching = false

            searchQuery = ""

            viewState.onSearchClose()

            return true
        }

        return false
    }

    fun provideSearchOpen() {
        if (!isSearching) {
            isSearching = true

            viewState.onSearchReady()
        }
    }

    fun provideSearchClose() = launch(exceptionHandler) {
        if (handleSearchClose())
            formAndShowList()
    }

    fun provideSearchQueryChange(query: String) = launch(exceptionHandler) {
        if (isSearching) {
            this@ConferenceMemberSelectionPresenter.searchQuery = query

            formAndShowList()
        }
    }

    /**
     * Back first closes an open search and redraws the list. Only when no search is open does it
     * leave the screen.
     */
    fun provideBackClick() = launch(exceptionHandler) {
        if (handleSearchClose())
            formAndShowList()
        else
            viewState.onPopBackStack()
    }
}
