/*
 * Loads hints for messages one at a time on a single background thread and passes each result to
 * every registered listener. scheduleLoad queues one load per message ID. The inner executor
 * starts the oldest queued load only when no load is active and XMPP reports a connection. Each
 * load runs inside a SerialTask, which asks for the next load once the current one ends, so queued
 * loads chain without a separate loop. The queue and activeTask are guarded by the executor's
 * monitor.
 */
package com.fenteno.web.services.hintsformessage

import com.fenteno.web.domain.entities.HintForMessageEntity
import com.fenteno.web.domain.interactors.hintformessage.IHintForMessageInteractor
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.xmpp.XmppController
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking

class HintsLoader(private val hintForMessageInteractor: IHintForMessageInteractor) {
    companion object {
        private const val TAG = "HintsLoader"
    }
    private val loadExecutor =
        LoadHintExecutor()
    /**
     * Copy-on-write lets listeners be added or removed while the load thread iterates them; adding
     * the same listener twice keeps one entry.
     */
    private val loadListeners = CopyOnWriteArraySet<OnLoadListener>()

    interface OnLoadListener {
        fun onHintsLoaded(messageID: String, hintsForMessage: List<HintForMessageEntity>)
    }

    fun scheduleLoad(
        subscriptionID: String,
        messageID: String,
        messageTimeMills: Long
    ) {
        loadExecutor.scheduleLoadHint(subscriptionID, messageID, messageTimeMills)
    }

    fun addOnLoadListener(listener: OnLoadListener) {
        loadListeners.add(listener)
    }

    fun removeOnLoadListener(listener: OnLoadListener) {
        loadListeners.remove(listener)
    }

    fun clearTasks() {
        loadExecutor.clearTasks()
    }

    inner class LoadHintExecutor: Executor {
        /**
         * Keyed by message ID, so rescheduling an ID replaces its task but keeps its place:
         * scheduling A, B, then A again still runs A before B.
         */
        private val tasks = linkedMapOf<String, SerialTask>() //EXPLICIT map guaranties order
        /**
         * Non-null while a load runs; during that time new schedules only queue.
         */
        private var activeTask: SerialTask? = null
        private val executor: ExecutorService = Executors.newSingleThreadExecutor()

        override fun execute(command: Runnable) {
            executor.submit(command)
        }

        @Synchronized
        fun scheduleLoadHint(subID: String, messageID: String, messageTimeMills: Long) {
            tasks[messageID] = SerialTask(this,
                LoadHintTask(subID, messageID, messageTimeMills, hintForMessageInteractor)
            )
            if (activeTask == null) {
                tryScheduleNext()
            }
        }

        @Synchronized
        fun tryScheduleNext() {
            // While disconnected nothing starts, and queued tasks wait until a later
            // scheduleLoadHint finds no active task.
            if (!XmppController.isConnected) {
                return
            }

            val nextTask = tasks.values.firstOrNull()
            if (nextTask != null) {
                activeTask = nextTask
                val messageID = nextTask.loadHintTask.messageID
                // Removed before running, so rescheduling the same ID during the load queues a
                // fresh task.
                this.tasks.remove(messageID)
                execute(nextTask)
            }
        }

        @Synchronized
        fun clearTasks() {
            tasks.clear()
        }

        inner class SerialTask(private val loader: LoadHintExecutor, val loadHintTask: LoadHintTask): Runnable {
            override fun run() {
                try {
                    loadHintTask.run()
                } finally {
                    // In finally, so the chain continues even if the load throws.
                    loader.tryScheduleNext()
                }
            }
        }

        inner class LoadHintTask(val subscriptionID: String,
                                 val messageID: String,
                                 val messageTimeMills: Long,
                                 private val hintForMessageInteractor: IHintForMessageInteractor): Runnable {
            override fun run() {
                // Blocks the single executor thread until the suspending load and its callback
                // finish, which keeps loads serial.
                runBlocking {
                    try {
                        hintForMessageInteractor.loadHintsForMessage(
                            subscriptionID,
                            messageID,
                            messageTimeMills
                        ) { msgID, result ->
                            for (listener in loadListeners) {
                                listener.onHintsLoaded(msgID, result)
                            }
                        }
                    } catch (e: Exception) {
                        LogUtils.w(TAG, "Failed to load hints for message with id: $messageID", e, false)
                    } finally {
                        // Cleared here so that a later scheduleLoadHint can restart the chain if
                        // it stopped, for example while disconnected.
                        synchronized(this@LoadHintExecutor) {
                            activeTask = null
                        }
                    }
                }
            }

        }
    }
}
