/*
 * Keeps only a counterpart's id and short name from a response.
 */
package com.fenteno.web.domain.entities.counterparts

import com.fenteno.web.data.api.responses.v1.CounterpartShortResponse

class ReroutingCounterpartEntity(
    response: CounterpartShortResponse
) {

    val id = response.id
    val name = response.shortName

}
