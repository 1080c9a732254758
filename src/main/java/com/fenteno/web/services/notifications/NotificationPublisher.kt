/*
 * Builds and posts the app's notifications from one singleton: chat messages, info messages, call
 * states and the audio player. Chat messages from XMPP while the app is in the foreground, or from
 * push while it is in the background, go into an actor that waits one second per chat so that a
 * burst becomes a single update. showChatNotification then builds a MessagingStyle notification
 * keyed by the hash of the chat ID and merges it with what the system still shows for that chat.
 * Chat notifications share one group and a summary with a fixed ID, which the remove methods
 * cancel once no chat notification is left. The call methods return Notification objects for the
 * caller to post, and the player methods build one and can repost it under an ID the caller
 * supplies.
 */
package com.fenteno.web.services.notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.media.AudioManager
import android.media.RingtoneManager
import android.media.session.MediaSession
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.service.notification.StatusBarNotification
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.Person
import androidx.core.app.RemoteInput
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.navigation.NavDeepLinkBuilder

import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.audioplayer.AudioPlayerController
import com.fenteno.web.avatarview.DrawableAvatar
import com.fenteno.web.broadcastreceivers.ChatNotificationDeleteReceiver
import com.fenteno.web.broadcastreceivers.ChatQuickActionsReceiver
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.domain.entities.BusinessContactEntity
import com.fenteno.web.domain.entities.ClientUserEntity
import com.fenteno.web.domain.entities.ColleagueEntity
import com.fenteno.web.domain.entities.ConferenceEntity
import com.fenteno.web.domain.entities.CurrentUserEntity
import com.fenteno.web.domain.entities.IChatEntity
import com.fenteno.web.domain.entities.TicketEntity
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.web.sharedprefs.SharedPreferencesUtils
import com.fenteno.web.ui.app.AppActivity
import com.fenteno.web.ui.call.activities.CallActivity
import com.fenteno.web.ui.call.services.CallController
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.tickets.management.fragments.TicketDataFragmentArgs
import com.fenteno.web.ui.tickets.management.models.TicketDataAction
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.isNotNullOrEmpty
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.BitmapUtils
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.isConnectionException
import com.fenteno.web.utils.toServer
import com.bumptech.glide.Glide

import java.io.File
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import java.util.concurrent.Executors

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor

import okhttp3.internal.http2.ConnectionShutdownException

/**
 * As a CoroutineScope, the object runs the actor, its per-chat jobs and the launched remove calls
 * on one executor thread, so the actor's maps are only touched from that thread.
 */
object NotificationPublisher : CoroutineScope {

    /**
     * A single-thread executor: the blocking Glide loads inside showChatNotification run here, so
     * other work queued on this scope waits until they finish.
     */
    override val coroutineContext: ExecutorCoroutineDispatcher =
        Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    private const val TAG = "NotificationPublisher"
    /**
     * Tag for every chat notification; the same tag must be passed to cancel, and
     * getChatTagNotifications filters on it.
     */
    private const val CHAT_NOTIFICATION_TAG = "CHAT_NOTIFICATION_TAG"
    private const val INFO_NOTIFICATION_TAG = "INFO_NOTIFICATION_TAG"
    /**
     * Group key shared by each chat notification and the summary notification, so the system can
     * bundle them.
     */
    private const val TAG_GROUP_CHAT = "TAG_GROUP_SUMMARY"

    /**
     * The current loud channel ID; getRealChannelID maps the retired ID below onto it, and
     * createChannels deletes the retired channel once.
     */
    private const val CHANNEL_ID_IMPORTANT = "normal_v2"
    private const val CHANNEL_ID_IMPORTANT_OLD = "normal"
    private const val CHANNEL_ID_SILENT = "silent"

    /**
     * SharedPreferences flags that default to true, so each one-time channel deletion in
     * createChannels runs on the first call only and is then switched off.
     */
    private const val KEY_IS_OLD_SILENT_CHANNEL = "key_is_old_silent_channel"
    private const val KEY_IS_OLD_IMPORTANT_CHANNEL = "key_is_old_important_channel"
    private const val KEY_IS_OLD_CALL_CHANNEL = "key_is_old_call_channel"

    /**
     * RemoteInput result key for the reply action; the reply receiver has to read the text under
     * this same key.
     */
    private const val REPLY_KEY = "key_text_reply"
    private const val ARG_CHAT_INITIAL_MODEL = "chatInitialModel"
    private const val ACTION_APP_NOTIFICATION = "action_app_notification"
    /**
     * Pattern used for log output and for the message time passed to the read action.
     */
    private const val SERVER_DATETIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"
    private const val FILE_PROVIDER_AUTHORITY = "com.fenteno.web.fileprovider"

    /**
     * Fixed request codes keep the call PendingIntents apart, so that a FLAG_CANCEL_CURRENT on one
     * action does not replace another.
     */
    private const val REQUEST_CODE_ACCEPT_CALL = 101
    private const val REQUEST_CODE_DECLINE_CALL = 102
    private const val REQUEST_CODE_NOTIFY_CALL_DECLINED = 103
    private const val REQUEST_CODE_NOTIFY_CALL_ACCEPTED = 104

    /**
     * Request codes for the five player actions; each is fixed, so rebuilding the player
     * notification replaces the earlier PendingIntent of the same action.
     */
    private const val REQUEST_CODE_PLAY_PLAYER = 105
    private const val REQUEST_CODE_PAUSE_PLAYER = 106
    private const val REQUEST_CODE_PREVIOUS_TRACK = 107
    private const val REQUEST_CODE_NEXT_TRACK = 108
    private const val REQUEST_CODE_CLOSE_PLAYER = 109

    private val importantChannelName = Utils.getString(R.string.notification_channel_name_normal)
    private val silentChannelName = Utils.getString(R.string.notification_channel_name_silent)
    private const val CALL_CHANNEL_ID_OLD = "call"
    private const val CALL_CHANNEL_ID = "call_v2"
    private val callChannelName = Utils.getString(R.string.notification_channel_name_call)

    /**
     * Default notification sound, used by the loud channel on API 26+ and set directly on the
     * builder below API 26.
     */
    private val defaultSoundUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    private val defaultColor = ResourcesCompat.getColor(Utils.resources, R.color.notification_default, null)
    private val audioPlayerColor = ResourcesCompat.getColor(Utils.resources, R.color.audio_player_notification, null)

    private const val EXTRA_MESSAGE_IDS = "extra_message_ids"
    /**
     * Fixed ID for the group summary, which is posted without a tag; cancel in
     * removeSummaryChatNotificationIfNeeded uses the same ID and no tag.
     */
    private val summaryNotificationID = -987332191

    /**
     * fabric turns raw messages and a chat entity into the display model; interactor supplies the
     * current user and the stored last-shown and last-notified times.
     */
    private val fabric = NotificationMessageModelFabric()
    private val interactor = BaseApp.component.notificationsInteractor

    /**
     * Only acts while the app is in the foreground, where push is ignored by showPushNotification;
     * when the user's status is DND the messages go to the silent channel.
     */
    fun showXmppNotification(messageEntity: MessageEntity, chatEntity: IChatEntity, currentUserEntity: CurrentUserEntity) {
        if (BaseApp.inForeground) {
            val channelID = if (currentUserEntity.xmppStatus == XmppStatus.DND)
                CHANNEL_ID_SILENT
            else
                CHANNEL_ID_IMPORTANT

            val message = NotificationActorMessage(
                messageEntity = messageEntity,
                chatEntity = chatEntity,
                channelID = channelID,
                source = NotificationActorMessage.NotificationSource.XMPP
            )

            // trySend never suspends, so this can be called from non-coroutine code; the message
            // is handed to the per-chat debounce in showNotificationActor.
            showNotificationActor.trySend(message)
        }
    }

    /**
     * Counterpart for push delivery: only acts while the app is in the background, and keeps the
     * channel chosen by the caller.
     */
    fun showPushNotification(messageEntity: MessageEntity, chatEntity: IChatEntity, channelID: String) {
        if (!BaseApp.inForeground) {
            val message = NotificationActorMessage(
                messageEntity = messageEntity,
                chatEntity = chatEntity,
                channelID = channelID,
                source = NotificationActorMessage.NotificationSource.PUSH
            )

            showNotificationActor.trySend(message)
        }
    }

    /**
     * Shows a message right away without the debounce, on the silent channel, with own messages
     * kept and an 800 ms timeout so the notification dismisses itself; removeChatNotification
     * skips cancelling a notification that has such a timeout.
     */
    suspend fun showReplyNotification(messageEntity: MessageEntity, chatEntity: IChatEntity) {
        showChatNotification(
            messages = listOf(messageEntity),
            entity = chatEntity,
            channelID = CHANNEL_ID_SILENT,
            customCheckByTimestamp = false,
            timeoutAfter = true
        )
    }

    // Collects messages per chat and shows them together after a short delay
    private val showNotificationActor: SendChannel<NotificationActorMessage> = actor {
        // Messages not yet shown, keyed by chatObjectID; a list keeps growing while its chat's
        // timer keeps being restarted.
        val pendingMessages = HashMap<String, MutableList<MessageEntity>>()
        // The pending delay job per chat, so a new message can cancel it and start a fresh one.
        val chatsJobs = HashMap<String, Job>()

        for (notificationMessage in channel) {
            // Restarts the chat's timer. For example, message A at 0 ms and B at 400 ms in the
            // same chat: A's job is cancelled at 400 ms and one job fires at 1400 ms showing both
            // A and B; other chats are not affected.
            chatsJobs[notificationMessage.chatEntity.chatObjectID]?.cancelAndJoin()

            // Appended before the new job starts, so the job below always sees every message
            // received since the last successful show.
            pendingMessages.getOrPut(notificationMessage.chatEntity.chatObjectID) { mutableListOf() }
                .add(notificationMessage.messageEntity)

            // Runs as a child of the actor on the same single thread, so the maps are never
            // accessed concurrently.
            chatsJobs[notificationMessage.chatEntity.chatObjectID] = launch {
                try {
                    // Cancelling the job during this delay throws CancellationException, which the
                    // catch below does not log.
                    delay(1000L)

                    // Reads the list at fire time rather than capturing it, so it includes
                    // messages added by later sends that cancelled earlier jobs.
                    val pendingMessagesByChatID = pendingMessages[notificationMessage.chatEntity.chatObjectID]
                        ?: run {
                            chatsJobs.remove(notificationMessage.chatEntity.chatObjectID)
                            return@launch
                        }

                    // If a last-shown time is stored, only messages strictly after it are shown:
                    // with a stored time of 10:00:05, messages at 10:00:05 and 10:00:07 leave only
                    // the second.
                    val lastMessageTimeToShow = interactor.getLastMessageTimeToShow(notificationMessage.chatEntity)
                    LogUtils.i(TAG, "Try to show notification, last message time to show: ${lastMessageTimeToShow?.toString(SERVER_DATETIME_FORMAT)}")

                    if (lastMessageTimeToShow != null) {
                        val messagesAfterLastMessageToShow =
                            pendingMessagesByChatID.filter { it.messageTime.isAfter(lastMessageTimeToShow) }

                        showChatNotification(
                            messages = messagesAfterLastMessageToShow,
                            entity = notificationMessage.chatEntity,
                            channelID = notificationMessage.channelID,
                            customCheckByTimestamp = true,
                            timeoutAfter = false
                        )
                    } else {
                        showChatNotification(
                            messages = pendingMessagesByChatID,
                            entity = notificationMessage.chatEntity,
                            channelID = notificationMessage.channelID,
                            customCheckByTimestamp = true,
                            timeoutAfter = false
                        )
                    }

                    // The entries are only cleared after a show that does not throw; the next
                    // message for the chat therefore starts from an empty list.
                    pendingMessages.remove(notificationMessage.chatEntity.chatObjectID)
                    chatsJobs.remove(notificationMessage.chatEntity.chatObjectID)
                } catch (e: Exception) {
                    // Network failures and cancellation are expected here and are not logged; any
                    // other exception is logged and sent to Sentry.
                    if (e !is SocketTimeoutException
                        && e !is UnknownHostException
                        && e !is SocketException
                        && e !is ConnectionShutdownException
                        && e !is CancellationException
                    ) {
                        LogUtils.w(
                            TAG,
                            "Failed to show ${notificationMessage.chatEntity::class.java.simpleName} chat notifications, chatID - ${notificationMessage.chatEntity.chatObjectID} (from ${notificationMessage.source})",
                            e,
                            sendToSentry = true
                        )
                    }
                }
            }
        }
    }

    /**
     * Builds and posts one chat notification. It merges the new messages into the chat's current
     * notification by message ID, picks a loud or silent channel and adds tap, read, reply and
     * delete intents. When other chats also have notifications, it posts the group summary as
     * well.
     */
    private suspend fun showChatNotification(
        messages: List<MessageEntity>,
        entity: IChatEntity,
        channelID: String,
        customCheckByTimestamp: Boolean,
        timeoutAfter: Boolean
    ) {
        // Nothing is posted for an empty batch, which occurs when every pending message is at or
        // before the last-shown time.
        if (messages.isEmpty()) return

        LogUtils.i(
            TAG, "Show chat notification, chat id: ${entity.chatObjectID}, " +
                    "messages count: ${messages.size}, " +
                    "message IDs: ${messages.joinToString { it.messageID }}, " +
                    "messages times: ${messages.joinToString { it.messageTime.toString(SERVER_DATETIME_FORMAT) }}"
        )

        // The model carries the chat ID, title, group flag, avatars and per-message fields used
        // below; model.messages is mutated in the next step.
        val model = fabric.createPushChatNotificationMessageModel(messages, entity)

        // Own messages are not shown
        if (customCheckByTimestamp) {
            // Only for the debounced path; the reply path passes false, so the user's own
            // just-sent message stays visible.
            model.messages.removeAll { it.isOwn == true }
        }

        // Checked again because dropping own messages can empty the batch, and
        // model.messages.last() below needs at least one item.
        if (model.messages.isEmpty()) return

        val largeAvatarModel = model.largeAvatarModel

        // Loaded only when the model has a large avatar; it becomes the notification's large icon.
        val avatarBitmap =
            largeAvatarModel?.let { getBitmapOfAvatar(largeAvatarModel.id, largeAvatarModel.url, largeAvatarModel.name) }

        val context = BaseApp.component.context

        // Can turn a loud channel into the silent one when the chat was loud less than 30 s ago;
        // see getRealChannelID.
        val realChannelID = getRealChannelID(
            chatObjectID = model.chatObjectID,
            channelID = channelID,
            checkVeryNoise = model.checkVeryNoise
        )

        // Any other entity type throws here, and inside the actor that exception is logged and the
        // batch is not shown.
        val chatInitialModel = when (entity) {
            is ColleagueEntity -> ChatInitialModel(entity)
            is BusinessContactEntity -> ChatInitialModel(entity)
            is ClientUserEntity -> ChatInitialModel(entity)
            is ReceivedSupportLineEntity -> ChatInitialModel(entity)
            is ConferenceEntity -> ChatInitialModel(entity)
            is TicketEntity -> ChatInitialModel(entity)
            else -> throw IllegalArgumentException("Wrong chat entity: ${entity::class.java.name}")
        }

        // Picks the navigation flow opened by a tap; the when needs no else branch because it
        // covers each ChatContactType value.
        val destinationFragmentID = when (chatInitialModel.chatContactType) {
            ChatContactType.COLLEAGUE -> R.id.navigation_colleague_flow
            ChatContactType.BUSINESS -> R.id.navigation_business_contact_flow
            ChatContactType.CLIENT_USER -> R.id.navigation_client_flow
            ChatContactType.SUPPORT_LINE -> R.id.navigation_received_support_line_flow
            ChatContactType.CONFERENCE -> R.id.navigation_conference_flow
            ChatContactType.TICKET -> R.id.nav_ticket_history
        }

        val navigationDeepLinkBuilder = NavDeepLinkBuilder(context)
            .setGraph(R.navigation.navigation_app)

        // For tickets, the ticket data screen is added first; NavDeepLinkBuilder opens the last
        // destination added, so the history screen is shown with the data screen below it in the
        // back stack.
        if (chatInitialModel.chatContactType == ChatContactType.TICKET) {
            navigationDeepLinkBuilder
                .addDestination(
                    destId = R.id.nav_ticket_data,
                    args = TicketDataFragmentArgs(
                        supportLineID = null,
                        initiatorID = null,
                        description = null,
                        ticketID = chatInitialModel.chatObjectID,
                        action = TicketDataAction.VIEW
                    ).toBundle()
                )
        }

        val bundle = Bundle().also {
            it.putParcelable(ARG_CHAT_INITIAL_MODEL, chatInitialModel)
        }

        // The chat model goes in as a Parcelable under the argument name the destination reads.
        val intent: PendingIntent = navigationDeepLinkBuilder
            .addDestination(destId = destinationFragmentID, args = bundle)
            .createPendingIntent()

        // The notification ID is the hash of chatObjectID. The IDs and messages already shown
        // under it are read back from the active notification, so the new post keeps the earlier
        // messages instead of replacing them.
        val messagesIDsAll: HashSet<String> = getNotificationMessageIDs(model.chatObjectID.hashCode())
        val notificationMessages: MutableList<NotificationCompat.MessagingStyle.Message> =
            getNotificationMessages(model.chatObjectID.hashCode())

        for (message in model.messages) {
            // Skips messages already in the notification, so a message that arrives again through
            // both XMPP and push is not added twice.
            if (messagesIDsAll.contains(message.messageID)) continue

            val authorAvatarBitmap = getBitmapOfAvatar(
                id = message.authorAvatar.id,
                url = message.authorAvatar.url,
                name = message.authorAvatar.name
            )
            val authorAvatarCompat = authorAvatarBitmap?.let { IconCompat.createWithBitmap(it) }
            val person = Person.Builder()
                .setKey(message.authorID)
                .setName(message.authorName)
                .setIcon(authorAvatarCompat)
                .build()

            // A message with a file preview becomes an image message, and its file comment, if
            // any, becomes a second message from the same author.
            message.filePreview
                .let { filePreview ->
                    if (filePreview.isNullOrEmpty()) {
                        NotificationCompat.MessagingStyle.Message(
                            message.messageText,
                            message.messageTime.millis,
                            person
                        )
                            .also { notificationMessages.add(it) }
                    } else {
                        val messageFilePreview = NotificationCompat.MessagingStyle.Message(
                            message.messageText,
                            message.messageTime.millis,
                            person
                        )
                        // If the download fails, the message is still added, only without image
                        // data.
                        putFilePreviewToMessage(context, messageFilePreview, filePreview)
                        notificationMessages.add(messageFilePreview)

                        if (message.fileComment.isNotNullOrEmpty()) {
                            // The comment is placed 1 ms after the preview, so the sort below
                            // keeps it second: a preview at 5000 ms puts its comment at 5001 ms.
                            NotificationCompat.MessagingStyle.Message(
                                message.fileComment,
                                message.messageTime.millis + 1,
                                person
                            )
                                .also { notificationMessages.add(it) }
                        }

                    }
                }

            // Recorded so the set stored in the extras covers the old and the new messages for the
            // next merge.
            messagesIDsAll.add(message.messageID)
        }

        // The current user is the MessagingStyle's own person, shown as the localized "you" with
        // their own avatar.
        val currentUser = interactor.getCurrentUser()

        val avatarBitmapOwn =
            getBitmapOfAvatar(
                id = currentUser.id,
                url = currentUser.agentEntity.avatarSmall,
                name = currentUser.agentEntity.surnameName
            )
        val authorAvatarCompatOwn = avatarBitmapOwn?.let { IconCompat.createWithBitmap(it) }
        val notificationMessageUser = Person.Builder()
            .setKey(currentUser.id)
            .setName(Utils.getString(R.string.common_you))
            .setIcon(authorAvatarCompatOwn)
            .build()

        // Group mode and the conversation title are only set for group chats; one-to-one chats
        // rely on the content title.
        val style = NotificationCompat.MessagingStyle(notificationMessageUser)
            .setGroupConversation(model.isGroup)

        if (model.isGroup) {
            style.conversationTitle = model.title
        }

        // Old and new messages are combined unordered, so they are sorted by timestamp before
        // being added to the style.
        for (message in notificationMessages.sortedBy { it.timestamp }) {
            style.addMessage(message)
        }

        // The merged ID set is stored in the extras, where getNotificationMessageIDs will find it
        // on the next post for this chat.
        val extras = Bundle().also {
            it.putSerializable(EXTRA_MESSAGE_IDS, messagesIDsAll)
        }

        // The newest message in the batch drives the read action, the content text, the time and
        // the sort key.
        val lastMessage = model.messages.last()

        // The hash of the chat ID is used as request code, so each chat has its own PendingIntent,
        // and FLAG_UPDATE_CURRENT replaces the extras with the newest message on each post.
        val requestCode = model.chatObjectID.hashCode()
        val timeLastDisplayMessage = toServer(lastMessage.messageTime).toString(SERVER_DATETIME_FORMAT)

        // The read action carries the last message's ID and its time converted with toServer, so
        // the receiver can mark the chat as read up to that message.
        val readActionPendingIntent = PendingIntent.getBroadcast(
            context,
            requestCode,
            ChatQuickActionsReceiver.getReadIntent(
                context = context,
                chatObjectID = model.chatObjectID,
                chatContactType = model.chatContactType,
                messageID = lastMessage.messageID,
                messageTime = timeLastDisplayMessage
            ),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // 1 if any chat notification other than this chat's own is showing, else 0. For example,
        // active chat IDs {X}: posting for X gives 0 and no summary, posting for Y gives 1.
        val chatNotificationsSize = getChatTagNotifications().let {
            when {
                it.size > 1 -> 1
                it.size == 1 && it.first().id != model.chatObjectID.hashCode() -> 1
                else -> 0
            }
        }

        // Built with the chat's hash as request code; the delete receiver gets the chat ID and the
        // time of the last message in the batch when the user dismisses the notification.
        val deletePendingIntent = PendingIntent.getBroadcast(
            context,
            entity.chatObjectID.hashCode(),
            ChatNotificationDeleteReceiver.getIntent(context, entity.chatObjectID, messages.last().messageTime),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // The sort key is Long.MAX_VALUE minus the message time, so newer chats sort first: 1000
        // ms gives 9223372036854774807 and 2000 ms gives 9223372036854773807. Both keep 19 digits,
        // so string order matches number order.
        val builder = NotificationCompat.Builder(context, realChannelID)
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(defaultColor)
            .setStyle(style)
            .setLargeIcon(avatarBitmap)
            .setContentTitle(model.title)
            .setContentText(model.messages.last().messageText)
            .setAutoCancel(true)
            .setContentIntent(intent)
            .setShowWhen(true)
            .setWhen(model.messages.last().messageTime.millis)
            .setSortKey((Long.MAX_VALUE - model.messages.last().messageTime.millis).toString())
            .setLights(defaultColor, 500, 100)
            .addExtras(extras)
            .setGroup(TAG_GROUP_CHAT)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setDeleteIntent(deletePendingIntent)

        // Vibration is only set for the loud channel; on API 26+ the channel's own settings take
        // precedence over this.
        if (realChannelID == CHANNEL_ID_IMPORTANT) {
            builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE)
        }

        // Only the reply path sets this, so its notification is removed 800 ms after posting.
        if (timeoutAfter) {
            builder.setTimeoutAfter(800)
        }

        // Reply depends only on the newest message's flag, not on earlier ones.
        if (model.messages.last().isReplySupported) {
            val replyLabel: String = Utils.getString(R.string.notification_reply_hint)
            val remoteInput: RemoteInput = RemoteInput.Builder(REPLY_KEY)
                .setLabel(replyLabel)
                .build()
            // FLAG_MUTABLE is required here, because the system writes the typed RemoteInput text
            // into this intent.
            val replyPendingIntent = PendingIntent.getBroadcast(
                context,
                model.chatObjectID.hashCode(),
                ChatQuickActionsReceiver.getReplyIntent(
                    context = context,
                    chatObjectID = model.chatObjectID,
                    chatContactType = model.chatContactType
                ),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
            val action: NotificationCompat.Action = NotificationCompat.Action.Builder(
                0,
                Utils.getString(R.string.notification_action_reply),
                replyPendingIntent
            )
                .addRemoteInput(remoteInput)
                .build()

            builder.addAction(action)
        }

        // The read action is always added, after the optional reply action.
        builder.addAction(
            0,
            Utils.getString(R.string.notification_action_read),
            readActionPendingIntent
        )

        // When other chats are in the group, only the summary alerts; this keeps the group from
        // buzzing once per chat.
        if (chatNotificationsSize != 0) {
            builder.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
        }

        // Below API 26 there are no channels, so priority and sound are set on the builder to
        // match the silent or loud channel.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (realChannelID == CHANNEL_ID_SILENT) {
                builder.priority = NotificationCompat.PRIORITY_DEFAULT
                builder.setSound(null)
            } else {
                builder.priority = NotificationCompat.PRIORITY_MAX // api < 26
                builder.setSound(
                    defaultSoundUri,
                    AudioManager.STREAM_NOTIFICATION
                ) // sound on api < 26
            }
        }

        val notificationManagerCompat = NotificationManagerCompat.from(context)

        LogUtils.i(TAG, "Notify, chat id: ${entity.chatObjectID}")

        // Tag plus hash ID: posting again for the same chat replaces its notification, which is
        // why the earlier messages were merged in above.
        notificationManagerCompat.notify(
            CHAT_NOTIFICATION_TAG,
            model.chatObjectID.hashCode(),
            builder.build()
        )

        // The summary uses the same channel and group, opens the main screen, and is only posted
        // when another chat's notification exists.
        if (chatNotificationsSize != 0) {
            val summaryBuilder = NotificationCompat.Builder(context, realChannelID)
                .setContentTitle(Utils.getString(R.string.app_name))
                .setContentText(Utils.getString(R.string.notification_new_messages))
                .setContentIntent(getAppMainHostIntent(context, model.chatObjectID.hashCode()))
                .setStyle(NotificationCompat.InboxStyle())
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(defaultColor)
                .setGroup(TAG_GROUP_CHAT)
                .setGroupSummary(true)
                .setAutoCancel(true)

            // Posted without a tag, and cancelled by the same ID without a tag.
            notificationManagerCompat.notify(
                summaryNotificationID,
                summaryBuilder.build()
            )
        }
    }

    /**
     * Posts a plain notification with an optional big picture; with no channel given it uses the
     * loud channel.
     */
    fun showInfoNotification(
        context: Context,
        title: String?,
        text: String?,
        imageUrl: String?,
        channelId: String?
    ) {
        val notificationManagerCompat = NotificationManagerCompat.from(context)
        @Suppress("NAME_SHADOWING")
        val channelId = channelId ?: CHANNEL_ID_IMPORTANT
        // Title and text together form the key, so a repeat of the same pair replaces the earlier
        // notification; a null part appears in the key as "null".
        val notificationKey = "$title$text"

        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(defaultColor)
            .setContentTitle(title)
            .setContentText(text)
            .setAutoCancel(true)
            .setContentIntent(getAppMainHostIntent(context, notificationKey.hashCode()))

        // Glide's blocking get must not run on the main thread; on any failure the notification is
        // posted without the picture.
        if (imageUrl != null) {
            try {
                val bitmap = Glide.with(context)
                    .asBitmap()
                    .load(imageUrl)
                    .submit()
                    .get()

                val bigPictureStyle = NotificationCompat.BigPictureStyle()
                    .bigPicture(bitmap)

                // Below API 31 the picture is only shown when the notification is expanded.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    bigPictureStyle.showBigPictureWhenCollapsed(true)
                }

                builder.setStyle(bigPictureStyle)
            } catch (e: Exception) {
            }
        }

        notificationManagerCompat.notify(
            INFO_NOTIFICATION_TAG,
            notificationKey.hashCode(),
            builder.build()
        )
    }

    /**
     * Downloads the preview to a local file and attaches it to the message as image data through a
     * content URI.
     */
    private fun putFilePreviewToMessage(
        context: Context,
        messageFilePreview: NotificationCompat.MessagingStyle.Message,
        imageUrl: String
    ) {
        try {
            // Blocking download to a Glide-managed file; it runs on the caller's thread.
            val file: File = Glide.with(context)
                .asFile()
                .load(imageUrl)
                .submit()
                .get()

            // The system UI cannot read the app's private files by path, so the file is exposed
            // through the app's FileProvider authority.
            val path = FileProvider.getUriForFile(
                context,
                FILE_PROVIDER_AUTHORITY,
                file
            )

            // The same MIME type is used for every preview, whatever the file's actual format.
            val type = "image/jpg"

            messageFilePreview.setData(type, path)
        } catch (e: Exception) {
            // Connection errors are common and not logged; other failures are logged as warnings.
            if (!e.isConnectionException()) {
                LogUtils.w(TAG, "Loading file preview is failed", e)
            }
        }
    }

    /**
     * Returns the messages of the active notification with this ID, or a new empty list when the
     * notification or its MessagingStyle is absent.
     */
    private fun getNotificationMessages(id: Int): MutableList<NotificationCompat.MessagingStyle.Message> {
        val notification = getNotification(id)

        if (notification != null) {
            // Rebuilds the style from the notification's extras; it is null when the notification
            // was not built with MessagingStyle.
            val messagingStyle = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(notification)
            val messages = messagingStyle?.messages

            if (messages != null) return messages
        }

        return arrayListOf()
    }

    /**
     * Matches on the ID alone, ignoring the tag.
     */
    private fun getNotification(id: Int): Notification? {
        return getActiveNotifications()
            .find { it.id == id }
            ?.notification
    }

    /**
     * Only the chat notifications; the summary and info notifications have other tags or none.
     */
    private fun getChatTagNotifications(): List<StatusBarNotification> = getActiveNotifications()
        .filter { it.tag == CHAT_NOTIFICATION_TAG }

    /**
     * Returns the message ID set stored by showChatNotification, or an empty set when there is no
     * notification or no stored set.
     */
    private fun getNotificationMessageIDs(id: Int): HashSet<String> {
        val notification = getActiveNotifications()
            .find { it.id == id }
            ?.notification

        if (notification != null) {
            val extras = NotificationCompat.getExtras(notification)
            // containsKey guards the cast; the value was written as a HashSet by
            // showChatNotification.
            if (extras != null && extras.containsKey(EXTRA_MESSAGE_IDS)) {
                @Suppress("UNCHECKED_CAST")
                return extras.getSerializable(EXTRA_MESSAGE_IDS) as HashSet<String>
            }
        }

        return hashSetOf()
    }

    /**
     * Any exception from the system call yields an empty array, so callers act as if nothing were
     * showing.
     */
    private fun getActiveNotifications(): Array<StatusBarNotification> {
        return try {
            (BaseApp.component.context
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .activeNotifications!!
        } catch (e: Exception) {
            arrayOf()
        }
    }

    /**
     * Picks the channel actually used: maps the retired loud ID to the current one and, for chats
     * that ask for it, throttles loud alerts to one per 30 s.
     */
    private fun getRealChannelID(
        chatObjectID: String,
        channelID: String,
        checkVeryNoise: Boolean
    ): String {
        // Only maps the retired loud ID onto the current one; every other channel ID passes
        // through as given.
        fun checkNoise(): String {
            return if (channelID == CHANNEL_ID_IMPORTANT_OLD) {
                CHANNEL_ID_IMPORTANT
            } else {
                channelID
            }
        }

        // With checkVeryNoise set, the result is never a channel other than loud or silent: a
        // silent or any non-loud request returns silent.
        return if (checkVeryNoise) {
            if (checkNoise() == CHANNEL_ID_IMPORTANT) {
                val lastNotifyTime = interactor.getLastNotifyTime(chatObjectID)

                // Loud only when at least 30000 ms have passed since the last loud alert; for a
                // last time of 10000, now = 35000 gives silent and now = 40000 gives loud and
                // stores 40000. A silent result does not update the stored time.
                if (lastNotifyTime + 30000 <= System.currentTimeMillis()) {
                    interactor.saveLastNotifyTime(chatObjectID, System.currentTimeMillis())
                    return CHANNEL_ID_IMPORTANT
                }
            }

            return CHANNEL_ID_SILENT
        } else {
            checkNoise()
        }
    }

    /**
     * Loads a circle-cropped avatar from the URL; on any failure, including a null URL, it draws a
     * generated DrawableAvatar from id and name instead.
     */
    private fun getBitmapOfAvatar(id: String, url: String?, name: String?): Bitmap? {
        val context = BaseApp.component.context
        // The size is only used by the generated avatar; the Glide path keeps the loaded image's
        // own size.
        val sizeDp = dip(context = context, size = 56)

        return try {
            Glide.with(context)
                .asBitmap()
                .load(url)
                .circleCrop()
                .submit()
                .get()
        } catch (e: Exception) {
            // The generated avatar is turned into a bitmap, so every path returns an image unless
            // BitmapUtils itself returns null.
            val avatar = DrawableAvatar(context, sizeDp)
            avatar.init(id, url, name)

            BitmapUtils.drawableToBitmap(context, avatar)
        }
    }

    /**
     * Creates the three channels on API 26+. Each retired channel is deleted once first, and the
     * silent one is deleted once and then recreated below, because a channel's sound and vibration
     * cannot be changed after it is created.
     */
    fun createChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val context = BaseApp.component.context

            val notificationManagerCompat = NotificationManagerCompat.from(context)

            // Each flag defaults to true, so the deletion runs on the first call only and is then
            // switched off for later calls.
            if (SharedPreferencesUtils.getSharedPrefs(context).getBoolean(KEY_IS_OLD_SILENT_CHANNEL, true)) {
                notificationManagerCompat.deleteNotificationChannel(CHANNEL_ID_SILENT)
                SharedPreferencesUtils.editSharedPrefs(context)
                    .putBoolean(KEY_IS_OLD_SILENT_CHANNEL, false)
                    .apply()
            }

            if (SharedPreferencesUtils.getSharedPrefs(context).getBoolean(KEY_IS_OLD_IMPORTANT_CHANNEL, true)) {
                notificationManagerCompat.deleteNotificationChannel(CHANNEL_ID_IMPORTANT_OLD)
                SharedPreferencesUtils.editSharedPrefs(context)
                    .putBoolean(KEY_IS_OLD_IMPORTANT_CHANNEL, false)
                    .apply()
            }

            if (SharedPreferencesUtils.getSharedPrefs(context).getBoolean(KEY_IS_OLD_CALL_CHANNEL, true)) {
                notificationManagerCompat.deleteNotificationChannel(CALL_CHANNEL_ID_OLD)
                SharedPreferencesUtils.editSharedPrefs(context)
                    .putBoolean(KEY_IS_OLD_CALL_CHANNEL, false)
                    .apply()
            }

            // Normal
            NotificationChannel(CHANNEL_ID_IMPORTANT, importantChannelName, NotificationManager.IMPORTANCE_HIGH).run {
                enableLights(true)
                enableVibration(true)
                setSound(defaultSoundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT)
                // Creating a channel that already exists does not reset the user's settings for
                // it, so this is repeated on every call.
                notificationManagerCompat.createNotificationChannel(this)
            }

            // Silent
            NotificationChannel(CHANNEL_ID_SILENT, silentChannelName, NotificationManager.IMPORTANCE_DEFAULT).run {
                enableLights(true)
                enableVibration(false)
                setSound(null, Notification.AUDIO_ATTRIBUTES_DEFAULT)
                notificationManagerCompat.createNotificationChannel(this)
            }

            // Call
            NotificationChannel(CALL_CHANNEL_ID, callChannelName, NotificationManager.IMPORTANCE_HIGH).run {
                enableLights(true)
                enableVibration(false)
                setSound(null, Notification.AUDIO_ATTRIBUTES_DEFAULT)
                notificationManagerCompat.createNotificationChannel(this)
            }
        }
    }

    /**
     * Runs on the single-thread scope, after any work already queued there, and returns the Job so
     * callers can wait for it.
     */
    fun removeChatNotification(chatObjectID: String): Job = launch {
        removeChatNotification(chatObjectID.hashCode())
    }

    /**
     * Cancels one chat notification by its hash ID, then checks whether the group summary should
     * go too.
     */
    private fun removeChatNotification(id: Int) {
        val context = BaseApp.component.context
        val notificationManagerCompat = NotificationManagerCompat.from(context)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notification = getNotification(id)

            // A notification with a timeout, which comes from the reply path, is left to expire by
            // itself, and the summary check is skipped.
            if (notification != null && notification.timeoutAfter != 0L) {
                LogUtils.i(TAG, "TimeoutAfter != 0, removing notification is not required")
                return
            } else {
                LogUtils.i(TAG, "Cancel notification, id: $id")
                notificationManagerCompat.cancel(CHAT_NOTIFICATION_TAG, id)
            }
        } else {
            LogUtils.i(TAG, "Cancel notification, id: $id")
            notificationManagerCompat.cancel(CHAT_NOTIFICATION_TAG, id)
        }

        // Reached after every cancel, on both API branches.
        removeSummaryChatNotificationIfNeeded()
    }

    /**
     * Cancels the summary when no chat notification is active.
     */
    fun removeSummaryChatNotificationIfNeeded() {
        // Reads the active list 100 ms later on the main thread, after the cancel issued just
        // before.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                val chatTagNotifications = getChatTagNotifications()
                if (chatTagNotifications.isEmpty()) {
                    LogUtils.i(TAG, "Cancel summary notification")

                    val context = BaseApp.component.context
                    val notificationManagerCompat = NotificationManagerCompat.from(context)
                    notificationManagerCompat.cancel(summaryNotificationID)
                }
            },
            100
        )

    }

    /**
     * Cancels each notification this app has posted, call and player ones included.
     */
    fun removeAllNotifications(): Job {
        return launch {
            val notificationManagerCompat = NotificationManagerCompat.from(BaseApp.component.context)
            notificationManagerCompat.cancelAll()
        }
    }

    /**
     * Builds, without posting, the ongoing-call notification on the silent channel: tapping opens
     * the call screen, and the end action sends the finish broadcast.
     */
    fun getRunningCallNotification(
        context: Context,
        title: String,
        largeAvatar: String?,
        largeAvatarEntityId: String
    ): Notification {
        // An activity PendingIntent, so it does not collide with the broadcast ones even where
        // request codes match.
        val incomingCallActivityPendingIntent = PendingIntent.getActivity(
            context,
            REQUEST_CODE_ACCEPT_CALL,
            CallActivity.getStartIntent(context),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val bitmapAvatar = getBitmapOfAvatar(largeAvatarEntityId, largeAvatar, title)

        // FLAG_CANCEL_CURRENT invalidates any earlier end intent, so only the newest
        // notification's button works.
        val finishCallPendingIntent = PendingIntent.getBroadcast(
            context,
            REQUEST_CODE_DECLINE_CALL,
            CallController.getCallActionIntent(context, CallController.ActionType.finish),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
        )

        // The silent channel is used because this notification only shows a call already in
        // progress.
        return NotificationCompat.Builder(context, CHANNEL_ID_SILENT)
            .setSmallIcon(R.drawable.ic_notification_call)
            .setColor(defaultColor)
            .setContentTitle(context.getString(R.string.call_notification_title))
            .setContentText(title)
            .setAutoCancel(false)
            .setLargeIcon(bitmapAvatar)
            .addAction(
                R.drawable.ic_call_decline_notification,
                context.getString(R.string.call_notification_action_end),
                finishCallPendingIntent
            )
            .setPriority(Notification.PRIORITY_MAX)
            .setContentIntent(incomingCallActivityPendingIntent)
            .build()
    }

    /**
     * Minimal placeholder while the call connects: no actions, no time, and it is not dismissed on
     * tap.
     */
    fun getConnectingCallNotification(context: Context): Notification {
        return NotificationCompat.Builder(context, CHANNEL_ID_SILENT)
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(defaultColor)
            .setContentTitle(context.getString(R.string.status_connecting))
            .setAutoCancel(false)
            .setShowWhen(false)
            .build()
    }

    /**
     * Builds, without posting, the incoming-call notification: native call styling with
     * full-screen intent on API 31+, a custom RemoteViews layout below that.
     */
    fun getIncomingCallNotification(
        context: Context,
        title: String,
        subtitle: String,
        largeAvatar: String?,
        showSmallAvatar: Boolean,
        smallAvatar: String?,
        largeAvatarEntityId: String,
        smallAvatarEntityId: String,
        isVideoCall: Boolean,
        isGroupCall: Boolean
    ): Notification {
        val incomingCallActivityPendingIntent = PendingIntent.getActivity(
            context,
            REQUEST_CODE_ACCEPT_CALL,
            CallActivity.getStartIntent(context),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val acceptCallPendingIntent = PendingIntent.getBroadcast(
            context,
            REQUEST_CODE_NOTIFY_CALL_ACCEPTED,
            CallController.getCallActionIntent(context, CallController.ActionType.accept),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
        )

        val cancelCallPendingIntent = PendingIntent.getBroadcast(
            context,
            REQUEST_CODE_NOTIFY_CALL_DECLINED,
            CallController.getCallActionIntent(context, CallController.ActionType.finish),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
        )

        val bitmapAvatar = getBitmapOfAvatar(largeAvatarEntityId, largeAvatar, title)

        // isVideoCall, showSmallAvatar and smallAvatar are only used by the layout branch below
        // API 31.
        val notification = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Lowercases the label and capitalizes its first character, then colors the whole
            // label; the decline label is treated the same way.
            val acceptAction = SpannableStringBuilder()
                .append(
                    Utils.getString(R.string.call_notification_action_accept).lowercase().replaceFirstChar { it.titlecase() },
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.call_notification_accept)), Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )

            val declineAction = SpannableStringBuilder()
                .append(
                    Utils.getString(R.string.call_notification_action_decline).lowercase().replaceFirstChar { it.titlecase() },
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.call_notification_decline)), Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )

            // In group calls title and subtitle are swapped; the decline action is added before
            // accept, which sets their order on screen.
            Notification.Builder(context, CALL_CHANNEL_ID)
                .setContentTitle(if (isGroupCall) subtitle else title)
                .setContentText(if (isGroupCall) title else subtitle)
                .setSmallIcon(R.drawable.ic_notification_call)
                .setLargeIcon(bitmapAvatar)
                .setColor(defaultColor)
                .setAutoCancel(false)
                .addAction(
                    Notification.Action.Builder(
                        0,
                        declineAction,
                        cancelCallPendingIntent
                    ).build()
                )
                .addAction(
                    Notification.Action.Builder(
                        0,
                        acceptAction,
                        acceptCallPendingIntent
                    ).build()
                )
                .setCategory(Notification.CATEGORY_CALL)
                .setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
                .setFullScreenIntent(incomingCallActivityPendingIntent, true)
                .setContentIntent(incomingCallActivityPendingIntent)
                .build()
        } else {
            // Below API 31 the layout carries its own accept and decline buttons in place of
            // notification actions.
            val customLayout = RemoteViews(context.packageName, R.layout.notification_call)

            customLayout.setTextViewText(R.id.tv_title, title)
            customLayout.setTextViewText(R.id.tv_subtitle, subtitle)

            if (isGroupCall) {
                customLayout.setTextViewText(R.id.tv_label, Utils.getString(R.string.call_notification_incoming_group_call))
            } else {
                customLayout.setTextViewText(R.id.tv_label, Utils.getString(R.string.call_notification_incoming_call))
            }

            if (isVideoCall) {
                customLayout.setImageViewResource(R.id.iv_accept_call, R.drawable.ic_call_camera)
            } else {
                customLayout.setImageViewResource(R.id.iv_accept_call, R.drawable.ic_call_mobile)
            }

            customLayout.setImageViewBitmap(R.id.v_large_avatar, bitmapAvatar)

            // The small avatar is only loaded when shown, since each load may block on Glide.
            if (showSmallAvatar) {
                customLayout.setViewVisibility(R.id.v_small_avatar, View.VISIBLE)
                val smallAvatarBitmap = getBitmapOfAvatar(smallAvatarEntityId, smallAvatar, subtitle)
                customLayout.setImageViewBitmap(R.id.v_small_avatar, smallAvatarBitmap)
            } else {
                customLayout.setViewVisibility(R.id.v_small_avatar, View.GONE)
            }

            // The same accept and decline intents as the API 31+ branch, wired to the layout's
            // buttons.
            customLayout.setOnClickPendingIntent(R.id.btn_call_accept, acceptCallPendingIntent)
            customLayout.setOnClickPendingIntent(R.id.btn_call_decline, cancelCallPendingIntent)

            // The layout serves as both the expanded and the heads-up view; the full-screen intent
            // opens the call screen.
            NotificationCompat.Builder(context, CALL_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_call)
                .setColor(defaultColor)
                .setContentTitle(context.getString(R.string.call_notification_incoming_call))
                .setContentText(title)
                .setLargeIcon(bitmapAvatar)
                .setAutoCancel(false)
                .setCustomBigContentView(customLayout)
                .setCustomHeadsUpContentView(customLayout)
                .setPriority(Notification.PRIORITY_MAX)
                .setFullScreenIntent(incomingCallActivityPendingIntent, true)
                .setContentIntent(incomingCallActivityPendingIntent)
                .build()
        }

        return notification
    }

    /**
     * Builds the media-style player notification with previous, play or pause, next and close
     * actions, linked to the given media session.
     */
    fun getAudioPlayerNotification(
        context: Context,
        isPlaying: Boolean,
        title: String,
        subtitle: String,
        mediaSessionToken: MediaSession.Token,
        model: ChatInitialModel?
    ): Notification {

        // Each action has a fixed request code and FLAG_CANCEL_CURRENT, so rebuilding the
        // notification invalidates the previous intents of the same action.
        val resumeTrackPendingIntent = PendingIntent.getBroadcast(
            context,
            REQUEST_CODE_PLAY_PLAYER,
            AudioPlayerController.getResumePlayerIntent(context),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
        )

        val pauseTrackPendingIntent = PendingIntent.getBroadcast(
            context,
            REQUEST_CODE_PAUSE_PLAYER,
            AudioPlayerController.getPausePlayerIntent(context),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
        )

        val previousTrackPendingIntent = PendingIntent.getBroadcast(
            context,
            REQUEST_CODE_PREVIOUS_TRACK,
            AudioPlayerController.getPrevTrackIntent(context),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
        )

        val nextTrackPendingIntent = PendingIntent.getBroadcast(
            context,
            REQUEST_CODE_NEXT_TRACK,
            AudioPlayerController.getNextTrackIntent(context),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
        )

        val closePendingIntent = PendingIntent.getBroadcast(
            context,
            REQUEST_CODE_CLOSE_PLAYER,
            AudioPlayerController.getCloseIntent(context),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
        )

        val actionPrev: Notification.Action =
            Notification.Action.Builder(
                R.drawable.ic_player_prev,
                context.getString(R.string.audio_player_previous),
                previousTrackPendingIntent
            )
                .build()

        val actionNext: Notification.Action =
            Notification.Action.Builder(
                R.drawable.ic_player_next,
                context.getString(R.string.audio_player_next),
                nextTrackPendingIntent
            ).build()

        // One slot toggles: pause while playing, resume while paused, so the compact view keeps
        // three stable positions.
        val actionPlay: Notification.Action =
            if (isPlaying) {
                Notification.Action.Builder(
                    R.drawable.ic_player_pause,
                    context.getString(R.string.audio_player_pause),
                    pauseTrackPendingIntent
                ).build()
            } else {
                Notification.Action.Builder(
                    R.drawable.ic_player_play,
                    context.getString(R.string.audio_player_start),
                    resumeTrackPendingIntent
                ).build()
            }

        val actionClose: Notification.Action =
            Notification.Action.Builder(
                R.drawable.ic_player_close,
                context.getString(R.string.audio_player_close),
                closePendingIntent
            ).build()

        // Uses the platform builder, which is why the channel is set separately below for API 26+.
        val notificationBuilder = Notification.Builder(context)
            .setSmallIcon(R.drawable.ic_notification_audio)
            .setColor(audioPlayerColor)
            .setContentTitle(title)
            .setContentText(subtitle)
            .addAction(actionPrev)
            .addAction(actionPlay)
            .addAction(actionNext)
            .addAction(actionClose)
            .setAutoCancel(false)
            .setOngoing(isPlaying)
            .setShowWhen(false)
            .setPriority(Notification.PRIORITY_MAX)

        // Indices refer to the order of addAction calls above: 0 previous, 1 play or pause, 2
        // next; close only appears in the expanded view.
        val style = Notification.MediaStyle()
        // Ongoing is set only while playing, so a paused player can be swiped away, and the swipe
        // fires the close intent set as delete intent below.
        style.setShowActionsInCompactView(0, 1, 2)
        style.setMediaSession(mediaSessionToken)

        notificationBuilder
            .setStyle(style)
            .setDeleteIntent(closePendingIntent)

        // Without this the platform builder has no channel, and on API 26+ the notification would
        // not be shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId(CHANNEL_ID_SILENT)
        }

        // Tapping opens the chat only when a model is given, with the chat's hash as request code;
        // otherwise the notification has no tap action.
        if (model != null) {
            notificationBuilder.setContentIntent(
                PendingIntent.getActivity(
                    context,
                    model.chatObjectID.hashCode(),
                    AppActivity.intent(context, ACTION_APP_NOTIFICATION, model),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
        }

        return notificationBuilder.build()
    }

    /**
     * Rebuilds the player notification and reposts it under the caller's ID, without a tag, which
     * replaces the earlier one in place.
     */
    fun updatePlayerNotification(
        notificationId: Int,
        context: Context,
        isPlaying: Boolean,
        title: String,
        subtitle: String,
        mediaSessionToken: MediaSession.Token,
        model: ChatInitialModel?
    ) {
        val notification = getAudioPlayerNotification(
            context = context,
            isPlaying = isPlaying,
            title = title,
            subtitle = subtitle,
            mediaSessionToken = mediaSessionToken,
            model = model
        )

        val notificationManagerCompat = NotificationManagerCompat.from(context)
        notificationManagerCompat.notify(notificationId, notification)
    }

    /**
     * Opens the main activity with no chat model; FLAG_UPDATE_CURRENT reuses one PendingIntent per
     * request code.
     */
    private fun getAppMainHostIntent(context: Context, requestCode: Int): PendingIntent {
        return PendingIntent.getActivity(
            context,
            requestCode,
            AppActivity.intent(context, ACTION_APP_NOTIFICATION, null),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }
}
