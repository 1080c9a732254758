/*
 * Builds a chat contact from a business-contact response by passing that response's agent to the
 * shared contact base class.
 */
package com.fenteno.web.domain.entities.cloud

import com.fenteno.web.data.api.responses.v1.BusinessContactResponse

class CloudBusinessContactEntity (
    response: BusinessContactResponse
) : CloudContactEntity(response.agent) {

}
