/*
 * Entry points that build a RuntimePermission for the given permissions, register the accept
 * block, and wrap it. Building the wrapper starts the request immediately.
 */
package com.fenteno.web.runtimepermission

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Passes the fragment's host activity, which is null while the fragment is not attached.
 */
fun Fragment.askPermission(
    vararg permissions: String,
    acceptedBlock: (PermissionResult) -> Unit
): KotlinRuntimePermission = KotlinRuntimePermission(
    RuntimePermission.askPermission(activity)
        .request(permissions.toList())
        .onAccepted(acceptedBlock)
)

fun FragmentActivity.askPermission(
    vararg permissions: String,
    acceptedBlock: (PermissionResult) -> Unit
): KotlinRuntimePermission = KotlinRuntimePermission(
    RuntimePermission.askPermission(this)
        .request(permissions.toList())
        .onAccepted(acceptedBlock)
)
