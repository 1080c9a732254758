/*
 * Tracks who is typing in one-to-one, conference, support-line and client-user chats, and pushes
 * indicator text to registered callbacks on the main thread. Each typing event starts a job that
 * announces typing, waits six seconds, then removes itself and announces the new state. A later
 * event for the same agent cancels and replaces that job, so the indicator lasts six seconds past
 * the latest event. Cancel calls end a job early. The per-chat job maps and listener lists are
 * changed only inside coroutines on the single-thread dispatcher, and subscribing sends the
 * current state to the new listener straight away.
 */
package com.fenteno.web.domain.eventproviders

import android.os.Handler
import android.os.Looper
import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.domain.interactors.typingeventprovider.ITypingEventProviderInteractor
import com.fenteno.web.utils.Utils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object TypingEventsProvider : CoroutineScope {
    /**
     * Every launch in this object runs on this one thread, so subscribe, unsubscribe, handle* and
     * cancel* coroutines run one at a time.
     */
    override val coroutineContext: ExecutorCoroutineDispatcher =
        Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    /**
     * Used only to resolve an agent's short display name when a group-chat typing event arrives.
     */
    private val interactor: ITypingEventProviderInteractor =
        BaseApp.component.typingEventsProviderInteractor
    /**
     * Every callback is posted through this handler, so listeners always run on the UI thread, in
     * the order their posts were made.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Keyed by agent id; an entry exists only while that agent's six-second typing window is
     * running.
     */
    private val p2pChatTypingJobs = ConcurrentHashMap<String, Job>()
    /**
     * Outer key is the conference id; the inner map goes from agent id to that agent's timer job
     * and short name. Re-putting an existing agent keeps its original insertion position, so the
     * first name in the message stays the earliest agent still typing.
     */
    private val conferenceChatTypingJobs = ConcurrentHashMap<String, LinkedHashMap<String, Pair<Job, String>>>()
    private val supportLineChatTypingJobs = ConcurrentHashMap<String, LinkedHashMap<String, Pair<Job, String>>>()
    private val clientUserChatTypingJobs = ConcurrentHashMap<String, LinkedHashMap<String, Pair<Job, String>>>()

    /**
     * Keyed by the same ids as the job maps; a list is created on first subscribe and is never
     * removed, even when it becomes empty.
     */
    private val p2pChatListeners = HashMap<String, ArrayList<ICallback>>()
    private val conferenceChatListeners = HashMap<String, ArrayList<ICallback>>()
    private val supportLineChatListeners = HashMap<String, ArrayList<ICallback>>()
    private val clientUserChatListeners = HashMap<String, ArrayList<ICallback>>()

    fun subscribeToP2PTypingUpdates(agentID: String, listener: ICallback) = launch {
        p2pChatListeners[agentID] = p2pChatListeners[agentID] ?: ArrayList()
        p2pChatListeners[agentID]!!.add(listener)
        // A new subscriber gets the default indicator text if a window is running for this agent,
        // otherwise null. Both cases pass isTyping as true.
        provideTypingChange(
            listener,
            if (p2pChatTypingJobs[agentID] != null) Utils.getString(R.string.activity_chat_typing_indicator_default) else null, true
        )
    }

    fun unsubscribeFromP2PTypingUpdates(agentID: String, listener: ICallback) = launch {
        p2pChatListeners[agentID]?.remove(listener)
    }

    fun subscribeToConferenceTypingUpdates(conferenceID: String, listener: ICallback) = launch {
        conferenceChatListeners[conferenceID] = conferenceChatListeners[conferenceID] ?: ArrayList()
        handleSubscribeToMUCTypingUpdates(conferenceChatTypingJobs[conferenceID], conferenceChatListeners[conferenceID]!!, listener)
    }

    fun unsubscribeFromConferenceTypingUpdates(conferenceID: String, listener: ICallback) = launch {
        conferenceChatListeners[conferenceID]?.remove(listener)
    }

    fun subscribeToSupportLineChatTypingUpdates(supportLineID: String, listener: ICallback) = launch {
        supportLineChatListeners[supportLineID] = supportLineChatListeners[supportLineID] ?: ArrayList()
        handleSubscribeToMUCTypingUpdates(supportLineChatTypingJobs[supportLineID], supportLineChatListeners[supportLineID]!!, listener)
    }

    fun unsubscribeFromSupportLineChatTypingUpdates(supportLineID: String, listener: ICallback) = launch {
        supportLineChatListeners[supportLineID]?.remove(listener)
    }

    fun subscribeToClientUserChatTypingUpdates(subscriptionID: String, listener: ICallback) = launch {
        clientUserChatListeners[subscriptionID] = clientUserChatListeners[subscriptionID] ?: ArrayList()
        handleSubscribeToMUCTypingUpdates(clientUserChatTypingJobs[subscriptionID], clientUserChatListeners[subscriptionID]!!, listener)
    }

    fun unsubscribeFromClientUserChatTypingUpdates(subscriptionID: String, listener: ICallback) = launch {
        clientUserChatListeners[subscriptionID]?.remove(listener)
    }

    /**
     * The per-chat map is created on the caller's thread. The listener list is read now, so if
     * nobody has subscribed to this id yet, the started job notifies nobody. A later subscriber
     * still sees the entry through the snapshot it receives on subscribe.
     */
    fun handleClientUserChatTypingEvent(subscriptionID: String, agentID: String): Job =
        handleMUCChatTypingEvent(
            clientUserChatTypingJobs.getOrPut(subscriptionID) { LinkedHashMap() },
            agentID,
            clientUserChatListeners[subscriptionID]
        )

    fun handleConferenceChatTypingEvent(conferenceID: String, agentID: String): Job =
        handleMUCChatTypingEvent(
            conferenceChatTypingJobs.getOrPut(conferenceID) { LinkedHashMap() },
            agentID,
            conferenceChatListeners[conferenceID]
        )

    fun handleP2PChatTypingEvent(recipientID: String): Job =
        handleP2PTypingEvent(recipientID, p2pChatTypingJobs)

    fun handleSupportLineChatTypingEvent(supportLineID: String, agentID: String): Job =
        handleMUCChatTypingEvent(
            supportLineChatTypingJobs.getOrPut(supportLineID) { LinkedHashMap() },
            agentID,
            supportLineChatListeners[supportLineID]
        )

    /**
     * Ends the window at once and tells every listener null with isTyping false, the only P2P path
     * that reports false.
     */
    fun cancelP2PChatTypingEvent(agentID: String) {
        launch {
            p2pChatTypingJobs[agentID]?.cancel()
            p2pChatTypingJobs.remove(agentID)
            p2pChatListeners[agentID]?.let { listeners ->
                listeners.forEach {
                    provideTypingChange(it, null, false)
                }
            }
        }
    }

    fun cancelConferenceChatTypingEvent(conferenceID: String, agentID: String) {
        conferenceChatTypingJobs[conferenceID]?.let {
            cancelMucChatTypingEvent(it, agentID, conferenceChatListeners[conferenceID])
        }
    }

    fun cancelSupportLineChatTypingEvent(supportLineID: String, agentID: String) {
        supportLineChatTypingJobs[supportLineID]?.let {
            cancelMucChatTypingEvent(it, agentID, supportLineChatListeners[supportLineID])
        }
    }

    fun cancelClientUserChatTypingEvent(subscriptionID: String, agentID: String) {
        clientUserChatTypingJobs[subscriptionID]?.let {
            cancelMucChatTypingEvent(it, agentID, clientUserChatListeners[subscriptionID])
        }
    }

    /**
     * The inner launch is a child of this coroutine, so the returned Job completes only when the
     * six-second window ends or is cancelled.
     */
    private fun handleP2PTypingEvent(agentId: String, map: MutableMap<String, Job>) = launch {
        map[agentId]?.cancel()
        map.put(
            agentId,
            launch {
                val typingIndicatorText = Utils.getString(R.string.activity_chat_typing_indicator_default)
                p2pChatListeners[agentId]
                    ?.forEach {
                        provideTypingChange(it, typingIndicatorText, true)
                    }
                // Suspends without blocking the shared thread, so other events and subscriptions
                // run meanwhile. If the job is cancelled here, the removal and final notice below
                // are skipped.
                delay(6000L)
                map.remove(agentId)
                p2pChatListeners[agentId]
                    ?.forEach {
                        provideTypingChange(it, null, true)
                    }
            }
        )
    }

    /**
     * The snapshot is built from the names already in the map. For example, if two agents are
     * typing, the new listener gets the few-persons text. It gets null if the map is missing or
     * empty.
     */
    private fun handleSubscribeToMUCTypingUpdates(
        map: LinkedHashMap<String, Pair<Job, String>>?,
        listeners: ArrayList<ICallback>,
        listener: ICallback
    ) {
        listeners.add(listener)
        provideTypingChange(
            listener,
            map?.values?.map { it.second }?.let {
                getTypingMessage(it)
            },
            true
        )
    }

    private fun handleMUCChatTypingEvent(
        map: LinkedHashMap<String, Pair<Job, String>>,
        agentId: String,
        listeners: ArrayList<ICallback>?
    ) = launch {
        // The old job is cancelled before the name lookup suspends, so no stale expiry can remove
        // the entry while the lookup runs.
        map[agentId]?.first?.cancel()
        val newTypingAgentName = getTypingAgentName(agentId)
        map.put(
            agentId,
            launch {
                // The child starts only after the put below has finished, so the message built
                // here already includes this agent.
                listeners?.forEach {
                    provideTypingChange(
                        it,
                        map.values.map { it.second }.let {
                            getTypingMessage(it)
                        },
                        true
                    )
                }
                delay(6000L)
                // Example: if Anna and Ben are typing and Ben's window ends, the map is left with
                // Anna, and listeners get the one-person text naming Anna. They get null once the
                // map is empty.
                map.remove(agentId)
                listeners?.forEach {
                    provideTypingChange(
                        it,
                        map.values.map { it.second }.let {
                            getTypingMessage(it)
                        },
                        true
                    )
                }
            } to newTypingAgentName
        )

    }

    private fun cancelMucChatTypingEvent(
        map: LinkedHashMap<String, Pair<Job, String>>,
        agentID: String,
        listeners: ArrayList<ICallback>?
    ) {
        launch {
            // After removing the agent, listeners get the text for whoever is still typing, or
            // null, with isTyping false.
            map[agentID]?.first?.cancel()
            map.remove(agentID)
            listeners?.forEach {
                provideTypingChange(
                    it,
                    map.values.map { it.second }.let {
                        getTypingMessage(it)
                    },
                    false
                )
            }
        }
    }

    /**
     * Only the first name is spelled out; the rest are counted. For example, [Anna, Ben, Cara]
     * gives the few-persons text with Anna and 2.
     */
    private fun getTypingMessage(names: List<String>): String? {
        if (names.isEmpty()) return null
        val firstName = names.first()
        return if (names.size == 1) {
            Utils.getString(R.string.activity_chat_typing_indicator_one_person, firstName)
        } else {
            Utils.getString(R.string.activity_chat_typing_indicator_few_persons, firstName, names.size - 1)
        }
    }

    /**
     * Suspends for the interactor call, and the coroutine resumes on this object's dispatcher.
     */
    private suspend fun getTypingAgentName(agentID: String) = interactor.getShortAgent(agentID).surnameShortName

    private fun provideTypingChange(listener: ICallback, message: String?, isTyping: Boolean) {
        mainHandler.post {
            listener.onTyping(message, isTyping)
        }
    }

    /**
     * A null message means nobody is shown typing. isTyping is false only when a cancel call
     * caused the change.
     */
    interface ICallback {
        fun onTyping(message: String?, isTyping: Boolean)
    }
}
