/*
 * Runs a contact search over locally held colleagues, business contacts and conferences, and a
 * paged cloud search for colleagues and business contacts, then pushes the merged list to the
 * view. The local entities are loaded into id-keyed maps by updateLocalListsAsync, starting in
 * init. search() resets the cloud state, cancels running jobs and launches searchJob, which awaits
 * that load, shows the local matches, then appends the first cloud page; addMore appends later
 * pages using lastCloudContactID as a cursor. While a view is attached, a broadcast receiver
 * patches the maps on xmpp events and rebuilds the list as local matches followed by every cloud
 * result kept so far.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.presenters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.fenteno.web.BaseApp
import com.fenteno.web.domain.interactors.searchcontacts.ISearchContactsInteractor
import com.fenteno.web.domain.new_arch.enums.ContactsFilter
import com.fenteno.web.ui.base.presenters.BasePresenter
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.mainhost.childs.contacts.models.search.BusinessContactCloudSearchModel
import com.fenteno.web.ui.mainhost.childs.contacts.models.search.BusinessContactSearchModel
import com.fenteno.web.ui.mainhost.childs.contacts.models.search.CloudSearchContactsModel
import com.fenteno.web.ui.mainhost.childs.contacts.models.search.ColleagueCloudSearchModel
import com.fenteno.web.ui.mainhost.childs.contacts.models.search.ColleagueSearchModel
import com.fenteno.web.ui.mainhost.childs.contacts.models.search.ConferenceSearchModel
import com.fenteno.web.ui.mainhost.childs.contacts.models.search.ContactSearchModel
import com.fenteno.web.ui.mainhost.childs.contacts.models.search.LocalSearchModel
import com.fenteno.web.ui.mainhost.childs.contacts.views.ContactsSearchView
import com.fenteno.web.utilities.renewList

import javax.inject.Inject

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import moxy.InjectViewState

/**
 * currentFilter is the initial filter; applyFilter replaces it later.
 */
@InjectViewState
class ContactsSearchPresenter(private var currentFilter: ContactsFilter) :
    BasePresenter<ContactsSearchView>() {
    
    @Inject
    lateinit var interactor: ISearchContactsInteractor

    /**
     * Registered in attachView; every action added in init has a branch in the receiver's when, so
     * no registered event is silently dropped.
     */
    private val xmppFilter: IntentFilter
    
    /**
     * Stored trimmed; an empty query keeps every local contact and skips the cloud search.
     */
    private var currentQuery: String = ""

    private var searchJob: Job? = null

    private var addMoreJob: Job? = null

    /**
     * Mirrors what the view shows; the view always gets a copy made with toList, so later appends
     * here do not change a list it already holds.
     */
    private val currentItemsList = mutableListOf<ContactSearchModel>()
    /**
     * Local maps keyed by entity id, rebuilt by updateLocalListsAsync and patched by the event
     * handlers; handleContactClicked resolves clicks against them.
     */
    private val colleagues = HashMap<String, ColleagueSearchModel>()
    private val businessContacts = HashMap<String, BusinessContactSearchModel>()
    private val conferences = HashMap<String, ConferenceSearchModel>()
    
    /**
     * Linked maps keep cloud results in arrival order, so appending values after the local matches
     * keeps page order when the list is rebuilt.
     */
    private val cloudColleagues = LinkedHashMap<String, ColleagueCloudSearchModel>()
    private val cloudBusinessContacts = LinkedHashMap<String, BusinessContactCloudSearchModel>()

    /**
     * The most recent local load; localSearch awaits it before reading the maps, and attach and
     * eventRefreshAll replace it with a new load.
     */
    private var updateLocalListsAsync: Deferred<Unit>

    /**
     * A missing id extra returns from onReceive, so that broadcast is ignored.
     */
    private val broadcastsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "xmpp.action.message.agent.update",
                "xmpp.action.message.agent.add",
                "xmpp.action.pin.colleague.on" ->
                    eventAgentAddOrUpdate(intent.getStringExtra("key_agent_id") ?: return)

                "xmpp.action.pin.colleague.off",
                "xmpp.action.message.agent.delete" ->
                    eventAgentDelete(intent.getStringExtra("key_agent_id") ?: return)


                "xmpp.action.conference.avatar.changed",
                "xmpp.action.conference.created",
                "xmpp.action.conference.add.members",
                "xmpp.action.conference.new.name",
                "xmpp.action.conference.closed",
                "xmpp.action.conference.invite" ->
                    eventConferenceAddOrUpdate(
                        intent.getStringExtra("key_conference_id") ?: return
                    )


                "xmpp.action.message.counterpart.update",
                "xmpp.action.session_refreshed" ->
                    eventRefreshAll()
            }
        }
    }

    /**
     * Paging cursor: the id of the last entity in the previous cloud page, which is the last
     * business contact when the page had any, because those are handled after colleagues; null
     * asks for the first page.
     */
    private var lastCloudContactID: String? = null
    
    /**
     * Total reported by the last cloud result, lowered by one each time a cloud contact is found
     * among the local ones.
     */
    private var cloudResultsCounter: Int = 0

    init {
        xmppFilter = IntentFilter().apply {
            addAction("xmpp.action.message.agent.update")
            addAction("xmpp.action.message.agent.add")
            addAction("xmpp.action.message.agent.delete")

            addAction("xmpp.action.session_refreshed")
            addAction("xmpp.action.message.counterpart.update")


            addAction("xmpp.action.conference.closed")
            addAction("xmpp.action.conference.add.members")
            addAction("xmpp.action.conference.invite")
            addAction("xmpp.action.conference.avatar.changed")
            addAction("xmpp.action.conference.new.name")
            addAction("xmpp.action.conference.created")

            addAction("xmpp.action.pin.colleague.off")
            addAction("xmpp.action.pin.colleague.on")
        }
        // Injection has to come before the first load, since updateLocalListsAsync calls the
        // interactor.
        BaseApp.component.inject(this)
        // The first load starts when the presenter is created, before any view attaches.
        updateLocalListsAsync=updateLocalListsAsync()
    }

    /**
     * The receiver is active only between attachView and detachView; events sent while detached
     * are missed, so attach() reloads the local lists when the view returns.
     */
    override fun attachView(view: ContactsSearchView) {
        super.attachView(view)
        registerReceiver(broadcastsReceiver, xmppFilter)
    }

    override fun detachView(view: ContactsSearchView) {
        unregisterReceiver(broadcastsReceiver)
        super.detachView(view)
    }

    override suspend fun firstAttach() {

    }

    /**
     * On a later attach, the maps are reloaded and the view is rebuilt from local matches plus the
     * cloud results and counter kept from before. On the first attach the query is still empty, so
     * every local contact of the current filter is shown, with dividers only for ALL.
     */
    override suspend fun attach() {
        if(!firstAttach){
            updateLocalListsAsync=updateLocalListsAsync()
            val localContacts = localSearch(currentQuery, currentFilter)
            val result = localContacts + cloudColleagues.values + cloudBusinessContacts.values
            viewState.setCloudCounter(cloudResultsCounter)
            currentItemsList.renewList(result)
            viewState.setResults(currentItemsList.toList())
        } else {
            viewState.showProgressBar(true)
            viewState.setDividersEnabled(currentFilter == ContactsFilter.ALL)
            val result = localSearch(currentQuery, currentFilter)
            currentItemsList.renewList(result)
            viewState.setResults(currentItemsList.toList())
            viewState.showProgressBar(false)
        }
    }

    /**
     * Reruns the current query, so cloud results and the paging cursor are reset for the new
     * filter.
     */
    fun applyFilter(filter: ContactsFilter) {
        currentFilter = filter
        viewState.setDividersEnabled(currentFilter == ContactsFilter.ALL)
        search(currentQuery)
    }

    /**
     * Cloud state is cleared and old jobs cancelled before the new job starts, so a slower earlier
     * search cannot append its page to the new results; typing "an" then "ann" cancels the first
     * job, usually during its 300 ms delay.
     */
    fun search(query: String) {
        viewState.showNoResultsFound(false)
        viewState.setCloudCounter(0)
        currentQuery = query.trim()
        lastCloudContactID=null
        cloudColleagues.clear()
        cloudBusinessContacts.clear()
        cloudResultsCounter=0
        searchJob?.cancel()
        addMoreJob?.cancel()
        searchJob = searchJob(currentQuery,currentFilter)
    }

    /**
     * Fetches the next cloud page at once, without a delay, starting from lastCloudContactID.
     * Paging is switched off while loading and back on in finally, even on failure or
     * cancellation.
     */
    fun addMore() = launch {
        if (currentQuery.isEmpty()) return@launch
        try {
            viewState.showProgressForMore(true)
            viewState.onPagingEnabledChanged(false)
            val cloudSearch =
                cloudSearch(
                    query = currentQuery,
                    filter = currentFilter,
                    delayBeforeSearch = false)
            val cloudMore = cloudSearch?.cloudContactsList ?: emptyList()
            // isEnd false means more pages exist; a null result, for example under the CONFERENCES
            // filter, reports none.
            val oldContactsExist = cloudSearch?.isEnd?.not() ?: false
            if(cloudMore.isNotEmpty()) {
                currentItemsList.addAll(cloudMore)
                viewState.setResults(currentItemsList.toList())
            }
            viewState.onPagingMoreOldContactsExist(oldContactsExist)
        } catch (e: Exception) {
            handleError(e)
        } finally {
            viewState.showProgressForMore(false)
            viewState.onPagingEnabledChanged(true)
        }
    }.also { addMoreJob = it }

    /**
     * Looks the id up in the map that matches its type; an id that is not there, for example after
     * a delete event, opens nothing.
     */
    fun handleContactClicked(id: String, type: ContactSearchModel.Type) {
        val initialModel: ChatInitialModel? = when (type) {
            ContactSearchModel.Type.COLLEAGUE -> colleagues[id]?.let { ChatInitialModel(it) }
            ContactSearchModel.Type.BUSINESS_CONTACT -> businessContacts[id]?.let { ChatInitialModel(it) }
            ContactSearchModel.Type.CONFERENCE -> conferences[id]?.let { ChatInitialModel(it) }
            ContactSearchModel.Type.COLLEAGUE_CLOUD -> cloudColleagues[id]?.let { ChatInitialModel(it) }
            ContactSearchModel.Type.BUSINESS_CONTACT_CLOUD -> cloudBusinessContacts[id]?.let { ChatInitialModel(it) }
        }
        initialModel?.let { viewState.openChat(it) }
    }


    /**
     * Local matches reach the view first; the cloud page is appended afterwards. The cloud step
     * runs only for a non-empty query and a filter other than CONFERENCES. Otherwise "no results"
     * is judged on local matches alone.
     */
    private fun searchJob(query: String, filter: ContactsFilter) = launch {
        try {
            updateLocalListsAsync.await()
            val localContacts = localSearch(query, filter)
            currentItemsList.renewList(localContacts)
            viewState.setResults(currentItemsList.toList())
            if (filter != ContactsFilter.CONFERENCES && query.isNotEmpty()) {
                viewState.showProgressForMore(true)
                viewState.onPagingEnabledChanged(false)
                val cloudSearch =
                    cloudSearch(query, filter, delayBeforeSearch = true)
                val cloudContacts = cloudSearch?.cloudContactsList ?: emptyList()
                val oldContactsExist = cloudSearch?.isEnd?.not() ?: false

                viewState.setCloudCounter(cloudResultsCounter)
                currentItemsList.addAll(cloudContacts)
                val isEmpty = currentItemsList.isEmpty()
                viewState.showNoResultsFound(isEmpty)
                viewState.setResults(currentItemsList.toList())
                viewState.onPagingMoreOldContactsExist(oldContactsExist)

            } else {
                viewState.showNoResultsFound(localContacts.isEmpty())
            }

        } catch (e: Exception) {
            handleError(e)
        } finally {
            viewState.showProgressForMore(false)
            viewState.onPagingEnabledChanged(true)
        }
    }


    /**
     * ALL searches all three kinds; each other filter selects its single kind. Results come
     * grouped as conferences, then colleagues, then business contacts.
     */
    private suspend fun localSearch(
        query: String,
        filter: ContactsFilter
    ): List<ContactSearchModel> {

        val searchConferences = when (filter) {
            ContactsFilter.ALL,
            ContactsFilter.CONFERENCES -> true

            else -> false
        }

        val searchColleagues = when (filter) {
            ContactsFilter.COLLEAGUES,
            ContactsFilter.ALL -> true

            else -> false
        }

        val searchBusinessContacts = when (filter) {
            ContactsFilter.BUSINESS_CONTACTS,
            ContactsFilter.ALL -> true

            else -> false
        }
        // Waits for the current load, so a search started right after creation does not read empty
        // maps.
        updateLocalListsAsync.await()
        val result = mutableListOf<ContactSearchModel>()
        if (searchConferences)
            result.addAll(conferences.values.filterAndSortContacts(query))
        if (searchColleagues)
            result.addAll(colleagues.values.filterAndSortContacts(query))
        if (searchBusinessContacts)
            result.addAll(businessContacts.values.filterAndSortContacts(query))

        return result
    }

    /**
     * An empty query keeps the whole collection; sorted() uses the models' natural ordering. The
     * lambda parameter named conferences stands for any of the three collections.
     */
    private fun Collection<LocalSearchModel>.filterAndSortContacts(query: String): List<LocalSearchModel> {
        val result = mutableListOf<LocalSearchModel>()
        this.let { conferences ->
            return@let if (query.isNotEmpty())
                conferences.filter { it.searchQueryPredicate(query) }
            else
                conferences
        }.sorted().also { if (it.isNotEmpty()) result.addAll(it) }

        return result
    }

    /**
     * Returns null for CONFERENCES, when cancelled, or when the interactor returns no result.
     * Otherwise it records the page in the cloud maps, advances the cursor and returns only this
     * page's items, which the caller appends.
     */
    private suspend fun cloudSearch(
        query: String,
        filter: ContactsFilter,
        delayBeforeSearch: Boolean
    ): CloudSearchContactsModel? {
        val searchCloudContacts = when (filter) {
            ContactsFilter.ALL,
            ContactsFilter.COLLEAGUES,
            ContactsFilter.BUSINESS_CONTACTS -> true

            else -> false
        }
        if (searchCloudContacts) {
            // Debounces typing for new searches; the isActive check after it stops a search that
            // was replaced during the wait.
            if (delayBeforeSearch) delay(300)
            if (isActive) {
                // Ids already held locally are passed to the interactor along with the cursor,
                // query and filter.
                val localIDs = businessContacts.keys + colleagues.keys
                val cursor = lastCloudContactID
                val (searchResult, currentUserDepartmentID) = withContext(bgDispatcher) {
                    interactor.searchCloudContacts(localIDs, cursor, query, filter) to
                            interactor.getCurrentUserDepartmentID()
                }
                // Checked again after the background call so that a cancelled search does not
                // write into the cloud maps or the counter.
                if (!currentCoroutineContext().isActive) return null
                return searchResult?.let { result ->
                    cloudResultsCounter=result.totalCount
                    val list = mutableListOf<ContactSearchModel>()
                    result.colleagues.forEach { entity ->
                        ColleagueCloudSearchModel(entity, currentUserDepartmentID).let {
                            cloudColleagues[entity.id] = it
                            list.add(it)
                            lastCloudContactID = entity.id
                        }
                    }
                    result.businessContacts.forEach { entity ->
                        BusinessContactCloudSearchModel(entity).let {
                            cloudBusinessContacts[entity.id] = it
                            list.add(it)
                            lastCloudContactID = entity.id
                        }
                    }

                    return@let CloudSearchContactsModel(
                        list,
                        result.isEnd
                    )
                }
            }
        }
        return null
    }

    /**
     * Loads on the background dispatcher and fills the maps on the presenter's thread. Failures go
     * to exceptionHandler, so an await does not rethrow them.
     */
    private fun updateLocalListsAsync() = async(exceptionHandler) {
        // The four loads run one after another on the background dispatcher; the maps are cleared
        // only after all have returned, so a failing load leaves the earlier contents in place.
        val currentUserDepartmentID = withContext(bgDispatcher) { interactor.getCurrentUserDepartmentID() }
        val loadedColleagues = withContext(bgDispatcher) { interactor.getColleagues() }
        val loadedBusinessContacts = withContext(bgDispatcher) { interactor.getBusinessContacts() }
        val loadedConferences = withContext(bgDispatcher) { interactor.getConferences() }

        colleagues.clear()
        businessContacts.clear()
        conferences.clear()

        loadedColleagues.forEach {
            colleagues[it.id] = ColleagueSearchModel(it, currentUserDepartmentID)
            
            // A contact that is now local is dropped from the cloud results and the counter goes
            // down by one, for example from 12 to 11. Conferences have no cloud counterpart.
            cloudColleagues.let { map ->
                if (map.remove(it.id) != null)
                    cloudResultsCounter--
            }
        }
        loadedBusinessContacts.forEach {
            businessContacts[it.id] = BusinessContactSearchModel(it)
            cloudBusinessContacts.let { map ->
                if (map.remove(it.id) != null)
                    cloudResultsCounter--
            }
        }
        loadedConferences.forEach {
            conferences[it.id] = ConferenceSearchModel(it)
        }

    }


    //events  region

    private fun eventAgentAddOrUpdate(agentID: String) = launch {
        try {
            if (businessContacts.containsKey(agentID))
                withContext(bgDispatcher) {
                    BusinessContactSearchModel(interactor.getBusinessContact(agentID)!!)
                }.let {
                    businessContacts[agentID] = it
                }
            else
                withContext(bgDispatcher) {
                    ColleagueSearchModel(
                        interactor.getColleague(agentID)!!,
                        interactor.getCurrentUserDepartmentID()
                    )
                }.let {
                    colleagues[agentID] = it
                    if (cloudColleagues.remove(agentID) != null)
                        viewState.setCloudCounter(--cloudResultsCounter)
                }

            val localContacts = localSearch(currentQuery, currentFilter)
            val result = localContacts + cloudColleagues.values + cloudBusinessContacts.values
            currentItemsList.renewList(result)
            viewState.setResults(currentItemsList.toList())

        } catch (e: Exception) {
            handleError(e)
        }
    }

    /**
     * Because || short-circuits, businessContacts is checked only when the id was not a colleague.
     * The list is rebuilt only if something was removed; cloud results are left as they are.
     */
    private fun eventAgentDelete(agentID: String) = launch {
        try {
            if (colleagues.remove(agentID) != null
                || businessContacts.remove(agentID) != null
            ) {
                val localContacts = localSearch(currentQuery, currentFilter)
                val result = localContacts + cloudColleagues.values + cloudBusinessContacts.values
                currentItemsList.renewList(result)
                viewState.setResults(currentItemsList.toList())
            }
        } catch (e: Exception) {
            handleError(e)
        }
    }

    /**
     * Replaces the load and waits for it, so localSearch reads the new maps; the counter is resent
     * because the reload may have lowered it.
     */
    private fun eventRefreshAll() = launch {
        try {
            updateLocalListsAsync = updateLocalListsAsync()
            updateLocalListsAsync.await()
            val localContacts = localSearch(currentQuery, currentFilter)
            val result = localContacts + cloudColleagues.values + cloudBusinessContacts.values
            viewState.setCloudCounter(cloudResultsCounter)
            currentItemsList.renewList(result)
            viewState.setResults(currentItemsList.toList())
        } catch (e: Exception) {
            handleError(e)
        }
    }

    /**
     * A null conference from the interactor removes the entry, so closed or unknown conferences
     * leave the results.
     */
    private fun eventConferenceAddOrUpdate(conferenceID: String) = launch {
        try {
            val conference = withContext(bgDispatcher) { interactor.getConference(conferenceID) }
            if (conference != null)
                conferences[conferenceID] = ConferenceSearchModel(conference)
            else
                conferences.remove(conferenceID)
            val localContacts = localSearch(currentQuery, currentFilter)
            val result = localContacts + cloudColleagues.values + cloudBusinessContacts.values
            currentItemsList.renewList(result)
            viewState.setResults(currentItemsList.toList())
        } catch (e: Exception) {
            handleError(e)
        }
    }
    //endregion

}
