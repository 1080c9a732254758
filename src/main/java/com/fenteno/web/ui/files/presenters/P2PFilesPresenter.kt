/*
 * Shows the files exchanged with one recipient by filling in the one-to-one hooks of
 * BaseFilesPresenter. The cache and loading overrides pass recipientId or a message id to
 * fileListInteractor. The toolbar and the avatar preview are built from the agent record returned
 * by fileListInteractor.getAgent. init registers two agent broadcast actions, and
 * handleIncomingEvent rebuilds the toolbar only for events whose agent id matches this recipient.
 */
package com.fenteno.web.ui.files.presenters

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.ConnectionState
import com.fenteno.web.domain.entities.BaseFileTransferEntity
import com.fenteno.web.domain.entities.P2PFileTransferEntity
import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.ui.base.models.AvatarPreviewModel
import com.fenteno.web.ui.base.models.ToolbarModel
import com.fenteno.web.ui.files.models.BaseFileModel
import com.fenteno.web.ui.files.views.P2PFilesView
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.xmpp.XmppController
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import moxy.InjectViewState
import org.joda.time.DateTime

@InjectViewState
class P2PFilesPresenter(
    private val recipientId: String,
) : BaseFilesPresenter<P2PFilesView>() {

    init {
        BaseApp.component.inject(this)
        // Keep these two actions in step with the when branch in handleIncomingEvent.
        broadcastFilter.apply {
            addAction("xmpp.action.presence.agent")
            addAction("xmpp.action.message.agent.update")
        }
    }

    override val entityId: String = recipientId

    /**
     * The return type is narrowed to List<P2PFileTransferEntity>, which Kotlin allows because List
     * is covariant.
     */
    override fun getFilesFromCache(
        count: Int,
        beforeDate: DateTime?,
    ): List<P2PFileTransferEntity> =
        fileListInteractor.getCachedP2PFiles(recipientId, count, beforeDate)

    override fun getFileFromCache(messageID: String): BaseFileTransferEntity =
        fileListInteractor.getCachedP2PFile(messageID)

    /**
     * A null lastFile sends a null message id as the paging key; otherwise the last shown file's
     * id is sent.
     */
    override suspend fun loadFiles(
        count: Int,
        lastFile: BaseFileModel?,
    ): List<P2PFileTransferEntity> =
        fileListInteractor.loadP2PFiles(recipientId, count, lastFile?.messageId)

    override suspend fun getToolbarInfo(state: ConnectionState): ToolbarModel {
        val agent = fileListInteractor.getAgent(recipientId)
        // While CONNECTED the subtitle is the files label; in every other state it is that state's
        // text.
        val subtitle = if (state == ConnectionState.CONNECTED) {
            Utils.getString(R.string.activity_details_files)
        } else {
            Utils.getString(state.text)
        }
        return ToolbarModel(
            agent.surnameName,
            subtitle,
            avatar = AvatarModel(recipientId, agent.avatarSmall, agent.surnameName)
        )
    }

    override suspend fun getAvatarPreviewData(): AvatarPreviewModel? {
        val agent = fileListInteractor.getAgent(recipientId)
        // Without an original avatar URL the preview is null and nothing is downloaded.
        return if (agent.avatarOriginal.isNotEmpty()) {
            val context = BaseApp.component.context
            // This call blocks until Glide returns the decoded bitmap, and a load failure is
            // thrown from here.
            val originalAvatarImage: Bitmap = Glide.with(context).asBitmap()
                .load(agent.avatarOriginal)
                .submit()
                .get()
            // agent.post is the subtitle. Each pair is used only when its list holds exactly two
            // entries, so [64, 48] gives 64 and 48 and any other length gives null for both.
            AvatarPreviewModel(
                agent.surnameName,
                agent.post,
                originalAvatarImage,
                if (agent.avatarSmallSize.size == 2) agent.avatarSmallSize[0] else null,
                if (agent.avatarSmallSize.size == 2) agent.avatarSmallSize[1] else null,
                if (agent.avatarSmallLeftTop.size == 2) agent.avatarSmallLeftTop[0] else null,
                if (agent.avatarSmallLeftTop.size == 2) agent.avatarSmallLeftTop[1] else null,
            )
        } else null
    }

    override fun handleIncomingEvent(context: Context, intent: Intent) {
        // Base handling runs before the recipient-specific refresh.
        super.handleIncomingEvent(context, intent)
        when (intent.action) {
            "xmpp.action.presence.agent",
            "xmpp.action.message.agent.update",
            -> {
                // The connection state is read when the coroutine runs, and events carrying
                // another agent's id are ignored.
                launch {
                    // Only events about this recipient refresh the toolbar
                    if (intent.getStringExtra("key_agent_id") == recipientId)
                        updateToolbar(XmppController.getConnectionState())
                }
            }
        }
    }
}
