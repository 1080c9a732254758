/*
 * Starts WakeUpService only when the broadcast is the boot-completed action; any other action, or
 * a null intent, is ignored.
 */
package com.fenteno.web.broadcastreceivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.fenteno.web.services.notifications.WakeUpService

class BootCompletedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == Intent.ACTION_BOOT_COMPLETED) {
            WakeUpService.start()
        }
    }
}
