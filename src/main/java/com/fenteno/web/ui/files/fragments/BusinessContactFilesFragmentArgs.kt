/*
 * Carries the required agentID navigation argument for the business contact files screen and
 * rebuilds it from an arguments Bundle.
 */
package com.fenteno.web.ui.files.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class BusinessContactFilesFragmentArgs(
    val agentID: String
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): BusinessContactFilesFragmentArgs {
            // The class loader is set before any value is read from the bundle.
            bundle.classLoader = BusinessContactFilesFragmentArgs::class.java.classLoader

            // An absent key and a key mapped to null fail separately, both with
            // IllegalArgumentException. A bundle holding agentID as null passes this check but
            // fails at getString.
            if (!bundle.containsKey("agentID")) {
                throw IllegalArgumentException("Required argument \"agentID\" is missing and does not have an android:defaultValue")
            }

            return BusinessContactFilesFragmentArgs(
                agentID = bundle.getString("agentID") ?: throw IllegalArgumentException("Argument \"agentID\" is marked as non-null but was passed a null value.")
            )
        }

    }

}
