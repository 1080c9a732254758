/*
 * Shows the files shared in one conference by filling in the conference-specific hooks of
 * BaseFilesPresenter. getFilesFromCache, getFileFromCache and loadFiles pass conferenceId or a
 * message id to fileListInteractor, so cached and loaded pages come from the same interactor. The
 * toolbar and the avatar preview are both built from the conference record that
 * fileListInteractor.getConference returns. init registers five conference broadcast actions on
 * the inherited broadcastFilter, and handleIncomingEvent reacts to exactly those five by
 * rebuilding the toolbar when the event names this conference.
 */
package com.fenteno.web.ui.files.presenters

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.ConnectionState
import com.fenteno.web.domain.entities.BaseFileTransferEntity
import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.ui.base.models.AvatarPreviewModel
import com.fenteno.web.ui.base.models.ToolbarModel
import com.fenteno.web.ui.files.models.BaseFileModel
import com.fenteno.web.ui.files.views.ConferenceFilesView
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.xmpp.XmppController
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import moxy.InjectViewState
import org.joda.time.DateTime

@InjectViewState
class ConferenceFilesPresenter(
    private val conferenceId: String,
) : BaseFilesPresenter<ConferenceFilesView>() {

    init {
        BaseApp.component.inject(this)
        // These five actions are the same set the when in handleIncomingEvent matches; if an
        // action is added here without a branch there, this class does nothing with it.
        broadcastFilter.apply {
            addAction("xmpp.action.conference.avatar.changed")
            addAction("xmpp.action.conference.new.name")
            addAction("xmpp.action.conference.add.members")
            addAction("xmpp.action.conference.exit")
            addAction("xmpp.action.conference.remove.members")
        }
    }

    /**
     * Exposes the conference id to the base presenter under a common name.
     */
    override val entityId: String = conferenceId


    /**
     * beforeDate bounds the cached page, and a null value is passed to the interactor unchanged.
     */
    override fun getFilesFromCache(
        count: Int,
        beforeDate: DateTime?,
    ): List<BaseFileTransferEntity> =
        fileListInteractor.getCachedConferenceFiles(conferenceId, count, beforeDate)

    override fun getFileFromCache(messageID: String): BaseFileTransferEntity =
        fileListInteractor.getCachedConferenceFile(messageID)

    /**
     * The paging key is the messageId of the last file already shown, and a null lastFile sends a
     * null key.
     */
    override suspend fun loadFiles(
        count: Int,
        lastFile: BaseFileModel?,
    ): List<BaseFileTransferEntity> =
        fileListInteractor.loadConferenceFiles(conferenceId, count, lastFile?.messageId)

    override suspend fun getToolbarInfo(state: ConnectionState): ToolbarModel {
        val conference = fileListInteractor.getConference(conferenceId)
        // The files label appears only while CONNECTED; any other state shows that state's own
        // text resource instead.
        val subtitle = if (state == ConnectionState.CONNECTED) {
            Utils.getString(R.string.activity_details_files)
        } else {
            Utils.getString(state.text)
        }
        return ToolbarModel(
            conference.name,
            subtitle,
            avatar = AvatarModel(conferenceId, conference.avatarSmall, conference.conferenceName)
        )
    }

    override suspend fun getAvatarPreviewData(): AvatarPreviewModel? {
        val conference = fileListInteractor.getConference(conferenceId)
        // An empty avatarOriginal yields null, and no image is fetched.
        return if (conference.avatarOriginal.isNotEmpty()) {
            val context = BaseApp.component.context
            // submit().get() blocks the current thread until Glide has loaded and decoded the
            // bitmap, and a failed load surfaces as an exception here.
            val originalAvatarImage: Bitmap = Glide.with(context).asBitmap()
                .load(conference.avatarOriginal)
                .submit()
                .get()
            // The subtitle carries the member count from memberAgentIDs. Each size or left-top
            // pair is passed only when its list has exactly two entries, so [40, 40] passes 40 and
            // 40, while an empty or three-entry list passes null for both values.
            AvatarPreviewModel(
                conference.name,
                Utils.getString(
                    R.string.activity_chat_conference_members,
                    conference.memberAgentIDs.size
                ),
                originalAvatarImage,
                if (conference.avatarSmallSize.size == 2) conference.avatarSmallSize[0] else null,
                if (conference.avatarSmallSize.size == 2) conference.avatarSmallSize[1] else null,
                if (conference.avatarSmallLeftTop.size == 2) conference.avatarSmallLeftTop[0] else null,
                if (conference.avatarSmallLeftTop.size == 2) conference.avatarSmallLeftTop[1] else null,
            )
        } else null
    }

    override fun handleIncomingEvent(context: Context, intent: Intent) {
        // super runs first, so the base class still handles every action before the
        // conference-specific branch.
        super.handleIncomingEvent(context, intent)
        when (intent.action) {
            "xmpp.action.conference.new.name",
            "xmpp.action.conference.add.members",
            "xmpp.action.conference.remove.members",
            "xmpp.action.conference.exit",
            "xmpp.action.conference.avatar.changed",
            -> {
                // The id check runs inside the coroutine, and the connection state is read when
                // that coroutine runs, not taken from the broadcast.
                launch {
                    // Only events about this conference refresh the toolbar
                    if (intent.getStringExtra("key_conference_id") == conferenceId)
                        updateToolbar(connectionState = XmppController.getConnectionState())
                }
            }
        }
    }
}
