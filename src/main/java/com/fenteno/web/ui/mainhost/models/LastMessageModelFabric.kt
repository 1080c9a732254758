package com.fenteno.web.ui.mainhost.models

import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.MessageStatus as BaseMessageStatus
import com.fenteno.web.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.web.domain.new_arch.entities.MessageEntity
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.domain.new_arch.enums.MessageStatus
import com.fenteno.web.utilities.other.CharSequenceHolder
import com.fenteno.web.utilities.other.ResourceHolder
import com.fenteno.web.utils.toDateTime
import com.fenteno.web.utils.toLocal
import javax.inject.Inject

class LastMessageModelFabric {
    /**
     * Lazy so that the interactor is read only after init has injected it. An eager initializer
     * here would run before init and touch the unset lateinit property.
     */
    private val currentUserID by lazy { interactor.currentUserID }

    @Inject
    lateinit var interactor: IMessageFabricInteractor

    init {
        BaseApp.component.inject(this)
    }

    /**
     * The non-null assertion throws if messageTime does not parse with this pattern. That happens
     * outside getTextHolder's catch, so it fails the whole call instead of showing error text.
     */
    suspend fun createLastMessage(
        entity: MessageEntity,
        type: ChatContactType
    ) =
        LastMessageModel(
            getPrefixColor(entity, type),
            getPrefixHolder(entity, type),
            getTextHolder(entity, type),
            entity.messageTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
                ?.toLocal()!!,
            getStatusIfShouldBeShown(entity)
        )

    suspend fun createLastMessage(entity: com.fenteno.web.domain.entities.messages.MessageEntity, type: ChatContactType): LastMessageModel {
        // Legacy status mapped onto the new status enum
        val status = when (getStatusIfShouldBeShown(entity)) {
            // Legacy statuses outside these four become null, which hides the status indicator
            // just as for messages without a status.
            BaseMessageStatus.IN_PROGRESS -> MessageStatus.IN_PROGRESS
            BaseMessageStatus.ERROR -> MessageStatus.ERROR
            BaseMessageStatus.IS_SENT -> MessageStatus.IS_SENT
            BaseMessageStatus.IS_READ -> MessageStatus.IS_READ
            else -> null
        }

        return LastMessageModel(
            getPrefixColor(entity, type),
            getPrefixHolder(entity, type),
            getTextHolder(entity, type),
            entity.messageTime.toLocal(),
            status
        )
    }

    private fun getStatusIfShouldBeShown(entity: MessageEntity): MessageStatus? {

        val showStatus = when (entity.messageType) {
            ChatMessageType.FILE,
            ChatMessageType.TEXT -> true
            else -> false
        }

        // A status is shown only for the current user's own TEXT or FILE messages. Every other
        // message gets null.
        return if (entity.authorID == currentUserID && showStatus) {
            entity.status
        } else {
            null
        }
    }

    private fun getStatusIfShouldBeShown(entity: com.fenteno.web.domain.entities.messages.MessageEntity): BaseMessageStatus? {

        val showStatus = when (entity.messageType) {
            ChatMessageType.FILE,
            ChatMessageType.TEXT -> true
            else -> false
        }

        return if (entity.authorID == currentUserID && showStatus) {
            entity.status
        } else {
            null
        }
    }

    private suspend fun getTextHolder(
        entity: MessageEntity,
        type: ChatContactType
    ): ResourceHolder<CharSequence> {
        // Any exception from a text builder is turned into the generic error text, so one bad
        // message still yields a model.
        try {
            return if (entity.messageType == ChatMessageType.TEXT) {
                createTextMessage(entity)
            }
            else if (entity.messageType == ChatMessageType.BOT){
                createBotTextMessage(entity)
            }
            else if (entity.messageType == ChatMessageType.FILE) {
                createFileMessage(entity, type)
            }
            else if (entity.messageType == ChatMessageType.NOTIFICATION) {
                createNotificationMessage(entity, type)
            }
            else if (entity.messageType == ChatMessageType.REPORT) {
                createReportMessage()
            }
            else if (ChatMessageType.isCallSystemMessage(entity.messageType)) {
                createCallMessage(entity)
            }
            else if (ChatMessageType.isRaSystemMessage(entity.messageType)) {
                createRaMessage(entity)
            }
            else if (ChatMessageType.isSupportLineTextSystemMessage(entity.messageType)) {
                createSupportLineTextSystemMessage(entity, type)
            }
            else if (ChatMessageType.isSupportLineTicketSystemMessage(entity.messageType) || ChatMessageType.isSupportLineTicketSystemMessageOld(entity.messageType)) {
                // Current and old ticket message types share one builder.
                createSupportLineTicketSystemMessage(entity)
            }
            else if (ChatMessageType.isSupportLineQualitySystemMessage(entity.messageType)) {
                createSupportLineQualitySystemMessage(entity, type)
            }
            else if (ChatMessageType.isBusinessContactSystemMessage(entity.messageType)) {
                createBusinessContactSystemMessage(entity)
            }
            else if (ChatMessageType.isConferenceSystemMessage(entity.messageType)) {
                createConferenceSystemMessage(entity)
            }
            else {
                // Types matched by no branch fall back to the "unsupported" text instead of
                // failing.
                CharSequenceHolder().apply { putResource(R.string.chat_unsupported_message) }
            }
        }
        catch (ex:Exception){
            return CharSequenceHolder().apply { putResource(R.string.chat_error_message) }
        }
    }

}
