/*
 * Keeps a map of received support lines that are active or waiting, keyed by line ID, and pushes a
 * sorted copy of it to the view. The first attach loads the whole list on the background
 * dispatcher. After that, XMPP broadcasts caught by the inner receiver and upload-finished
 * callbacks refresh, add or remove single entries. Each refresh reloads the line entity through
 * the interactor and builds a model with the counterpart name and last message. The list is
 * redrawn only when the map changed. The receiver and the upload subscription are taken in init
 * and released in onDestroy.
 */
package com.fenteno.web.ui.mainhost.childs.supportlines.presenters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.domain.interactors.supportlines.ISupportLinesListInteractor
import com.fenteno.web.domain.new_arch.entities.ReceivedSupportLineEntity
import com.fenteno.web.domain.new_arch.enums.SubscriptionState
import com.fenteno.web.services.downloadfile.UploadFileService
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.mainhost.childs.supportlines.models.ReceivedSupportLineModel
import com.fenteno.web.ui.mainhost.childs.supportlines.views.SupportLinesListView
import com.fenteno.web.ui.mainhost.models.LastMessageModelFabric
import com.fenteno.web.utils.Utils
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import moxy.InjectViewState
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject

@InjectViewState
class SupportLinesListPresenter : XmppPresenter<SupportLinesListView>(XmppPresenter.ConnectionListenerLifetime.ALWAYS),
    UploadFileService.UploadListener {

    /**
     * Keyed by support line ID; it is written inside background-dispatcher blocks and read by the
     * receiver and display code. Holds only lines whose entity state was OK or WAIT when they were
     * last loaded.
     */
    private val supportLines = ConcurrentHashMap<String, ReceivedSupportLineModel>()

    // ----------------------------- для работы с данными -------------------------------------------
    @Inject
    lateinit var supportLinesListInteractor: ISupportLinesListInteractor
    /**
     * Converts a stored last-message entity into the model shown in a list row, tagged as a
     * support line contact.
     */
    private val lastMessageFabric = LastMessageModelFabric()

    // ----------------------------- Для сообщений ----------------------------------------------
    private val xmppFilter: IntentFilter = IntentFilter().apply {
        // --- Общее
        addAction("xmpp.action.session_refreshed")
        // Both general actions trigger a full reload of the list; an action left out of this
        // filter never reaches onReceive, even if it has a branch there.
        addAction("xmpp.action.message.counterpart.update")

        // --- возможное изменение данных о линии
        addAction("xmpp.action.message.support_line.received.update")
        addAction("xmpp.action.message.support_line.received.add")
        addAction("xmpp.action.message.support_line.received.subscription.update")
        addAction("xmpp.action.message.support_line.received.delete")

        // --- Общие события по линиям поддержки
        addAction("xmpp.action.chat.support_line.received")
        addAction("xmpp.action.call.support_line.excess")
        addAction("xmpp.action.support.line.chat.is.read")
        addAction("xmpp.action.received.support.line.nss.info")
        addAction("xmpp.action.received.support.line.nss.removed")
        addAction("xmpp.action.received.support.line.nss.appointed")
        addAction("xmpp.action.received.support.line.unavailable")
        addAction("xmpp.action.received.support.line.nss.appointed.free")
        addAction("xmpp.action.received.support.line.treatment.reroute")
        addAction("xmpp.action.received.support.line.treatment.close")
        addAction("xmpp.action.call.support_line.rejected")
        addAction("xmpp.action.call.support_line.canceled")
        // These chat events update a line only if its ID is already in the list, so they never add
        // new lines.
        addAction("xmpp.action.chat.update.message")
        addAction("xmpp.action.chat.messages.read")
        addAction("xmpp.action.chat.messages.sent")

        // --- события по сообщениям линий
        addAction("xmpp.support_line.message.written")
        addAction("xmpp.support_line.message.deleted")
    }
    /**
     * Declared before the init block, so it already exists when init registers it; Kotlin runs
     * property initializers and init blocks in textual order.
     */
    private val xmppReceiver = BroadcastEventsReceiver()

    // ----------------------------- Служебные методы --------------------------------------------------
    init {
        // Injection has to come first: any broadcast handled after registration calls
        // supportLinesListInteractor, which is lateinit and throws if read before it is set.
        BaseApp.component.inject(this)
        registerReceiver(xmppReceiver, xmppFilter)

        // --- Подпишемся на обновление состояния загрузки файлов
        UploadFileService.subscribeToUploadUpdates(this)
    }

    /**
     * Later attaches do nothing; the list is built once in firstAttach and then kept current by
     * broadcasts and upload callbacks.
     */
    suspend override fun attach() {

    }

    suspend override fun firstAttach() {
        // The progress bar is hidden at the end of formAndShowLinesList, once the list has been
        // shown.
        viewState.showProgressBar(true)
        formAndShowLinesList()
    }

    override fun onDestroy() {
        // Releases both subscriptions taken in init before the base class runs its own teardown.
        unregisterReceiver(xmppReceiver)
        UploadFileService.unsubscribeFromUploadUpdates(this)
        super.onDestroy()
    }

    private suspend fun formAndShowLinesList() {

        withContext(bgDispatcher) {
            // Clearing first makes a reload drop lines that are no longer active or waiting; the
            // current user ID is fetched once and used for every model.
            supportLines.clear()
            val currentUserID = supportLinesListInteractor.getCurrentUserID()
            supportLinesListInteractor.getActiveAndWaitingReceivedSupportLines().forEach { supportLine ->
                supportLines[supportLine.id] =
                        createSupportLineModel(currentUserID, supportLine)
            }
        }

        // --- Отобразим список линий
        showSupportLines()

        // --- скроем прогресс
        viewState.showProgressBar(false)

    }

    private fun showSupportLines() {
        val supportLinesListModels = supportLines.values
        // sorted() uses the models' natural order, so ReceivedSupportLineModel must be Comparable;
        // the view gets a new sorted list, not the live map values.
        viewState.onSupportLinesListReady(supportLinesListModels.sorted())
    }

    fun selectReceivedSupportLine(id: String) {
        // Unknown IDs are ignored; the chat opens from the cached model, not from freshly loaded
        // data.
        supportLines[id]?.let { viewState.openChat(ChatInitialModel(it)) }
    }

    /**
     * Reloads one line by ID in the presenter's scope; errors from the interactor go to
     * handleError instead of escaping the coroutine.
     */
    private fun addOrUpdateReceivedSupportLine(supportLineID: String): Job = launch {
        try {
            val needUpdateList = withContext(bgDispatcher) {
                val entity = supportLinesListInteractor.getReceivedSupportLine(supportLineID)

                // --- В любом статусе, кроме OK и WAIT, список не меняем
                if (entity.subscriptionState != SubscriptionState.OK &&
                    entity.subscriptionState != SubscriptionState.WAIT) {
                    // Decided by the state stored in the entity, not by the broadcast: a line
                    // already in the map keeps its old model when its state is neither OK nor
                    // WAIT, and nothing is redrawn.
                    return@withContext false
                }
                // --- Иначе - добавить либо обновить
                val currentUserID = supportLinesListInteractor.getCurrentUserID()
                // Assignment replaces an existing entry, so the same path serves both adding and
                // updating.
                supportLines[supportLineID] =
                        createSupportLineModel(currentUserID, entity)

                // true tells the caller to redraw; showSupportLines then runs outside the
                // background block.
                true
            }
            // --- Показать, если поступили изменения
            if (needUpdateList) showSupportLines()
        } catch (e : Exception) { handleError(e) }
    }

    /**
     * Builds the row model from three interactor lookups: the counterpart name from counterpart
     * ID, vendor ID and canFirstLine, and the last message by a chat key made of user ID, hyphen
     * and line ID. For example, user "u7" and line "42" give "u7-42". A missing last message
     * leaves the model's last message null.
     */
    private suspend fun createSupportLineModel(currentUserID: String, entity: ReceivedSupportLineEntity): ReceivedSupportLineModel {
        val counterpartName = supportLinesListInteractor.getSupportLineCounterpartName(
            entity.counterpartID, entity.vendorID, entity.canFirstLine)
        val lastMessageEntity =
            supportLinesListInteractor.getSupportLineLastMessage("$currentUserID-${entity.id}")
        // The lambda's entity is the last-message entity, shadowing the parameter of the same
        // name.
        val lastMessageModel = lastMessageEntity?.let { entity ->
            lastMessageFabric.createLastMessage(entity, ChatContactType.SUPPORT_LINE)
        }
        return ReceivedSupportLineModel(entity, counterpartName, lastMessageModel)
    }

    // ----------------------------- Для работы с XMPP событиями ---------------------------------------
    private fun handleSessionRefreshedEvent() = launch {
        try {
            // Reloads the whole list from scratch for both session refreshes and counterpart
            // updates.
            formAndShowLinesList()
        } catch (e: Exception) {
            handleError(e)
        }
    }

    inner class BroadcastEventsReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // Runs for each matching broadcast; every branch that needs an ID returns early when
            // the extra is missing.
            when (intent.action) {

                // --- Общее
                "xmpp.action.session_refreshed",
                "xmpp.action.message.counterpart.update" -> handleSessionRefreshedEvent()

                // --- возможное изменение данных о линии
                "xmpp.action.message.support_line.received.update" -> {
                    val supportLineID = intent.getStringExtra("key_support_line_id")
                        ?: return
                    // --- Обновить линию
                    addOrUpdateReceivedSupportLine(supportLineID)
                }
                "xmpp.action.message.support_line.received.add" -> {
                    val supportLineID = intent.getStringExtra("key_support_line_id")
                        ?: return
                    // This branch trusts the state in the intent; addOrUpdateReceivedSupportLine
                    // then checks the stored entity's state again.
                    val subscriptionState =
                        intent.getSerializableExtra("key_subscription_state") as SubscriptionState
                    // --- Добавить линию, когда она активна либо ожидает
                    when (subscriptionState) {
                        SubscriptionState.OK,
                        SubscriptionState.WAIT -> addOrUpdateReceivedSupportLine(supportLineID)
                        else -> return // --- В иных случаях - игнорируем
                    }
                }
                "xmpp.action.message.support_line.received.subscription.update" -> {
                    val supportLineID = intent.getStringExtra("key_support_line_id")
                        ?: return
                    val subscriptionState =
                        intent.getSerializableExtra("key_subscription_state") as SubscriptionState

                    // --- Удалить линию, когда она закрыта, иначе - обновить
                    when (subscriptionState) {
                        // On CLOSED the line is removed directly, without a reload. Any other
                        // state goes through the entity check: an OK or WAIT entity is stored,
                        // while any other state leaves an existing entry untouched.
                        SubscriptionState.CLOSED -> {
                            supportLines.remove(supportLineID)
                            showSupportLines()
                        }
                        else -> addOrUpdateReceivedSupportLine(supportLineID)
                    }
                }
                "xmpp.action.message.support_line.received.delete" -> {
                    val supportLineID = intent.getStringExtra("key_support_line_id")
                        ?: return
                    // remove returns the removed model, so the redraw and the snackbar naming the
                    // line happen only when the line was listed; unknown IDs do nothing.
                    supportLines.remove(supportLineID)?.let {
                        showSupportLines()
                        viewState.showSnackMessage(Utils.getString(R.string.fragment_support_lines_deleted_support_line_name, it.name))
                    }
                }

                // --- Общие события по линиям поддержки
                "xmpp.action.chat.support_line.received",
                "xmpp.action.call.support_line.excess",
                "xmpp.action.support.line.chat.is.read",
                "xmpp.action.received.support.line.nss.info",
                "xmpp.action.received.support.line.nss.removed",
                "xmpp.action.received.support.line.nss.appointed",
                "xmpp.action.received.support.line.unavailable",
                "xmpp.action.received.support.line.nss.appointed.free",
                "xmpp.action.received.support.line.treatment.reroute",
                "xmpp.action.received.support.line.treatment.close",
                "xmpp.action.call.support_line.rejected",
                "xmpp.action.call.support_line.canceled" -> {
                    val supportLineID = intent.getStringExtra("key_support_line_id")
                        ?: return
                    addOrUpdateReceivedSupportLine(supportLineID)
                }

                "xmpp.action.chat.update.message",
                "xmpp.action.chat.messages.read",
                "xmpp.action.chat.messages.sent" -> {
                    // These chat events carry key_entity_id instead of key_support_line_id; the
                    // value is matched against the map keys, so it is treated as a line ID.
                    val entityID = intent.getStringExtra("key_entity_id")
                        ?: return

                    if (supportLines.containsKey(entityID))
                        addOrUpdateReceivedSupportLine(entityID)
                }

                // --- прочие события
                "xmpp.support_line.message.written",
                "xmpp.support_line.message.deleted" -> {
                    val entityID =
                        intent.getStringExtra("key_entity_id") ?: return
                    // --- Обновим линию, если она есть в списке
                    if (supportLines.containsKey(entityID)) addOrUpdateReceivedSupportLine(entityID)
                }
            }
        }

    }

    /**
     * Only entityID is consulted; taskID and the finish reason do not change the outcome, so the
     * line is reloaded whatever the reason.
     */
    override fun onUploadFinished(
        entityID: String,
        taskID: String,
        reason: UploadFileService.UploadFinishReason
    ) = launch(exceptionHandler) {
        // Lines not in the list are skipped, so a finished upload never adds a line.
        if (supportLines.containsKey(entityID))
            addOrUpdateReceivedSupportLine(entityID)
    }

}
