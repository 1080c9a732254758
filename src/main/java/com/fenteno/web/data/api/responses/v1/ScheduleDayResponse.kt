/*
 * Holds one weekday's start and end times, which can be converted into a schedule data object.
 */
package com.fenteno.web.data.api.responses.v1

import com.fenteno.web.data.enums.DayOfWeekEnum
import com.fenteno.web.domain.new_arch.data_objects.SupportLineScheduleData

data class ScheduleDayResponse(
        val day: DayOfWeekEnum,
        val start: String,
        val end: String
) {
    /**
     * Stores the day as its enum constant's name, while start and end pass through unchanged.
     */
    fun toDataObject(supportLineID: String, isOfPartnersEmployee: Boolean) = SupportLineScheduleData(
            supportLineID, day.name, start, end, isOfPartnersEmployee
    )
}
