/*
 * Builds the navigation requests that leave the business-contact chat screen for four
 * destinations: contact details, conference creation, message details and the camera. Each private
 * class pairs a fixed action id from R with a Bundle whose keys are the argument names that
 * destination reads. Callers can only get these objects through the companion's factory functions,
 * which return them as plain NavDirections.
 */
package com.fenteno.web.ui.chat.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import java.io.Serializable

/**
 * The private constructor means this class is never instantiated; all access goes through the
 * companion object.
 */
class ChatBusinessContactFragmentDirections private constructor() {
  private data class ActionBusinessContactChatToDetails(
    val agentID: String,
  ) : NavDirections {
    override val actionId: Int = R.id.action_business_contact_chat_to_details

    /**
     * The getter builds a new Bundle on every read, so later reads never see changes made to an
     * earlier returned Bundle.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("agentID", this.agentID)
        return result
      }
  }

  private data class ActionBusinessContactChatToConferenceCreationFlow(
    val conferenceID: String?,
    val initialAddedAgentID: String?,
    val currentMembersIDs: Array<String>,
  ) : NavDirections {
    override val actionId: Int = R.id.action_business_contact_chat_to_conference_creation_flow

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Null IDs are still written under their keys, as null values.
        result.putString("conferenceID", this.conferenceID)
        result.putString("initialAddedAgentID", this.initialAddedAgentID)
        result.putStringArray("currentMembersIDs", this.currentMembersIDs)
        return result
      }

    /**
     * This is overridden because data-class equality compares arrays by reference. contentEquals
     * compares them element by element, so two requests with the same member IDs in the same order
     * are equal.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionBusinessContactChatToConferenceCreationFlow) return false
      if (conferenceID != other.conferenceID) return false
      if (initialAddedAgentID != other.initialAddedAgentID) return false
      if (!currentMembersIDs.contentEquals(other.currentMembersIDs)) return false
      return true
    }

    /**
     * Hashing mirrors equals and treats null IDs as 0. For example, with both IDs null and an
     * empty array, the result is 31*(31*0+0) plus the empty array's content hash of 1, which gives
     * 1.
     */
    override fun hashCode(): Int {
      var result = conferenceID?.hashCode() ?: 0
      result = 31 * result + (initialAddedAgentID?.hashCode() ?: 0)
      result = 31 * result + currentMembersIDs.contentHashCode()
      return result
    }

    /**
     * contentToString prints the array's elements rather than its identity hash.
     */
    override fun toString(): String {
      return "ActionBusinessContactChatToConferenceCreationFlow(conferenceID=$conferenceID, initialAddedAgentID=$initialAddedAgentID, currentMembersIDs=${currentMembersIDs.contentToString()})"
    }
  }

  private data class ActionBusinessContactChatToMessageDetails(
    val messageID: String,
    val chatContactType: ChatContactType,
    val chatObjectID: String,
  ) : NavDirections {
    override val actionId: Int = R.id.action_business_contact_chat_to_message_details

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("messageID", this.messageID)
        // Parcelable is checked first. An enum takes the Serializable branch, because Kotlin enums
        // extend java.lang.Enum, which implements Serializable.
        if (Parcelable::class.java.isAssignableFrom(ChatContactType::class.java)) {
          result.putParcelable("chatContactType", this.chatContactType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ChatContactType::class.java)) {
          result.putSerializable("chatContactType", this.chatContactType as Serializable)
        } else {
          // This only fails when arguments is read, not when the request is created.
          throw UnsupportedOperationException(ChatContactType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("chatObjectID", this.chatObjectID)
        return result
      }
  }

  private data class ActionBusinessContactChatToCamera(
    val isEditMode: Boolean,
    val isVideoAllowed: Boolean,
    val showAvatarWindow: Boolean,
    val messageText: String,
  ) : NavDirections {
    override val actionId: Int = R.id.action_business_contact_chat_to_camera

    /**
     * All four values are always written; the booleans use putBoolean, so they are never null.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isEditMode", this.isEditMode)
        result.putBoolean("isVideoAllowed", this.isVideoAllowed)
        result.putBoolean("showAvatarWindow", this.showAvatarWindow)
        result.putString("messageText", this.messageText)
        return result
      }
  }

  companion object {
    /**
     * Returning NavDirections keeps the concrete classes private to this file.
     */
    fun actionBusinessContactChatToDetails(agentID: String): NavDirections =
        ActionBusinessContactChatToDetails(agentID)

    fun actionBusinessContactChatToConferenceCreationFlow(
      conferenceID: String?,
      initialAddedAgentID: String?,
      currentMembersIDs: Array<String>,
    ): NavDirections = ActionBusinessContactChatToConferenceCreationFlow(conferenceID,
        initialAddedAgentID, currentMembersIDs)

    fun actionBusinessContactChatToMessageDetails(
      messageID: String,
      chatContactType: ChatContactType,
      chatObjectID: String,
    ): NavDirections = ActionBusinessContactChatToMessageDetails(messageID, chatContactType,
        chatObjectID)

    fun actionBusinessContactChatToCamera(
      isEditMode: Boolean,
      isVideoAllowed: Boolean,
      showAvatarWindow: Boolean,
      messageText: String,
    ): NavDirections = ActionBusinessContactChatToCamera(isEditMode, isVideoAllowed,
        showAvatarWindow, messageText)
  }
}
