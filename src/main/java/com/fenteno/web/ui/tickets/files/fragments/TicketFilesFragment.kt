/*
 * Shows a ticket's files and lets the user add, open, preview, download, delete or save them. The
 * fragment is a passive view. The toolbar, list adapter, file menu and system files sheet hand
 * their events to a presenter keyed by the ticket ID. The presenter answers through the
 * TicketFilesView callbacks, which update the toolbar, list, menus and navigation. Back presses
 * also go to the presenter, so it decides what leaving does. Both dialogs held through the dialog
 * delegate are checked before showing, so neither opens twice.
 */
package com.fenteno.web.ui.tickets.files.fragments

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager

import com.fenteno.web.R
import com.fenteno.web.databinding.FragmentTicketFilesBinding
import com.fenteno.web.pictureviewer.PictureViewer
import com.fenteno.web.runtimepermission.askPermission
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.ui.base.fragments.XmppFragment
import com.fenteno.web.ui.chat.models.BottomSheetMenuItem
import com.fenteno.web.ui.systemfiles.SystemFilesDialogFragment
import com.fenteno.web.ui.systemfiles.model.SystemFilesSendible
import com.fenteno.web.ui.tickets.files.TicketFilesRVAdapter
import com.fenteno.web.ui.tickets.files.models.TicketFileModel
import com.fenteno.web.ui.tickets.files.presenters.TicketFilesPresenter
import com.fenteno.web.ui.tickets.files.views.TicketFilesView
import com.fenteno.web.utilities.addSystemBottomPadding
import com.fenteno.web.utilities.addSystemTopPadding
import com.fenteno.web.utilities.setSelectableItemBackground
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.attachment.dialog
import com.fenteno.web.utils.dividers.GroupHeaderDecoration
import com.fenteno.web.utils.viewbinding.viewBinding
import moxy.ktx.moxyPresenter

class TicketFilesFragment :
    XmppFragment(R.layout.fragment_ticket_files),

    // Views
    TicketFilesView,

    // Listeners
    SystemFilesDialogFragment.ISystemFilesDialogFragmentListener,
    TicketFilesMenuFragment.ClickListener,
    TicketFilesRVAdapter.Listener {

    private val args: TicketFilesFragmentArgs by navArgs()

    /**
     * The presenter is built from the navigation argument ticketID, so the args must be present
     * when the presenter is first read.
     */
    private val presenter by moxyPresenter { TicketFilesPresenter(args.ticketID) }
    private val binding by viewBinding(FragmentTicketFilesBinding::bind)

    /**
     * The factory bundle tells the sheet to act as a ticket file picker for this ticket. The same
     * tag is reused in onFilesSelectorOpen, so lookup and show agree.
     */
    private val systemFilesSelector by dialog(
        SystemFilesDialogFragment::class.java,
        BOTTOM_SHEET_FRAGMENT_TAG,
    ) {
        Bundle().apply {
            putParcelable(
                "SYSTEM_FILES_TYPE",
                SystemFilesDialogFragment.Type.TicketFilesPicker(args.ticketID),
            )
        }
    }

    private val fileMenu by dialog(TicketFilesMenuFragment::class.java, TICKET_FILES_MENU_TAG)

    /**
     * The adapter is held by the fragment rather than the view. The same instance, with its
     * current list, is reattached to each new RecyclerView after view recreation.
     */
    private val rvAdapter = TicketFilesRVAdapter(listener = this)

    /**
     * The callback starts disabled and is switched on only between onResume and onPause. It
     * therefore intercepts back only while this screen is in front.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            presenter.provideBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AnalyticsManager.logOpenScreen(TicketFilesFragment::class)

        // Registering with the fragment as lifecycle owner removes the callback automatically when
        // the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)

        // The listener is on the activity's fragment manager, not childFragmentManager, so results
        // posted at activity level under "key_request_file" reach it. A bundle without a Uri is
        // ignored. Otherwise the picker sheet is dismissed and the single file is added.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "key_request_file",
            this
        ) { _, bundle ->
            val file = bundle.getParcelable<Uri>("key_result_file") ?: return@setFragmentResultListener
            systemFilesSelector?.dismiss()

            presenter.provideAddFiles(requireContext(), listOf(file))
        }
    }

    override val TAG: String = "TicketFilesFragment"

    override fun onResume() {
        super.onResume()
        backPressedCallback.isEnabled = true
        activityController?.setStatusBarColor(R.color.status_bar)
        activityController?.setNavigationBarColor(R.color.navigation_bar, !isNightMode())
        activityController?.setNavigationBarIconsLight(isNightMode())
    }

    override fun onPause() {
        // The callback is disabled before super.onPause so a back press during the pause no longer
        // reaches the presenter.
        backPressedCallback.isEnabled = false
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.includedToolbar.toolbar.apply {
            setNavigationOnClickListener { presenter.provideBackPressed() }
            addSystemTopPadding()
        }

        binding.includedToolbar.btnAdd.apply {
            setOnClickListener { presenter.provideFileSelectorClick() }
            setSelectableItemBackground(true)
        }

        binding.rvFiles.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // With no item animator, submitted list changes appear without item animations.
            itemAnimator = null
            adapter = rvAdapter
            addSystemBottomPadding()

            // GroupHeaderDecoration receives the offset divider drawable, which may be null if the
            // resource can't be loaded.
            val dividerDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_offset_103dp)
            addItemDecoration(GroupHeaderDecoration(requireContext(), dividerDrawable))
        }
    }

    override fun onToolbarReady(title: String, subtitle: String, showLoadButton: Boolean) {
        setTitle(title)
        setSubtitle(subtitle)
        // The presenter decides whether the add button is offered, so adding can be hidden for
        // this ticket.
        binding.includedToolbar.btnAdd.isVisible = showLoadButton
    }

    override fun onShowFiles(files: List<TicketFileModel>) {
        // For an empty list the placeholder text replaces the list. submitList still runs, so the
        // adapter is cleared too, not left showing old items.
        if (files.isEmpty()) {
            binding.rvFiles.isGone = true
            binding.tvNoFiles.isVisible = true
        } else {
            binding.rvFiles.isVisible = true
            binding.tvNoFiles.isGone = true
        }

        rvAdapter.submitList(files)
    }

    override fun onFilesSelectorOpen() {
        // Showing is skipped if the sheet is already added or visible, so repeated taps don't
        // stack a second sheet under the same tag.
        if (systemFilesSelector?.isAdded == true || systemFilesSelector?.isVisible == true) return
        systemFilesSelector?.show(childFragmentManager, BOTTOM_SHEET_FRAGMENT_TAG)
    }

    override fun onFileOpen(uri: Uri, mimeType: String) {
        try {
            val openIntent = Intent(Intent.ACTION_VIEW)
            // NEW_TASK and FLAG_GRANT_READ_URI_PERMISSION are set so the external viewer can read
            // a content Uri that this app owns.
            openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            openIntent.setDataAndType(uri, mimeType)

            startActivity(openIntent)
        } catch (ex: ActivityNotFoundException) {
            showSnackMessage(Utils.getString(R.string.error_no_app_to_open_file))
        }
    }

    override fun onOpenPicture(title: String, subtitle: String, picture: Bitmap, uri: Uri, sharedView: PictureViewer.SharedView, cornerRadius: Float) {
        activityController?.showPictureViewer {
            it.setTitle(title)
                .setSubtitle(subtitle)
                .setBitmap(picture)
                .setPictureUri(uri)
                .setSharedView(sharedView)
                .setPreviewCornerRadius(cornerRadius)
                .build()
        }
    }

    override fun onCameraOpen() {
        val route = TicketFilesFragmentDirections.actionTicketFilesToCamera(
            false,
            true,
            false,
        )

        activityController?.navigator?.navigate(route)
    }

    override fun onFileMenuOpen(fileID: String, items: List<BottomSheetMenuItem>) {
        // Like the selector, the menu is not reopened while an instance is already added or
        // visible.
        if (fileMenu?.isAdded == true || fileMenu?.isVisible == true) return

        // setup runs before show so the sheet already holds this file's items when it appears.
        fileMenu?.setup(fileID, items)
        fileMenu?.show(childFragmentManager, TICKET_FILES_MENU_TAG)
    }

    override fun onFileMenuUpdate(fileID: String, items: List<BottomSheetMenuItem>) {
        // The update applies only to an open menu. With items [Download, Delete] the menu is
        // refreshed. With an empty list it is dismissed, because no actions remain.
        if (fileMenu?.isVisible == false) return

        if (items.isNotEmpty()) fileMenu?.setup(fileID, items) else fileMenu?.dismiss()
    }

    /**
     * The positive button asks the presenter to cancel uploads and go back. The neutral button
     * only closes the dialog.
     */
    override fun onActiveUploadErrorShow() {
        AlertDialog.Builder(requireContext(), R.style.DefaultAlertDialogTheme)
            .setTitle(R.string.activity_ticket_files_dialog_title)
            .setMessage(R.string.fragment_ticket_files_dialog_active_uploading_message)
            .setPositiveButton(R.string.fragment_ticket_files_dialog_active_uploading_message_positive) { _, _ ->
                presenter.provideUploadingCancelAndNavigateBack()
            }
            .setNeutralButton(R.string.fragment_ticket_files_dialog_active_uploading_message_neutral) { _, _ -> }
            .show()
    }

    override fun onNavigateBack() {
        activityController?.navigator?.popBackStack()
    }

    override fun onSendFiles(comment: String, files: List<SystemFilesSendible>) {
        // The comment text from the picker is ignored. Only each sendible's uri is passed on.
        presenter.provideAddFiles(
            requireContext(),
            files.map(SystemFilesSendible::uri)
        )
    }

    override fun onSendSystemPickerFiles(uris: List<Uri>) {
        presenter.provideAddSystemPickerFiles(context = requireContext(), uris)
    }

    override fun onCameraClicked() {
        // On a decline, nothing happens unless the permission is permanently denied. Only then is
        // the settings dialog shown, since asking again would not prompt the user.
        askPermission(Manifest.permission.CAMERA) {
            presenter.provideAttachFromCameraClick()
        }.onDeclined {
            if (it.hasForeverDenied) {
                showPermissionRequiredDialog(R.string.permission_enable_camera)
            }
        }
    }

    override fun onFileClick(fileID: String) {
        presenter.provideFileClick(requireContext(), fileID)
    }

    override fun onPreviewClick(fileID: String, sharedView: PictureViewer.SharedView, viewerCornerRadius: Float) {
        presenter.providePreviewClick(requireContext(), fileID, sharedView, viewerCornerRadius)
    }

    override fun onLongClick(fileID: String) {
        presenter.provideLongClick(fileID)
    }

    override fun onDownload(fileID: String) {
        presenter.provideDownloadFile(fileID)
    }

    override fun onDelete(fileID: String) {
        presenter.provideDeleteFile(fileID)
    }

    override fun onOpen(fileID: String) {
        presenter.provideOpenFile(fileID)
    }

    override fun onSaveToExternalStorage(fileID: String) {
        // From Android Q onward no storage permission is requested before saving. On older
        // versions WRITE_EXTERNAL_STORAGE must be granted first, with the same permanent-denial
        // handling as the camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            presenter.provideSaveToExternalStorage(requireContext(), fileID)
        } else {
            askPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                presenter.provideSaveToExternalStorage(requireContext(), fileID)
            }.onDeclined {
                if (it.hasForeverDenied) {
                    showPermissionRequiredDialog(R.string.permission_enable_storage)
                }
            }
        }
    }

    /**
     * The presenter is told which file's menu closed, so its menu state can follow the user
     * dismissing the sheet.
     */
    override fun onMenuDismiss(fileID: String) {
        presenter.provideMenuDismiss(fileID)
    }

    companion object {
        /**
         * The same tag names the selector in both the dialog delegate and the show call.
         */
        private const val BOTTOM_SHEET_FRAGMENT_TAG = "CHAT_BOTTOM_SHEET_FRAGMENT"
        private const val TICKET_FILES_MENU_TAG = "TicketFilesMenuFragment"
    }
}
