/*
 * Builds the navigation action from conference settings to the camera screen. The outer
 * constructor and the action class are private, so only the companion factory can create it. The
 * factory wraps four values in a NavDirections with a fixed actionId.
 */
package com.fenteno.web.ui.details.fragments

import android.os.Bundle

import androidx.navigation.NavDirections

import com.fenteno.web.R

class ConferenceSettingsDetailsFragmentDirections private constructor() {
    private data class ActionConferenceSettingsToCamera(
        val isEditMode: Boolean,
        val isVideoAllowed: Boolean,
        val showAvatarWindow: Boolean,
        val messageText: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_conference_settings_to_camera

        override val arguments: Bundle
            @Suppress("CAST_NEVER_SUCCEEDS")
            get() {
                // Each read packs the four values into a new Bundle, so changes a caller makes to
                // it do not reach the action.
                val result = Bundle()
                result.putBoolean("isEditMode", this.isEditMode)
                result.putBoolean("isVideoAllowed", this.isVideoAllowed)
                result.putBoolean("showAvatarWindow", this.showAvatarWindow)
                result.putString("messageText", this.messageText)
                return result
            }
    }

    companion object {
        fun actionConferenceSettingsToCamera(
            isEditMode: Boolean,
            isVideoAllowed: Boolean,
            showAvatarWindow: Boolean,
            messageText: String
        ): NavDirections = ActionConferenceSettingsToCamera(isEditMode, isVideoAllowed, showAvatarWindow, messageText)
    }
}
