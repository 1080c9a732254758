/*
 * Requests and abandons audio focus for one listener, using the AudioFocusRequest API on Android O
 * and later and the deprecated listener-based calls before that. Both methods lock on focusLock,
 * and on O and later the last request is kept so abandon can release it. request returns the
 * AudioManager result code.
 */
package com.fenteno.web.utils

import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build

class AudioFocusProvider(

    private val audioManager: AudioManager,
    private val focusChangeListener: AudioManager.OnAudioFocusChangeListener,

) {

    private var audioFocusRequest: AudioFocusRequest? = null
    private val focusLock: Any = Any()

    @Suppress("DEPRECATION")
    fun request(streamType: Int, durationHint: Int): Int = synchronized(focusLock) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // Releases any earlier request first, so at most one is held; the lock is
                // reentrant, so calling abandon here does not deadlock.
                abandon()

                val playbackAttributes: AudioAttributes = AudioAttributes.Builder()
                    .setLegacyStreamType(streamType)
                    .build()

                val newFocusRequest: AudioFocusRequest = AudioFocusRequest.Builder(durationHint).run {

                    setOnAudioFocusChangeListener(focusChangeListener)

                    setAudioAttributes(playbackAttributes)

                    build()

                }

                audioFocusRequest = newFocusRequest

                return@synchronized audioManager.requestAudioFocus(newFocusRequest)

            } else {
            
                audioManager.requestAudioFocus(focusChangeListener, streamType, durationHint)
            
            }

        }

    fun abandon() {

        synchronized(focusLock) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                audioFocusRequest?.let { request ->

                    audioManager.abandonAudioFocusRequest(request)

                    // Cleared so a second abandon does nothing.
                    audioFocusRequest = null

                }

            } else {
            
                @Suppress("DEPRECATION")
                audioManager.abandonAudioFocus(focusChangeListener)
            
            }

        }

    }

}
