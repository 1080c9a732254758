/*
 * Builds the NavDirections objects that pair a navigation action id with an argument Bundle for
 * moves away from the main host screen. Callers use only the companion factory methods. The
 * private data classes hold the argument values and build a new Bundle from them each time
 * arguments is read. Five local actions carry a ChatInitialModel under the key "chatInitialModel",
 * one carries conference IDs, one carries ticket data, four carry no arguments, and two forward to
 * NavigationAppDirections. Instances share no state, so the factories can be called in any order.
 */
package com.fenteno.web.ui.mainhost.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.fenteno.web.NavigationAppDirections
import com.fenteno.web.R
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.tickets.management.models.TicketDataAction
import java.io.Serializable

/**
 * The class has no members of its own; every entry point is in the companion object, and the
 * direction classes are private, so code outside this file cannot build them directly.
 */
class MainHostFragmentDirections {
    /**
     * Being a data class, two directions built from equal ChatInitialModel values compare equal,
     * because equality rests on that one field.
     */
    private data class ActionMainHostToColleagueFlow(
        val chatInitialModel: ChatInitialModel
    ) : NavDirections {
        override val actionId: Int =
            R.id.action_main_host_to_colleague_flow

        /**
         * A getter, not a stored value, so every read builds a fresh Bundle from the current field
         * values.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The check uses the declared class, not the runtime value, so within one build it
                // always takes the same branch. Parcelable is tried first, so a type that
                // implements both interfaces is stored as a Parcelable.
                if (Parcelable::class.java.isAssignableFrom(ChatInitialModel::class.java)) {
                    result.putParcelable("chatInitialModel", this.chatInitialModel as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ChatInitialModel::class.java)) {
                    result.putSerializable("chatInitialModel", this.chatInitialModel as
                            Serializable)
                } else {
                    // This fires only when arguments is read, not when the factory is called. A
                    // ChatInitialModel that is neither Parcelable nor Serializable can therefore
                    // be wrapped without error and fail later, at navigation time.
                    throw UnsupportedOperationException(ChatInitialModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * Same Bundle shape and key as the colleague flow; only the action id differs, so the
     * destination must be told apart by the action id alone.
     */
    private data class ActionMainHostToBusinessContactFlow(
        val chatInitialModel: ChatInitialModel
    ) : NavDirections {
        override val actionId: Int =
            R.id.action_main_host_to_business_contact_flow

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(ChatInitialModel::class.java)) {
                    result.putParcelable("chatInitialModel", this.chatInitialModel as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ChatInitialModel::class.java)) {
                    result.putSerializable("chatInitialModel", this.chatInitialModel as
                            Serializable)
                } else {
                    throw UnsupportedOperationException(ChatInitialModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * Same argument handling as the other chat-model directions, sent under the conference action
     * id.
     */
    private data class ActionMainHostToConferenceFlow(
        val chatInitialModel: ChatInitialModel
    ) : NavDirections {
        override val actionId: Int =
            R.id.action_main_host_to_conference_flow

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(ChatInitialModel::class.java)) {
                    result.putParcelable("chatInitialModel", this.chatInitialModel as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ChatInitialModel::class.java)) {
                    result.putSerializable("chatInitialModel", this.chatInitialModel as
                            Serializable)
                } else {
                    throw UnsupportedOperationException(ChatInitialModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * Same argument handling as the other chat-model directions, sent under the client action id.
     */
    private data class ActionMainHostToClientFlow(
        val chatInitialModel: ChatInitialModel
    ) : NavDirections {
        override val actionId: Int =
            R.id.action_main_host_to_client_flow

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(ChatInitialModel::class.java)) {
                    result.putParcelable("chatInitialModel", this.chatInitialModel as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ChatInitialModel::class.java)) {
                    result.putSerializable("chatInitialModel", this.chatInitialModel as
                            Serializable)
                } else {
                    throw UnsupportedOperationException(ChatInitialModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * Same argument handling as the other chat-model directions, sent under the received support
     * line action id.
     */
    private data class ActionMainHostToReceivedSupportLineFlow(
        val chatInitialModel: ChatInitialModel
    ) : NavDirections {
        override val actionId: Int =
            R.id.action_main_host_to_received_support_line_flow

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(ChatInitialModel::class.java)) {
                    result.putParcelable("chatInitialModel", this.chatInitialModel as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ChatInitialModel::class.java)) {
                    result.putSerializable("chatInitialModel", this.chatInitialModel as
                            Serializable)
                } else {
                    throw UnsupportedOperationException(ChatInitialModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * Data-class equality compares the currentMembersIDs array by reference, so two instances
     * holding arrays with the same contents are not equal unless they share the same array object.
     */
    private data class ActionMainHostToConferenceCreationFlow(
        val conferenceID: String?,
        val initialAddedAgentID: String?,
        val currentMembersIDs: Array<String>
    ) : NavDirections {
        override val actionId: Int =
            R.id.action_main_host_to_conference_creation_flow

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // A null conferenceID or initialAddedAgentID is still written. The key is present
                // in the Bundle, but its value is null, and the reader must handle that.
                result.putString("conferenceID", this.conferenceID)
                result.putString("initialAddedAgentID", this.initialAddedAgentID)
                result.putStringArray("currentMembersIDs", this.currentMembersIDs)
                return result
            }
    }

    /**
     * supportLineID and action are required, while initiatorID, description and ticketID may be
     * null and are written as null-valued keys.
     */
    private data class ActionMainHostToTicketFlow(
        val supportLineID: String,
        val initiatorID: String?,
        val description: String?,
        val ticketID: String?,
        val action: TicketDataAction
    ) : NavDirections {
        override val actionId: Int =
            R.id.action_main_host_to_ticket_flow

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("supportLineID", this.supportLineID)
                result.putString("initiatorID", this.initiatorID)
                result.putString("description", this.description)
                result.putString("ticketID", this.ticketID)
                // Same Parcelable-first choice as the chat-model directions. Only the action value
                // goes through this check; the four string fields above are always written with
                // putString and cannot fail.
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

    /**
     * Each factory returns the plain NavDirections interface, so callers depend only on actionId
     * and arguments, never on the private classes.
     */
    companion object {
        fun actionMainHostToColleagueFlow(chatInitialModel: ChatInitialModel): NavDirections =
            ActionMainHostToColleagueFlow(chatInitialModel)

        fun actionMainHostToBusinessContactFlow(chatInitialModel: ChatInitialModel): NavDirections
                = ActionMainHostToBusinessContactFlow(chatInitialModel)

        fun actionMainHostToConferenceFlow(chatInitialModel: ChatInitialModel): NavDirections =
            ActionMainHostToConferenceFlow(chatInitialModel)

        fun actionMainHostToClientFlow(chatInitialModel: ChatInitialModel): NavDirections =
            ActionMainHostToClientFlow(chatInitialModel)

        fun actionMainHostToReceivedSupportLineFlow(chatInitialModel: ChatInitialModel):
                NavDirections = ActionMainHostToReceivedSupportLineFlow(chatInitialModel)

        /**
         * Unlike actionMainHostToClientFlow above, this one builds nothing here. The action id and
         * Bundle come from NavigationAppDirections, so changes to the local client-flow class do
         * not affect it.
         */
        fun actionGlobalMainHostToClientFlow(chatInitialModel: ChatInitialModel): NavDirections =
            NavigationAppDirections.actionGlobalMainHostToClientFlow(chatInitialModel)

        /**
         * Forwards to NavigationAppDirections in the same way, separate from the local
         * received-support-line action.
         */
        fun actionGlobalMainHostToReceivedSupportLineFlow(chatInitialModel: ChatInitialModel):
                NavDirections =
                    NavigationAppDirections.actionGlobalMainHostToReceivedSupportLineFlow(
                        chatInitialModel
                    )

        /**
         * The caller must supply a non-null member array, though it may be empty; the two ID
         * strings may be null.
         */
        fun actionMainHostToConferenceCreationFlow(
            conferenceID: String?,
            initialAddedAgentID: String?,
            currentMembersIDs: Array<String>
        ): NavDirections = ActionMainHostToConferenceCreationFlow(conferenceID, initialAddedAgentID,
            currentMembersIDs)

        /**
         * ActionOnlyNavDirections carries only the action id, and its arguments Bundle is empty,
         * so the profile destination receives no values from here.
         */
        fun actionMainHostToProfileFlow(): NavDirections =
            ActionOnlyNavDirections(R.id.action_main_host_to_profile_flow)

        fun actionMainHostToClientFilters(): NavDirections =
            ActionOnlyNavDirections(R.id.action_main_host_to_client_filters)

        /**
         * Ticket creation takes no arguments, unlike actionMainHostToTicketFlow below, which
         * requires a support line ID and an action.
         */
        fun actionMainHostToTicketCreationFlow(): NavDirections =
            ActionOnlyNavDirections(R.id.action_main_host_to_ticket_creation_flow)

        fun actionMainHostToTicketFilters(): NavDirections =
            ActionOnlyNavDirections(R.id.action_main_host_to_ticket_filters)

        /**
         * Argument order matters: the three nullable strings all share one type, so swapping
         * initiatorID, description or ticketID still compiles but puts the values under the wrong
         * keys.
         */
        fun actionMainHostToTicketFlow(
            supportLineID: String,
            initiatorID: String?,
            description: String?,
            ticketID: String?,
            action: TicketDataAction
        ): NavDirections = ActionMainHostToTicketFlow(supportLineID, initiatorID, description,
            ticketID, action)
    }
}
