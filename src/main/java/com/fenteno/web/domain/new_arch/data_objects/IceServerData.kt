/*
 * Value holder for one ICE server URL with optional username and password credentials.
 */
package com.fenteno.web.domain.new_arch.data_objects

data class IceServerData(val url: String, val username: String?, val password: String?)
