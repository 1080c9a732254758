/*
 * Turns the fragment's navigation Bundle into a typed argument set. fromBundle requires
 * supportLineID and clientAgentID to be present and non-null, and throws IllegalArgumentException
 * if either check fails. messageQuote is optional.
 */
package com.fenteno.web.ui.treatmentreroute.fragments

import android.os.Bundle

import androidx.navigation.NavArgs

data class TreatmentRerouteFullListFragmentArgs(
    val supportLineID: String,
    val clientAgentID: String,
    val messageQuote: String?
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TreatmentRerouteFullListFragmentArgs {
            // Points the bundle at this class's loader before any value is read from it.
            bundle.setClassLoader(TreatmentRerouteFullListFragmentArgs::class.java.classLoader)
            val _supportLineID : String?
            if (bundle.containsKey("supportLineID")) {
                _supportLineID = bundle.getString("supportLineID")
                // A key that is present but holds null fails here, separately from the missing-key
                // case below.
                if (_supportLineID == null) {
                    throw IllegalArgumentException("Argument \"supportLineID\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"supportLineID\" is missing and does not have an android:defaultValue")
            }
            val _clientAgentID : String?
            if (bundle.containsKey("clientAgentID")) {
                _clientAgentID = bundle.getString("clientAgentID")
                if (_clientAgentID == null) {
                    throw IllegalArgumentException("Argument \"clientAgentID\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"clientAgentID\" is missing and does not have an android:defaultValue")
            }
            // The result is null both when the key is absent and when it was stored with a null
            // value.
            val _messageQuote : String?
            if (bundle.containsKey("messageQuote")) {
                _messageQuote = bundle.getString("messageQuote")
            } else {
                _messageQuote = null
            }
            return TreatmentRerouteFullListFragmentArgs(_supportLineID, _clientAgentID, _messageQuote)
        }
    }
}
