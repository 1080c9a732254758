/*
 * Stored file transfer sent directly to one recipient agent.
 */
package com.fenteno.web.data.database.interfaces

interface IP2PFileTransferRoom : IFileTransferRoom {
    val recipientAgentID: String
}
