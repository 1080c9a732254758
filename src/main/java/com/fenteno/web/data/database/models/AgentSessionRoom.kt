/*
 * Room entity for one agent session, keyed by a string combining agent and session IDs, and mapped
 * to a domain object by toDataObject.
 */
package com.fenteno.web.data.database.models

import androidx.room.Entity
import androidx.room.Ignore
import com.fenteno.web.domain.new_arch.data_objects.AgentSessionData

@Entity(
    primaryKeys = ["key"]
)
class AgentSessionRoom : BaseRoom {
    /**
     * Empty until the full constructor builds it.
     */
    var key: String = ""

    lateinit var sessionID: String
    lateinit var agentID: String
    var status: Int = 0
    var appType: Int = 0
    lateinit var appVersion: String
    var inCall: Boolean = false

    constructor()

    @Ignore
    constructor(
        sessionID: String,
        agentID: String,
        status: Int,
        appType: Int,
        appVersion: String,
        inCall: Boolean
    ) : this() {
        // Agent "a1" with session "s9" gives key "a1-s9", so each agent and session pair has its
        // own row.
        key = "$agentID-$sessionID"
        this.sessionID = sessionID
        this.agentID = agentID
        this.status = status
        this.appType = appType
        this.appVersion = appVersion
        this.inCall = inCall
    }

    @Ignore
    fun toDataObject(): AgentSessionData = AgentSessionData(
        sessionID = sessionID,
        agentID = agentID,
        status = status,
        appType = appType,
        appVersion = appVersion,
        inCall = inCall
    )
}
