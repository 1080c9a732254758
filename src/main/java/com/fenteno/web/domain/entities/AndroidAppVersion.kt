package com.fenteno.web.domain.entities

/**
 * An app version of the form major.minor.patch, as parsed by Utils.parseAndroidAppVersion.
 */
data class AndroidAppVersion(
    val major: Int,
    val minor: Int,
    val patch: Int
)
