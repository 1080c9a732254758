package com.fenteno.web.runtimepermission

/**
 * The outcome of one permission request: which permissions were granted, denied, or denied with
 * "don't ask again". It keeps the request, so a callback can ask again or open the settings.
 */
class PermissionResult(
    val runtimePermission: RuntimePermission,
    val accepted: List<String>,
    val denied: List<String>,
    val foreverDenied: List<String>
) {

    /**
     * True only when nothing was denied in either way.
     */
    val isAccepted: Boolean
        get() = denied.isEmpty() && foreverDenied.isEmpty()

    /**
     * True when at least one permission was granted, e.g. partial access to the media.
     */
    val hasAccepted: Boolean
        get() = accepted.isNotEmpty()

    val hasDenied: Boolean
        get() = denied.isNotEmpty()

    val hasForeverDenied: Boolean
        get() = foreverDenied.isNotEmpty()

    fun askAgain() = runtimePermission.ask()

    fun goToSettings() = runtimePermission.goToSettings()
}
