/*
 * Gives one hint shape for message suggestions, built either from an API response or from a stored
 * database row. Both constructors copy the same five fields in the same order into the primary
 * constructor.
 */
package com.fenteno.web.domain.entities

import com.fenteno.web.data.api.responses.v1.HintForMessageResponse
import com.fenteno.web.data.database.models.HintForMessageRoom

class HintForMessageEntity(
        val id: String,
        val name: String,
        val answer: String,
        val accuracy: Float,
        val requestID: String
) {
    constructor(hintForMessageResponse: HintForMessageResponse) : this(
            hintForMessageResponse.id,
            hintForMessageResponse.name,
            hintForMessageResponse.answer,
            hintForMessageResponse.accuracy,
            hintForMessageResponse.requestID
    )

    /**
     * The row's hintID fills id; the other four fields map by matching names.
     */
    constructor(hintForMessageRoom: HintForMessageRoom) : this(
            hintForMessageRoom.hintID,
            hintForMessageRoom.name,
            hintForMessageRoom.answer,
            hintForMessageRoom.accuracy,
            hintForMessageRoom.requestID
    )
}
