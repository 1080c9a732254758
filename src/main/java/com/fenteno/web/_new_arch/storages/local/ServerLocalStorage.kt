/*
 * Keeps server connection settings, endpoints and ICE servers, in two separate DAOs, mapping each
 * data object to its database model before saving. It also answers whether any endpoint of a given
 * type is stored.
 */
package com.fenteno.web._new_arch.storages.local

import com.fenteno.web.data.database.models.EndpointRoom
import com.fenteno.web.data.database.models.IceServerRoom
import com.fenteno.web.domain.new_arch.data_objects.EndpointData
import com.fenteno.web.domain.new_arch.data_objects.IceServerData
import com.fenteno.web.domain.new_arch.enums.EndpointType
import com.fenteno.web.domain.new_arch.storages.local.IServerLocalStorage
import com.fenteno.web.services.database.dao.EndpointDao
import com.fenteno.web.services.database.dao.IceServerDao

class ServerLocalStorage(
    private val endpointDao: EndpointDao,
    private val iceServerDao: IceServerDao
) : IServerLocalStorage {

    override fun saveEndpoints(list: Collection<EndpointData>) =
        endpointDao.insertOrUpdate(list.map { EndpointRoom(it) })

    override fun saveIceServers(list: Collection<IceServerData>) =
        iceServerDao.insertOrUpdate(list.map { IceServerRoom(it) })

    /**
     * The enum constant's name is the key passed to the DAO; a count of zero yields false and any
     * positive count yields true.
     */
    override fun endpointExists(type: EndpointType): Boolean =
        endpointDao.count(type.name) > 0

}
