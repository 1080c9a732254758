/*
 * Adds colleague lookup and adding a colleague from the cloud to the peer-to-peer chat contract.
 */
package com.fenteno.web.domain.interactors.chat

import com.fenteno.web.domain.entities.ColleagueEntity

interface IColleagueChatInteractor : IP2PChatInteractor {

    suspend fun getColleague(colleagueId: String): ColleagueEntity
    suspend fun addColleagueFromCloud(colleagueId: String)
}
