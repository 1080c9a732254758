/*
 * Turns plain text into spanned text in three passes. First, web URLs found by RegexHolder.WEB_URL
 * are percent-decoded in place and given URLSpans. Then email addresses get EmailSpans, and phone
 * numbers found by libphonenumber get PhoneSpans. Decoding must run first, because replacing a URL
 * changes the text length, and the later passes take their indices from the final text. The
 * top-level-domain list is loaded from the app assets the first time a URL's domain is checked.
 */
package com.fenteno.web.utils

import android.telephony.PhoneNumberUtils
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.URLSpan

import com.fenteno.web.BaseApp
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.custom.views.EmailSpan
import com.fenteno.web.utils.custom.views.PhoneSpan

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil

import java.net.IDN
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.Locale

object UrlUtils {

    /**
     * Read once on first access and split on newlines. Lookups uppercase the punycode domain, so
     * only entries stored in uppercase ASCII can match.
     */
    private val tldSet by lazy {
        val inputStream = Utils.assets.open("txt/tld_list.txt")
        val string = Utils.convertStreamToString(inputStream)
        string.split("\n").toHashSet()
    }

    /**
     * Falls back to the input when decoding throws, for example on a malformed percent escape.
     * URLDecoder also turns '+' into a space, so "a%20b+c" becomes "a b c".
     */
    private fun decodeUrl(url: String, charSetName: String = StandardCharsets.UTF_8.toString()): String {
        return try {
            return URLDecoder.decode(url, charSetName) ?: url
        } catch (ex: Exception) {
            LogUtils.w("UrlUtils", "URLDecoder decode failed", ex)
            url
        }
    }

    // Decodes matched web URLs in place and reports each decoded URL with its new range.
    private fun <T : Editable> findAndDecodeUrls(
            editable: T,
            function: (editable: T, string: String, startIndex: Int, endIndex: Int) -> Unit = { _, _, _, _ -> }
    ) {
        // Matches are handled from last to first. Replacing a URL with a shorter decoded string
        // then never shifts the ranges of matches still waiting earlier in the text.
        val matches = RegexHolder.WEB_URL.findAll(editable).toList().asReversed()

        matches.forEach {
            try {
                val group = it.groups[0] ?: return@forEach

                // A match directly after '@' is the domain part of an email address, so it is left
                // for the email pass.
                if (group.range.first > 0 && editable[group.range.first - 1] == '@') return@forEach

                // Group 6 of WEB_URL is treated as the top-level domain. A match is skipped when
                // that domain, converted to ASCII punycode, is not in the list.
                val tld = it.groups[6]

                // check if TopLevelDomain is actually a TopLevelDomain :-)
                if (tld != null) {
                    val punycodeString = IDN.toASCII(tld.value)
                    if (tldSet.contains(punycodeString.uppercase(Locale.US)).not()) return@forEach
                }

                val substring = group.value
                val startIndex = group.range.first

                val decodedUrl = decodeUrl(group.value)

                // The callback receives the range of the decoded text, which can be shorter than
                // the matched range.
                editable.replace(startIndex, startIndex + substring.length, decodedUrl)
                function(editable, decodedUrl, startIndex, startIndex + decodedUrl.length)
            } catch (ex: Exception) {
            }
        }
    }

    fun spanUrls(text: CharSequence): CharSequence {
        // Empty input returns a plain empty String, not a spannable.
        if (text.isEmpty()) return ""

        val spannableString = SpannableStringBuilder(text)

        findAndDecodeUrls(spannableString) { string, decodedUrl, startIndex, endIndex ->
            string.setSpan(URLSpan(decodedUrl), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val emailMatches = RegexHolder.EMAIL.findAll(spannableString)

        emailMatches.forEach {
            try {
                val group = it.groups[0] ?: return@forEach

                val substring = group.value
                val startIndex = group.range.first

                spannableString.setSpan(EmailSpan(substring), startIndex, startIndex + substring.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } catch (ex: Exception) {
            }
        }

        val context = BaseApp.component.context

        val telephonyManager = context.getSystemService(TelephonyManager::class.java)
        // The region is the SIM country code, or the default locale's country when no SIM country
        // is known. findNumbers uses it to read numbers written without an international prefix.
        val countryCode = telephonyManager.simCountryIso.uppercase(Locale.US)

        val mRegion = if (countryCode.isNotEmpty()) {
            countryCode
        } else {
            Locale.getDefault().country
        }

        val phoneUtil = PhoneNumberUtil.createInstance(context)

        // Only numbers libphonenumber judges valid are returned, with no limit on the number of
        // attempts.
        val phoneNumberMatches = phoneUtil.findNumbers(spannableString, mRegion, PhoneNumberUtil.Leniency.VALID, Long.MAX_VALUE)

        phoneNumberMatches.forEach {
            try {
                // The span carries the number with formatting characters stripped, while its range
                // covers the raw text as written.
                val normalizedNumber = PhoneNumberUtils.normalizeNumber(it.rawString())

                val startIndex = it.start()
                val endIndex = it.end()

                val phoneSpan = PhoneSpan(normalizedNumber)

                spannableString.setSpan(phoneSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } catch (ex: Exception) {
                LogUtils.w("UrlUtils", "Span phone number exception - ${it.rawString()}", ex)
            }
        }

        return spannableString
    }

    /**
     * Copies the text and decodes its URLs with the no-op callback, adding no spans and leaving
     * the caller's text unchanged.
     */
    fun findAndDecodeUrls(text: CharSequence): CharSequence {
        val spannableString = SpannableStringBuilder(text)
        findAndDecodeUrls(spannableString)
        return spannableString
    }
}
