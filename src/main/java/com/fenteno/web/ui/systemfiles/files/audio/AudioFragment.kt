/*
 * Lists audio files in the system-files picker by giving the shared base fragment a
 * SystemFilesAdapter and an AudioPresenter through the overridden presenter and adapter
 * properties. The presenter takes the controller's type, or a chat-picker type when there is no
 * controller. The fragment is the adapter's listener, so selectable clicks reach the presenter as
 * a file selection. Folder clicks are handled only for the audio media collection uri.
 */
package com.fenteno.web.ui.systemfiles.files.audio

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
import moxy.ktx.moxyPresenter

internal class AudioFragment : SystemFilesBaseFragment<SystemFilesFileModel>(), AudioView,
    SystemFilesAdapter.BottomSheetFileListener {
    override val TAG = "AudioFragment"

    override val infoEmptyFilesTitle: String get() = requireContext().getString(R.string.system_files_file_empty_title)

    override val infoPermissionsTitle: String get() = requireContext().getString(R.string.system_files_file_permissions_title)

    private val audioPresenter by moxyPresenter {
        val type = systemFilesController?.type
        AudioPresenter(type ?: SystemFilesDialogFragment.Type.ChatPicker())
    }

    override val presenter: SystemFilesBasePresenter<SystemFilesFileModel, *> get() = audioPresenter

    private val rvAdapter = SystemFilesAdapter(this)

    override val adapter: SystemFilesBaseAdapter<SystemFilesFileModel, *> get() = rvAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If rvFiles is null, no adapter or layout manager is set.
        rvFiles?.apply {
            adapter = rvAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    override fun onNavigateBack() {
        // The fragment pops only when an earlier destination exists, so at the start of the graph
        // back navigation does nothing here.
        if (findNavController().previousBackStackEntry != null) {
            findNavController().popBackStack()
        }
    }

    override fun onSelectableClick(uri: Uri) {
        audioPresenter.provideFileSelection(uri)
    }

    override fun onFolderClick(uri: Uri) {
        // Only the audio collection uri asks the presenter to try its own back navigation. Any
        // other folder uri is ignored.
        if (uri == MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) {
            audioPresenter.tryHandleBackNavigationSelf()
        }
    }
}
