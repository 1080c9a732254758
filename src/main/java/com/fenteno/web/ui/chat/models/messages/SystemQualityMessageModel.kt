/*
 * Extends the system message with a treatment quality rating and two flags, and takes the narrower
 * support-line entity type. Copy, quote and forward behaviour is inherited unchanged; only the
 * item type, SYSTEM_QUALITY, and equality differ.
 */
package com.fenteno.web.ui.chat.models.messages

import com.fenteno.web.data.enums.TreatmentQuality
import com.fenteno.web.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.web.ui.chat.models.ChatItemType
import com.fenteno.web.ui.chat.models.MessageAuthorModel

class SystemQualityMessageModel(
    authorModel: MessageAuthorModel,
    messageEntity: SupportLineMessageEntity,
    systemMessage: String,
    val quality: TreatmentQuality,
    val qualitySelectorAvailable: Boolean,
    val hasComments: Boolean
) : SystemMessageModel(authorModel, messageEntity, systemMessage) {

    override val type: ChatItemType get() {
        return ChatItemType.SYSTEM_QUALITY
    }

    /**
     * Since both flags take part in equality, toggling qualitySelectorAvailable or hasComments
     * gives a model unequal to the previous one even when the text and entity match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SystemQualityMessageModel) return false
        if (!super.equals(other)) return false

        if (quality != other.quality) return false
        if (qualitySelectorAvailable != other.qualitySelectorAvailable) return false
        if (hasComments != other.hasComments) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + quality.hashCode()
        result = 31 * result + qualitySelectorAvailable.hashCode()
        result = 31 * result + hasComments.hashCode()
        return result
    }


}
