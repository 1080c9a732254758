/*
 * Orders tickets newest first by creation time by comparing the operands in swapped order.
 */
package com.fenteno.web.ui.tickets.common.comparators

import com.fenteno.web.ui.tickets.common.models.TicketModel
import java.util.Comparator

class TicketCreationComparator: Comparator<TicketModel> {

    override fun compare(o1: TicketModel, o2: TicketModel): Int {
        return o2.creationTime.compareTo(o1.creationTime)
    }

}
