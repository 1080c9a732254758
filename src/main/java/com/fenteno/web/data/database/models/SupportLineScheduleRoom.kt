/*
 * Builds database rows for a support line's weekly hours, one row per enabled day, from an XMPP
 * update or from a domain data object. The companion factory reads the update's regular schedule
 * group first and then its import schedule group, and it adds a row for each day flag that is
 * true. Both secondary constructors build the key the same way, from the support line id, the day
 * name and the imported flag. The no-arg primary constructor leaves the key empty and leaves the
 * lateinit fields unset.
 */
package com.fenteno.web.data.database.models

import com.fenteno.web.data.enums.DayOfWeekEnum
import com.fenteno.web.data.xmpp.messages.SupportLineUpdate
import com.fenteno.web.domain.new_arch.data_objects.SupportLineScheduleData

class SupportLineScheduleRoom() : BaseRoom() {

    companion object {
        /**
         * Returns up to fourteen rows: up to seven regular rows come first and up to seven import
         * rows follow, each group in Monday-to-Sunday order. If both availability flags are false,
         * the list is empty. For example, an update with scheduleAvailable true, only Monday and
         * Friday set, and importScheduleAvailable false gives two rows with keys
         * "<id>-MONDAY-false" and "<id>-FRIDAY-false".
         */
        fun formScheduleFromXmppEvent(ext: SupportLineUpdate): List<SupportLineScheduleRoom> {
            val scheduleList = mutableListOf<SupportLineScheduleRoom>()
            // The day flags are read only when the group's availability flag is true, so a day set
            // to true while scheduleAvailable is false adds no row.
            if (ext.scheduleAvailable) {
                if (ext.scheduleMonday) {
                    // In the regular group, isImported is always false.
                    // Import-group rows always get true, so keys within one returned list never
                    // collide.
                    scheduleList.add(
                        createScheduleItem(
                            ext.supportLineID,
                            DayOfWeekEnum.MONDAY,
                            ext.scheduleMondayStart,
                            ext.scheduleMondayFinish,
                            false
                        )
                    )
                }

                if (ext.scheduleTuesday) {
                    scheduleList.add(
                        createScheduleItem(
                            ext.supportLineID,
                            DayOfWeekEnum.TUESDAY,
                            ext.scheduleTuesdayStart,
                            ext.scheduleTuesdayFinish,
                            false
                        )
                    )
                }

                if (ext.scheduleWednesday) {
                    scheduleList.add(
                        createScheduleItem(
                            ext.supportLineID,
                            DayOfWeekEnum.WEDNESDAY,
                            ext.scheduleWednesdayStart,
                            ext.scheduleWednesdayFinish,
                            false
                        )
                    )
                }

                if (ext.scheduleThursday) {
                    scheduleList.add(
                        createScheduleItem(
                            ext.supportLineID,
                            DayOfWeekEnum.THURSDAY,
                            ext.scheduleThursdayStart,
                            ext.scheduleThursdayFinish,
                            false
                        )
                    )
                }

                if (ext.scheduleFriday) {
                    scheduleList.add(
                        createScheduleItem(
                            ext.supportLineID,
                            DayOfWeekEnum.FRIDAY,
                            ext.scheduleFridayStart,
                            ext.scheduleFridayFinish,
                            false
                        )
                    )
                }

                if (ext.scheduleSaturday) {
                    scheduleList.add(
                        createScheduleItem(
                            ext.supportLineID,
                            DayOfWeekEnum.SATURDAY,
                            ext.scheduleSaturdayStart,
                            ext.scheduleSaturdayFinish,
                            false
                        )
                    )
                }

                if (ext.scheduleSunday) {
                    scheduleList.add(
                        createScheduleItem(
                            ext.supportLineID,
                            DayOfWeekEnum.SUNDAY,
                            ext.scheduleSundayStart,
                            ext.scheduleSundayFinish,
                            false
                        )
                    )
                }
            }

            // This flag is checked on its own, apart from scheduleAvailable, so the result can
            // hold import rows even when there are no regular rows.
            if (ext.importScheduleAvailable) {
                if (ext.importScheduleMonday) {
                    scheduleList.add(
                        createScheduleItem(
                            ext.supportLineID,
                            DayOfWeekEnum.MONDAY,
                            ext.importScheduleMondayStart,
                            ext.importScheduleMondayFinish,
                            true
                        )
                    )
                }
                if (ext.importScheduleTuesday) {
                    scheduleList.add(
                        createScheduleItem(
                            ext.supportLineID,
                            DayOfWeekEnum.TUESDAY,
                            ext.importScheduleTuesdayStart,
                            ext.importScheduleTuesdayFinish,
                            true
                        )
                    )
                }
                if (ext.importScheduleWednesday) {
                    scheduleList.add(
                        createScheduleItem(
                            ext.supportLineID,
                            DayOfWeekEnum.WEDNESDAY,
                            ext.importScheduleWednesdayStart,
                            ext.importScheduleWednesdayFinish,
                            true
                        )
                    )
                }
                if (ext.importScheduleThursday) {
                    scheduleList.add(
                        createScheduleItem(
                            ext.supportLineID,
                            DayOfWeekEnum.THURSDAY,
                            ext.importScheduleThursdayStart,
                            ext.importScheduleThursdayFinish,
                            true
                        )
                    )
                }
                if (ext.importScheduleFriday) {
                    scheduleList.add(
                        createScheduleItem(
                            ext.supportLineID,
                            DayOfWeekEnum.FRIDAY,
                            ext.importScheduleFridayStart,
                            ext.importScheduleFridayFinish,
                            true
                        )
                    )
                }
                if (ext.importScheduleSaturday) {
                    scheduleList.add(
                        createScheduleItem(
                            ext.supportLineID,
                            DayOfWeekEnum.SATURDAY,
                            ext.importScheduleSaturdayStart,
                            ext.importScheduleSaturdayFinish,
                            true
                        )
                    )
                }
                if (ext.importScheduleSunday) {
                    scheduleList.add(
                        createScheduleItem(
                            ext.supportLineID,
                            DayOfWeekEnum.SUNDAY,
                            ext.importScheduleSundayStart,
                            ext.importScheduleSundayFinish,
                            true
                        )
                    )
                }
            }
            // The caller gets the mutable list typed as a read-only List.
            return scheduleList
        }

        /**
         * Passes its arguments straight to the five-argument constructor, and start and finish can
         * be null.
         */
        private fun createScheduleItem(
            supportLineID: String,
            dayOfWeek: DayOfWeekEnum,
            start: String?,
            finish: String?,
            isImported: Boolean
        ): SupportLineScheduleRoom {
            return SupportLineScheduleRoom(supportLineID, dayOfWeek, start, finish, isImported)
        }
    }

    /**
     * Stays an empty string unless one of the secondary constructors runs.
     */
    var key = ""
    /**
     * This is lateinit and set only by the secondary constructors, so reading it on an instance
     * made with the no-arg constructor throws UninitializedPropertyAccessException.
     */
    lateinit var supportLineID: String
    /**
     * The enum constructor stores the enum's name here, such as "MONDAY". The data constructor
     * copies data.dayOfWeek as it is, so rows from the two sources share a key only if that string
     * uses the same enum-name form.
     */
    lateinit var dayOfWeek: String
    var start: String? = null
    var finish: String? = null
    var isImported = false

    constructor(
        supportLineID: String,
        dayOfWeek: DayOfWeekEnum,
        start: String?,
        finish: String?,
        isImported: Boolean
    ) : this() {
        // Example: supportLineID "42", DayOfWeekEnum.TUESDAY and isImported true give the key
        // "42-TUESDAY-true".
        key = "$supportLineID-${dayOfWeek.name}-$isImported"
        this.supportLineID = supportLineID
        this.dayOfWeek = dayOfWeek.name
        this.start = start
        this.finish = finish
        this.isImported = isImported
    }

    constructor(
        data: SupportLineScheduleData
    ) : this() {
        // Uses the same key template as the enum constructor, but the day part is the raw string
        // from the data object.
        key = "${data.supportLineID}-${data.dayOfWeek}-${data.isImported}"
        supportLineID = data.supportLineID
        dayOfWeek = data.dayOfWeek
        start = data.start
        finish = data.finish
        isImported = data.isImported
    }
}
