/*
 * Combines one colleague with that colleague's latest peer-to-peer message. The colleague must
 * exist before the message store is consulted. The message may be absent.
 */
package com.fenteno.web.domain.new_arch.use_cases.getcolleaguewithlastmessage

import com.fenteno.web.domain.new_arch.entities.ColleagueEntity
import com.fenteno.web.domain.new_arch.entities.MessageEntity
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException
import com.fenteno.web.domain.new_arch.storages.local.IColleagueLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IP2PMessageLocalStorage

class GetColleagueWithLastMessageUseCase(
    private val colleagueLocalStorage: IColleagueLocalStorage,
    private val p2pMessageLocalStorage: IP2PMessageLocalStorage,
): IGetColleagueWithLastMessageUseCase {

    @Throws(EntityNotCreatedException::class)
    override fun invoke(
        agentID: String
    ): Pair<ColleagueEntity, MessageEntity?> {
        // An unknown ID throws EntityNotCreatedException with the ID attached and skips the
        // message lookup entirely.
        val colleague = colleagueLocalStorage.getColleague(
            colleagueId = agentID
        ) ?: throw EntityNotCreatedException(
            message = "Could not find colleague with ID $agentID",
            id = agentID
        )

        val colleagueWrapped = ColleagueEntity(colleagueData = colleague)

        // The agent ID also serves as the message key; when there is no message, the second
        // element is null.
        val lastMessage = p2pMessageLocalStorage.getLastMessage(agentID = agentID)
            ?.let { MessageEntity(data = it) }

        // Example: a colleague who is found but has no messages returns (entity, null).
        return colleagueWrapped to lastMessage
    }
}
