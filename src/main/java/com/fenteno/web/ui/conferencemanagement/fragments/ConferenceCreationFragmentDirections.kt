/*
 * Builds the navigation action to the camera destination. Three Boolean flags are packed into a
 * NavDirections value that a NavController can navigate with.
 */
package com.fenteno.web.ui.conferencemanagement.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.fenteno.web.R

class ConferenceCreationFragmentDirections private constructor() {

    companion object {
        fun actionConferenceCreationToCamera(
            isEditMode: Boolean,
            isVideoAllowed: Boolean,
            showAvatarWindow: Boolean,
        ): NavDirections = ActionConferenceCreationToCamera(
            isEditMode,
            isVideoAllowed,
            showAvatarWindow)
    }

    /**
     * The action is private, so callers only reach it through the companion factory.
     */
    private data class ActionConferenceCreationToCamera(
        private val isEditMode: Boolean,
        private val isVideoAllowed: Boolean,
        private val showAvatarWindow: Boolean,
    ) : NavDirections {
        override val actionId: Int = R.id.action_conference_creation_to_camera
        /**
         * A new Bundle is built on each read, keyed by the literal argument names, so one Bundle
         * is never shared between reads.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putBoolean("isEditMode", isEditMode)
                putBoolean("isVideoAllowed", isVideoAllowed)
                putBoolean("showAvatarWindow", showAvatarWindow)
            }
    }
}
