/*
 * Stores one client subscription record, filled either from a v1 API client response plus a
 * support line ID or from a ClientData object. Both filled constructors set every lateinit field.
 * An instance made with the no-argument constructor throws if agentID or supportLineID is read
 * before being assigned.
 */
package com.fenteno.web.data.database.models

import com.fenteno.web.data.api.responses.v1.ClientUserResponse
import com.fenteno.web.domain.new_arch.data_objects.ClientData

class ClientUserRoom() : BaseRoom() {
    lateinit var agentID: String
    lateinit var supportLineID: String
    var thirdPartyClients = false
    var subscriptionID: String = "" // agentID-supportLineID

    var purchaseDate: String? = null
    var expirationDate: String? = null
    var shadowing: Boolean = false
    var treatmentID: String? = null
    var treatmentInitialized: String? = null
    var appointedID: String? = null               // ID специалиста клиента
    var unreadCounter: Int = 0
    var lastActiveTime: String? = null

    constructor(supportLineID: String, response: ClientUserResponse): this() {
        // With agent id "a1" and support line "s2" the key becomes "a1-s2"; the Char hyphen is
        // appended as text.
        subscriptionID = response.agent.id + '-' + supportLineID
        this.supportLineID = supportLineID
        agentID = response.agent.id
        purchaseDate = response.subscriptionSet
        expirationDate = response.subscriptionExpiresAt
        shadowing = response.isFavorite

        // A null appointedInfo leaves treatment and specialist fields null instead of failing.
        treatmentID = response.appointedInfo?.treatmentID
        treatmentInitialized = response.appointedInfo?.treatmentStart
        appointedID = response.appointedInfo?.specialist?.id

        unreadCounter = response.unreadCount
        lastActiveTime = response.lastActiveTime
    }

    constructor(data: ClientData): this() {
        subscriptionID = data.agentID + '-' + data.supportLineID
        supportLineID = data.supportLineID
        agentID = data.agentID

        purchaseDate = data.purchaseDate
        expirationDate = data.expirationDate
        shadowing = data.isFavorite

        treatmentID = data.treatmentID
        treatmentInitialized = data.treatmentInitialized
        appointedID = data.appointedID

        unreadCounter = data.unreadCounter
        lastActiveTime = data.lastActiveTime
    }

    /**
     * Overwrites all three appointment values together, so a null argument clears that field; all
     * other fields stay as they are.
     */
    fun updateAppointedInfo(appointedID: String?, treatmentID: String?, treatmentInitialized: String?) {
        this.appointedID = appointedID
        this.treatmentID = treatmentID
        this.treatmentInitialized = treatmentInitialized
    }
}
