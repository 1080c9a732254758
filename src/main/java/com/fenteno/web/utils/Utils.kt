/*
 * App-wide helpers that read resources, system services and assets through the application context
 * held by BaseApp.component. They cover localized size and duration formatting, network checks,
 * clipboard access, date proximity, version and ID parsing, and stream reading. Every function
 * works without shared state except through paintHelper. paintHelper is built from the application
 * context when the object is first used and is replaced only through recreatePaintHelper.
 */
package com.fenteno.web.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

import androidx.annotation.StringRes

import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.domain.entities.AndroidAppVersion
import com.fenteno.web.domain.exceptions.UnknownPatternVersion
import com.fenteno.web.utilities.logs.LogUtils

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.text.DecimalFormat

import org.joda.time.DateTime
import org.joda.time.Days

object Utils {

    /**
     * Formats the string resource with the given arguments, using the application context's
     * current configuration.
     */
    fun getString(@StringRes resId: Int, vararg parameters: Any): String {
        return BaseApp.component.context.getString(resId, *parameters)
    }

    val resources: Resources
        get() {
            return BaseApp.component.context.resources
        }

    val assets: AssetManager
        get() {
            return BaseApp.component.context.assets
        }

    /**
     * The setter is private, so the instance changes only through recreatePaintHelper, which can
     * supply a different context.
     */
    var paintHelper: PaintHelper = PaintHelper(BaseApp.component.context)
        private set

    /**
     * Returns false without copying when no clipboard service is available.
     */
    fun copyTextToClipboard(text: String): Boolean {
        var rs = false
        val clipboardManager = BaseApp.component.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clipData = ClipData.newPlainText("text", text)

        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData)
            rs = true
        }
        return rs
    }

    fun formatTicketNumber(dirtyTicketNumber: String): String {
        // Removes every match of RegexHolder.SERVICE_NUMBER, then strips leading zeros. A
        // remainder of "000123" gives "123", and a remainder made only of zeros gives an empty
        // string.
        return dirtyTicketNumber.replace(RegexHolder.SERVICE_NUMBER, "").trimStart('0')
    }

    /**
     * Divides by 1024 at each step and shows at most one decimal digit, so 1536 bytes gives 1.5
     * followed by the kb string. Byte counts have a space before the unit; the larger units do
     * not.
     */
    fun formatFileSize(sizeInBytes: Long): String {
        val f = DecimalFormat("#.#")

        if (sizeInBytes < 1024) {
            return "$sizeInBytes ${getString(R.string.b)}"
        }

        val kb = sizeInBytes.toFloat() / 1024

        if (kb < 1024) {
            return "${f.format(kb)}${getString(R.string.kb)}"
        }

        val mb = kb / 1024

        if (mb < 1024) {
            return "${f.format(mb)}${getString(R.string.mb)}"
        }

        val gb = mb / 1024

        return "${f.format(gb)}${getString(R.string.gb)}"
    }

    /**
     * Uses whole units and truncates, so 150 gives 2 minutes. From one hour up, it shows hours
     * plus either the leftover seconds (when under a minute) or the leftover minutes. For example,
     * 3630 gives 1 hour and 30 seconds, and 3725 gives 1 hour and 2 minutes.
     */
    fun formatTimeV1(seconds: Int): String {
        if (seconds < 60) {
            return getString(R.string.seconds, seconds)
        }
        if (seconds < 3600) {
            val minutes = seconds / 60
            return getString(R.string.minutes, minutes)
        }

        val hours = seconds / 3600
        val sec = seconds % 3600

        if (sec < 60) {
            return "${getString(R.string.hours, hours)} ${getString(R.string.seconds, sec)}"
        }

        val min = sec / 60

        return "${getString(R.string.hours, hours)} ${getString(R.string.minutes, min)}"
    }

    /**
     * Builds a clock-style string with two-digit fields: 45 gives "00:45", 125 gives "02:05", and
     * 3725 gives "01:02:05". The hours field appears only from 3600 up.
     */
    fun formatTimeV2(seconds: Int): String {
        val f = DecimalFormat("00")
        val h = DecimalFormat("00")

        if (seconds < 60) {
            return "${h.format(0)}:${f.format(seconds)}"
        }

        if (seconds < 3600) {
            val min = seconds / 60
            val sec = seconds % 60
            return "${h.format(min)}:${f.format(sec)}"
        }

        val hours = seconds / 3600


        val min = (seconds % 3600) / 60
        val sec = (seconds % 3600) % 60

        return "${f.format(hours)}:${h.format(min)}:${f.format(sec)}"
    }

    @Throws(IllegalArgumentException::class)
    fun splitSubscriptionID(subscriptionID: String): Pair<String, String> {
        // The ID must be exactly 73 characters. Characters 0 to 35 form the first part, character
        // 36 is dropped without being checked, and characters 37 to 72 form the second part.
        if (subscriptionID.length != 73) {
            throw IllegalArgumentException("Subscription ID ($subscriptionID) is not valid")
        }

        val ownerId = subscriptionID.substring(0, 36)
        val subscriptionId = subscriptionID.substring(37, 73)

        return ownerId to subscriptionId
    }

    /**
     * The result depends only on whether an active network exists; the capabilities are fetched
     * just for the log line.
     */
    fun isNetworkOnline(): Boolean {
        val cm = BaseApp.component.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val activeNetwork = cm.activeNetwork

        return if (activeNetwork != null) {
            val nc = cm.getNetworkCapabilities(activeNetwork)
            LogUtils.i("CommonUtils", "Active network exists. ${nc?.getInfo() ?: "No info."}")
            true
        } else {
            LogUtils.i("CommonUtils", "Active network is null")
            false
        }
    }

    /**
     * Returns false when no network info is available. Wi-Fi counts as fast; on mobile, only the
     * subtypes listed below count. Any other connection type returns false.
     */
    fun isNetworkConnectionFast(): Boolean {
        val cm = BaseApp.component.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var rs = false
        val networkInfo = cm.activeNetworkInfo
                ?: return rs
        val type = networkInfo.type
        val subType = networkInfo.subtype
        if (type == ConnectivityManager.TYPE_WIFI) {
            rs = true
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            rs = when (subType) {
                TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP -> true
                else -> false
            }
        }
        return rs
    }

    /**
     * Moves specialDate into regularDate's year, then one year later if that day is already before
     * regularDate. For example, a special day 10 days before regularDate ends up roughly 355 days
     * ahead and returns false for any smaller notifyDaysBefore. Null dates or a non-positive
     * notifyDaysBefore return false.
     */
    fun isDateCloseToToday(regularDate: DateTime?, specialDate: DateTime?, notifyDaysBefore: Int): Boolean {
        if (regularDate == null || specialDate == null) {
            return false
        }

        if (notifyDaysBefore <= 0) {
            return false
        }

        val dateWithCurrentYear = specialDate.withYear(regularDate.year)
        val dateInFuture = if (regularDate.isAfter(dateWithCurrentYear)) {
            dateWithCurrentYear.plusYears(1)
        } else {
            dateWithCurrentYear
        }

        // Counts whole days, so the time of day in both values can change the count, and even
        // whether the date moved to the next year.
        val daysBetween = Days.daysBetween(regularDate, dateInFuture)

        return daysBetween.days <= notifyDaysBefore
    }

    /**
     * Closes the stream when done and appends "\n" after every line. Line endings therefore become
     * "\n", and non-empty output always ends with one. A read error is logged, and whatever was
     * read before it is returned.
     */
    fun convertStreamToString(inputStream: InputStream): String {
        val stringBuilder = StringBuilder()

        try {
            inputStream.use { stream ->
                BufferedReader(InputStreamReader(stream)).lineSequence().forEach { line ->
                    stringBuilder.append(line)
                    stringBuilder.append("\n")
                }
            }
        } catch (ex: Exception) {
            LogUtils.e("Utils", ex)
        }

        return stringBuilder.toString()
    }

    @Throws(UnknownPatternVersion::class, NumberFormatException::class)
    fun parseAndroidAppVersion(version: String): AndroidAppVersion {
        val values = version.split(".")

        if (values.count() != 3) {
            throw UnknownPatternVersion(version)
        }

        return AndroidAppVersion(values[0].toInt(), values[1].toInt(), values[2].toInt())
    }

    /**
     * Replaces the shared instance; references already taken elsewhere keep the old one.
     */
    fun recreatePaintHelper(context: Context) {
        LogUtils.i("CommonUtils", "Recreate paint helper")
        paintHelper = PaintHelper(context)
    }
}
