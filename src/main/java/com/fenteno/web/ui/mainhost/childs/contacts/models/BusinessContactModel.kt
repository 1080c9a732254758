/*
 * Contact row for a business contact, assembled from the contact entity (id, unread count), its
 * agent (name, avatar) and the agent details. Notifications are fixed on. Equality extends the
 * base fields with status, the birthday flag, the mobile device flag and appType.
 * updateLastMessage yields a changed copy, so the original row stays as it was.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.models

import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.domain.new_arch.entities.AgentDetailsEntity
import com.fenteno.web.domain.new_arch.entities.AgentEntity
import com.fenteno.web.domain.new_arch.entities.BusinessContactEntity
import com.fenteno.web.domain.new_arch.enums.AppType
import com.fenteno.web.ui.mainhost.models.LastMessageModel

class BusinessContactModel(
    businessContact: BusinessContactEntity,
    businessContactAgent: AgentEntity,
    businessContactAgentDetails: AgentDetailsEntity,
    subtitle: String?,
    lastMessageModel: LastMessageModel?,
    val status: XmppStatus,
    val isBirthdayInc: Boolean,
    val appType: AppType
) : BaseContactModel(
    id = businessContact.agentID,
    name = businessContactAgent.surnameName,
    avatarSmall = businessContactAgent.avatarSmall,
    unreadCounter = businessContact.unreadCounter,
    subtitle = subtitle,
    lastMessageModel = lastMessageModel,
    notificationsEnabled = true
) {
    override fun clone(): Any {
        return super.clone()
    }

    /**
     * Copied once at construction; the details entity is not kept, and this flag feeds only equals
     * and hashCode.
     */
    private val hasMobileDevice: Boolean = businessContactAgentDetails.hasMobileDevice

    override val type: BaseContactModel.Type
        get() = BaseContactModel.Type.BUSINESS_CONTACT

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // Requires the same subclass, so a business contact never equals a colleague even when all
        // base fields match.
        if (other !is BusinessContactModel) return false
        if (!super.equals(other)) return false

        if (status != other.status) return false
        if (isBirthdayInc != other.isBirthdayInc) return false
        if (hasMobileDevice != other.hasMobileDevice) return false
        if (appType != other.appType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + isBirthdayInc.hashCode()
        result = 31 * result + hasMobileDevice.hashCode()
        result = 31 * result + appType.hashCode()
        return result
    }

    /**
     * Returns a shallow clone with only lastMessageModel replaced, leaving this instance
     * untouched; passing null clears the last message on the copy.
     */
    fun updateLastMessage(lastMessageModel: LastMessageModel?): BusinessContactModel {
        val newBusinessContactModel = clone() as BusinessContactModel
        newBusinessContactModel.lastMessageModel = lastMessageModel
        return newBusinessContactModel
    }
}
