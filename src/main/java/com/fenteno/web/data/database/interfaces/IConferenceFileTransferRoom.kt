/*
 * Stored file transfer that also records which conference it belongs to.
 */
package com.fenteno.web.data.database.interfaces

interface IConferenceFileTransferRoom: IFileTransferRoom {
    val conferenceID: String
}
