/*
 * Bundles a list of client users with a total count and an end flag.
 */
package com.fenteno.web.domain.entities.cloud

data class ClientUsersSearchEntity (
    val users: List<CloudClientUserEntity>,
    private val total: Int,
    val isEnd: Boolean
) {

}
