/*
 * Keeps at most one live controller in the companion's instance field. setPlaylist closes the old
 * controller and builds a new one that registers its notification-action receiver and starts the
 * first item. playAt creates a MediaPlayer per item, and completion moves to the next item or
 * closes everything. While playing, a main-thread poller refreshes a per-message ItemPlaybackInfo
 * in the companion's infos map and pushes it to the listener subscribed under that message ID.
 * Because infos, listeners and the chat-open flag live in the companion, they outlive any single
 * controller and survive close.
 */
package com.fenteno.web.audioplayer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.media.session.MediaSession
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.fenteno.web.BaseApp
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.domain.interactors.audioplayer.IAudioPlayerInteractor
import com.fenteno.web.services.notifications.NotificationPublisher
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.utilities.logs.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Plays a playlist of chat audio files (voice messages, call records) one after another, keeps the
 * playback state of each item for the chat cells, and shows the player notification with
 * previous / next / pause / close actions, which opens the chat when tapped while no chat screen is open.
 */
class AudioPlayerController private constructor(context: Context) {

    /**
     * Filled by BaseApp.component.inject in init, so it is ready before setPlaylist's coroutine
     * uses it.
     */
    @Inject
    lateinit var audioPlayerInteractor: IAudioPlayerInteractor

    private val appContext = context.applicationContext
    private val playlist = ArrayList<PlaybackItem>()
    /**
     * Index of the current item; currentItem is null whenever this lies outside the playlist.
     */
    private var position = 0
    private var player: MediaPlayer? = null
    private var chatModel: ChatInitialModel? = null
    /**
     * Its token is passed with every notification update, and it is released in shutdown.
     */
    private val mediaSession = MediaSession(appContext, TAG)
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Re-posts itself every 200 ms only while the player reports playing, so pausing ends the
     * chain at the next tick; playAt and setPlaying start it again.
     */
    private val progressUpdater = object : Runnable {
        override fun run() {
            publishProgress()
            if (player?.isPlaying == true) handler.postDelayed(this, PROGRESS_PERIOD_MILLIS)
        }
    }

    private val actionsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                ACTION_RESUME -> resume(context)
                ACTION_PAUSE -> pause(context)
                // Previous or next is computed from this controller's position; playAt ignores an
                // index outside the playlist, so previous on the first item does nothing.
                ACTION_PREV -> instance?.playAt(position - 1)
                ACTION_NEXT -> instance?.playAt(position + 1)
                ACTION_CLOSE -> close()
            }
        }
    }

    init {
        BaseApp.component.inject(this)
        val filter = IntentFilter().apply {
            addAction(ACTION_RESUME); addAction(ACTION_PAUSE); addAction(ACTION_PREV)
            addAction(ACTION_NEXT); addAction(ACTION_CLOSE)
        }
        // Not exported, and actionIntent pins each intent to the app's package, so only broadcasts
        // from this app reach the receiver; shutdown unregisters it.
        ContextCompat.registerReceiver(appContext, actionsReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    private val currentItem: PlaybackItem? get() = playlist.getOrNull(position)

    /**
     * Runs releasePlayer before changing position, so the item whose state is cleared is the old
     * one, not the item about to start.
     */
    private fun playAt(index: Int) {
        if (index !in playlist.indices) return
        releasePlayer()
        position = index
        val item = playlist[index]
        val mp = MediaPlayer()
        // If setDataSource or prepare throws, the new MediaPlayer is released and the exception
        // rethrown; player stays null because releasePlayer already cleared it.
        player = try {
            mp.apply {
                setDataSource(appContext, item.audioUri)
                setOnCompletionListener { onItemCompleted(item) }
                prepare()
                start()
            }
        } catch (e: Exception) {
            mp.release()
            throw e
        }
        // The new item starts as playing at progress 0 before the first progress tick overwrites
        // it.
        infos[item.messageID] = ItemPlaybackInfo(item.messageID, true, 0f)
        publishProgress()
        handler.post(progressUpdater)
        updateNotification()
    }

    private fun onItemCompleted(item: PlaybackItem) {
        infos.remove(item.messageID)?.also { it.isPlaying = false; it.progress = 0f; notifyListener(it) }
        // With 3 items, finishing index 0 or 1 starts the next one, while finishing index 2 (the
        // last index) closes the controller.
        if (position < playlist.lastIndex) playAt(position + 1) else close()
    }

    private fun publishProgress() {
        val item = currentItem ?: return
        val mp = player ?: return
        // Recreates the info entry if none exists for the current message, e.g. after another path
        // removed it.
        val info = infos.getOrPut(item.messageID) { ItemPlaybackInfo(item.messageID, mp.isPlaying, 0f) }
        info.isPlaying = mp.isPlaying
        // A fraction of the duration: 30000 ms into a 120000 ms file gives 0.25; a duration of 0
        // or less gives 0.
        info.progress = if (mp.duration > 0) mp.currentPosition.toFloat() / mp.duration else 0f
        notifyListener(info)
    }

    private fun setPlaying(playing: Boolean) {
        // Does nothing when no player exists; pausing leaves the poller to stop on its own at its
        // next tick.
        val mp = player ?: return
        if (playing) mp.start() else mp.pause()
        publishProgress()
        if (playing) handler.post(progressUpdater)
        updateNotification()
    }

    private fun updateNotification() {
        val item = currentItem ?: return
        try {
            // While a chat screen is open the notification gets no tap action: the chat is on screen.
            NotificationPublisher.updatePlayerNotification(NOTIFICATION_ID, appContext, player?.isPlaying == true, item.notificationTitle,
                item.audioName, mediaSession.sessionToken, chatModel.takeUnless { isChatOpened })
        } catch (e: SecurityException) {
            // A SecurityException from posting the notification is logged and swallowed, so
            // playback continues without a notification.
            LogUtils.w(TAG, "Audio player notification is not allowed", e)
        }
    }

    private fun releasePlayer() {
        handler.removeCallbacks(progressUpdater)
        // Resets the current item's shared info to not playing at progress 0 and notifies its
        // listener before the player goes away.
        currentItem?.let { item ->
            infos.remove(item.messageID)?.also { it.isPlaying = false; it.progress = 0f; notifyListener(it) }
        }
        player?.release()
        player = null
    }

    private fun shutdown() {
        releasePlayer()
        playlist.clear()
        NotificationManagerCompat.from(appContext).cancel(NOTIFICATION_ID)
        // The receiver is unregistered here, so each controller must be shut down exactly once;
        // close clears instance right after to guarantee that.
        appContext.unregisterReceiver(actionsReceiver)
        mediaSession.release()
    }

    companion object {
        private const val TAG = "AudioPlayerController"
        private const val NOTIFICATION_ID = 7301
        private const val PROGRESS_PERIOD_MILLIS = 200L
        private const val ACTION_RESUME = "com.fenteno.web.audioplayer.RESUME"
        private const val ACTION_PAUSE = "com.fenteno.web.audioplayer.PAUSE"
        private const val ACTION_PREV = "com.fenteno.web.audioplayer.PREV"
        private const val ACTION_NEXT = "com.fenteno.web.audioplayer.NEXT"
        private const val ACTION_CLOSE = "com.fenteno.web.audioplayer.CLOSE"

        /**
         * Non-null only between setPlaylist and close.
         */
        private var instance: AudioPlayerController? = null
        private var isChatOpened = false
        /**
         * Keyed by message ID; entries are removed when an item completes or its player is
         * released, so a missing entry means not currently loaded.
         */
        private val infos = HashMap<String, ItemPlaybackInfo>()
        /**
         * One listener per message ID; subscribing again replaces the earlier one.
         */
        private val listeners = HashMap<String, ItemPlaybackInfo.IPlaybackListener>()

        private fun notifyListener(info: ItemPlaybackInfo) {
            listeners[info.mediaID]?.onPlaybackInfoChanged(info)
        }

        fun isRunning(): Boolean = instance != null

        /**
         * Starts a new playlist from its first item, replacing whatever was playing.
         */
        fun setPlaylist(context: Context, items: List<PlaybackItem>, chatObjectID: String, chatContactType: ChatContactType) {
            // Closing first unregisters the old controller's receiver before the new controller
            // registers its own.
            close()
            val controller = AudioPlayerController(context)
            instance = controller
            controller.playlist.addAll(items)
            val title = items.firstOrNull()?.notificationTitle.orEmpty()
            // Starts with the chat marked local, then replaces the model once the cached-entity
            // lookup finishes; a failing lookup counts as not local.
            controller.chatModel = ChatInitialModel(chatObjectID, chatContactType, title, "", "", true, null)
            controller.scope.launch {
                // The chat counts as local only while its entity is cached.
                val isLocal = try {
                    controller.audioPlayerInteractor.getChatEntity(chatObjectID, chatContactType) != null
                } catch (e: Exception) {
                    false
                }
                controller.chatModel = ChatInitialModel(chatObjectID, chatContactType, title, "", "", isLocal, null)
                // Refreshes the notification only if a player still exists, so a playlist closed
                // while the lookup ran posts nothing.
                if (controller.player != null) controller.updateNotification()
            }
            // With an empty list playAt returns at once, leaving a controller with no player and
            // no notification.
            controller.playAt(0)
        }

        fun addPlaybackItem(context: Context, item: PlaybackItem) {
            val controller = instance ?: return
            // Ignored when nothing is playing; an item whose message ID is already in the playlist
            // is not added twice.
            if (controller.playlist.none { it.messageID == item.messageID }) controller.playlist.add(item)
        }

        fun getMediaPlaybackInfo(mediaID: String): ItemPlaybackInfo? = infos[mediaID]

        fun pause(context: Context) = instance?.setPlaying(false)

        fun resume(context: Context) = instance?.setPlaying(true)

        /**
         * Moves the current item to the given fraction of its duration.
         */
        fun seekTo(progress: Float) {
            val controller = instance ?: return
            val mp = controller.player ?: return
            // For example, progress 0.5 on a 120000 ms item seeks to 60000 ms, and the new
            // position is published at once.
            mp.seekTo((mp.duration * progress).toInt())
            controller.publishProgress()
        }

        fun close() {
            instance?.shutdown()
            instance = null
        }

        fun setChatOpened(context: Context, isOpened: Boolean) {
            isChatOpened = isOpened
            // The notification is redrawn so that its tap action matches the new chat-open state.
            instance?.updateNotification()
        }

        fun subscribeToPlaybackInfoChanges(mediaID: String, listener: ItemPlaybackInfo.IPlaybackListener) {
            listeners[mediaID] = listener
        }

        fun unsubscribeFromPlaybackInfoChanges(mediaID: String) {
            listeners.remove(mediaID)
        }

        /**
         * The explicit package makes these broadcasts match the non-exported receiver registered
         * in init.
         */
        private fun actionIntent(context: Context, action: String) = Intent(action).setPackage(context.packageName)

        fun getResumePlayerIntent(context: Context) = actionIntent(context, ACTION_RESUME)
        fun getPausePlayerIntent(context: Context) = actionIntent(context, ACTION_PAUSE)
        fun getPrevTrackIntent(context: Context) = actionIntent(context, ACTION_PREV)
        fun getNextTrackIntent(context: Context) = actionIntent(context, ACTION_NEXT)
        fun getCloseIntent(context: Context) = actionIntent(context, ACTION_CLOSE)
    }
}
