/*
 * Builds the chat screen model for a one-to-one chat with a colleague and decides which toolbar
 * menu entries appear and which of them are enabled. One constructor takes a colleague entity and
 * derives the toolbar subtitle from its status and last status change. The other takes a plain
 * agent entity, uses the agent's post as the subtitle and marks the colleague as never ready for a
 * call. getMenuItems then combines the stored readiness flag with the caller's permission, the
 * current user's readiness and any ongoing call to build the entries.
 */
package com.fenteno.web.ui.chat.models.chatviewmodel

import com.fenteno.web.R
import com.fenteno.web.data.sip.Call
import com.fenteno.web.data.sip.P2PCall
import com.fenteno.web.domain.entities.ColleagueEntity
import com.fenteno.web.domain.entities.CurrentUserEntity
import com.fenteno.web.domain.entities.agents.AgentEntity
import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.ui.base.models.ToolbarModel
import com.fenteno.web.ui.chat.models.ChatMenuItem
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.isToday

class ColleagueChatModel : BaseChatModel {

    /**
     * Compared with the recipient of an ongoing peer-to-peer call to tell whether that call is
     * with this chat's colleague.
     */
    private val agentID: String
    /**
     * Captured once at construction, so later status changes only show up when a new model is
     * built.
     */
    private val isColleagueReadyForCall: Boolean

    constructor(colleagueEntity: ColleagueEntity, currentUserEntity: CurrentUserEntity) : super(
        buildToolbarModel(colleagueEntity),
        colleagueEntity.agentEntity.avatarOriginal,
        colleagueEntity.agentEntity.avatarSmallSize,
        colleagueEntity.agentEntity.avatarSmallLeftTop,
        colleagueEntity.agentEntity.post,
        true,
        colleagueEntity.agentEntity.isVideoCallAvailable(),
        currentUserEntity
    ) {
        agentID = colleagueEntity.id
        isColleagueReadyForCall = colleagueEntity.agentEntity.isReadyForCall()
    }

    constructor(
        agentEntity: AgentEntity,
        currentUserEntity: CurrentUserEntity
    ) : super(
        ToolbarModel(
            agentEntity.surnameName,
            agentEntity.post,
            AvatarModel(
                agentEntity.id,
                agentEntity.avatarSmall,
                agentEntity.surnameName
            )
        ),
        agentEntity.avatarOriginal,
        agentEntity.avatarSmallSize,
        agentEntity.avatarSmallLeftTop,
        agentEntity.post,
        true,
        agentEntity.isVideoCallAvailable(),
        currentUserEntity
    ) {
        agentID = agentEntity.id
        // Always false here, so the call and video call entries stay disabled when no call is
        // active, whatever callAllowed is.
        isColleagueReadyForCall = false
    }

    /**
     * With withCallOptions false the result holds only the info entry. Otherwise it holds the call
     * entries, then add to group, then search, then info.
     */
    override fun getMenuItems(callAllowed: Boolean, withCallOptions: Boolean, call: Call?): List<ChatMenuItem> {
        val result = ArrayList<ChatMenuItem>()

        if (withCallOptions) {
            if (call != null) {
                // A call with this colleague offers go to call and finish call. Any other call,
                // such as one with another agent or any non-peer-to-peer call, still lists call
                // and video call, but disabled.
                if (call is P2PCall && call.recipientId == agentID) {
                    result.add(
                        ChatMenuItem(
                            Utils.getString(R.string.activity_chat_menu_item_go_to_call),
                            true,
                            R.id.menu_chat_go_to_call
                        )
                    )
                    result.add(
                        ChatMenuItem(
                            Utils.getString(R.string.activity_chat_menu_item_finish_call),
                            true,
                            R.id.menu_chat_finish_call
                        )
                    )
                } else {
                    result.add(
                        ChatMenuItem(
                            Utils.getString(R.string.activity_chat_menu_item_call),
                            false,
                            R.id.menu_chat_call
                        )
                    )
                    result.add(
                        ChatMenuItem(
                            Utils.getString(R.string.activity_chat_menu_item_video_call),
                            false,
                            R.id.menu_chat_video_call
                        )
                    )
                }
            } else {
                // With no call, every readiness flag must hold. For example, callAllowed true,
                // current user ready, colleague ready and video unavailable give an enabled call
                // entry and a disabled video call entry.
                result.add(
                    ChatMenuItem(
                        Utils.getString(R.string.activity_chat_menu_item_call),
                        callAllowed && isCurrentUserReadyForCall() && isColleagueReadyForCall,
                        R.id.menu_chat_call
                    )
                )
                result.add(
                    ChatMenuItem(
                        Utils.getString(R.string.activity_chat_menu_item_video_call),
                        callAllowed && isCurrentUserReadyForCall() && isColleagueReadyForCall && isVideoCallAvailable,
                        R.id.menu_chat_video_call
                    )
                )
            }
            result.add(
                ChatMenuItem(
                    Utils.getString(R.string.activity_chat_menu_item_add_to_group),
                    true,
                    R.id.menu_chat_create_new_conference_with_current_agent
                )
            )

            // Search depends only on callAllowed, not on call readiness or on any ongoing call.
            result.add(
                ChatMenuItem(
                    Utils.getString(R.string.activity_chat_menu_item_search_messages),
                    callAllowed,
                    R.id.menu_chat_search_messages
                )
            )
        }

        // Info is added on every path and is always enabled, even when call options are off.
        result.add(
            ChatMenuItem(
                Utils.getString(R.string.activity_chat_menu_item_info),
                true,
                R.id.menu_chat_information
            )
        )

        return result
    }

    companion object {
        /**
         * When there is no last status change, the subtitle is the status text alone. Otherwise
         * the status text is combined with the change time, formatted as "HH:mm" if the change was
         * today and as "d MMMM HH:mm" otherwise. For example, a change at 09:05 today gives
         * "09:05".
         */
        private fun buildToolbarModel(colleagueEntity: ColleagueEntity): ToolbarModel {
            val agentName = colleagueEntity.agentEntity.surnameName
            val agentLastSeenTime = colleagueEntity.agentEntity.lastStatusChange
            val subtitle = if (agentLastSeenTime == null) {
                Utils.getString(colleagueEntity.agentEntity.getXmppStatus().text)
            } else {
                val lastStatusDate = if (agentLastSeenTime.isToday()) {
                    agentLastSeenTime.toString("HH:mm")
                } else {
                    agentLastSeenTime.toString("d MMMM HH:mm")
                }
                Utils.getString(
                    R.string.activity_chat_agent_status_subtitle_with_date,
                    Utils.getString(colleagueEntity.agentEntity.getXmppStatus().text),
                    lastStatusDate
                )
            }

            return ToolbarModel(
                agentName,
                subtitle,
                AvatarModel(
                    colleagueEntity.id,
                    colleagueEntity.agentEntity.avatarSmall,
                    colleagueEntity.agentEntity.surnameName
                )
            )
        }
    }
}
