/*
 * Extends the base file transfer entity with the owner and support line IDs read from the stored
 * transfer record.
 */
package com.fenteno.web.domain.entities

import com.fenteno.web.data.database.interfaces.ISupportLineFileTransferRoom

class SupportLineFileTransferEntity(
    supportLineFileTransferRoom: ISupportLineFileTransferRoom,
    isIncoming: Boolean
) : BaseFileTransferEntity(supportLineFileTransferRoom, isIncoming) {
    private val ownerUserId: String = supportLineFileTransferRoom.ownerUserID
    private val supportLineId: String = supportLineFileTransferRoom.supportLineID
}
