/*
 * Reads all ICE server rows from the remote cache DAO and maps each into a domain IceServerEntity.
 */
package com.fenteno.web.data.repositories.iceserver

import com.fenteno.web.domain.entities.IceServerEntity
import com.fenteno.web.services.database.DatabaseService

class IceServerRepository(
    private val dbService: DatabaseService
) : IIceServerRepository {

    override fun getIceServers(): List<IceServerEntity> {
        // The arguments follow the entity's constructor order: url, username, password.
        return dbService.remoteCache.iceServerDao.getAll().map { entity ->
            IceServerEntity(
                entity.url,
                entity.username,
                entity.password
            )
        }
    }
}
