/*
 * Builds the chat model for a chat with a client user, either from a ClientUserEntity or from an
 * AgentEntity together with a support line id. The first constructor copies the treatment,
 * favorite, appointment and call readiness data from the entity. The second constructor uses
 * neutral defaults: no open treatment, not a favorite, no appointee and not ready for a call. Both
 * constructors derive ticket creation availability and the counterpart id from the current user.
 * getMenuItems turns these fields into the chat menu. When isEnabled is false, that menu is
 * reduced to the info item.
 */
package com.fenteno.web.ui.chat.models.chatviewmodel

import com.fenteno.web.R
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.data.sip.Call
import com.fenteno.web.data.sip.ClientUserCall
import com.fenteno.web.domain.entities.ClientUserEntity
import com.fenteno.web.domain.entities.CurrentUserEntity
import com.fenteno.web.domain.entities.agents.AgentEntity
import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.ui.base.models.ToolbarModel
import com.fenteno.web.ui.chat.models.ChatMenuItem
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.isToday
import org.joda.time.DateTime

class ClientUserChatModel : BaseChatModel {

    /**
     * The agent's id. It is compared with ClientUserCall.userId to detect a call with this client.
     */
    val ownerUserID: String
    val supportLineID: String
    /**
     * Chooses between the open item and the close plus transfer items in the menu.
     */
    val hasOpenedTreatment: Boolean
    /**
     * Flips the favorite item's label. Both labels share one menu id.
     */
    private val isFavorite: Boolean
    /**
     * Null when the model comes from the second constructor.
     */
    val appointedID: String?

    private val isClientReadyForCall: Boolean
    /**
     * True only when the current user has service desk access and the caller passed
     * canCreateTicket.
     */
    val isTicketCreationAvailable: Boolean

    /**
     * Comes from the current user's own agent entity, not from the client.
     */
    val currentUserCounterpartID: String
    val isHintsForSpecEnabled: Boolean
    /**
     * Null when the model comes from the second constructor.
     */
    val treatmentInitialized: DateTime?

    companion object {
        // Unlike the business contact toolbar, this one always shows the agent's status, with the
        // time when one is known. The time is formatted as HH:mm for today and with the day and
        // month name for earlier days. The avatar id is the agent's id.
        private fun toolbarModelFor(entity: ClientUserEntity) = ToolbarModel(
            title = entity.agentEntity.surnameName,
            subtitle = entity.agentEntity.lastStatusChange?.let {
                Utils.getString(
                    R.string.activity_chat_agent_status_subtitle_with_date,
                    Utils.getString(entity.agentEntity.getXmppStatus().text),
                    it.toString(if (it.isToday()) "HH:mm" else "d MMMM HH:mm")
                )
            } ?: Utils.getString(entity.agentEntity.getXmppStatus().text),
            avatar = AvatarModel(
                id = entity.agentEntity.id,
                url = entity.agentEntity.avatarSmall,
                name = entity.agentEntity.surnameName
            )
        )
    }

    /**
     * New messages are shown only when the chat's appointedID equals the current user's id. For
     * example, an appointee of 42 and a current user of 42 gives true. Any other pair gives false.
     */
    constructor(clientUserEntity: ClientUserEntity,
                currentUserEntity: CurrentUserEntity,
                canCreateTicket: Boolean,
                isHintsForSpecEnabled: Boolean) :

            super(
                toolbarModel = toolbarModelFor(clientUserEntity),
                avatarOriginal = clientUserEntity.agentEntity.avatarOriginal,
                avatarSmallSize = clientUserEntity.agentEntity.avatarSmallSize,
                avatarSmallLeftTop = clientUserEntity.agentEntity.avatarSmallLeftTop,
                avatarPreviewSubtitle = clientUserEntity.agentEntity.post,
                showNewMessages = clientUserEntity.appointedID == currentUserEntity.id,
                isVideoCallAvailable = clientUserEntity.agentEntity.isVideoCallAvailable(),
                currentUserEntity = currentUserEntity
            ) {
        this.ownerUserID = clientUserEntity.agentEntity.id
        this.hasOpenedTreatment = clientUserEntity.hasOpenedTreatment
        this.isFavorite = clientUserEntity.isFavorite
        // Captured once and used only when no call is active.
        this.isClientReadyForCall = clientUserEntity.agentEntity.isReadyForCall()
        this.supportLineID = clientUserEntity.supportLineID
        this.appointedID = clientUserEntity.appointedID
        this.isTicketCreationAvailable = currentUserEntity.accessToServiceDesk && canCreateTicket
        this.currentUserCounterpartID = currentUserEntity.agentEntity.counterpartID
        this.isHintsForSpecEnabled = isHintsForSpecEnabled
        this.treatmentInitialized = clientUserEntity.treatmentInitialized
    }

    /**
     * Used when there is only an agent and a support line. The toolbar subtitle is the
     * counterpart's name, and new messages are hidden.
     */
    constructor(agentEntity: AgentEntity,
                supportLineID: String,
                currentUserEntity: CurrentUserEntity,
                canCreateTicket: Boolean,
                isHintsForSpecEnabled: Boolean) :

            super(
                toolbarModel = ToolbarModel(
                    title = agentEntity.surnameName,
                    subtitle = agentEntity.counterpartEntity.counterpartName,
                    avatar = AvatarModel(
                        id = agentEntity.id,
                        url = agentEntity.avatarSmall,
                        name = agentEntity.surnameName
                    )
                ),
                avatarOriginal = agentEntity.avatarOriginal,
                avatarSmallSize = agentEntity.avatarSmallSize,
                avatarSmallLeftTop = agentEntity.avatarSmallLeftTop,
                avatarPreviewSubtitle = agentEntity.counterpartEntity.counterpartName,
                showNewMessages = false,
                isVideoCallAvailable = agentEntity.isVideoCallAvailable(),
                currentUserEntity = currentUserEntity
            ) {
        this.ownerUserID = agentEntity.id
        this.hasOpenedTreatment = false
        this.isFavorite = false
        // With this set to false, the call and video items are disabled whenever no call is
        // active.
        this.isClientReadyForCall = false
        this.supportLineID = supportLineID
        this.appointedID = null
        this.isTicketCreationAvailable = currentUserEntity.accessToServiceDesk && canCreateTicket
        this.currentUserCounterpartID = currentUserEntity.agentEntity.counterpartID
        this.isHintsForSpecEnabled = isHintsForSpecEnabled
        this.treatmentInitialized = null
    }

    /**
     * When isEnabled is true, items are added in this order: the call pair, an optional ticket
     * item, the treatment items, favorite, add to group and search. Info is always added last.
     */
    override fun getMenuItems(canAct: Boolean, isEnabled: Boolean, call: Call?) =
        mutableListOf<ChatMenuItem>().apply {
            if (isEnabled) {
                // Computed before the null check because the treatment items below also use it. A
                // null call gives false.
                val isCallWithCurrentAgent = call is ClientUserCall && call.userId == ownerUserID
                // During any active call, the call slots either lead to that call or are disabled.
                if (call != null) {
                    if (isCallWithCurrentAgent) {
                        add(ChatMenuItem(Utils.getString(R.string.activity_chat_menu_item_go_to_call), true, R.id.menu_chat_go_to_call))
                        add(ChatMenuItem(Utils.getString(R.string.activity_chat_menu_item_finish_call), true, R.id.menu_chat_finish_call))
                    } else {
                        add(ChatMenuItem(Utils.getString(R.string.activity_chat_menu_item_call), false, R.id.menu_chat_call))
                        add(ChatMenuItem(Utils.getString(R.string.activity_chat_menu_item_video_call), false, R.id.menu_chat_video_call))
                    }
                } else {
                    // Both calling and video need canAct, a current user status other than CALL or
                    // OFFLINE, and a client who is ready. Video also needs isVideoCallAvailable.
                    add(ChatMenuItem(Utils.getString(R.string.activity_chat_menu_item_call), canAct && isCurrentUserReadyForCall() && isClientReadyForCall, R.id.menu_chat_call))
                    add(ChatMenuItem(Utils.getString(R.string.activity_chat_menu_item_video_call), canAct && isCurrentUserReadyForCall() && isClientReadyForCall && isVideoCallAvailable, R.id.menu_chat_video_call))
                }
                if (isTicketCreationAvailable) {
                    add(ChatMenuItem(Utils.getString(R.string.activity_chat_menu_item_create_ticket), true, R.id.menu_chat_create_ticket))
                }
                // The open and close items share one toggle id. Each treatment item needs canAct,
                // a status other than OFFLINE, and no call with this client. For example, a user
                // in CALL status talking to someone else can still change the treatment, but a
                // user on a call with this client cannot.
                if (hasOpenedTreatment) {
                    add(ChatMenuItem(Utils.getString(R.string.activity_chat_menu_item_close_treatment), canAct && (xmppStatus != XmppStatus.OFFLINE) && (!isCallWithCurrentAgent), R.id.menu_chat_treatment_state_toggle))
                    add(ChatMenuItem(Utils.getString(R.string.activity_chat_menu_item_transfer_treatment), canAct && (xmppStatus != XmppStatus.OFFLINE) && (!isCallWithCurrentAgent), R.id.menu_chat_treatment_reroute))
                } else {
                    add(ChatMenuItem(Utils.getString(R.string.activity_chat_menu_item_open_treatment), canAct && (xmppStatus != XmppStatus.OFFLINE) && (!isCallWithCurrentAgent), R.id.menu_chat_treatment_state_toggle))
                }
                // The label depends on isFavorite, while enabling depends only on canAct.
                add(ChatMenuItem(
                    text = if (isFavorite) Utils.getString(R.string.activity_chat_menu_item_remove_from_favorite) else Utils.getString(R.string.activity_chat_menu_item_add_to_favorite),
                    isEnabled = canAct,
                    id = R.id.menu_chat_favorite_toggle
                ))
                // Add to group is enabled regardless of canAct.
                add(ChatMenuItem(Utils.getString(R.string.activity_chat_menu_item_add_to_group), true, R.id.menu_chat_create_new_conference_with_current_agent))
                add(ChatMenuItem(Utils.getString(R.string.activity_chat_menu_item_search_messages), canAct, R.id.menu_chat_search_messages))
            }
            // Info is appended even when isEnabled is false and is always enabled.
            add(ChatMenuItem(Utils.getString(R.string.activity_chat_menu_item_info), true, R.id.menu_chat_information))
        }
}
