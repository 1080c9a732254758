/*
 * Shows the conferences that the current user shares with one recipient, and keeps that list
 * current while a view is attached. When the view attaches, the recipient's toolbar is built and
 * the conferences are loaded from the interactor's cache into a map keyed by conference id. The
 * broadcast receiver is registered only while a view is attached, and it routes each XMPP action
 * to a handler. Each handler updates the map on bgDispatcher and redraws only when the map
 * changed. Search state changes only what gets displayed and never the map itself.
 */
package com.fenteno.web.ui.mutualconference.presenters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.bumptech.glide.Glide

import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.ConnectionState
import com.fenteno.web.domain.interactors.mutualconferences.IMutualConferencesInteractor
import com.fenteno.web.domain.new_arch.entities.ConferenceEntity
import com.fenteno.web.domain.new_arch.entities.MessageEntity
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.services.analytics.SearchTerm
import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.ui.base.models.AvatarPreviewModel
import com.fenteno.web.ui.base.models.ToolbarModel
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.mainhost.models.LastMessageModelFabric
import com.fenteno.web.ui.mutualconference.models.MutualConferenceModel
import com.fenteno.web.ui.mutualconference.views.MutualConferencesView
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.xmpp.XmppController

import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import moxy.InjectViewState

@InjectViewState
class MutualConferencesPresenter(private val recipientID: String) :
    XmppPresenter<MutualConferencesView>() {

    private val TAG = "MutualConferencesPresenter"

    /**
     * Filled by the component injection in the init block, so nothing may use it before the
     * constructor finishes.
     */
    @Inject
    lateinit var mutualConferenceInteractor: IMutualConferencesInteractor

    /**
     * Holds one entry per conference id and is the only source for rendering and chat opening. It
     * is written inside bgDispatcher blocks and read on the launching context, so it is a
     * concurrent map.
     */
    internal val mutualConferences = ConcurrentHashMap<String, MutualConferenceModel>()
    /**
     * The query is stored trimmed and is kept after search closes, but while isSearching is false
     * it is ignored.
     */
    private var isSearching: Boolean = false
    private var searchQuery: String = ""

    private val lastMessageFabric = LastMessageModelFabric()

    /**
     * Runs after the fields declared above it are initialised. It fills
     * mutualConferenceInteractor; touching that field earlier would throw
     * UninitializedPropertyAccessException.
     */
    init {
        BaseApp.component.inject(this)
    }

    /**
     * Must list every action that handleIncomingEvent branches on; an action handled there but
     * missing here is never delivered.
     */
    private val broadcastFilter: IntentFilter = IntentFilter().apply {
        addAction("xmpp.action.conference.invite")
        addAction("xmpp.action.conference.remove.members")
        addAction("xmpp.action.conference.exit")
        addAction("xmpp.action.conference.add.members")
        addAction("xmpp.action.conference.closed")
        addAction("xmpp.action.conference.avatar.changed")
        addAction("xmpp.action.conference.new.name")
        addAction("xmpp.action.conference.permission")
        addAction("xmpp.action.chat.conference.received")
        addAction("xmpp.action.conference.message.edit")
        addAction("xmpp.action.conference.message.delete")
        addAction("xmpp.action.message.file.delete")
        addAction("xmpp.action.message.file.expire")
        addAction("xmpp.action.message.agent.update")
    }

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            handleIncomingEvent(intent)
        }
    }

    /**
     * The receiver lives exactly as long as a view is attached. Events that arrive while no view
     * is attached are lost, which is why attach reloads the whole list from the cache.
     */
    override fun attachView(view: MutualConferencesView) {
        registerReceiver(broadcastReceiver, broadcastFilter)
        super.attachView(view)
    }

    override fun detachView(view: MutualConferencesView) {
        unregisterReceiver(broadcastReceiver)
        super.detachView(view)
    }

    /**
     * Rebuilds both the toolbar and the list, so the screen reflects any conference changes missed
     * while detached.
     */
    override suspend fun attach() {
        updateToolbar(recipientID, XmppController.getConnectionState())
        getFromCacheAndShowMutualConferences(recipientID)
    }

    override suspend fun firstAttach() {}

    /**
     * Every state change refreshes the toolbar subtitle, but only CONNECTED reloads the list from
     * the cache; failures go to handleError.
     */
    override fun onConnectionChanged(connectionState: ConnectionState) = launch {
        try {
            updateToolbar(recipientID, connectionState)
            if (connectionState == ConnectionState.CONNECTED) {
                getFromCacheAndShowMutualConferences(recipientID)
            }
        } catch (ex: Exception) {
            handleError(ex)
        }
    }

    /**
     * The agent lookup and string building run on bgDispatcher, and only the finished ToolbarModel
     * is pushed to the view. The subtitle is the fixed mutual-conferences text when connected;
     * otherwise it is the resource held in connectionState.text.
     */
    private suspend fun updateToolbar(agentID: String, connectionState: ConnectionState) {
        val toolbarModel = withContext(bgDispatcher) {
            val agentEntity = mutualConferenceInteractor.getAgent(agentID)

            val title = agentEntity.surnameName

            val subtitle = when (connectionState) {
                ConnectionState.CONNECTED -> Utils.getString(R.string.fragment_mutual_conferences_subtitle)
                else -> Utils.getString(connectionState.text)
            }

            val avatarModel = AvatarModel(agentEntity.id, agentEntity.avatarSmall, agentEntity.surnameName)
            ToolbarModel(title, subtitle, avatarModel)
        }
        viewState.setToolbarInfo(toolbarModel)
    }

    /**
     * The map is cleared and then refilled, so a concurrent reader can briefly see a partial map.
     * The apply block runs on the caller's context after withContext returns, and only then is the
     * full list shown.
     */
    private suspend fun getFromCacheAndShowMutualConferences(agentID: String) {
        return withContext(bgDispatcher) {
            mutualConferences.clear()
            getMutualConferencesFromCache(agentID).forEach { putMutualConferenceToMap(it.first, it.second) }
        }.apply {
            showMutualConferences(mutualConferences.values, isSearching, searchQuery)
        }
    }

    /**
     * Returns pairs of a conference and its last message, which may be null.
     */
    private fun getMutualConferencesFromCache(agentID: String) =
        mutualConferenceInteractor.getMutualConferencesWithLastMessages(agentID)

    /**
     * Filtering is a case-insensitive substring match on the name, and an empty query matches
     * every conference. Ordering comes from MutualConferenceModel's own comparison. Sorting is
     * skipped when the result is empty.
     */
    private fun showMutualConferences(collection: Collection<MutualConferenceModel>,
                                      searching: Boolean, search: String) {

        val sequence = if (searching)
            collection.filter { it.name.contains(search, true) }
        else
            collection

        val isEmpty = sequence.isEmpty()

        if (!isEmpty) {
            viewState.showConferences(sequence.sorted())
        } else {
            viewState.showConferences(emptyList())
        }

        // The search-specific empty text appears only when searching with a non-empty query. For
        // example, searching with "" over no conferences shows the general empty label.
        viewState.showEmptyLabel(isEmpty, if (searching && search.isNotEmpty())
            R.string.fragment_mutual_conferences_search_empty
        else
            R.string.fragment_mutual_conferences_empty)
    }

    /**
     * A null message gives a model with no last message. If building the model throws, the error
     * is only logged and the map keeps whatever entry it had for that id.
     */
    internal suspend fun putMutualConferenceToMap(conference: ConferenceEntity, message: MessageEntity?) {
        try {
            val lastMessageModel = message?.let { lastMessageFabric.createLastMessage(it, ChatContactType.CONFERENCE) }
            mutualConferences[conference.id] = MutualConferenceModel(conference, lastMessageModel)
        } catch (ex: Exception) {
            LogUtils.w(TAG, "Failed put conference to map", ex)
        }
    }

    /**
     * Ids not in the map are ignored, so a click on a conference removed since the last redraw
     * does nothing.
     */
    fun provideConferenceClick(conferenceId: String) {
        mutualConferences[conferenceId]?.run {
            viewState.openChat(ChatInitialModel(this))
        }
    }

    /**
     * A missing required extra ends handling silently. A missing id array for remove-members is
     * treated as empty, so that conference is refreshed rather than removed.
     */
    private fun handleIncomingEvent(intent: Intent) {

        when (intent.action) {

            "xmpp.action.conference.exit" -> {
                val conferenceID = intent.getStringExtra("key_conference_id") ?: return
                val agentID = intent.getStringExtra("key_agent_id") ?: return
                handleConferenceMemberLeftEvent(conferenceID, agentID)
            }

            "xmpp.action.conference.remove.members" -> {
                val conferenceID = intent.getStringExtra("key_conference_id") ?: return
                val agentIDs = intent.getStringArrayExtra("key_agent_ids") ?: emptyArray()
                handleConferenceRemoveMemberEvent(conferenceID, agentIDs)
            }

            "xmpp.action.conference.add.members",
            "xmpp.action.conference.invite" -> {
                val conferenceID = intent.getStringExtra("key_conference_id") ?: return
                handleConferenceNewMember(conferenceID)
            }

            "xmpp.action.conference.closed" -> {
                val conferenceID = intent.getStringExtra("key_conference_id") ?: return
                handleConferenceClosedEvent(conferenceID)
            }

            "xmpp.action.conference.avatar.changed",
            "xmpp.action.chat.conference.received",
            "xmpp.action.conference.message.edit",
            "xmpp.action.conference.new.name",
            "xmpp.action.conference.message.delete",
            "xmpp.action.conference.permission" -> {
                val conferenceID = intent.getStringExtra("key_conference_id") ?: return
                handleConferenceDataChangedEvent(conferenceID)
            }

            "xmpp.action.message.file.delete", "xmpp.action.message.file.expire" -> {
                val entityID = intent.getStringExtra("key_entity_id") ?: return
                handleConferenceFileEvent(entityID)
            }

            "xmpp.action.message.agent.update" -> {
                val agentID = intent.getStringExtra("key_agent_id") ?: return
                handleAgentDataChangedEvent(agentID)
            }
        }
    }

    /**
     * A conference is added only when the interactor reports it open and shared with recipientID.
     * The view is redrawn only when something was added.
     */
    private fun handleConferenceNewMember(conferenceID: String) = launch {
        try {
            val isNeedUpdate = withContext(bgDispatcher) {
                if (mutualConferenceInteractor.isConferenceOpenAndMutual(conferenceID, recipientID)) {
                    val conferenceWithLastMessage = mutualConferenceInteractor.getConferenceWithLastMessage(conferenceID)
                    putMutualConferenceToMap(conferenceWithLastMessage.first, conferenceWithLastMessage.second)
                    true
                } else {
                    false
                }
            }
            if (isNeedUpdate) {
                showMutualConferences(mutualConferences.values, isSearching, searchQuery)
            }
        } catch (ex: Exception) {
            handleError(ex)
        }
    }

    /**
     * Only conferences already in the map are affected. If the removed ids include the recipient
     * or the current user, the conference is no longer shared and is dropped; otherwise it is
     * reloaded to reflect the new membership. Either way the list is redrawn.
     */
    private fun handleConferenceRemoveMemberEvent(conferenceID: String, agentIDs: Array<String>) = launch {
        try {
            val isNeedUpdate = withContext(bgDispatcher) {
                if (mutualConferences.containsKey(conferenceID)) {
                    if (!agentIDs.contains(recipientID) && !agentIDs.contains(mutualConferenceInteractor.getCurrentUserID())) {
                        val conferenceWithLastMessage = mutualConferenceInteractor.getConferenceWithLastMessage(conferenceID)
                        putMutualConferenceToMap(conferenceWithLastMessage.first, conferenceWithLastMessage.second)
                    } else {
                        mutualConferences.remove(conferenceID)
                    }
                    true
                } else {
                    false
                }
            }
            if (isNeedUpdate) {
                showMutualConferences(mutualConferences.values, isSearching, searchQuery)
            }
        } catch (ex: Exception) {
            handleError(ex)
        }
    }

    /**
     * A known conference is dropped only when the leaver is the recipient or the current user.
     * Another member leaving changes nothing here and causes no redraw.
     */
    private fun handleConferenceMemberLeftEvent(conferenceID: String, agentID: String) = launch {
        try {
            val isNeedUpdate = withContext(bgDispatcher) {
                if (mutualConferences.containsKey(conferenceID)) {
                    if (agentID == recipientID || agentID == mutualConferenceInteractor.getCurrentUserID()) {
                        mutualConferences.remove(conferenceID)
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
            }
            if (isNeedUpdate) {
                showMutualConferences(mutualConferences.values, isSearching, searchQuery)
            }
        } catch (ex: Exception) {
            handleError(ex)
        }
    }

    /**
     * Closing removes the conference outright, with no interactor call; unknown ids cause no
     * redraw.
     */
    private fun handleConferenceClosedEvent(conferenceId: String) = launch {
        try {
            val isNeedUpdate = withContext(bgDispatcher) {
                if (mutualConferences.containsKey(conferenceId)) {
                    mutualConferences.remove(conferenceId)
                    true
                } else {
                    false
                }
            }
            if (isNeedUpdate) {
                showMutualConferences(mutualConferences.values, isSearching, searchQuery)
            }
        } catch (ex: java.lang.Exception) {
            handleError(ex)
        }
    }

    /**
     * Name, avatar, permission and message changes all reduce to reloading the conference entry.
     */
    private fun handleConferenceDataChangedEvent(id: String) = launch { updateConference(id) }

    /**
     * File delete and expire events pass their entity id on as a conference id.
     */
    private fun handleConferenceFileEvent(id: String) = launch { updateConference(id) }

    /**
     * Refreshes only entries already in the map; a conference not yet listed can enter only
     * through handleConferenceNewMember or a full reload.
     */
    private suspend fun updateConference(conferenceID: String) {
        try {
            val isNeedUpdate = withContext(bgDispatcher) {
                if (mutualConferences.containsKey(conferenceID)) {
                    val conferenceWithLastMessage = mutualConferenceInteractor.getConferenceWithLastMessage(conferenceID)
                    putMutualConferenceToMap(conferenceWithLastMessage.first, conferenceWithLastMessage.second)
                    true
                } else {
                    false
                }
            }
            if (isNeedUpdate) {
                showMutualConferences(mutualConferences.values, isSearching, searchQuery)
            }
        } catch (ex: Exception) {
            handleError(ex)
        }
    }

    /**
     * Only updates about recipientID change the toolbar, and they reuse the current connection
     * state for the subtitle.
     */
    private fun handleAgentDataChangedEvent(agentID: String) = launch {
        try {
            if (agentID != recipientID) return@launch
            updateToolbar(agentID, XmppController.getConnectionState())
        } catch (ex: Exception) {
            handleError(ex)
        }
    }

    /**
     * Sets the flag before the search UI opens, so queries typed right away are applied. The
     * previous query stays until the next change.
     */
    fun provideSearchClick() {
        AnalyticsManager.logOpenSearch(SearchTerm.MUTUAL_CONFERENCES)
        isSearching = true
        viewState.openSearch()
    }

    /**
     * Ignored while search is closed. The query is trimmed before filtering, so "  Team " filters
     * by "Team".
     */
    fun searchQueryChanged(queryText: String) {
        if (isSearching) {
            searchQuery = queryText.trim()
            showMutualConferences(mutualConferences.values, isSearching, searchQuery)
        }
    }

    /**
     * Redraws the full list. The last query is kept but has no effect until search reopens.
     */
    fun provideSearchClosed() {
        if (isSearching) {
            isSearching = false
            showMutualConferences(mutualConferences.values, isSearching, searchQuery)
        }
    }

    /**
     * The progress indicator is switched on at the start and switched off in finally on every
     * path. Any failure, including a failed image load, shows a snack message instead of the
     * preview.
     */
    fun openAvatarPreview() = launch {
        try {
            viewState.onShowAvatarProgress(true)
            val avatarModel = onBackground {
                val agentEntity = mutualConferenceInteractor.getAgent(recipientID)
                if (agentEntity.avatarOriginal.isNotEmpty()) {
                    // The blocking get() is safe to wait on here only because this code runs
                    // inside onBackground.
                    val bitmap = Glide.with(BaseApp.component.context)
                            .asBitmap()
                            .load(agentEntity.avatarOriginal)
                            .submit()
                            .get()
                    // Size and position are used only when both values are present
                    val previewWidth = if (agentEntity.avatarSmallSize.size == 2) agentEntity.avatarSmallSize[0] else null
                    val previewHeight = if (agentEntity.avatarSmallSize.size == 2) agentEntity.avatarSmallSize[1] else null
                    val previewLeft = if (agentEntity.avatarSmallLeftTop.size == 2) agentEntity.avatarSmallLeftTop[0] else null
                    val previewTop = if (agentEntity.avatarSmallLeftTop.size == 2) agentEntity.avatarSmallLeftTop[1] else null
                    // If the bitmap is null, the NullPointerException from !! reaches the catch
                    // block and shows the load error.
                    AvatarPreviewModel(agentEntity.surnameName, agentEntity.post, bitmap!!,
                            previewWidth, previewHeight, previewLeft, previewTop)
                } else {
                    null
                }
            }
            // A null model means the recipient has no original avatar, so no preview opens.
            avatarModel?.apply {
                viewState.onOpenAvatarPreview(title, subtitle, bitmap, previewWidth,
                        previewHeight, previewLeft, previewTop)
            }
        } catch (ex: Exception) {
            viewState.showSnackMessage(Utils.getString(R.string.error_picture_load))
        } finally {
            viewState.onShowAvatarProgress(false)
        }
    }
}
