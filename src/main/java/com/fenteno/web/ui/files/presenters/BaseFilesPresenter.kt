/*
 * Presenter base for a file list: it keeps a map of file models filled from a local cache and from
 * a server load, both supplied by subclass hooks, and sends the sorted map to the view after each
 * change. Attaching registers a broadcast receiver for file events and subscribes to
 * download-finished callbacks, and detaching undoes both, so the two calls must stay paired.
 * Events and finished downloads for this entityId re-read one file from cache and redraw the list.
 * Clicks open the file through a FileProvider URI, start or cancel a download, or open a picture
 * viewer with a resized bitmap.
 */
package com.fenteno.web.ui.files.presenters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.webkit.MimeTypeMap

import androidx.core.content.FileProvider

import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatFileStatus
import com.fenteno.web.data.enums.ConnectionState
import com.fenteno.web.domain.entities.BaseFileTransferEntity
import com.fenteno.web.domain.entities.ConferenceFileTransferEntity
import com.fenteno.web.domain.entities.P2PFileTransferEntity
import com.fenteno.web.domain.entities.SupportLineFileTransferEntity
import com.fenteno.web.domain.interactors.files.IFileListInteractor
import com.fenteno.web.pictureviewer.PictureViewer
import com.fenteno.web.services.downloadfile.DownloadFileService
import com.fenteno.web.ui.base.models.AvatarPreviewModel
import com.fenteno.web.ui.base.models.ToolbarModel
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.files.models.BaseFileModel
import com.fenteno.web.ui.files.models.ConferenceFileModel
import com.fenteno.web.ui.files.models.P2PFileModel
import com.fenteno.web.ui.files.models.SupportLineFileModel
import com.fenteno.web.ui.files.views.BaseFilesView
import com.fenteno.web.utilities.files.FileUtils
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.BitmapUtils
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.xmpp.XmppController
import com.bumptech.glide.Glide

import java.io.FileNotFoundException
import java.util.Locale

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.joda.time.DateTime

/**
 * Subclasses supply entityId and the cache, server, toolbar and avatar hooks. Implementing
 * DownloadListener lets finished downloads refresh the matching row.
 */
abstract class BaseFilesPresenter<T : BaseFilesView> :
    XmppPresenter<T>(),
    DownloadFileService.DownloadListener {

    private val TAG = "BaseFilesPresenter"

    protected lateinit var fileListInteractor: IFileListInteractor

    /**
     * The first page holds 25 files and each later paging step asks for 50. checkMoreFiles reads a
     * full page of 50 as a sign that older files may exist.
     */
    private val firstLoadCount = 25
    private val addMoreCount = 50

    /**
     * This map is the only source for the shown list, keyed by the entity's id. Entries are
     * replaced with clones rather than changed in place, and loads merge into the map without
     * clearing it.
     */
    protected val filesMap = hashMapOf<String, BaseFileModel>()

    abstract val entityId: String

    /**
     * The cache and server hooks take different cursors, a date for the cache and the last model
     * for the server. This class always calls them inside withContext(bgDispatcher).
     */
    abstract fun getFileFromCache(messageId: String): BaseFileTransferEntity
    abstract fun getFilesFromCache(count: Int, lastFileDate: DateTime?): List<BaseFileTransferEntity>
    abstract suspend fun getToolbarInfo(connectionState: ConnectionState): ToolbarModel
    abstract suspend fun loadFiles(count: Int, lastFileId: BaseFileModel?): List<BaseFileTransferEntity>
    abstract suspend fun getAvatarPreviewData(): AvatarPreviewModel?


    protected val broadcastFilter = IntentFilter().apply {
        addAction("xmpp.action.message.file.done")
        addAction("xmpp.action.message.file.delete")
        addAction("xmpp.action.message.file.cancel")
        addAction("xmpp.action.message.file.expire")
        addAction("xmpp.action.message.file.error")
    }

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            handleIncomingEvent(context, intent)
        }
    }

    override fun attachView(view: T) {
        registerReceiver(broadcastReceiver, broadcastFilter)
        DownloadFileService.subscribeToDownloadUpdates(this)

        super.attachView(view)
    }

    override fun detachView(view: T) {
        unregisterReceiver(broadcastReceiver)
        DownloadFileService.unsubscribeFromDownloadUpdates(this)

        super.detachView(view)
    }

    /**
     * Every subscriber gets callbacks for every entity, so the id check keeps other lists from
     * reacting. The taskID is passed on as the message id for the cache lookup.
     */
    override fun onDownloadFinished(
        entityID: String,
        taskID: String,
        reason: DownloadFileService.DownloadFinishReason
    ) = launch {
        if (entityId != entityID) return@launch

        getFromCacheAndShowFile(taskID)
    }

    /**
     * On REFRESHING the server is asked for as many files as are already shown, with no cursor, so
     * the list keeps its depth. For example, with 75 entries this calls loadFiles(75, null).
     */
    override fun onConnectionChanged(connectionState: ConnectionState) = launch {
        try {
            updateToolbar(connectionState)
            if (connectionState == ConnectionState.REFRESHING && filesMap.isNotEmpty()) {
                loadAndShowFiles(filesMap.size)
            }
        } catch (e: Exception) {
            handleError(e)
        }
    }

    /**
     * A returning view is redrawn from cache at its current depth: 30 entries re-read 30, while an
     * empty map reads the first 25.
     */
    override suspend fun attach() {
        updateToolbar(XmppController.getConnectionState())
        if (filesMap.isNotEmpty()) {
            getFromCacheAndShowFiles(filesMap.size)
        } else {
            getFromCacheAndShowFiles(firstLoadCount)
        }
    }

    /**
     * Only the first attach goes to the server. Later attaches use the cache.
     */
    override suspend fun firstAttach() {
        loadAndShowFiles(firstLoadCount)
    }

    /**
     * New results are merged into filesMap, so entries the server did not return stay shown. The
     * loaded list is returned so that paging can count it.
     */
    private suspend fun loadAndShowFiles(count: Int, lastFile: BaseFileModel? = null): List<BaseFileTransferEntity> {
        val loaded = withContext(bgDispatcher) {
            loadFiles(count, lastFile)
        }
        loaded.forEach { file -> putFileTransferToMap(file) }

        showFiles(filesMap)

        return loaded
    }

    private suspend fun getFromCacheAndShowFiles(count: Int, lastFileDate: DateTime? = null): List<BaseFileTransferEntity> {
        val loaded = withContext(bgDispatcher) {
            getFilesFromCache(count, lastFileDate)
        }
        loaded.forEach { file -> putFileTransferToMap(file) }

        showFiles(filesMap)

        return loaded
    }

    suspend fun getFromCacheAndShowFile(messageId: String) {
        val file = withContext(bgDispatcher) {
            getFileFromCache(messageId)
        }
        putFileTransferToMap(file)

        showFiles(filesMap)
    }

    /**
     * Each entity type maps to its own model class. An unknown type, or a failing constructor, is
     * logged and skipped, so one bad entity does not stop a whole batch.
     */
    private fun putFileTransferToMap(file: BaseFileTransferEntity) {
        try {
            val fileModel = when (file) {
                is P2PFileTransferEntity -> P2PFileModel(file)
                is SupportLineFileTransferEntity -> SupportLineFileModel(file)
                is ConferenceFileTransferEntity -> ConferenceFileModel(file)
                else -> throw IllegalArgumentException("Unknown file transfer entity: ${file::class.java.simpleName}")
            }

            filesMap[file.id] = fileModel
        } catch (e: Exception) {
            LogUtils.w(TAG, "Failed put file to files map", e)
        }
    }

    protected suspend fun updateToolbar(connectionState: ConnectionState) {
        val info = withContext(bgDispatcher) {
            getToolbarInfo(connectionState)
        }
        viewState.setToolbarInfo(info)
    }

    /**
     * The sort order comes from BaseFileModel's own comparison. An empty map shows the empty label
     * without sending a new list.
     */
    private fun showFiles(files: Map<String, BaseFileModel>) {
        if (!files.isNullOrEmpty()) {
            viewState.showFiles(files.values.sorted())
        }

        viewState.showEmptyLabel(files.isNullOrEmpty())
    }

    /**
     * Paging is turned off while the step runs, so scroll events cannot start overlapping loads.
     * The finally block turns it back on even after an error.
     */
    fun checkMoreFiles() = launch {
        try {
            viewState.onPagingEnabledChanged(false)
            // maxOrNull picks the model that sorts last and uses it as the cursor for older files.
            // A null cursor means the map is empty.
            val lastFile = filesMap.values.maxOrNull()

            val filesFromCache = getFromCacheAndShowFiles(addMoreCount, lastFile?.uploadedAtDate)
            val filesFromServer = loadAndShowFiles(addMoreCount, lastFile)

            // More files may exist if either source filled its page. For example, 50 from the
            // cache and 12 from the server still reports true.
            viewState.onPagingMoreOldFilesExist(filesFromCache.size == addMoreCount ||
                    filesFromServer.size == addMoreCount)
        } catch (e: Exception) {
            handleError(e)
        } finally {
            viewState.onPagingEnabledChanged(true)
        }
    }

    /**
     * There are three outcomes: open a file that is present, toggle a download for a LOADED file,
     * or do nothing for any other status.
     */
    fun provideFileClick(messageID: String) = launch {
        try {
            val file = filesMap[messageID] ?: return@launch

            if (file.exists && file.status != ChatFileStatus.DELETED && file.status != ChatFileStatus.EXPIRE) {
                try {
                    val path = withContext(bgDispatcher) {
                        fileListInteractor.getFilePath(file.messageId) ?: throw FileNotFoundException()
                    }

                    openFile(BaseApp.component.context, path)
                } catch (fe: FileNotFoundException) {
                    // Marking the clone as missing sends the next click to the status branch, so
                    // the user can download the file again.
                    viewState.showSnackMessage(Utils.getString(R.string.error_file_not_found))

                    filesMap[messageID] = file.clone().apply { exists = false }
                    showFiles(filesMap)
                } catch (e: Exception) {
                    handleError(e)
                }
            } else if (file.status == ChatFileStatus.LOADED) {
                // A second click on a file whose download is running cancels it. Otherwise the
                // click starts the download and the row is marked as having a task.
                if (file.isDownloadTaskExist) {
                    fileListInteractor.cancelDownload(file.messageId)

                    filesMap[messageID] = file.clone().apply { isDownloadTaskExist = false }
                    showFiles(filesMap)
                } else {
                    startDownloadFile(file)
                    filesMap[messageID] = file.clone().apply { isDownloadTaskExist = true }
                    showFiles(filesMap)
                }
            }
        } catch (e: Exception) {
            handleError(e)
        }
    }

    fun providePreviewClick(
        context: Context,
        messageId: String,
        sharedView: PictureViewer.SharedView?,
        cornerRadius: Float
    ) {
        val file = filesMap[messageId] ?: return

        // GIFs and missing files go through the regular file click instead of the picture viewer
        if (file.exists && FileUtils.splitFileName(file.name).second != ".gif") {
            providePicturePreviewOpen(context, file, sharedView, cornerRadius)
        } else {
            provideFileClick(messageId)
        }
    }

    /**
     * Glide's submit().get() blocks, so it runs on bgDispatcher. The bitmap is resized against a
     * 2000f limit, and the file is exposed through the same FileProvider authority that openFile
     * uses.
     */
    private fun providePicturePreviewOpen(
        context: Context,
        file: BaseFileModel,
        sharedView: PictureViewer.SharedView?,
        cornerRadius: Float
    ) = launch {
        try {
            val dataSource = withContext(bgDispatcher) {
                val path = fileListInteractor.getFilePath(file.messageId) ?: throw FileNotFoundException()
                val bitmap = Glide
                    .with(context)
                    .asBitmap()
                    .load(path)
                    .submit()
                    .get()

                val pictureFile = FileUtils.getFile(context, path) ?: throw FileNotFoundException()

                Pair(
                    BitmapUtils.resizePictureIfNeeded(2000f, bitmap),
                    FileProvider.getUriForFile(context, "com.fenteno.web.fileprovider", pictureFile)
                )
            }

            val author = withContext(bgDispatcher) {
                fileListInteractor.getAgent(file.authorId)
            }

            viewState.onOpenPicture(
                author.surnameName,
                author.post, // set author post
                dataSource.first,
                dataSource.second,
                sharedView,
                cornerRadius
            )
        } catch (fe: FileNotFoundException) {
            // A missing path or file is treated like a vanished file, as in provideFileClick, and
            // the row is marked as not existing.
            viewState.showSnackMessage(Utils.getString(R.string.error_file_not_found))

            filesMap[file.messageId] = file.clone().apply { exists = false }
            showFiles(filesMap)
        } catch (e: Exception) {
            handleError(e)
        }
    }

    /**
     * The FileNotFoundException thrown here is caught by provideFileClick, which shows the
     * not-found message. An unknown extension yields an empty MIME string, not null.
     */
    private fun openFile(context: Context, path: Uri) {
        val file = FileUtils.getFile(context, path)
        if (file == null || !file.exists()) throw FileNotFoundException()

        val extension: String = file.extension
        val mime: String = MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(extension.lowercase(Locale.getDefault())) ?: ""

        val uri = FileProvider.getUriForFile(context, "com.fenteno.web.fileprovider", file)

        viewState.onOpenFile(uri, mime)
    }

    /**
     * If the model has no download source type or id, this returns without asking the interactor
     * to start anything.
     */
    private fun startDownloadFile(file: BaseFileModel) {
        val downloadSource = file.getDownloadSourceType() ?: return
        val downloadId = file.getDownloadSource() ?: return

        fileListInteractor.startDownload(
            entityId,
            downloadSource,
            downloadId,
            file.messageId,
            file.name
        )
    }

    /**
     * The inner catch turns any load failure into a picture-load message. The outer finally hides
     * the progress indicator on every path, including when the preview data is null and nothing
     * opens.
     */
    fun openAvatarPreview() = launch {
        try {
            try {
                viewState.onShowAvatarProgress(true)
                val avatarPreviewData = withContext(bgDispatcher) {
                    getAvatarPreviewData()
                }

                if (avatarPreviewData != null) {
                    viewState.onOpenAvatarPreview(
                        avatarPreviewData.title,
                        avatarPreviewData.subtitle,
                        avatarPreviewData.bitmap,
                        avatarPreviewData.previewWidth,
                        avatarPreviewData.previewHeight,
                        avatarPreviewData.previewLeft,
                        avatarPreviewData.previewTop
                    )
                }
            } catch (e: Exception) {
                viewState.showSnackMessage(Utils.getString(R.string.error_picture_load))
            }
        } finally {
            viewState.onShowAvatarProgress(false)
        }
    }

    /**
     * The local entityId shadows the property, so the comparison uses this@BaseFilesPresenter.
     * Intents from other entities, or without a message id, are ignored.
     */
    private fun handleFileEvent(intent: Intent) = launch {
        try {
            val entityId = intent.getStringExtra("key_entity_id")

            if (this@BaseFilesPresenter.entityId != entityId) return@launch

            val messageId = intent.getStringExtra("key_chat_message_id") ?: return@launch

            getFromCacheAndShowFile(messageId)
        } catch (e: Exception) {
            handleError(e)
        }
    }

    /**
     * The method is open so that subclasses can handle more actions. Each added action also has to
     * be put into broadcastFilter before it can arrive.
     */
    protected open fun handleIncomingEvent(context: Context, intent: Intent) {
        when (intent.action) {
            "xmpp.action.message.file.error",
            "xmpp.action.message.file.done",
            "xmpp.action.message.file.cancel",
            "xmpp.action.message.file.delete",
            "xmpp.action.message.file.expire" -> handleFileEvent(intent)
        }
    }
}
