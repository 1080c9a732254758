/*
 * Orders tickets newest first by update time and places tickets with no update time after all
 * others. When both update times are null or equal, the higher number comes first.
 */
package com.fenteno.web.ui.tickets.common.comparators

import com.fenteno.web.ui.tickets.common.models.TicketModel
import java.util.Comparator

class TicketUpdateComparator: Comparator<TicketModel> {

    override fun compare(o1: TicketModel, o2: TicketModel): Int {
        val o1Time = o1.updateTime
        val o2Time = o2.updateTime
        return if (o1Time == null && o2Time == null) {
            o2.number.compareTo(o1.number)
        } else if (o1Time == null) {
            1
        } else if (o2Time == null) {
            -1
        } else {
            o2Time.compareTo(o1Time).let {
                if (it == 0) {
                    o2.number.compareTo(o1.number)
                } else {
                    it
                }
            }
        }
    }

}
