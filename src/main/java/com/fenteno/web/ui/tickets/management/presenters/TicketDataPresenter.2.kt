package com.fenteno.web.ui.tickets.management.presenters

import com.fenteno.web.R
import com.fenteno.web.data.enums.ConnectionState
import com.fenteno.web.domain.entities.TicketFullEntity
import com.fenteno.web.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.tickets.management.models.EditTicketModel
import com.fenteno.web.ui.tickets.management.models.IRequiredTicketFieldsListener
import com.fenteno.web.ui.tickets.management.models.TicketDataModel
import com.fenteno.web.ui.tickets.management.views.TicketDataView
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.Utils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import moxy.InjectViewState
import retrofit2.HttpException

@InjectViewState
class TicketDataPresenter(private val ticketID: String?) : XmppPresenter<TicketDataView>(),
        IRequiredTicketFieldsListener, EditTicketModel.IChangesListener {

    private val TAG = javaClass.simpleName
    lateinit var interactor: ITicketDataInteractor
    private var ticketData: TicketDataModel? = null

    private val eventsReceiver = TicketDataEventsReceiver()
    private var editTicketModel: EditTicketModel? = null

    private suspend fun createTicketModelForPreviewAndShow() {
        try {
            createTicketModelForPreviewFromLoadedDataAndShow()
        } catch (e: Exception) {
            // A 403 response means the user has no access to the ticket, so the cached copy is not
            // shown.
            if (e is HttpException && e.code() == 403) {
                viewState.showNoAccessToTicketError()
            } else {
                // загрузить заявку не удалось - показываем её из кеша
                try {
                    // Any other load failure falls back to the cached copy, shown read-only
                    // because enableAllFields(false) runs at the end.
                    createTicketModeForPreviewFromCachedDataAndShow()

                    viewState.showLongSnackMessage(Utils.getString(R.string.fragment_ticket_data_loading_error))
                    checkAccessToServiceDesk()
                } catch (e: Exception) {
                    // This catch also handles a null ticketID, which throws IllegalStateException
                    // during the cache lookup.
                    LogUtils.w(TAG, "Failed to get ticket from cache", e)
                    viewState.showFailedToOpenTicketAlert()
                }
            }
        }
    }

    /**
     *
     * Формирует модель заявки из загруженных данных и показывает её.
     * */
    private suspend fun createTicketModelForPreviewFromLoadedDataAndShow() {


        val model = onBackground {
            initTicketData(ticketID)
        }

        delay(150)
        viewState.showDataFields(true, true)
        viewState.setRefreshingEnabled(true)
        viewState.setToolbarTitle(
                Utils.getString(
                        R.string.fragment_ticket_management_title_number,
                        model.number
                )
        )
        updateToolbarSubtitle(model, getConnectionState())
        showTicketData(model)
        // ticketData stays null until a model is shown; until then, onConnectionChanged skips the
        // subtitle and menu updates.
        ticketData = model


    }

    /**
     * Получает заявку через кеш
     * */
    private suspend fun createTicketModeForPreviewFromCachedDataAndShow() {
        withContext(getBgDispatcher()) {
            val ticketEntity: TicketFullEntity = interactor.getTicketFromCache(ticketID ?: throw IllegalStateException())
            val model = createTicketModel(ticketEntity, false)
            val editModel = EditTicketModel(model)
            // The presenter listens to this edit model so that required-field highlighting and
            // change events reach the view.
            editModel.setRequiredFieldsListener(this@TicketDataPresenter)
            editModel.setChangesListener(this@TicketDataPresenter)
            editTicketModel = editModel
            model
        }.let {
            viewState.setToolbarTitle(Utils.getString(
                    R.string.fragment_ticket_management_title_number,
                    it.number
            ))
            updateToolbarSubtitle(it, getConnectionState())

            showTicketData(it)
            ticketData = it
            viewState.showDataFields(true, true)
            viewState.setRefreshingEnabled(true)
            enableAllFields(false)
        }
    }

    override fun onConnectionChanged(connectionState: ConnectionState) = launch(getExceptionHandler()) {
            // Creating is allowed only while the connection state is exactly CONNECTED.
            viewState.setCreateButtonEnabled(connectionState === ConnectionState.CONNECTED)
            ticketData?.let {
                updateToolbarSubtitle(it, connectionState)
                updateMenu( it, connectionState)
            }
        }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver is unregistered here so that events no longer reach a destroyed presenter.
        unregisterReceiver(eventsReceiver)

    }

    override fun onKindRequire(withFocus: Boolean) = launch {
            viewState.highlightKind(withFocus)
        }

    override fun onSolutionRequire(withFocus: Boolean) = launch {
            viewState.highlightSolution(withFocus)
        }

}
