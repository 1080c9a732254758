/*
 * Builds a chat contact from a colleague response's agent.
 */
package com.fenteno.web.domain.entities.cloud

import com.fenteno.web.data.api.responses.v1.ColleagueResponse

class CloudColleagueEntity (
    response: ColleagueResponse
) : CloudContactEntity(response.agent) {

}
