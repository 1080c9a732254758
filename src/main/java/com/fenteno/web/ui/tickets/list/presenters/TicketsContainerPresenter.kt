/*
 * Presenter that loads the saved ticket filter in the background, shows it on the view as an
 * applied filter plus one chip per category, and lets the user clear chips one at a time. The
 * shared state is ticketsFilterDeferred. It is started in init and replaced whenever the filter is
 * reloaded, on reconnect or on provideFiltersApply. Each cancel handler awaits that deferred,
 * changes the returned model in place, pushes it to the view, redraws the chips and then saves it
 * through onBackground. Injection has to finish before the first load, because the load reads
 * ticketsFilterInteractor.
 */
package com.fenteno.web.ui.tickets.list.presenters

import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.ConnectionState
import com.fenteno.web.data.enums.TicketExecutorFilter
import com.fenteno.web.data.enums.TicketInitiatorFilter
import com.fenteno.web.data.enums.TicketIntervalTypeFilter
import com.fenteno.web.data.enums.TicketPriorityFilter
import com.fenteno.web.data.enums.TicketSubscriptionFilter
import com.fenteno.web.domain.interactors.tickets.ITicketsFilterInteractor
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterCounterpartInitiatorModel
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterExecutorModel
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterIntervalModel
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterKindModel
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterPriorityModel
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterStatusModel
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterSubscriptionModel
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterSupportLineModel
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterTypeModel
import com.fenteno.web.ui.tickets.filters.models.TicketsSelectedFiltersModel
import com.fenteno.web.ui.tickets.list.views.TicketsContainerView
import com.fenteno.web.utils.Utils

import javax.inject.Inject

import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import moxy.InjectViewState

@InjectViewState
class TicketsContainerPresenter : XmppPresenter<TicketsContainerView>(XmppPresenter.ConnectionListenerLifetime.ALWAYS) {

    /**
     * Set by BaseApp.component.inject in init, and read by both getSavedTicketsFilterAsync and
     * saveFilters.
     */
    @Inject
    lateinit var ticketsFilterInteractor: ITicketsFilterInteractor

    /**
     * Every handler awaits this and gets the same model object, so in-place edits carry over to
     * later handlers until a reload assigns a new deferred.
     */
    private lateinit var ticketsFilterDeferred: kotlinx.coroutines.Deferred<TicketsSelectedFiltersModel>

    init {
        // Has to come before the next line, because the async load calls ticketsFilterInteractor
        // straight away.
        BaseApp.component.inject(this)
        this.ticketsFilterDeferred = getSavedTicketsFilterAsync()
    }

    override suspend fun attach() {
        // Sets only toolbar and search state; filter rendering happens in firstAttach and in the
        // reload paths.
        viewState.setToolbarTitle(Utils.getString(R.string.fragment_tickets_container_title))
        viewState.setToolbarSubtitle("")
        viewState.setSearchAvailability(true)
    }

    override suspend fun firstAttach() {
        // Suspends until the load started in init completes; here the chips are drawn before
        // applyFilter, the reverse of the other paths.
        val filter = ticketsFilterDeferred.await()
        processFiltersViews(filter)
        viewState.applyFilter(filter)
    }

    override fun onConnectionChanged(connectionState: ConnectionState) = launch(exceptionHandler) {
        // Any state other than CONNECTED shows its text as the subtitle; CONNECTED reloads the
        // saved filter and clears the subtitle.
        if (connectionState != ConnectionState.CONNECTED) {
            viewState.setToolbarSubtitle(Utils.getString(connectionState.text))
        } else {
            // Replacing the deferred means later cancel handlers edit the freshly loaded model,
            // not the old one.
            ticketsFilterDeferred = getSavedTicketsFilterAsync()
            val filter = ticketsFilterDeferred.await()
            viewState.applyFilter(filter)
            processFiltersViews(filter)
            viewState.setToolbarSubtitle("")
        }
    }

    private fun processFiltersViews(filter: TicketsSelectedFiltersModel) {
        // A date chip appears only when both bounds are set; with dateFrom set and dateTo null,
        // null is passed and the chip is hidden.
        viewState.setDateIntervalFilter(if (filter.interval.dateFrom != null && filter.interval.dateTo != null) filter.interval.getDateIntervalChipText() else null)
        // sorted() uses the natural ordering of TicketsFilterStatusModel, so the chip order does
        // not depend on the stored order.
        viewState.setStatusFilters(filter.statuses.sorted())

        // ANY counts as no filter, and passing nulls hides the priority chip.
        if (filter.priority.filter != TicketPriorityFilter.ANY) {
            viewState.setPriorityFilter(filter.priority.title, filter.priority.iconResID)
        } else {
            viewState.setPriorityFilter(null, null)
        }

        // Whether a support line is set is decided by its ID alone; title and avatar only fill in
        // the chip.
        if (filter.supportLine.supportLineID != null) {
            viewState.setSupportLineFilter(filter.supportLine.supportLineID, filter.supportLine.title, filter.supportLine.avatar?.url)
        } else {
            viewState.setSupportLineFilter(null, null, null)
        }

        // Kind and type chips appear only when the model carries a non-null ID.
        viewState.setKindFilter(if (filter.kind.id != null) filter.kind.title else null)
        viewState.setTypeFilter(if (filter.type.id != null) filter.type.title else null)

        // The executor test uses the filter enum rather than the ID, unlike kind and type.
        if (filter.executor.filter != TicketExecutorFilter.ANY) {
            viewState.setExecutorFilter(filter.executor.id, filter.executor.title, filter.executor.avatar?.url)
        } else {
            viewState.setExecutorFilter(null, null, null)
        }

        viewState.setInitiatorFilter(if (filter.counterpartInitiator.id != null) filter.counterpartInitiator.title else null)
        viewState.setSubscriptionFilter(if (filter.subscription.filter != TicketSubscriptionFilter.ANY) filter.subscription.title else null)
        // The visibility of the filters area follows the model's isChanged.
        viewState.showFilters(filter.isChanged)
    }

    /**
     * Reads the stored filter on bgDispatcher and wraps it in a TicketsSelectedFiltersModel;
     * callers get it by awaiting the returned Deferred.
     */
    private fun getSavedTicketsFilterAsync() = async(bgDispatcher + exceptionHandler) {
        ticketsFilterInteractor.getSavedTicketsFilter().let { TicketsSelectedFiltersModel(it) }
    }

    fun provideAddTicketClick() {
        viewState.openCreateTicketScreen()
    }

    fun provideFilterClick() {
        viewState.openTicketsFiltersScreen()
    }

    fun provideDateIntervalFilterCancel() = launch(exceptionHandler) {
        val filter = ticketsFilterDeferred.await()
        // Resets the interval to ANY; after that processFiltersViews sees no dates and hides the
        // date chip. The same sequence of reset, applyFilter, redraw and background save repeats
        // in every cancel handler below.
        filter.interval = TicketsFilterIntervalModel(TicketIntervalTypeFilter.ANY, true)
        viewState.applyFilter(filter)
        processFiltersViews(filter)
        // Saving runs last, so the view updates before the write to storage.
        onBackground { saveFilters(filter) }
    }

    fun provideStatusFilterCancel(cancelledStatusIDHash: Int) = launch(exceptionHandler) {
        val ticketFilter = ticketsFilterDeferred.await()
        // Status chips identify their status by the hash of its ID
        val itemToCancel = ticketFilter.statuses.firstOrNull { it.id.hashCode() == cancelledStatusIDHash }
        // When no status matches the hash, nothing is changed or saved, but the filters visibility
        // is still refreshed.
        if (itemToCancel != null) {
            // A copy is edited and assigned back, so the list object held before is never changed.
            val newList = ArrayList<TicketsFilterStatusModel>(ticketFilter.statuses)
            newList.remove(itemToCancel)
            ticketFilter.statuses = newList
            viewState.applyFilter(ticketFilter)
            // Only the status chips are redrawn here, not the full set through
            // processFiltersViews.
            viewState.setStatusFilters(ticketFilter.statuses)
            onBackground { saveFilters(ticketFilter) }
        }
        viewState.showFilters(ticketFilter.isChanged)
    }

    fun providePriorityFilterCancel() = launch(exceptionHandler) {
        val filter = ticketsFilterDeferred.await()
        // A priority of ANY makes processFiltersViews pass nulls and hide the priority chip.
        filter.priority = TicketsFilterPriorityModel(TicketPriorityFilter.ANY, true)
        viewState.applyFilter(filter)
        processFiltersViews(filter)
        onBackground { saveFilters(filter) }
    }

    fun provideSubscriptionFilterCancel() = launch(exceptionHandler) {
        val filter = ticketsFilterDeferred.await()
        // A subscription of ANY hides the subscription chip on redraw.
        filter.subscription = TicketsFilterSubscriptionModel(TicketSubscriptionFilter.ANY, true)
        viewState.applyFilter(filter)
        processFiltersViews(filter)
        onBackground { saveFilters(filter) }
    }

    fun provideSupportLineFilterCancel() = launch(exceptionHandler) {
        val filter = ticketsFilterDeferred.await()
        // A support line model built from the flag alone is expected to have a null ID, which
        // hides the chip.
        filter.supportLine = TicketsFilterSupportLineModel(true)
        viewState.applyFilter(filter)
        processFiltersViews(filter)
        onBackground { saveFilters(filter) }
    }

    fun provideKindFilterCancel() = launch(exceptionHandler) {
        val filter = ticketsFilterDeferred.await()
        // The kind chip hides once the rebuilt model's ID is null.
        filter.kind = TicketsFilterKindModel(true)
        viewState.applyFilter(filter)
        processFiltersViews(filter)
        onBackground { saveFilters(filter) }
    }

    fun provideTypeFilterCancel() = launch(exceptionHandler) {
        val filter = ticketsFilterDeferred.await()
        // The type chip follows the same ID check as kind.
        filter.type = TicketsFilterTypeModel(true)
        viewState.applyFilter(filter)
        processFiltersViews(filter)
        onBackground { saveFilters(filter) }
    }

    fun provideExecutorFilterCancel() = launch(exceptionHandler) {
        val filter = ticketsFilterDeferred.await()
        // An executor filter of ANY hides the executor chip.
        filter.executor = TicketsFilterExecutorModel(TicketExecutorFilter.ANY, true)
        viewState.applyFilter(filter)
        processFiltersViews(filter)
        onBackground { saveFilters(filter) }
    }

    fun provideInitiatorFilterCancel() = launch(exceptionHandler) {
        val filter = ticketsFilterDeferred.await()
        // The initiator chip hides when the rebuilt model has no ID.
        filter.counterpartInitiator = TicketsFilterCounterpartInitiatorModel(TicketInitiatorFilter.ANY, true)
        viewState.applyFilter(filter)
        processFiltersViews(filter)
        onBackground { saveFilters(filter) }
    }


    /**
     * Drops the cached model and reloads the saved filter, so values saved outside these handlers
     * show up; like onConnectionChanged, it applies before drawing chips.
     */
    fun provideFiltersApply() = launch(exceptionHandler) {
        // The qualified this makes clear that the presenter's field is assigned from inside the
        // launch lambda.
        this@TicketsContainerPresenter.ticketsFilterDeferred = getSavedTicketsFilterAsync()
        val filter = ticketsFilterDeferred.await()
        viewState.applyFilter(filter)
        processFiltersViews(filter)
    }

    /**
     * Turns the model into the interactor's arguments: status IDs, interval bounds as millis, and
     * nullable IDs, where null stands for a cleared filter. The sort value is passed through
     * unchanged because no handler here edits it.
     */
    private fun saveFilters(filter: TicketsSelectedFiltersModel) {
        ticketsFilterInteractor.saveSelectedFilters(
            filter.sort.filter,
            filter.statuses.map { it.id },
            filter.priority.filter,
            filter.interval.dateFrom?.millis,
            filter.interval.dateTo?.millis,
            filter.supportLine.supportLineID,
            filter.kind.id,
            filter.type.id,
            filter.executor.id,
            filter.counterpartInitiator.id,
            filter.subscription.filter
        )
    }
}
