/*
 * A receiver that turns a headset hook or play/pause key into a call media-button action. The
 * action is broadcast only while a call is running.
 */
package com.fenteno.web.utils.custom

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import com.fenteno.web.BaseApp
import com.fenteno.web.ui.call.services.CallController

class CallMediaButtonReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action != Intent.ACTION_MEDIA_BUTTON) return
        if (!CallController.isRunning()) return

        val keyEvent: KeyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT) ?: return

        // Only the key release counts, so one press sends one action rather than one for down and
        // one for up.
        if ((keyEvent.keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                    || keyEvent.keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                    || keyEvent.keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
                    || keyEvent.keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE)
            && keyEvent.action == KeyEvent.ACTION_UP
        ) {
            BaseApp.component.context.sendBroadcast(
                CallController.getCallActionIntent(context, CallController.ActionType.media_btn)
            )
        }
    }

}
