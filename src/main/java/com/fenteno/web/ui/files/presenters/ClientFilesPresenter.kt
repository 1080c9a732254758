/*
 * Presenter for the files of one client's dialog on a support line, specialising
 * BaseFilesPresenter. It supplies toolbar data, the avatar preview, and cached and remote file
 * loading, all keyed by userId and supportLineId. The constructor runs injection and adds two
 * agent broadcast actions to the inherited filter. handleIncomingEvent then refreshes the toolbar
 * when one of those broadcasts names this user.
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
import com.fenteno.web.ui.files.views.ClientFilesView
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.xmpp.XmppController
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import moxy.InjectViewState
import org.joda.time.DateTime

// Экран получения файлов в диалоге
@InjectViewState
class ClientFilesPresenter(
    val userId: String,
    private val supportLineId: String
) : BaseFilesPresenter<ClientFilesView>() {

    /**
     * Joins both ids, e.g. user "u1" and line "s2" give "u1-s2".
     */
    override val entityId: String = "$userId-$supportLineId"

    // Подключаем нужные слушатели
    init {
        BaseApp.component.inject(this)
        // Without these actions the agent branch in handleIncomingEvent would never receive its
        // broadcasts.
        broadcastFilter.apply {
            addAction("xmpp.action.message.agent.update")
            addAction("xmpp.action.presence.agent")
        }
    }

    // Загружаем информацию по диалогу и её отображение
    override suspend fun getToolbarInfo(state: ConnectionState): ToolbarModel {
        val agent = fileListInteractor.getAgent(userId)
        // When connected, the subtitle is the files label; otherwise it is the connection state's
        // own text. A null state throws here.
        val description = if (state == ConnectionState.CONNECTED) {
            Utils.getString(R.string.activity_details_files)
        } else {
            Utils.getString(state!!.text)
        }
        return ToolbarModel(
            agent.surnameName,
            description,
            AvatarModel(agent.id, agent.avatarSmall, agent.surnameName)
        )
    }

    // Загружаем аватар для превью
    override suspend fun getAvatarPreviewData(): AvatarPreviewModel? {
        val user = fileListInteractor.getClientUser(userId, supportLineId)
        // An empty original avatar URL means no preview, so null is returned.
        if (user.agentEntity.avatarOriginal.isNotEmpty()) {
            // Glide's submit().get() blocks the calling thread until the bitmap is loaded and
            // throws if loading fails.
            val avatarBitmap: Bitmap = BaseApp.component.context
                .let { Glide.with(it) }
                .asBitmap()
                .load(user.agentEntity.avatarOriginal)
                .submit()
                .get()
            // The size and position arrays count only with exactly two entries, width/height and
            // left/top; any other length yields nulls.
            val avatarSmallWidth = if (user.agentEntity.avatarSmallSize.size == 2)
                user.agentEntity.avatarSmallSize[0]
            else null
            val avatarSmallHeight = if (user.agentEntity.avatarSmallSize.size == 2)
                user.agentEntity.avatarSmallSize[1]
            else null
            val avatarSmallLeft = if (user.agentEntity.avatarSmallLeftTop.size == 2)
                user.agentEntity.avatarSmallLeftTop[0]
            else null
            val avatarSmallTop = if (user.agentEntity.avatarSmallLeftTop.size == 2)
                user.agentEntity.avatarSmallLeftTop[1]
            else null
            return AvatarPreviewModel(
                user.agentEntity.surnameName,
                user.agentEntity.post,
                avatarBitmap,
                avatarSmallWidth,
                avatarSmallHeight,
                avatarSmallLeft,
                avatarSmallTop
            )
        } else {
            return null
        }
    }

    override fun handleIncomingEvent(context: Context, intent: Intent) {
        // The base handling runs first. The agent actions then update the toolbar in a coroutine,
        // but only when the event's agent id equals userId.
        super.handleIncomingEvent(context, intent)
        val action = intent.action
        when (action) {
            "xmpp.action.message.agent.update", "xmpp.action.presence.agent" -> { launch {
                if (intent.getStringExtra("key_agent_id") == userId) {
                    updateToolbar(XmppController.getConnectionState())
                }
            } }
        }
    }

    // Получаем данные из кэша (для пагинации)
    override fun getFilesFromCache(
        limit: Int, minDate: DateTime?
    ): List<BaseFileTransferEntity> =
        fileListInteractor.getCachedClientFiles(userId, supportLineId, limit, minDate)

    /**
     * Looks up a single cached file by message id.
     */
    override fun getFileFromCache(messageID: String): BaseFileTransferEntity {
        return fileListInteractor.getCachedClientFile(messageID)
    }

    // Загружаем файлы клиента
    override suspend fun loadFiles(limit: Int, latestFile: BaseFileModel?): List<BaseFileTransferEntity> {
        // The latest file's message id serves as the paging cursor; it is null on the first load.
        return fileListInteractor.loadClientFiles(
            userId, supportLineId, limit, latestFile?.messageId
        )
    }

}
