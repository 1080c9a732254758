/*
 * Records that the user dismissed a chat notification. getIntent builds the explicit broadcast
 * that carries the chat id and message time. onReceive injects the settings repository and then
 * works on this receiver's own single-thread dispatcher. It saves the formatted time per chat,
 * then switches to the main thread to let NotificationPublisher drop the summary notification.
 */
package com.fenteno.web.broadcastreceivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.fenteno.web.BaseApp
import com.fenteno.web.data.repositories.localsettings.ILocalSettingsRepository
import com.fenteno.web.services.notifications.NotificationPublisher
import com.fenteno.web.utilities.logs.LogUtils

import java.util.concurrent.Executors
import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.joda.time.DateTime

class ChatNotificationDeleteReceiver : BroadcastReceiver(), CoroutineScope {

    /**
     * Each receiver instance gets its own one-thread executor, which is shut down once its single
     * job ends.
     */
    private val executorService = Executors.newSingleThreadExecutor()
    override val coroutineContext: ExecutorCoroutineDispatcher = executorService.asCoroutineDispatcher()

    @Inject
    lateinit var localSettingsRepository: ILocalSettingsRepository

    companion object {
        /**
         * Uses the application context and an explicit component; the DateTime travels as a
         * Serializable extra under key_message_time.
         */
        fun getIntent(context: Context, chatID: String, messageTime: DateTime): Intent {
            return Intent(context.applicationContext, ChatNotificationDeleteReceiver::class.java)
                .setAction("com.fenteno.web.action.CHAT_NOTIFICATION_DELETE")
                .putExtra("key_chat_id", chatID)
                .putExtra("key_message_time", messageTime)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Injection must happen before the coroutine reads localSettingsRepository.
        BaseApp.component.inject(this)
        // The completion handler also runs after the early return@launch exits, so the executor is
        // shut down on every path.
        launch {
            LogUtils.i("ChatNotificationDeleteReceiver", "Chat notification delete, chat id - ${intent.getStringExtra("key_chat_id")}")

            // A missing chat id or time ends the job without writing anything.
            val chatId = intent.getStringExtra("key_chat_id") ?: return@launch
            val messageTime = intent.getSerializableExtra("key_message_time") as? DateTime ?: return@launch
            // ZZ writes the offset with a colon, such as +03:00, after a six-digit fraction of the
            // second.
            val messageTimeString = messageTime.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")

            localSettingsRepository.writeLastDismissMessageTime(chatId, messageTimeString)
            withContext(Dispatchers.Main) {
                NotificationPublisher.removeSummaryChatNotificationIfNeeded()
            }
        }.invokeOnCompletion { executorService.shutdown() }
    }
}
