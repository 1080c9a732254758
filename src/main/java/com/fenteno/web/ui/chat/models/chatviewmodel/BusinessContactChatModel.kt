/*
 * Builds the chat model for a business contact, either from a full BusinessContactEntity or from a
 * bare AgentEntity. The first constructor takes the chat state and the agent's call readiness from
 * the entity. The second constructor fixes the state to AVAILABLE_FOR_REQUEST and the readiness to
 * false. getMenuItems then combines these fields with the caller's flags and the active call to
 * produce an ordered menu. In any state other than NORMAL, that menu holds only the info item.
 */
package com.fenteno.web.ui.chat.models.chatviewmodel

import com.fenteno.web.R
import com.fenteno.web.data.enums.BusinessContactChatState
import com.fenteno.web.data.sip.Call
import com.fenteno.web.data.sip.P2PCall
import com.fenteno.web.domain.entities.BusinessContactEntity
import com.fenteno.web.domain.entities.CurrentUserEntity
import com.fenteno.web.domain.entities.agents.AgentEntity
import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.ui.base.models.ToolbarModel
import com.fenteno.web.ui.chat.models.ChatMenuItem
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.isToday

class BusinessContactChatModel : BaseChatModel {

    /**
     * Compared against P2PCall.recipientId to tell whether the active call is with this contact.
     */
    private val agentID: String
    /**
     * Used by getMenuItems only when there is no active call.
     */
    private val isBusinessContactReadyToCall: Boolean
    /**
     * Only NORMAL unlocks the call, group and search menu items.
     */
    val chatState: BusinessContactChatState

    companion object {
        /**
         * The agent's status appears in the subtitle only in the NORMAL state. In any other state,
         * the subtitle shows the agent's post.
         */
        private fun toolbarModelFor(entity: BusinessContactEntity) = ToolbarModel(
            title = entity.agentEntity.surnameName,
            subtitle = if (entity.chatState == BusinessContactChatState.NORMAL) {
                // With a last status change time, the subtitle pairs the status text with that
                // time. A change made today shows as HH:mm, for example 09:40. An earlier change
                // also shows the day and month name. Without a time, only the status text is
                // shown.
                entity.agentEntity.lastStatusChange?.let {
                    Utils.getString(
                        R.string.activity_chat_agent_status_subtitle_with_date,
                        Utils.getString(entity.agentEntity.getXmppStatus().text),
                        it.toString(if (it.isToday()) "HH:mm" else "d MMMM HH:mm")
                    )
                } ?: Utils.getString(entity.agentEntity.getXmppStatus().text)
            } else {
                entity.agentEntity.post
            },
            avatar = AvatarModel(
                id = entity.id,
                url = entity.agentEntity.avatarSmall,
                name = entity.agentEntity.surnameName
            )
        )
    }

    /**
     * The avatar id here is the business contact entity's id, while the second constructor uses
     * the agent's id.
     */
    constructor(businessContactEntity: BusinessContactEntity, currentUserEntity: CurrentUserEntity) :
            super(
                toolbarModel = toolbarModelFor(businessContactEntity),
                avatarOriginal = businessContactEntity.agentEntity.avatarOriginal,
                avatarSmallSize = businessContactEntity.agentEntity.avatarSmallSize,
                avatarSmallLeftTop = businessContactEntity.agentEntity.avatarSmallLeftTop,
                avatarPreviewSubtitle = businessContactEntity.agentEntity.post,
                showNewMessages = true,
                isVideoCallAvailable = businessContactEntity.agentEntity.isVideoCallAvailable(),
                currentUserEntity = currentUserEntity
            ) {
        this.agentID = businessContactEntity.agentEntity.id
        this.chatState = businessContactEntity.chatState
        // Captured once, so the call items do not follow later changes to the agent's readiness.
        this.isBusinessContactReadyToCall = businessContactEntity.agentEntity.isReadyForCall()
    }

    /**
     * Used when there is only an agent. The toolbar shows the post instead of a status, and no
     * status time is looked up.
     */
    constructor(agentEntity: AgentEntity, currentUserEntity: CurrentUserEntity) :
            super(
                toolbarModel = ToolbarModel(
                    title = agentEntity.surnameName,
                    subtitle = agentEntity.post,
                    avatar = AvatarModel(
                        id = agentEntity.id,
                        url = agentEntity.avatarSmall,
                        name = agentEntity.surnameName
                    )
                ),
                avatarOriginal = agentEntity.avatarOriginal,
                avatarSmallSize = agentEntity.avatarSmallSize,
                avatarSmallLeftTop = agentEntity.avatarSmallLeftTop,
                avatarPreviewSubtitle = agentEntity.post,
                showNewMessages = true,
                isVideoCallAvailable = agentEntity.isVideoCallAvailable(),
                currentUserEntity = currentUserEntity
            ) {
        this.agentID = agentEntity.id
        // Because this is not NORMAL, getMenuItems returns just the info item, so the readiness of
        // false below never affects a menu.
        this.chatState = BusinessContactChatState.AVAILABLE_FOR_REQUEST
        this.isBusinessContactReadyToCall = false
    }

    /**
     * Items are added in a fixed order: the call pair, then add to group, then search, then info.
     * Whether each item is enabled comes from canAct, the current user's status, the contact's
     * readiness and the call.
     */
    override fun getMenuItems(canAct: Boolean, isEnabled: Boolean, call: Call?) =
        mutableListOf<ChatMenuItem>().apply {
            if (chatState == BusinessContactChatState.NORMAL) {
                // Whenever some call is active, the two call slots either lead to that call or are
                // shown disabled. A second call is never offered.
                if (call != null) {
                    // A match needs both a P2PCall and a recipientId equal to agentID. A call of
                    // another type counts as a call with someone else, even if it carries the same
                    // id.
                    val isCallWithCurrentBusinessContact = call is P2PCall && call.recipientId == agentID
                    if (isCallWithCurrentBusinessContact) {
                        add(ChatMenuItem(Utils.getString(R.string.activity_chat_menu_item_go_to_call), true, R.id.menu_chat_go_to_call))
                        add(ChatMenuItem(Utils.getString(R.string.activity_chat_menu_item_finish_call), true, R.id.menu_chat_finish_call))
                    } else {
                        add(ChatMenuItem(Utils.getString(R.string.activity_chat_menu_item_call), false, R.id.menu_chat_call))
                        add(ChatMenuItem(Utils.getString(R.string.activity_chat_menu_item_video_call), false, R.id.menu_chat_video_call))
                    }
                } else {
                    // Calling needs all three conditions. For example, with canAct true, the
                    // user's status not CALL or OFFLINE, and the agent ready, the call item is
                    // enabled. The video item also needs isVideoCallAvailable.
                    add(ChatMenuItem(Utils.getString(R.string.activity_chat_menu_item_call), canAct && isCurrentUserReadyForCall() && isBusinessContactReadyToCall, R.id.menu_chat_call))
                    add(ChatMenuItem(Utils.getString(R.string.activity_chat_menu_item_video_call), canAct && isCurrentUserReadyForCall() && isBusinessContactReadyToCall && isVideoCallAvailable, R.id.menu_chat_video_call))
                }
                // Add to group stays enabled whatever canAct says, while search follows canAct.
                add(ChatMenuItem(Utils.getString(R.string.activity_chat_menu_item_add_to_group), true, R.id.menu_chat_create_new_conference_with_current_agent))
                add(ChatMenuItem(Utils.getString(R.string.activity_chat_menu_item_search_messages), canAct, R.id.menu_chat_search_messages))
            }
            // Info is appended last in every state and is always enabled.
            add(ChatMenuItem(Utils.getString(R.string.activity_chat_menu_item_info), true, R.id.menu_chat_information))
        }
}
