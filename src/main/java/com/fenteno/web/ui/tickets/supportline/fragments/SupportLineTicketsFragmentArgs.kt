/*
 * Holds the support line id handed to the tickets fragment and rebuilds it from a navigation
 * Bundle. fromBundle requires the key supportLineID with a non-null string value and throws
 * IllegalArgumentException when it is absent or null.
 */
package com.fenteno.web.ui.tickets.supportline.fragments

import android.os.Bundle

import androidx.navigation.NavArgs

data class SupportLineTicketsFragmentArgs(
    val supportLineID: String
) : NavArgs {
    @Suppress("Unchecked_Cast")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SupportLineTicketsFragmentArgs {
            // The bundle's class loader is set to this class's loader before any values are read
            // from it.
            bundle.classLoader = SupportLineTicketsFragmentArgs::class.java.classLoader
            val __supportLineID: String?
            if (bundle.containsKey("supportLineID")) {
                __supportLineID = bundle.getString("supportLineID")
                if (__supportLineID == null) {
                    throw IllegalArgumentException("Argument \"supportLineID\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"supportLineID\" is missing and does not have an android:defaultValue")
            }
            return SupportLineTicketsFragmentArgs(
                supportLineID = __supportLineID
            )
        }
    }
}
