/*
 * Shows the device's pictures in a three-column grid and forwards each tap to the Moxy presenter,
 * which decides how to handle selection, preview and sending. A preview opens a picture pager
 * through the activity controller. The pager's select and send callbacks call the same presenter
 * methods as the grid does. When the pager is closed, the typed comment is first passed to the
 * parent dialog as a fragment result. The pager then animates back into the grid cell at its
 * current index, or closes at once if that cell cannot be found.
 */
package com.fenteno.web.ui.systemfiles.gallery

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.fenteno.web.R
import com.fenteno.web.pictureviewer.pager.PicturePager
import com.fenteno.web.pictureviewer.pager.animation.SharedViewAnimation
import com.fenteno.web.pictureviewer.pager.animation.SharedViewCloseAnimation
import com.fenteno.web.pictureviewer.pager.model.PicturePagerModel
import com.fenteno.web.ui.systemfiles.SystemFilesDialogFragment
import com.fenteno.web.ui.systemfiles.base.SystemFilesBaseAdapter
import com.fenteno.web.ui.systemfiles.base.SystemFilesBaseFragment
import com.fenteno.web.ui.systemfiles.gallery.model.SystemFilesGalleryModel
import com.fenteno.web.utilities.dip
import com.fenteno.web.utils.dividers.GridItemDecoration
import moxy.ktx.moxyPresenter

class SystemGalleryFragment : SystemFilesBaseFragment<SystemFilesGalleryModel>(), SystemGalleryView,
    SystemGalleryAdapter.SystemFilesGalleryListener {
    override val TAG = "SystemGalleryFragment"
    /**
     * Built when the fragment is constructed, with this fragment as its listener; the same
     * instance is returned by adapter and attached to the list in onViewCreated.
     */
    private val rvAdapter: SystemGalleryAdapter = SystemGalleryAdapter(this)

    /**
     * The factory reads the gallery type from the navigation arguments and the picker type from
     * the controller, falling back to a fresh ChatPicker() when there is no controller.
     */
    override val presenter: SystemGalleryPresenter by moxyPresenter {
        val type = navArgs<SystemGalleryFragmentArgs>().value.type
        val systemFilesController = systemFilesController
        SystemGalleryPresenter(
            type,
            systemFilesController?.type ?: SystemFilesDialogFragment.Type.ChatPicker()
        )
    }

    override val infoEmptyFilesTitle: String
        get() = requireContext().getString(R.string.system_files_gallery_empty_title)
    override val infoPermissionsTitle: String
        get() = requireContext().getString(R.string.system_files_gallery_permissions_title)
    override val adapter: SystemFilesBaseAdapter<SystemFilesGalleryModel, *>
        get() = rvAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Nothing is set up if rvFiles is null.
        rvFiles?.apply {
            adapter = rvAdapter
            // Three columns, with 8 dp between cells converted to pixels by dip.
            layoutManager = GridLayoutManager(requireContext(), 3)
            addItemDecoration(
                GridItemDecoration(spaceSizeInPix = requireContext().dip(8))
            )
        }
    }

    override fun onNavigateBack() {
        // Pops only when there is an earlier entry, so on the first destination of this graph back
        // does nothing here.
        if (findNavController().previousBackStackEntry != null) findNavController().popBackStack()
    }

    override fun onCounterClick(uri: Uri) {
        presenter.provideFileSelection(uri)
    }

    override fun onPreviewClick(uri: Uri, sharedOutView: SharedViewAnimation.OutView) {
        presenter.provideFilePreviewClick(uri, sharedOutView)
    }

    override fun onChangeSourceSelectorVisibility(visible: Boolean) {
        // Posted on the activity's fragment manager under this request key, so a listener
        // registered there for the key receives the flag.
        requireActivity().supportFragmentManager.setFragmentResult(
            "KEY_REQUEST_CHANGE_SELECTOR_VISIBILITY",
            bundleOf("KEY_RESULT_SELECTOR_VISIBILITY" to visible)
        )
    }

    override fun onOpenPicturePager(
        uri: Uri,
        sharedOutView: SharedViewAnimation.OutView,
        models: List<PicturePagerModel>,
        selectedCount: Int
    ) {
        val systemFilesController = systemFilesController
        // Cast and type check both fail when the controller is null or not a chat picker, giving a
        // null type and false.
        val chatPickerType =
            systemFilesController?.type as? SystemFilesDialogFragment.Type.ChatPicker
        val openedFromChat =
            systemFilesController?.type is SystemFilesDialogFragment.Type.ChatPicker

        // The lambda configures the pager with itself as receiver; if activityController is null,
        // no pager opens.
        activityController?.showPicturePager(sharedOutView, {
            this
                .setCurrentUri(uri)
                .setItems(models)
                .setSelectedCount(selectedCount)
                .setMessage(chatPickerType?.initialCommentText.orEmpty())
                .setSendWithComment(openedFromChat)
                .setListener(object : PicturePager.SelectablePictureListener {
                    override fun onSelect(uri: Uri) {
                        presenter.provideFileSelection(uri)
                    }

                    override fun onSend(currentVisibleUri: Uri, comment: String) {
                        presenter.provideSendFiles(comment, currentVisibleUri)
                    }

                    override fun onBackPressed(
                        viewPager: ViewPager2,
                        messageText: String,
                        closePager: () -> Unit,
                        updateVisibility: (progress: Float) -> Unit
                    ) {
                        // Pushes the pager's comment back first, so the parent dialog's input
                        // shows it once the pager is gone.
                        updateParentDialogInputMessageText(messageText)
                        // Treats the pager's current index as an adapter position. If no holder is
                        // bound there or its view is not an OutView, the elvis branch closes the
                        // pager without animation.
                        rvFiles
                            ?.findViewHolderForAdapterPosition(viewPager.currentItem)
                            ?.itemView
                            ?.let { it as? SharedViewAnimation.OutView }
                            ?.let { sharedOutViewHolder ->
                                startCloseAnimation(
                                    sharedOutViewHolder,
                                    viewPager,
                                    closePager,
                                    updateVisibility
                                )
                            }
                            ?: closePager()
                    }
                })
        })
    }

    /**
     * Passes the models and index straight to the activity controller's pager.
     */
    override fun onUpdatePicturePagerItems(models: List<PicturePagerModel>, currentIndex: Int) {
        activityController?.updatePicturePagerItems(models, currentIndex)
    }

    private fun updateParentDialogInputMessageText(text: String) {
        requireActivity().supportFragmentManager.setFragmentResult(
            "KEY_REQUEST_MESSAGE_TYPING",
            bundleOf("KEY_RESULT_MESSAGE_TYPING" to text)
        )
    }

    private fun startCloseAnimation(
        sharedOutView: SharedViewAnimation.OutView,
        viewPager: ViewPager2,
        closePager: () -> Unit,
        updateVisibility: (progress: Float) -> Unit
    ) {
        // The grid cell is hidden while the animation runs so the picture is not shown twice. Each
        // frame's progress is passed to updateVisibility, and the cell is shown again before
        // closePager runs at the end.
        SharedViewCloseAnimation.newAnimation(sharedOutView, viewPager).apply {
            setAnimationStartListener {
                sharedOutView.setVisibility(false)
            }
            setAnimationUpdateListener(updateVisibility)
            setAnimationEndListener {
                sharedOutView.setVisibility(true)
                closePager()
            }
        }.start()
    }
}
