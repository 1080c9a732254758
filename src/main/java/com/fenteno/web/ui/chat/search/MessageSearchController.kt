/*
 * Steps through paginated message search hits for a chat screen. A suspend factory fetches the
 * first page and builds a controller only when it has hits. The controller keeps a cursor into the
 * growing hit list. For each move it reports either that the hit is already in the current chat or
 * the chat history loaded around the hit's timestamp, and it caches that history per message ID.
 * Navigation is serialized by a mutex and reported through Callbacks. After first and next moves
 * it prefetches the following hit's history and, near the end of the loaded hits, the next page.
 * Connection changes report which neighbouring hits already have cached history.
 */
package com.fenteno.web.ui.chat.search

import com.fenteno.web.data.enums.ConnectionState
import com.fenteno.web.domain.entities.LoadChatHistoryResult
import com.fenteno.web.domain.entities.enums.SortType
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.entities.searchmessages.SearchResultEntity
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.isConnectionException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.joda.time.DateTime
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * The private constructor means instances come only from init, which builds one only when the
 * first page is non-empty, so messages[0] always exists for the cursor's starting index.
 */
class MessageSearchController private constructor(
    private var messages: List<MessageEntity>,
    val wordForms: List<String>,
    val totalRows: Int,
    val query: String,
    private val sort: SortType,
    private var page: Int,
    private val limit: Int,
    private val callbacks: Callbacks,
    private val loadPage: suspend (
        query: String,
        sort: SortType,
        page: Int,
        limit: Int
    ) -> SearchResultEntity,
    private val loadMessages: suspend (messageTime: DateTime) -> LoadChatHistoryResult,
    private val checkIfInCurrentChat: (messageId: String) -> Boolean
) {

    companion object {
        private const val TAG = "MessageSearchController"

        /**
         * Requests page 1 with 15 rows. A connection exception becomes ConnectionError and any
         * other exception is rethrown. An empty first page gives Empty rather than a controller.
         */
        suspend fun init(
            query: String,
            sort: SortType,
            callbacks: Callbacks,
            loadPage: suspend (String, SortType, Int, Int) -> SearchResultEntity,
            loadMessages: suspend (DateTime) -> LoadChatHistoryResult,
            checkIfInCurrentChat: (String) -> Boolean
        ): InitState {
            val page = 1
            val limit = 15
            val result = try {
                loadPage(query, sort, page, limit)
            } catch (e: Throwable) {
                if (e.isConnectionException()) null
                else throw e
            }
            return if (result == null) InitState.ConnectionError
            else if (result.messages.isEmpty()) InitState.Empty
            else InitState.Success(
                MessageSearchController(
                    messages = result.messages,
                    wordForms = result.wordForms,
                    totalRows = result.totalRows,
                    query = query,
                    sort = sort,
                    page = page,
                    limit = limit,
                    callbacks = callbacks,
                    loadPage = loadPage,
                    loadMessages = loadMessages,
                    checkIfInCurrentChat = checkIfInCurrentChat
                )
            )
        }
    }

    /**
     * onResult receives every navigation and connection outcome. onNewPageLoaded gets the hit
     * count before and after a page append, for example 15 and 30.
     */
    interface Callbacks {
        suspend fun onResult(result: Result)
        suspend fun onNewPageLoaded(previousPageLastPosition: Int, previousPageTotalCount: Int)
    }

    /**
     * Held by the three navigation methods so cursor moves and cache updates from one call don't
     * interleave with another; handleConnectionState and the prefetches run without it.
     */
    private val mutex = Mutex()
    /**
     * Makes a disconnection report only once per outage; it is set back to true when CONNECTED
     * arrives.
     */
    private var shouldShowDisconnectedError = true
    sealed class InitState {
        class Success(
            val controller: MessageSearchController
        ) : InitState()

        object Empty : InitState()
        object ConnectionError : InitState()
    }

    /**
     * Exist means the hit is already in the loaded chat. Jump carries the history to show.
     * currentPosition is null on the first move because there is no previous hit.
     */
    sealed class Result {
        class Exist(
            val foundId: String,
            val currentPosition: Int?,
            val foundPosition: Int,
            val foundMessagesCount: Int
        ) : Result()

        class Jump(
            val foundId: String,
            val foundTime: DateTime,
            val currentPosition: Int?,
            val foundPosition: Int,
            val foundMessagesCount: Int,
            val loadResult: LoadChatHistoryResult
        ) : Result()

        /**
         * The flags tell whether the neighbouring hit already has cached history, so it could be
         * shown without the network.
         */
        class ConnectionError(val hasPreviousCachedResult: Boolean, val hasNextCachedResult: Boolean) : Result()
        class ConnectionStable(val hasPrevious: Boolean, val hasNext: Boolean) : Result()
    }

    /**
     * Index into messages of the hit currently shown; it starts at 0 and moves by one per
     * navigation call.
     */
    private val cursor = AtomicInteger(0)
    /**
     * Kept so a new page fetch is not started while one is still active.
     */
    private var prefetchPageJob: Job? = null
    /**
     * Chat history per hit message ID, filled by navigation and by prefetch and never cleared.
     */
    private val foundMessageChatMap = ConcurrentHashMap<String, LoadChatHistoryResult>()


    /**
     * Rebuilt from messages on each read, so it includes hits from pages appended later.
     */
    val messagesIDs: List<String>
        get() = messages.map { it.messageID }
    /**
     * False at the last loaded hit; with 15 hits and the cursor at 14 there is no next.
     */
    private val hasNext: Boolean
        get() = cursor.get() < messages.lastIndex

    private val hasPrevious: Boolean
        get() = cursor.get() > 0

    /**
     * Reads the hit at the current cursor and always calls loadMessages, even if that hit is
     * cached, but reports it as position 0 with no previous position.
     */
    suspend fun toFirstMessage() {
        mutex.withLock {
            val foundMessage = messages[cursor.get()]
            val foundId = foundMessage.messageID
            val foundMessageTime = foundMessage.messageTime

            val loadResult = try {
                loadMessages(foundMessageTime)
            } catch (e: Throwable) {
                if (e.isConnectionException()) null
                else throw e
            }
            // A connection failure gives ConnectionError with both neighbour flags false. Both
            // other branches cache the loaded history before reporting.
            val result =
                if (loadResult == null) Result.ConnectionError(false, false)
                else if (checkIfInCurrentChat(foundId)) {
                    foundMessageChatMap[foundId] = loadResult
                    Result.Exist(
                        foundId = foundId,
                        currentPosition = null,
                        foundPosition = 0,
                        foundMessagesCount = messages.size
                    )
                } else {
                    foundMessageChatMap[foundId] = loadResult
                    Result.Jump(
                        foundId = foundId,
                        foundTime = foundMessageTime,
                        currentPosition = null,
                        foundPosition = 0,
                        foundMessagesCount = messages.size,
                        loadResult = loadResult
                    )
                }
            callbacks.onResult(result)
        }
        // tryPrefetch runs after the lock is released. Its supervisorScope waits for the launched
        // children, so this call returns only after the prefetches finish.
        tryPrefetch()
    }

    /**
     * Does nothing at the last loaded hit. Otherwise it moves the cursor forward, and
     * currentPosition keeps the old index for the result.
     */
    suspend fun toNextMessage() {
        mutex.withLock {
            if (!hasNext) return@withLock

            val currentPosition = cursor.get()
            val foundMessage = messages[cursor.incrementAndGet()]
            val foundId = foundMessage.messageID
            val foundMessageTime = foundMessage.messageTime

            // The hit is reported as Exist before any history loads. The load after it only fills
            // the cache, and a connection failure there is just logged.
            if (checkIfInCurrentChat(foundId)) {
                callbacks.onResult(
                    Result.Exist(
                        foundId = foundId,
                        currentPosition = currentPosition,
                        foundPosition = cursor.get(),
                        foundMessagesCount = messages.size
                    )
                )
                if (foundMessageChatMap[foundId] == null) {
                    try {
                        foundMessageChatMap[foundId] = loadMessages(foundMessageTime)
                    } catch (e: Throwable) {
                        if (e.isConnectionException()) {
                            LogUtils.w(
                                TAG,
                                "loading next found message chat fragment - connection exception",
                                e
                            )
                        }
                        else throw e
                    }
                }
            } else {
                // A cached history is reused as is. Otherwise it loads one and caches it before
                // reporting Jump.
                val loaded = foundMessageChatMap[foundId]
                callbacks.onResult(
                    if (loaded != null) Result.Jump(
                        foundId = foundId,
                        foundTime = foundMessageTime,
                        currentPosition = currentPosition,
                        foundPosition = cursor.get(),
                        foundMessagesCount = messages.size,
                        loadResult = loaded
                    )
                    else try {
                        val loadResult = loadMessages(foundMessageTime).also {
                            foundMessageChatMap[foundId] = it
                        }
                        Result.Jump(
                            foundId = foundId,
                            foundTime = foundMessageTime,
                            currentPosition = currentPosition,
                            foundPosition = cursor.get(),
                            foundMessagesCount = messages.size,
                            loadResult = loadResult
                        )
                    } catch (e: Throwable) {
                        if (e.isConnectionException()) {
                            LogUtils.w(
                                TAG,
                                "loading next found message chat fragment - connection exception",
                                e
                            )
                            // The decrement undoes the earlier increment, so a failed jump leaves
                            // the cursor where it was. The cache check then looks at the hit
                            // before that restored index.
                            Result.ConnectionError(
                                hasPreviousCachedResult =
                                if (cursor.decrementAndGet() > 0) {
                                    // For example, a cursor moved from 3 to 4 and failed goes back
                                    // to 3, and the flag is true only if messages[2] has cached
                                    // history.
                                    val previous = messages[cursor.get() - 1]
                                    val previousLoaded = foundMessageChatMap[previous.messageID]
                                    previousLoaded != null
                                } else false,
                                false
                            )
                        }
                        else throw e
                    }
                )
            }
        }
        tryPrefetch()
    }

    /**
     * Mirrors toNextMessage with the cursor moving back. Unlike the other two moves, it does not
     * call tryPrefetch afterwards.
     */
    suspend fun toPreviousMessage() {
        mutex.withLock {
            if (!hasPrevious) return@withLock

            val currentPosition = cursor.get()
            val foundMessage = messages[cursor.decrementAndGet()]
            val foundId = foundMessage.messageID
            val foundMessageTime = foundMessage.messageTime

            if (checkIfInCurrentChat(foundId)) {
                callbacks.onResult(
                    Result.Exist(
                        foundId = foundId,
                        currentPosition = currentPosition,
                        foundPosition = cursor.get(),
                        foundMessagesCount = messages.size
                    )
                )
                if (foundMessageChatMap[foundId] == null) {
                    try {
                        foundMessageChatMap[foundId] = loadMessages(foundMessageTime)
                    } catch (e: Throwable) {
                        if (e.isConnectionException()) {
                            LogUtils.w(
                                TAG,
                                "loading previous found message chat fragment - connection exception",
                                e
                            )
                        }
                        else throw e
                    }
                }
            } else {
                val loaded = foundMessageChatMap[foundId]
                callbacks.onResult(
                    if (loaded != null) Result.Jump(
                        foundId = foundId,
                        foundTime = foundMessageTime,
                        currentPosition = currentPosition,
                        foundPosition = cursor.get(),
                        foundMessagesCount = messages.size,
                        loadResult = loaded
                    )
                    else try {
                        val loadResult = loadMessages(foundMessageTime).also {
                            foundMessageChatMap[foundId] = it
                        }
                        Result.Jump(
                            foundId = foundId,
                            foundTime = foundMessageTime,
                            currentPosition = currentPosition,
                            foundPosition = cursor.get(),
                            foundMessagesCount = messages.size,
                            loadResult = loadResult
                        )
                    } catch (e: Throwable) {
                        if (e.isConnectionException()) {
                            LogUtils.w(
                                TAG,
                                "loading previous found message chat fragment - connection exception",
                                e
                            )
                            // The increment restores the cursor after the failed step back. The
                            // next flag then checks the hit after the restored index: from 5 to 4
                            // and back to 5, it looks at messages[6]. The previous flag is always
                            // false here.
                            Result.ConnectionError(
                                hasPreviousCachedResult = false,
                                if (cursor.incrementAndGet() < messages.lastIndex) {
                                    val next = messages[cursor.get() + 1]
                                    val nextLoaded = foundMessageChatMap[next.messageID]
                                    nextLoaded != null
                                } else false
                            )
                        }
                        else throw e
                    }
                )
            }
        }
    }

    /**
     * Any state other than CONNECTED counts as disconnected. Repeated states of the same kind
     * report nothing until the other kind arrives, because of shouldShowDisconnectedError.
     */
    suspend fun handleConnectionState(state: ConnectionState){
        if (state != ConnectionState.CONNECTED) {
            if (shouldShowDisconnectedError) {
                LogUtils.i(TAG, "disconnected")
                shouldShowDisconnectedError = false
                val currentPosition = cursor.get()
                // Each flag is true only if that neighbour exists and its history is cached. For
                // example, with the cursor at 0, hasPreviousCachedResult is false whatever the
                // cache holds.
                callbacks.onResult(
                    Result.ConnectionError(
                        hasPreviousCachedResult = !(
                                currentPosition <= 0 ||
                                        foundMessageChatMap[messages[currentPosition - 1].messageID] == null
                                ),
                        hasNextCachedResult = !(
                                currentPosition >= messages.lastIndex ||
                                        foundMessageChatMap[messages[currentPosition + 1].messageID] == null
                                )
                    )
                )
            }
        } else {
            if (!shouldShowDisconnectedError) {
                // On reconnection, navigability comes from the cursor position alone, not from the
                // cache.
                LogUtils.i(TAG, "connected, enable actions down=$hasPrevious, up=$hasNext")
                shouldShowDisconnectedError = true
                callbacks.onResult(Result.ConnectionStable(hasPrevious, hasNext))
            }
        }
    }

    /**
     * Skips hits already cached. A connection failure is logged and leaves no entry, so a later
     * navigation tries the load again.
     */
    private suspend fun prefetchNextMessage(foundId: String, foundMessageTime: DateTime){
        if (foundMessageChatMap[foundId] != null) return

        try {
            LogUtils.i(TAG, "start preloading next found message chat fragment..")
            foundMessageChatMap[foundId] = loadMessages(foundMessageTime)
        } catch (e: Throwable) {
            if (e.isConnectionException()) {
                LogUtils.w(
                    TAG,
                    "preloading next found message chat fragment - connection exception",
                    e
                )
            }
            else throw e
        }
    }

    /**
     * A connection failure leaves page unchanged, so the next attempt asks for the same page. An
     * empty page still advances the counter but appends nothing and triggers no callback.
     */
    private suspend fun prefetchNextPage(){
        try {
            // The page counter is advanced once the request returns.
            val result = loadPage(query, sort, page + 1, limit)
            page++
            if (result.messages.isEmpty()) return
            val count = messages.size
            // Builds a new list and reassigns it, so earlier reads of messages keep their old
            // contents.
            messages = messages + result.messages
            callbacks.onNewPageLoaded(count, messages.size)
            LogUtils.i(TAG, "preloading next page of found messages - success")
        } catch (e: Throwable) {
            if (e.isConnectionException()) {
                LogUtils.w(
                    TAG,
                    "preloading next page of found messages - connection exception",
                    e
                )
            }
            else throw e
        }
    }

    /**
     * In a supervisorScope, a failure in one launched prefetch doesn't cancel the other.
     */
    private suspend fun tryPrefetch(){
        supervisorScope {
            if (hasNext) {
                // hasNext guarantees that index cursor + 1 is within the list.
                val nextMessage = messages[cursor.get() + 1]
                launch {
                    prefetchNextMessage(nextMessage.messageID, nextMessage.messageTime)
                }
            }
            // True when no page job exists or the last one is no longer active.
            if (prefetchPageJob?.isActive != true) {
                // Fetches a page when the cursor is within the last four loaded hits and the
                // server reports more rows. With 15 hits, a cursor of 11 gives 16 > 15 and
                // fetches, while 10 gives 15 and does not.
                if (cursor.get() + 5 > messages.size && totalRows > messages.size) {
                    prefetchPageJob = launch {
                        prefetchNextPage()
                    }
                }
            }
        }
    }
}
