/*
 * Flattens a client user entity into the values a ticket screen shows: agent ID, name, small
 * avatar, counterpart short name and status. All of them are copied once, at construction.
 * Equality and hash code use all five values, while ordering uses only the name, ignoring case.
 */
package com.fenteno.web.ui.tickets.management.models

import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.domain.entities.ClientUserEntity
import com.fenteno.web.ui.base.models.AvatarModel

class ClientUserModel(clientUserEntity: ClientUserEntity) : Comparable<ClientUserModel> {
    val agentID = clientUserEntity.agentEntity.id
    val name = clientUserEntity.agentEntity.surnameName
    val smallAvatar = AvatarModel(
            clientUserEntity.agentEntity.id,
            clientUserEntity.agentEntity.avatarSmall,
            name
    )
    val counterpartName = clientUserEntity.agentEntity.counterpartEntity.shortName
    val status: XmppStatus = clientUserEntity.agentEntity.getXmppStatus()

    /**
     * Sorts alphabetically by name, ignoring case, so "ann" and "Ann" compare as 0 even though
     * equals treats the two models as different.
     */
    override fun compareTo(other: ClientUserModel): Int =  name.compareTo(other.name,
        ignoreCase = true)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ClientUserModel

        if (agentID != other.agentID) return false
        if (name != other.name) return false
        if (smallAvatar != other.smallAvatar) return false
        if (counterpartName != other.counterpartName) return false
        if (status != other.status) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the same five fields that equals compares, each step multiplying by 31, so models
        // that are equal always get equal hashes.
        var result = agentID.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + smallAvatar.hashCode()
        result = 31 * result + counterpartName.hashCode()
        result = 31 * result + status.hashCode()
        return result
    }

}
