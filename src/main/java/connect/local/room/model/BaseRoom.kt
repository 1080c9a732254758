/*
 * Common supertype that bounds which entity classes BaseDao accepts.
 */
package connect.local.room.model

abstract class BaseRoom
