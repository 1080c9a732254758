/*
 * Reads cached endpoint records by type from the remote cache's endpoint DAO.
 */
package com.fenteno.web.data.repositories.endpoint

import com.fenteno.web.domain.entities.EndpointEntity
import com.fenteno.web.domain.new_arch.enums.EndpointType
import com.fenteno.web.services.database.DatabaseService

class EndpointRepository(private val dbService: DatabaseService) : IEndpointRepository {

    override fun getEndpoint(type: EndpointType): EndpointEntity {
        // Only the priority 0 entry is requested, and a missing one throws
        // IllegalArgumentException, so callers can check exists first, which counts entries by
        // type alone.
        return dbService.remoteCache.endpointDao.getOne(type.name, 0)
            ?.let { EndpointEntity(it) }
            ?: throw IllegalArgumentException("No $type endpoint found with 0 priority")
    }

    override fun exists(type: EndpointType): Boolean {
        return dbService.remoteCache.endpointDao.count(type.name) > 0
    }
}
