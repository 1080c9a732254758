/*
 * Shows a form for changing the account password: the fragment collects the current, new and
 * confirmation fields and hands them unvalidated to ProfilePasswordChangePresenter. The presenter
 * answers through the ProfilePasswordChangeView callbacks, which either mark one field with an
 * error, shake it and focus it, or leave the screen once the change succeeds. A single toolbar
 * action submits the form, and connection-state updates enable it only while connected and put the
 * state text in the subtitle. That action is created in onViewCreated, so connection updates that
 * reach menu item 0 assume the view and menu already exist.
 */
package com.fenteno.web.ui.profile.fragments

import android.os.Bundle
import android.view.MenuItem
import android.view.View

import com.fenteno.web.R
import com.fenteno.web.data.enums.ConnectionState
import com.fenteno.web.databinding.FragmentProfileChangePasswordBinding
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.sharedresources.TextWatcher
import com.fenteno.web.ui.base.fragments.XmppFragment
import com.fenteno.web.ui.profile.presenters.ProfilePasswordChangePresenter
import com.fenteno.web.ui.profile.views.ProfilePasswordChangeView
import com.fenteno.web.utilities.addSystemTopPadding
import com.fenteno.web.utilities.shake
import com.fenteno.web.utils.viewbinding.viewBinding
import moxy.ktx.moxyPresenter

class ProfileChangePasswordFragment : XmppFragment(R.layout.fragment_profile_change_password),
    ProfilePasswordChangeView {

    override val TAG: String = "ProfileChangePasswordFragment"

    /**
     * Obtained through Moxy's delegate, which ties the presenter to this fragment's lifecycle
     * instead of creating it directly.
     */
    private val presenter: ProfilePasswordChangePresenter
            by moxyPresenter { ProfilePasswordChangePresenter() }

    private val binding: FragmentProfileChangePasswordBinding
            by viewBinding(FragmentProfileChangePasswordBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged in onCreate rather than onViewCreated, so a view being recreated for the same
        // fragment instance does not log the screen again.
        AnalyticsManager.logOpenScreen(ProfileChangePasswordFragment::class)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding.includedToolbar.toolbar) {
            setNavigationIcon(R.drawable.ic_vector_back_arrow_surface)
            setNavigationOnClickListener {
                requireActivity().onBackPressed()
            }
            // Clearing first leaves exactly one item in the menu, which is why
            // onConnectionStateChanged can address the submit action as getItem(0).
            menu.clear()
            menu.add(R.string.activity_profile_change_password_done_button).also {
                it.setOnMenuItemClickListener {
                    proceedWithPasswordChanges()
                    // Returning true marks the click as consumed.
                    return@setOnMenuItemClickListener true
                }
                it.setIcon(R.drawable.ic_vector_check)
                it.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            }
            addSystemTopPadding()
        }

        setTitle(R.string.activity_profile_change_password_title)

        initTextListeners()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on first creation; when activityController is null the
        // colours are left untouched.
        activityController?.apply {
            setStatusBarColor(R.color.status_bar)
            setNavigationBarColor(R.color.navigation_bar, !isNightMode())
            setNavigationBarIconsLight(isNightMode())
        }
    }

    /**
     * Each watcher clears only its own field's error, so an error set by the presenter stays
     * visible until the user edits that field; after onWrongCurrentPassword, for example, the
     * first keystroke in the current-password field hides the message.
     */
    private fun initTextListeners() {
        binding.etCurrentPassword.addTextChangedListener(object : TextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                binding.tilCurrentPassword.isErrorEnabled = false
            }
        })
        binding.etNewPassword.addTextChangedListener(object : TextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                binding.tilNewPassword.isErrorEnabled = false
            }
        })
        binding.etConfirmPassword.addTextChangedListener(object : TextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                binding.tilConfirmPassword.isErrorEnabled = false
            }
        })
    }

    /**
     * Every error callback below follows the same steps: set the message on one input layout,
     * shake it, and move focus there so the user lands on the field to correct.
     */
    override fun onEmptyCurrentPassword() {
        binding.tilCurrentPassword.apply {
            error = getString(R.string.activity_profile_change_password_required_field)
            shake()
            requestFocus()
        }
    }

    override fun onEmptyNewPassword() {
        binding.tilNewPassword.apply {
            error = getString(R.string.activity_profile_change_password_required_field)
            shake()
            requestFocus()
        }
    }

    override fun onWrongCurrentPassword() {
        binding.tilCurrentPassword.apply {
            error = getString(R.string.activity_profile_change_password_wrong_password)
            shake()
            requestFocus()
        }
    }

    /**
     * The length limits are not checked here; this callback and onLongNewPassword only show the
     * outcome the presenter reports.
     */
    override fun onShortNewPassword() {
        binding.tilNewPassword.apply {
            error = getString(R.string.activity_profile_change_password_minimum_password_length)
            shake()
            requestFocus()
        }
    }

    override fun onLongNewPassword() {
        binding.tilNewPassword.apply {
            error = getString(R.string.activity_profile_change_password_maximum_password_length)
            shake()
            requestFocus()
        }
    }

    override fun onConfirmationDoesNotMatchPassword() {
        binding.tilConfirmPassword.apply {
            error = getString(R.string.activity_profile_change_password_confirmation_does_not_match_password)
            shake()
            requestFocus()
        }
    }

    /**
     * A blank password is reported on the new-password field, not on the confirmation field.
     */
    override fun onBlankPassword() {
        binding.tilNewPassword.apply {
            error = getString(R.string.activity_profile_change_password_blank_password)
            shake()
            requestFocus()
        }
    }

    override fun onPasswordChanged() {
        // Success only pops the back stack; when activityController or navigator is null the
        // screen stays open.
        activityController?.navigator?.popBackStack()
    }

    override fun onConnectionStateChanged(connectionState: ConnectionState) {
        setSubtitle(getString(connectionState.text))
        // Any state other than CONNECTED disables the submit item, so the menu cannot start a
        // change while offline.
        binding.includedToolbar.toolbar.menu.getItem(0).isEnabled =
            connectionState == ConnectionState.CONNECTED
    }

    /**
     * Field text is passed as is, including empty strings and whitespace, leaving every check to
     * the presenter.
     */
    private fun proceedWithPasswordChanges() = with(binding) {
        presenter.changePassword(
            etCurrentPassword.text.toString(),
            etNewPassword.text.toString(),
            etConfirmPassword.text.toString()
        )
    }

}
