package com.fenteno.web.ui.tickets.management.presenters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.fenteno.web.R
import com.fenteno.web.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.tickets.management.models.EditTicketModel
import com.fenteno.web.ui.tickets.management.models.IRequiredTicketFieldsListener
import com.fenteno.web.ui.tickets.management.models.TicketDataAction
import com.fenteno.web.ui.tickets.management.models.TicketDataModel
import com.fenteno.web.ui.tickets.management.views.TicketDataView
import com.fenteno.web.utils.Utils
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import moxy.InjectViewState

@InjectViewState
class TicketDataPresenter constructor(
    private val ticketID: String,
    private val action: TicketDataAction
) : XmppPresenter<TicketDataView>(), IRequiredTicketFieldsListener, EditTicketModel.IChangesListener {

    @Inject lateinit var interactor: ITicketDataInteractor

    private var ticketData: TicketDataModel? = null

    private inner class TicketDataEventsReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "xmpp.ticket.update" -> {
                    val ticketID = intent.getStringExtra("key_ticket_id") ?: return
                    val authorID = intent.getStringExtra("key_author_id") ?: return
                    handleTicketUpdate(ticketID, authorID)
                }
                "xmpp.ticket_kind.update" -> {
                    val kindID = intent.getStringExtra("key_ticket_kind_id") ?: return
                    handleTicketKindUpdate(kindID)
                }
                "xmpp.ticket_type.update" -> {
                    val typeID = intent.getStringExtra("key_ticket_type_id") ?: return
                    handleTicketTypeUpdate(typeID)
                }
                "xmpp.action.message.client.user.add.from_cloud" -> {
                    val supportLineID = intent.getStringExtra("key_support_line_id") ?: return
                    val userID = intent.getStringExtra("key_agent_id") ?: return
                    handleAddClientUserFromCloud(supportLineID, userID)
                }
                "xmpp.action.message.client.user.add.from_cloud.forbidden" -> {
                    val supportLineID = intent.getStringExtra("key_support_line_id") ?: return
                    val userID = intent.getStringExtra("key_agent_id") ?: return
                    handleAddClientUserFromCloudForbidden(supportLineID, userID)
                }
                "xmpp.action.message.agent.delete" -> {
                    val agentID = intent.getStringExtra("key_agent_id") ?: return
                    handleAgentDelete(agentID)
                }
                "xmpp.action.message.competence.delete.for.current.user" -> {
                    val supportLineID = intent.getStringExtra("key_support_line_id") ?: return
                    handleCompetenceDelete(supportLineID)
                }
                "xmpp.action.chat.ticket.received" -> {
                    val ticketID = intent.getStringExtra("key_ticket_id") ?: return
                    handleTicketMessageReceived(ticketID)
                }
                "xmpp.action.ticket.history.is.read" -> {
                    val ticketID = intent.getStringExtra("key_ticket_id") ?: return
                    handleTicketHistoryIsRead(ticketID)
                }
                "xmpp.action.message.counterpart.update" -> handleCounterpartUpdate()
                "xmpp.ticket.subscription.changed" -> {
                    val ticketID = intent.getStringExtra("key_ticket_id") ?: return
                    handleTicketSubscriptionChanged(
                            ticketID,
                            intent.getBooleanExtra(
                                    "key_ticket_subscription_state",
                                    false
                            ),
                            intent.getIntExtra("key_unread_count", 0)
                    )
                }
                else -> {}
            }
        }
    }

    private fun handleAddClientUserFromCloud(supportLineID: String, userID: String) = launch(exceptionHandler) {
        val currentSupportLineID = ticketData?.supportLineID ?: return@launch
        if (supportLineID != currentSupportLineID) return@launch

        onBackground { ticketLocalDAO.deleteAgent(supportLineID, userID) }

        viewState.invokeRequiredFieldsChangingEvent(this@TicketDataPresenter)
    }

    private fun handleAddClientUserFromCloudForbidden(supportLineID: String, userID: String) = launch(exceptionHandler) {
        if (ticketData?.supportLineID != supportLineID) return@launch

        viewState.showSnackMessage(
                String.format(
                        Utils.getString(R.string.fragment_ticket_data_field_flag_message),
                        Utils.getString(R.string.fragment_ticket_data_field_executor_add)
                )
        )
    }

    private fun handleAgentDelete(agentID: String) = launch(exceptionHandler) {
        val data = ticketData ?: return@launch
        if (data.initiator.id != agentID) return@launch

        viewState.finishTicketFragment()
    }

    private fun handleCompetenceDelete(supportLineID: String) = launch(exceptionHandler) {
        if (ticketData?.supportLineID != supportLineID) return@launch

        viewState.finishTicketFragment()
    }

    private fun handleTicketMessageReceived(ticketID: String) = launch(exceptionHandler) {
        if (action != TicketDataAction.VIEW || this@TicketDataPresenter.ticketID != ticketID) return@launch

        updateHistoryUnreadCount(
                onBackground { interactor.getTicketHistoryUnreadCount(ticketID) },
                ticketData?.canOpenChat ?: true
        )
    }

    private fun handleTicketHistoryIsRead(ticketID: String) = launch(exceptionHandler) {
        if (ticketData?.ID ?: return@launch != ticketID) return@launch

        viewState.setHistoryUnreadCount(false, 0, false)
    }

    private fun handleTicketSubscriptionChanged(ticketID: String, isSubscribedNow: Boolean, historyUnreadCount: Int) = launch(exceptionHandler) {
        if (ticketData?.ID ?: return@launch != ticketID) return@launch

        ticketData?.isSubscribed = isSubscribedNow
        viewState.updateMenu(
                ticketData?.canOpenChat ?: true,
                ticketData?.isEditableByForm == true,
                ticketData?.canDelete == true,
                false,
                ticketData?.isSubscribed ?: false,
                false
        )

        updateHistoryUnreadCount(historyUnreadCount, ticketData?.canOpenChat ?: true)
    }

    /**
     * Обработчик изменений тикета из облака
     * */
    private fun handleTicketUpdate(ticketID: String, authorID: String) = launch(exceptionHandler) {
        if (action != TicketDataAction.VIEW || this@TicketDataPresenter.ticketID != ticketID) return@launch

        val hasAccess = onBackground {
            ticketUpdateCheck(authorID)
        }
        if (hasAccess) return@launch

        viewState.showLongSnackMessage(Utils.getString(R.string.fragment_ticket_data_ticket_was_changed))
    }

    private fun handleCounterpartUpdate() = launch(exceptionHandler) {
        checkAccessToServiceDesk()
    }

    private fun enableAllFields(flag: Boolean) {
        viewState.enableStatusButton(flag)
        viewState.enableChannelButton(flag)
        viewState.enablePriorityButton(flag)
        viewState.enableKindButton(flag)
        viewState.enableTypeButton(flag)
        viewState.enableAdditionalFields(flag)
        viewState.enableExecutorButton(flag)
    }

    private fun enableStatusFieldOnly() {
        viewState.enableStatusButton(true)
        viewState.enableChannelButton(false)
        viewState.enablePriorityButton(false)
        viewState.enableKindButton(false)
        viewState.enableTypeButton(false)
        viewState.enableAdditionalFields(false)
        viewState.enableExecutorButton(false)
    }

    private fun disableTypeOnly() {
        viewState.enableStatusButton(true)
        viewState.enableChannelButton(true)
        viewState.enablePriorityButton(true)
        viewState.enableKindButton(true)
        viewState.enableTypeButton(false)
        viewState.enableAdditionalFields(true)
        viewState.enableExecutorButton(true)
    }

    /**
     * Обработчик ошибки добавления поля-флага "клиент это видит"
     * Устанавливает пересборку списка полей
     * */
    fun handleTicketFlagAddingError(aliasID: String?) {
        // обновляем данные из хранилища
        viewState.invokeRequiredFieldsChangingEvent(this)
        viewState.showSnackMessage(
                String.format(
                        Utils.getString(R.string.fragment_ticket_data_field_flag_message),
                        ticketData?.additionalFields?.find {
                            it.ID == aliasID || it.flag.ID == aliasID
                        }?.flag?.name
                )
        )
    }

    /**
     * Обработчик ошибки удаления поля-флага "клиент это видит"
     * Устанавливает пересборку списка полей
     * */
    fun handleTicketFlagDeletingError(aliasID: String?) {
        // обновляем данные из хранилища
        viewState.invokeRequiredFieldsChangingEvent(this)
        viewState.showSnackMessage(
                String.format(
                        Utils.getString(R.string.fragment_ticket_data_field_flag_message),
                        ticketData?.additionalFields?.find {
                            it.ID == aliasID || it.flag?.ID == aliasID
                        }?.flag?.name
                )
        )
    }

    private fun updateHistoryUnreadCount(historyUnreadCount: Int, canOpenChat: Boolean) {
        viewState.setHistoryUnreadCount(action == TicketDataAction.VIEW && historyUnreadCount > 0, historyUnreadCount, canOpenChat)
    }

    // проверяем, есть ли у пользователя доступ к сервис-деку
    private suspend fun checkAccessToServiceDesk() {
        val data = ticketData ?: return

        // None specViewer - always has access
        if (!data.isSpecViewer) return

        // если доступа нет
        // показываем данные без возможности изменения полей
        val hasAccess = onBackground { interactor.isCurrentUserHasAccessToServiceDesk() }
        if (hasAccess) return

        when (action) {
            TicketDataAction.CREATE -> viewState.finishTicketFragment()
            TicketDataAction.VIEW -> {
                enableAllFields(false)
                viewState.setRefreshingEnabled(false)
                viewState.setCreateButtonVisibility(false)
                viewState.updateMenu(data.canOpenChat, false, true, false, data.isSubscribed, false)
            }
            else -> {}
        }
    }

}
