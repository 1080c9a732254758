/*
 * Builds NavDirections for the two actions that leave the business contact details screen. Each
 * pairs an action id with a Bundle that holds agentID under the key "agentID". The private
 * constructor and private data classes leave the companion factories as the only entry point.
 */
package com.fenteno.web.ui.details.fragments

import android.os.Bundle

import androidx.navigation.NavDirections

import com.fenteno.web.R

class BusinessContactDetailsFragmentDirections private constructor() {
  private data class ActionBusinessContactDetailsToFiles(
    public val agentID: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_business_contact_details_to_files

    /**
     * A new Bundle is built on every read. Data class equality compares agentID only, since
     * actionId is declared outside the constructor.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("agentID", this.agentID)
        return result
      }
  }

  private data class ActionBusinessContactDetailsToMutualConferences(
    public val agentID: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_business_contact_details_to_mutual_conferences

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("agentID", this.agentID)
        return result
      }
  }

  public companion object {
    public fun actionBusinessContactDetailsToFiles(agentID: String): NavDirections =
        ActionBusinessContactDetailsToFiles(agentID)

    public fun actionBusinessContactDetailsToMutualConferences(agentID: String): NavDirections =
        ActionBusinessContactDetailsToMutualConferences(agentID)
  }
}
