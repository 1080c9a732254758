package com.fenteno.web.data.repositories.colleague

import com.fenteno.web.data.repositories.colleague.models.CloudSearchContactsResult
import com.fenteno.web.domain.entities.ColleagueEntity

/**
 * Colleague lookups, unread counters and pin messages, all keyed by colleagueID.
 */
interface IColleagueRepository {
    suspend fun getColleaguesList(): List<ColleagueEntity>
    suspend fun getColleague(colleagueID: String): ColleagueEntity
    suspend fun requestAndSaveColleague(colleagueID: String)
    suspend fun renewColleaguesList()
    fun incrementUnreadCounter(colleagueID: String)
    fun resetUnreadCounter(colleagueID: String)
    fun exists(colleagueID: String): Boolean
    fun deleteColleague(colleagueID: String)
    fun saveColleague(adaptee: String)
    fun sendPinColleagueXmppMessage(from: String, to: String)
    fun sendUnpinColleagueXmppMessage(from: String, to: String)
    /**
     * Paged cloud search; each call returns one page as a CloudSearchContactsResult.
     */
    suspend fun searchCloudColleagues(counterpartIDs: Collection<String>, query: String?, sortBy: String?, order: String?): CloudSearchContactsResult
}
