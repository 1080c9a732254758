/*
 * Holds the two required string arguments, agentID and supportLineID, and rebuilds them from a
 * navigation Bundle. fromBundle checks agentID first, then supportLineID, and throws
 * IllegalArgumentException as soon as either is missing or null, so any instance it returns has
 * both values set.
 */
package com.fenteno.web.ui.files.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class ClientFilesFragmentArgs(
  val agentID: String,
  val supportLineID: String
) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ClientFilesFragmentArgs {
      // Sets the class loader before any read, so any unparcelling of the Bundle uses this app's
      // class loader.
      bundle.classLoader = ClientFilesFragmentArgs::class.java.classLoader
      val __agentID : String?
      if (bundle.containsKey("agentID")) {
        __agentID = bundle.getString("agentID")
        // A key that is present but holds null fails the same way as a missing key. For example,
        // agentID=null throws here before supportLineID is looked at.
        if (__agentID == null) {
          throw IllegalArgumentException("Argument \"agentID\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"agentID\" is missing and does not have an android:defaultValue")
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
      return ClientFilesFragmentArgs(__agentID, __supportLineID)
    }
  }
}
