/*
 * Builds the two navigation directions that leave the ticket data screen: one to the files screen
 * carrying a ticket ID, and one to the history screen carrying a chat model. The companion factory
 * functions are the only way to create them, since both the outer constructor and the direction
 * classes are private. Each direction pairs a resource action ID with an arguments Bundle that is
 * built anew on every read of the property.
 */
package com.fenteno.web.ui.tickets.management.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.fenteno.web.R
import com.fenteno.web.ui.chat.models.ChatInitialModel
import java.io.Serializable

class TicketDataFragmentDirections private constructor() {
    companion object {

        fun actionTicketDataToHistory(chatInitialModel: ChatInitialModel): NavDirections =
                ActionTicketDataToHistory(chatInitialModel)

        fun actionTicketDataToFiles(ticketID: String): NavDirections =
                ActionTicketDataToFiles(ticketID)
    }
    private data class ActionTicketDataToFiles(val ticketID: String) : NavDirections {
        override val actionId: Int get() = R.id.action_ticket_data_to_files

        /**
         * The key "ticketID" must match the name the destination reads. A new Bundle is returned
         * on each access.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("ticketID", this.ticketID)
            return result
        }
    }

    private data class ActionTicketDataToHistory(
      val chatInitialModel: ChatInitialModel
    ) : NavDirections {
        override val actionId: Int get() = R.id.action_ticket_data_to_history

        override val arguments: Bundle get() {
            val result = Bundle()
            // This uses the same class-level check as the ticket action argument. Parcelable wins
            // over Serializable, and a model with neither makes every read of arguments throw.
            if (Parcelable::class.java.isAssignableFrom(ChatInitialModel::class.java)) {
                result.putParcelable("chatInitialModel", this.chatInitialModel as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(ChatInitialModel::class.java)) {
                result.putSerializable("chatInitialModel", this.chatInitialModel as Serializable)
            } else {
                throw UnsupportedOperationException(
                        ChatInitialModel::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }
    }
}
