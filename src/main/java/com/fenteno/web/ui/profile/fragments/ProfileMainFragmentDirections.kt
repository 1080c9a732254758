/*
 * Builds the NavDirections used to leave the profile main screen: one action carries no arguments,
 * and the camera action packs three boolean flags into a Bundle. The camera directions compare by
 * value, so two objects with the same flags are equal and hash alike.
 */
package com.fenteno.web.ui.profile.fragments

import android.os.Bundle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.fenteno.web.R

/**
 * The private constructor leaves the companion factories as the only way to get directions.
 */
class ProfileMainFragmentDirections private constructor() {
  companion object {
    fun actionProfileMainToChangePassword(): NavDirections =
        ActionOnlyNavDirections(R.id.action_profile_main_to_change_password)

    fun actionProfileMainToCamera(
      isEditMode: Boolean,
      isVideoAllowed: Boolean,
      showAvatarWindow: Boolean
    ): NavDirections = ActionProfileMainToCamera(isEditMode, isVideoAllowed, showAvatarWindow)
  }

  private class ActionProfileMainToCamera(
    private val isEditMode: Boolean,
    private val isVideoAllowed: Boolean,
    private val showAvatarWindow: Boolean
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_profile_main_to_camera

    /**
     * A new Bundle is built on each read; the receiving screen has to read these same key strings.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putBoolean("isEditMode", this.isEditMode)
      result.putBoolean("isVideoAllowed", this.isVideoAllowed)
      result.putBoolean("showAvatarWindow", this.showAvatarWindow)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionProfileMainToCamera) return false
      if (this.isEditMode != other.isEditMode) return false
      if (this.isVideoAllowed != other.isVideoAllowed) return false
      if (this.showAvatarWindow != other.showAvatarWindow) return false
      return true
    }

    /**
     * Combines the flags as 0 or 1 with factor 31: for true, false, true it gives 1, then
     * 31·1+0=31, then 31·31+1=962.
     */
    override fun hashCode(): Int {
      var result = if (this.isEditMode) 1 else 0
      result = 31 * result + (if (this.isVideoAllowed) 1 else 0)
      result = 31 * result + (if (this.showAvatarWindow) 1 else 0)
      return result
    }

    override fun toString(): String =
        "ActionProfileMainToCamera(isEditMode=${this.isEditMode}, isVideoAllowed=${this.isVideoAllowed}, showAvatarWindow=${this.showAvatarWindow})"
  }
}
