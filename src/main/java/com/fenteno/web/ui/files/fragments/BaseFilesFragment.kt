/*
 * Shows a list of files shared in a conversation under a toolbar with title, subtitle and avatar,
 * with older files loaded in pages. Each subclass supplies the presenter. The fragment forwards
 * user actions to it: scrolling near the end of the list, file clicks, preview clicks and avatar
 * clicks. The presenter answers through the view callbacks, which submit the list, toggle paging,
 * show the empty label, fill the toolbar, or open a file, picture or avatar preview. The scroll
 * listener and adapter are attached in onViewCreated and detached in onDestroyView.
 */
package com.fenteno.web.ui.files.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenteno.web.R
import com.fenteno.web.databinding.FragmentFilesBinding
import com.fenteno.web.pictureviewer.PictureViewer
import com.fenteno.web.ui.base.fragments.XmppFragment
import com.fenteno.web.ui.base.models.ToolbarModel
import com.fenteno.web.ui.chat.interfaces.IFilesClickListener
import com.fenteno.web.ui.files.adapters.FilesRVAdapter
import com.fenteno.web.ui.files.models.BaseFileModel
import com.fenteno.web.ui.files.presenters.BaseFilesPresenter
import com.fenteno.web.ui.files.views.BaseFilesView
import com.fenteno.web.utilities.addSystemBottomPadding
import com.fenteno.web.utilities.addSystemTopPadding
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.dividers.GroupHeaderDecoration
import com.fenteno.web.utils.scrolllisteners.EndRVScrollListener
import com.fenteno.web.utils.viewbinding.viewBinding

abstract class BaseFilesFragment : XmppFragment(R.layout.fragment_files), BaseFilesView, IFilesClickListener {

    override val TAG = "BaseFilesFragment"

    /**
     * The star projection lets this base call the presenter's shared methods whatever view type
     * the subclass's presenter is declared with.
     */
    protected abstract val presenter: BaseFilesPresenter<*>

    /**
     * Created once per fragment instance with this fragment as its IFilesClickListener, so the
     * same adapter is reattached whenever the view is recreated.
     */
    private val rvAdapter = FilesRVAdapter(this)
    protected val binding by viewBinding(FragmentFilesBinding::bind)
    /**
     * Null until onViewCreated and again after onDestroyView, so paging callbacks arriving then
     * are ignored through the safe calls.
     */
    private var rvScrollListener: EndRVScrollListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.rvContent.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = rvAdapter
            // Reaching the list end asks the presenter for more files. Paging toward newer items
            // is switched off here, and only the older direction is toggled later by
            // onPagingMoreOldFilesExist.
            rvScrollListener = EndRVScrollListener({ presenter.checkMoreFiles() }).apply {
                hasMoreNewItems = false
                addOnScrollListener(this)
            }
            itemAnimator = null
            addItemDecoration(GroupHeaderDecoration(requireContext(), ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_offset_103dp)))
            addSystemBottomPadding()
        }
        binding.includedToolbar.vAvatar.setOnClickListener {
            presenter.openAvatarPreview()
        }
        binding.includedToolbar.toolbar.apply {
            setNavigationIcon(R.drawable.ic_vector_back_arrow_surface)
            addSystemTopPadding()
            // The back arrow goes through the activity's normal back handling instead of closing
            // the fragment directly.
            setNavigationOnClickListener { requireActivity().onBackPressed() }
        }
    }

    override fun onDestroyView() {
        // The listener reference is dropped first, so late paging callbacks become no-ops.
        rvScrollListener = null
        // The adapter outlives the view, so it is detached from the old RecyclerView before
        // super.onDestroyView, while binding can still reach the view.
        binding.rvContent.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // If no activityController is available, the bar colors are left unchanged. In night mode
        // the navigation bar icons are set light.
        activityController?.apply {
            setStatusBarColor(R.color.status_bar)
            setNavigationBarColor(R.color.navigation_bar, !isNightMode())
            setNavigationBarIconsLight(isNightMode())
        }
    }

    override fun showFiles(fileModels: List<BaseFileModel>) {
        rvAdapter.submitList(fileModels)
    }

    override fun onPagingEnabledChanged(enabled: Boolean) {
        // Switches loading on scroll on or off as a whole, as opposed to the old-items flag below.
        rvScrollListener?.isEnabled = enabled
    }

    override fun onPagingMoreOldFilesExist(exist: Boolean) {
        rvScrollListener?.hasMoreOldItems = exist
    }

    override fun showEmptyLabel(show: Boolean) {
        binding.tvNoFiles.isVisible = show
    }

    override fun setToolbarInfo(toolbarInfo: ToolbarModel) {
        setTitle(toolbarInfo.title)
        setSubtitle(toolbarInfo.subtitle)
        // The avatar view is only initialized when the model carries an avatar; otherwise it keeps
        // whatever it showed before.
        toolbarInfo.avatar?.run {
            binding.includedToolbar.vAvatar.initialize(id, url, name)
        }
    }

    /**
     * Both uri and mimeType are passed through even when null. FLAG_GRANT_READ_URI_PERMISSION lets
     * the chosen viewer app read a content uri.
     */
    override fun onOpenFile(uri: Uri?, mimeType: String?) {
        try {
            Intent(Intent.ACTION_VIEW)
                .apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    setDataAndType(uri, mimeType)
                }
                .run { startActivity(this) }
        } catch (ex: ActivityNotFoundException) {
            // Raised when no installed app handles ACTION_VIEW for this data and type; the user
            // sees a snackbar and nothing is launched.
            showSnackMessage(Utils.getString(R.string.error_no_app_to_open_file))
        }
    }

    override fun onPreviewClick(messageId: String, sharedView: PictureViewer.SharedView?, cornerRadius: Float) {
        // The shared view and corner radius pass through the presenter and come back unchanged as
        // the last two arguments of onOpenPicture.
        presenter.providePreviewClick(requireContext(), messageId, sharedView, cornerRadius)
    }

    override fun onOpenPicture(
        title: String?,
        subtitle: String?,
        picture: Bitmap?,
        uri: Uri?,
        sharedView: PictureViewer.SharedView?,
        cornerRadius: Float
    ) {
        // Null title or subtitle is shown as an empty string, and setSharedView is only called
        // when a shared view was given.
        activityController?.showPictureViewer {
            it.setTitle(title ?: "")
                .setSubtitle(subtitle ?: "")
                .setBitmap(picture)
                .setPictureUri(uri)
                .apply { sharedView?.let { view -> setSharedView(view) } }
                .setPreviewCornerRadius(cornerRadius)
                .build()
        }
    }

    override fun onOpenAvatarPreview(
        title: String?,
        subtitle: String?,
        bitmap: Bitmap?,
        previewWidth: Int?,
        previewHeight: Int?,
        previewLeft: Int?,
        previewTop: Int?
    ) {
        activityController?.showPictureViewer {
            it.setTitle(title ?: "")
            it.setSubtitle(subtitle ?: "")
            it.setBitmap(bitmap)
            it.setSharedView(binding.includedToolbar.vAvatar)
            // Half the avatar width gives the radius of a round avatar; for example, a 96 px wide
            // avatar gives 48f.
            it.setPreviewCornerRadius(binding.includedToolbar.vAvatar.width / 2f)
            // Preview geometry is applied only when all four values are present; if any one is
            // null, none of them is set.
            if (previewWidth != null && previewHeight != null && previewLeft != null && previewTop != null) {
                it.setPreviewParams(
                    previewWidth = previewWidth,
                    previewHeight = previewHeight,
                    previewLeft = previewLeft,
                    previewTop = previewTop
                )
            }
            it.build()
        }
    }

    override fun onShowAvatarProgress(show: Boolean) {
        binding.includedToolbar.pbAvatar.isVisible = show
    }

    override fun onFileClick(messageID: String) {
        presenter.provideFileClick(messageID)
    }
}
