/*
 * Holds a ticket attachment's metadata. A secondary constructor builds it from a stored row and
 * parses the upload time string.
 */
package com.fenteno.web.domain.entities

import com.fenteno.web.data.database.models.TicketFileRoom
import com.fenteno.web.utils.toDateTime
import org.joda.time.DateTime

data class TicketFileEntity(
    val id: String,
    val name: String,
    val authorID: String,
    val hash: String,
    val previewSizes: String?,
    val previewUrl: String?,
    val size: Long,
    val uploadedAt: DateTime,
    val url: String
) {
    /**
     * Throws IllegalArgumentException when uploadedAt cannot be parsed with the microsecond and
     * offset pattern, because the property is non-null.
     */
    constructor(ticketFile: TicketFileRoom) : this(
        ticketFile.id,
        ticketFile.name,
        ticketFile.authorID,
        ticketFile.hash,
        ticketFile.previewSizes,
        ticketFile.previewUrl,
        ticketFile.size,
        toDateTime(ticketFile.uploadedAt, "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
            ?: throw IllegalArgumentException("TicketFileEntity: uploadedAt=null"),
        ticketFile.url
    )
}
