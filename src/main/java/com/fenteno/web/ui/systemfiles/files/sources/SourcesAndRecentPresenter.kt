/*
 * Supplies the list for the file source screen and guards navigation away from it. initFiles sets
 * the parent dialog title, then fills an insertion-ordered map with three folder entries keyed by
 * MediaStore content URIs. When Downloads holds any files, it adds a divider followed by the most
 * recent of them. The fragment forwards folder taps to the three handle methods, which navigate
 * directly or first ask the view to confirm dropping the current selection.
 */
package com.fenteno.web.ui.systemfiles.files.sources

import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.ui.systemfiles.SystemFilesDialogFragment
import com.fenteno.web.ui.systemfiles.base.SystemFilesBasePresenter
import com.fenteno.web.ui.systemfiles.files.model.FileDividerModel
import com.fenteno.web.ui.systemfiles.files.model.FileFolderModel
import com.fenteno.web.ui.systemfiles.files.model.SystemFilesFileModel
import com.fenteno.web.ui.systemfiles.files.model.toSystemFileModel
import com.fenteno.web.utilities.files.FileUtils
import com.fenteno.web.utils.custom.systemfiles.SourceImageView
import moxy.InjectViewState

@InjectViewState
class SourcesAndRecentPresenter(systemFilesType: SystemFilesDialogFragment.Type) :
    SystemFilesBasePresenter<SystemFilesFileModel, SourcesAndRecentView>(systemFilesType) {

    /**
     * Marks this presenter as the FILE entry of the source selector.
     */
    override val sourceSelectorValue: SourceImageView.SourceSelectorItem =
        SourceImageView.SourceSelectorItem.FILE

    /**
     * The returned map's insertion order is the display order: internal storage, gallery, music,
     * then the divider and the recent files.
     */
    override suspend fun initFiles(selectedUris: Map<Uri, Int>): LinkedHashMap<Uri, SystemFilesFileModel> {
        val context = BaseApp.component.context

        val title = context.getString(R.string.system_files_file_title)
        // The title is pushed to the view state before any file work starts.
        viewState.onChangeParentDialogTitle(title)

        val files = LinkedHashMap<Uri, SystemFilesFileModel>()

        // The URI used as the key here is the one the fragment's onFolderClick compares against to
        // pick a handler.
        context.getString(R.string.system_files_file_internal_storage_title).let { title ->
            MediaStore.Files.getContentUri("external").let { uri ->
                files[uri] = FileFolderModel(
                    title,
                    context.getString(R.string.system_files_file_internal_storage_subtitle),
                    uri,
                    true,
                    R.drawable.ic_vector_local
                )
            }
        }

        context.getString(R.string.system_files_file_gallery_title).let { title ->
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI.let { uri ->
                files[uri] = FileFolderModel(
                    title,
                    context.getString(R.string.system_files_file_gallery_subtitle),
                    uri,
                    true,
                    R.drawable.ic_vector_gallery
                )
            }
        }

        context.getString(R.string.system_files_file_music_title).let { title ->
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.let { uri ->
                files[uri] = FileFolderModel(
                    title,
                    context.getString(R.string.system_files_file_music_subtitle),
                    uri,
                    true,
                    R.drawable.ic_vector_music
                )
            }
        }

        // The 50 most recently modified files from the public Downloads directory
        val lastModifiedFiles = onBackground {
            // All files under the public Downloads directory are sorted newest first by
            // lastModified and cut to 50; with 120 files the 70 oldest are dropped, and with none
            // the map is empty.
            FileUtils.findAllFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS))
                .sortedByDescending { it.lastModified() }
                .take(50)
                .associate { file ->
                    val model = file.toSystemFileModel(context, selectedUris)
                    // Keyed by the model's URI; if two files map to the same URI, the later one
                    // replaces the earlier.
                    model.uri to model
                }
        }

        // The divider is added only when recent files exist, so an empty Downloads directory
        // leaves just the three folders.
        if (lastModifiedFiles.isNotEmpty()) {
            files[FileDividerModel.uri] = FileDividerModel
            files.putAll(lastModifiedFiles)
        }

        return files
    }

    /**
     * With no selection, navigation happens at once. Otherwise an alert is shown, and only its
     * reset callback clears the selection before navigating. The same rule applies to the
     * gallery and audio handlers.
     */
    fun handleNavigationToSystemFilesPicker() {
        if (isSelectedFilesEmpty()) {
            viewState.onNavigateToSystemFilesPicker()
        } else {
            viewState.onShowSelectedFilesExistAlertDialog(
                onReset = {
                    unselectAllFiles()
                    viewState.onNavigateToSystemFilesPicker()
                }
            )
        }
    }

    fun handleNavigationToUncompressedGallery() {
        if (isSelectedFilesEmpty()) {
            viewState.onNavigateToUncompressedGallery()
        } else {
            viewState.onShowSelectedFilesExistAlertDialog(
                onReset = {
                    unselectAllFiles()
                    viewState.onNavigateToUncompressedGallery()
                }
            )
        }
    }

    fun handleNavigationToAudio() {
        if (isSelectedFilesEmpty()) {
            viewState.onNavigateToAudio()
        } else {
            viewState.onShowSelectedFilesExistAlertDialog(
                onReset = {
                    unselectAllFiles()
                    viewState.onNavigateToAudio()
                }
            )
        }
    }
}
