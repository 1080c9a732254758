/*
 * Holds a weekly schedule: each of the seven days has a Boolean flag and start and finish values
 * kept as plain strings.
 */
package com.fenteno.web.data.api.responses

/**
 * There are no SerializedName annotations, so a name-based mapper such as Gson matches JSON keys
 * spelled exactly like these capitalized properties, e.g. MondayStart.
 */
data class SupportLineScheduleResponseData(
    val Monday: Boolean,
    val MondayStart: String,
    val MondayFinish: String,
    val Tuesday: Boolean,
    val TuesdayStart: String,
    val TuesdayFinish: String,
    val Wednesday: Boolean,
    val WednesdayStart: String,
    val WednesdayFinish: String,
    val Thursday: Boolean,
    val ThursdayStart: String,
    val ThursdayFinish: String,
    val Friday: Boolean,
    val FridayStart: String,
    val FridayFinish: String,
    val Saturday: Boolean,
    val SaturdayStart: String,
    val SaturdayFinish: String,
    val Sunday: Boolean,
    val SundayStart: String,
    val SundayFinish: String
)
