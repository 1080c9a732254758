/*
 * Builds a connected support line of type PROVIDED from a stored SupportLineRoom row, adding an
 * unread flag and figures taken from that row.
 */
package com.fenteno.web.domain.entities.supportlines

import com.fenteno.web.data.database.models.SupportLineRoom
import com.fenteno.web.domain.new_arch.enums.SupportLineType
import com.fenteno.web.utilities.isNotNullOrEmpty

class ProvidedSupportLineEntity(
    supportLine: SupportLineRoom,
    val hasUnread: Boolean
): ConnectedSupportLineEntity(
    supportLine.supportLineID,
    supportLine.avatarOriginal,
    supportLine.avatarSmall,
    supportLine.name,
    supportLine.voiceAvailable,
    supportLine.chatAvailable,
    supportLine.remoteAccessAvailable,
    supportLine.notifyExpireBeforeDays,
    supportLine.webLink,
    supportLine.isAllowAiHelpForUser,
    supportLine.isAllowSpecAddDraft,
    SupportLineType.PROVIDED
) {

    /**
     * Only used to decide isImported.
     */
    private val vendorID = supportLine.vendorID

    val potentialUsers = supportLine.potentialUsers
    /**
     * Users list size read once, at construction.
     */
    private val usersCount = supportLine.users.size
    val isAdvertising: Boolean = supportLine.isAdvertising

    val isAllowAiHelpForSpec = supportLine.isAllowAiHelpForSpec

    /**
     * True only above 100, so exactly 100 potential users is not big.
     */
    fun isBig() = potentialUsers > 100

    fun isImported(): Boolean = vendorID.isNotNullOrEmpty()
}
