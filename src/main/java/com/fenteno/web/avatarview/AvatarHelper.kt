/*
 * Maps entity IDs to one of five default avatar color resources.
 */
package com.fenteno.web.avatarview

import kotlin.math.abs

object AvatarHelper {

    private val defaultAvatarColors = arrayOf(
        R.color.default_avatar_first,
        R.color.default_avatar_second,
        R.color.default_avatar_third,
        R.color.default_avatar_fourth,
        R.color.default_avatar_fifth,
    )

    /**
     * hashCode can be negative, so abs of the remainder keeps the index in 0..4, and equal IDs
     * always get the same color.
     */
    fun getAvatarColor(id: String) =
        defaultAvatarColors[abs(id.hashCode() % defaultAvatarColors.size)]


    fun getDefaultAvatarColor() =
        defaultAvatarColors[abs(0) % defaultAvatarColors.size]
}
