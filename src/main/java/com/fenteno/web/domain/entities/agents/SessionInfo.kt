/*
 * Copies one session row's status, app type, app version and call flag into a Serializable value.
 */
package com.fenteno.web.domain.entities.agents

import com.fenteno.web.data.database.models.AgentSessionRoom
import java.io.Serializable

class SessionInfo(db: AgentSessionRoom) : Serializable {
    val status = db.status
    val appType = db.appType
    val appVersion = db.appVersion
    val inCall = db.inCall
}
