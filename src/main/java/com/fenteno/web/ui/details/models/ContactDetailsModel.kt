/*
 * Builds the model for a contact's details screen and its options menu. The constructor copies the
 * agent's fields, formats the local time and birthday, and stores the flags that control the menu.
 * getOptionsMenuItems builds the menu from these fields together with the caller's status, call
 * and availability. It hands the call entries to getCallMenuItems, which checks the current user's
 * presence through isCurrentUserNotOfflineAndNotInCall. The order is always call entries, then
 * photo, then remove.
 */
package com.fenteno.web.ui.details.models

import com.fenteno.web.R
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.data.sip.Call
import com.fenteno.web.data.sip.P2PCall
import com.fenteno.web.domain.entities.agents.AgentEntity
import com.fenteno.web.utils.Utils

class ContactDetailsModel : BaseDetailsModel {

    private val isLocal: Boolean
    val hideInfo: Boolean
    /**
     * Adds the remove entry to either menu variant. The entry's enabled state follows
     * isCallAvailable.
     */
    private val canBeRemoved: Boolean

    private val isReadyForCall: Boolean
    private val isVideoCallAvailable: Boolean

    /**
     * The agent id, compared with P2PCall.recipientId to detect a call with this contact.
     */
    private val id: String

    val fullName: String
    val post: String

    val departmentID: String?
    val departmentName: String?

    val email: String
    val phone: String

    val login: String

    val counterpartID: String
    val counterpartName: String
    val counterpartNameOfRegion: String?

    val localTime: String
    val birthday: String?

    constructor(
        agentEntity: AgentEntity,
        isLocal: Boolean,
        hideInfo: Boolean,
        canBeRemoved: Boolean,
        isReadyForCall: Boolean,
        isVideoCallAvailable: Boolean
    ) : super(
        agentEntity.avatarSmall,
        agentEntity.avatarOriginal,
        agentEntity.avatarSmallSize,
        agentEntity.avatarSmallLeftTop,
        agentEntity.fullName,
        agentEntity.post
    ) {
        this.isLocal = isLocal
        this.hideInfo = hideInfo
        this.canBeRemoved = canBeRemoved
        this.isReadyForCall = isReadyForCall
        this.isVideoCallAvailable = isVideoCallAvailable

        id = agentEntity.id
        fullName = agentEntity.fullName
        post = agentEntity.post
        departmentID = agentEntity.departmentID
        departmentName = agentEntity.departmentName
        email = agentEntity.email
        phone = agentEntity.phone
        login = agentEntity.login
        counterpartID = agentEntity.counterpartID
        // The counterpart name is the short name of the agent's counterpartEntity.
        counterpartName = agentEntity.counterpartEntity.shortName
        counterpartNameOfRegion = agentEntity.counterpartEntity.nameOfRegion
        // Formatted in 24-hour time, for example 14:05. Unlike birthday, localTime is read without
        // a null check.
        localTime = agentEntity.localTime.toString("HH:mm")
        // Formatted as day.month.year, and null when no birthday is set.
        birthday = agentEntity.birthday?.toString("dd.MM.yyyy")
    }

    /**
     * When isFullMenu is true, every entry depends on isLocal, so a non-local contact gets an
     * empty list. When it is false, only the call entries need isLocal, and photo and remove are
     * added for any contact. isCallAvailable is used both as the call permission and as the
     * enabled state of the remove entry.
     */
    fun getOptionsMenuItems(
        currentUserStatus: XmppStatus,
        isFullMenu: Boolean,
        isCallAvailable: Boolean,
        call: Call?
    ): List<DetailsMenuItem> {
        val result = ArrayList<DetailsMenuItem>()

        if (isFullMenu) {
            if (isLocal) {
                // isCallAvailable is passed in as getCallMenuItems' isCallAllowed.
                result.addAll(getCallMenuItems(id, isCallAvailable, call, currentUserStatus))

                if (avatarOriginal.isNotEmpty()) {
                    result.add(
                        DetailsMenuItem(
                            R.id.menu_details_show_photo,
                            Utils.getString(R.string.activity_details_menu_show_photo),
                            true
                        )
                    )
                }

                if (canBeRemoved) {
                    result.add(
                        DetailsMenuItem(
                            R.id.menu_details_remove_colleague,
                            Utils.getString(R.string.activity_details_menu_remove_contact),
                            isCallAvailable
                        )
                    )
                }
            }
        } else {
            // In the short menu variant, a non-local contact can still get the photo and remove
            // entries.
            if (isLocal) {
                result.addAll(getCallMenuItems(id, isCallAvailable, call, currentUserStatus))
            }
            if (avatarOriginal.isNotEmpty()) {
                result.add(
                    DetailsMenuItem(
                        R.id.menu_details_show_photo,
                        Utils.getString(R.string.activity_details_menu_show_photo),
                        true
                    )
                )
            }
            if (canBeRemoved) {
                result.add(
                    DetailsMenuItem(
                        R.id.menu_details_remove_colleague,
                        Utils.getString(R.string.activity_details_menu_remove_contact),
                        isCallAvailable
                    )
                )
            }
        }
        return result
    }

    /**
     * Unlike the conference member variant, it has no isCallAvailable gate, so it always returns
     * exactly two entries.
     */
    private fun getCallMenuItems(
        agentID: String?,
        isCallAllowed: Boolean,
        call: Call?,
        status: XmppStatus
    ): List<DetailsMenuItem> {
        val result = ArrayList<DetailsMenuItem>()

        // During a P2P call with this contact, the menu offers enabled "go to call" and "finish
        // call". During any other call, the voice and video entries are shown disabled.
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
        } else {
            // For example, with the call allowed, the current user ONLINE, the contact ready and
            // video unavailable, voice is enabled and video is disabled.
            result.add(
                DetailsMenuItem(
                    R.id.menu_details_call,
                    Utils.getString(R.string.activity_details_menu_call),
                    isCallAllowed && isCurrentUserNotOfflineAndNotInCall(status) && isReadyForCall
                )
            )
            result.add(
                DetailsMenuItem(
                    R.id.menu_details_video_call,
                    Utils.getString(R.string.activity_details_menu_video_call),
                    isCallAllowed && isCurrentUserNotOfflineAndNotInCall(status) && isReadyForCall && isVideoCallAvailable
                )
            )
        }
        return result
    }

    /**
     * Receives the current user's status as passed to getOptionsMenuItems, not the contact's own
     * presence.
     */
    private fun isCurrentUserNotOfflineAndNotInCall(status: XmppStatus): Boolean {
        return status != XmppStatus.CALL && status != XmppStatus.OFFLINE
    }
}
