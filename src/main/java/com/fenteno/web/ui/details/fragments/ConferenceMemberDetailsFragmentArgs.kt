/*
 * Rebuilds the three arguments for the conference member details screen from a navigation Bundle,
 * and rejects any bundle that lacks a key or holds a null string. fromBundle is the only entry
 * point. It sets the bundle's class loader, then reads conferenceID, agentID and
 * isCurrentUserAdmin in that order, so the first faulty key decides which exception is thrown.
 */
package com.fenteno.web.ui.details.fragments

import android.os.Bundle

import androidx.navigation.NavArgs

data class ConferenceMemberDetailsFragmentArgs(
    val conferenceID: String,
    val agentID: String,
    val isCurrentUserAdmin: Boolean
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConferenceMemberDetailsFragmentArgs {
            // The class loader is set before any value is read, so the bundle unparcels with this
            // app's classes.
            bundle.classLoader = ConferenceMemberDetailsFragmentArgs::class.java.classLoader
            val __conferenceID : String?
            if (bundle.containsKey("conferenceID")) {
                __conferenceID = bundle.getString("conferenceID")
                // A key that is present but holds null is rejected apart from an absent key, so
                // both strings are non-null before the constructor runs.
                if (__conferenceID == null) {
                    throw IllegalArgumentException("Argument \"conferenceID\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"conferenceID\" is missing and does not have an android:defaultValue")
            }
            val __agentID : String?
            if (bundle.containsKey("agentID")) {
                __agentID = bundle.getString("agentID")
                if (__agentID == null) {
                    throw IllegalArgumentException("Argument \"agentID\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"agentID\" is missing and does not have an android:defaultValue")
            }
            val __isCurrentUserAdmin : Boolean?
            if (bundle.containsKey("isCurrentUserAdmin")) {
                // No null check follows because getBoolean returns a plain Boolean, which falls
                // back to false when the stored value is not a boolean.
                __isCurrentUserAdmin = bundle.getBoolean("isCurrentUserAdmin")
            } else {
                throw IllegalArgumentException("Required argument \"isCurrentUserAdmin\" is missing and does not have an android:defaultValue")
            }
            // These !! assertions cannot fail, because every null path above has already thrown.
            return ConferenceMemberDetailsFragmentArgs(conferenceID = __conferenceID!!, agentID = __agentID!!, isCurrentUserAdmin = __isCurrentUserAdmin)
        }
    }
}
