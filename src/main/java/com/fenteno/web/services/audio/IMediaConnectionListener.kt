/*
 * Single callback, signalled once a media connection has been established.
 */
package com.fenteno.web.services.audio

interface IMediaConnectionListener {
    fun onConnectionSuccess()
}
