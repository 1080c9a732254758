/*
 * Holds the remote database handle that storage classes take DAOs from.
 */
package connect.local.room

class DatabaseService(val remoteCache: IRemoteDatabase)
