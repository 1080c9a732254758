/*
 * Read-only shape of one ticket as a ticket list displays it: preformatted strings, flags, and
 * status and avatar models. TicketModel implements it from domain entities.
 */
package com.fenteno.web.ui.tickets.common.models

import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.ui.base.models.InitiatorModel

interface ITicketModel {

    val id: String
    val title: String
    val displayTime: String?
    val unreadCount: Int
    val isDeadline: Boolean
    val isImportant: Boolean
    val summary: String?
    val deadline: String?
    val priorityType: TicketPriorityType
    val statusModel: TicketStatusModel
    val initiatorModel: InitiatorModel
    val supportLineAvatarModel: AvatarModel
    val executorAvatarModel: AvatarModel
}
