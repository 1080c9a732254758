/*
 * Stores one ICE server entry, a URL with optional credentials, built from either an API response
 * or a data object.
 */
package com.fenteno.web.data.database.models

import com.fenteno.web.data.api.responses.v1.IceServerResponse
import com.fenteno.web.domain.new_arch.data_objects.IceServerData

class IceServerRoom : BaseRoom {
    var url: String = ""
    /**
     * Username and password are copied as given and stay null when the source has none.
     */
    var username: String? = null
    var password: String? = null

    constructor() : super()
    constructor(ice: IceServerResponse) : this() {
        this.url = ice.url
        this.username = ice.username
        this.password = ice.password
    }
    constructor(data: IceServerData) : this() {
        this.url = data.url
        this.username = data.username
        this.password = data.password
    }
}
