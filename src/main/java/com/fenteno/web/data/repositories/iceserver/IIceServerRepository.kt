/*
 * Declares the contract for fetching the list of ICE server entries.
 */
package com.fenteno.web.data.repositories.iceserver

import com.fenteno.web.domain.entities.IceServerEntity

interface IIceServerRepository {

    fun getIceServers(): List<IceServerEntity>
}
