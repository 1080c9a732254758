/*
 * Keeps the list of one ticket's attached files in a concurrent map keyed by file ID and pushes
 * sorted snapshots of it to the view. The map is rebuilt from the interactor on every attach, on
 * reconnect and on ticket updates. It is patched by ticket broadcasts and by upload and download
 * listener callbacks, each ignored unless it names this ticket. Each model's status is derived
 * from running service tasks, a local file path and the entity itself, and user clicks branch on
 * that status to open, download, cancel or retry. A second map keeps the source Uri of each
 * scheduled upload so a failed upload can be scheduled again under the same ID, and the file whose
 * menu is open is remembered so its menu can be rebuilt when connectivity changes.
 */
package com.fenteno.web.ui.tickets.files.presenters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.content.FileProvider
import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.ConnectionState
import com.fenteno.web.data.sip.ActiveCallInfo
import com.fenteno.web.domain.entities.TicketFileEntity
import com.fenteno.web.domain.interactors.tickets.ITicketFilesInteractor
import com.fenteno.web.pictureviewer.PictureViewer
import com.fenteno.web.services.analytics.ActionEvent
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.services.downloadfile.DownloadFileService
import com.fenteno.web.services.downloadfile.UploadFileService
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.chat.models.BottomSheetMenuItem
import com.fenteno.web.ui.tickets.files.models.TicketFileModel
import com.fenteno.web.ui.tickets.files.models.TicketFileStatus
import com.fenteno.web.ui.tickets.files.views.TicketFilesView
import com.fenteno.web.utilities.files.FileUtils.copyFileToTempCache
import com.fenteno.web.utilities.files.FileUtils.getFile
import com.fenteno.web.utilities.files.FileUtils.getMimeType
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.Utils.formatFileSize
import com.fenteno.web.utils.Utils.formatTicketNumber
import com.fenteno.web.utils.Utils.getString
import com.fenteno.web.utils.xmpp.XmppController
import java.io.FileNotFoundException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import moxy.InjectViewState

/**
 * The constructor's ticketID is the filter applied to every broadcast and service callback,
 * because the upload and download services report tasks for all entities.
 */
@InjectViewState
class TicketFilesPresenter(val ticketID: String) : XmppPresenter<TicketFilesView>(),
    UploadFileService.UploadListener, DownloadFileService.DownloadListener {

    /**
     * Filled by BaseApp.component.inject in init, so it is set before any lifecycle method or
     * click handler reads it.
     */
    @Inject
    lateinit var interactor: ITicketFilesInteractor

    /**
     * ID of file whose menu was last opened
     */
    private var lastLongTappedFileID: String? = null
    /**
     * Status changes replace an entry with a modified clone or a new model instead of editing the
     * model in place. For uploads the key is the generated file ID, which the upload callbacks
     * also pass back as taskID.
     */
    val filesMap = ConcurrentHashMap<String, TicketFileModel>()
    /**
     * An entry is added when an upload is scheduled and removed on upload success or when a retry
     * takes it. After a failed upload it stays, so checkLimitsAndUpload can find the Uri again.
     */
    val uriUploadingMap = ConcurrentHashMap<String, Uri>()

    companion object {
        private const val classTag = "TicketFilesPresenter"
    }

    init {
        // Injection happens in init so the interactor exists before firstAttach or attach run.
        BaseApp.component.inject(this)
    }

    /**
     * The toolbar is built only on the first attach, while attach below reloads the file list on
     * every attach.
     */
    override suspend fun firstAttach() {
        showToolbar(getFormattedTicketNumber(), connectionState)
    }

    override suspend fun attach() {
        getAllFilesAndShow()
    }

    override fun attachView(view: TicketFilesView) {
        super.attachView(view)
        // Each registration here has a matching removal in detachView, so broadcasts and service
        // callbacks reach the presenter only while a view is attached.
        registerReceiver(receiver, intentFilter)
        UploadFileService.subscribeToUploadUpdates(this)
        DownloadFileService.subscribeToDownloadUpdates(this)
    }

    override fun detachView(view: TicketFilesView) {
        // Unsubscribing happens before super.detachView, so no callback arrives between the view
        // detaching and the listeners being removed.
        unregisterReceiver(receiver)
        UploadFileService.unsubscribeFromUploadUpdates(this)
        DownloadFileService.unsubscribeFromDownloadUpdates(this)
        super.detachView(view)
    }

    /**
     * Only the subtitle depends on the new state, but the whole toolbar is rebuilt, including the
     * upload permission.
     */
    override fun onConnectionChanged(connectionState: ConnectionState) = launch {

        val ticketNumber = getFormattedTicketNumber()

        showToolbar(ticketNumber, connectionState)
    }

    /**
     * The ticket is reloaded first so the list and menu rebuilt after it use current data. The
     * open menu is refreshed because its delete item requires XmppController.isConnected.
     */
    override fun onConnectionEstablished() = launch(exceptionHandler) {

        onBackground {
            loadCurrentTicket()
        }

        getAllFilesAndShow()

        lastLongTappedFileID?.let { updateFileMenu(it) }
    }

    override fun onConnectionLost() = launch(exceptionHandler) {

        // Rebuilding the open menu drops the delete item once the connection is gone.
        lastLongTappedFileID?.let { updateFileMenu(it) }
    }

    override fun onUploadFinished(
        entityID: String,
        taskID: String,
        reason: UploadFileService.UploadFinishReason
    ) = launch(exceptionHandler) {

        if (entityID != ticketID) return@launch

        if (reason == UploadFileService.UploadFinishReason.SUCCESS) {

            // On success the stored Uri is no longer needed for a retry. Re-reading the entity
            // lets putFileToMap recompute its status now that the upload task has ended.
            uriUploadingMap.remove(taskID)

            getFileAndShow(taskID)
        } else {

            // If the entry was already removed, for example by cancelling the upload, a failure
            // report changes nothing.
            val fileModel = filesMap[taskID] ?: return@launch

            // failed upload stays in the list so it can be retried
            filesMap[taskID] = fileModel.clone().also {
                it.status = TicketFileStatus.UPLOADING_FAILED
            }

            showFiles(filesMap)
        }
    }

    override fun onDownloadFinished(
        entityID: String,
        taskID: String,
        reason: DownloadFileService.DownloadFinishReason
    ) = launch(exceptionHandler) {

        if (entityID != ticketID) return@launch

        val fileModel = filesMap[taskID] ?: return@launch

        // A failed download puts the file back to UPLOADED, so the list and menu offer the
        // download action again.
        val status =
            if (reason == DownloadFileService.DownloadFinishReason.SUCCESS) TicketFileStatus.DOWNLOADED
            else TicketFileStatus.UPLOADED

        filesMap[taskID] = fileModel.clone().also {
            it.status = status
        }

        showFiles(filesMap)
    }

    /**
     * These four actions are the only ones handleIntent reacts to; any other action falls through
     * to the else branch.
     */
    private val intentFilter = IntentFilter().apply {
        addAction("xmpp.ticket.update")
        addAction("xmpp.ticket.file.add")
        addAction("xmpp.ticket.file.deleted")
        addAction("xmpp.ticket.file.expire")
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            handleIntent(context, intent)
        }
    }

    /**
     * A missing ticket ID extra, a different ticket, a null action or a missing file ID each end
     * the handling silently.
     */
    private fun handleIntent(context: Context, intent: Intent) {

        // it is not about my ticket
        val ticketID = intent.getStringExtra("key_ticket_id") ?: return
        if (this.ticketID != ticketID) return
        val action = intent.action ?: return
        when (action) {

            "xmpp.ticket.update" -> handleTicketUpdate()
            "xmpp.ticket.file.add" -> {
                val fileID = intent.getStringExtra("key_file_id") ?: return
                handleFileAdd(fileID)
            }
            "xmpp.ticket.file.deleted" -> {
                val fileID = intent.getStringExtra("key_file_id") ?: return
                handleFileDeleted(fileID)
            }
            "xmpp.ticket.file.expire" -> {
                val fileID = intent.getStringExtra("key_file_id") ?: return
                handleFileExpired(fileID)
            }
            else -> return
        }
    }

    /**
     * A ticket update can change the number, the upload permission and the files, so the toolbar
     * and the full list are both reloaded.
     */
    private fun handleTicketUpdate() = launch(exceptionHandler) {

        showToolbar(getFormattedTicketNumber(), connectionState)

        getAllFilesAndShow()
    }

    private fun handleFileAdd(fileID: String) = launch(exceptionHandler) {

        getFileAndShow(fileID)
    }

    private fun handleFileDeleted(fileID: String) {
        // Deletion and expiry are handled identically: the entry is dropped and the list is
        // redrawn.
        removeFileAndShow(fileID)
    }

    private fun handleFileExpired(fileID: String) {
        removeFileAndShow(fileID)
    }

    private suspend fun getFormattedTicketNumber(): String {
        val ticketNumber =
            onBackground { interactor.getFullTicket(ticketID)?.number } ?: ""
        return formatTicketNumber(ticketNumber)
    }

    /**
     * Used both by file-added broadcasts and by upload success. If the interactor has no entity
     * for the ID, the list is left as it is.
     */
    suspend fun getFileAndShow(fileID: String) {

        val ticketFileEntity = onBackground { interactor.getFile(fileID) } ?: return

        putFileToMap(ticketFileEntity)

        showFiles(filesMap)
    }

    private suspend fun getAllFilesAndShow() {

        // Every entry except UPLOADING and UPLOADING_FAILED ones is dropped before reloading.
        // Example: with A DOWNLOADED and B UPLOADING_FAILED, A is removed and then re-added from
        // the server with a recomputed status, while B is kept even if the server does not list
        // it.
        val staleFilesMap =
            filesMap.filter { it.value.status != TicketFileStatus.UPLOADING
                    && it.value.status != TicketFileStatus.UPLOADING_FAILED
            }
                .toMap()

        // старые и уже не актуальные данные о файлах необходимо удалить
        staleFilesMap.keys.forEach { filesMap.remove(it) }

        onBackground {

            interactor.getFiles(ticketID).forEach { ticketFileEntity ->
                putFileToMap(ticketFileEntity)
            }
        }

        showFiles(filesMap)
    }

    private fun removeFileAndShow(fileID: String) {

        // When the ID was not in the map, the view is not redrawn.
        filesMap.remove(fileID) ?: return

        showFiles(filesMap)
    }

    private suspend fun putFileToMap(ticketFileEntity: TicketFileEntity) {

        // The checks run in order and the first match wins. Example: a file with a running
        // download task and an existing local path gets DOWNLOADING, not DOWNLOADED. Only when no
        // task and no path exist is fileStatus consulted for UPLOADED, and UNKNOWN is the
        // fallback.
        val status = when {

            DownloadFileService.taskExist(ticketFileEntity.id) -> TicketFileStatus.DOWNLOADING

            UploadFileService.taskExist(ticketFileEntity.id) -> TicketFileStatus.UPLOADING

            onBackground {
                interactor.getFilePath(ticketFileEntity.id) != null
            } -> TicketFileStatus.DOWNLOADED

            onBackground {
                fileStatus(ticketFileEntity)
            } -> TicketFileStatus.UPLOADED

            else -> TicketFileStatus.UNKNOWN
        }

        filesMap[ticketFileEntity.id] = TicketFileModel(ticketFileEntity, status)
    }

    private suspend fun showToolbar(ticketNumber: String, connectionState: ConnectionState) {

        val toolbarTitle = getString(R.string.fragment_ticket_files_title)

        val toolbarSubTitle =
            when (connectionState) {
                ConnectionState.CONNECTED -> {

                    getString(R.string.fragment_ticket_files_subtitle, ticketNumber)
                }
                else -> getString(connectionState.text)
            }

        // The upload permission is passed to the view along with the titles, so it is refreshed
        // whenever the toolbar is rebuilt.
        val uploadAllowed = onBackground { interactor.canUploadFiles(ticketID) }

        viewState.onToolbarReady(
            toolbarTitle, toolbarSubTitle, uploadAllowed
        )
    }

    fun showFiles(files: Map<String, TicketFileModel>) {

        // The view receives the map's values in the natural order of TicketFileModel, not in
        // insertion order.
        viewState.onShowFiles(files.values.sorted())
    }

    /**
     * Returns silently when there is no stored path, no resolvable file, a file that does not
     * exist, or no MIME type. Otherwise the file is exposed through the FileProvider authority so
     * the opening app gets a content Uri.
     */
    private suspend fun openFile(fileModel: TicketFileModel) {

        val context = BaseApp.component.context

        val filePath = onBackground { interactor.getFilePath(fileModel.id) } ?: return
        val file = getFile(context, filePath) ?: return

        if (file.exists()) {

            val mimeType = getMimeType(context, filePath) ?: return
            val fileUri = FileProvider.getUriForFile(context, "com.fenteno.web.fileprovider", file)

            viewState.onFileOpen(fileUri, mimeType)
        }
    }

    private fun openPicturePreview(
        fileModel: TicketFileModel,
        sharedView: PictureViewer.SharedView,
        cornerRadius: Float
    ) = launch(exceptionHandler) {

        try {

            val context = BaseApp.component.context

            // A missing path and an undecodable stream both raise FileNotFoundException, so a
            // single catch below covers both cases.
            val (picture, pictureAbsolutePath) = onBackground {
                val pictureUri = interactor.getFilePath(fileModel.id)
                    ?: throw FileNotFoundException(fileModel.id)
                val bitmap = context.contentResolver.openInputStream(pictureUri).use {
                    BitmapFactory.decodeStream(it)
                } ?: throw FileNotFoundException(fileModel.id)
                bitmap to pictureUri
            }

            // The author's name and post are loaded in the background and shown in the picture
            // viewer next to the image.
            val agent = onBackground { interactor.getAgent(fileModel.authorID) }

            viewState.onOpenPicture(
                agent.surnameName,
                agent.post,
                picture,
                pictureAbsolutePath,
                sharedView,
                cornerRadius
            )
        } catch (e: FileNotFoundException) {

            // When the local copy is unreadable, the file is demoted to UPLOADED so the user can
            // download it again.
            viewState.showSnackMessage(getString(R.string.error_file_not_found))

            val fileModelForUpdate = fileModel.clone().also {
                it.status = TicketFileStatus.UPLOADED
            }

            filesMap[fileModel.id] = fileModelForUpdate

            showFiles(filesMap)
        }
    }

    private fun downloadFile(fileModel: TicketFileModel) {

        LogUtils.i(classTag, "schedule download file, fileID=${fileModel.id}")

        // Only the download is scheduled here. The model is marked DOWNLOADING right away, and
        // onDownloadFinished later sets the final status.
        interactor.scheduleDownloadFile(
            ticketID, fileModel.id, fileModel.url, fileModel.name
        )

        // model update
        val fileModelForUpdate = fileModel.clone().apply {
            status = TicketFileStatus.DOWNLOADING
        }
        filesMap[fileModel.id] = fileModelForUpdate

        showFiles(filesMap)
    }

    suspend fun uploadFile(context: Context, uri: Uri) {
        // The random UUID becomes both the file ID and the upload task ID used by the callbacks
        // and the maps.
        scheduleUploadFile(context, UUID.randomUUID().toString(), uri)
    }

    suspend fun scheduleUploadFile(context: Context, fileID: String, uri: Uri) {

        LogUtils.i(classTag, "schedule upload file, fileID=${fileID}")

        // If the interactor cannot schedule the upload, a warning is logged and nothing is added
        // to either map.
        val ticketFileEntity = interactor.scheduleUploadFile(
            context, fileID, ticketID, uri
        )
            ?: return LogUtils.w(classTag, "schedule upload file failed")

        // The Uri is recorded before putFileToMap, which marks the entry UPLOADING when
        // UploadFileService reports a task for this ID.
        uriUploadingMap[fileID] = uri

        putFileToMap(ticketFileEntity)

        // Callers run this on a background dispatcher, so the view update is switched to the main
        // thread.
        withContext(Dispatchers.Main) {
            showFiles(filesMap)
        }
    }

    /**
     * A retry must pass both limits, measured against the server's current file list. Each failed
     * check shows a dialog whose action does nothing and stops the retry.
     */
    private suspend fun checkLimitsAndUpload(context: Context, fileModel: TicketFileModel) {

        // check 1 - files count
        val attachedFiles = onBackground { interactor.getFiles(ticketID) }
        val filesCountLimit = onBackground { interactor.getFilesCountLimit() }

        // Example: a limit of 10 with 10 files attached gives 11 > 10, so the dialog is shown.
        if (attachedFiles.size + 1 > filesCountLimit) {

            viewState.showMessage(
                getString(R.string.activity_ticket_files_dialog_title),
                getString(R.string.activity_ticket_files_count_limit_dialog_message, filesCountLimit),
                getString(R.string.activity_ticket_files_dialog_positive_action_text),
                { }
            )
            return
        }

        // check 2 - files size
        val filesSizeLimit = onBackground { interactor.getFilesSizeLimit() }
        // Example: a 100-unit limit with 90 already attached and a 15-unit file gives 105 > 100,
        // so the upload is refused.
        val attachedFilesTotalSize = attachedFiles.fold(0L) { acc, entity ->
            acc + entity.size
        }

        if (attachedFilesTotalSize + fileModel.size > filesSizeLimit) {

            viewState.showMessage(
                getString(R.string.activity_ticket_files_dialog_title),
                getString(R.string.activity_ticket_files_size_limit_dialog_message, formatFileSize(filesSizeLimit)),
                getString(R.string.activity_ticket_files_dialog_positive_action_text),
                { }
            )
            return
        }

        // The Uri is taken out of the map, and scheduleUploadFile stores it again if scheduling
        // succeeds. Without a stored Uri, only a warning is logged.
        uriUploadingMap.remove(fileModel.id)?.let { uri ->
            onBackground {
                scheduleUploadFile(context, fileModel.id, uri)
            }
        } ?: LogUtils.w(classTag, "checkLimitsAndUpload error, uri for uploading failed not found")
    }

    private fun hasAnyUploadingFile(): Boolean {
        // Only UPLOADING counts; failed uploads do not block leaving the screen.
        return filesMap.values.any { it.status == TicketFileStatus.UPLOADING }
    }

    private suspend fun addFiles(context: Context, uriList: List<Uri>) {
        // Files are scheduled one after another, each under its own generated ID.
        onBackground { uriList.forEach { uploadFile(context, it) } }
    }

    /**
     * Function create menu list taking in mind file status, permissions, connection state
     */
    private suspend fun createFileMenuList(fileModel: TicketFileModel): MutableList<BottomSheetMenuItem> {

        val bottomMenuList = mutableListOf<BottomSheetMenuItem>()

        // Only UPLOADED and DOWNLOADED files get menu items. Every other status returns an empty
        // list, which provideLongClick treats as no menu.
        when (fileModel.status) {

            TicketFileStatus.UPLOADED -> {
                bottomMenuList += BottomSheetMenuItem(
                    R.id.btn_ticket_files_menu_download,
                    R.drawable.ic_vector_menu_download_file,
                    R.string.fragment_ticket_files_download_file
                )
            }
            TicketFileStatus.DOWNLOADED -> {
                bottomMenuList += BottomSheetMenuItem(
                    R.id.btn_ticket_files_menu_open,
                    R.drawable.ic_vector_menu_open_file,
                    R.string.fragment_ticket_files_open_file
                )
                bottomMenuList += BottomSheetMenuItem(
                    R.id.btn_ticket_files_menu_save_to_external_storage,
                    fileModel.externalStorageMenuDrawableRes,
                    fileModel.externalStorageMenuTextRes
                )
            }
            else -> return bottomMenuList
        }

        // The delete item needs both the interactor's permission for this author and a live XMPP
        // connection, which is why connection changes rebuild the open menu.
        if (onBackground {
                interactor.canDeleteFile(ticketID, fileModel.authorID)
            } && XmppController.isConnected) {

            bottomMenuList += BottomSheetMenuItem(
                R.id.btn_ticket_files_menu_delete,
                R.drawable.ic_vector_menu_delete,
                R.string.fragment_ticket_files_delete_file,
                R.color.icon_menu_delete
            )
        }

        return bottomMenuList
    }

    private suspend fun updateFileMenu(fileID: String) {

        // If the file left the list while its menu was open, no update is sent.
        val fileModel = filesMap[fileID] ?: return
        val bottomMenuList = createFileMenuList(fileModel)

        viewState.onFileMenuUpdate(fileID, bottomMenuList)
    }

    // <editor-fold defaultstate="collapsed" desc="Listeners events">

    fun provideFileSelectorClick() {

        viewState.onFilesSelectorOpen()
    }

    /**
     * Runs on bgDispatcher, so the uploads are scheduled off the main thread.
     */
    fun provideAddFiles(context: Context, uris: List<Uri>) =
        launch(exceptionHandler + bgDispatcher) { addFiles(context, uris) }

    fun provideAddSystemPickerFiles(context: Context, uris: List<Uri>) =
        launch(exceptionHandler + bgDispatcher) {

            // Picker Uris are copied into the temp cache and referenced as file Uris. The copy is
            // what gets uploaded and stored for a later retry.
            val uriListTemp =
                uris.map { Uri.fromFile(copyFileToTempCache(context, it)) }

            addFiles(context, uriListTemp)
        }

    /**
     * Only the request is sent. The entry leaves the list when the deleted broadcast for this
     * ticket arrives.
     */
    fun provideDeleteFile(fileID: String) = launch(exceptionHandler + bgDispatcher) {

        val fileModel = filesMap[fileID] ?: return@launch

        interactor.sendDeleteFileRequest(ticketID, fileModel.id, fileModel.authorID)

        AnalyticsManager.logActionEvent(ActionEvent.TICKET_FILE_DELETE)
    }

    fun provideOpenFile(fileID: String) = launch(exceptionHandler) {

        filesMap[fileID]?.let {

            if (it.status == TicketFileStatus.DOWNLOADED) {

                openFile(it)
            }
        }
    }

    fun provideDownloadFile(fileID: String) {

        filesMap[fileID]?.let {

            if (it.status == TicketFileStatus.UPLOADED) {

                downloadFile(it)
            }
        }
    }

    fun provideSaveToExternalStorage(context: Context, fileID: String) = launch(exceptionHandler) {

        val fileModel = filesMap[fileID] ?: return@launch

        // Any exception during the save is caught, logged, and reported with the error snack.
        try {

            onBackground {
                saveToExternalStorage(fileModel, context)
            }

            viewState.showSnackMessage(getString(R.string.activity_chat_save_file_to_external_storage_success))
        } catch (e: Exception) {

            LogUtils.w(classTag, "file save to downloads failed")

            viewState.showSnackMessage(getString(R.string.activity_chat_save_file_to_external_storage_error))
        }
    }

    fun provideUploadingCancelAndNavigateBack() {

        // Every upload in progress is cancelled, and the screen navigates back without waiting for
        // cancellation results.
        val filesInUploadMap =
            filesMap.filterValues { it.status == TicketFileStatus.UPLOADING }

        filesInUploadMap.keys.forEach { fileID ->
            interactor.cancelUploadFile(fileID)
        }

        viewState.onNavigateBack()
    }

    fun provideAttachFromCameraClick() {

        // The camera is refused while an active call has local video enabled.
        if (ActiveCallInfo.isLocalVideoEnabled()) {

            viewState.showLongSnackMessage(getString(R.string.activity_chat_attachment_camera_error_local_video_enabled))
        } else {

            viewState.onCameraOpen()
        }
    }

    fun provideFileClick(context: Context, fileID: String) = launch(exceptionHandler) {

        val fileModel = filesMap[fileID] ?: return@launch

        // A DOWNLOADED file opens, an UPLOADED file starts downloading, a DOWNLOADING file is
        // cancelled back to UPLOADED, an UPLOADING file is cancelled and removed, and an
        // UPLOADING_FAILED file is retried through the limit checks.
        when (fileModel.status) {

            TicketFileStatus.DOWNLOADED -> openFile(fileModel)

            TicketFileStatus.UPLOADED -> downloadFile(fileModel)

            TicketFileStatus.DOWNLOADING -> {

                interactor.cancelDownloadFile(fileModel.id)

                // model update
                val fileModelForUpdate = fileModel.clone().also {
                    it.status = TicketFileStatus.UPLOADED
                }
                filesMap[fileModel.id] = fileModelForUpdate

                showFiles(filesMap)
            }

            TicketFileStatus.UPLOADING -> {

                interactor.cancelUploadFile(fileModel.id)

                removeFileAndShow(fileModel.id)
            }

            TicketFileStatus.UPLOADING_FAILED -> {

                checkLimitsAndUpload(context, fileModel)
            }

            TicketFileStatus.UNKNOWN -> LogUtils.w(classTag, "provide click on file with status - unknown")

            else -> { }
        }
    }

    fun providePreviewClick(
        context: Context,
        fileID: String,
        sharedView: PictureViewer.SharedView,
        cornerRadius: Float
    ) {
        val fileModel = filesMap[fileID] ?: return

        // GIFs are excluded from the bitmap preview, as are files not yet downloaded; both go
        // through the ordinary click handling.
        if (fileModel.status == TicketFileStatus.DOWNLOADED && fileModel.extension != "gif") {

            openPicturePreview(fileModel, sharedView, cornerRadius)
        } else {
            provideFileClick(context, fileID)
        }
    }

    fun provideLongClick(fileID: String) = launch(exceptionHandler) {

        val fileModel = filesMap[fileID] ?: return@launch

        val bottomMenuList = createFileMenuList(fileModel)

        // With no menu items, nothing opens and lastLongTappedFileID keeps its previous value.
        if (bottomMenuList.isEmpty()) return@launch

        lastLongTappedFileID = fileID

        viewState.onFileMenuOpen(fileID, bottomMenuList)
    }

    fun provideMenuDismiss(fileID: String) {

        // The ID is cleared only when the dismissed menu belongs to the remembered file; a
        // mismatch is only logged.
        if (this.lastLongTappedFileID == fileID) {
            lastLongTappedFileID = null
        } else {
            LogUtils.w(classTag, "lastLongTappedFileID wrong dismiss condition")
        }
    }

    fun provideBackPressed() {

        // While any upload is running, the view shows an error instead of navigating;
        // provideUploadingCancelAndNavigateBack is the path that cancels them and leaves.
        if (hasAnyUploadingFile()) {
            viewState.onActiveUploadErrorShow()
        } else {
            viewState.onNavigateBack()
        }
    }

    // </editor-fold>
}
