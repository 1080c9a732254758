/*
 * Shows the support lines provided to the current user and the client list for the selected one,
 * and keeps the selection and filter flags in step with an interactor. The whole map of lines is
 * reloaded on first attach and after each XMPP reconnect. XMPP broadcasts, received for the
 * presenter's whole lifetime, add, update or delete a single line or trigger a full reload. Each
 * map change runs under providedLinesMutex and fetches on bgDispatcher. It then repairs
 * selectedLineID, re-marks the selection, and pushes the sorted list, tab graph and toolbar
 * subtitle to the view.
 */
package com.fenteno.web.ui.mainhost.childs.clientlines.presenters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.domain.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.web.domain.exceptions.DeniedAccessException
import com.fenteno.web.domain.interactors.supportlines.ISupportLinesInteractor
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.mainhost.childs.clientlines.models.ClientLinesFilterModel
import com.fenteno.web.ui.mainhost.childs.clientlines.models.ProvidedSupportLineModel
import com.fenteno.web.ui.mainhost.childs.clientlines.models.search.BaseClientUserSearchModel
import com.fenteno.web.ui.mainhost.childs.clientlines.models.search.ClientUserSearchModel
import com.fenteno.web.ui.mainhost.childs.clientlines.models.search.CloudClientUserSearchModel
import com.fenteno.web.ui.mainhost.childs.clientlines.views.ClientsContainerView
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.Utils

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import moxy.InjectViewState

@InjectViewState
class ClientsContainerPresenter : XmppPresenter<ClientsContainerView>(XmppPresenter.ConnectionListenerLifetime.ALWAYS) {
    /**
     * Set in init by BaseApp.component, and it must be set before the next lines of init read the
     * stored filter and the last selected id.
     */
    @Inject lateinit var interactor: ISupportLinesInteractor

    private val TAG = "ClientsContainerPresenter"

    /**
     * Seeded from stored settings in init and replaced whole by provideFiltersChanged. The
     * remove-filter handlers change it one flag at a time and persist each change.
     */
    private var clientLinesFilter: ClientLinesFilterModel

    /**
     * True between provideShowSearch and provideSearchClose. It blocks a second search from
     * opening and tells handleError to navigate back to the list.
     */
    private var isSearching = false

    /**
     * Lines keyed by id. When the selection mark changes, the model is replaced with a new value
     * rather than edited in place.
     */
    internal val providedLinesMap = HashMap<String, ProvidedSupportLineModel>()
    /**
     * Serializes the reload, add, update, delete and selection coroutines, so that clearing and
     * refilling the map never interleaves with a selection pass.
     */
    private val providedLinesMutex = Mutex()

    /**
     * Empty means no line is selected. It is loaded from storage in init, repaired by
     * checkSelectedLineID after map changes, and saved only when the user picks a line.
     */
    private var selectedLineID: String = ""

    /**
     * Each action here is routed in BroadcastEventsReceiver.onReceive; an action added here
     * without a branch there is received but ignored.
     */
    private val xmppFilter: IntentFilter = IntentFilter().apply {
        addAction("xmpp.action.message.counterpart.update")
        addAction("xmpp.action.message.competence.add.for.current.user")
        addAction("xmpp.action.message.competence.delete.for.current.user")
        addAction("xmpp.action.message.support_line.provided.update")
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
        addAction("xmpp.action.client.user.chat.is.read")
        addAction("xmpp.action.message.client.user.add.from_cloud")
    }
    /**
     * An inner class, so its callbacks reach this presenter's map and coroutine launches.
     */
    private val xmppReceiver = BroadcastEventsReceiver()

    init {
        BaseApp.component.inject(this)
        clientLinesFilter = ClientLinesFilterModel(interactor.getFilterSettings())

        selectedLineID = interactor.getLastSelectedProvidedSupportLineId()

        // Unregistered only in onDestroy, so events keep changing the map between view attaches.
        registerReceiver(xmppReceiver, xmppFilter)
    }

    /**
     * Runs on every attach and reads the map as it is now, so until the first load fills it the
     * subtitle stays unset and search stays disabled.
     */
    override suspend fun attach() {
        viewState.setToolbarTitle(Utils.getString(R.string.activity_main_bottom_menu_clients))
        providedLinesMap[selectedLineID]?.let {
            viewState.setToolbarSubtitle(it.name)
        }
        viewState.setSearchAvailability(providedLinesMap.isNotEmpty())
    }

    /**
     * Only the first attach loads; later attaches reuse the map.
     */
    override suspend fun firstAttach() {
        refreshProvidedSupportLines()
    }

    override fun onDestroy() {
        unregisterReceiver(xmppReceiver)
        super.onDestroy()
    }

    override fun handleError(e: Throwable) {
        when (e) {
            is DeniedAccessException -> {
                LogUtils.w(TAG, e.message ?: "Handled DeniedAccessException", e)
                if (isSearching) {
                    viewState.navigateBackToListFragment(
                            selectedLineID,
                            clientLinesFilter
                    )
                }
                viewState.noAccessToClients()
                viewState.setSearchAvailability(false)
                viewState.setToolbarSubtitle("")//для смены подзаголовка при ошибке
            }
            else -> {
                super.handleError(e)
            }
        }
    }

    /**
     * Reloads with restore = true, so the view is asked to restore its tab graph instead of
     * building a new one.
     */
    override fun onConnectionEstablished() = launch(exceptionHandler) {
        refreshProvidedSupportLines(restore = true)
    }

    /**
     * Refills the map on bgDispatcher, then repairs the selection, builds or restores the graph,
     * and shows the list and filter bar. Kotlin's Mutex is not reentrant, so calling this while
     * already holding providedLinesMutex would suspend forever.
     */
    private suspend fun refreshProvidedSupportLines(restore: Boolean = false) = providedLinesMutex.withLock {
        withContext(bgDispatcher) {
            providedLinesMap.run {
                // Clearing first drops lines the interactor no longer returns. If the fetch
                // throws, the map stays empty until the next reload.
                clear()
                interactor.getProvidedSupportLines().forEach { providedSupportLine ->
                    putProvidedSupportLineToMap(providedSupportLine)
                }
            }
        }

        // Must precede the graph and list calls, which need a valid id. For example, a stored id
        // missing from reloaded lines A and B becomes whichever of A and B sorts first.
        checkSelectedLineID()

        if (restore) scheduleNavigationGraphRestore() else initNavigationGraph()
        showProvidedSupportLinesAndSelectOne(providedLinesMap, selectedLineID)
        viewState.showFilters(isSearching, clientLinesFilter)
    }

    /**
     * Stores the converted line under its id, replacing any line with the same id. A conversion
     * failure is only logged, so any earlier entry for that id stays.
     */
    internal fun putProvidedSupportLineToMap(providedSupportLine: ProvidedSupportLineEntity) {
        try {
            providedLinesMap[providedSupportLine.id] = ProvidedSupportLineModel(providedSupportLine)
        } catch (e: Exception) {
            LogUtils.w(TAG, "Failed put supportLine to map, id: ${providedSupportLine.id}, name: ${providedSupportLine.name}", e)
        }
    }

    /**
     * Shows [list] on UI with item selection for [selectedId] item
     */
    private suspend fun showProvidedSupportLinesAndSelectOne(
            list: HashMap<String, ProvidedSupportLineModel>,
            selectedId: String?
    ) {
        // An empty map leaves the list, subtitle and search availability untouched.
        if (list.isNotEmpty()) {
            // Iterates over a copy because each pass writes back into the same map.
            list.values.toList().forEach {
                // The returned model is written back under the same id, so afterwards only the
                // entry whose id equals selectedId is marked.
                val updSupportLine = it.setIsSelected(it.id == selectedId)
                list[it.id] = updSupportLine
            }
            // The models' natural order, the same order checkSelectedLineID uses to pick a
            // default.
            viewState.setProvidedSupportLines(list.values.sorted())
            viewState.hideNoContentPlaceholders()

            // Relies on selectedId being a key. checkSelectedLineID makes this so whenever the map
            // is non-empty.
            val selectedSupportLine = list[selectedId]!!
            handleSupportLineSelection(selectedSupportLine)
            viewState.setSearchAvailability(true)
        }
    }

    /**
     * Opens the client list and sets the subtitle. For a big line, the interactor decides on
     * bgDispatcher whether the notice is due and saves that, and a long snackbar shows it when
     * due.
     */
    private suspend fun handleSupportLineSelection(supportLine: ProvidedSupportLineModel) {
        viewState.openClientsListFragment(supportLine.id, supportLine.isBig, clientLinesFilter)
        viewState.setToolbarSubtitle(supportLine.name)
        if (supportLine.isBig) {
            val isNeedToShowMessage = withContext(bgDispatcher) {
                interactor.checkIfBigLineNotificationNeededAndSave(supportLine.id)
            }
            if (isNeedToShowMessage) viewState.showLongSnackMessage(Utils.getString(R.string.fragment_client_lines_big_line_notification_message))
        }
    }

    /**
     * Picking the already selected id does nothing. Otherwise the id is persisted for later
     * sessions and the list is re-marked, which reopens the client list for it.
     */
    fun provideSupportLineSelection(id: String) = launch(exceptionHandler) {
        providedLinesMutex.withLock {
            if (selectedLineID == id) return@launch
            selectedLineID = id
            interactor.saveLastSelectedProvidedSupportLineId(selectedLineID)
            showProvidedSupportLinesAndSelectOne(providedLinesMap, selectedLineID)
        }
    }

    fun provideNavigateBackToListFragment() {
        viewState.navigateBackToListFragment(
                selectedLineID,
                clientLinesFilter
        )
    }

    /**
     * Добавление либы в список
     * [competenceId] - идентификатор либы
     */
    private fun addSupportLine(competenceId: String) = launch(exceptionHandler) {
        // Fetches only the named line, then repairs the selection (an empty one now picks a line),
        // redraws, and asks the view to restore its tab graph.
        providedLinesMutex.withLock {
            withContext(bgDispatcher) {
                interactor.getProvidedSupportLine(competenceId).let { supportLine ->
                    putProvidedSupportLineToMap(supportLine)
                }
            }
            checkSelectedLineID()
            showProvidedSupportLinesAndSelectOne(providedLinesMap, selectedLineID)
            scheduleNavigationGraphRestore()
        }
    }

    /**
     * Обновление либы в списке
     * [competenceId] - идентификатор либы
     */
    private fun updateSupportLine(competenceId: String) = launch(exceptionHandler) {
        // Same fetch and redraw as addSupportLine but with no graph restore. An id not yet in the
        // map is still inserted.
        providedLinesMutex.withLock {
            withContext(bgDispatcher) {
                interactor.getProvidedSupportLine(competenceId).let { supportLine ->
                    putProvidedSupportLineToMap(supportLine)
                }
            }
            checkSelectedLineID()
            showProvidedSupportLinesAndSelectOne(providedLinesMap, selectedLineID)
        }
    }

    /**
     * Удаление либы из списка
     * [competenceId] - идентификатор либы
     */
    private fun deleteSupportLine(competenceId: String) = launch(exceptionHandler) {
        providedLinesMutex.withLock {
            // An id absent from the map ends the coroutine with no redraw or message. The removed
            // model is kept so the snackbar can name it.
            val removedSupportLine = providedLinesMap.remove(competenceId) ?: return@launch
            // Deleting the selected line moves the selection to the first remaining line in sorted
            // order.
            checkSelectedLineID()
            //обновление отображения списка
            showProvidedSupportLinesAndSelectOne(providedLinesMap, selectedLineID)
            scheduleNavigationGraphRestore()
            //оповещение снэкбаром об удалении компетенции
            viewState.showSnackMessage(Utils.getString(R.string.fragment_client_lines_competence_deleted, removedSupportLine.name))
        }
    }

    /**
     * Перечитывает все либы
     */
    private fun updateAllSupportLines() = launch(exceptionHandler) {
        // Launched as its own coroutine so the reload takes the mutex itself; restore defaults to
        // false, so the graph is built anew.
        refreshProvidedSupportLines()
    }

    /**
     * Создает граф вкладок
     */
    private fun initNavigationGraph() {
        // Built from the selected id, a copy of every line and the current filter.
        if (providedLinesMap.isNotEmpty()) {
            viewState.createNavigationGraph(
                    selectedLineID,
                    ArrayList(providedLinesMap.values),
                    clientLinesFilter
            )
        } else {
            viewState.clearNavigationGraph()
        }
    }

    /**
     * Запрашивает восстановление графа вкладок
     */
    private fun scheduleNavigationGraphRestore() {
        viewState.restoreNavigationGraph()
    }

    /**
     * Если selectedLineID пуст или отсутствует в providedLinesMap,
     * назначается первая либа из отсортированного списка либ (или пустая строка)
     */
    private fun checkSelectedLineID() {
        // An empty id with lines present takes the first sorted line. An empty id with no lines
        // stays empty. A non-empty id with no lines is kept, since the second test needs lines.
        if (selectedLineID.isEmpty() || (providedLinesMap.isNotEmpty() && !providedLinesMap.containsKey(selectedLineID)))
            selectedLineID = providedLinesMap.values.sorted().firstOrNull()?.id ?: ""
    }

    fun provideShowSearch() {
        // Needs a selected line still in the map; a second open while searching is ignored.
        if (selectedLineID.isEmpty() || isSearching) return

        val supportLine = providedLinesMap[selectedLineID] ?: return

        // Set before the view calls so handleError knows a search is open.
        isSearching = true
        viewState.openSearchFragment(
                selectedLineID,
                supportLine.isBig,
        )

        // provideSearchClose shows the FAB again.
        viewState.showFilterFab(false)
        viewState.showFilters(isSearching, clientLinesFilter)
    }

    fun provideSearchClose() {
        isSearching = false
        viewState.showFilterFab(true)
        viewState.showFilters(isSearching, clientLinesFilter)
    }

    /**
     * Clears one flag in the shared filter, persists it, redraws the filter bar and applies the
     * filter to the list. The other three remove handlers follow the same steps.
     */
    fun provideRemoveFavoriteFilterClick() = launch(exceptionHandler) {
        clientLinesFilter.isFavoritesEnabled = false
        interactor.saveFavoriteFilter(false)

        viewState.showFilters(isSearching, clientLinesFilter)
        viewState.applyFilters(clientLinesFilter)
    }

    fun provideRemoveOpenTreatmentsFilterClick() = launch(exceptionHandler) {
        clientLinesFilter.isOpenTreatmentsEnabled = false
        interactor.saveOpenTreatmentsFilter(false)

        viewState.showFilters(isSearching, clientLinesFilter)
        viewState.applyFilters(clientLinesFilter)
    }

    fun provideRemoveUnreadFilterClick() = launch(exceptionHandler) {
        clientLinesFilter.isUnreadEnabled = false
        interactor.saveUnreadFilter(false)

        viewState.showFilters(isSearching, clientLinesFilter)
        viewState.applyFilters(clientLinesFilter)
    }

    fun provideRemoveMyClientsFilterClick() = launch(exceptionHandler) {
        clientLinesFilter.isMyClientsEnabled = false
        interactor.saveMyClientsFilter(false)

        viewState.showFilters(isSearching, clientLinesFilter)
        viewState.applyFilters(clientLinesFilter)
    }

    fun provideFilterClick() {
        viewState.openFilterScreen()
    }

    /**
     * Cloud results open a chat with isLocal false and local ones with isLocal true; other
     * subtypes are ignored. The cloud branch is tested first.
     */
    fun provideClientSearchResult(client: BaseClientUserSearchModel) {
        when (client) {
            is CloudClientUserSearchModel -> {
                viewState.openChat(ChatInitialModel(client, isLocal = false))
            }
            is ClientUserSearchModel -> {
                viewState.openChat(ChatInitialModel(client, isLocal = true))
            }
            else -> return
        }
    }

    fun provideFiltersChanged(clientFilterModel: ClientLinesFilterModel) {
        // Unlike the remove handlers, nothing is persisted here.
        clientLinesFilter = clientFilterModel
        viewState.showFilters(isSearching, clientLinesFilter)
        viewState.applyFilters(clientLinesFilter)
    }

    fun provideNavigationGraphRecreation() {
        // Repairs the selection first so createNavigationGraph gets an id that is in the map, or
        // an empty one.
        checkSelectedLineID()
        initNavigationGraph()
    }

    /**
     * Обработчик событий Xmpp
     */
    inner class BroadcastEventsReceiver : BroadcastReceiver() {
        /**
         * Every branch only launches a coroutine, so onReceive returns without waiting for any
         * fetch.
         */
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                //обновляются все либы
                "xmpp.action.message.counterpart.update"
                -> updateAllSupportLines()

                "xmpp.action.message.competence.add.for.current.user" -> {
                    // A missing line id ends onReceive with no action.
                    addSupportLine(intent.getStringExtra("key_support_line_id") ?: return)
                }

                "xmpp.action.message.competence.delete.for.current.user" -> {
                    deleteSupportLine(intent.getStringExtra("key_support_line_id") ?: return)
                }

                "xmpp.action.message.support_line.provided.update",
                "xmpp.action.chat.client_user.received",
                "xmpp.action.client.user.chat.is.read",
                "xmpp.action.message.client.user.add.from_cloud",
                "xmpp.action.call.support_line.canceled",
                "xmpp.action.call.client_user.rejected",
                "xmpp.action.call.client_user.excess",
                "xmpp.action.provided.support.line.nss.appointed",
                "xmpp.action.provided.support.line.nss.removed",
                "xmpp.action.provided.support.line.nss.appointed.free",
                "xmpp.action.provided.support.line.unavailable",
                "xmpp.action.provided.support.line.treatment.close",
                "xmpp.action.provided.support.line.nss.info",
                "xmpp.action.provided.support.line.treatment.reroute" -> {
                    // All these events re-read only the line whose id the intent carries.
                    updateSupportLine(intent.getStringExtra("key_support_line_id") ?: return)
                }
            }
        }
    }

}
