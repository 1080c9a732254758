/*
 * Carries the single required conferenceID argument and restores it from a navigation Bundle.
 * fromBundle rejects a missing conferenceID key with IllegalArgumentException instead of returning
 * a partial instance.
 */
package com.fenteno.web.ui.files.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class ConferenceFilesFragmentArgs(
  val conferenceID: String
) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ConferenceFilesFragmentArgs {
      bundle.classLoader = ConferenceFilesFragmentArgs::class.java.classLoader
      val __conferenceID : String?
      if (bundle.containsKey("conferenceID")) {
        __conferenceID = bundle.getString("conferenceID")
        // A present key mapped to null is also rejected, because the field is non-null and
        // getString can return null.
        if (__conferenceID == null) {
          throw IllegalArgumentException("Argument \"conferenceID\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"conferenceID\" is missing and does not have an android:defaultValue")
      }
      return ConferenceFilesFragmentArgs(__conferenceID)
    }
  }
}
