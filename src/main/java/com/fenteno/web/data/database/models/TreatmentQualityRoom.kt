package com.fenteno.web.data.database.models

import com.fenteno.web.data.api.responses.v1.QualityInfoResponse
import com.fenteno.web.domain.new_arch.data_objects.TreatmentQualityData

/**
 * The quality a client gave a treatment, keyed by the id of the message that carries it.
 */
class TreatmentQualityRoom() : BaseRoom() {
    var messageID: String = ""
    var value: Int = 0
    var authorID: String = ""

    constructor(messageId: String, quality: Int, authorId: String) : this() {
        messageID = messageId
        value = quality
        authorID = authorId
    }

    constructor(response: QualityInfoResponse) : this(response.id, response.value, response.authorID)

    constructor(data: TreatmentQualityData) : this(data.qualityID, data.value, data.lastUpdId)
}
