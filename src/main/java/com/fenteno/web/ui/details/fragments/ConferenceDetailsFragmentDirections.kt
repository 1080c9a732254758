/*
 * Builds the navigation requests that leave the conference details screen for its settings, files,
 * member and conference-creation destinations. Each private data class pairs one fixed action id
 * with the arguments that destination needs. Callers go through the companion factory methods,
 * which hand back the NavDirections interface. The navigation controller then reads actionId and
 * arguments from it.
 */
package com.fenteno.web.ui.details.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.fenteno.web.R

/**
 * The private constructor means this class is never instantiated; only its companion object is
 * used.
 */
class ConferenceDetailsFragmentDirections private constructor() {
  private data class ActionConferenceDetailsToSettings(
    public val conferenceID: String
  ) : NavDirections {
    public override val actionId: Int get() = R.id.action_conference_details_to_settings

    /**
     * Builds a new Bundle on each read from the stored fields, so editing a returned Bundle does
     * not change this direction.
     */
    public override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("conferenceID", this.conferenceID)
      return result
    }
  }

  private data class ActionConferenceDetailsToFiles(
    public val conferenceID: String
  ) : NavDirections {
    public override val actionId: Int get() = R.id.action_conference_details_to_files

    public override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("conferenceID", this.conferenceID)
      return result
    }
  }

  private data class ActionConferenceDetailsToMember(
    public val conferenceID: String,
    public val agentID: String,
    public val isCurrentUserAdmin: Boolean
  ) : NavDirections {
    public override val actionId: Int get() = R.id.action_conference_details_to_member

    public override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("conferenceID", this.conferenceID)
      result.putString("agentID", this.agentID)
      result.putBoolean("isCurrentUserAdmin", this.isCurrentUserAdmin)
      return result
    }
  }

  /**
   * Both ID strings may be null here, and putString then stores null under its key rather than
   * leaving the key out.
   */
  private data class ActionConferenceDetailsToConferenceCreationFlow(
    public val conferenceID: String?,
    public val initialAddedAgentID: String?,
    public val currentMembersIDs: Array<String>
  ) : NavDirections {
    public override val actionId: Int get() =
        R.id.action_conference_details_to_conference_creation_flow

    public override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("conferenceID", this.conferenceID)
      result.putString("initialAddedAgentID", this.initialAddedAgentID)
      result.putStringArray("currentMembersIDs", this.currentMembersIDs)
      return result
    }

    /**
     * Uses contentHashCode so arrays with equal elements hash alike. With both IDs null, the first
     * two steps give 0, so the result is just the array's content hash, which is 1 for an empty
     * array.
     */
    public override fun hashCode(): Int {
      var result = conferenceID?.hashCode() ?: 0
      result = 31 * result + (initialAddedAgentID?.hashCode() ?: 0)
      result = 31 * result + currentMembersIDs.contentHashCode()
      return result
    }
  }

  /**
   * Each factory returns the NavDirections interface, which keeps the concrete data classes
   * private.
   */
  public companion object {
    public fun actionConferenceDetailsToSettings(conferenceID: String): NavDirections =
        ActionConferenceDetailsToSettings(conferenceID)

    public fun actionConferenceDetailsToFiles(conferenceID: String): NavDirections =
        ActionConferenceDetailsToFiles(conferenceID)

    public fun actionConferenceDetailsToMember(
      conferenceID: String,
      agentID: String,
      isCurrentUserAdmin: Boolean
    ): NavDirections = ActionConferenceDetailsToMember(conferenceID, agentID, isCurrentUserAdmin)

    public fun actionConferenceDetailsToConferenceCreationFlow(
      conferenceID: String?,
      initialAddedAgentID: String?,
      currentMembersIDs: Array<String>
    ): NavDirections =
        ActionConferenceDetailsToConferenceCreationFlow(conferenceID, initialAddedAgentID,
        currentMembersIDs)
  }
}
