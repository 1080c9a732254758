/*
 * Turns a client entity into a list row model: it copies agent fields at construction, derives the
 * app type to show, sorts rows by recent activity and tests rows against a ClientLinesFilterModel.
 * lastMessageModel is changed only through updateLastMessage, which returns a shallow clone with
 * the new message and leaves the receiver as it was. equals and hashCode cover every stored field,
 * with lastActiveTime taken by its millis, so a clone with a different last message is unequal to
 * its source.
 */
package com.fenteno.web.ui.mainhost.childs.clientlines.models

import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.domain.entities.ClientUserEntity
import com.fenteno.web.domain.new_arch.enums.AppType
import com.fenteno.web.ui.mainhost.models.LastMessageModel

class ClientUserModel(
    entity: ClientUserEntity,
    lastMessageModel: LastMessageModel?,
    birthdayDays: Int,
    private val isResponsibleForCurrentUser: Boolean
) : Comparable<ClientUserModel>, Cloneable {

    /**
     * Assigned after construction only on the clone made by updateLastMessage.
     */
    var lastMessageModel = lastMessageModel
        private set

    /**
     * Same source as agentID; both take part in equals and hashCode.
     */
    val id = entity.agentEntity.id

    val fullName = entity.agentEntity.surnameName

    private val avatarOriginal = entity.agentEntity.avatarOriginal

    val avatarSmall = entity.agentEntity.avatarSmall

    private val login = entity.agentEntity.login

    private val email = entity.agentEntity.email

    private val supportLineID = entity.supportLineID

    val unreadCounter = entity.unreadCounter

    private var hasImportantMessages = false
    private var openedIssues = 0

    val counterpart = entity.agentEntity.counterpartEntity.shortName

    val isFavorite = entity.isFavorite

    /**
     * Worked out once at construction against the birthdayDays window, so it does not change while
     * this object lives.
     */
    val isBirthdayInc = entity.agentEntity.isBirthdayClose(birthdayDays)

    /**
     * Read once at construction; later status changes need a new model.
     */
    val status = entity.agentEntity.getXmppStatus()

    val agentID = entity.agentEntity.id

    val hasMobileDevice = entity.agentEntity.hasMobileDevice

    val hasOpenedTreatment = entity.hasOpenedTreatment

    private val lastActiveTime = entity.lastActiveTime

    val subscriptionID = entity.subscriptionID

    private val notificationsEnabled = true

    private var lastAppType = entity.agentEntity.getLastAppType()

    /**
     * Offline rows show ANDROID when the agent has a mobile device and UNKNOWN when not; any other
     * status shows the last app type recorded for the agent.
     */
    val appType: AppType
        get() = if (status == XmppStatus.OFFLINE) {
            if (hasMobileDevice)
                AppType.ANDROID
            else
                AppType.UNKNOWN
        } else
            lastAppType

    /**
     * Made public so updateLastMessage can copy; Object.clone copies field references, so the copy
     * shares the same entity-derived values.
     */
    public override fun clone(): Any {
        return super.clone()
    }

    // Most recently active first; without activity times, by name ignoring case
    override fun compareTo(other: ClientUserModel): Int {
        val anotherLastActiveTime = other.lastActiveTime
        val thisLastActiveTime = lastActiveTime
        val compareResult: Int
        // Comparing other against this reverses the natural order, so the later time sorts first:
        // this at 1000 ms and other at 2000 ms gives a positive result, placing other ahead.
        if (thisLastActiveTime != null && anotherLastActiveTime != null)
            compareResult = anotherLastActiveTime.compareTo(thisLastActiveTime)
        else if (thisLastActiveTime != null && anotherLastActiveTime == null)
            compareResult = -1
        else if (anotherLastActiveTime != null && thisLastActiveTime == null)
            compareResult = 1
        else
            compareResult = fullName.compareTo(other.fullName, true)
        return compareResult
    }

    /**
     * Returns a new instance and leaves this one unchanged.
     */
    fun updateLastMessage(lastMessageModel: LastMessageModel?): ClientUserModel {
        val clientUserModel = clone() as ClientUserModel
        clientUserModel.lastMessageModel = lastMessageModel
        return clientUserModel
    }

    /**
     * Every enabled flag must hold; with all flags off every row passes. Example: favorites and
     * unread on, favorite client with unreadCounter 0 gives false at the unread check.
     */
    fun filter(filterModel: ClientLinesFilterModel): Boolean {
        if (filterModel.isFavoritesEnabled && !isFavorite)
            return false
        if (filterModel.isOpenTreatmentsEnabled && !hasOpenedTreatment)
            return false
        if (filterModel.isUnreadEnabled && unreadCounter == 0)
            return false
        return !filterModel.isMyClientsEnabled || isResponsibleForCurrentUser
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClientUserModel) return false

        if (id != other.id) return false
        if (fullName != other.fullName) return false
        if (avatarOriginal != other.avatarOriginal) return false
        if (avatarSmall != other.avatarSmall) return false
        if (login != other.login) return false
        if (email != other.email) return false
        if (supportLineID != other.supportLineID) return false
        if (lastMessageModel != other.lastMessageModel) return false
        if (unreadCounter != other.unreadCounter) return false
        if (counterpart != other.counterpart) return false
        if (isFavorite != other.isFavorite) return false
        if (hasImportantMessages != other.hasImportantMessages) return false
        if (openedIssues != other.openedIssues) return false
        if (isBirthdayInc != other.isBirthdayInc) return false
        if (lastAppType != other.lastAppType) return false
        if (status != other.status) return false
        if (agentID != other.agentID) return false
        if (hasMobileDevice != other.hasMobileDevice) return false
        if (hasOpenedTreatment != other.hasOpenedTreatment) return false
        // Compared by millis only; both null counts as equal.
        if (lastActiveTime?.millis != other.lastActiveTime?.millis) return false
        if (subscriptionID != other.subscriptionID) return false
        if (isResponsibleForCurrentUser != other.isResponsibleForCurrentUser) return false

        return true
    }

    /**
     * Combines the same fields as equals with a 31 multiplier; a field added to one must be added
     * to the other so equal objects keep equal hashes.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + fullName.hashCode()
        result = 31 * result + avatarOriginal.hashCode()
        result = 31 * result + avatarSmall.hashCode()
        result = 31 * result + login.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + supportLineID.hashCode()
        result = 31 * result + (lastMessageModel?.hashCode() ?: 0)
        result = 31 * result + unreadCounter
        result = 31 * result + counterpart.hashCode()
        result = 31 * result + isFavorite.hashCode()
        result = 31 * result + hasImportantMessages.hashCode()
        result = 31 * result + openedIssues
        result = 31 * result + isBirthdayInc.hashCode()
        result = 31 * result + lastAppType.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + agentID.hashCode()
        result = 31 * result + hasMobileDevice.hashCode()
        result = 31 * result + hasOpenedTreatment.hashCode()
        // Hashes the millis to match the millis comparison in equals; null contributes 0.
        result = 31 * result + (lastActiveTime?.millis?.hashCode() ?: 0)
        result = 31 * result + subscriptionID.hashCode()
        result = 31 * result + isResponsibleForCurrentUser.hashCode()
        return result
    }
}
