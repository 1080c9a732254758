/*
 * Callbacks a signaling service raises for invites, registration and call teardown.
 */
package com.fenteno.web.services.sip

interface ISignalingListener
{
    fun onInviteRequest(sdp: String)
    fun onInviteOK(sdp: String)
    fun onInviteFailed()
    fun onRegister()
    fun onBye(byRemote: Boolean)
}
