/*
 * Builds the navigation action from the ticket files screen to the camera, carrying three boolean
 * flags.
 */
package com.fenteno.web.ui.tickets.files.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.fenteno.web.R

/**
 * The constructor is private, so actions are only made through the companion factory.
 */
class TicketFilesFragmentDirections private constructor() {
  private data class ActionTicketFilesToCamera(
    val isEditMode: Boolean,
    val isVideoAllowed: Boolean,
    val showAvatarWindow: Boolean
  ) : NavDirections {
    override val actionId: Int = R.id.action_ticket_files_to_camera

    /**
     * Each read builds a new Bundle. Its keys must match the argument names the camera destination
     * reads.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isEditMode", this.isEditMode)
        result.putBoolean("isVideoAllowed", this.isVideoAllowed)
        result.putBoolean("showAvatarWindow", this.showAvatarWindow)
        return result
      }
  }

  companion object {
    fun actionTicketFilesToCamera(
      isEditMode: Boolean,
      isVideoAllowed: Boolean,
      showAvatarWindow: Boolean
    ): NavDirections = ActionTicketFilesToCamera(isEditMode, isVideoAllowed, showAvatarWindow)
  }
}
