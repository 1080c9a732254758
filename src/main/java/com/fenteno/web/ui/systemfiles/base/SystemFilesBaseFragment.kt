/*
 * Provides the shared screen logic for a file-picker list in a Moxy MVP setup, where the presenter
 * drives this fragment through the SystemFilesBaseView callbacks. Control starts in
 * onCheckPermissions, which checks media-read access for the running API level. When access is
 * granted, it asks the presenter for files, and onUpdateFiles then switches between the list and
 * an information panel. When access is denied, it shows that panel with an action to request again
 * or to open settings. Results for the parent (the selected files, the count, the adjust flag and
 * the title) are published through the activity's fragment manager under the companion keys. The
 * views are bound in onViewCreated, so view callbacks must not arrive before it.
 */
package com.fenteno.web.ui.systemfiles.base

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.fenteno.web.R
import com.fenteno.web.runtimepermission.askPermission
import com.fenteno.web.sharedprefs.SharedPreferencesUtils
import com.fenteno.web.ui.base.fragments.BaseFragment
import com.fenteno.web.ui.systemfiles.SystemFilesDialogController
import com.fenteno.web.ui.systemfiles.model.SystemFilesBaseModel
import com.fenteno.web.ui.systemfiles.model.SystemFilesSelectable
import com.fenteno.web.utilities.addSystemBottomPadding
import com.fenteno.web.utilities.hideSoftKeyboard

abstract class SystemFilesBaseFragment<M : SystemFilesBaseModel> :
    BaseFragment(R.layout.fragment_system_content),
    SystemFilesBaseView<M> {

    /**
     * The adapter and presenter share the item type M, so the lists the presenter emits can go
     * straight into submitList.
     */
    abstract val adapter: SystemFilesBaseAdapter<M, *>
    abstract val presenter: SystemFilesBasePresenter<M, *>

    /**
     * Shown as the panel title whenever read access is missing.
     */
    abstract val infoPermissionsTitle: String

    /**
     * Shown as the panel title when the presenter delivers an empty list.
     */
    abstract val infoEmptyFilesTitle: String

    /**
     * Stays null before onViewCreated, and also when the layout has no rv_items, because the
     * lookup uses a safe call.
     */
    var rvFiles: RecyclerView? = null
        private set
    private var llInformation: LinearLayout? = null
    private var tvTitle: TextView? = null
    private var tvSubtitle: TextView? = null
    private var tvAction: TextView? = null

    /**
     * An empty list hides the list and shows the information panel; a non-empty list reverses
     * this. The checkNotNull calls throw IllegalStateException if this runs before the views are
     * bound.
     */
    final override fun onUpdateFiles(files: List<M>) {
        if (files.isEmpty()) {
            handleEmptyFiles()
        } else {
            checkNotNull(rvFiles).apply { if (visibility != View.VISIBLE) visibility = View.VISIBLE }
            checkNotNull(llInformation).apply { if (visibility != View.GONE) visibility = View.GONE }
            adapter.submitList(files)
        }
    }

    /**
     * The result goes to the activity's fragment manager, so the listener must be registered there
     * and not on a child manager. bundleOf accepts the array only if its component type is
     * Parcelable, String or CharSequence, and it throws otherwise.
     */
    final override fun onSendSelectedFiles(comment: String, files: List<SystemFilesSelectable>) {
        val fragmentManager = requireActivity().supportFragmentManager
        val bundle = bundleOf(
            KEY_RESULT_COMMENT to comment,
            KEY_RESULT_SELECTED_FILES to files.toTypedArray()
        )

        fragmentManager.setFragmentResult(KEY_REQUEST_SELECTED_FILES, bundle)
    }

    /**
     * Uses the same activity-level result channel, with its own request key, so listeners for the
     * count and for the files stay separate.
     */
    final override fun onUpdateSelectedFilesCount(count: Int) {
        val fragmentManager = requireActivity().supportFragmentManager
        val bundle = bundleOf(
            KEY_RESULT_SELECTED_FILES_COUNT to count
        )

        fragmentManager.setFragmentResult(KEY_REQUEST_SELECTED_FILES_COUNT, bundle)
    }

    /**
     * true is sent once files are being loaded and false when the permission panel is shown.
     */
    final override fun onAdjustParentDialogFragment(adjust: Boolean) {
        val fragmentManager = requireActivity().supportFragmentManager
        val bundle = bundleOf(
            KEY_RESULT_ADJUST_PARENT_BOTTOM_FRAGMENT to adjust
        )

        fragmentManager.setFragmentResult(KEY_REQUEST_ADJUST_PARENT_BOTTOM_FRAGMENT, bundle)
    }

    final override fun onChangeParentDialogTitle(title: String) {
        val fragmentManager = requireActivity().supportFragmentManager
        val bundle = bundleOf(
            KEY_RESULT_CHANGE_PARENT_TITLE to title
        )

        fragmentManager.setFragmentResult(KEY_REQUEST_CHANGE_PARENT_TITLE, bundle)
    }

    /**
     * This is the host's entry point for sending. The presenter collects the selection and answers
     * through onSendSelectedFiles.
     */
    fun provideSendSelectedFiles(comment: String) {
        presenter.provideSendSelectedFiles(comment)
    }

    /**
     * Has no effect before onViewCreated, because rvFiles is still null then.
     */
    fun enableNestedScroll(isEnabled: Boolean) {
        rvFiles?.isNestedScrollingEnabled = isEnabled
    }

    final override fun onCheckPermissions() {
        // Any one granted permission counts as access. On API 34+ a partial grant of user-selected
        // media is enough, on API 33 images or video is enough, and on older versions only legacy
        // storage read applies.
        val hasMediaPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            isPermissionGranted(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                    || isPermissionGranted(Manifest.permission.READ_MEDIA_IMAGES)
                    || isPermissionGranted(Manifest.permission.READ_MEDIA_VIDEO)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            isPermissionGranted(Manifest.permission.READ_MEDIA_IMAGES)
                    || isPermissionGranted(Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

        if (hasMediaPermission) {
            onAdjustParentDialogFragment(true)
            presenter.provideFiles()
        } else {
            onAdjustParentDialogFragment(false)

            // A true rationale means the user declined before but not permanently, so the panel
            // offers to ask again.
            val isReadGalleryRationale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                        || shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES)
                        || shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_VIDEO)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES)
                        || shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_VIDEO)
            } else {
                shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
            }

            if (isReadGalleryRationale) {
                handlePermissionDenied(
                    actionRes = R.string.system_files_permission_action,
                    onAction = ::askReadExternalStoragePermission
                )
            } else {
                // When no rationale is shown, the user has either never been asked or has declined
                // permanently. The stored flag, which defaults to true, tells these two cases
                // apart. The first time, the request runs directly. Every later time, the code
                // assumes a permanent denial and sends the user to app settings.
                val sharedPrefs = SharedPreferencesUtils.getSharedPrefs(requireContext())

                if (
                    sharedPrefs.getBoolean(
                        KEY_IS_FIRST_ASK_GALLERY_PERMISSION,
                        true
                    )
                ) {
                    // The flag is cleared before the request, so a later call will not launch the
                    // system dialog automatically again.
                    SharedPreferencesUtils.editSharedPrefs(requireContext())
                        .putBoolean(KEY_IS_FIRST_ASK_GALLERY_PERMISSION, false)
                        .apply()

                    // The panel is set up first so that it is already visible if the request is
                    // declined. The declined handler may then replace its action.
                    handlePermissionDenied(
                        actionRes = R.string.system_files_permission_action,
                        onAction = ::askReadExternalStoragePermission
                    )

                    askReadExternalStoragePermission()
                } else {
                    handlePermissionDenied(
                        actionRes = R.string.system_files_permission_management,
                        onAction = ::openAppSettings
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With itemAnimator set to null, submitList updates do not animate. Setting clipToPadding
        // to false lets items draw into the padding that addSystemBottomPadding applies.
        rvFiles = view.findViewById<RecyclerView>(R.id.rv_items)?.apply {
            itemAnimator = null
            clipToPadding = false
            addSystemBottomPadding()
        }
        llInformation = view.findViewById(R.id.ll_info_container)
        tvTitle = view.findViewById(R.id.tv_error_title)
        tvSubtitle = view.findViewById(R.id.tv_error_subtitle)
        tvAction = view.findViewById(R.id.tv_error_action)
    }

    /**
     * Each button runs its optional callback before cancelling the dialog. Null callbacks just
     * close it.
     */
    override fun onShowSelectedFilesExistAlertDialog(onCancel: (() -> Unit)?, onReset: (() -> Unit)?
    ) {
        AlertDialog.Builder(requireContext(), R.style.DefaultAlertDialogTheme)
            .setTitle(R.string.system_files_close_dialog_title)
            .setMessage(R.string.system_files_close_dialog_message)
            .setNegativeButton(R.string.system_files_close_dialog_cancel) { dialog, _ ->
                onCancel?.invoke()
                dialog.cancel()
            }
            .setPositiveButton(R.string.system_files_close_dialog_reset) { dialog, _ ->
                onReset?.invoke()
                dialog.cancel()
            }
            .create().apply {
                setOnShowListener {
                    requireContext().hideSoftKeyboard()
                }
            }
            .show()
    }

    // Walks up through NavHostFragment parents to the hosting controller, if any
    protected val systemFilesController: SystemFilesDialogController?
        get() {
            // NavHostFragment layers are skipped on the way up. Any other non-controller parent,
            // or no parent at all (a null receiver), ends the search with null.
            fun Fragment?.findSystemFilesController(): SystemFilesDialogController? = when (this) {
                is SystemFilesDialogController -> this
                is NavHostFragment -> parentFragment.findSystemFilesController()
                else -> null
            }

            return parentFragment.findSystemFilesController()
        }

    /**
     * The requested set matches the checks in onCheckPermissions for each API level. Full success
     * loads files. On API 33+ a declined result that still reports hasAccepted, such as a partial
     * media grant, is handled like success. Forever-denied leads to settings, and plain denial
     * offers askAgain. If none of these flags is set, the screen is left unchanged.
     */
    private fun askReadExternalStoragePermission() {
        askPermission(
            *when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                )
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
                )
                else -> arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        ) {
            onAdjustParentDialogFragment(true)
            presenter.provideFiles()
        }.onDeclined { result ->
            if (
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && result.hasAccepted
            ) {
                onAdjustParentDialogFragment(true)
                presenter.provideFiles()
            } else if (result.hasForeverDenied) {
                onAdjustParentDialogFragment(false)

                handlePermissionDenied(
                    actionRes = R.string.system_files_permission_management,
                    onAction = result::goToSettings
                )
            } else if (result.hasDenied) {
                onAdjustParentDialogFragment(false)

                handlePermissionDenied(
                    actionRes = R.string.system_files_permission_action,
                    onAction = result::askAgain
                )
            }
        }
    }

    private fun isPermissionGranted(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(
            requireContext(), permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Each call overwrites the action text and the click listener, so only the most recent action
     * can fire.
     */
    private fun handlePermissionDenied(@StringRes actionRes: Int, onAction: (() -> Unit)?) {
        rvFiles?.apply { if (visibility != View.GONE) visibility = View.GONE }
        llInformation?.apply { if (visibility != View.VISIBLE) visibility = View.VISIBLE }

        tvTitle?.text = infoPermissionsTitle
        tvSubtitle?.text = requireContext().getString(R.string.system_files_permissions_subtitle)
        tvAction?.apply {
            text = requireContext().getString(actionRes)
            setOnClickListener { onAction?.invoke() }
        }
    }

    private fun handleEmptyFiles() {
        rvFiles?.apply { if (visibility != View.GONE) visibility = View.GONE }
        llInformation?.apply { if (visibility != View.VISIBLE) visibility = View.VISIBLE }

        tvTitle?.text = infoEmptyFilesTitle
        tvSubtitle?.text = requireContext().getString(R.string.system_files_empty_subtitle)
        // Clearing the text and the listener stops an earlier permission action from firing on the
        // empty-state panel.
        tvAction?.apply {
            text = ""
            setOnClickListener(null)
        }
    }

    /**
     * Request keys name the result channel and result keys name the bundle entries, so listeners
     * must use these same constants.
     */
    companion object {
        const val KEY_REQUEST_SELECTED_FILES = "KEY_REQUEST_SELECTED_FILES"
        const val KEY_RESULT_COMMENT = "KEY_RESULT_COMMENT"
        const val KEY_RESULT_SELECTED_FILES = "KEY_RESULT_SELECTED_FILES"
        const val KEY_REQUEST_SELECTED_FILES_COUNT = "KEY_REQUEST_SELECTED_FILES_COUNT"
        const val KEY_RESULT_SELECTED_FILES_COUNT = "KEY_RESULT_SELECTED_FILES_COUNT"
        const val KEY_REQUEST_ADJUST_PARENT_BOTTOM_FRAGMENT = "KEY_REQUEST_ADJUST_PARENT_BOTTOM_FRAGMENT"
        const val KEY_RESULT_ADJUST_PARENT_BOTTOM_FRAGMENT = "KEY_RESULT_ADJUST_PARENT_BOTTOM_FRAGMENT"
        const val KEY_REQUEST_CHANGE_PARENT_TITLE = "KEY_REQUEST_CHANGE_PARENT_TITLE"
        const val KEY_RESULT_CHANGE_PARENT_TITLE = "KEY_RESULT_CHANGE_PARENT_TITLE"
        /**
         * This string is a stored preference key. Changing it would reset the first-ask state on
         * existing installs.
         */
        private const val KEY_IS_FIRST_ASK_GALLERY_PERMISSION = "key_is_first_ask_gallery_permission"
    }
}
