/*
 * Orders ticket type models by name with compareValues, which ranks a null name below any other.
 */
package com.fenteno.web.ui.tickets.management.presenters

import com.fenteno.web.ui.tickets.management.models.TicketTypeModel

internal class TypeNameComparator : Comparator<TicketTypeModel> {
    override fun compare(o1: TicketTypeModel, o2: TicketTypeModel) =
        compareValues(o1.name, o2.name)
}
