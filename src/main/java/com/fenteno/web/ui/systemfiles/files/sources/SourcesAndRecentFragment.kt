/*
 * Shows the file source folders and recent files in a list and hands every tap to
 * SourcesAndRecentPresenter, which decides whether to act and then calls back into this fragment
 * through the SourcesAndRecentView methods. Folder taps are matched by content URI to one of three
 * presenter handlers. The presenter's callbacks either navigate with the Navigation component or
 * post a fragment result on the activity's fragment manager.
 */
package com.fenteno.web.ui.systemfiles.files.sources

import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenteno.web.R
import com.fenteno.web.ui.systemfiles.SystemFilesDialogFragment
import com.fenteno.web.ui.systemfiles.base.SystemFilesBaseAdapter
import com.fenteno.web.ui.systemfiles.base.SystemFilesBaseFragment
import com.fenteno.web.ui.systemfiles.base.SystemFilesBasePresenter
import com.fenteno.web.ui.systemfiles.files.SystemFilesAdapter
import com.fenteno.web.ui.systemfiles.files.model.SystemFilesFileModel
import com.fenteno.web.ui.systemfiles.gallery.GalleryType
import moxy.ktx.moxyPresenter

class SourcesAndRecentFragment : SystemFilesBaseFragment<SystemFilesFileModel>(),
    SourcesAndRecentView,
    SystemFilesAdapter.BottomSheetFileListener {
    override val TAG = "SourcesAndRecentFragment"

    /**
     * Created with the fragment itself as the click listener; the same instance is exposed through
     * adapter and attached to rvFiles in onViewCreated.
     */
    private val rvAdapter = SystemFilesAdapter(this)

    override val presenter by moxyPresenter {
        // When no systemFilesController is available, the presenter is built for a ChatPicker
        // type.
        val type = systemFilesController?.type ?: SystemFilesDialogFragment.Type.ChatPicker()
        SourcesAndRecentPresenter(type)
    }

    override val adapter: SystemFilesBaseAdapter<SystemFilesFileModel, *> get() = rvAdapter
    override val infoPermissionsTitle: String get() =
        requireContext().getString(R.string.system_files_file_permissions_title)

    override val infoEmptyFilesTitle: String get() =
        requireContext().getString(R.string.system_files_file_empty_title)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If rvFiles is null, the list gets neither an adapter nor a layout manager.
        rvFiles?.let { rv ->
            rv.adapter = rvAdapter
            rv.layoutManager = LinearLayoutManager(requireContext())
        }
    }

    override fun onSelectableClick(uri: Uri) {
        presenter.provideFileSelection(uri)
    }

    override fun onFolderClick(uri: Uri) {
        // Matched by Uri equality against the keys that SourcesAndRecentPresenter.initFiles gives
        // its three folder entries; any other URI is ignored.
        when (uri) {
            MediaStore.Files.getContentUri("external") -> presenter.handleNavigationToSystemFilesPicker()
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI -> presenter.handleNavigationToUncompressedGallery()
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI -> presenter.handleNavigationToAudio()
        }
    }

    override fun onNavigateToSystemFilesPicker() {
        sendOpenSystemFilePickerEvent()
    }

    override fun onNavigateToUncompressedGallery() {
        val direction = SourcesAndRecentFragmentDirections
            .actionToGallery(GalleryType.UNCOMPRESSED)
        findNavController().navigate(direction)
    }

    override fun onNavigateToAudio() {
        val direction = SourcesAndRecentFragmentDirections.actionToAudio()
        findNavController().navigate(direction)
    }

    override fun onNavigateBack() {
        // Pops only when an earlier entry exists, so at the graph's start destination a back
        // request does nothing.
        if (findNavController().previousBackStackEntry != null) {
            findNavController().popBackStack()
        }
    }

    private fun sendOpenSystemFilePickerEvent() {
        // Posted to the activity's fragment manager with an empty bundle, so only a listener
        // registered there under this request key receives it.
        requireActivity().supportFragmentManager.setFragmentResult(
            "KEY_REQUEST_OPEN_SYSTEM_FILE_MANAGER",
            Bundle.EMPTY
        )
    }

    companion object
}
