/*
 * Provides the shared base for the app's MVP fragments and implements the BaseView callbacks with
 * alert dialogs, snackbars, store and settings intents, and navigation to the auth screen. Toolbar
 * title and subtitle views are looked up by id once the view exists, so the title setters do
 * nothing before onViewCreated or on layouts without those ids. Enter transitions are postponed in
 * onCreate whenever shouldBePostponed returns true, and they stay postponed until
 * resumePostponedTransition is called. The lifecycle hooks log start and stop under a navigation
 * tag, hide the keyboard on stop and re-request window insets on resume.
 */
package com.fenteno.web.ui.base.fragments

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.navigation.Navigation
import com.fenteno.web.NavigationAppDirections
import com.fenteno.web.R
import com.fenteno.web.ui.app.AppActivityController
import com.fenteno.web.ui.base.views.BaseView
import com.fenteno.web.utilities.animateTextChanges
import com.fenteno.web.utilities.hideSoftKeyboard
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.custom.views.ProgressView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import moxy.MvpAppCompatFragment

abstract class BaseFragment : MvpAppCompatFragment, BaseView {

    //  ------------------------------------------------------------------------------------------
    //  Views
    //  ------------------------------------------------------------------------------------------

    var toolbarSubtitle: TextView? = null
        /**
         * Subclasses can read this, but it is assigned only in onViewCreated. It is null when the
         * layout has no tv_subtitle view.
         */
        private set

    private var toolbarTitle: TextView? = null

    //  ------------------------------------------------------------------------------------------
    //  Fields
    //  ------------------------------------------------------------------------------------------

    private val TAG_NAVIGATION = "CONNECT:Navigation"

    abstract val TAG: String
    /**
     * Evaluated on each access. It is null when the fragment is detached or its host context is
     * not an AppActivityController, so callers must handle null.
     */
    protected val activityController
        get() = context as? AppActivityController

    protected fun isNightMode(): Boolean =
        resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    /**
     * Holds the last snackbar shown by showSnackMessage so that closeSnackbar can dismiss it. Each
     * new message replaces it, and it is never cleared.
     */
    private var snackbar: Snackbar? = null

    //  ------------------------------------------------------------------------------------------
    //  Constructors
    //  ------------------------------------------------------------------------------------------

    constructor() : super()
    constructor(contentLayoutId: Int) : super(contentLayoutId)

    //  ------------------------------------------------------------------------------------------
    //  Fragment lifecycle
    //  ------------------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The default is true, so any subclass that does not override shouldBePostponed keeps its
        // enter transition postponed until resumePostponedTransition is called.
        if (shouldBePostponed()) {
            postponeEnterTransition()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbarTitle = view.findViewById(R.id.tv_title)
        toolbarSubtitle = view.findViewById(R.id.tv_subtitle)
    }

    override fun onStart() {
        super.onStart()

        LogUtils.navigation(TAG_NAVIGATION, "${this::class.java.simpleName} is started")
    }

    override fun onResume() {
        super.onResume()
        // Asks the activity's nav host container to dispatch window insets again, so views of the
        // resumed fragment get their inset handling re-applied.
        requireActivity().findViewById<View>(R.id.nav_host_container).requestApplyInsets()
    }

    override fun onStop() {
        super.onStop()

        val context = requireContext()
        // Hides the keyboard when the fragment leaves the screen, so it is not left open over the
        // next destination.
        hideSoftKeyboard(context)

        LogUtils.navigation(TAG_NAVIGATION, "${this::class.java.simpleName} is stopped")
    }

    //  ------------------------------------------------------------------------------------------
    //  Methods
    //  ------------------------------------------------------------------------------------------

    fun setTitle(title: Int) {
        // Resolves a string resource id. Like the String overload, it does nothing when tv_title
        // was not found.
        toolbarTitle?.text = getString(title)
    }

    open fun setTitle(title: String) {
        toolbarTitle?.text = title
    }

    open fun setSubtitle(text: CharSequence?) {
        // Nothing is updated when the layout has no tv_subtitle.
        val textView = toolbarSubtitle ?: return

        // Stops any animation running on the view's animator before the text is compared and
        // changed.
        textView.animate().cancel()
        // No changes
        if (textView.text == text)
            return

        // Null or empty text clears the view and collapses it with GONE, so it takes no space.
        if (text == null || text.isEmpty()) {
            textView.text = text
            if (textView.visibility != View.GONE)
                textView.visibility = View.GONE
        } else {
            // Only a visible subtitle that already shows different, non-empty text is animated.
            // For example, "2 online" changing to "3 online" animates, while a hidden or empty
            // subtitle gets the text set directly and is then made visible.
            if (textView.visibility == View.VISIBLE && textView.text.toString() != text.toString() && textView.text.isNotEmpty()) {
                textView.animateTextChanges(text)
            } else {
                textView.text = text
                if (textView.visibility != View.VISIBLE)
                    textView.visibility = View.VISIBLE
            }
        }
    }

    override fun onOpenGooglePlay() {
        // Tries the store app's URI first. If no activity resolves it, a web page for the same
        // package is tried, and if neither resolves, nothing happens.
        val uri = Uri.parse("market://details?id=${requireActivity().packageName}")
        val googlePlayIntent = Intent(Intent.ACTION_VIEW, uri)
        if (googlePlayIntent.resolveActivity(requireActivity().packageManager) != null)
            startActivity(googlePlayIntent)
        else {
            val googlePlayWebIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${requireActivity().packageName}"))
            if (googlePlayWebIntent.resolveActivity(requireActivity().packageManager) != null)
                startActivity(googlePlayWebIntent)
        }
    }

    override fun resumePostponedTransition() {
        if (shouldBePostponed())
            startPostponedEnterTransition()
    }

    /**
     * Subclasses return false to skip postponing, as MainHostChildFragment does.
     */
    protected open fun shouldBePostponed(): Boolean {
        return true
    }

    protected fun closeSnackbar() {
        snackbar?.dismiss()
    }

    /**
     * OK only dismisses the dialog. The neutral Settings button opens this app's system details
     * page, where the user can grant the permission.
     */
    protected fun showPermissionRequiredDialog(errorMessage: Int) {
        AlertDialog.Builder(requireContext(), R.style.DefaultAlertDialogTheme)
            .setMessage(errorMessage)
            .setPositiveButton(R.string.common_ok, null)
            .setNeutralButton(R.string.common_settings) { _, _ ->
                openAppSettings()
            }
            .create()
            .show()
    }

    protected fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", requireActivity().packageName, null)
        startActivity(intent)
    }

    /**
     * Shows nothing unless the view exists and its root_layout is a CoordinatorLayout. A null
     * message falls back to the generic unknown-error string.
     */
    private fun showSnackMessage(message: String?, duration: Int) {
        val root = view
        if (root != null) {
            val container = root.findViewById<View>(R.id.root_layout)
            if (container is CoordinatorLayout) {
                val safeMessage = message ?: getString(R.string.error_unknown_message)
                val snackbar = Snackbar.make(container, safeMessage, duration)
                snackbar.animationMode = Snackbar.ANIMATION_MODE_SLIDE
                // Anchors the snackbar above the first floating action button found, checking
                // fab_filter, then fab_add, then fb_next, so the bar does not cover it.
                var targetView = container.findViewById<FloatingActionButton>(R.id.fab_filter)
                if (targetView == null)
                    targetView = container.findViewById(R.id.fab_add)
                if (targetView == null)
                    targetView = container.findViewById(R.id.fb_next)
                if (targetView != null)
                    snackbar.anchorView = targetView
                snackbar.view
                    .findViewById<TextView>(R.id.snackbar_text)
                    ?.apply {
                        setTextColor(ContextCompat.getColor(requireContext(), R.color.snackbar_text))
                        // Lets long messages wrap to as many as five lines.
                        maxLines = 5
                    }
                snackbar.setBackgroundTint(ContextCompat.getColor(requireContext(), R.color.snackbar_background))
                snackbar.show()
                // Stored after showing, so closeSnackbar dismisses only the most recent snackbar
                // and earlier ones are not tracked.
                this.snackbar = snackbar
            }
        }
    }

    //  ------------------------------------------------------------------------------------------
    //  BaseView
    //  ------------------------------------------------------------------------------------------


    override fun showError(errorMessage: String) {
        // Has a single OK button whose click only dismisses the dialog.
        AlertDialog.Builder(requireContext(), R.style.DefaultAlertDialogTheme)
            .setTitle(R.string.common_error)
            .setMessage(errorMessage)
            .setPositiveButton(R.string.common_ok) { _, _ ->
            }
            .show()
    }

    override fun showMessage(
        title: String?,
        message: String,
        positiveAction: String,
        onPositiveAction: () -> Unit,
        neutralAction: String,
        onNeutralAction: () -> Unit,
        onCancel: () -> Unit,
        isCancelable: Boolean
    ) {
        // The cancel listener runs only when the dialog is cancelled, such as by back press or an
        // outside touch, which isCancelable allows. It does not run when a button is pressed.
        AlertDialog.Builder(requireContext(), R.style.DefaultAlertDialogTheme)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(isCancelable)
            .setPositiveButton(positiveAction) { _, _ ->
                onPositiveAction()
            }
            .setNeutralButton(neutralAction) { _, _ ->
                onNeutralAction()
            }
            .setOnCancelListener {
                onCancel()
            }
            .show()
    }

    override fun showProgressBar(show: Boolean) {
        // Does nothing when there is no view or no pv_progress in it.
        view?.findViewById<ProgressView?>(R.id.pv_progress)?.setVisible(show)
    }

    override fun openAuthScreen(redirectUri: Int) {
        // Navigates through the activity-level nav host container with the global auth action,
        // passing redirectUri as its argument.
        Navigation.findNavController(requireActivity(), R.id.nav_host_container).navigate(NavigationAppDirections.actionGlobalToAuth(redirectUri))
    }

    override fun copyToClipboard(text: String) {
        Utils.copyTextToClipboard(text)
        // The in-app confirmation is shown only on API 32 (S_V2) and lower, because newer platform
        // versions show their own clipboard notice.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2)
            showSnackMessage(Utils.getString(R.string.common_copied_to_clipboard))
    }

    override fun showSnackMessage(message: String) {
        // Both public variants route to the private overload and differ only in duration.
        showSnackMessage(message, Snackbar.LENGTH_SHORT)
    }

    override fun showLongSnackMessage(message: String) {
        showSnackMessage(message, Snackbar.LENGTH_LONG)
    }
}
