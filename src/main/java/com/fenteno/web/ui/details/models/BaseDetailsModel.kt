/*
 * Avatar links, small-avatar size and offset, and the title lines that the client and conference
 * details models pass up.
 */
package com.fenteno.web.ui.details.models

open class BaseDetailsModel(
    val avatarSmall: String,
    val avatarOriginal: String,
    val avatarSmallSize: List<Int>,
    val avatarSmallLeftTop: List<Int>,
    val avatarTitle: String,
    val avatarSubtitle: String
)
