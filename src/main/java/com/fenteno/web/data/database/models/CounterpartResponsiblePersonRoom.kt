/*
 * Links an agent to a counterpart with a post name in chat_counterpart_responsible_person. Rows
 * are keyed by agentID-counterpartID, so each agent has one row per counterpart. A row is built
 * from explicit values or from a ResponsiblePersonResponse, whose nested agent supplies the id.
 */
package com.fenteno.web.data.database.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.fenteno.web.data.api.responses.v1.ResponsiblePersonResponse

@Entity(tableName = "chat_counterpart_responsible_person")
class CounterpartResponsiblePersonRoom() : BaseRoom() {
    @PrimaryKey
    var responsiblePersonKey: String = ""
    @ColumnInfo(name = "agent_id")
    lateinit var agentID: String
    @ColumnInfo(name = "counterpart_id")
    lateinit var counterpartID: String
    @ColumnInfo(name = "responsibility_post")
    lateinit var responsibilityPost: String

    constructor(
        counterpartID: String,
        agentID: String,
        post: String
    ) : this() {
        // The constructor takes counterpartID first, but the key puts the agent first: agent "a1"
        // with counterpart "c2" gives "a1-c2".
        this.responsiblePersonKey = agentID + "-" + counterpartID
        this.agentID = agentID
        this.counterpartID = counterpartID
        this.responsibilityPost = post
    }

    constructor(counterpartID: String, response: ResponsiblePersonResponse): this() {
        this.responsiblePersonKey = response.agent.id + "-" + counterpartID
        this.agentID = response.agent.id
        this.counterpartID = counterpartID
        this.responsibilityPost = response.post
    }
}
