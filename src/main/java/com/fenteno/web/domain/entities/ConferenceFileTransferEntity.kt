/*
 * Wraps a conference file-transfer row in the shared base file-transfer entity, and also keeps
 * that row's conference ID.
 */
package com.fenteno.web.domain.entities

import com.fenteno.web.data.database.interfaces.IConferenceFileTransferRoom

class ConferenceFileTransferEntity(
        conferenceFileTransferRoom: IConferenceFileTransferRoom,
        isIncoming: Boolean
) : BaseFileTransferEntity(conferenceFileTransferRoom, isIncoming) {
    private val conferenceId: String = conferenceFileTransferRoom.conferenceID
}
