/*
 * An unbound service that does no work and is kept started. Its companion start launches it
 * through the component context.
 */
package com.fenteno.web.services.notifications

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.fenteno.web.BaseApp

class WakeUpService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * START_STICKY asks the system to recreate the service after it is killed, passing a null
     * intent.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int) = START_STICKY;

    companion object {
        fun start() {
            // Any start failure, such as a background-start restriction, is swallowed, so callers
            // get no signal.
            try {
                val context = BaseApp.component.context
                context.startService(Intent(BaseApp.component.context, WakeUpService::class.java))
            }
            catch (_: Exception) { }
        }
    }
}
