package com.fenteno.web.ui.tickets.management.presenters

import com.fenteno.web.R
import com.fenteno.web.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.tickets.management.models.EditTicketModel
import com.fenteno.web.ui.tickets.management.models.IRequiredTicketFieldsListener
import com.fenteno.web.ui.tickets.management.models.ITicketDataSelectionItem
import com.fenteno.web.ui.tickets.management.models.TicketDataAction
import com.fenteno.web.ui.tickets.management.models.TicketDataModel
import com.fenteno.web.ui.tickets.management.models.TicketSelectionProgressModel
import com.fenteno.web.ui.tickets.management.models.TicketStatusModel
import com.fenteno.web.ui.tickets.management.views.TicketDataView
import com.fenteno.web.utils.Utils

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import moxy.InjectViewState

@InjectViewState
class TicketDataPresenter(private val supportLineID: String,
                          val ticketID: String?,
                          val action: TicketDataAction) : XmppPresenter<TicketDataView>(), IRequiredTicketFieldsListener, EditTicketModel.IChangesListener {


    //region [variables]                                                                  *************************************
    var editTicketModel: EditTicketModel? = null
    lateinit var interactor: ITicketDataInteractor
    private var loadExecutorsJob: Job? = null
    var ticketData: TicketDataModel? = null
    //endregion [variables]


    //region [Bottom selector]                                                            *************************************
    fun provideBottomSheetSelectorReset() {
        // Cancelling the running executor load keeps a finished earlier load from overwriting a
        // sheet opened later.
        loadExecutorsJob?.cancel()
        loadExecutorsJob = null
    }

    fun provideExecutorSelection() {
        loadExecutorsJob = launch(exceptionHandler) {
            viewState.setBottomSheetTitle(Utils.getString(R.string.activity_tickets_filter_executor))
            viewState.enableBottomSheetItemAnimator(false)

            val ticketDataItems = ArrayList<ITicketDataSelectionItem>()
            val selectedExecutorID = when(action){
                // Without a selected executor the coroutine ends after setting the title, so no
                // list is shown.
                TicketDataAction.CREATE -> ticketData?.executor?.id ?: return@launch
                TicketDataAction.VIEW -> editTicketModel?.executorID ?: return@launch
            }

            // The pair holds the selected selector first and the default executor ID second.
            val result = onBackground{provideExecutorSelectionLoader(ticketDataItems, selectedExecutorID)}
            val selectedSelector = result.first
            val defaultExecutorID = result.second

            // the loaded items are shown with a progress item while the support line executors are loaded
            val staticData = ArrayList(ticketDataItems)
            // The progress item goes only into this list, so the copy taken above never contains
            // it.
            ticketDataItems.add(TicketSelectionProgressModel())

            // Dragging stays locked while the progress item is shown and is unlocked only after
            // the final list replaces it.
            viewState.lockBottomSheetDragging(true)
            viewState.setBottomSheetContent(ticketDataItems)

            val defaultSupportLineID = ticketData?.supportLineID
            // Support line executors are loaded only when the ticket data has a support line ID;
            // otherwise the static items are shown as they are.
            if (defaultSupportLineID != null) {
                onBackground { provideExecutorSupportLineLoader(defaultSupportLineID, selectedSelector, staticData, defaultExecutorID) }
            }
            // The final list appears at least 500 ms after loading ends, so the progress item
            // stays visible for at least that long.
            delay(500)
            viewState.setBottomSheetContent(staticData)
            viewState.lockBottomSheetDragging(false)
        }
    }

    fun provideStatusSelection() {
        val statuses = ArrayList<TicketStatusModel>()
        when(action){
            TicketDataAction.CREATE -> {
                ticketData?.let { model ->
                    // a new ticket may take the statuses that follow the blank status
                    model.statuses
                            .firstOrNull { it.id == "00000000-0000-0000-0000-000000000000" }
                            ?.let { blankStatus ->
                                model.statuses.forEach { status ->
                                    if (blankStatus.nextStatusesIDs.contains(status.id)) {
                                        // Each status is cloned so that setting the selected flag
                                        // never changes the shared models in ticketData.
                                        val extract = status.clone()
                                        extract.selected = (status.id == model.selectedStatus.id)
                                        statuses.add(extract)
                                    }
                                }
                            }
                }
            }
            TicketDataAction.VIEW -> {
                ticketData?.let { model->
                    statuses.add(
                            model.selectedStatus.clone().apply{
                                // The current status comes first, then the statuses it can move
                                // to. Each is marked selected only when it matches the edited
                                // status ID.
                                selected = (model.selectedStatus.id == editTicketModel?.statusID)
                            }
                    )
                    // Next status IDs with no matching status in the model are dropped.
                    val nextStatuses = model.nextStatusesIDsForSelectedStatus
                            .map{nextID -> model.statuses.firstOrNull { it.id == nextID } }
                            .filterNotNull()
                    statuses.addAll(nextStatuses.map{
                        it.clone().apply {
                            selected = (it.id == editTicketModel?.statusID)
                        }
                    })
                }
            }
        }
        viewState.setBottomSheetTitle(Utils.getString(R.string.fragment_ticket_data_status_hint))
        // The order shown comes from the natural ordering of TicketStatusModel, not from the order
        // in which items were added.
        viewState.setBottomSheetContent(statuses.sorted())
    }

    fun provideChannelSelection() {
        ticketData?.let {model ->
            val selectedID = when(action){
                TicketDataAction.CREATE -> model.selectedChannel.id
                // While viewing a ticket, no sheet opens when no channel ID is being edited.
                TicketDataAction.VIEW -> editTicketModel?.channelID ?: return
            }
            val channels = model.channels
                    .map{webData ->
                        webData.clone().apply {
                            selected = (webData.id == selectedID)
                        }
                    }
            viewState.setBottomSheetTitle(Utils.getString(R.string.fragment_ticket_data_channel_hint))
            viewState.setBottomSheetContent(channels)
        }
    }

    fun providePrioritySelection() {
        ticketData?.let {model ->
            val selectedSeverity = when(action){
                TicketDataAction.CREATE -> model.priority.priority
                TicketDataAction.VIEW -> editTicketModel?.priority?.priority ?: return
            }
            val priorities = model.priorities
                    .map{webData ->
                        webData.clone().apply {
                            // Priorities are matched by their priority value, not by an ID.
                            selected = (webData.priority == selectedSeverity)
                        }
                    }
            viewState.setBottomSheetTitle(Utils.getString(R.string.fragment_ticket_data_priority_hint))
            viewState.setBottomSheetContent(priorities)
        }
    }

    fun provideKindSelection() {
        ticketData?.let {model ->
            val selectedKindID = when(action){
                // A null kind ID leaves every kind unselected.
                TicketDataAction.CREATE -> model.selectedKind?.id
                TicketDataAction.VIEW -> editTicketModel?.kindID
            }
            val kinds = model.kinds
                    .map{webData ->
                        webData.clone().apply {
                            selected = (webData.id == selectedKindID)
                        }
                    }
                    .sortedBy { it.name }
            // An empty list shows a message instead of an empty sheet.
            if (kinds.isEmpty()){
                viewState.showLongSnackMessage(Utils.getString(R.string.fragment_ticket_data_kind_no_selection_options))
            } else {
                viewState.setBottomSheetTitle(Utils.getString(R.string.fragment_ticket_data_kind_hint))
                viewState.setBottomSheetContent(kinds)
            }
        }
    }

    fun provideTypeSelection() {
        val kindID = when(action){
            TicketDataAction.CREATE -> ticketData?.selectedKind?.id
            TicketDataAction.VIEW -> editTicketModel?.kindID
        }
        // Types belong to a kind, so the type list cannot be built until a kind is chosen.
        if (kindID == null){
            viewState.showSnackMessage(Utils.getString(R.string.fragment_ticket_data_kind_is_not_selected))
            return
        }

        ticketData?.let {model ->
            val selectedTypeID = when(action){
                TicketDataAction.CREATE -> model.selectedType?.id
                TicketDataAction.VIEW -> editTicketModel?.typeID
            }
            // An unknown kind ID yields an empty list, which shows the no-options message.
            val types = (model.kinds.firstOrNull{it.id == kindID })
                    ?.types
                    ?.map{kind ->
                        kind.clone().apply {
                            selected = kind.id == selectedTypeID
                        }
                    }
                    ?.sortedBy { it.name }
                    ?: emptyList()
            if (types.isEmpty()){
                viewState.showLongSnackMessage(Utils.getString(R.string.fragment_ticket_data_type_no_selection_options))
                return
            }
            viewState.setBottomSheetTitle(Utils.getString(R.string.fragment_ticket_data_type_hint))
            viewState.setBottomSheetContent(types)
        }
    }

    fun handleTicketDataSelection(selectedItem: ITicketDataSelectionItem) = launch(exceptionHandler) {
        ticketDataSelectionAction(selectedItem)
    }

    //endregion [Bottom selector]


    //region [Button click handlers]
    fun provideTicketSubscriptionClick() = launch(bgDispatcher + exceptionHandler){
        // This does nothing when there is no ticket ID.
        ticketID?.let { interactor.toggleTicketSubscription(it) }
    }
    //endregion [Button click handlers]
}
