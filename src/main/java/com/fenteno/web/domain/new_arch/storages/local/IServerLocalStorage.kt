/*
 * Contract for local server configuration: an existence check for an endpoint type and batch saves
 * for endpoints and ICE servers.
 */
package com.fenteno.web.domain.new_arch.storages.local

import com.fenteno.web.domain.new_arch.data_objects.EndpointData
import com.fenteno.web.domain.new_arch.data_objects.IceServerData
import com.fenteno.web.domain.new_arch.enums.EndpointType

interface IServerLocalStorage {
    /**
     * Checks by EndpointType alone, not by a specific endpoint record.
     */
    fun endpointExists(endpointType: EndpointType): Boolean

    fun saveEndpoints(endpoints: Collection<EndpointData>): List<Long>

    fun saveIceServers(iceServers: Collection<IceServerData>): List<Long>
}
