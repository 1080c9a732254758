/*
 * Contract for reading an endpoint entity by type and checking whether one of that type exists.
 */
package com.fenteno.web.data.repositories.endpoint

import com.fenteno.web.domain.entities.EndpointEntity
import com.fenteno.web.domain.new_arch.enums.EndpointType

interface IEndpointRepository {
    fun getEndpoint(type: EndpointType): EndpointEntity

    fun exists(type: EndpointType): Boolean
}
