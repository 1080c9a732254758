/*
 * Holds the chat display data shared by every chat model and reads the id, XMPP status and upload
 * size limit of the current user once, when the model is built. Subclasses build their menus in
 * getMenuItems and use isCurrentUserReadyForCall to decide whether call entries are enabled.
 */
package com.fenteno.web.ui.chat.models.chatviewmodel

import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.data.sip.Call
import com.fenteno.web.domain.entities.CurrentUserEntity
import com.fenteno.web.ui.base.models.ToolbarModel
import com.fenteno.web.ui.chat.models.ChatMenuItem

abstract class BaseChatModel(
    val toolbarModel: ToolbarModel,
    val avatarOriginal: String,
    val avatarSmallSize: List<Int>,
    val avatarSmallLeftTop: List<Int>,
    val avatarPreviewSubtitle: String,
    val showNewMessages: Boolean,
    val isVideoCallAvailable: Boolean,
    currentUserEntity: CurrentUserEntity
) {
    /**
     * These values are read once, so a later status change on the current user needs a new model
     * before the menu reflects it.
     */
    val currentUserID = currentUserEntity.id
    val xmppStatus = currentUserEntity.xmppStatus
    val fileSizeLimitForUpload = currentUserEntity.fileSizeLimitForUpload

    /**
     * Only the CALL and OFFLINE statuses count as not ready, so every other XmppStatus allows
     * calling.
     */
    protected fun isCurrentUserReadyForCall() =
        xmppStatus != XmppStatus.CALL && xmppStatus != XmppStatus.OFFLINE

    abstract fun getMenuItems(canAct: Boolean, isEnabled: Boolean, call: Call?): List<ChatMenuItem>
}
