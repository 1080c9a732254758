/*
 * Lists the device's images and videos from MediaStore, newest first, as gallery models keyed by
 * content Uri, and keeps a picture pager's item list in step with the selection. The GalleryType
 * chosen at construction decides the mode. In UNCOMPRESSED mode the presenter hides the source
 * selector, sets the dialog title, handles back navigation itself and sends images as plain files.
 * In COMPRESSED mode images are sent as IMAGE. After each base-class selection or limit-dialog
 * handler runs, the pager list is rebuilt from the entries that are PicturePagerModel and pushed
 * to the view with the current selected count.
 */
package com.fenteno.web.ui.systemfiles.gallery

import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore
import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.pictureviewer.pager.animation.SharedViewAnimation
import com.fenteno.web.pictureviewer.pager.model.PicturePagerModel
import com.fenteno.web.ui.systemfiles.SystemFilesDialogFragment
import com.fenteno.web.ui.systemfiles.base.SystemFilesBasePresenter
import com.fenteno.web.ui.systemfiles.gallery.model.GalleryImageModel
import com.fenteno.web.ui.systemfiles.gallery.model.GalleryVideoModel
import com.fenteno.web.ui.systemfiles.gallery.model.SystemFilesGalleryModel
import com.fenteno.web.ui.systemfiles.model.SystemFilesSendType
import com.fenteno.web.utils.custom.systemfiles.SourceImageView
import moxy.InjectViewState
import java.text.DecimalFormat

/**
 * `type` chooses the gallery mode, and `systemFilesType` is handed straight to the base presenter.
 */
@InjectViewState
class SystemGalleryPresenter(val type : GalleryType, systemFilesType: SystemFilesDialogFragment.Type)
    : SystemFilesBasePresenter<SystemFilesGalleryModel, SystemGalleryView>(systemFilesType) {

    override val sourceSelectorValue: SourceImageView.SourceSelectorItem
        get() = SourceImageView.SourceSelectorItem.GALLERY

    /**
     * The "00" pattern pads to at least two digits: 5 becomes "05", while 123 stays "123".
     */
    private val durationFormat = DecimalFormat("00")

    init {
        // In UNCOMPRESSED mode the source selector is hidden as soon as the presenter exists;
        // tryHandleBackNavigationSelf shows it again when leaving.
        if (type == GalleryType.UNCOMPRESSED) {
            viewState.onChangeSourceSelectorVisibility(false)
        }
    }

    override fun hasSelectorVisibilityOwnLogic() : Boolean {
        // True only in UNCOMPRESSED mode, the one mode where this class hides and shows the
        // selector itself.
        return type == GalleryType.UNCOMPRESSED
    }

    override fun tryHandleBackNavigationSelf() : Boolean {
        // Returns true whenever this presenter took the back press, even if it only opened the
        // alert and the user has not answered. With no selection it restores the selector and
        // navigates back at once. Otherwise the alert's callback first clears the selection, then
        // restores the selector and navigates. COMPRESSED mode returns false and leaves back
        // handling to the caller.
        return if (type == GalleryType.UNCOMPRESSED) {
            if (isSelectedFilesEmpty()) {
                viewState.onChangeSourceSelectorVisibility(true)
                viewState.onNavigateBack()
            } else {
                viewState.onShowSelectedFilesExistAlertDialog {
                    unselectAllFiles()
                    viewState.onChangeSourceSelectorVisibility(true)
                    viewState.onNavigateBack()
                }
            }
            true
        } else {
            false
        }
    }

    /**
     * `cache` maps a content Uri to an Int that is stored in each model; any Uri missing from it
     * gets 0.
     */
    override suspend fun initFiles(cache: Map<Uri, Int>): LinkedHashMap<Uri, SystemFilesGalleryModel> {

        val context = BaseApp.component.context

        if (type == GalleryType.UNCOMPRESSED) {
            // The title is set on the calling thread before the query moves to the background.
            viewState.onChangeParentDialogTitle(context.getString(R.string.system_files_file_gallery_title))
        }

        return onBackground {
            val projection = arrayOf(
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Video.VideoColumns.DURATION,
                MediaStore.Files.FileColumns.SIZE
            )
            // Keeps only rows whose media type is image or video.
            val selection = "${MediaStore.Files.FileColumns.MEDIA_TYPE} = " +
                    "${MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE} OR " +
                    "${MediaStore.Files.FileColumns.MEDIA_TYPE} = " +
                    "${MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO}"
            // Newest first; the LinkedHashMap keeps this insertion order for the returned map.
            val sortOrder = "${MediaStore.Files.FileColumns.DATE_ADDED} DESC"
            (context.contentResolver
                ?: throw IllegalStateException()).run {
                // A null content resolver or a null cursor aborts loading with
                // IllegalStateException rather than returning an empty map.
                query(
                    MediaStore.Files.getContentUri("external"),
                    projection, selection, null, sortOrder
                )
            }.use { cursor ->
                if (cursor == null) {
                    throw IllegalStateException()
                }

                // Column indexes are resolved once, before the row loop.
                val idColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)
                val typeColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)
                val mimeTypeColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE)
                val durationColumn = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION)
                val sizeColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)

                val resultList = LinkedHashMap<Uri, SystemFilesGalleryModel>()
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idColumn)
                    val mediaType = cursor.getInt(typeColumn)
                    val mimeType = cursor.getString(mimeTypeColumn) ?: "*/*"
                    // Any other media type falls into the empty else branch and adds nothing.
                    when (mediaType) {
                        MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE -> {
                            // The Uri is the images collection plus the row's _ID, for example id
                            // 42 gives ".../images/media/42"; this Uri is also the map key and the
                            // cache lookup key.
                            val contentUri = ContentUris.withAppendedId(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                    ?: MediaStore.Files.getContentUri(
                                        "external"
                                    ), id
                            )
                            val fileSize = cursor.getLong(sizeColumn)
                            // The send type is IMAGE in COMPRESSED mode and FILE in UNCOMPRESSED
                            // mode.
                            resultList[contentUri] = GalleryImageModel(
                                contentUri,
                                mimeType,
                                (cache[contentUri] ?: 0),
                                if (type == GalleryType.COMPRESSED) SystemFilesSendType.IMAGE else SystemFilesSendType.FILE,
                                fileSize
                            )
                        }
                        MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO -> {
                            val contentUri = ContentUris.withAppendedId(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                    ?: MediaStore.Files.getContentUri(
                                        "external"
                                    ), id
                            )
                            // DURATION is read in milliseconds and turned into "mm:ss" text by
                            // formatTime.
                            val duration = cursor.getLong(durationColumn)
                            val fileSize = cursor.getLong(sizeColumn)
                            resultList[contentUri] = GalleryVideoModel(
                                contentUri,
                                mimeType,
                                formatTime(duration),
                                (cache[contentUri] ?: 0),
                                fileSize
                            )
                        }
                        else -> {
                        }
                    }
                }
                resultList
            }
        }
    }

    override fun updateFilesWithAdjustingParent(map: Map<Uri, SystemFilesGalleryModel>) {
        // After the base update, only the PicturePagerModel entries of the passed map go to the
        // pager, in map order.
        super.updateFilesWithAdjustingParent(map)
        val pagerItems = mutableListOf<PicturePagerModel>().apply {
            map.values.forEach { item ->
                if (item is PicturePagerModel) {
                    add(item)
                }
            }
        }
        updatePicturePagerItems(pagerItems)
    }

    override fun fileSizeLimitPositiveAction() {
        // Each limit-dialog action below follows the same pattern: run the base handler, then
        // rebuild the pager items from all loaded files.
        super.fileSizeLimitPositiveAction()
        val pagerItems = mutableListOf<PicturePagerModel>().apply {
            allFiles.values.forEach { item ->
                if (item is PicturePagerModel) {
                    add(item)
                }
            }
        }
        updatePicturePagerItems(pagerItems)
    }

    override fun fileSizeLimitCancelAction() {
        // Same rebuild after the base cancel handler.
        super.fileSizeLimitCancelAction()
        val pagerItems = mutableListOf<PicturePagerModel>().apply {
            allFiles.values.forEach { item ->
                if (item is PicturePagerModel) {
                    add(item)
                }
            }
        }
        updatePicturePagerItems(pagerItems)
    }

    override fun ticketFilesCountLimitPositiveAction() {
        // Same rebuild after the file-count limit's positive action.
        super.ticketFilesCountLimitPositiveAction()
        val pagerItems = mutableListOf<PicturePagerModel>().apply {
            allFiles.values.forEach { item ->
                if (item is PicturePagerModel) {
                    add(item)
                }
            }
        }
        updatePicturePagerItems(pagerItems)
    }

    override fun ticketFilesCountLimitCancelAction() {
        // Same rebuild after the file-count limit's cancel action.
        super.ticketFilesCountLimitCancelAction()
        val pagerItems = mutableListOf<PicturePagerModel>().apply {
            allFiles.values.forEach { item ->
                if (item is PicturePagerModel) {
                    add(item)
                }
            }
        }
        updatePicturePagerItems(pagerItems)
    }

    override fun ticketFilesSizeLimitPositiveAction() {
        // Same rebuild after the size limit's positive action.
        super.ticketFilesSizeLimitPositiveAction()
        val pagerItems = mutableListOf<PicturePagerModel>().apply {
            allFiles.values.forEach { item ->
                if (item is PicturePagerModel) {
                    add(item)
                }
            }
        }
        updatePicturePagerItems(pagerItems)
    }

    override fun ticketFilesSizeLimitCancelAction() {
        // Same rebuild after the size limit's cancel action.
        super.ticketFilesSizeLimitCancelAction()
        val pagerItems = mutableListOf<PicturePagerModel>().apply {
            allFiles.values.forEach { item ->
                if (item is PicturePagerModel) {
                    add(item)
                }
            }
        }
        updatePicturePagerItems(pagerItems)
    }

    fun provideFilePreviewClick(uri: Uri, sharedOutView: SharedViewAnimation.OutView) {
        // The pager opens at `uri` with every pager-capable loaded item and the current selection
        // count.
        val pagerItems = mutableListOf<PicturePagerModel>().apply {
            allFiles.values.forEach { item ->
                if (item is PicturePagerModel) {
                    add(item)
                }
            }
        }
        viewState.onOpenPicturePager(uri, sharedOutView, pagerItems, selectedFiles.size)
    }

    private fun updatePicturePagerItems(items: List<PicturePagerModel>) {
        // The selection count is always sent along with the items.
        viewState.onUpdatePicturePagerItems(items, selectedFiles.size)
    }

    private fun formatTime(time: Long): String {
        // Integer division drops leftover milliseconds, and minutes are not split into hours. For
        // example, 125000 ms gives 125 s, which is 2 min 5 s, or "02:05". Likewise 3725000 ms
        // gives "62:05".
        val timeInSeconds: Long = time / 1000
        val seconds: Long = timeInSeconds % 60
        val minutes: Long = timeInSeconds / 60
        return "${durationFormat.format(minutes)}:${durationFormat.format(seconds)}"
    }

}
