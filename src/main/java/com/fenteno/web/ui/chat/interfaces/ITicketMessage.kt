package com.fenteno.web.ui.chat.interfaces

/**
 * Describes if message is the one that is part of some ticket
 */
interface ITicketMessage : IMessage {
    /**
     * ID of the ticket owner
     */
    val ticketOwnerID : String
    /**
     * ticket id
     */
    val ticketID : String
}
