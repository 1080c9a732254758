/*
 * Days of the week, each tied to a short-name string resource and a lowercase three-letter code
 * that Gson uses.
 */
package com.fenteno.web.data.enums

import com.fenteno.web.R
import com.google.gson.annotations.SerializedName

/**
 * shortName holds a string resource id, not text, so it must be resolved through resources before
 * display.
 */
enum class DayOfWeekEnum(val shortName: Int) {
    /**
     * Gson reads and writes each day as the annotated code, for example "mon", not as the constant
     * name MONDAY.
     */
    @SerializedName("mon")
    MONDAY(R.string.day_of_week_monday_short),
    @SerializedName("tue")
    TUESDAY(R.string.day_of_week_tuesday_short),
    @SerializedName("wed")
    WEDNESDAY(R.string.day_of_week_wednesday_short),
    @SerializedName("thu")
    THURSDAY(R.string.day_of_week_thursday_short),
    @SerializedName("fri")
    FRIDAY(R.string.day_of_week_friday_short),
    @SerializedName("sat")
    SATURDAY(R.string.day_of_week_saturday_short),
    @SerializedName("sun")
    SUNDAY(R.string.day_of_week_sunday_short);
}
