/*
 * Holds session timing values. As a plain class, its instances compare by identity, not by their
 * fields.
 */
package com.fenteno.web.domain.new_arch.data_objects

class AuthSessionData(
    val serverTime: String,
    val timeDelta: Long,
    val sessionReceivedTime: Long
)
