/*
 * Wraps a ColleagueData as a contact entity that holds only the colleague's agent id and unread
 * counter.
 */
package com.fenteno.web.domain.new_arch.entities

import com.fenteno.web.domain.new_arch.data_objects.ColleagueData

class ColleagueEntity(colleagueData: ColleagueData) : IContactEntity {
    val agentID: String = colleagueData.agentID
    val unreadCounter: Int = colleagueData.unreadCounter
}
