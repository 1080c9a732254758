/*
 * Searches support lines for a text query in two stages: first the locally received lines, then a
 * paged cloud search that leaves out lines already held locally. Local lines are loaded into
 * supportLines by a Deferred that is restarted on construction, on each later attach and on each
 * matching XMPP broadcast, and every consumer awaits it before filtering. A new search resets the
 * cloud paging state and cancels running jobs, then addMore pages further using
 * lastCloudSupportLineID as a cursor. The receiver is registered only between attachView and
 * detachView.
 */
package com.fenteno.web.ui.mainhost.childs.supportlines.presenters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log

import com.fenteno.web.BaseApp
import com.fenteno.web.data.repositories.supportline.models.CloudSearchSupportLinesResult
import com.fenteno.web.domain.interactors.supportlines.ISupportLinesInteractor
import com.fenteno.web.domain.new_arch.enums.SubscriptionState
import com.fenteno.web.ui.base.presenters.BasePresenter
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.mainhost.childs.supportlines.models.search.CloudReceivedSupportLineSearchModel
import com.fenteno.web.ui.mainhost.childs.supportlines.models.search.CloudSearchSupportLinesModel
import com.fenteno.web.ui.mainhost.childs.supportlines.models.search.ReceivedSupportLineSearchModel
import com.fenteno.web.ui.mainhost.childs.supportlines.models.search.SupportLineSearchModel
import com.fenteno.web.ui.mainhost.childs.supportlines.views.SupportLinesSearchView
import com.fenteno.web.utilities.renewList

import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import moxy.InjectViewState

@InjectViewState
class SupportLineSearchPresenter : BasePresenter<SupportLinesSearchView>() {

    companion object {
        private const val TAG = "LinesSearch:Presenter"
    }

    private val currentItemsList = mutableListOf<SupportLineSearchModel>()

    private var currentQuery = ""

    /**
     * Received lines keyed by id; refilled on bgDispatcher and read by the searches.
     */
    internal val supportLines = ConcurrentHashMap<String, ReceivedSupportLineSearchModel>()

    lateinit var interactor: ISupportLinesInteractor

    /**
     * Cloud hits collected across pages in insertion order; cleared by search and pruned in
     * refresh.
     */
    internal val cloudResults = LinkedHashMap<String, CloudReceivedSupportLineSearchModel>()

    /**
     * Reassigned whenever a reload starts, so later awaits wait for the newest load.
     */
    private var updateListsAsync: Deferred<Unit>

    private var firstLaunch = true

    private var searchJob: Job? = null

    private var moreJob: Job? = null

    private val xmppFilter = IntentFilter().apply {
        addAction("xmpp.action.session_refreshed")
        addAction("xmpp.action.message.counterpart.update")
        addAction("xmpp.action.message.support_line.received.update")
        addAction("xmpp.action.message.support_line.received.add")
        addAction("xmpp.action.message.support_line.received.subscription.update")
        addAction("xmpp.action.message.support_line.received.delete")
    }

    /**
     * Paging cursor sent to the cloud call; null starts from the first page.
     */
    internal var lastCloudSupportLineID: String? = null

    init {
        BaseApp.component.inject(this)
        // Starts loading local lines at construction so the first search can await them.
        updateListsAsync = updateListsAsync()
    }

    override fun attachView(view: SupportLinesSearchView) {
        super.attachView(view)
        registerReceiver(broadcastsReceiver, xmppFilter)
    }

    override fun detachView(view: SupportLinesSearchView) {
        unregisterReceiver(broadcastsReceiver)
        super.detachView(view)
    }

    override suspend fun attach() {
        // Returns early while the inherited firstAttach flag is set, because firstAttach() already
        // runs the initial search.
        if (firstAttach) return
        updateListsAsync = updateListsAsync()
        refresh()
    }

    override suspend fun firstAttach() {
        search(currentQuery)
    }

    /**
     * Clears and then refills the map; a repeated id keeps the last model.
     */
    private fun updateListsAsync(): Deferred<Unit> = async(bgDispatcher) {
        supportLines.clear()
        interactor.getAllReceivedSupportLines().forEach {
            supportLines[it.id] = ReceivedSupportLineSearchModel(it)
        }
    }

    private suspend fun refresh() {
        updateListsAsync.await()
        val resultsOnReturn = localSearch(currentQuery)
        Log.i(TAG, "Refreshed ${resultsOnReturn.size} local results on return")
        // Drops cloud hits whose ids are now local, so one line is not listed twice.
        supportLines.keys.forEach { cloudResults.remove(it) }

        // Local matches come first, then cloud hits in the order they arrived.
        currentItemsList.renewList(resultsOnReturn + cloudResults.values)
        viewState.onResultsReady(currentItemsList.toList())
    }

    fun search(text: String) {
        // Stores the query trimmed, so " abc " is searched as "abc".
        currentQuery = text.trim()
        cloudResults.clear()
        lastCloudSupportLineID = null
        // Cancels both jobs so results for an older query cannot reach the list.
        searchJob?.cancel()
        moreJob?.cancel()
        searchJob = searchJob(currentQuery)
    }

    fun addMore() = launch {
        // Paging goes only to the cloud, and the cloud is only queried for non-empty text.
        if (currentQuery.isEmpty()) return@launch
        Log.i(TAG, "Requesting more support lines")
        try {
            viewState.showProgressForMore(true)
            viewState.onPagingEnabledChanged(false)
            val model = cloudSearch(currentQuery, false)
            val newLines = model.cloudLines
            val canMore = !model.isEnd
            Log.i(TAG, "Found ${newLines.size} more support lines")
            if (newLines.isNotEmpty()) {
                currentItemsList.addAll(newLines)
                viewState.onResultsReady(currentItemsList.toList())
            }
            viewState.onPagingMoreOldLinesExist(canMore)
        } catch (e: Exception) {
            handleError(e)
        } finally {
            viewState.showProgressForMore(false)
            viewState.onPagingEnabledChanged(true)
        }
    }.also { moreJob = it }

    /**
     * The flag is true only for a local received line whose subscription is OK; cloud results
     * always get false.
     */
    fun selectResult(item: SupportLineSearchModel) {
        viewState.openChat(
                ChatInitialModel(
                        item,
                        item is ReceivedSupportLineSearchModel && item.subscriptionState == SubscriptionState.OK
                )
        )
    }

    /**
     * Shows local matches at once, then appends cloud matches for non-empty text. The full-screen
     * progress bar is shown only on the very first run.
     */
    private fun searchJob(text: String) = launch {
        try {
            if (firstLaunch) {
                viewState.showProgressBar(true)
            }
            updateListsAsync.await()
            val localResults = localSearch(text)
            Log.i(TAG, "Filtered ${localResults.size} local results")
            currentItemsList.renewList(localResults)
            viewState.onResultsReady(currentItemsList.toList())
            if (firstLaunch) {
                viewState.showProgressBar(false)
                firstLaunch = false
            }
            if (text.isNotEmpty()) {
                viewState.showProgressForMore(true)
                viewState.onPagingEnabledChanged(false)
                val model = cloudSearch(text, true)
                val newLines = model.cloudLines
                val canMore = !model.isEnd
                Log.i(TAG, "Found ${newLines.size} cloud lines")
                currentItemsList.addAll(newLines)
                // The no-results state is judged on local and cloud items together.
                viewState.onShowNoResultsFound(currentItemsList.isEmpty())
                viewState.onResultsReady(currentItemsList.toList())
                viewState.onPagingMoreOldLinesExist(canMore)
            } else {
                Log.i(TAG, "text is empty, return...")
                viewState.onShowNoResultsFound(localResults.isEmpty())
            }
        } catch (e: Exception) {
            handleError(e)
        } finally {
            viewState.showProgressForMore(false)
            viewState.onPagingEnabledChanged(true)
        }
    }

    /**
     * An empty query returns every local line; otherwise it matches titles as case-insensitive
     * substrings, so "ab" matches "Cable". Both results use the models' natural order.
     */
    private fun localSearch(text: String): List<ReceivedSupportLineSearchModel> {
        return (if (text.isEmpty()) {
            supportLines.values
        } else {
            supportLines.values.filter {
                it.title.contains(text, ignoreCase = true)
            }
        }).sorted()
    }

    private suspend fun cloudSearch(text: String, fromNewSearch: Boolean): CloudSearchSupportLinesModel {
        // The 300 ms wait happens only for a new search. A search typed within that time cancels
        // this job during the delay, so the cloud call never starts.
        if (fromNewSearch) {
            delay(300L)
        }
        val result: CloudSearchSupportLinesResult = withContext(bgDispatcher) {
            val cloudResult: CloudSearchSupportLinesResult =
                    interactor.getReceivedSupportLinesFromCloud(
                            supportLines.keys,
                            lastCloudSupportLineID,
                            text
                    )
            delay(5L)
            cloudResult
        }
        return run {

            // This local list shadows the field, hence the qualified name below.
            val cloudResults = mutableListOf<CloudReceivedSupportLineSearchModel>()

            result.cloudLines.forEach {
                if (!supportLines.containsKey(it.id)) {
                    val cloudModel = CloudReceivedSupportLineSearchModel(it, result.totalFoundCount)
                    cloudResults.add(cloudModel)
                    this@SupportLineSearchPresenter.cloudResults[it.id] = cloudModel
                }
                // The cursor advances over every returned line, including ones skipped because
                // they are local.
                lastCloudSupportLineID = it.id
            }

            CloudSearchSupportLinesModel(cloudResults, result.totalFoundCount, result.isEnd)
        }
    }

    private val broadcastsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action ?: return
            // Every registered action triggers the same reload and refresh.
            when(action) {
                "xmpp.action.session_refreshed",
                "xmpp.action.message.support_line.received.add",
                "xmpp.action.message.support_line.received.subscription.update",
                "xmpp.action.message.counterpart.update",
                "xmpp.action.message.support_line.received.delete",
                "xmpp.action.message.support_line.received.update" -> handleSessionRefreshedEvent()
            }
        }
    }

    private fun handleSessionRefreshedEvent() = launch {
        try {
            // Replaces the Deferred before refresh, so refresh waits for this new load.
            updateListsAsync = updateListsAsync()
            refresh()
        } catch (e: Exception) {
            handleError(e)
        }
    }
}
