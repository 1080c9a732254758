/*
 * Contact row for a colleague, built from the colleague entity, its agent and the agent details.
 * Besides the base fields it keeps presence status, a birthday flag, a mobile device flag, a
 * parsed birthday and the last app type, and all of these join equality. appType derives the app
 * to show from status and these fields. updateLastMessage returns a modified copy instead of
 * changing this row.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.models

import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.domain.new_arch.entities.AgentDetailsEntity
import com.fenteno.web.domain.new_arch.entities.AgentEntity
import com.fenteno.web.domain.new_arch.entities.ColleagueEntity
import com.fenteno.web.domain.new_arch.enums.AppType
import com.fenteno.web.ui.mainhost.models.LastMessageModel
import com.fenteno.web.utils.toDateTime

import org.joda.time.DateTime

class ColleagueModel(
    colleague: ColleagueEntity,
    colleagueAgent: AgentEntity,
    colleagueAgentDetails: AgentDetailsEntity,
    val status: XmppStatus,
    private val lastAppType: AppType,
    lastMessageModel: LastMessageModel?,
    subtitle: String?,
    val isBirthdayIncoming: Boolean
) : BaseContactModel(
    id = colleague.agentID,
    name = colleagueAgent.surnameName,
    avatarSmall = colleagueAgent.avatarSmall,
    unreadCounter = colleague.unreadCounter,
    subtitle = subtitle,
    lastMessageModel = lastMessageModel,
    notificationsEnabled = true
) {
    override fun clone(): Any {
        return super.clone()
    }

    private val hasMobileDevice: Boolean = colleagueAgentDetails.hasMobileDevice

    /**
     * Parsed from the agent's birthday text with the pattern yyyy-MM-dd; a null birthday stays
     * null. It is read only by equals and hashCode.
     */
    private val birthday: DateTime? = colleagueAgent.birthday?.toDateTime("yyyy-MM-dd")

    /**
     * Offline colleagues show ANDROID when hasMobileDevice is true and UNKNOWN otherwise; any
     * other status uses the last reported app type. E.g. OFFLINE with hasMobileDevice false gives
     * UNKNOWN.
     */
    val appType: AppType
        get() = if (status == XmppStatus.OFFLINE) {
            if (hasMobileDevice) AppType.ANDROID else AppType.UNKNOWN
        } else {
            lastAppType
        }

    override val type: BaseContactModel.Type
        get() = BaseContactModel.Type.COLLEAGUE

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ColleagueModel) return false
        if (!super.equals(other)) return false
        if (status != other.status) return false
        if (isBirthdayIncoming != other.isBirthdayIncoming) return false
        if (hasMobileDevice != other.hasMobileDevice) return false
        // Compares instants by their millis, so the same moment held in different time zones
        // counts as equal.
        if (birthday?.millis != other.birthday?.millis) return false
        if (lastAppType != other.lastAppType) return false
        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + isBirthdayIncoming.hashCode()
        result = 31 * result + hasMobileDevice.hashCode()
        result = 31 * result + (birthday?.millis?.hashCode() ?: 0)
        result = 31 * result + lastAppType.hashCode()
        return result
    }

    fun updateLastMessage(lastMessageModel: LastMessageModel?): ColleagueModel {
        val newColleagueModel = clone() as ColleagueModel
        newColleagueModel.lastMessageModel = lastMessageModel
        return newColleagueModel
    }
}
