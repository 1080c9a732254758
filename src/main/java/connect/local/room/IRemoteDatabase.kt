/*
 * Exposes the agent DAO through which agent rows are read and written.
 */
package connect.local.room

import connect.local.room.dao.AgentDao

interface IRemoteDatabase {
    val agentDao: AgentDao
}
