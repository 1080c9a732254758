/*
 * Holds stateless Joda-Time helpers: the offset between device and server clocks, microtime to
 * millis, and comparing calendar fields of two possibly null dates.
 */
package com.fenteno.web.utils

import com.fenteno.web.utilities.logs.LogUtils

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

object DateTimeUtils {

    private const val TAG = "DateTimeUtils"

    /**
     * Calculates the delta between client and server time in millis (local time minus server time).
     */
    fun calcDelta(serverTime: String?, localTime: Long): Long {
        // Null or empty gives 0. Otherwise the text needs six fraction digits and an offset, and a
        // positive result means the device clock is ahead.
        return if (serverTime.isNullOrEmpty()) {
            LogUtils.i(TAG, "Server time is null or empty, return delta 0")
            0
        } else {
            val pattern = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"
            // The server date time is GMT + 0
            val formatter = DateTimeFormat.forPattern(pattern).withZone(DateTimeZone.forID("GMT"))
            val differencesInTime = localTime - formatter.parseDateTime(serverTime).millis
            LogUtils.i(TAG, "Server time delta is $differencesInTime millis")
            return differencesInTime
        }
    }

    /**
     * Removes the dot and keeps 13 digits, so "1234567890.123456" gives 1234567890123; fewer
     * digits throw.
     */
    fun microtimeToLong(microtime: String): Long {
        return microtime
            .replace(".", "")
            .substring(0, 13)
            .toLong()
    }

    fun isTheSameDay(dateTime1: DateTime?, dateTime2: DateTime?): Boolean {
        // Both null compares as true, one null as false.
        return dateTime1?.dayOfYear() == dateTime2?.dayOfYear() &&
                dateTime1?.year == dateTime2?.year
    }

    fun isTheSameMonth(dateTime1: DateTime?, dateTime2: DateTime?): Boolean {
        return dateTime1?.monthOfYear == dateTime2?.monthOfYear &&
                dateTime1?.year == dateTime2?.year
    }

    fun isTheSameYear(dateTime1: DateTime?, dateTime2: DateTime?): Boolean {
        return dateTime1?.year == dateTime2?.year
    }

}
