/*
 * Holds one hint tied to one message of one subscription, with the hint's name, answer, accuracy
 * and request ID. It can be filled from an API response or from a domain entity, and both paths
 * build the same composite id from the same inputs.
 */
package com.fenteno.web.data.database.models

import com.fenteno.web.data.api.responses.v1.HintForMessageResponse
import com.fenteno.web.domain.entities.HintForMessageEntity

class HintForMessageRoom: BaseRoom {
    var id: String = ""
    var hintID: String = ""
    var messageID: String = ""
    var messageTimeMillis: Long = 0
    var subscriptionID: String = ""
    var name: String = ""
    var answer: String = ""
    var accuracy: Float = 0.0F
    var requestID: String = ""

    /**
     * Empty constructor: fields keep their blank or zero defaults. The filling constructors call
     * it first and then overwrite every field.
     */
    constructor(): super()

    constructor(
        subscriptionID: String,
        messageID: String,
        messageTimeMillis: Long,
        hintForMessage: HintForMessageResponse,
    ) : this() {
        // The composite key joins subscription, message and hint IDs with hyphens. For example,
        // "s1", "m7" and "h3" give "s1-m7-h3", so the same hint on another message gets its own
        // id.
        this.id = "$subscriptionID-$messageID-${hintForMessage.id}"
        this.hintID = hintForMessage.id
        this.messageID = messageID
        this.messageTimeMillis = messageTimeMillis
        this.subscriptionID = subscriptionID
        this.name = hintForMessage.name
        this.answer = hintForMessage.answer
        this.accuracy = hintForMessage.accuracy
        this.requestID = hintForMessage.requestID
    }

    /**
     * Copies the same fields as the response constructor, in the same order. An entity and a
     * response with matching IDs therefore produce an identical id.
     */
    constructor(
        subscriptionID: String,
        messageID: String,
        messageTimeMillis: Long,
        hintForMessage: HintForMessageEntity,
    ) : this() {
        this.id = "$subscriptionID-$messageID-${hintForMessage.id}"
        this.hintID = hintForMessage.id
        this.messageID = messageID
        this.messageTimeMillis = messageTimeMillis
        this.subscriptionID = subscriptionID
        this.name = hintForMessage.name
        this.answer = hintForMessage.answer
        this.accuracy = hintForMessage.accuracy
        this.requestID = hintForMessage.requestID
    }
}
