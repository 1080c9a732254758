/*
 * Holds one weekly availability slot of a support line. The start and finish strings, in
 * "HH:mm:ss" form, are read as UTC times and converted to the device's default time zone when the
 * object is built. The secondary constructor adapts a stored Room row, and the ordering compares
 * slots by weekday alone.
 */
package com.fenteno.web.domain.entities.supportlines

import com.fenteno.web.data.database.models.SupportLineScheduleRoom
import com.fenteno.web.data.enums.DayOfWeekEnum

import java.io.Serializable

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

class SupportLineScheduleEntity (
    val dayOfWeek: DayOfWeekEnum,
    val isImported: Boolean,
    start: String,
    finish: String
) : Comparable<SupportLineScheduleEntity>,
    Serializable {

    //вычисляются всегда по часовому поясу пользователя
    val start: DateTime
    val finish: DateTime

    init {
        // Joda puts a time-only parse on 1970-01-01, so the zone shift can move the date;
        // "23:00:00" seen in UTC+3 becomes 02:00 on the next day.
        this.start = DateTimeFormat.forPattern("HH:mm:ss").withZoneUTC().parseDateTime(start)
            .withZone(DateTimeZone.getDefault())
        this.finish = DateTimeFormat.forPattern("HH:mm:ss").withZoneUTC().parseDateTime(finish)
            .withZone(DateTimeZone.getDefault())
    }

    /**
     * The start and finish of the stored row must be non-null; null values throw here, and an
     * unknown weekday name makes valueOf throw.
     */
    constructor(scheduleRoom: SupportLineScheduleRoom) : this(
        DayOfWeekEnum.valueOf(scheduleRoom.dayOfWeek),
        scheduleRoom.isImported, scheduleRoom.start!!, scheduleRoom.finish!!
    )

    companion object {}

    /**
     * Only the weekday ordinal is compared, so two slots on the same day are equal in ordering
     * whatever their times.
     */
    override fun compareTo(other: SupportLineScheduleEntity): Int {
        return this.dayOfWeek.ordinal.compareTo(other.dayOfWeek.ordinal)
    }
}
