/*
 * Receives Firebase Cloud Messaging callbacks and passes them to an injected interactor.
 * Notification messages go to its info-message handler, data messages to its push-message handler,
 * and refreshed tokens to its token update. Data handling and token updates run inside
 * runBlocking, which holds the callback thread until the interactor call returns. Exceptions there
 * are logged and not rethrown.
 */
package com.fenteno.web.services.notifications

import com.fenteno.web.BaseApp
import com.fenteno.web.domain.entities.enums.PushServiceType
import com.fenteno.web.domain.interactors.pushservice.IPushServiceInteractor
import com.fenteno.web.domain.new_arch.enums.AppType
import com.fenteno.web.services.notifications.data.PushType
import com.fenteno.web.utilities.logs.LogUtils
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking

class PushService : FirebaseMessagingService() {

    /**
     * Accessing this before injection has set it throws, because it is lateinit.
     */
    lateinit var interactor: IPushServiceInteractor

    init {
        // Runs at construction, so injection happens before either callback below reads
        // interactor.
        BaseApp.component.inject(this)
    }

    /**
     * Сообщения с notification передаются в handleInfoMessage.
     * Data-сообщения, кроме CALL, обрабатываются только когда приложение не на переднем плане.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (remoteMessage.notification != null) {
            LogUtils.i("CONNECT:PushService", "Firebase notification received")

            val notification = remoteMessage.notification!!
            interactor.handleInfoMessage(
                title = notification.title,
                msg = notification.body,
                imageUrl = notification.imageUrl?.toString(),
                channelName = notification.channelId
            )
            // Returning here means a message with both a notification and a data payload never
            // reaches the data path below.
            return
        }

        // For data {pushType=CALL, id=5}, this logs "pushType : CALL" and "id : 5" between the
        // dashed lines.
        val notificationData = remoteMessage.data.entries.joinToString(
            prefix = "Push message received:\n----------\n",
            separator = "\n",
            postfix = "\n----------",
        ) { (key, value) -> "$key : $value" }
        LogUtils.d("CONNECT:PushService", notificationData)

        // A message without a pushType key passes null here, and PushType decides what that maps
        // to.
        val pushType = PushType.getInstanceByValue(remoteMessage.data["pushType"])
        // A non-CALL message dropped here is still logged above.
        if (pushType != PushType.CALL && BaseApp.inForeground) return

        // Failures are only logged, so the callback returns normally and the message is not
        // handled again.
        runBlocking {
            try {
                interactor.handlePushMessage(
                    pushType = pushType,
                    data = remoteMessage.data
                )
            } catch (e: Exception) {
                LogUtils.e("CONNECT:PushService", e)
            }
        }
    }

    override fun onNewToken(newToken: String) {
        // A failed update is logged as a warning and is not retried here.
        runBlocking {
            try {
                LogUtils.i("CONNECT:PushService", "New token received")
                interactor.updateToken(
                    token = newToken,
                    appType = AppType.ANDROID,
                    pushServiceType = PushServiceType.FCM
                )
            } catch (e: Exception) {
                LogUtils.w("CONNECT:PushService", "Failed to update token", e)
            }
        }
    }

    companion object

}
