/*
 * Copies a conference entity into display fields for the details screen and builds its menu. Most
 * fields are fixed at construction; notificationsEnabled is the only mutable field. getMenuItems
 * mixes these stored flags with the call and connectivity state the caller passes in, and with
 * CallController and XmppController status read at the moment of the call. isAvailableForCall
 * checks the current user's presence against the stored readiness flag.
 */
package com.fenteno.web.ui.details.models

import com.fenteno.web.R
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.domain.entities.ConferenceEntity
import com.fenteno.web.ui.call.services.CallController
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.xmpp.XmppController

/**
 * The avatar subtitle is the member-count resource string formatted with the number of member ids,
 * the same count that membersCount holds.
 */
class ConferenceDetailsModel(entity: ConferenceEntity) : BaseDetailsModel(avatarSmall = entity.avatarSmall,
                                                                          avatarOriginal = entity.avatarOriginal,
                                                                          avatarSmallSize = entity.avatarSmallSize,
                                                                          avatarSmallLeftTop = entity.avatarSmallLeftTop,
                                                                          avatarTitle = entity.name,
                                                                          avatarSubtitle = Utils.getString(R.string.activity_details_conference_members,
                                                                                                           entity.memberAgentIDs.size)) {
    private val id: String = entity.id
    val name: String = entity.name
    val isUserAllowedToAddMembers: Boolean = entity.isUserAllowedToAddMembers()
    var notificationsEnabled: Boolean = entity.notificationsEnabled //NOSONAR var is legal here to change state of viewModel
    val isCurrentUserAdmin: Boolean = entity.isCurrentUserAdmin
    private val accessByPublicLink: Boolean = entity.accessByPublicLink
    val membersCount: Int = entity.memberAgentIDs.size
    /**
     * A snapshot taken at construction, used both for offering to join and for the
     * close-conference item.
     */
    private val hasActiveCall: Boolean = entity.hasActiveCall
    private val isAvailable: Boolean = entity.isAvailable
    private val isReadyForCall: Boolean = entity.isReadyForCall()
    val publicLink: String = entity.publicLink

    /**
     * Items always come in this order: the call section, then show photo, then copy link, then
     * either settings and close (for admins) or leave (for everyone else).
     */
    fun getMenuItems(isInCall: Boolean, isCallInConference: Boolean, canLeave: Boolean, isOnline: Boolean): List<DetailsMenuItem> {
        val menuItemList = ArrayList<DetailsMenuItem>()
        val canClose = true

        // Inside a call, go to call and finish call appear only when the call is in this
        // conference. Otherwise a single call item with false is added.
        if (isInCall) {
            if (isCallInConference) {
                menuItemList.add(DetailsMenuItem(R.id.menu_details_go_to_call,
                                                 Utils.getString(R.string.activity_details_menu_item_go_to_call),
                                                 true))
                menuItemList.add(DetailsMenuItem(R.id.menu_details_finish_call,
                                                 Utils.getString(R.string.activity_details_menu_item_finish_call),
                                                 true))
            } else
                menuItemList.add(DetailsMenuItem(R.id.menu_details_call,
                                                 Utils.getString(R.string.activity_details_menu_call),
                                                 false))
        } else {
            // Joining is offered only when the conference has an active call and is available, no
            // call is running, the caller reports online and XMPP is connected. If any of these
            // fails, for example XMPP is disconnected during an active call, the plain call item
            // is added instead, with the value isOnline && isReadyForCall.
            if (hasActiveCall
                    && isAvailable
                    && !CallController.isRunning()
                    && isOnline
                    && XmppController.isConnected)
                menuItemList.add(DetailsMenuItem(R.id.menu_details_join_to_call,
                                                 Utils.getString(R.string.activity_details_menu_item_join_to_call),
                                                 true))
            else
                menuItemList.add(DetailsMenuItem(R.id.menu_details_call,
                                                 Utils.getString(R.string.activity_details_menu_call),
                                                 isOnline
                                                         && isReadyForCall))
        }
        if (this.avatarOriginal.isNotEmpty())
            menuItemList.add(DetailsMenuItem(R.id.menu_details_show_photo,
                                             Utils.getString(R.string.activity_details_menu_show_photo),
                                             true))
        // The copy-link item depends only on accessByPublicLink, not on whether publicLink is
        // empty.
        if (accessByPublicLink)
            menuItemList.add(DetailsMenuItem(R.id.menu_details_copy_link,
                                             Utils.getString(R.string.activity_details_menu_copy_link),
                                             true))
        // For admins, the close item gets false whenever XMPP is disconnected or the conference
        // has an active call. Non-admins get the leave item, carrying the caller's canLeave.
        if (isCurrentUserAdmin) {
            menuItemList.add(DetailsMenuItem(R.id.menu_details_settings_conference,
                                             Utils.getString(R.string.activity_details_menu_settings_conference),
                                             true))
            menuItemList.add(
                    DetailsMenuItem(R.id.menu_details_close_conference,
                                    Utils.getString(R.string.activity_details_menu_close_conference),
                                    canClose && XmppController.isConnected && !hasActiveCall))
        } else {
            menuItemList.add(DetailsMenuItem(R.id.menu_details_leave_conference,
                                             Utils.getString(R.string.activity_details_menu_leave_conference),
                                             canLeave))
        }

        return menuItemList
    }

    /**
     * Returns true only when the user's status is neither CALL nor OFFLINE and the conference was
     * ready for a call at construction. A status of CALL, for example, gives false even for a
     * ready conference.
     */
    fun isAvailableForCall(currentUserStatus: XmppStatus): Boolean =
        (currentUserStatus != XmppStatus.CALL
                && currentUserStatus != XmppStatus.OFFLINE
                && isReadyForCall)
}
