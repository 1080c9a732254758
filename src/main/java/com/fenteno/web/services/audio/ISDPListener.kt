/*
 * Callback that receives the locally generated session description as text.
 */
package com.fenteno.web.services.audio

interface ISDPListener {
    fun onLocalSdp(sdp: String)
}
