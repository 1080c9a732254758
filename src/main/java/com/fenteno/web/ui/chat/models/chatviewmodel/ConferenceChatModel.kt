/*
 * Builds the chat screen model for a group conference. It holds the toolbar title, a subtitle
 * describing the conference state, and membership, admin and call flags copied from the conference
 * at construction time. getMenuItems combines those flags with the caller's permission, any
 * ongoing call and whether CallController reports a running call. From these it chooses between go
 * to and finish call entries, a join entry or a start call entry, and adds the group management
 * entries. stateText is computed twice: once for the toolbar subtitle and once as a later
 * constructor argument.
 */
package com.fenteno.web.ui.chat.models.chatviewmodel

import com.fenteno.web.R
import com.fenteno.web.data.enums.ConferenceState
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.data.sip.Call
import com.fenteno.web.data.sip.ConferenceCall
import com.fenteno.web.domain.entities.ConferenceEntity
import com.fenteno.web.domain.entities.CurrentUserEntity
import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.ui.base.models.ToolbarModel
import com.fenteno.web.ui.call.services.CallController
import com.fenteno.web.ui.chat.models.ChatMenuItem
import com.fenteno.web.utils.Utils

class ConferenceChatModel(
    conferenceEntity: ConferenceEntity,
    currentUserEntity: CurrentUserEntity
) : BaseChatModel(
    ToolbarModel(
        conferenceEntity.name,
        stateText(conferenceEntity),
        AvatarModel(
            conferenceEntity.id,
            conferenceEntity.avatarSmall,
            conferenceEntity.name
        )
    ),
    conferenceEntity.avatarOriginal,
    conferenceEntity.avatarSmallSize,
    conferenceEntity.avatarSmallLeftTop,
    stateText(conferenceEntity),
    true,
    false,
    currentUserEntity
) {

    val conferenceID = conferenceEntity.id
    val isConferenceAvailable = conferenceEntity.isAvailable
    /**
     * Evaluated once. Join is offered only if the conference has an active call, is available and
     * the current user is ready for a call.
     */
    val isCallJoinAvailable = conferenceEntity.hasActiveCall && conferenceEntity.isAvailable && isCurrentUserReadyForCall()
    private val isConferenceReadyForCall = conferenceEntity.isReadyForCall()
    private val isUserAllowedToAddMembers = conferenceEntity.isUserAllowedToAddMembers()

    val isCurrentUserAdmin = conferenceEntity.isCurrentUserAdmin
    /**
     * Leaving is blocked only while the conference has an active call and the user's status is
     * CALL. With no active call, it is true whatever the status.
     */
    val canBeLeft = !conferenceEntity.hasActiveCall || xmppStatus != XmppStatus.CALL
    val membersAgentIDs = conferenceEntity.memberAgentIDs
    /**
     * Member count at construction; it does not follow later membership changes.
     */
    val membersCount = conferenceEntity.memberAgentIDs.size
    val allowViewFullHistory = conferenceEntity.allowViewFullHistory

    override fun getMenuItems(callAllowed: Boolean, withCallOptions: Boolean, call: Call?): List<ChatMenuItem> {
        val result = ArrayList<ChatMenuItem>()
        // An unavailable conference lists only the search entry, with no info or call entries.
        if (isConferenceAvailable) {
            if (call != null) {
                // A call in this conference offers go to call and finish call. Any other call
                // shows a disabled call entry and never a join entry.
                if (call is ConferenceCall && call.conferenceId == conferenceID) {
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
                }
            } else {
                // Join needs no call object and also no running CallController. Otherwise the
                // plain call entry is shown, enabled only if callAllowed, the user is ready and
                // the conference is ready. For example, an active conference call while
                // CallController is running falls through to the call entry.
                if (isCallJoinAvailable && callAllowed && !CallController.isRunning()) {
                    result.add(
                        ChatMenuItem(
                            Utils.getString(R.string.activity_chat_menu_item_join_to_call),
                            true,
                            R.id.menu_chat_join_to_call
                        )
                    )
                } else {
                    result.add(
                        ChatMenuItem(
                            Utils.getString(R.string.activity_chat_menu_item_call),
                            callAllowed && isCurrentUserReadyForCall() && isConferenceReadyForCall,
                            R.id.menu_chat_call
                        )
                    )
                }
            }
            if (isUserAllowedToAddMembers) {
                result.add(
                    ChatMenuItem(
                        Utils.getString(R.string.activity_chat_menu_item_add_members),
                        true,
                        R.id.menu_chat_add_members_to_conference
                    )
                )
            }
            // Admins get no leave entry. For other members it is enabled only when canBeLeft and
            // callAllowed both hold.
            if (!isCurrentUserAdmin) {
                result.add(
                    ChatMenuItem(
                        Utils.getString(R.string.activity_chat_menu_item_exit_from_group),
                        canBeLeft && callAllowed,
                        R.id.menu_chat_leave_conference
                    )
                )
            }

            result.add(
                ChatMenuItem(
                    Utils.getString(R.string.activity_chat_menu_item_search_messages),
                    callAllowed,
                    R.id.menu_chat_search_messages
                )
            )

            result.add(
                ChatMenuItem(
                    Utils.getString(R.string.activity_chat_menu_item_info),
                    true,
                    R.id.menu_chat_information
                )
            )
        } else {
            result.add(
                ChatMenuItem(
                    Utils.getString(R.string.activity_chat_menu_item_search_messages),
                    callAllowed,
                    R.id.menu_chat_search_messages
                )
            )
        }

        return result
    }

    companion object {

        /**
         * This `when` is an expression, so it must cover every ConferenceState; a new state needs
         * a branch here. AVAILABLE formats the member count into its string, so five members pass
         * 5.
         */
        private fun stateText(conferenceEntity: ConferenceEntity) = when (conferenceEntity.state) {
            ConferenceState.AVAILABLE -> Utils.getString(R.string.activity_chat_conference_members, conferenceEntity.memberAgentIDs.size)
            ConferenceState.CLOSED -> Utils.getString(R.string.activity_chat_closed_conference)
            ConferenceState.LEFT -> Utils.getString(R.string.activity_chat_left_conference)
        }
    }
}
