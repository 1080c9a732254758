/*
 * Collects standalone helpers: system intents for a URL, phone number, email address or this app's
 * settings page, SHA-256 hashing to hex, local IP lookup, reading a millisecond time from an XMPP
 * stanza, log summaries of NetworkCapabilities, and the widest line of a text Layout. The
 * functions share no state. getInfo builds on getTransports and getCapabilities, sha256 uses
 * toHexString, and timeMillis parses through DateTimeUtils.microtimeToLong.
 */
package com.fenteno.web.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.provider.Browser
import android.provider.Settings
import android.text.Layout

import com.fenteno.web.R
import com.fenteno.web.utilities.logs.LogUtils

import java.net.NetworkInterface
import java.net.SocketException
import java.net.UnknownHostException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Collections

import org.jivesoftware.smack.SmackException
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.packet.Stanza

/**
 * SocketTimeoutException is listed on its own because it extends InterruptedIOException, not
 * SocketException.
 */
fun Throwable.isConnectionException(): Boolean = this is UnknownHostException ||
            this is java.net.SocketTimeoutException ||
            this is SocketException ||
            this is SmackException.NotConnectedException


fun openWebPage(context: Context?, url: String) {
    var urlWithHttp = url
    val httpText = "http"
    if (!url.startsWith(httpText, true)) urlWithHttp = "$httpText://$url"
    val uri = Uri.parse(urlWithHttp).normalizeScheme()
    val intent = Intent(Intent.ACTION_VIEW, uri)
    // The package name as application id lets a browser reuse one tab for this app's links.
    intent.putExtra(Browser.EXTRA_APPLICATION_ID, context?.packageName)
    try {
        context?.startActivity(intent)
    } catch (ex: ActivityNotFoundException) {
        LogUtils.w("Utils.openWebPage", "Activity was not found for intent, $intent", sendToSentry = true)
    }
}

/**
 * ACTION_DIAL only fills in the dialer, so no call is placed and no call permission is needed.
 */
fun openSystemCallScreen(context: Context?, phone: String) {
    context?.startActivity(
        Intent(Intent.ACTION_DIAL).setData(
            Uri.parse("tel:$phone")
        )
    )
}

/**
 * SENDTO with a mailto URI limits the chooser to email apps, and fromParts encodes the address.
 */
fun openSystemSendEmailScreen(context: Context?, email: String) {
    val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null))
    context?.startActivity(
        Intent.createChooser(
            intent,
            context.getString(R.string.common_send_email)
        )
    )
}

fun openAppSettings(activity: Activity) {
    val intent = Intent()
    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    val uri: Uri = Uri.fromParts("package", activity.packageName, null)
    intent.data = uri
    activity.startActivity(intent)
}

/**
 * Hashes the string's bytes in the default charset and returns 64 lowercase hex characters, or an
 * empty string if SHA-256 is not available.
 */
fun String.sha256(): String {
    return try {
        MessageDigest
            .getInstance("SHA-256")
            .apply {
                update(toByteArray())
            }
            .digest()
            .toHexString()
    } catch (e: NoSuchAlgorithmException) {
        ""
    }
}


private fun ByteArray.toHexString(): String {
    val sb = StringBuilder()
    this.forEach {
        // Masking turns a signed byte into 0..255, so -1 gives "ff", and a single digit such as
        // "a" for 10 is padded to "0a".
        var hex = Integer.toHexString(0xFF and it.toInt())
        while (hex.length < 2)
            hex = "0$hex"
        sb.append(hex)
    }
    return sb.toString()
}

fun getLocalIp(useIPv4: Boolean): String {
    try {
        Collections.list(NetworkInterface.getNetworkInterfaces()).forEach { netInterface ->
            Collections.list(netInterface.inetAddresses).forEach { address ->
                if (!address.isLoopbackAddress) {
                    val hostAddress = address.hostAddress.uppercase()
                    val isIPv4 = hostAddress.indexOf(':') < 0
                    if (useIPv4) {
                        if (isIPv4) {
                            return hostAddress
                        }
                    } else {
                        if (!isIPv4) {
                            TODO()
                        }
                    }
                }
            }
        }
    } catch (e: Exception) {
    }
    return ""
}

/**
 * Without an argument, the stanza must carry the "fenteno" extension in "jabber:client", or the
 * cast throws.
 */
fun Stanza.timeMillis(element: StandardExtensionElement? = null): Long {
    val el =
        element ?: getExtension("fenteno", "jabber:client") as StandardExtensionElement

    // Prefers microtime. If it is missing, short or malformed, the failure is logged and the
    // seconds timestamp gets three zeros, so "1234567890" becomes 1234567890000.
    return try {
        val microtime = el.getAttributeValue("microtime")
        DateTimeUtils.microtimeToLong(microtime)
    } catch (e: Exception) {
        LogUtils.w("CommonUtils", "Failed to get microtime", e)
        val timestamp = el.getAttributeValue("timestamp")
        "${timestamp}000".toLong()
    }
}

/**
 * A distinct JVM name is needed because the extension compiles to the same static signature.
 */
@JvmName("timeMillisOf")
fun timeMillis(stanza: Stanza, element: StandardExtensionElement? = null): Long = stanza.timeMillis(element)

/**
 * Yields e.g. "Transports - WIFI, signal strength - -60, capabilities - NET_CAPABILITY_INTERNET".
 * Signal strength exists only from API 29.
 */
fun NetworkCapabilities.getInfo(): String {
    val builder = StringBuilder()
    val transports = getTransports(this)
    builder.append("Transports - ${transports.joinToString()}")
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        builder.append(", signal strength - $signalStrength")
    }
    builder.append(", capabilities - ${getCapabilities(this).joinToString()}")
    return builder.toString()
}

/**
 * Reads the argument, not the receiver, and adds "EMPTY" when none of the seven transports match;
 * getCapabilities does the same with "UNKNOWN".
 */
fun NetworkCapabilities.getTransports(networkCapabilities: NetworkCapabilities): List<String> =
    ArrayList<String>().apply {
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            add("CELLULAR")
        }
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            add("WIFI")
        }
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            add("BLUETOOTH")
        }
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            add("ETHERNET")
        }
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            add("VPN")
        }
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
            add("WIFI_AWARE")
        }
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN)) {
            add("LOWPAN")
        }
        if (isEmpty()) {
            add("EMPTY")
        }
    }

fun NetworkCapabilities.getCapabilities(networkCapabilities: NetworkCapabilities): List<String> =
    ArrayList<String>().apply {
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            add("NET_CAPABILITY_INTERNET")
        }
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            add("NET_CAPABILITY_VALIDATED")
        }
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED)) {
            add("NET_CAPABILITY_TRUSTED")
        }
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_WIFI_P2P)) {
            add("NET_CAPABILITY_WIFI_P2P")
        }
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)) {
            add("NET_CAPABILITY_NOT_METERED")
        }
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)) {
            add("NET_CAPABILITY_NOT_RESTRICTED")
        }
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_FOREGROUND)) {
            add("NET_CAPABILITY_FOREGROUND")
        }
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED)) {
            add("NET_CAPABILITY_NOT_SUSPENDED")
        }
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)) {
            add("NET_CAPABILITY_NOT_VPN")
        }
        if (isEmpty()) {
            add("UNKNOWN")
        }
    }

/**
 * Returns the widest line, capped at the layout width. With width 300 and lines of 120 and 250 it
 * gives 250, and any line over 300 returns 300 at once. A null or empty layout gives 0.
 */
fun getActualWidth(layout: Layout?): Int {
    layout ?: return 0
    if (layout.lineCount == 0) return 0
    if (layout.lineCount == 1) return layout.getLineWidth(0).toInt().coerceAtMost(layout.width)
    val lines = layout.lineCount
    var textWidth = 0f
    for (n in 0 until lines) {
        val lineWidth = layout.getLineWidth(n).toInt()
        if (lineWidth > layout.width) return layout.width
        if (lineWidth > textWidth) {
            textWidth = lineWidth.toFloat()
        }
    }
    return textWidth.toInt()
}

/**
 * getValue runs only for a missing key, so a key mapped to null counts as present.
 */
inline fun <K, V> HashMap<K, V>.putIfAbsent(key: K, getValue: () -> V) {
    if (!containsKey(key)) {
        put(key, getValue())
    }
}
