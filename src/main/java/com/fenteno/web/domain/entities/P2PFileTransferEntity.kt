/*
 * Wraps a peer-to-peer file-transfer row in the shared base file-transfer entity, and also keeps
 * the recipient agent's ID.
 */
package com.fenteno.web.domain.entities

import com.fenteno.web.data.database.interfaces.IP2PFileTransferRoom

class P2PFileTransferEntity(
            fileTransferRoom: IP2PFileTransferRoom,
            isIncoming: Boolean
    ) : BaseFileTransferEntity(fileTransferRoom, isIncoming) {
    private val recipientId: String = fileTransferRoom.recipientAgentID
}
