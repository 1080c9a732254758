/*
 * Holds the two required string arguments of the client tickets screen and rebuilds them from a
 * navigation Bundle. fromBundle checks each key in turn and throws before building the object if
 * any value is missing.
 */
package com.fenteno.web.ui.tickets.client.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class ClientTicketsFragmentArgs(
    val clientAgentID: String,
    val supportLineID: String
) : NavArgs {

     companion object {

         @JvmStatic
         fun fromBundle(bundle: Bundle): ClientTicketsFragmentArgs {
             // Sets the bundle's class loader to this class's loader before any value is read.
             bundle.classLoader = ClientTicketsFragmentArgs::class.java.classLoader
             val __clientAgentID : String?
             if (bundle.containsKey("clientAgentID")) {
                 __clientAgentID = bundle.getString("clientAgentID")
                 if (__clientAgentID == null) {
                     throw IllegalArgumentException("Argument \"clientAgentID\" is marked as non-null but was passed a null value.")
                 }
             } else {
                 throw IllegalArgumentException("Required argument \"clientAgentID\" is missing and does not have an android:defaultValue")
             }
             val __supportLineID : String?
             if (bundle.containsKey("supportLineID")) {
                 __supportLineID = bundle.getString("supportLineID")
                 if (__supportLineID == null) {
                     throw IllegalArgumentException("Argument \"supportLineID\" is marked as non-null but was passed a null value.")
                 }
             } else {
                 throw IllegalArgumentException("Required argument \"supportLineID\" is missing and does not have an android:defaultValue")
             }
             return ClientTicketsFragmentArgs(__clientAgentID, __supportLineID)
         }
     }
}
