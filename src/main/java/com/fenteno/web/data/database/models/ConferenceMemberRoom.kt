/*
 * Holds one conference membership record, keyed by agent and conference joined with a hyphen. It
 * can be built three ways: created locally with the current UTC time as join time, filled from a
 * server response, or filled from a ConferenceMemberData object. All three set the same key
 * format, so any of them maps to the same key for the same pair.
 */
package com.fenteno.web.data.database.models

import com.fenteno.web.data.api.responses.v1.ConferenceMemberResponse
import com.fenteno.web.data.enums.ConferenceMemberStatus
import com.fenteno.web.domain.new_arch.data_objects.ConferenceMemberData
import com.fenteno.web.domain.new_arch.enums.ConferencePermissionLevel

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class ConferenceMemberRoom() : BaseRoom() {

    /**
     * Built as "$agentID-$conferenceID", so agent "a1" in conference "c9" gives "a1-c9". It stays
     * empty if only the no-arg constructor runs.
     */
    var memberKey: String = ""

    /**
     * These lateinit fields are set only by the secondary constructors, so reading them after a
     * bare no-arg construction throws.
     */
    lateinit var agentID: String
    lateinit var conferenceID: String
    lateinit var joinTime: String
    var permissionLevel: Int = ConferencePermissionLevel.MEMBER.value
    var status: Int = ConferenceMemberStatus.OFFLINE.value
    var leaveTime: String? = null

    constructor(
        conferenceID: String,
        agentID: String
    ) : this() {
        this.memberKey = "$agentID-$conferenceID"
        this.conferenceID = conferenceID
        this.agentID = agentID
        // Uses the same timestamp pattern that ConferenceMessageRoom parses. Status keeps its
        // OFFLINE default here.
        this.joinTime = DateTime(DateTimeZone.UTC).toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        this.permissionLevel = ConferencePermissionLevel.MEMBER.value
    }

    constructor(
        response: ConferenceMemberResponse,
        conferenceID: String
    ) : this() {
        this.memberKey = "${response.agentID}-$conferenceID"
        this.agentID = response.agentID
        this.conferenceID = conferenceID
        this.joinTime = response.joinTime
        this.leaveTime = response.leaveTime
        this.permissionLevel = response.permissionLevel
        // The response carries no presence, so status is always reset to OFFLINE here.
        this.status = ConferenceMemberStatus.OFFLINE.value
    }

    constructor(
        data: ConferenceMemberData
    ) : this() {
        this.memberKey = "${data.agentID}-${data.conferenceID}"
        this.agentID = data.agentID
        this.conferenceID = data.conferenceID
        this.joinTime = data.joinTime
        this.leaveTime = data.leaveTime
        // Status is not copied from data, so it keeps the OFFLINE default.
        this.permissionLevel = data.permissionLevel
    }

}
