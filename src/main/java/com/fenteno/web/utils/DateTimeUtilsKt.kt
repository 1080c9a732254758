/*
 * Parses strings into UTC DateTime values and moves times between device and server clocks by a
 * delta from shared preferences under "key_server_time_delta", 0 if unset. toServer subtracts the
 * delta, while toLocal and withDelta add it.
 */
package com.fenteno.web.utils

import com.fenteno.web.BaseApp
import com.fenteno.web.sharedprefs.SharedPreferencesUtils
import com.fenteno.web.utilities.logs.LogUtils

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

fun String?.toDateTime(pattern: String): DateTime? {
    if (this.isNullOrEmpty()) return null
    // Year-one and all-zero placeholder dates count as no value, like unparseable text, which is
    // logged.
    if (this.contains("0001-01-01") || this.contains("0000-00-00")) return null

    val formatter = DateTimeFormat.forPattern(pattern).withZoneUTC()

    return try {
        formatter.parseDateTime(this)
    } catch (e: Exception) {
        LogUtils.w("StringToDateTime", "${e.message}, pattern: $pattern")
        null
    }
}

@JvmName("toDateTimeOf")
fun toDateTime(string: String?, pattern: String): DateTime? = string.toDateTime(pattern)

@JvmName("toServerOf")
fun toServer(dateTime: DateTime): DateTime = dateTime.toServer()

fun DateTime.toServer(): DateTime {
    val diffInMillis =
        SharedPreferencesUtils.getSharedPrefs(BaseApp.component.context)
            .getLong("key_server_time_delta", 0)
    return withZone(DateTimeZone.UTC).minus(diffInMillis)
}

fun DateTime.toLocal(): DateTime {
    return withZone(DateTimeZone.getDefault()).withDelta()
}

fun DateTime.withDelta(): DateTime {
    return plus(
        SharedPreferencesUtils.getSharedPrefs(BaseApp.component.context)
            .getLong("key_server_time_delta", 0)
    )
}

fun DateTime.isToday(): Boolean {
    // Compares this value's own zone fields with now in the default zone, so a UTC time near
    // midnight can land on another day.
    val dateTime = DateTime()
    return dayOfMonth == dateTime.dayOfMonth &&
            monthOfYear == dateTime.monthOfYear &&
            year == dateTime.year
}
