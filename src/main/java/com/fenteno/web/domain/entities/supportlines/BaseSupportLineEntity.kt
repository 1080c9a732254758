/*
 * Common serializable base holding a support line's id, name and two avatar strings.
 */
package com.fenteno.web.domain.entities.supportlines

import java.io.Serializable

abstract class BaseSupportLineEntity(
    val id: String,
    val name: String,
    val avatarOriginal: String,
    val avatarSmall: String
): Serializable {

    /**
     * An empty small avatar falls back to the original one.
     */
    fun getAvatarPreview(): String {
        return if (avatarSmall.isEmpty()) {
            avatarOriginal
        } else {
            avatarSmall
        }
    }
}
