/*
 * Presenter for the file list of one received support line. It gives the shared files presenter
 * cached and server-loaded file entities, all scoped to supportLineId. It builds the toolbar and
 * the avatar preview from the stored support line record. It redraws the toolbar when an update
 * broadcast for this same line arrives. init injects dependencies and adds that update action to
 * broadcastFilter.
 */
package com.fenteno.web.ui.files.presenters

import android.content.Context
import android.content.Intent
import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.ConnectionState
import com.fenteno.web.domain.entities.BaseFileTransferEntity
import com.fenteno.web.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.ui.base.models.AvatarPreviewModel
import com.fenteno.web.ui.base.models.ToolbarModel
import com.fenteno.web.ui.files.models.BaseFileModel
import com.fenteno.web.ui.files.views.ReceivedLineFilesView
import com.fenteno.web.utils.BitmapUtils
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.xmpp.XmppController
import kotlinx.coroutines.launch
import moxy.InjectViewState
import org.joda.time.DateTime

@InjectViewState
class ReceivedLineFilesPresenter(

    val supportLineId: String

) : BaseFilesPresenter<ReceivedLineFilesView>() {

    /**
     * The base presenter's entity id is the support line id itself.
     */
    override val entityId: String = supportLineId

    init {
        BaseApp.component.inject(this)
        broadcastFilter.addAction("xmpp.action.message.support_line.received.update")
    }

    override fun getFilesFromCache(count: Int, time: DateTime?): List<BaseFileTransferEntity> {
        return fileListInteractor.getCachedReceivedLineFiles(supportLineId, count, time)
    }

    override fun getFileFromCache(messageID: String): BaseFileTransferEntity {
        return fileListInteractor.getCachedReceivedLineFile(messageID)
    }

    /**
     * A null startFromMessage passes a null message id to the interactor.
     */
    override suspend fun loadFiles(count: Int, startFromMessage: BaseFileModel?): List<BaseFileTransferEntity> {
        return fileListInteractor.loadReceivedLineFiles(supportLineId, count, startFromMessage?.messageId)
    }

    override suspend fun getToolbarInfo(state: ConnectionState): ToolbarModel {
        // The cast throws when the stored line is not a ReceivedSupportLineEntity.
        val line = fileListInteractor.getSupportLine(supportLineId) as ReceivedSupportLineEntity
        // When connected, the subtitle is the files screen title. In any other state it is that
        // state's own text resource.
        val stateString = if (state == ConnectionState.CONNECTED) {
            Utils.getString(R.string.activity_details_files)
        } else {
            Utils.getString(state.text)
        }

        return ToolbarModel(
            line.name,
            stateString,
            AvatarModel(supportLineId, line.getAvatarPreview(), line.name)
        )
    }

    override suspend fun getAvatarPreviewData(): AvatarPreviewModel? {
        val line = fileListInteractor.getSupportLine(supportLineId) as ReceivedSupportLineEntity
        // A preview is built only for a non-empty original avatar path. Its last four arguments
        // are left null.
        if (line.avatarOriginal.isNotEmpty()) {
            return AvatarPreviewModel(line.name, line.counterpartName, BitmapUtils.loadBitmap(line.avatarOriginal, 2000f), null, null, null, null)
        }
        return null
    }

    override fun handleIncomingEvent(context: Context, intent: Intent) {
        super.handleIncomingEvent(context, intent)

        when (intent.action) {
            "xmpp.action.message.support_line.received.update" -> launch {
                val updatedSupportLineId = intent.getStringExtra("key_support_line_id")
                if (updatedSupportLineId == supportLineId) {
                    val connectionState = XmppController.getConnectionState()
                    updateToolbar(connectionState)
                }
            }
        }
    }
}
