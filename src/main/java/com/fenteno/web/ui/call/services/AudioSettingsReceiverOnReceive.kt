/*
 * Reacts to audio routing broadcasts for the active call: a connected Bluetooth SCO link, or a
 * wired headset plugged in while local video is on, turns the speakerphone off, then refreshes the
 * wakelock and reports the new speaker state to the event listener.
 */
package com.fenteno.web.ui.call.services

import android.content.Intent
import android.media.AudioManager

internal suspend fun audioSettingsReceiverOnReceive(
    controller: CallController,
    intent: Intent,
) {
    val call = controller.call ?: return
    val action = intent.action ?: return
    if (action == AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED) {
        // A missing extra defaults to disconnected, so that broadcast is ignored.
        val state = intent.getIntExtra(
            AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_DISCONNECTED
        )
        if (state != AudioManager.SCO_AUDIO_STATE_CONNECTED) {
            return
        }
        call.setSpeakerphoneEnabled(false)
    } else if (action == Intent.ACTION_HEADSET_PLUG) {
        val state: Int = intent.getIntExtra("state", 0)
        if (state != 1 || !call.isLocalVideoEnabled) {
            return
        }
        call.setSpeakerphoneEnabled(false)
    } else {
        return
    }
    controller.updateWakelock()
    controller.eventListener?.onSpeakerphoneStateChanged(call.isSpeakerphoneEnabled)
}
