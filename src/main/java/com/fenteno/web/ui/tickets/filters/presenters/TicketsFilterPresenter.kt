/*
 * Edits a saved ticket filter in a bottom-sheet UI and then saves it. One
 * TicketsSelectedFiltersModel is loaded asynchronously when the presenter is built, and every
 * method awaits that same Deferred, so all selections change one shared instance until
 * provideSaveClick saves it. The select* methods set a bottom sheet's title and rows, and the view
 * sends the chosen rows back through handleSelectedFilter or handleSelectedFilters. Those calls
 * reach the handleSelected* methods, which write the model field, refresh that field's label and
 * then refresh the reset button from isChanged. Some handlers cascade: choosing a support line can
 * reset kind, type and executor, and choosing a kind can reset type.
 */
package com.fenteno.web.ui.tickets.filters.presenters

import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.TicketExecutorFilter
import com.fenteno.web.data.enums.TicketInitiatorFilter
import com.fenteno.web.data.enums.TicketIntervalTypeFilter
import com.fenteno.web.data.enums.TicketPriorityFilter
import com.fenteno.web.data.enums.TicketSubscriptionFilter
import com.fenteno.web.domain.entities.enums.TicketsSort
import com.fenteno.web.domain.interactors.tickets.ITicketsFilterInteractor
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.tickets.filters.models.TicketFilterBaseModel
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterCounterpartInitiatorModel
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterExecutorModel
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterIntervalModel
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterKindModel
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterPriorityModel
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterProgressModel
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterSortModel
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterStatusModel
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterSubscriptionModel
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterSupportLineModel
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterTypeModel
import com.fenteno.web.ui.tickets.filters.models.TicketsSelectedFiltersModel
import com.fenteno.web.ui.tickets.filters.views.TicketsFilterView
import com.fenteno.web.utilities.renewList
import com.fenteno.web.utils.Utils
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import moxy.InjectViewState

/**
 * Every viewState call below goes through moxy's generated view state rather than straight to a
 * view instance.
 */
@InjectViewState
class TicketsFilterPresenter : XmppPresenter<TicketsFilterView>()
{
    @Inject
    lateinit var interactor: ITicketsFilterInteractor

    /**
     * Tracks only the executor-loading job, so resetFiltersSelectorState can cancel it while the
     * executor list is still loading; jobs from the other select methods are not kept.
     */
    private var loadFiltersJob: Job? = null
    /**
     * Holds the latest initiator search so the next query can cancel it.
     */
    private var searchInitiatorCounterpartJob: Job? = null

    /**
     * The single filter model that all methods share; awaiting it rethrows any exception the load
     * threw.
     */
    val filtersAsync: Deferred<TicketsSelectedFiltersModel>

    init
    {
        // Injection must come first: the async block below reads interactor, which is lateinit and
        // unset until inject runs.
        BaseApp.component.inject(this)

        // Starts at construction, so the saved filter is usually loaded by the time firstAttach
        // awaits it.
        filtersAsync = async(bgDispatcher + exceptionHandler) {
            TicketsSelectedFiltersModel(interactor.getSavedTicketsFilter())
        }
    }

    override suspend fun attach()
    {

    }

    override suspend fun firstAttach()
    {
        // Fills every filter label once, after the saved model is ready; attach does nothing, so
        // later attaches do not redraw labels.
        showFullFiltersData(filtersAsync.await())
    }

    fun selectStatus() = launch(exceptionHandler) {
        viewState.setBottomSheetTitle(Utils.getString(R.string.activity_tickets_filter_status))

        val model = filtersAsync.await()

        val list = arrayListOf<TicketsFilterStatusModel>()

        // SelectStatusLoader fills the list it is given, and the sheet is shown only after it
        // returns. Statuses are the only rows passed true as the second flag, and their selections
        // come back as a list through handleSelectedFilters.
        onBackground { SelectStatusLoader(model, list, this@TicketsFilterPresenter)() }

        viewState.setBottomSheetContent(list, true, true)
    }

    fun selectPriority() = launch(exceptionHandler) {
        viewState.setBottomSheetTitle(Utils.getString(R.string.activity_tickets_filter_priority))

        val model = filtersAsync.await()

        viewState.setBottomSheetContent(
            enumValues<TicketPriorityFilter>()
                .map { TicketsFilterPriorityModel(it, it == model.priority.filter) },
            false,
            true)
    }

    fun selectSubscription() = launch(exceptionHandler) {
        viewState.setBottomSheetTitle(Utils.getString(R.string.activity_tickets_filter_subscription))

        val model = filtersAsync.await()

        viewState.setBottomSheetContent(
            enumValues<TicketSubscriptionFilter>()
                .map { TicketsFilterSubscriptionModel(it, it == model.subscription.filter) },
            false,
            true)
    }

    fun selectSupportLine() = launch(exceptionHandler) {
        viewState.setBottomSheetTitle(Utils.getString(R.string.activity_tickets_filter_support_line))

        val model = filtersAsync.await()

        val list = arrayListOf<TicketsFilterSupportLineModel>()

        // The first row stands for "no support line" and is marked when supportLineID is null. The
        // loader appends the real lines, and sorted() orders the whole list by the model's own
        // comparison.
        list.add(TicketsFilterSupportLineModel(model.supportLine.supportLineID == null))
        onBackground { SelectSupportLineLoader(list, this@TicketsFilterPresenter, model)() }

        viewState.setBottomSheetContent(list.sorted(), false, true)
    }

    fun selectKind() = launch(exceptionHandler) {
        viewState.setBottomSheetTitle(Utils.getString(R.string.activity_tickets_filter_kind))

        val model = filtersAsync.await()
        val list = arrayListOf<TicketsFilterKindModel>()

        // As with support lines, the leading row is the empty choice and is marked when no kind id
        // is set; unlike support lines, this list is not sorted.
        list.add(TicketsFilterKindModel(model.kind.id == null))
        onBackground { SelectKindLoader(list, this@TicketsFilterPresenter, model)() }

        viewState.setBottomSheetContent(list, false, true)
    }

    fun selectType() = launch(exceptionHandler) {
        viewState.setBottomSheetTitle(Utils.getString(R.string.activity_tickets_filter_type))

        val model = filtersAsync.await()
        val list = arrayListOf<TicketsFilterTypeModel>()

        list.add(TicketsFilterTypeModel(model.type.id == null))
        onBackground { SelectTypeLoader(list, this@TicketsFilterPresenter, model)() }

        viewState.setBottomSheetContent(list, false, true)
    }

    fun selectSort() = launch(exceptionHandler) {
        viewState.setBottomSheetTitle(Utils.getString(R.string.activity_tickets_filter_sort))

        val model = filtersAsync.await()

        viewState.setBottomSheetContent(
            enumValues<TicketsSort>().map { TicketsFilterSortModel(it, model.sort.filter == it) },
            false,
            true)
    }

    fun selectIntervalType() = launch(exceptionHandler) {
        viewState.setBottomSheetTitle(Utils.getString(R.string.activity_tickets_filter_display))

        val model = filtersAsync.await()
        val list = mutableListOf<TicketFilterBaseModel>()

        // Keeps ANY first and CUSTOM second. The currently selected interval model is reused in
        // its own slot, so a custom interval keeps its dates, and the other option is created
        // unselected.
        when (model.interval.filter) {
            TicketIntervalTypeFilter.ANY ->
            {
                list.add(model.interval)
                list.add(TicketsFilterIntervalModel(TicketIntervalTypeFilter.CUSTOM, false))
            }
            TicketIntervalTypeFilter.CUSTOM ->
            {
                list.add(TicketsFilterIntervalModel(TicketIntervalTypeFilter.ANY, false))
                list.add(model.interval)
            }
        }

        viewState.setBottomSheetContent(list, false, true)
    }

    fun selectDateInterval() = launch(exceptionHandler) {
        val model = filtersAsync.await()

        // Either bound may be null when no custom dates have been chosen yet.
        viewState.showDateRangePicker(model.interval.dateFrom, model.interval.dateTo)
    }

    fun selectExecutor() {
        // Stored so resetFiltersSelectorState can cancel a load that is still running, before the
        // stale list replaces the sheet content.
        loadFiltersJob = launch(exceptionHandler) {
            viewState.setBottomSheetTitle(Utils.getString(R.string.activity_tickets_filter_executor))

            val model = filtersAsync.await()

            val list = arrayListOf<TicketFilterBaseModel>()

            // The ANY row is always first and is marked when the executor filter is ANY.
            TicketExecutorFilter.ANY
                .let { list.add(TicketsFilterExecutorModel(it, model.executor.filter == it)) }

            // With no support line selected the lookup is skipped and received is false, so the
            // full executor list is loaded.
            val received = model.supportLine.supportLineID?.let {
                onBackground { isSupportLineReceived(it) }
            } ?: false

            if (received) // не запрашиваем список исполнителей при выбранной заявке на линию
            {
                viewState.setBottomSheetContent(list, false, true)
            } else
            {
                onBackground { addCurrentUserExecutor(list, model) }

                var oldSelection: String? = null // id выбранного "другого" исполнителя

                // если в списке "другой" исполнитель - сохраняем его между обновлениями списка
                if (model.executor.filter == TicketExecutorFilter.OTHER)
                {
                    list.add(model.executor)
                    oldSelection = model.executor.id
                }

                // Snapshot without the progress row; addOtherExecutors fills this copy, which
                // then replaces the list that shows the spinner.
                val oldList = ArrayList(list)

                list.add(TicketsFilterProgressModel())

                // Dragging stays locked while the progress row is visible and is released after
                // the updated list is shown or when the selector state is reset.
                viewState.lockBottomSheetDragging(true)

                viewState.setBottomSheetContent(list, false, true)

                onBackground {
                    addOtherExecutors(
                        model,
                        oldSelection,
                        oldList
                    )
                }

                // Adds 500 ms after addOtherExecutors returns, so the spinner row stays for the
                // load time plus this delay. Cancelling the job during the delay also stops the
                // swap below.
                delay(500)

                viewState.setBottomSheetContent(oldList, false, true)
                viewState.lockBottomSheetDragging(false)
            }
        }
    }

    fun selectCounterpartInitiator() = launch(exceptionHandler) {
        viewState.setBottomSheetTitle(Utils.getString(R.string.activity_tickets_filter_initiator))
        // Search button and full height are switched on only for this selector;
        // resetFiltersSelectorState switches both off.
        viewState.showBottomSheetSearchButton(true)
        viewState.setBottomSheetHeightToMax(true)

        val model = filtersAsync.await()
        val list = arrayListOf<TicketFilterBaseModel>()

        onBackground {
            // The default content is built from the stored initiator, so a previously chosen OTHER
            // initiator stays in the list.
            list.addAll(createInitiatorDefaultContent(model.counterpartInitiator))
        }

        viewState.setBottomSheetContent(list, false, true)
    }

    fun setDateInterval(dateFrom: Long?, dateTo: Long?) = launch(exceptionHandler) {
        val model = filtersAsync.await()

        DateIntervalSetter(dateFrom, dateTo, this@TicketsFilterPresenter)()
        // Refreshed after DateIntervalSetter runs, because the new dates can change isChanged.
        viewState.showResetButton(model.isChanged)
    }

    fun handleDateIntervalSelectionCanceled() = launch(exceptionHandler) {
        val model = filtersAsync.await()

        // Cancelling the picker reverts to ANY only when no bound was ever set, so CUSTOM is never
        // left without dates. If either bound exists, the earlier custom interval stays.
        if (model.interval.dateFrom == null && model.interval.dateTo == null)
        {
            model.interval = TicketsFilterIntervalModel(TicketIntervalTypeFilter.ANY, true)
            viewState.setIntervalType(model.interval.title)
            viewState.showDateInterval(false)
            viewState.showResetButton(model.isChanged)
        }
    }

    fun handleSelectedFilter(model: TicketFilterBaseModel) = launch(exceptionHandler) {
        // Model types not listed here, such as status or progress rows, change nothing, but the
        // reset button below is still refreshed.
        when (model)
        {
            is TicketsFilterPriorityModel -> handleSelectedPriority(model)
            is TicketsFilterSupportLineModel -> handleSelectedSupportLine(model)
            is TicketsFilterKindModel -> handleSelectedKind(model)
            is TicketsFilterTypeModel -> handleSelectedType(model)
            is TicketsFilterSortModel -> handleSelectedSort(model)
            is TicketsFilterIntervalModel -> handleSelectedInterval(model)
            is TicketsFilterExecutorModel -> handleSelectedExecutor(model)
            is TicketsFilterCounterpartInitiatorModel -> handleSelectedCounterpartInitiator(model)
            is TicketsFilterSubscriptionModel -> handleSelectedSubscription(model)
        }

        viewState.showResetButton(filtersAsync.await().isChanged)
    }

    fun handleSelectedFilters(models: List<TicketFilterBaseModel>) = launch(exceptionHandler) {
        // Only status rows are taken from the list; any other row type in models is ignored.
        handleSelectedStatuses(models.filterIsInstance<TicketsFilterStatusModel>())

        viewState.showResetButton(filtersAsync.await().isChanged)
    }

    fun searchInitiatorCounterpart(query: String)
    {
        // The list item animator stays on for the search session; resetFiltersSelectorState turns
        // it off.
        viewState.enableBottomSheetListItemAnimator(true)

        searchInitiatorCounterpartJob?.cancel()

        // Each new query cancels the previous job, and the 300 ms delay below acts as a debounce:
        // typing again within that window cancels the search before addInitiatorSearchResults
        // runs, so only the latest query reaches the list.
        searchInitiatorCounterpartJob = launch {
            val model = filtersAsync.await()
            val defaultList = arrayListOf<TicketFilterBaseModel>()

            // A blank or whitespace-only query, for example "  ", restores the default rows at
            // once, with no spinner and no delay.
            if (query.trim().isEmpty())
            {
                onBackground {
                    addInitiatorDefaultContent(defaultList, model)
                }

                viewState.setBottomSheetContent(defaultList, false, false)

                return@launch
            }

            onBackground {
                addCounterpartInitiatorWithWarning(defaultList, model)
            }

            // Copy taken before the spinner row is added; the search results are appended to this
            // copy, and it then replaces the list that shows the spinner.
            val initialList = ArrayList(defaultList)

            defaultList.add(TicketsFilterProgressModel())

            viewState.setBottomSheetContent(defaultList, false, false)

            delay(300)

            onBackground {
                addInitiatorSearchResults(query, model, initialList)
            }

            viewState.setBottomSheetContent(initialList, false, false)
        }
    }

    fun resetFiltersSelectorState()
    {
        // Only the executor job is cancelled here; a running initiator search is left to finish.
        loadFiltersJob?.cancel()
        loadFiltersJob = null
        viewState.lockBottomSheetDragging(false)

        viewState.showBottomSheetSearchButton(false)
        viewState.setBottomSheetHeightToMax(false)
        viewState.enableBottomSheetListItemAnimator(false)
    }

    fun resetSelectedFilters() = launch(exceptionHandler) {
        val model = filtersAsync.await()

        // Resets the shared instance in place, so later awaits see the reset values; all labels
        // and the reset button are then redrawn.
        model.reset()

        showFullFiltersData(model)
    }

    /**
     * Returns two rows, ANY and the current user's company, plus a third row built from the
     * current model when its filter is OTHER. With filter OTHER, the first two rows are
     * unselected, because each selected flag compares against ANY or MY_COMPANY.
     */
    suspend fun createInitiatorDefaultContent(model: TicketsFilterCounterpartInitiatorModel): List<TicketsFilterCounterpartInitiatorModel>
    {
        val list = arrayListOf<TicketsFilterCounterpartInitiatorModel>()

        list.add(TicketsFilterCounterpartInitiatorModel(TicketInitiatorFilter.ANY, model.filter == TicketInitiatorFilter.ANY))
        list.add(TicketsFilterCounterpartInitiatorModel(interactor.getCurrentUserCounterpartShort(), true, model.filter == TicketInitiatorFilter.MY_COMPANY))

        if (model.filter == TicketInitiatorFilter.OTHER)
            list.add(TicketsFilterCounterpartInitiatorModel(model))

        return list
    }

    private suspend fun handleSelectedStatuses(models: List<TicketsFilterStatusModel>)
    {
        val model = filtersAsync.await()

        renewList(model.statuses, models)

        // The label is read from statusesText after the statuses list has been renewed from the
        // selection.
        viewState.setStatus(model.statusesText)
    }

    suspend fun handleSelectedPriority(model: TicketsFilterPriorityModel)
    {
        // Picking the option that is already selected returns early, with no model write and no
        // label update. The cast that follows throws if select() returns another model type.
        if (model == filtersAsync.await().priority)
            return

        filtersAsync.await().priority = model.select() as TicketsFilterPriorityModel
        viewState.setPriority(model.title)
    }

    suspend fun handleSelectedSupportLine(model: TicketsFilterSupportLineModel)
    {
        val previous = filtersAsync.await()

        // Re-selecting the same support line returns early, so none of the cascading resets below
        // run.
        if (previous.supportLine == model) return

        previous.supportLine = model.select() as TicketsFilterSupportLineModel
        viewState.setSupportLine(model.title)

        // Clearing the support line (null id) keeps the current kind, type and executor; only
        // choosing a real line triggers the checks below.
        if (model.supportLineID == null) return

        // Kind is checked before type, but a reset kind has a null id, so handleSelectedKind
        // returns before its own type check; type is therefore checked separately here.
        previous.kind.id?.let {
            // если новая выбранная заявка на линию не распространяется на выбранный остов - сбрасываем остов
            if (!onBackground { isKindAvailableForSupportLine(model, it) })
                // Resetting goes through the handler so the model field and its label stay in
                // step.
                handleSelectedKind(TicketsFilterKindModel(true))
        }

        previous.type.id?.let {
            // если новая выбранная заявка на линию не распространяется на выбранный тип - сбрасываем тип
            if (!onBackground { isTypeAvailableForSupportLine(model, it) })
                handleSelectedType(TicketsFilterTypeModel(true))
        }

        previous.executor.filter.let {
            // сбрасываем выбранного исполнителя при выборе фильтра по заявкам на линию
            if (it != TicketExecutorFilter.ANY)
                handleSelectedExecutor(TicketsFilterExecutorModel(TicketExecutorFilter.ANY, true))
        }
    }

    suspend fun handleSelectedKind(model: TicketsFilterKindModel)
    {
        val previous = filtersAsync.await()

        if (previous.kind == model) return

        previous.kind = model.select() as TicketsFilterKindModel
        viewState.setKind(model.title)

        // Clearing the kind keeps the selected type; only a concrete kind is checked against it.
        if (model.id == null) return

        previous.type.id?.let {
            // если новый выбранный остов не распространяется на выбранный тип - сбрасываем тип
            if (!onBackground { isTypeAvailableForKind(model, it) })
                handleSelectedType(TicketsFilterTypeModel(true))
        }
    }

    suspend fun handleSelectedSort(model: TicketsFilterSortModel)
    {
        val previous = filtersAsync.await()

        if (previous.sort == model) return

        previous.sort = model.select() as TicketsFilterSortModel
        viewState.setSortBy(model.title)
    }

    suspend fun handleSelectedType(model: TicketsFilterTypeModel)
    {
        if (filtersAsync.await().type == model) return

        filtersAsync.await().type = model.select() as TicketsFilterTypeModel
        viewState.setType(model.title)
    }

    suspend fun handleSelectedInterval(model: TicketsFilterIntervalModel)
    {
        if (filtersAsync.await().interval == model) return

        filtersAsync.await().interval = model.select() as TicketsFilterIntervalModel
        viewState.setIntervalType(model.title)

        // The date row is shown only for CUSTOM. Choosing CUSTOM opens the picker at once, and
        // cancelling it with no dates falls back to ANY through
        // handleDateIntervalSelectionCanceled.
        viewState.showDateInterval(model.filter == TicketIntervalTypeFilter.CUSTOM)
        viewState.setDateInterval(model.getDateIntervalListText())

        if (model.filter == TicketIntervalTypeFilter.CUSTOM)
            viewState.showDateRangePicker(model.dateFrom, model.dateTo)
    }

    suspend fun handleSelectedExecutor(model: TicketsFilterExecutorModel)
    {
        if (filtersAsync.await().executor == model) return

        filtersAsync.await().executor = model.select() as TicketsFilterExecutorModel
        viewState.setExecutor(model.title)
    }

    suspend fun handleSelectedCounterpartInitiator(model: TicketsFilterCounterpartInitiatorModel)
    {
        if (filtersAsync.await().counterpartInitiator == model) return

        filtersAsync.await().counterpartInitiator = model.select() as TicketsFilterCounterpartInitiatorModel
        viewState.setCounterpartInitiator(model.title)
    }

    suspend fun handleSelectedSubscription(model: TicketsFilterSubscriptionModel)
    {
        if (filtersAsync.await().subscription == model) return

        filtersAsync.await().subscription = model.select() as TicketsFilterSubscriptionModel
        viewState.setSubscription(model.title)
    }

    /**
     * Used on first attach and after a reset, to write every label from one model and then set the
     * reset button.
     */
    private fun showFullFiltersData(model: TicketsSelectedFiltersModel)
    {
        viewState.apply {
            setStatus(model.statusesText)
            setPriority(model.priority.title)
            setSupportLine(model.supportLine.title)
            setKind(model.kind.title)
            setType(model.type.title)
            setSortBy(model.sort.title)

            setIntervalType(model.interval.title)
            showDateInterval(model.interval.filter == TicketIntervalTypeFilter.CUSTOM)
            setDateInterval(model.interval.getDateIntervalListText())

            setExecutor(model.executor.title)
            setSubscription(model.subscription.title)
            setCounterpartInitiator(model.counterpartInitiator.title)

            showResetButton(model.isChanged)
        }
    }

    fun provideSaveClick() = launch(exceptionHandler) {
        val model = filtersAsync.await()

        // Closing waits until saveFilters returns; if it throws, the exception goes to
        // exceptionHandler and the screen stays open.
        onBackground {
            saveFilters(model)
        }

        viewState.closeFilters()
    }
}
