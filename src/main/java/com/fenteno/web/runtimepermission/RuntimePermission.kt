/*
 * Collects a list of Android runtime permissions, checks them against the current grant state and,
 * if any is still denied, attaches a headless PermissionFragment that runs the system request. The
 * fragment reports back through the private listener, which calls onReceivedPermissionResult; that
 * builds one PermissionResult and passes it to the registered callback lists. Calls go in order:
 * request(...), then onAccepted/onResponse registrations, then ask(). The activity is held only
 * weakly, so ask() and goToSettings() do nothing once it has been collected.
 */
package com.fenteno.web.runtimepermission

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import java.lang.ref.Reference
import java.lang.ref.WeakReference

class RuntimePermission(activity: FragmentActivity?) {
    private val permissionsToRequest = mutableListOf<String>()
    private val responseCallbacks = mutableListOf<ResponseCallback>()
    private val acceptedCallbacks = mutableListOf<AcceptedCallback>()
    private val foreverDeniedCallbacks = mutableListOf<ForeverDeniedCallback>()
    private val deniedCallbacks = mutableListOf<DeniedCallback>()
    private val permissionListeners = mutableListOf<PermissionListener>()
    /**
     * Weak so this helper never keeps a finished activity alive; each use goes through get() and
     * tolerates null.
     */
    private var activityReference: Reference<FragmentActivity?> = WeakReference(activity)

    private val listener = object : PermissionFragment.PermissionListener {
        override fun onRequestPermissionsResult(
            acceptedPermissions: List<String>,
            refusedPermissions: List<String>,
            askAgainPermissions: List<String>
        ) {
            // The argument order remaps the fragment's lists: askAgain permissions become the
            // denied list and refused ones become foreverDenied.
            onReceivedPermissionResult(
                acceptedPermissions,
                askAgainPermissions,
                refusedPermissions
            )
        }
    }

    fun goToSettings() {
        activityReference.get()?.apply {
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
        }
    }

    private fun onReceivedPermissionResult(
        accepted: List<String>,
        denied: List<String>,
        foreverDenied: List<String>
    ) {
        val permissionResult = PermissionResult(this, accepted, denied, foreverDenied)

        // Each flag is tested on its own, so one result can reach more than one group of
        // callbacks; responseCallbacks run last and unconditionally.
        if (permissionResult.isAccepted) {
            acceptedCallbacks.forEach { it.onAccepted(permissionResult) }
            permissionListeners.forEach { it.onAccepted(permissionResult, permissionResult.accepted) }
        }
        if (permissionResult.hasDenied) {
            deniedCallbacks.forEach { it.onDenied(permissionResult) }
        }
        if (permissionResult.hasForeverDenied) {
            foreverDeniedCallbacks.forEach { it.onForeverDenied(permissionResult) }
        }
        // Listeners get a single onDenied carrying both the denied and forever-denied lists, even
        // when only one kind is present.
        if (permissionResult.hasForeverDenied || permissionResult.hasDenied) {
            permissionListeners.forEach {
                it.onDenied(permissionResult, permissionResult.denied, permissionResult.foreverDenied)
            }
        }

        responseCallbacks.forEach { it.onResponse(permissionResult) }
    }

    fun request(permissions: List<String>): RuntimePermission {
        // Replaces rather than appends, so a second request(...) discards the earlier list while
        // registered callbacks stay.
        permissionsToRequest.clear()
        permissionsToRequest.addAll(permissions)
        return this
    }

    fun onResponse(callback: ResponseCallback): RuntimePermission {
        responseCallbacks.add(callback)
        return this
    }

    fun onAccepted(callback: AcceptedCallback): RuntimePermission {
        acceptedCallbacks.add(callback)
        return this
    }

    private fun findNeededPermissions(): List<String> {
        when {
            permissionsToRequest.isEmpty() -> {
                // An empty list is a usage error: calling ask() without a prior non-empty
                // request(...) throws here.
                throw IllegalStateException("Permission to request is empty!")
            }
            else -> return permissionsToRequest
        }
    }

    fun ask() {
        activityReference.get()?.let { activity ->
            if (activity.isFinishing) return@let

            val permissions = findNeededPermissions()

            when {
                // When everything is already granted, no fragment is shown and the callbacks run
                // synchronously inside ask().
                permissions.isEmpty() || arePermissionsAlreadyAccepted(activity, permissions) ->
                    onAllAccepted(permissions)
                else -> {
                    val permissionFragment: PermissionFragment? =
                        activity.supportFragmentManager.findFragmentByTag("PERMISSION_FRAGMENT_TAG") as PermissionFragment?
                    when {
                        // An existing fragment with this tag is reused only by giving it this
                        // instance's listener; the new permission list is not passed to it.
                        permissionFragment != null -> permissionFragment.setListener(listener)
                        else -> PermissionFragment.newInstance(permissions).also { fragment ->
                            fragment.setListener(listener)
                            // commitNowAllowingStateLoss must run on the main thread, and allowing
                            // state loss lets the add go through even after the activity has saved
                            // its state.
                            activity.runOnUiThread {
                                activity.supportFragmentManager
                                    .beginTransaction()
                                    .add(fragment, "PERMISSION_FRAGMENT_TAG")
                                    .commitNowAllowingStateLoss()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun arePermissionsAlreadyAccepted(context: Context, permissions: List<String>): Boolean {
        for (permission in permissions) {
            // Stops at the first permission reported as denied; for example [granted, denied,
            // granted] returns false after two checks.
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                return false
            }
        }
        return true
    }

    private fun onAllAccepted(permissions: List<String>) {
        // Nothing left to ask for: report all permissions as accepted, none denied.
        onReceivedPermissionResult(permissions, emptyList(), emptyList())
    }

    companion object {
        /**
         * Only prepares the request; the caller still registers callbacks and must call ask().
         */
        internal fun askPermission(activity: FragmentActivity?, vararg permissions: String) =
            RuntimePermission(activity).request(permissions.toList())
    }
}
