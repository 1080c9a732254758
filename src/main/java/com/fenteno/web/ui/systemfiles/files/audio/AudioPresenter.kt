/*
 * Lists the device's music tracks from the external audio media store for a file picker, and hands
 * copies of the chosen tracks to the view. initFiles sets the dialog title and starts an ordered
 * map with a folder entry. It then adds one entry per music row, keyed by that row's content uri
 * and carrying over its value from alreadySelected. The send and back-navigation methods work on
 * the selection held by the base presenter.
 */
package com.fenteno.web.ui.systemfiles.files.audio

import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore
import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.ui.systemfiles.SystemFilesDialogFragment
import com.fenteno.web.ui.systemfiles.base.SystemFilesBasePresenter
import com.fenteno.web.ui.systemfiles.files.model.FileFolderModel
import com.fenteno.web.ui.systemfiles.files.model.FileSimpleModel
import com.fenteno.web.ui.systemfiles.files.model.SystemFilesFileModel
import com.fenteno.web.utilities.files.FileUtils
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.custom.systemfiles.SourceImageView
import moxy.InjectViewState
import java.util.LinkedHashMap

@InjectViewState
class AudioPresenter(systemFilesType: SystemFilesDialogFragment.Type) :
    SystemFilesBasePresenter<SystemFilesFileModel, AudioView>(systemFilesType) {

    override val sourceSelectorValue: SourceImageView.SourceSelectorItem = SourceImageView.SourceSelectorItem.FILE

    override suspend fun initFiles(
        alreadySelected: Map<Uri, Int>
    ): LinkedHashMap<Uri, SystemFilesFileModel> {
        val context = BaseApp.component.context

        // Set before the query runs, so the title changes even when no music rows are found.
        viewState.onChangeParentDialogTitle(context.getString(R.string.system_files_file_music_title))


        val folderUri =
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI

        // This entry stays first because the linked map keeps insertion order. Its key is the bare
        // collection uri, which no track key equals, since each track uri has an id appended.
        val model = FileFolderModel(
            "...",
            "",
            folderUri,
            false
        )
        val filesListMap = linkedMapOf<Uri, SystemFilesFileModel>(
                folderUri to model
        )

        // The column order fixes the indexes read below: 0 is the id, 1 the display name and 2 the
        // size.
        val projection = arrayOf(
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.SIZE
        )

        val selection = MediaStore.Audio.Media.IS_MUSIC + " != 0"


        onBackground {
            // Rows come sorted by display name. When the query returns null, the map keeps only
            // the folder entry, and use closes the cursor after the loop.
            BaseApp.component.context.contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                null,
                MediaStore.Audio.Media.DISPLAY_NAME
            )?.use { cursor ->
            while (cursor.moveToNext()) {
                val id = cursor.getInt(0)
                // For example, id 42 gives the collection uri with /42 appended, and that is the
                // key looked up in alreadySelected.
                val uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id.toLong())

                val size = cursor.getLong(2)
                val fileModel = FileSimpleModel(
                    cursor.getString(1),
                    Utils.formatFileSize(size),
                    uri,
                        alreadySelected[uri] ?: 0,
                    size
                )
                // A repeated uri would replace the earlier model but keep its original position in
                // the order.
                filesListMap[uri] = fileModel
                }
            }
        }
        return filesListMap
    }


    override fun provideSendSelectedFiles(comment: String) {
        val context = BaseApp.component.context
        // Each selected file is copied to the temp cache and sent as a file uri. A copy that
        // throws leaves that entry out of the list.
        val filesList = selectedFiles.values.mapNotNull { file ->
            file.copy(try {
                Uri.fromFile(FileUtils.copyFileToTempCache(context, file.uri))
            } catch (e: Exception) {
                return@mapNotNull null
            })
        }
        // This is sent even if every copy failed, in which case the list is empty.
        viewState.onSendSelectedFiles(comment, filesList.toList())
    }


    /**
     * Returns true in both branches, so the back press is always consumed here. With a selection,
     * leaving happens only through onReset, after the selection is cleared.
     */
    override fun tryHandleBackNavigationSelf(): Boolean {
        return if (isSelectedFilesEmpty()) {
            viewState.onNavigateBack()
            true
        } else {
            viewState.onShowSelectedFilesExistAlertDialog(
                onReset = {
                    unselectAllFiles()
                    viewState.onNavigateBack()
                }
            )
            true
        }
    }
}
