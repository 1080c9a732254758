/*
 * Builds navigation directions from the received support line details screen to its files and
 * tickets destinations. Each direction pairs an action ID with a Bundle carrying supportLineID
 * under the key "supportLineID", the same key the matching Args class reads. The constructor is
 * private, so callers can only use the companion factories, which return the plain NavDirections
 * type.
 */
package com.fenteno.web.ui.details.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.fenteno.web.R

class ReceivedSupportLineDetailsFragmentDirections private constructor() {
  /**
   * Being a data class, it compares by supportLineID, so two directions to the same line are
   * equal.
   */
  private data class ActionReceivedSupportLineDetailsToFiles(
    val supportLineID: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_received_support_line_details_to_files

    /**
     * Builds a new Bundle on every read, so a caller that changes one does not affect later reads.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("supportLineID", this.supportLineID)
        return result
      }
  }

  /**
   * Matches the files action except for its action ID.
   */
  private data class ActionReceivedSupportLineDetailsToTickets(
    val supportLineID: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_received_support_line_details_to_tickets

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("supportLineID", this.supportLineID)
        return result
      }
  }

  companion object {
    fun actionReceivedSupportLineDetailsToFiles(supportLineID: String): NavDirections =
        ActionReceivedSupportLineDetailsToFiles(supportLineID)

    fun actionReceivedSupportLineDetailsToTickets(supportLineID: String): NavDirections =
        ActionReceivedSupportLineDetailsToTickets(supportLineID)
  }
}
