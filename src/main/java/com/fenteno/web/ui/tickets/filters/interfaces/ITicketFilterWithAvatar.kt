/*
 * Marks filter models that can supply an avatar; null means none.
 */
package com.fenteno.web.ui.tickets.filters.interfaces

import com.fenteno.web.ui.base.models.AvatarModel

interface ITicketFilterWithAvatar {
    val avatarModel: AvatarModel?
}
