/*
 * Contract for a SIP signaling client: init takes credentials, the SIP server address and the
 * listener that receives results, while the remaining methods register, place and answer calls,
 * hang up and release the connection.
 */
package com.fenteno.web.services.sip

import android.javax.sip.TransactionUnavailableException

import com.fenteno.web.data.sip.CallType

interface ISignalingService
{
    fun init(
        userID: String,
        password: String,
        sipHost: String,
        sipPort: Int,
        listener: ISignalingListener
    )

    // The annotation makes TransactionUnavailableException a checked exception for Java callers.
    @Throws(TransactionUnavailableException::class)
    fun register(userID: String, sipHost: String, sipPort: Int)
    fun unregister(userID: String, sipHost: String, sipPort: Int)
    fun invite(userName: String, number: String, sipServerHost: String, sipServerPort: Int, serviceID: String, callType: CallType, callId: String, sdp: String)
    fun inviteOK(agentId: String, hostServer: String, sdp: String)
    fun bye()
    fun closeConnection()
    fun releaseResource()
}
