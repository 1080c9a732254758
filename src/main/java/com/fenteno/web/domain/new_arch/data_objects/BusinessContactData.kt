/*
 * Holds an agent contact's two state codes, its hide flag and its unread count.
 */
package com.fenteno.web.domain.new_arch.data_objects

data class BusinessContactData(
    val agentID: String,
    val myState: Int,
    val theirState: Int,
    val hideInfo: Boolean,
    val unreadCounter: Int
)
