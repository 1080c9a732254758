package com.fenteno.web.utils

/**
 * Precompiled patterns shared by the message, list and input helpers.
 */
object RegexHolder {
    /** A quote between two 20-character "=" delimiters; group 1 is its content. */
    val QUOTES_ALL_PATTERN = Regex("={20}\\n([\\s\\S]*?)\\n={20}")

    /** One quote's content: group 1 the author, group 2 the date, group 3 the quoted text. */
    val QUOTES_ONE_PATTERN = Regex("^(.*?) \\[(\\d{2}\\.\\d{2}\\.\\d{4} \\d{2}:\\d{2})]\\n([\\s\\S]*)$")

    /** Every line of a quote; group 1 is the line. */
    val QUOTES_SUB_PATTERN = Regex("(?m)^(.*)$")

    /** Runs of whitespace other than the plain space, such as line breaks and tabs. */
    val LIST_TITLE_NON_SPACE = Regex("[^\\S ]+")

    /** Line breaks. */
    val NON_NEW_LINE = Regex("[\\r\\n]+")

    val DIGITS = Regex("\\d+")

    /** The non-digit characters of a service ticket number. */
    val SERVICE_NUMBER = Regex("\\D")

    val EMAIL = Regex("[a-zA-Z0-9+._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+")

    /** A web address; group 6 is its top-level domain. */
    val WEB_URL = Regex("((https?|ftp)://|www\\.)(([\\w\\-]+)(\\.([\\w\\-]+))+)([\\w\\-.,@?^=%&:/~+#!*()\\[\\]]*[\\w\\-@?^=%&/~+#])?", RegexOption.IGNORE_CASE)
}
