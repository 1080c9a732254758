/*
 * Builds the navigation actions that lead away from the conference chat screen. Each private data
 * class pairs one navigation action id with the arguments that destination needs. Those arguments
 * are packed into a fresh Bundle every time `arguments` is read. Callers reach these classes only
 * through the companion factories, which return the plain NavDirections type. The Bundle keys
 * written here must match the argument names the destination screens read.
 */
package com.fenteno.web.ui.chat.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import java.io.Serializable

class ChatConferenceFragmentDirections {
  /**
   * Being a data class gives value equality, so two actions built with the same conferenceID
   * compare equal.
   */
  private data class ActionConferenceChatToDetails(
    private val conferenceID: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_conference_chat_to_details

    /**
     * A getter rather than a stored Bundle, so each read builds a new Bundle and no caller shares
     * or changes another caller's copy.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("conferenceID", this.conferenceID)
        return result
      }
  }

  private data class ActionConferenceChatToMessageDetails(
    private val messageID: String,
    private val chatContactType: ChatContactType,
    private val chatObjectID: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_conference_chat_to_message_details

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("messageID", this.messageID)
        // The storage format is chosen at runtime from the class of ChatContactType. Parcelable is
        // checked first. If ChatContactType is an enum class, java.lang.Enum makes it
        // Serializable, so unless it also implements Parcelable the second branch stores it.
        if (Parcelable::class.java.isAssignableFrom(ChatContactType::class.java)) {
          result.putParcelable("chatContactType", this.chatContactType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ChatContactType::class.java)) {
          result.putSerializable("chatContactType", this.chatContactType as Serializable)
        } else {
          // This is thrown when the arguments are read during navigation, not when the action is
          // created by the factory.
          throw UnsupportedOperationException(ChatContactType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("chatObjectID", this.chatObjectID)
        return result
      }
  }

  /**
   * Both ids may be null, and putString then stores a null under that key. The array is kept by
   * reference, so later changes to the caller's array show up in the Bundle.
   */
  private data class ActionConferenceChatToAddMembers(
    private val conferenceID: String?,
    private val initialAddedAgentID: String?,
    private val currentMembersIDs: Array<String>
  ) : NavDirections {
    override val actionId: Int = R.id.action_conference_chat_to_add_members

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("conferenceID", this.conferenceID)
        result.putString("initialAddedAgentID", this.initialAddedAgentID)
        result.putStringArray("currentMembersIDs", this.currentMembersIDs)
        return result
      }

    /**
     * Arrays hash by identity by default, so contentHashCode is used to let two arrays with equal
     * contents hash alike. A null id adds 0. For example, both ids null and an empty array give 0,
     * then 31*0+0 = 0, then 31*0+1 = 1.
     */
    override fun hashCode(): Int {
      var result = conferenceID?.hashCode() ?: 0
      result = 31 * result + (initialAddedAgentID?.hashCode() ?: 0)
      result = 31 * result + currentMembersIDs.contentHashCode()
      return result
    }
  }

  private data class ActionConferenceChatToMemberDetails(
    private val conferenceID: String,
    private val agentID: String,
    private val isCurrentUserAdmin: Boolean
  ) : NavDirections {
    override val actionId: Int = R.id.action_conference_chat_to_member_details

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("conferenceID", this.conferenceID)
        result.putString("agentID", this.agentID)
        result.putBoolean("isCurrentUserAdmin", this.isCurrentUserAdmin)
        return result
      }
  }

  /**
   * Three flags and the message text are passed as-is to the camera destination.
   */
  private data class ActionConferenceChatToCamera(
    private val isEditMode: Boolean,
    private val isVideoAllowed: Boolean,
    private val showAvatarWindow: Boolean,
    private val messageText: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_conference_chat_to_camera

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

  /**
   * These factories are the only public way to build the actions above.
   */
  companion object {
    public fun actionConferenceChatToDetails(conferenceID: String): NavDirections =
        ActionConferenceChatToDetails(conferenceID)

    public fun actionConferenceChatToMessageDetails(
      messageID: String,
      chatContactType: ChatContactType,
      chatObjectID: String
    ): NavDirections = ActionConferenceChatToMessageDetails(messageID, chatContactType,
        chatObjectID)

    public fun
        actionConferenceChatToAddMembers(conferenceID: String?, initialAddedAgentID: String?,
        currentMembersIDs: Array<String>): NavDirections =
        ActionConferenceChatToAddMembers(conferenceID, initialAddedAgentID, currentMembersIDs)

    public fun actionConferenceChatToMemberDetails(
      conferenceID: String,
      agentID: String,
      isCurrentUserAdmin: Boolean
    ): NavDirections = ActionConferenceChatToMemberDetails(conferenceID, agentID, isCurrentUserAdmin)

    public fun actionConferenceChatToCamera(
      isEditMode: Boolean,
      isVideoAllowed: Boolean,
      showAvatarWindow: Boolean,
      messageText: String
    ): NavDirections = ActionConferenceChatToCamera(isEditMode, isVideoAllowed, showAvatarWindow,
        messageText)
  }
}
