/*
 * Room entity for a business contact, keyed by agent ID, holding both sides' states, an
 * info-hiding flag and an unread count. Several constructors fill it from plain values, an API
 * response or a domain object, and toDataObject converts it back.
 */
package com.fenteno.web.data.database.models

import androidx.room.Entity
import androidx.room.Ignore
import com.fenteno.web.data.api.responses.v1.BusinessContactResponse
import com.fenteno.web.domain.new_arch.data_objects.BusinessContactData

@Entity(
    primaryKeys = ["agentID"]
)
class BusinessContactRoom : BaseRoom {
    var agentID: String = ""
    var myState: Int = 0
    var theirState: Int = 0
    /**
     * Defaults to true, so the three-argument constructor leaves info hidden.
     */
    var hideInfo: Boolean = true
    /**
     * Only the response and domain constructors set this, and the others leave zero.
     */
    var unreadCounter: Int = 0

    constructor()

    @Ignore
    constructor(agentID: String, myState: Int, theirState: Int, hideInfo: Boolean) : this() {
        this.agentID = agentID
        this.myState = myState
        this.theirState = theirState
        this.hideInfo = hideInfo
    }

    @Ignore
    constructor(agentID: String, myState: Int, theirState: Int) : this() {
        this.agentID = agentID
        this.myState = myState
        this.theirState = theirState
    }

    @Ignore
    constructor(response: BusinessContactResponse) : this() {
        agentID = response.agent.id
        myState = response.myState
        theirState = response.theirState
        hideInfo = response.hideInfo
        unreadCounter = response.unreadCount
    }

    @Ignore
    constructor(data: BusinessContactData) : this() {
        agentID = data.agentID
        myState = data.myState
        theirState = data.theirState
        hideInfo = data.hideInfo
        unreadCounter = data.unreadCounter
    }

    /**
     * Changes only the two states, so hideInfo and the unread count keep their values.
     */
    @Ignore
    fun updateStates(myState: Int, theirState: Int) {
        this.myState = myState
        this.theirState = theirState
    }

    @Ignore
    fun toDataObject(): BusinessContactData = BusinessContactData(
        agentID = agentID,
        myState = myState,
        theirState = theirState,
        hideInfo = hideInfo,
        unreadCounter = unreadCounter
    )
}
