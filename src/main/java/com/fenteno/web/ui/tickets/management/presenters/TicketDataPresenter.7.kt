package com.fenteno.web.ui.tickets.management.presenters

import com.fenteno.web.R
import com.fenteno.web.domain.entities.TicketKindEntity
import com.fenteno.web.domain.entities.TicketTypeEntity
import com.fenteno.web.domain.entities.agents.AgentEntity
import com.fenteno.web.domain.entities.agents.AgentShortEntity
import com.fenteno.web.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.tickets.management.models.EditTicketModel
import com.fenteno.web.ui.tickets.management.models.IRequiredTicketFieldsListener
import com.fenteno.web.ui.tickets.management.models.TicketChannelModel
import com.fenteno.web.ui.tickets.management.models.TicketDataAction
import com.fenteno.web.ui.tickets.management.models.TicketDataModel
import com.fenteno.web.ui.tickets.management.models.TicketExecutorModel
import com.fenteno.web.ui.tickets.management.models.TicketKindModel
import com.fenteno.web.ui.tickets.management.models.TicketPriorityModel
import com.fenteno.web.ui.tickets.management.models.TicketStatusModel
import com.fenteno.web.ui.tickets.management.models.TicketTypeModel
import com.fenteno.web.ui.tickets.management.views.TicketDataView
import com.fenteno.web.utils.Utils

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import moxy.InjectViewState

@InjectViewState
class TicketDataPresenter : XmppPresenter<TicketDataView>(), IRequiredTicketFieldsListener, EditTicketModel.IChangesListener {

    private val action: TicketDataAction = TicketDataAction.CREATE

    private var ticketData: TicketDataModel? = null
    private var editTicketModel: EditTicketModel? = null

    lateinit var interactor: ITicketDataInteractor


    suspend fun handleExecutorSelection(ticketExecutor: TicketExecutorModel) {
        val executor = onBackground {
            val executorEntity: AgentShortEntity = interactor.getAgentShort(ticketExecutor.id)
            val currentAgent: AgentEntity = interactor.getCurrentUserAgent()

            // The executor model is built from the current agent's ID as well, so both lookups
            // must finish before the view is updated.
            TicketExecutorModel(executorEntity, currentAgent.id, true)
        }

        when (action) {
            TicketDataAction.CREATE -> ticketData?.executor = executor
            // In VIEW mode only the executor ID is kept for the edit.
            TicketDataAction.VIEW -> editTicketModel?.executorID = ticketExecutor.id
            else -> {}
        }

        // The view is updated even when the matching model is null.
        viewState.setExecutor(executor)
    }

    fun handleStatusSelection(status: TicketStatusModel) {
        when (action) {
            TicketDataAction.CREATE -> ticketData?.setSelectedStatus(status)
            TicketDataAction.VIEW -> editTicketModel?.statusID = status.id
            else -> {}
        }

        viewState.setStatus(status.name)

        // Comparing with false skips this when ticketData is null, not only for spec viewers; the
        // solution field can be filled only for a FINISHED status.
        if (ticketData?.isSpecViewer == false) {
            viewState.cleanSolutionField()
            viewState.enableSolutionField(status.type == TicketStatusModel.Type.FINISHED)
        }
    }

    fun handleChannelSelection(model: TicketChannelModel) {
        when (action) {
            TicketDataAction.CREATE -> ticketData?.setSelectedChannel(model)
            TicketDataAction.VIEW -> editTicketModel?.channelID = model.id
            else -> {}
        }

        viewState.setChannel(model.name)
    }

    fun handlePrioritySelection(model: TicketPriorityModel) {
        when (action) {
            TicketDataAction.CREATE -> ticketData?.setPriority(model)
            TicketDataAction.VIEW -> editTicketModel?.priority = model
            else -> {}
        }

        viewState.setPriority(model)
    }

    fun handleKindSelection(ticketKind: TicketKindModel) {
        when (action) {
            TicketDataAction.CREATE -> {
                // Reselecting the current kind changes nothing, so the chosen type and its
                // additional fields are kept.
                if (ticketKind.id != ticketData?.getSelectedKind()?.id) {
                    ticketData?.setSelectedKind(ticketKind)
                    val kindTypes: List<TicketTypeModel> = ticketKind.types
                    val kindTypesIds: List<String?> = kindTypes.map { it.id }

                    // The previously selected type does not belong to the new kind
                    if (!kindTypesIds.contains(ticketData?.getSelectedType()?.id)) {
                        ticketData?.setSelectedType(null)
                        viewState.setType(Utils.getString(R.string.fragment_ticket_data_select_type_hint))
                        viewState.highlightType(true)

                        // Additional fields come from the type, so they are cleared along with it.
                        viewState.setAdditionalFields(emptyList())
                    }
                }
            }

            TicketDataAction.VIEW -> {
                if (ticketKind.id != editTicketModel?.kindID) {
                    editTicketModel?.kindID = ticketKind.id
                    val kindTypes: List<TicketTypeModel> = ticketKind.types
                    val kindTypesIds: List<String?> = kindTypes.map { it.id }

                    // A null typeID is never among the kind's type IDs unless the kind has a type
                    // with a null ID, so the hint is normally shown again.
                    if (!kindTypesIds.contains(editTicketModel?.typeID)) {
                        editTicketModel?.typeID = null
                        viewState.setType(Utils.getString(R.string.fragment_ticket_data_select_type_hint))
                        viewState.highlightType(true)

                        viewState.setAdditionalFields(emptyList())
                    }
                }
            }

            else -> {}
        }

        viewState.setKind(ticketKind.name)
        // The type list depends on the kind, so the type button is usable only once a kind is set.
        viewState.enableTypeButton(true)
    }

    fun handleTypeSelection(ticketType: TicketTypeModel) {
        when (action) {
            TicketDataAction.CREATE -> {
                if (ticketType.id != ticketData?.getSelectedType()?.id) {
                    ticketData?.setSelectedType(ticketType)
                }
            }
            TicketDataAction.VIEW -> {
                if (ticketType.id != editTicketModel?.typeID) {
                    editTicketModel?.typeID = ticketType.id
                }
            }
            else -> {}
        }

        // Runs even when the same type is picked again, so the fields are redrawn in sorted order.
        viewState.setAdditionalFields(ticketType.additionalFields.sorted())
        viewState.setType(ticketType.name)
    }

    private fun handleTicketKindUpdate(kindID: String): Job = launch(exceptionHandler) {
        val ticketKind: TicketKindEntity = onBackground { interactor.getTicketKind(kindID) }

        ticketData?.updateTicketKind(ticketKind)

        when(action) {
            // Only refresh the label if this kind is still the one selected, since the user may
            // have picked another kind while the fetch ran in the background.
            TicketDataAction.CREATE -> if (kindID == ticketData?.getSelectedKind()?.id) viewState.setKind(ticketKind.name)
            TicketDataAction.VIEW -> if (kindID == editTicketModel?.kindID) viewState.setKind(ticketKind.name)
            else -> {}
        }
    }

    private fun handleTicketTypeUpdate(typeID: String): Job = launch(exceptionHandler) {
        val ticketType: TicketTypeEntity = onBackground { interactor.getTicketType(typeID) }

        ticketData?.updateTicketType(ticketType)

        when(action) {
            // Only refresh the label if this type is still the one selected when the fetch
            // returns.
            TicketDataAction.CREATE -> if (typeID == ticketData?.getSelectedType()?.id) viewState.setType(ticketType.name)
            TicketDataAction.VIEW -> if (typeID == editTicketModel?.typeID) viewState.setType(ticketType.name)
            else -> {}
        }
    }
}
