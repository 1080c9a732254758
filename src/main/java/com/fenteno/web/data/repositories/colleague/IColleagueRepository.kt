/*
 * Declares the colleague store: listing colleagues, fetching and saving single ones, existence
 * checks, local unread counters, pin and unpin XMPP messages, and a cloud search over colleagues
 * and business contacts.
 */
package com.fenteno.web.data.repositories.colleague

import com.fenteno.web.data.repositories.colleague.models.CloudSearchContactsResult
import com.fenteno.web.domain.entities.ColleagueEntity

interface IColleagueRepository {
    suspend fun getColleaguesList(): List<ColleagueEntity>
    suspend fun getColleague(agentID: String): ColleagueEntity
    suspend fun requestAndSaveColleague(agentID: String)
    suspend fun renewColleaguesList()
    fun incrementUnreadCounter(agentID: String)
    fun resetUnreadCounter(agentID: String)
    fun exists(agentID: String): Boolean
    fun deleteColleague(agentID: String)
    fun saveColleague(agentID: String)
    fun sendPinColleagueXmppMessage(to: String, agentID: String)
    fun sendUnpinColleagueXmppMessage(to: String, agentID: String)
    /**
     * Takes counterpart IDs, an optional query, a sort field and an order, and returns colleagues
     * and business contacts together in one result.
     */
    suspend fun searchCloudColleagues(counterpartIDs: Collection<String>, query: String?, sortBy: String, order: String): CloudSearchContactsResult
}
