package com.fenteno.web.ui.mainhost.childs.home.interfaces

import com.fenteno.web.ui.mainhost.childs.home.models.HomeAppointmentModel
import com.fenteno.web.ui.mainhost.childs.home.models.HomeTicketModel
import com.fenteno.web.ui.mainhost.childs.home.models.HomeTreatmentModel

/**
 * Clicks on the home list's cells, one callback per entry type.
 */
interface IHomeItemClickListener {
    fun onTreatmentClick(item: HomeTreatmentModel)
    fun onAppointmentClick(item: HomeAppointmentModel)
    fun onTicketClick(item: HomeTicketModel)
}
