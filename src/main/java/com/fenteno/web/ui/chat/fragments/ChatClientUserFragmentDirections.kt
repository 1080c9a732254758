/*
 * Creates the navigation requests that lead away from the client chat screen, each naming its
 * destination action and carrying that action's arguments. Each private data class holds one
 * action's values, returns a fixed resource id as actionId, and copies its fields into a new
 * Bundle under string keys each time arguments is read. Callers reach these classes only through
 * the companion factory functions, which return the NavDirections interface so the concrete types
 * stay private. The keys written here must match the argument names the destination reads back, or
 * those values arrive missing.
 */
package com.fenteno.web.ui.chat.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.ui.tickets.management.models.TicketDataAction
import java.io.Serializable

/**
 * The outer class has no members of its own; the companion object holds every entry point, so it
 * is never instantiated for navigation.
 */
class ChatClientUserFragmentDirections {
  private data class ActionClientChatDetails(
    public val agentID: String,
    public val supportLineID: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_client_chat_details

    /**
     * A new Bundle is built on every read, so changing a returned Bundle does not alter this
     * object or later reads.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("agentID", this.agentID)
        result.putString("supportLineID", this.supportLineID)
        return result
      }
  }

  private data class ActionClientChatToTreatmentRerouteFlow(
    public val supportLineID: String,
    public val clientAgentID: String,
    public val messageQuote: String?,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_client_chat_to_treatment_reroute_flow

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("supportLineID", this.supportLineID)
        result.putString("clientAgentID", this.clientAgentID)
        // messageQuote may be null; putString still stores the key, with a null value, so the key
        // is present either way.
        result.putString("messageQuote", this.messageQuote)
        return result
      }
  }

  /**
   * Data-class equals and hashCode compare the currentMembersIDs array by reference, so two
   * instances holding equal IDs in separate arrays are not equal.
   */
  private data class ActionClientChatToConferenceCreationFlow(
    public val conferenceID: String?,
    public val initialAddedAgentID: String?,
    public val currentMembersIDs: Array<String>,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_client_chat_to_conference_creation_flow

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("conferenceID", this.conferenceID)
        result.putString("initialAddedAgentID", this.initialAddedAgentID)
        // The nullable string fields above are stored as null values in the same way, while the
        // array itself is never null.
        result.putStringArray("currentMembersIDs", this.currentMembersIDs)
        return result
      }
  }

  private data class ActionClientChatToMessageDetails(
    public val messageID: String,
    public val chatContactType: ChatContactType,
    public val chatObjectID: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_client_chat_to_message_details

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("messageID", this.messageID)
        // The branch is picked from the declared type, not from the runtime value. An enum with no
        // Parcelable interface fails the first test and passes the second, because every Kotlin
        // enum extends java.lang.Enum, which implements Serializable.
        if (Parcelable::class.java.isAssignableFrom(ChatContactType::class.java)) {
          result.putParcelable("chatContactType", this.chatContactType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ChatContactType::class.java)) {
          result.putSerializable("chatContactType", this.chatContactType as Serializable)
        } else {
          // Reached only if ChatContactType is neither Parcelable nor Serializable, so building
          // the directions succeeds but reading arguments throws.
          throw UnsupportedOperationException(ChatContactType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("chatObjectID", this.chatObjectID)
        return result
      }
  }

  private data class ActionClientChatToTicketFlow(
    public val supportLineID: String,
    public val initiatorID: String?,
    public val description: String?,
    public val ticketID: String?,
    public val action: TicketDataAction,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_client_chat_to_ticket_flow

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("supportLineID", this.supportLineID)
        result.putString("initiatorID", this.initiatorID)
        result.putString("description", this.description)
        result.putString("ticketID", this.ticketID)
        // Parcelable is tested first, so a TicketDataAction type that implements both interfaces
        // is stored with putParcelable under the key action.
        if (Parcelable::class.java.isAssignableFrom(TicketDataAction::class.java)) {
          result.putParcelable("action", this.action as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TicketDataAction::class.java)) {
          result.putSerializable("action", this.action as Serializable)
        } else {
          // As with chatContactType, this throws on every read of arguments when the type supports
          // neither interface.
          throw UnsupportedOperationException(TicketDataAction::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionClientChatToCamera(
    public val isEditMode: Boolean,
    public val isVideoAllowed: Boolean,
    public val showAvatarWindow: Boolean,
    public val messageText: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_client_chat_to_camera

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The three flags are non-null Booleans, so each key always holds true or false and is
        // never absent.
        result.putBoolean("isEditMode", this.isEditMode)
        result.putBoolean("isVideoAllowed", this.isVideoAllowed)
        result.putBoolean("showAvatarWindow", this.showAvatarWindow)
        result.putString("messageText", this.messageText)
        return result
      }
  }

  /**
   * Each factory passes its parameters in declared order to the matching private class, and the
   * classes keep them without checks.
   */
  public companion object {
    public fun actionClientChatDetails(agentID: String, supportLineID: String): NavDirections =
        ActionClientChatDetails(agentID, supportLineID)

    public fun actionClientChatToTreatmentRerouteFlow(
      supportLineID: String,
      clientAgentID: String,
      messageQuote: String?,
    ): NavDirections = ActionClientChatToTreatmentRerouteFlow(supportLineID, clientAgentID,
        messageQuote)

    /**
     * Both IDs may be null, but currentMembersIDs is required and may be empty.
     */
    public fun actionClientChatToConferenceCreationFlow(
      conferenceID: String?,
      initialAddedAgentID: String?,
      currentMembersIDs: Array<String>,
    ): NavDirections = ActionClientChatToConferenceCreationFlow(conferenceID, initialAddedAgentID,
        currentMembersIDs)

    public fun actionClientChatToMessageDetails(
      messageID: String,
      chatContactType: ChatContactType,
      chatObjectID: String,
    ): NavDirections = ActionClientChatToMessageDetails(messageID, chatContactType, chatObjectID)

    public fun actionClientChatToTicketFlow(
      supportLineID: String,
      initiatorID: String?,
      description: String?,
      ticketID: String?,
      action: TicketDataAction,
    ): NavDirections = ActionClientChatToTicketFlow(supportLineID, initiatorID, description,
        ticketID, action)

    /**
     * messageText is non-null, so the camera destination always receives a string under
     * messageText, possibly an empty one.
     */
    public fun actionClientChatToCamera(
      isEditMode: Boolean,
      isVideoAllowed: Boolean,
      showAvatarWindow: Boolean,
      messageText: String,
    ): NavDirections = ActionClientChatToCamera(isEditMode, isVideoAllowed, showAvatarWindow,
        messageText)
  }
}
