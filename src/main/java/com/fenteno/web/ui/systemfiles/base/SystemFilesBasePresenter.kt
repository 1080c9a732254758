/*
 * Backs a file picker dialog: it keeps every listed file and the selected subset, both keyed by
 * Uri, and numbers selected files in the order they were clicked. A model of upload limits is
 * loaded on a background dispatcher at construction time. It is rebuilt when a broadcast reports a
 * change for the current counterpart or, in the ticket picker, for the same ticket. Before a file
 * is added to the selection, that model is awaited and checked. Results reach the view through
 * viewState, and the broadcast receiver is registered in attachView and removed in detachView.
 */
package com.fenteno.web.ui.systemfiles.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri

import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.domain.interactors.systemfilesinteractor.ISystemFilesInteractor
import com.fenteno.web.ui.base.presenters.BasePresenter
import com.fenteno.web.ui.systemfiles.SystemFilesDialogFragment
import com.fenteno.web.ui.systemfiles.model.SystemFilesBaseModel
import com.fenteno.web.ui.systemfiles.model.SystemFilesSelectable
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.custom.systemfiles.SourceImageView

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

abstract class SystemFilesBasePresenter<M: SystemFilesBaseModel, T: SystemFilesBaseView<M>>(
    protected val systemFileType: SystemFilesDialogFragment.Type,
) : BasePresenter<T>() {

    private val interactor: ISystemFilesInteractor = BaseApp.component.systemFilesInteractor
    /**
     * The actions depend on the picker type: both types listen for counterpart updates, and the
     * ticket picker also listens for ticket file add, delete and expire events.
     */
    private val intentFilter = IntentFilter().apply {
        when(systemFileType) {
            is SystemFilesDialogFragment.Type.ChatPicker -> {
                addAction("xmpp.action.message.counterpart.update")
            }
            is SystemFilesDialogFragment.Type.TicketFilesPicker -> {
                addAction("xmpp.action.message.counterpart.update")
                addAction("xmpp.ticket.file.add")
                addAction("xmpp.ticket.file.deleted")
                addAction("xmpp.ticket.file.expire")
            }
        }
    }
    /**
     * An intent missing the expected ID extra is dropped without any action.
     */
    private val broadcastReceiver = object: BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            when (intent.action) {
                "xmpp.action.message.counterpart.update" -> {
                    val counterpartID = intent.getStringExtra("key_counterpart_id") ?: return
                    handleCounterpartUpdate(counterpartID)
                }

                "xmpp.ticket.file.add",
                "xmpp.ticket.file.deleted",
                "xmpp.ticket.file.expire" -> {
                    val ticketID = intent.getStringExtra("key_ticket_id") ?: return
                    handleTicketFilesUpdate(ticketID)
                }
            }
        }
    }
    /**
     * For a selected Uri, the entry here is replaced by the numbered copy, so the list shown to
     * the view carries the selection numbers. Unselected entries have number 0.
     */
    protected val allFiles: LinkedHashMap<Uri, M> = linkedMapOf()
    protected val selectedFiles: LinkedHashMap<Uri, SystemFilesSelectable> = linkedMapOf()
    /**
     * Each reader awaits this Deferred, so a check made while a rebuild is still loading waits for
     * the new values.
     */
    private var systemFilesModel: Deferred<SystemFileBaseModel> = createModelAsync()
    /**
     * Starts true, so the first non-empty list does not trigger an adjust call. It only turns
     * false after an empty list was shown.
     */
    private var isAdjustingHandled: Boolean = true

    val isAllFilesEmpty: Boolean
        get() = allFiles.isEmpty()

    fun isSelectedFilesEmpty(): Boolean = selectedFiles.isEmpty()

    /**
     * The current numbers are passed to initFiles so a reload can keep the selection marks.
     * allFiles is then replaced as a whole by the subclass result.
     */
    fun provideFiles() = launch(exceptionHandler) {
        val selectedItems = mutableMapOf<Uri, Int>().apply {
            selectedFiles.forEach { (uri, item) ->
                put(uri, item.number)
            }
        }

        val itemsMap = initFiles(selectedItems).also {
            allFiles.clear()
            allFiles.putAll(it)
        }

        updateFilesWithAdjustingParent(map = itemsMap)
    }

    override fun attachView(view: T) {
        // Registered before the base attach and unregistered before the base detach, so broadcasts
        // are only handled while a view is attached.
        registerReceiver(broadcastReceiver, intentFilter)

        super.attachView(view)
    }

    override fun detachView(view: T) {
        unregisterReceiver(broadcastReceiver)

        super.detachView(view)
    }

    /**
     * Button callbacks for the limit dialogs shown by checkFilesLimit. They do nothing unless a
     * subclass overrides them.
     */
    protected open fun ticketFilesCountLimitPositiveAction() {}
    protected open fun ticketFilesCountLimitCancelAction() {}
    protected open fun ticketFilesSizeLimitCancelAction() {}
    protected open fun ticketFilesSizeLimitPositiveAction() {}
    protected open fun fileSizeLimitPositiveAction() {}
    protected open fun fileSizeLimitCancelAction() {}

    /**
     * selectedItems maps each selected Uri to its selection number, for example {a → 1, b → 2}.
     */
    protected abstract suspend fun initFiles(selectedItems: Map<Uri, Int>): LinkedHashMap<Uri, M>

    private fun updateSelectedFilesCount(selectedFilesNumber: Int) {
        viewState.onUpdateSelectedFilesCount(selectedFilesNumber)
    }

    /**
     * Runs all interactor reads on bgDispatcher and returns a model that matches systemFileType.
     */
    private fun createModelAsync() = async(bgDispatcher + exceptionHandler) {
        when (systemFileType) {
            is SystemFilesDialogFragment.Type.ChatPicker -> {
                SystemFileBaseModel.ChatPickerModel(
                    currentUserCounterpartID = interactor.getCurrentUserCounterpartID(),
                    fileSizeLimitToUpload = interactor.getFileSizeLimitForUpload(),
                )
            }
            is SystemFilesDialogFragment.Type.TicketFilesPicker -> {
                val ticketID = systemFileType.ticketID
                SystemFileBaseModel.TicketPickerModel(
                    currentUserCounterpartID = interactor.getCurrentUserCounterpartID(),
                    ticketID = ticketID,
                    ticketFilesCount = interactor.getTicketFilesCount(ticketID),
                    ticketFilesSize = interactor.getTicketFilesSize(ticketID),
                    ticketFilesCountLimitToUpload = interactor.getTicketFilesCountLimitForUpload(),
                    ticketFilesSizeLimitToUpload = interactor.getTicketFilesSizeLimitForUpload(),
                )
            }
        }
    }

    /**
     * Awaits the current model first, so an event that arrives during a load is compared against
     * the finished values. Only a ticket picker with the same ticket ID starts a reload.
     */
    private fun handleTicketFilesUpdate(eventTicketID: String) = launch(exceptionHandler) {
        val systemFilesModel = systemFilesModel.await()
        if (systemFilesModel is SystemFileBaseModel.TicketPickerModel && eventTicketID == systemFilesModel.ticketID) {
            this@SystemFilesBasePresenter.systemFilesModel = createModelAsync()
        }
    }

    private fun handleCounterpartUpdate(eventCounterpartID: String) = launch(exceptionHandler) {
        // Events for other counterparts leave the model unchanged.
        if (eventCounterpartID == systemFilesModel.await().currentUserCounterpartID) {
            systemFilesModel = createModelAsync()
        }
    }

    /** Shows a limit dialog and returns true when [item] can't be added to the selection. */
    private suspend fun checkFilesLimit(item: SystemFilesSelectable): Boolean {
        // Checks run in order, and the first one that fails shows its dialog and returns. A ticket
        // file that breaks both limits therefore only shows the count dialog.
        when(val systemFilesModel = systemFilesModel.await()) {
            is SystemFileBaseModel.ChatPickerModel -> {
                val fileSizeLimitToUpload = systemFilesModel.fileSizeLimitToUpload
                if (fileSizeLimitToUpload < item.fileSize) {
                    viewState.showMessage(
                        message = Utils.getString(
                            R.string.activity_chat_sending_file_error_size_limit_exceeded,
                            Utils.formatFileSize(fileSizeLimitToUpload)
                        ),
                        positiveButton = Utils.getString(R.string.common_ok),
                        positiveAction = ::fileSizeLimitPositiveAction,
                        negativeAction = ::fileSizeLimitCancelAction
                    )
                    return true
                }
            }
            is SystemFileBaseModel.TicketPickerModel -> {
                val ticketFilesCountLimitToUpload = systemFilesModel.ticketFilesCountLimitToUpload
                // The +1 counts the clicked file. With limit 10, 8 existing files and 1 selected,
                // 8+1+1 = 10 is allowed, but the next click gives 8+2+1 = 11 and is blocked.
                if (ticketFilesCountLimitToUpload < (systemFilesModel.ticketFilesCount + selectedFiles.size + 1)) {
                    viewState.showMessage(
                        Utils.getString(R.string.activity_ticket_files_dialog_title),
                        Utils.getString(R.string.activity_ticket_files_count_limit_dialog_message, ticketFilesCountLimitToUpload),
                        Utils.getString(R.string.activity_ticket_files_dialog_positive_action_text),
                        ::ticketFilesCountLimitPositiveAction,
                        negativeAction = ::ticketFilesCountLimitCancelAction,
                    )
                    return true
                }

                val ticketFilesSizeLimitToUpload = systemFilesModel.ticketFilesSizeLimitToUpload
                // The sizes of files that are already selected are added to the ticket's existing
                // size and the clicked file's size before comparing with the limit.
                val selectedFilesSize = selectedFiles.values.sumOf { it.fileSize }
                if (ticketFilesSizeLimitToUpload < (systemFilesModel.ticketFilesSize + selectedFilesSize + item.fileSize)) {
                    viewState.showMessage(
                        Utils.getString(R.string.activity_ticket_files_dialog_title),
                        Utils.getString(R.string.activity_ticket_files_size_limit_dialog_message, Utils.formatFileSize(ticketFilesSizeLimitToUpload)),
                        Utils.getString(R.string.activity_ticket_files_dialog_positive_action_text),
                        ::ticketFilesSizeLimitPositiveAction,
                        negativeAction = ::ticketFilesSizeLimitCancelAction,
                    )
                    return true
                }
            }
        }

        return false
    }

    /**
     * The view always gets the full list in map order. The parent dialog is told to shrink when
     * the list is empty and to restore once on the next non-empty list, not on every update.
     */
    protected open fun updateFilesWithAdjustingParent(map: Map<Uri, M>) {
        val items = map.values.toList()
        viewState.onUpdateFiles(items)
        if (items.isEmpty()) {
            viewState.onAdjustParentDialogFragment(false)
            isAdjustingHandled = false
        } else if (!isAdjustingHandled) {
            viewState.onAdjustParentDialogFragment(true)
            isAdjustingHandled = true
        }
    }

    /**
     * Numbers are reset to 0 in allFiles before the selection is cleared, so the view no longer
     * shows selection marks.
     */
    protected fun unselectAllFiles() {
        for ((uri, item) in selectedFiles) {
            val itemReset = item.copy(number = 0)
            allFiles[uri] = itemReset as M
        }
        selectedFiles.clear()
        updateSelectedFilesCount(selectedFiles.size)
        updateFilesWithAdjustingParent(allFiles)
    }

    /**
     * Clicking toggles the file's selection, and entries that are not SystemFilesSelectable are
     * ignored. Removing a file moves every higher number down by one, so selections 1, 2, 3 become
     * 1, 2 after removing number 2.
     */
    fun provideFileSelection(uri: Uri) = launch {
        val itemClicked = allFiles[uri] as? SystemFilesSelectable ?: return@launch
        if (selectedFiles.containsKey(uri)) {
            selectedFiles.remove(uri)
            allFiles[uri] = itemClicked.copy(number = 0) as M
            selectedFiles.forEach { (_, elem) ->
                val itemUri = elem.uri
                val itemNumber = elem.number
                if (itemNumber > itemClicked.number) {
                    val decreasedItem = elem.copy(number = itemNumber - 1)
                    selectedFiles[itemUri] = decreasedItem
                    allFiles[itemUri] = decreasedItem as M
                }
            }
        } else {
            // When the check fails, the selection and the view are left untouched, and only the
            // limit dialog is shown.
            if (checkFilesLimit(itemClicked)) return@launch
            // The new file takes the highest current number plus one, so with nothing selected it
            // gets 1.
            val maxNumberInSelectedFiles = selectedFiles.values.maxOfOrNull { it.number } ?: 0
            val newItem = itemClicked.copy(number = maxNumberInSelectedFiles + 1)
            selectedFiles[uri] = newItem
            allFiles[uri] = newItem as M
        }

        updateSelectedFilesCount(selectedFiles.size)
        updateFilesWithAdjustingParent(allFiles)
    }

    /**
     * With nothing selected, only the file at defaultUri is sent. If that Uri is not in allFiles
     * as a selectable item, nothing is sent.
     */
    fun provideSendFiles(comment: String, defaultUri: Uri) {
        if (selectedFiles.isEmpty()) {
            val defaultItem = allFiles[defaultUri] as? SystemFilesSelectable ?: return
            viewState.onSendSelectedFiles(comment, listOf(defaultItem))
        } else {
            provideSendSelectedFiles(comment)
        }
    }

    /**
     * Sends the selected files in the order they were selected, which is the insertion order of
     * the map and matches their numbers.
     */
    open fun provideSendSelectedFiles(comment: String) {
        viewState.onSendSelectedFiles(comment, selectedFiles.values.toList())
    }

    abstract val sourceSelectorValue: SourceImageView.SourceSelectorItem
    open fun hasSelectorVisibilityOwnLogic(): Boolean = false

    override suspend fun firstAttach() {}

    /**
     * The view is asked to check permissions on every attach, while firstAttach does nothing.
     */
    override suspend fun attach() {
        viewState.onCheckPermissions()
    }
    open fun tryHandleBackNavigationSelf(): Boolean = false

}
