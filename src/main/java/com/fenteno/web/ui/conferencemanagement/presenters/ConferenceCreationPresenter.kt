/*
 * Drives the new-conference screen: it loads preview models for the agent IDs passed in, keeps
 * them in step with agent broadcasts while a view is attached, holds the chosen avatar and its
 * crop, and submits the conference through the interactor. The constructor starts one background
 * load into selectedAgents. formAndShowList awaits that same Deferred before each render, so
 * broadcast updates and the first list wait until that load ends. The done button is enabled only
 * while connected with no creation running; createConference sets creationConferenceInProgress for
 * the call and resets it in finally.
 */
package com.fenteno.web.ui.conferencemanagement.presenters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri

import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.ConnectionState
import com.fenteno.web.domain.interactors.conferencemanagement.IConferenceManagementInteractor
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.services.analytics.InfoEvent
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.conferencemanagement.models.ConferenceMemberPreviewModel
import com.fenteno.web.ui.conferencemanagement.views.ConferenceCreationView
import com.fenteno.web.utilities.files.FileUtils
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.AppMetricsController
import com.fenteno.web.utils.BitmapUtils
import com.fenteno.web.utils.Utils
import com.bumptech.glide.Glide

import javax.inject.Inject

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import moxy.InjectViewState

@InjectViewState
class ConferenceCreationPresenter(
        selectedAgentIDs: Array<String>) : XmppPresenter<ConferenceCreationView>() {

    @Inject
    lateinit var interactor: IConferenceManagementInteractor

    var conferenceName: String

    /**
     * Keyed by agent ID: the keys are the member set sent to createConference, and the values,
     * sorted, are what the view lists.
     */
    val selectedAgents =  HashMap<String, ConferenceMemberPreviewModel>()

    var avatarBitmap: Bitmap? = null
    /**
     * Together with avatarSize, this holds the square crop that is passed to
     * BitmapUtils.cropBitmap and also handed to the interactor alongside the full avatarBitmap.
     */
    var avatarLeftTop: Pair<Int, Int>? = null
    var avatarSize: Int? = null
    var avatarUri: Uri? = null
    var creationConferenceInProgress = false

    private var updateListAsync: Deferred<Unit>

    /**
     * Injection has to come first because the background load started on the next line reads
     * interactor.
     */
    init {
        BaseApp.component.inject(this)
        updateListAsync = updateListAsync(selectedAgentIDs)
        conferenceName = ""
    }

    private val xmppFilter = IntentFilter().apply {
        addAction("xmpp.action.presence.agent")
        addAction("xmpp.action.message.agent.update")
        addAction("xmpp.action.message.agent.add")
        addAction("xmpp.action.message.agent.delete")
    }

    /**
     * Each action is handled in a coroutine in this presenter's scope. Add, update and presence
     * rebuild one model off the main thread, and delete drops the entry; each case then re-renders
     * through formAndShowList.
     */
    private val xmppReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                when (intent.action) {
                    "xmpp.action.presence.agent",
                    "xmpp.action.message.agent.add",
                    "xmpp.action.message.agent.update" -> {
                        launch {
                            try {
                                val agentID = intent.getStringExtra("key_agent_id") ?: return@launch
                                // Only already selected agents are refreshed
                                if (!selectedAgents.containsKey(agentID)) return@launch
                                // The current user's agent is fetched again here so that the
                                // model's current-user flag, counterpart and department are set
                                // the same way as in the initial load.
                                val model = withContext(bgDispatcher) {
                                    val agent = interactor.getAgent(agentID)
                                    val currentUserAgent = interactor.getCurrentUserAgent()
                                    ConferenceMemberPreviewModel(
                                            agent, agentID == currentUserAgent.id, currentUserAgent.counterpartID, currentUserAgent.departmentID)
                                }
                                selectedAgents[agentID] = model
                                formAndShowList()
                            } catch (e: Exception) {
                                this@ConferenceCreationPresenter.handleError(e)
                            }
                        }
                    }
                    "xmpp.action.message.agent.delete" -> {
                        launch {
                            try {
                                // A missing extra makes this a no-op, while an ID that is not in
                                // the map changes nothing but still triggers a re-render.
                                intent.getStringExtra("key_agent_id")?.let { agentID ->
                                    selectedAgents.remove(agentID)
                                    formAndShowList()
                                }
                            } catch (e: Exception) {
                                this@ConferenceCreationPresenter.handleError(e)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                this@ConferenceCreationPresenter.handleError(e)
            }
        }
    }

    /**
     * Broadcasts are received only while a view is attached. Updates sent while detached are
     * missed, and attach itself does not re-render the list.
     */
    override fun attachView(view: ConferenceCreationView) {
        registerReceiver(xmppReceiver, xmppFilter)
        super.attachView(view)
    }

    override fun detachView(view: ConferenceCreationView) {
        unregisterReceiver(xmppReceiver)
        super.detachView(view)
    }

    override fun onDestroy() {
        super.onDestroy()
        avatarBitmap = null
    }

    override suspend fun attach() {
        viewState.setSubtitle(Utils.getString(connectionState.text))
        updateDoneBtnState(creationConferenceInProgress, connectionState)
    }

    override suspend fun firstAttach() {
        formAndShowList()
        viewState.setTitle(Utils.getString(R.string.activity_conference_management_title_new_conference))
    }

    /**
     * Returns null because the view updates here start no coroutine.
     */
    override fun onConnectionChanged(connectionState: ConnectionState): Job? {
        viewState.setSubtitle(Utils.getString(connectionState.text))
        updateDoneBtnState(creationConferenceInProgress, connectionState)
        return null
    }

    /**
     * Runs on bgDispatcher and writes the map from that thread, sharing one current-user lookup
     * across all IDs. A repeated ID overwrites its earlier entry. If any lookup throws, every
     * later await rethrows that exception.
     */
    private fun updateListAsync(selectedAgentIDs: Array<String>) = async(bgDispatcher) {
        val currentUserAgent = interactor.getCurrentUserAgent()
        selectedAgentIDs.forEach { selectedAgentID ->
            selectedAgents[selectedAgentID] = ConferenceMemberPreviewModel(
                    interactor.getAgent(selectedAgentID),
                    selectedAgentID == currentUserAgent.id, currentUserAgent.counterpartID, currentUserAgent.departmentID)
        }
    }

    /**
     * After the first load finishes, await returns at once, so later calls only re-sort the values
     * by the model's natural order and push them to the view.
     */
    suspend fun formAndShowList() = updateListAsync.await().let {
        viewState.onDataReady(selectedAgents.values.sorted())
    }

    /**
     * A null uri leaves earlier avatar state untouched. The bitmap argument is used if given,
     * otherwise it is loaded from the uri off the main thread. For example, leftTop (40, 10) and
     * size 200 call cropBitmap with x 40, y 10 and width and height 200. If no bitmap is obtained,
     * avatarBitmap becomes null but the uri and crop fields stay set.
     */
    fun provideAvatarSelection(uri: Uri?, bitmap: Bitmap?, leftTop: Pair<Int, Int>, size: Int) = launch(exceptionHandler) {
        if (uri == null) return@launch
        avatarUri = uri
        avatarLeftTop = leftTop
        avatarSize = size
        val selectedBitmap = onBackground() { bitmap ?: BitmapUtils.loadBitmap(uri) }
        selectedBitmap?.let {
            val cropBitmap = BitmapUtils.cropBitmap(it, leftTop.first, leftTop.second, size, size)
            viewState.onAvatarStored(cropBitmap)
        }
        avatarBitmap = selectedBitmap
    }

    /**
     * Glide's submit().get() blocks, so it runs inside onBackground. The image is then scaled
     * against the display height before the viewer shows it.
     */
    fun provideAvatarFromGallerySelected(pictureUri: Uri) = launch(exceptionHandler) {
        val bitmap = onBackground {
            val requestBuilder = Glide.with(BaseApp.component.context).asBitmap().load(pictureUri)
            val bitmap = requestBuilder.submit().get()
            BitmapUtils.resizePictureIfNeeded(AppMetricsController.displayHeight.toFloat(), bitmap)
        }
        viewState.showAvatarViewer(bitmap, pictureUri)
    }

    /**
     * Names are trimmed, and a blank name reaches onEmptyName without any request.
     */
    fun createConference(context: Context,
                         conferenceName: String,
                         allowViewFullHistory: Boolean,
                         allowAddMembersByMembers: Boolean
    ) = launch {
        try {
            val correctName = conferenceName.trim()
            if (correctName.isNotEmpty()) {
                creationConferenceInProgress = true
                viewState.showProgressBar(true)
                updateDoneBtnState(creationConferenceInProgress)
                val conference = onBackground {
                    interactor.createConference(correctName, allowViewFullHistory, allowAddMembersByMembers, false,
                            avatarBitmap, avatarLeftTop, avatarSize, true,
                            selectedAgents.keys).also {
                        // This deletion runs only after the interactor returns, so a failed create
                        // keeps the file. An exception thrown here still sends the flow to the
                        // generic error.
                        avatarUri?.let { fileUrl ->
                            FileUtils.getFile(context, fileUrl)?.let { file ->
                                if (file.exists()) file.delete()
                            }
                        }
                    }
                }
                // Only the bitmap is cleared; avatarUri and the crop fields keep their values.
                avatarBitmap = null
                AnalyticsManager.logInfoEvent(InfoEvent.SUCCESS_CONFERENCE_CREATION)
                viewState.onConferenceCreated(ChatInitialModel(conference))
            } else {
                viewState.onEmptyName()
            }
        } catch (exception: Exception) {
            // Every failure is logged and shown to the user as the same generic message.
            LogUtils.w("ConferenceCreationPresenter", "Failed to create conference", exception)
            viewState.showError(Utils.getString(R.string.activity_conference_management_failed_to_create_conference))
        } finally {
            // finally also runs for empty names and errors, so the progress bar and button always
            // return to idle.
            creationConferenceInProgress = false
            updateDoneBtnState(creationConferenceInProgress)
            viewState.showProgressBar(false)
        }
    }

    /**
     * Omitting state uses the presenter's current connectionState, and onConnectionChanged passes
     * the new state explicitly.
     */
    private fun updateDoneBtnState(inProgress: Boolean, state: ConnectionState = connectionState) {
        viewState.setDoneButtonEnabled(!inProgress && state == ConnectionState.CONNECTED)
    }
}
