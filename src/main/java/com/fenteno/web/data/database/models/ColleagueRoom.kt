/*
 * Stores a colleague's agent ID and unread count, built from an ID alone, a v1 API response or a
 * ColleagueData object, and converted back to ColleagueData by toDataObject.
 */
package com.fenteno.web.data.database.models

import com.fenteno.web.data.api.responses.v1.ColleagueResponse
import com.fenteno.web.domain.new_arch.data_objects.ColleagueData

class ColleagueRoom(): BaseRoom(){
    var agentID: String = ""
    var unreadCounter: Int = 0

    /**
     * Unread counter keeps its default of 0 here.
     */
    constructor(agentID: String) : this(){
        this.agentID = agentID
    }

    constructor(response: ColleagueResponse) : this () {
        agentID = response.agent.id
        unreadCounter = response.unreadCount
    }

    constructor(data: ColleagueData) : this () {
        agentID = data.agentID
        unreadCounter = data.unreadCounter
    }

    fun toDataObject(): ColleagueData {
        return ColleagueData(agentID, unreadCounter)
    }
}
