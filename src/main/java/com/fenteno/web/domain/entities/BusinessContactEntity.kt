/*
 * Wraps a stored business contact together with its agent as a person-to-person chat. The raw
 * states of both sides are converted to BusinessContactState. The pair of states is then reduced
 * to a single BusinessContactChatState that decides what the chat offers.
 */
package com.fenteno.web.domain.entities

import com.fenteno.web.data.database.models.BusinessContactRoom
import com.fenteno.web.data.enums.BusinessContactChatState
import com.fenteno.web.domain.entities.agents.AgentEntity
import com.fenteno.web.domain.new_arch.enums.BusinessContactState

class BusinessContactEntity(
    businessContact: BusinessContactRoom,
    val agentEntity: AgentEntity
) : IP2PChatEntity, IPerson {

    /**
     * AgentID of another agent in the contact
     */
    val id: String
    val myState: BusinessContactState
    private val theirState: BusinessContactState
    val businessContactsHideMyInfo: Boolean
    private val unreadCounter: Int

    val chatState: BusinessContactChatState
    override val chatObjectID: String

    init {
        id = businessContact.agentID
        myState = BusinessContactState.getInstanceByValue(businessContact.myState)
        theirState = BusinessContactState.getInstanceByValue(businessContact.theirState)
        businessContactsHideMyInfo = businessContact.hideInfo
        unreadCounter = businessContact.unreadCounter

        // Branches are checked from top to bottom, so earlier rules win. For example, myState
        // OUTGOING_REQUEST with theirState REQUEST_CANCELED gives AVAILABLE_FOR_REQUEST, because
        // the cancel check comes first. Any pair that matches no branch, such as HIDDEN with a
        // theirState other than OUTGOING_REQUEST, falls through to NORMAL.
        chatState = when {
            // Статусы "Готов к запросу"
            myState == BusinessContactState.CONNECTION_NOT_ESTABLISHED -> {
                BusinessContactChatState.AVAILABLE_FOR_REQUEST
            }
            myState == BusinessContactState.DELETED && theirState == BusinessContactState.REMOVED_BY_ANOTHER_SIDE -> {
                BusinessContactChatState.AVAILABLE_FOR_REQUEST
            }
            myState == BusinessContactState.REMOVED_BY_ANOTHER_SIDE && theirState == BusinessContactState.DELETED -> {
                BusinessContactChatState.AVAILABLE_FOR_REQUEST
            }
            myState == BusinessContactState.REQUEST_CANCELED || theirState == BusinessContactState.REQUEST_CANCELED -> {
                BusinessContactChatState.AVAILABLE_FOR_REQUEST
            }
            // Статусы отправленного запроса
            myState == BusinessContactState.OUTGOING_REQUEST -> {
                BusinessContactChatState.OUTGOING_PENDING_REQUEST
            }
            myState == BusinessContactState.HIDDEN && theirState == BusinessContactState.OUTGOING_REQUEST -> {
                BusinessContactChatState.INCOMING_PENDING_REQUEST
            }
            // A request from the other side shows as incoming only while this side is HIDDEN or
            // INCOMING_REQUEST. INCOMING_REQUEST paired with any other theirState ends up NORMAL.
            myState == BusinessContactState.INCOMING_REQUEST && theirState == BusinessContactState.OUTGOING_REQUEST -> {
                BusinessContactChatState.INCOMING_PENDING_REQUEST
            }
            // Бизнес контакт восстановлен
            else -> {
                BusinessContactChatState.NORMAL
            }
        }

        // Превращаем agentID в chatID
        chatObjectID = businessContact.agentID
    }
}
