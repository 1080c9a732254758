/*
 * Row that describes a file attached to a ticket, built either from an API file response plus a
 * ticket id or from separate values. Both constructors fill the same ten fields.
 */
package com.fenteno.web.data.database.models

import com.fenteno.web.data.api.responses.v1.TicketFileResponse

class TicketFileRoom() : BaseRoom() {
    var id: String = ""
    var ticketID: String = ""
    var name: String = ""
    var authorID: String = ""
    var hash: String = ""
    var uploadedAt: String = ""
    var url: String = ""
    var previewSizes: String? = null
    var previewUrl: String? = null
    /**
     * Left at 0 when the row is made with the no-arg constructor.
     */
    var size: Long = 0

    /**
     * The ticket id comes from the caller, because this constructor reads it from its own ticketID
     * parameter and not from the response.
     */
    constructor(
        ticketID: String,
        ticketFileResponse: TicketFileResponse
    ) : this() {
        this.id = ticketFileResponse.id
        this.ticketID = ticketID
        this.name = ticketFileResponse.name
        this.authorID = ticketFileResponse.authorID
        this.hash = ticketFileResponse.hash
        // The response's previewSize is stored in previewSizes.
        this.previewSizes = ticketFileResponse.previewSize
        this.previewUrl = ticketFileResponse.previewUrl
        this.size = ticketFileResponse.size
        this.uploadedAt = ticketFileResponse.uploadedAt
        this.url = ticketFileResponse.url
    }

    /**
     * The fileID parameter is stored in id, and every other argument is copied without change.
     */
    constructor(
        ticketID: String,
        fileID: String,
        name: String,
        authorID: String,
        hash: String,
        previewSizes: String?,
        previewUrl: String?,
        size: Long,
        uploadedAt: String,
        url: String
    ) : this() {
        this.ticketID = ticketID
        this.id = fileID
        this.name = name
        this.authorID = authorID
        this.hash = hash
        this.previewSizes = previewSizes
        this.previewUrl = previewUrl
        this.size = size
        this.uploadedAt = uploadedAt
        this.url = url
    }
}
