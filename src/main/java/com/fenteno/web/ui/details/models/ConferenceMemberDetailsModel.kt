/*
 * Builds the model for one conference member's details screen and the action menu shown for that
 * member. The constructor takes a snapshot of the member, agent and conference data, plus
 * availability flags supplied by the caller. getMenuItems later combines these with the current
 * call and an isCallAllowed flag to build the menu, and it hands the call entries to
 * getCallMenuItems. The menu has a fixed order: chat, call entries (local members only), show
 * photo, then remove.
 */
package com.fenteno.web.ui.details.models

import com.fenteno.web.R
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.data.sip.Call
import com.fenteno.web.data.sip.P2PCall
import com.fenteno.web.domain.entities.ConferenceEntity
import com.fenteno.web.domain.entities.agents.AgentEntity
import com.fenteno.web.domain.new_arch.entities.ConferenceMemberEntity
import com.fenteno.web.utils.Utils

class ConferenceMemberDetailsModel : BaseDetailsModel {

    val currentUserID: String
    /**
     * This is the presence of the current user, not of the member. It is passed as status to
     * getCallMenuItems, so the call buttons depend on whether the current user is offline or
     * already in a call.
     */
    private val currentUserStatus: XmppStatus
    private val conferenceHasActiveCall: Boolean
    val hideInfo: Boolean
    val isLocal: Boolean
    val isColleague: Boolean

    private val isReadyForCall: Boolean
    private val isVideoCallAvailable: Boolean
    private val isCallAvailable: Boolean

    val agentID: String
    /**
     * isAdmin and currentUserHasAdminPrivileges are var, so they can change after construction.
     * getMenuItems reads currentUserHasAdminPrivileges each time it runs, so a change shows up in
     * the next menu that is built.
     */
    var isAdmin: Boolean

    val fullName: String
    val surnameName: String
    val post: String
    val email: String
    val phone: String
    val birthday: String?
    val login: String

    val departmentID: String?
    val departmentName: String?

    private val status: XmppStatus

    val isCurrentUser: Boolean
    var currentUserHasAdminPrivileges: Boolean

    constructor(
        memberEntity: ConferenceMemberEntity,
        memberAgentEntity: AgentEntity,
        conferenceEntity: ConferenceEntity,
        currentUserID: String,
        currentUserStatus: XmppStatus,
        conferenceHasActiveCall: Boolean,
        hideInfo: Boolean,
        isLocal: Boolean,
        isColleague: Boolean,
        isReadyForCall: Boolean,
        isVideoCallAvailable: Boolean,
        isCallAvailable: Boolean
    ) : super(
        memberAgentEntity.avatarSmall,
        memberAgentEntity.avatarOriginal,
        memberAgentEntity.avatarSmallSize,
        memberAgentEntity.avatarSmallLeftTop,
        memberAgentEntity.fullName,
        memberAgentEntity.post
    ) {
        this.currentUserID = currentUserID
        this.currentUserStatus = currentUserStatus
        this.conferenceHasActiveCall = conferenceHasActiveCall
        this.hideInfo = hideInfo
        this.isLocal = isLocal
        this.isColleague = isColleague
        this.isReadyForCall = isReadyForCall
        this.isVideoCallAvailable = isVideoCallAvailable
        this.isCallAvailable = isCallAvailable
        agentID = memberEntity.agentID
        isAdmin = memberEntity.isAdministrator
        fullName = memberAgentEntity.fullName
        surnameName = memberAgentEntity.surnameName
        post = memberAgentEntity.post
        email = memberAgentEntity.email
        phone = memberAgentEntity.phone
        // Formatted as day.month.year, for example 07.03.1990. It is null when the agent has no
        // birthday.
        birthday = memberAgentEntity.birthday?.toString("dd.MM.yyyy")
        login = memberAgentEntity.login
        departmentID = memberAgentEntity.departmentID
        departmentName = memberAgentEntity.departmentName
        // This is the member's own presence, unlike currentUserStatus. getMenuItems uses it only
        // to decide whether the remove entry is enabled.
        status = memberAgentEntity.getXmppStatus()
        // True when the member is the current user. In that case getMenuItems returns an empty
        // menu.
        isCurrentUser = memberEntity.agentID == currentUserID
        // Taken from the conference's isCurrentUserAdmin, not from the member's isAdministrator.
        // It controls whether the current user is offered the remove action.
        currentUserHasAdminPrivileges = conferenceEntity.isCurrentUserAdmin
    }

    /**
     * Builds a new list on every call, so the result reflects the call and isCallAllowed values
     * passed in.
     */
    fun getMenuItems(call: Call?, isCallAllowed: Boolean): List<DetailsMenuItem> {
        if (isCurrentUser)
            return emptyList()

        val result = ArrayList<DetailsMenuItem>()

        // The chat entry is always enabled for any member other than the current user.
        result.add(
            DetailsMenuItem(
                R.id.menu_details_to_p2p_chat,
                Utils.getString(R.string.activity_details_conference_member_chat_button),
                true
            )
        )

        // Only local members get call entries. Non-local members see chat, photo and remove only.
        if (isLocal) {
            result.addAll(
                getCallMenuItems(
                    agentID,
                    isCallAllowed,
                    call,
                    isReadyForCall,
                    isVideoCallAvailable,
                    isCallAvailable,
                    currentUserStatus
                )
            )
        }

        // The photo entry appears only when the base model has a non-empty original avatar.
        if (avatarOriginal.isNotEmpty()) {
            result.add(
                DetailsMenuItem(
                    R.id.menu_details_show_photo,
                    Utils.getString(R.string.activity_details_menu_show_photo),
                    true
                )
            )
        }

        // The remove entry is disabled while the member is in the conference's active call. For
        // example, if conferenceHasActiveCall is true and status is CALL, it is disabled even when
        // isCallAllowed is true. If the member's status is ONLINE instead, it follows
        // isCallAllowed.
        if (currentUserHasAdminPrivileges) {
            result.add(
                DetailsMenuItem(
                    R.id.menu_details_conference_member_remove,
                    Utils.getString(R.string.activity_details_conference_member_remove_button),
                    isCallAllowed && !(conferenceHasActiveCall && status == XmppStatus.CALL)
                )
            )
        }

        return result
    }

    /**
     * The parameters shadow fields with the same names. getMenuItems passes in the fields, and it
     * passes currentUserStatus as status.
     */
    private fun getCallMenuItems(
        agentID: String?,
        isCallAllowed: Boolean,
        call: Call?,
        isReadyForCall: Boolean,
        isVideoCallAvailable: Boolean,
        isCallAvailable: Boolean,
        status: XmppStatus
    ): List<DetailsMenuItem> {
        val result = ArrayList<DetailsMenuItem>()

        // When there is an ongoing call, either it is a P2P call with this member, which gives
        // enabled "go to call" and "finish call" entries, or the call and video call entries are
        // shown disabled.
        if (call != null) {
            if (call is P2PCall && call.recipientId == agentID) {
                result.add(
                    DetailsMenuItem(
                        R.id.menu_details_go_to_call,
                        Utils.getString(R.string.activity_details_menu_item_go_to_call),
                        true
                    )
                )
                result.add(
                    DetailsMenuItem(
                        R.id.menu_details_finish_call,
                        Utils.getString(R.string.activity_details_menu_item_finish_call),
                        true
                    )
                )
            } else {
                result.add(
                    DetailsMenuItem(
                        R.id.menu_details_call,
                        Utils.getString(R.string.activity_details_menu_call),
                        false
                    )
                )
                result.add(
                    DetailsMenuItem(
                        R.id.menu_details_video_call,
                        Utils.getString(R.string.activity_details_menu_video_call),
                        false
                    )
                )
            }
        } else if (isCallAvailable) {
            // With no call and isCallAvailable true, voice is enabled only if calls are allowed,
            // the current user is neither in CALL nor OFFLINE, and the member is ready. Video also
            // needs isVideoCallAvailable. If isCallAvailable is false, no call entries are added
            // at all.
            result.add(
                DetailsMenuItem(
                    R.id.menu_details_call,
                    Utils.getString(R.string.activity_details_menu_call),
                    isCallAllowed && status != XmppStatus.CALL && status != XmppStatus.OFFLINE && isReadyForCall
                )
            )
            result.add(
                DetailsMenuItem(
                    R.id.menu_details_video_call,
                    Utils.getString(R.string.activity_details_menu_video_call),
                    isCallAllowed && status != XmppStatus.CALL && status != XmppStatus.OFFLINE && isReadyForCall && isVideoCallAvailable
                )
            )
        }
        return result
    }
}
