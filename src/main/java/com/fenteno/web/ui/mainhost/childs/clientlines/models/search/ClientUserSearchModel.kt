/*
 * Builds a search row from a client entity, using the agent's id, surname-name, counterpart short
 * name and small avatar, and sorts rows by title.
 */
package com.fenteno.web.ui.mainhost.childs.clientlines.models.search

import com.fenteno.web.domain.entities.ClientUserEntity

class ClientUserSearchModel(
    entity: ClientUserEntity
) :
    BaseClientUserSearchModel(
        entity.agentEntity.id,
        entity.subscriptionID,
        entity.agentEntity.surnameName,
        entity.agentEntity.counterpartEntity.shortName,
        entity.agentEntity.avatarSmall
    ), Comparable<ClientUserSearchModel> {

    private val email = entity.agentEntity.email
    private val login = entity.agentEntity.login

    /**
     * Ignores case, so "anna" and "Anna" give 0 even when equals says the rows differ.
     */
    override fun compareTo(other: ClientUserSearchModel): Int {
        return title.compareTo(other.title, true)
    }
}
