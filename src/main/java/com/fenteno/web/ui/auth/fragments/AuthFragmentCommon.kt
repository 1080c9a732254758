/*
 * Runs an authentication screen whose Moxy presenter pushes AuthState changes and result callbacks
 * into this fragment. The fragment responds by swapping texts and animating a MotionLayout between
 * constraint sets. Clicks and editor actions go through handleLoginClick, which moves focus,
 * shakes an empty field or passes the login and password to the presenter. Window insets set
 * bottom margins on the constraint sets and, only in the LOGIN state, switch between the keyboard
 * and non-keyboard login sets. The private transition adapter tracks the current constraint set
 * and holds one transition requested mid-animation; it is created in onViewCreated, saved through
 * instance state and dropped in onDestroyView.
 */
package com.fenteno.web.ui.auth.fragments

import android.Manifest
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.View.OnClickListener
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.motion.widget.TransitionAdapter
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.fragment.navArgs

import com.fenteno.web.R
import com.fenteno.web.databinding.FragmentAuthBinding
import com.fenteno.web.runtimepermission.askPermission
import com.fenteno.web.services.analytics.ActionEvent
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.ui.auth.model.AuthState
import com.fenteno.web.ui.auth.presenters.AuthPresenter
import com.fenteno.web.ui.auth.views.AuthView
import com.fenteno.web.ui.base.fragments.BaseFragment
import com.fenteno.web.utilities.doOnApplyWindowInsets
import com.fenteno.web.utilities.hideSoftKeyboard
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.focus
import com.fenteno.web.utilities.shake
import com.fenteno.web.utils.openWebPage
import com.fenteno.web.utils.viewbinding.viewBinding

import moxy.ktx.moxyPresenter

abstract class AuthFragmentCommon : BaseFragment(R.layout.fragment_auth), AuthView, OnClickListener, OnEditorActionListener {

    override val TAG = "AuthFragment"

    /**
     * The presenter is built from the event carried in this fragment's navigation arguments.
     */
    private val presenter by moxyPresenter {
        AuthPresenter(navArgs<AuthFragmentArgs>().value.event)
    }

    /**
     * Both durations are passed to setTransitionDuration in milliseconds; inset-driven transitions
     * use the shorter one.
     */
    private val constraintsTransitionDefaultDuration = 300
    private val constraintsTransitionInsetsChangeDuration = 150

    /**
     * Binds lazily through requireView, so it must only be read while the view exists.
     */
    private val binding: FragmentAuthBinding by viewBinding {
        FragmentAuthBinding.bind(requireView())
    }
    /**
     * Written only by onChangeState and true only for LOGIN; while false, inset changes update
     * margins but start no transition.
     */
    private var shouldAdjustLayout = false


    /**
     * When the keyboard is visible, the login button's bottom margin in the keyboard set equals
     * the IME bottom inset. Otherwise the footer's bottom margin in every set becomes dip(30) plus
     * the system bar inset; for example, if dip(30) returns 90 and the bar inset is 48, the margin
     * is 138.
     */
    internal fun onApplyAuthWindowInsets(view: View, insets: WindowInsetsCompat, initialPadding: Rect): WindowInsetsCompat {
        // The cast throws for anything but a MotionLayout; onViewCreated registers this handler on
        // clRoot.
        val layout = view as MotionLayout

        if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
            layout.getConstraintSet(R.id.cs_fragment_auth_login_keyboard).setMargin(
                R.id.btn_login,
                ConstraintSet.BOTTOM,
                insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            )
        } else {
            val bottom = requireContext().dip(30) + insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom

            // Every set is updated, not just the active one, so the footer keeps the margin after
            // any later transition.
            val constraintsToUpdate = layout.constraintSetIds
            constraintsToUpdate.forEach { constraintId ->
                layout.getConstraintSet(constraintId).setMargin(R.id.tv_footer, ConstraintSet.BOTTOM, bottom)
            }
        }

        if (shouldAdjustLayout) {
            if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
                binding.btnLogin.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.auth_button_background))
                // The adapter is null before onViewCreated creates it and after onDestroyView, and
                // then no transition starts.
                motionLayoutAdapter?.startOrScheduleMotionTransition(R.id.cs_fragment_auth_login_keyboard, constraintsTransitionInsetsChangeDuration)
            } else {
                binding.btnLogin.background = ContextCompat.getDrawable(requireContext(), R.drawable.shape_auth_button_background)
                motionLayoutAdapter?.startOrScheduleMotionTransition(R.id.cs_fragment_auth_login, constraintsTransitionInsetsChangeDuration)
            }
        }

        // Returning CONSUMED keeps these insets from being dispatched further down the view tree.
        return WindowInsetsCompat.CONSUMED
    }

    override fun onChangeState(state: AuthState) {

        // On API 31 and above, onViewCreated hides the root, and it stays hidden until the first
        // state arrives here.
        if (Build.VERSION.SDK_INT >= 31) {
            if (binding.clRoot.visibility != View.VISIBLE) {
                binding.clRoot.visibility = View.VISIBLE
            }
        }

        when (state) {
            AuthState.ORIGINAL -> shouldAdjustLayout = false
            AuthState.PROGRESS -> shouldAdjustLayout = false
            AuthState.OUT_OF_DATE -> {
                shouldAdjustLayout = false
                binding.tvTextTitle.setText(R.string.activity_auth_app_is_out_of_date)
                binding.tvTextSubtitle.setText(R.string.activity_auth_please_update_application)
                binding.btnAction.setText(R.string.activity_auth_play_market_btn)
            }
            AuthState.CONFLICT -> {
                shouldAdjustLayout = false
                binding.tvTextTitle.setText(R.string.activity_auth_conflict_auth_detected)
                binding.tvTextSubtitle.setText(R.string.activity_auth_login_or_logout)
                binding.btnAction.setText(R.string.activity_auth_login_again_btn)
                binding.tvAction.setText(R.string.activity_auth_logout_btn)
            }
            AuthState.LOGIN -> {
                shouldAdjustLayout = true
                binding.tvAction.setText(R.string.activity_auth_forgot_password)
            }
        }

        // Each state names its own target constraint set, and the transition starts from whichever
        // set the adapter last recorded as complete.
        motionLayoutAdapter?.startOrScheduleMotionTransition(state.constraintSetID, constraintsTransitionDefaultDuration)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The root starts GONE on API 31 and above and VISIBLE below it; onChangeState reveals it
        // on API 31 and above.
        if (Build.VERSION.SDK_INT >= 31) {
            if (binding.clRoot.visibility != View.GONE) {
                binding.clRoot.visibility = View.GONE
            }
        } else {
            if (binding.clRoot.visibility != View.VISIBLE) {
                binding.clRoot.visibility = View.VISIBLE
            }
        }

        binding.btnLogin.setOnClickListener(this)
        binding.btnAction.setOnClickListener(this)
        binding.tvAction.setOnClickListener(this)
        binding.tvFooter.setOnClickListener(this)

        binding.clRoot.doOnApplyWindowInsets(::onApplyAuthWindowInsets)

        binding.etLogin.setOnEditorActionListener(this)
        binding.etPassword.setOnEditorActionListener(this)

        // Restores the set saved in onSaveInstanceState; on a first creation, or if the key is
        // absent, it starts from the logo set.
        val currentConstraintSetID = savedInstanceState?.getInt(MOTION_LAYOUT_CONSTRAINT_SET_ID_KEY, R.id.cs_fragment_auth_logo) ?: R.id.cs_fragment_auth_logo
        motionLayoutAdapter = MotionLayoutTransitionAdapter(binding.clRoot, currentConstraintSetID)
        // The adapter must be the transition listener, because onTransitionCompleted is the only
        // place it updates its current set and runs queued transitions.
        binding.clRoot.setTransitionListener(motionLayoutAdapter)
    }

    override fun onResume() {
        super.onResume()

        activityController?.setStatusBarColor(R.color.status_bar_auth)
        activityController?.setStatusBarIconsLight(true)
        activityController?.setNavigationBarColor(R.color.navigation_bar_auth, false)
        activityController?.setNavigationBarIconsLight(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Nothing is saved when the view is gone; onViewCreated then falls back to the logo set.
        motionLayoutAdapter?.also {
            outState.putInt(MOTION_LAYOUT_CONSTRAINT_SET_ID_KEY, it.currentConstraintSetID)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the adapter drops its reference to the destroyed layout, and every later use is
        // null-safe.
        motionLayoutAdapter = null
    }

    /**
     * Every editor action, whatever its actionId, runs the login handling and is reported as
     * consumed.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        handleLoginClick()
        return true
    }

    override fun startMainScreen() {
        // On API 33 and above, notification permission is requested first, and navigation to the
        // main host follows whether it is granted or declined.
        if (Build.VERSION.SDK_INT >= 33) {
            askPermission(Manifest.permission.POST_NOTIFICATIONS) {
                activityController?.navigator?.navigate(AuthFragmentDirections.actionAuthToMainHost())
            }.onDeclined {
                activityController?.navigator?.navigate(AuthFragmentDirections.actionAuthToMainHost())
            }
        } else {
            activityController?.navigator?.navigate(AuthFragmentDirections.actionAuthToMainHost())
        }
    }

    /**
     * Shows the same dialog as onWrongPassword: Recover opens the password recovery page and
     * Continue only dismisses it.
     */
    override fun onWrongLogin() {
        AlertDialog.Builder(requireContext(), R.style.DefaultAlertDialogTheme)
            .setTitle(R.string.error_wrong_password_title)
            .setMessage(R.string.error_wrong_login_password_message)
            .setNegativeButton(R.string.common_recover) { _, _ -> openForgotPasswordPage() }
            .setPositiveButton(R.string.common_continue) { _, _ -> }
            .create()
            .show()
    }


    override fun onWrongPassword() {
        AlertDialog.Builder(requireContext(), R.style.DefaultAlertDialogTheme)
            .setTitle(R.string.error_wrong_password_title)
            .setMessage(R.string.error_wrong_login_password_message)
            .setNegativeButton(R.string.common_recover) { _, _ -> openForgotPasswordPage() }
            .setPositiveButton(R.string.common_continue) { _, _ -> }
            .create()
            .show()
    }

    /**
     * Shows an informational dialog whose only button dismisses it.
     */
    override fun onLimitExceeded() {

        AlertDialog.Builder(requireContext(), R.style.DefaultAlertDialogTheme)
            .setTitle(R.string.error_limit_exceeded_title)
            .setMessage(R.string.error_limit_exceeded_message)
            .setPositiveButton(R.string.common_ok) { _, _ -> }
            .create()
            .show()
    }

    override fun onClick(v: View?) {
        // Matches views by equality with the bound widgets; any other view is ignored.
        when {
            v == binding.btnLogin -> handleLoginClick()
            v == binding.btnAction -> presenter.handleButtonAction()
            v == binding.tvAction -> presenter.handleTextAction()
            v == binding.tvFooter -> openWebPage(requireContext(), getString(R.string.activity_auth_footer_url))
        }
    }

    override fun openForgotPasswordPage() {
        openWebPage(requireContext(), getString(R.string.activity_auth_forgot_password_url))
    }

    /**
     * Branches are checked in order and the first match wins. If neither field is focused and both
     * are empty, focus goes to login. If login is focused and both are empty, focus goes to
     * password, because the third branch matches before the shake. If password is focused, login
     * is filled and password is empty, the password field shakes. With both fields filled, it
     * submits whatever the focus.
     */
    private fun handleLoginClick() {
        val isLoginFieldFocused = binding.etLogin.hasFocus()
        val isPasswordFieldFocused = binding.etPassword.hasFocus()
        val isLoginFieldEmpty = binding.etLogin.text.run { isEmpty() }
        val isPasswordFieldEmpty = binding.etPassword.text.run { isEmpty() }

        when {
            // no field focused and some field is empty
            !isLoginFieldFocused && !isPasswordFieldFocused && isLoginFieldEmpty -> {
                focus(binding.etLogin)
            }
            !isLoginFieldFocused && !isPasswordFieldFocused && isPasswordFieldEmpty -> {
                focus(binding.etPassword)
            }
            // login field focused and password field is empty
            isLoginFieldFocused && isPasswordFieldEmpty -> {
                focus(binding.etPassword)
            }
            // login field is focused and login field is empty
            isLoginFieldFocused && isLoginFieldEmpty && !isPasswordFieldEmpty -> {
                binding.etLogin.shake()
            }
            // password field is focused and login field is empty
            isPasswordFieldFocused && isLoginFieldEmpty -> {
                focus(binding.etLogin)
            }
            isPasswordFieldFocused && isPasswordFieldEmpty && !isLoginFieldEmpty -> {
                binding.etPassword.shake()
            }
            // All fields have filled
            else -> {
                // The analytics event is logged before the credentials are handed to the
                // presenter.
                AnalyticsManager.logActionEvent(ActionEvent.START_AUTHORIZATION)
                presenter.provideAuth(binding.etLogin.text.toString(), binding.etPassword.text.toString())
                // Hiding the keyboard changes the IME insets, and while the state is still LOGIN
                // this moves the layout back to the non-keyboard login set.
                requireContext().hideSoftKeyboard()
            }
        }
    }

    /* Transitions ========================= */

    private var motionLayoutAdapter: MotionLayoutTransitionAdapter? = null

    /**
     * Runs one MotionLayout transition at a time. It records the set reached on each completion
     * and defers a request that arrives mid-animation.
     */
    private class MotionLayoutTransitionAdapter(
        private val layout: MotionLayout, initialConstraintSetID: Int,
    ) : TransitionAdapter() {

        private data class ScheduledMotionTransition(val id: Int, val duration: Int)

        /**
         * Changes only when a transition completes, so during an animation it still holds the
         * starting set.
         */
        var currentConstraintSetID: Int = initialConstraintSetID
            private set

        fun startOrScheduleMotionTransition(toConstraintSetID: Int, duration: Int) {
            // A progress strictly between 0 and 1 means a transition is running; the request is
            // stored and replaces any earlier one, so only the latest survives.
            if (layout.progress > 0f && layout.progress < 1f) {
                scheduledMotionTransition = ScheduledMotionTransition(toConstraintSetID, duration)
            } else {
                // At rest, a new transition is built from the recorded set to the target and
                // played to its end.
                layout.setTransition(currentConstraintSetID, toConstraintSetID)
                layout.setTransitionDuration(duration) // millis
                layout.transitionToEnd()
            }
        }

        private var scheduledMotionTransition: ScheduledMotionTransition? = null

        /**
         * Records the reached set, then starts the queued transition unless its target is already
         * the current set. The queue is cleared in either case.
         */
        override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
            currentConstraintSetID = currentId

            scheduledMotionTransition?.also {
                if (currentConstraintSetID != it.id) {
                    layout.setTransition(currentConstraintSetID, it.id)
                    layout.setTransitionDuration(it.duration) // millis
                    layout.transitionToEnd()
                }
                scheduledMotionTransition = null
            }
        }
    }

    companion object {
        /**
         * The Bundle key that carries the current constraint set ID between onSaveInstanceState
         * and onViewCreated.
         */
        private const val MOTION_LAYOUT_CONSTRAINT_SET_ID_KEY = "CURRENT_CONSTRAINT_SET_ID"
    }

}
