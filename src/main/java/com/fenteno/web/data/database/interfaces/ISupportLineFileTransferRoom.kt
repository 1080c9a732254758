/*
 * Stored file transfer tied to a support line and its owning user.
 */
package com.fenteno.web.data.database.interfaces

interface ISupportLineFileTransferRoom: IFileTransferRoom {
    val supportLineID: String
    val ownerUserID: String
}
