/*
 * Asks the active call whether the intent's agent is offline, and ends the call when that check
 * throws IllegalCallStateException.
 */
package com.fenteno.web.ui.call.services

import android.content.Intent
import com.fenteno.web.domain.exceptions.IllegalCallStateException

internal class RecipientOfflineChecker(
    private val controller: CallController,
    private val intent: Intent,
) {
    /**
     * Check is recipient offline
     */
    suspend fun run() {
        // Without an agent id nothing is checked.
        val userId = intent.getStringExtra("key_agent_id") ?: return
        try {
            controller.call?.checkRecipientOffline(userId)
        } catch (e: IllegalCallStateException) {
            controller.provideCallEnd(false)
        }
    }
}
