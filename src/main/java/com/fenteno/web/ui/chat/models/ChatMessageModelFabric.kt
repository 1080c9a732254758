package com.fenteno.web.ui.chat.models

import com.fenteno.web.BaseApp
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.web.ui.chat.models.messages.BaseMessageModel
import java.util.concurrent.ConcurrentHashMap

class ChatMessageModelFabric {
    lateinit var interactor: IMessageFabricInteractor

    init {
        // Must run before any create call, because the lazy fields and author lookups read the
        // interactor.
        BaseApp.component.inject(this)
    }

    // Authors are cached only while a single create call runs.
    private val authorsCache = ConcurrentHashMap<String, MessageAuthorModel>()

    /**
     * Read on first use, after injection has set the interactor, and then kept for this object's
     * lifetime.
     */
    private val currentUserID: String by lazy { interactor.currentUserID }
    private val secondsToEdit: Int by lazy { interactor.secondsToEdit }

    suspend fun create(list: List<MessageEntity>, type: ChatContactType, set: HashSet<String>): List<BaseMessageModel> {
        val res = list.map { createOne(it, type, set) }
        // Clearing after every call means the next call fetches authors again, so changed names or
        // avatars show up then.
        authorsCache.clear()

        return res
    }
    suspend fun create(entity: MessageEntity, type: ChatContactType, set: HashSet<String>): BaseMessageModel {
        val res = createOne(entity, type, set)
        authorsCache.clear()

        return res
    }

    /**
     * getOrPut is inline, so the suspending lookup can run inside it; each id reaches the
     * interactor once until the next clear.
     */
    private suspend fun getAgentAuthorModel(id: String): MessageAuthorModel {
        return authorsCache.getOrPut(id) {
            val agent = interactor.getAgentShort(id)
            MessageAuthorModel(agent.id, agent.avatarOriginal, agent.avatarSmall, agent.surnameName)
        }
    }
    private fun getConferenceAuthorModel(id: String): MessageAuthorModel {
        return authorsCache.getOrPut(id) {
            val conference = interactor.getConference(id)
            MessageAuthorModel(conference.id, conference.avatarOriginal, conference.avatarSmall, conference.name)
        }
    }
    private suspend fun getSupportLineAuthorModel(id: String): MessageAuthorModel {
        return authorsCache.getOrPut(id) {
            val supportLine = interactor.getSupportLine(id)
            MessageAuthorModel(supportLine.id, supportLine.avatarOriginal, supportLine.avatarSmall, supportLine.name)
        }
    }

}
