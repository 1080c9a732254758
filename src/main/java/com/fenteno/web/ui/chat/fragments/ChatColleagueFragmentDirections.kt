/*
 * Builds the navigation actions that leave the colleague chat screen. Callers use the companion
 * factory functions, which return plain NavDirections. Each private data class pairs one action id
 * from R with its arguments. The arguments Bundle is built only when it is read, with each value
 * stored under a fixed string key that the receiving screen uses to read it back.
 */
package com.fenteno.web.ui.chat.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import java.io.Serializable

/**
 * The private constructor means this class is never instantiated; only its companion functions are
 * used.
 */
class ChatColleagueFragmentDirections private constructor() {
  private data class ActionColleagueChatDetails(
    val agentID: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_colleague_chat_details

    /**
     * A new Bundle is made on every read, so changes to one returned Bundle do not reach later
     * reads.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("agentID", this.agentID)
      return result
    }
  }

  private data class ActionColleagueChatToCamera(
    val isEditMode: Boolean,
    val isVideoAllowed: Boolean,
    val showAvatarWindow: Boolean,
    val messageText: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_colleague_chat_to_camera

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putBoolean("isEditMode", this.isEditMode)
      result.putBoolean("isVideoAllowed", this.isVideoAllowed)
      result.putBoolean("showAvatarWindow", this.showAvatarWindow)
      result.putString("messageText", this.messageText)
      return result
    }
  }

  private data class ActionColleagueChatToConferenceCreationFlow(
    val conferenceID: String?,
    val initialAddedAgentID: String?,
    val currentMembersIDs: Array<String>
  ) : NavDirections {
    override val actionId: Int = R.id.action_colleague_chat_to_conference_creation_flow

    override val arguments: Bundle get() {
      val result = Bundle()
      // A null conferenceID is stored as a null value, so the key is still present in the Bundle.
      result.putString("conferenceID", this.conferenceID)
      result.putString("initialAddedAgentID", this.initialAddedAgentID)
      result.putStringArray("currentMembersIDs", this.currentMembersIDs)
      return result
    }
  }

  private data class ActionColleagueChatToMessageDetails(
    val messageID: String,
    val chatContactType: ChatContactType,
    val chatObjectID: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_colleague_chat_to_message_details

    @Suppress("UNCHECKED_CAST")
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("messageID", this.messageID)
      // The check is made on the class, not the instance, so the same branch runs on every call.
      // Parcelable is tested first, so a type that implements both interfaces is stored as
      // Parcelable. An enum takes the Serializable branch, because every Java enum implements
      // Serializable.
      if (Parcelable::class.java.isAssignableFrom(ChatContactType::class.java)) {
        result.putParcelable("chatContactType", this.chatContactType as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(ChatContactType::class.java)) {
        result.putSerializable("chatContactType", this.chatContactType as Serializable)
      } else {
        // This throws only when arguments is read, not when the action object is created.
        throw UnsupportedOperationException(ChatContactType::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putString("chatObjectID", this.chatObjectID)
      return result
    }
  }

  companion object {
    /**
     * The factories hide the private classes, so callers only see the NavDirections interface.
     */
    fun actionColleagueChatDetails(agentID: String): NavDirections =
        ActionColleagueChatDetails(agentID)

    fun actionColleagueChatToCamera(
      isEditMode: Boolean,
      isVideoAllowed: Boolean,
      showAvatarWindow: Boolean,
      messageText: String
    ): NavDirections = ActionColleagueChatToCamera(isEditMode, isVideoAllowed, showAvatarWindow,
        messageText)

    fun actionColleagueChatToConferenceCreationFlow(
      conferenceID: String?,
      initialAddedAgentID: String?,
      currentMembersIDs: Array<String>
    ): NavDirections = ActionColleagueChatToConferenceCreationFlow(conferenceID,
        initialAddedAgentID, currentMembersIDs)

    fun actionColleagueChatToMessageDetails(
      messageID: String,
      chatContactType: ChatContactType,
      chatObjectID: String
    ): NavDirections = ActionColleagueChatToMessageDetails(messageID, chatContactType, chatObjectID)
  }
}
