/*
 * Copies remote mic, speakerphone and video flags from the intent onto the active call, refreshes
 * the wakelock and notifies the event listener with the new state.
 */
package com.fenteno.web.ui.call.services

import android.content.Intent
import com.fenteno.web.utilities.logs.LogUtils

internal class RemoteParamsUpdater(
    private val controller: CallController,
    private val intent: Intent,
) {
    fun run() {
        val call = controller.call ?: return
        try {
            // Absent extras fall back to defaults: mic on, speakerphone and video off.
            call.isRemoteMicEnabled = intent.getBooleanExtra("key_call_mic_enabled", true)
            call.isRemoteSpeakerphoneEnabled =
                intent.getBooleanExtra("key_call_speakerphone_enabled", false)
            call.isRemoteVideoEnabled = intent.getBooleanExtra("key_call_video_enabled", false)
            controller.updateWakelock()
            controller.eventListener?.onRemoteParamsChanged(
                call.isRemoteMicEnabled,
                call.isRemoteSpeakerphoneEnabled,
                call.isRemoteVideoAvailable,
                call.isRemoteVideoEnabled,
            )
        } catch (e: Exception) {
            // Any failure is only logged; flags assigned before it stay set.
            LogUtils.w(controller.TAG, e.message ?: "Unknown message", e)
        }
    }
}
