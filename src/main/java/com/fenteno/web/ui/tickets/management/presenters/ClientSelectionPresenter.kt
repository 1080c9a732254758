/*
 * Keeps the support lines provided to the current user, tracks which one is selected, and drives
 * the view's list, navigation graph, toolbar subtitle and search from that state. The full list is
 * reloaded on first attach, after each reconnect and on a counterpart-update broadcast. Single
 * lines are added, updated or deleted from XMPP broadcasts received while a view is attached. Each
 * of these changes runs inside providedLinesMutex: data is loaded on bgDispatcher, then
 * selectedLineID is re-validated before the sorted list and the selection are pushed to the view.
 * The selection starts from the interactor's last stored id.
 */
package com.fenteno.web.ui.tickets.management.presenters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.ConnectionState
import com.fenteno.web.domain.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.web.domain.exceptions.DeniedAccessException
import com.fenteno.web.domain.interactors.tickets.IClientSelectionInteractor
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.services.analytics.SearchTerm
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.mainhost.childs.clientlines.models.search.BaseClientUserSearchModel
import com.fenteno.web.ui.tickets.management.models.ProvidedSupportLineModel
import com.fenteno.web.ui.tickets.management.views.ClientSelectionView
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.Utils

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import moxy.InjectViewState

@InjectViewState
class ClientSelectionPresenter: XmppPresenter<ClientSelectionView>() {

    /**
     * Injected in init through BaseApp.component; as a lateinit property it throws if read before
     * that injection has run.
     */
    @Inject
    lateinit var interactor: IClientSelectionInteractor

    /**
     * Log tag used by handleError and putProvidedSupportLineToMap.
     */
    private val TAG = "ClientSelectionPresenter"

    // включается при переходе к поиску клиентов и выключается
    // при закрытии поиска
    // служит для предотвращения ошибки при быстром нажатии на поиск несколько раз
    private var isSearching: Boolean = false

    // запоминаем выбранную поставку
    private var selectedLineID: String = ""

    // предоставляемые поддержки
    internal val providedLinesMap = HashMap<String, ProvidedSupportLineModel>()
    /**
     * Serialises full reloads, single-line add, update and delete, and user selection, so a
     * reload's clear-and-refill never interleaves with another change reading the map.
     */
    private val providedLinesMutex: Mutex = Mutex()

    /**
     * Injection must come first because the next line reads interactor. An empty stored id is
     * later replaced by checkSelectedLineID with the first sorted line.
     */
    init {
        BaseApp.component.inject(this)
        selectedLineID = interactor.getLastSelectedProvidedSupportLineId()
    }

    /**
     * Nothing is refreshed on later attaches. The map stays in the presenter and changes only
     * through firstAttach, reconnects and broadcasts.
     */
    override suspend fun attach() {}

    override suspend fun firstAttach() {
        viewState.setToolbarTitle(Utils.getString(R.string.fragment_ticket_management_title_new))
        refreshProvidedSupportLines()
    }

    /**
     * The receiver is registered only while a view is attached, so broadcasts that arrive while
     * detached are not applied.
     */
    override fun attachView(view: ClientSelectionView) {
        super.attachView(view)
        registerReceiver(xmppReceiver, xmppFilter)
    }

    override fun detachView(view: ClientSelectionView) {
        unregisterReceiver(xmppReceiver)
        super.detachView(view)
    }

    /**
     * Only the subtitle depends on the connection: the selected line's name when connected,
     * otherwise the state's own text.
     */
    override fun onConnectionChanged(connectionState: ConnectionState) = launch(exceptionHandler) {
        updateToolbarSubtitle(connectionState)
    }

    /**
     * After a reconnect the list is reloaded, and the view restores its existing navigation
     * instead of building a new graph.
     */
    override fun onConnectionEstablished() = refreshProvidedSupportLines(true)

    /**
     * The map is cleared and refilled on bgDispatcher, and the steps that follow run back on the
     * launch context. Order matters: checkSelectedLineID must settle the id before it reaches
     * createNavigationGraph and the selection step.
     */
    private fun refreshProvidedSupportLines(restoreNavigationGraph: Boolean = false) = launch(exceptionHandler) {
        // выполняется при первом входе, при восстановлении соединения с сервером
        // и при обновлении собеседника
        providedLinesMutex.withLock {
            withContext(bgDispatcher) {
                providedLinesMap.clear()
                val providedLines = interactor.getProvidedSupportLines()
                providedLines.forEach {
                    putProvidedSupportLineToMap(it)
                }
            }
            // обрабатываем создание графа навигации
            checkSelectedLineID()

            if (restoreNavigationGraph) {
                scheduleNavigationRestore()
            } else {
                initNavigation()
            }

            // показываем списки
            showProvidedSupportLinesAndSelectOne(providedLinesMap, selectedLineID)
        }
    }

    private fun updateToolbarSubtitle(connectionState: ConnectionState) {
        val newSubtitle =  when(connectionState) {
            // If the selected id has no model in the map, the subtitle is cleared instead of
            // keeping an older name.
            ConnectionState.CONNECTED -> providedLinesMap[selectedLineID]?.name ?: ""
            else -> Utils.getString(connectionState.text)
        }
        viewState.setToolbarSubtitle(newSubtitle)
    }

    /**
     * Access denial is logged as a warning and closes the selection screen; every other error goes
     * to the base handler.
     */
    override fun handleError(e: Throwable) {
        if (e is DeniedAccessException) {
            LogUtils.w(TAG, e.message?:"Handled DeniedAccessException", e)
            viewState.finishSelection()
        } else {
            super.handleError(e)
        }
    }

    /**
     * A line whose model construction throws is logged and skipped, so one bad entity does not
     * abort a whole reload. A line with an existing id overwrites the old model.
     */
    internal fun putProvidedSupportLineToMap(supportLine: ProvidedSupportLineEntity) {
        try {
            val model = ProvidedSupportLineModel(supportLine)
            providedLinesMap[supportLine.id] = model
        } catch (e: Exception) {
            LogUtils.w(TAG, "Failed to put supportLine to map, id: ${supportLine.id}, name: ${supportLine.name}", e)
        }
    }

    /**
     * Rewrites each model with its selected flag, shows the sorted values, then opens the selected
     * line as if the user had picked it. For an empty map only search is disabled, and the list
     * shown by the view is left as it was.
     */
    private suspend fun showProvidedSupportLinesAndSelectOne(
        linesMap: HashMap<String, ProvidedSupportLineModel>, selectedLineID: String) {
        // если список предоставляемых поддержек пуст
        if (linesMap.isEmpty()) {
            viewState.setSearchAvailability(false)
        } else {
            // проходимся по списку и признаём элемент, ID которого совпадает с ID выбранной поставки выбранным
            linesMap.values.toList().forEach {
                // setIsSelected returns the model to store. Example: with lines a and b and
                // selectedLineID b, a is stored unselected and b selected.
                linesMap[it.id] = it.setIsSelected(it.id == selectedLineID)
            }

            // Отображаем списки только если мапа не пустая
            viewState.setProvidedSupportLines(
                // выводим отсортированный список
                linesMap.values.sorted()
            )
            // получаем выбранную модель
            val selectedModel = linesMap[selectedLineID]!!
            // и обрабатываем её как выбор записи в списке
            handleSupportLineSelection(selectedModel)

            viewState.setSearchAvailability(true)
        }

        updateToolbarSubtitle(connectionState)
    }

    /**
     * Opens the clients list for the line. For big lines, the interactor checks on bgDispatcher
     * whether the notice is due and records that check; the long snack appears only when the
     * result is true.
     */
    private suspend fun handleSupportLineSelection(selected: ProvidedSupportLineModel) {
        viewState.openClientsListFragment(selected.id, selected.isBig)
        // показываем сообщение о больших поставках, если требуется
        if (selected.isBig) {
            // делаем проверку в другом потоке
            val needToShowNotification = withContext(bgDispatcher) {
                interactor.checkIfBigLineNotificationNeededAndSave(selected.id)
            }
            if (needToShowNotification) {
                viewState.showLongSnackMessage(Utils.getString(
                    R.string.fragment_ticket_management_big_line_notification_message))
            }
        }
        updateToolbarSubtitle(connectionState)
    }

    // восстановление навигации (используется после повторного подключения,
    // а также после добавления/удаления поставок)
    private fun scheduleNavigationRestore() {
        viewState.restoreNavigation()
    }

    /**
     * Example: stored id x with map {a, b} becomes the first of the sorted values. With an empty
     * map a non-empty stale id is kept, and an empty id stays empty.
     */
    private fun checkSelectedLineID() {
        // если ID не выбран или его нет в непустом списке, берём первый из отсортированного списка
        if (selectedLineID.isEmpty() ||
            (providedLinesMap.isNotEmpty()
                    && !providedLinesMap.containsKey(selectedLineID))) {
            selectedLineID = providedLinesMap.values.sorted().firstOrNull()?.id ?: ""
        }
    }

    // создание графа навигации
    private fun initNavigation() {
        // An empty map hides the nav host and clears its graph. Otherwise a graph is built for all
        // models, starting at the selected line.
        when(providedLinesMap.isEmpty()) {
            true -> {
                viewState.changeNavHostFragmentVisibility(false)
                viewState.clearNavigationGraph()
            }
            false -> {
                viewState.changeNavHostFragmentVisibility(true)
                viewState.createNavigationGraph(selectedLineID, ArrayList(providedLinesMap.values))
            }
        }
    }

    /**
     * Picking the id that is already selected returns early under the lock, so nothing is redrawn
     * or reopened. An id missing from the map is replaced by checkSelectedLineID.
     */
    fun provideSupportLineSelection(id: String) = launch(exceptionHandler) {
        providedLinesMutex.withLock {
            if (selectedLineID == id) {
                return@launch
            }
            selectedLineID = id
            checkSelectedLineID()
            // перерисовываем список и отлавливаем новую выбранную
            showProvidedSupportLinesAndSelectOne(providedLinesMap, selectedLineID)
        }
    }

    // переходит обратно к фрагменту списка клиентов
    fun provideNavigateBackToListFragment() {
        viewState.navigateBackToListFragment(selectedLineID)
    }

    // пересоздание графа навигации
    fun provideNavigationGraphRecreation() {
        checkSelectedLineID()
        initNavigation()
    }

    /**
     * Fetches one line by id and adds or replaces it. A null result leaves the screen untouched;
     * otherwise the list is redrawn and navigation is restored.
     */
    private fun addSupportLine(supportLineID: String) = launch(exceptionHandler) {
        providedLinesMutex.withLock {
            var updateList = false
            withContext(bgDispatcher) {
                interactor.getProvidedSupportLine(supportLineID)?.let {
                    putProvidedSupportLineToMap(it)
                    updateList = true
                }
            }

            if (updateList) {
                checkSelectedLineID()
                showProvidedSupportLinesAndSelectOne(providedLinesMap, selectedLineID)
                scheduleNavigationRestore()
            }
        }
    }

    /**
     * Same flow as addSupportLine, except that navigation is not restored afterwards.
     */
    private fun updateSupportLine(supportLineID: String) = launch(exceptionHandler) {
        providedLinesMutex.withLock {
            var updateList = false
            withContext(bgDispatcher) {
                interactor.getProvidedSupportLine(supportLineID)?.let {
                    putProvidedSupportLineToMap(it)
                    updateList = true
                }
            }
            if (updateList) {
                checkSelectedLineID()
                showProvidedSupportLinesAndSelectOne(providedLinesMap, selectedLineID)
            }
        }
    }

    /**
     * Acts only when the id was in the map. Deleting the selected line moves the selection to the
     * first sorted line, and the removed model's name fills the snack message.
     */
    private fun deleteSupportLine(supportLineID: String) = launch(exceptionHandler) {
        providedLinesMutex.withLock {
            providedLinesMap.remove(supportLineID)?.let {
                checkSelectedLineID()
                // отображаем списки
                showProvidedSupportLinesAndSelectOne(providedLinesMap, selectedLineID)

                scheduleNavigationRestore()

                viewState.showSnackMessage(Utils.getString(R.string.fragment_client_lines_competence_deleted, it.name))
            }
        }
    }

    /**
     * These actions must match the branches in xmppReceiver; an action added only here would be
     * received and then ignored.
     */
    private val xmppFilter = IntentFilter().apply {

        addAction("xmpp.action.message.counterpart.update")

        addAction("xmpp.action.message.competence.add.for.current.user")
        addAction("xmpp.action.message.competence.delete.for.current.user")
        addAction("xmpp.action.message.support_line.provided.update")
    }

    /**
     * Each branch only launches a coroutine, so onReceive returns at once. Intents without a
     * key_support_line_id extra are dropped, except the counterpart update, which needs no id.
     */
    private val xmppReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "xmpp.action.message.counterpart.update" -> {
                    refreshProvidedSupportLines()
                }
                "xmpp.action.message.competence.add.for.current.user" -> {
                    intent.getStringExtra("key_support_line_id")?.let {
                        addSupportLine(it)
                    }
                }
                "xmpp.action.message.competence.delete.for.current.user" -> {
                    intent.getStringExtra("key_support_line_id")?.let {
                        deleteSupportLine(it)
                    }
                }
                "xmpp.action.message.support_line.provided.update" -> {
                    intent.getStringExtra("key_support_line_id")?.let {
                        updateSupportLine(it)
                    }
                }
            }
        }
    }

    /**
     * isSearching blocks a second open until provideSearchClose is called. Search needs a selected
     * line present in the map, and the analytics event is logged only when search actually opens.
     */
    fun provideShowSearch() {
        if (selectedLineID.isNotEmpty() && !isSearching) {
            providedLinesMap[selectedLineID]?.let {
                AnalyticsManager.logOpenSearch(SearchTerm.TICKETS_INITIATORS)
                isSearching = true
                viewState.openSearchFragment(selectedLineID, it.isBig)
            }
        }
    }

    /**
     * Must be called when search closes, or provideShowSearch stays blocked.
     */
    fun provideSearchClose() {
        isSearching = false
    }

    /**
     * Uses the current selectedLineID, so a selection change made while search is open sends the
     * result to the new line.
     */
    fun provideClientSearchResult(client: BaseClientUserSearchModel) {
        viewState.openTicketDataFragment(selectedLineID, client.agentID)
    }
}
