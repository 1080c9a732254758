/*
 * Builds the NavDirections for the four actions that leave the received support line chat screen:
 * details, message details, ticket flow and camera. Each private class pairs one fixed action id
 * with the values that destination needs. The outer constructor and the classes are private, so
 * the companion's factory functions are the only way to get them, typed as plain NavDirections.
 * Each arguments getter writes its values under keys spelled like its parameters, and the
 * receiving screen must read those exact keys. equals and hashCode cover every field, so
 * directions built from equal values are interchangeable.
 */
package com.fenteno.web.ui.chat.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.ui.tickets.management.models.TicketDataAction
import java.io.Serializable

internal class ChatReceivedSupportLineFragmentDirections private constructor() {
  private class ActionReceivedSupportLineChatToDetails(
    private val supportLineID: String,
  ) : NavDirections {
    /**
     * Resource id of the action in the navigation graph; the navigation controller looks up the
     * target destination from this id, not from the class.
     */
    override val actionId: Int = R.id.action_received_support_line_chat_to_details

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("supportLineID", this.supportLineID)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionReceivedSupportLineChatToDetails) return false
      if (supportLineID != other.supportLineID) return false
      return true
    }

    override fun hashCode(): Int {
      var result = supportLineID.hashCode()
      return result
    }

    override fun toString(): String {
      return "ActionReceivedSupportLineChatToDetails(" +
              "supportLineID=$supportLineID" +
              ")"
    }
  }

  private class ActionReceivedSupportLineChatToMessageDetails(
    private val messageID: String,
    private val chatContactType: ChatContactType,
    private val chatObjectID: String,
  ) : NavDirections {
    override val actionId: Int = R.id.action_received_support_line_chat_to_message_details

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("messageID", this.messageID)
        // The storage form is chosen from the declared type ChatContactType, with Parcelable tried
        // before Serializable.
        if (Parcelable::class.java.isAssignableFrom(ChatContactType::class.java)) {
          result.putParcelable("chatContactType", this.chatContactType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ChatContactType::class.java)) {
          result.putSerializable("chatContactType", this.chatContactType as Serializable)
        } else {
          // If this throws, chatObjectID is never written, because its put comes after this check.
          throw UnsupportedOperationException(ChatContactType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("chatObjectID", this.chatObjectID)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionReceivedSupportLineChatToMessageDetails) return false
      if (messageID != other.messageID) return false
      if (chatContactType != other.chatContactType) return false
      if (chatObjectID != other.chatObjectID) return false
      return true
    }

    override fun hashCode(): Int {
      var result = messageID.hashCode()
      // Fields are folded in declaration order with the usual 31 multiplier, so swapping the order
      // would change the hash values.
      result = 31 * result + chatContactType.hashCode()
      result = 31 * result + chatObjectID.hashCode()
      return result
    }

    override fun toString(): String {
      return "ActionReceivedSupportLineChatToMessageDetails(" +
              "messageID=$messageID" +
              ", chatContactType=$chatContactType" +
              ", chatObjectID=$chatObjectID" +
              ")"
    }
  }

  private class ActionReceivedSupportLineChatToTicketFlow(
    private val supportLineID: String,
    private val initiatorID: String?,
    private val description: String?,
    private val ticketID: String?,
    private val action: TicketDataAction,
  ) : NavDirections {
    override val actionId: Int = R.id.action_received_support_line_chat_to_ticket_flow

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("supportLineID", this.supportLineID)
        // A null String is still stored, so the key exists in the bundle with a null value rather
        // than being absent.
        result.putString("initiatorID", this.initiatorID)
        result.putString("description", this.description)
        result.putString("ticketID", this.ticketID)
        // As with the message details action, the declared type TicketDataAction picks Parcelable
        // or Serializable, or the getter throws.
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

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionReceivedSupportLineChatToTicketFlow) return false
      if (supportLineID != other.supportLineID) return false
      if (initiatorID != other.initiatorID) return false
      if (description != other.description) return false
      if (ticketID != other.ticketID) return false
      if (action != other.action) return false
      return true
    }

    override fun hashCode(): Int {
      var result = supportLineID.hashCode()
      // A null optional field adds 0 to the hash before the next multiply. Two directions that
      // differ only in which field is null still hash differently, because each field sits at a
      // different position in the chain.
      result = 31 * result + (initiatorID?.hashCode() ?: 0)
      result = 31 * result + (description?.hashCode() ?: 0)
      result = 31 * result + (ticketID?.hashCode() ?: 0)
      result = 31 * result + action.hashCode()
      return result
    }

    override fun toString(): String {
      return "ActionReceivedSupportLineChatToTicketFlow(" +
              "supportLineID=$supportLineID" +
              ", initiatorID=$initiatorID" +
              ", description=$description" +
              ", ticketID=$ticketID" +
              ", action=$action" +
              ")"
    }
  }

  private class ActionReceivedSupportLineChatToCamera(
    private val isEditMode: Boolean,
    private val isVideoAllowed: Boolean,
    private val showAvatarWindow: Boolean,
    private val messageText: String,
  ) : NavDirections {
    override val actionId: Int = R.id.action_received_support_line_chat_to_camera

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isEditMode", this.isEditMode)
        result.putBoolean("isVideoAllowed", this.isVideoAllowed)
        result.putBoolean("showAvatarWindow", this.showAvatarWindow)
        result.putString("messageText", this.messageText)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionReceivedSupportLineChatToCamera) return false
      if (isEditMode != other.isEditMode) return false
      if (isVideoAllowed != other.isVideoAllowed) return false
      if (showAvatarWindow != other.showAvatarWindow) return false
      if (messageText != other.messageText) return false
      return true
    }

    override fun hashCode(): Int {
      // Each Boolean counts as 1 or 0. For example, true, false, true gives 1, then 31*1+0 = 31,
      // then 31*31+1 = 962, and finally 31*962 = 29822 plus the hash of messageText.
      var result = if (isEditMode) 1 else 0
      result = 31 * result + (if (isVideoAllowed) 1 else 0)
      result = 31 * result + (if (showAvatarWindow) 1 else 0)
      result = 31 * result + messageText.hashCode()
      return result
    }

    override fun toString(): String {
      return "ActionReceivedSupportLineChatToCamera(" +
              "isEditMode=$isEditMode" +
              ", isVideoAllowed=$isVideoAllowed" +
              ", showAvatarWindow=$showAvatarWindow" +
              ", messageText=$messageText" +
              ")"
    }
  }

  public companion object {
    /**
     * Returning the NavDirections interface keeps the concrete class hidden. Callers pass the
     * result straight to navigation.
     */
    public fun actionReceivedSupportLineChatToDetails(supportLineID: String): NavDirections =
        ActionReceivedSupportLineChatToDetails(supportLineID)

    public fun actionReceivedSupportLineChatToMessageDetails(
      messageID: String,
      chatContactType: ChatContactType,
      chatObjectID: String,
    ): NavDirections =
        ActionReceivedSupportLineChatToMessageDetails(messageID, chatContactType, chatObjectID)

    /**
     * The three nullable Strings may be null, while supportLineID and action must be given.
     */
    public fun actionReceivedSupportLineChatToTicketFlow(
      supportLineID: String,
      initiatorID: String?,
      description: String?,
      ticketID: String?,
      action: TicketDataAction,
    ): NavDirections = ActionReceivedSupportLineChatToTicketFlow(supportLineID, initiatorID,
        description, ticketID, action)

    /**
     * The three flags and messageText are passed to the camera destination unchanged, under keys
     * of the same names.
     */
    public fun actionReceivedSupportLineChatToCamera(
      isEditMode: Boolean,
      isVideoAllowed: Boolean,
      showAvatarWindow: Boolean,
      messageText: String,
    ): NavDirections = ActionReceivedSupportLineChatToCamera(isEditMode, isVideoAllowed,
        showAvatarWindow, messageText)
  }
}
