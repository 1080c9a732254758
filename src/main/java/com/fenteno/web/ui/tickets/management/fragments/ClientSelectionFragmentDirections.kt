/*
 * Builds the navigation action from client selection to the ticket data screen. The companion
 * factory wraps the support line, optional initiator, description and ticket ids, and a
 * TicketDataAction into a private NavDirections. Its actionId names the destination, and arguments
 * builds a new Bundle on each read.
 */
package com.fenteno.web.ui.tickets.management.fragments

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.fenteno.web.R
import com.fenteno.web.ui.tickets.management.models.TicketDataAction

import java.io.Serializable

/**
 * The private constructor leaves the companion factory as the only way to build a direction.
 */
public class ClientSelectionFragmentDirections private constructor() {
  private data class ActionTicketCreationClientSelectToData(
    public val supportLineID: String,
    public val initiatorID: String?,
    public val description: String?,
    public val ticketID: String?,
    public val action: TicketDataAction,
  ) : NavDirections {
    public override val actionId: Int get() = R.id.action_ticket_creation_client_select_to_data

    public override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("supportLineID", this.supportLineID)
      // A null initiatorID, description or ticketID is still put under its key, as a null string.
      result.putString("initiatorID", this.initiatorID)
      result.putString("description", this.description)
      result.putString("ticketID", this.ticketID)
      // The test is on the declared class, not on the value, so every action takes the same
      // branch. If TicketDataAction is neither Parcelable nor Serializable, reading arguments
      // throws instead of building the Bundle.
      if (Parcelable::class.java.isAssignableFrom(TicketDataAction::class.java)) {
        result.putParcelable("action", this.action as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(TicketDataAction::class.java)) {
        result.putSerializable("action", this.action as Serializable)
      } else {
        throw UnsupportedOperationException(TicketDataAction::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  public companion object {
    public fun actionTicketCreationClientSelectToData(
      supportLineID: String,
      initiatorID: String?,
      description: String?,
      ticketID: String?,
      action: TicketDataAction,
    ): NavDirections = ActionTicketCreationClientSelectToData(supportLineID,
        initiatorID, description, ticketID, action)
  }
}
