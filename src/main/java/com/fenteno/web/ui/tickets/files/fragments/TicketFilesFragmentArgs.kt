/*
 * Rebuilds the file screen's navigation arguments from a Bundle, and fails fast unless the Bundle
 * holds a non-null ticketID string.
 */
package com.fenteno.web.ui.tickets.files.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class TicketFilesFragmentArgs(
    val ticketID: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TicketFilesFragmentArgs {
            // The class loader is set before any value is read from the Bundle.
            bundle.classLoader = TicketFilesFragmentArgs::class.java.classLoader
            val __ticketID : String?
            if (bundle.containsKey("ticketID")) {
                __ticketID = bundle.getString("ticketID")
                if (__ticketID == null) {
                    throw IllegalArgumentException("Argument \"ticketID\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"ticketID\" is missing and does not have an android:defaultValue")
            }
            return TicketFilesFragmentArgs(__ticketID)
        }
    }
}
