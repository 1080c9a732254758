/*
 * Rebuilds the two string arguments of the client-details screen, agentID and supportLineID, from
 * a navigation Bundle. fromBundle checks agentID first, then supportLineID. It throws
 * IllegalArgumentException when either key is absent or holds null, so a returned instance always
 * carries two non-null strings.
 */
package com.fenteno.web.ui.details.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class ClientDetailsFragmentArgs(
    val agentID: String,
    val supportLineID: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ClientDetailsFragmentArgs {
            // The class loader is set before any value is read, so unparcelling the bundle's
            // contents uses this class's loader.
            bundle.classLoader = ClientDetailsFragmentArgs::class.java.classLoader
            if (bundle.containsKey("agentID")) {
                val agentID = bundle.getString("agentID")
                if (agentID == null) {
                    throw IllegalArgumentException("Argument \"agentID\" is marked as non-null but was passed a null value.")
                }
                // Because this check is nested, a bundle lacking both keys reports agentID as
                // missing, never supportLineID.
                if (bundle.containsKey("supportLineID")) {
                    val supportLineID = bundle.getString("supportLineID")
                    if (supportLineID == null) {
                        throw IllegalArgumentException("Argument \"supportLineID\" is marked as non-null but was passed a null value.")
                    }
                    return ClientDetailsFragmentArgs(agentID, supportLineID)
                }
                throw IllegalArgumentException("Required argument \"supportLineID\" is missing and does not have an android:defaultValue")
            }
            throw IllegalArgumentException("Required argument \"agentID\" is missing and does not have an android:defaultValue")
        }
    }

}
