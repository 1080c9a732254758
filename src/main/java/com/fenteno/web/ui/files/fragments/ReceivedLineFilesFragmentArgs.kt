/*
 * Carries the single required supportLineID argument and restores it from a navigation Bundle.
 * fromBundle throws IllegalArgumentException when the supportLineID key is missing instead of
 * returning a partial instance.
 */
package com.fenteno.web.ui.files.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class ReceivedLineFilesFragmentArgs(
  val supportLineID: String
) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ReceivedLineFilesFragmentArgs {
      bundle.classLoader = ReceivedLineFilesFragmentArgs::class.java.classLoader
      val __supportLineID : String?
      if (bundle.containsKey("supportLineID")) {
        __supportLineID = bundle.getString("supportLineID")
        // A key that is present but holds null is refused too, because the field is non-null and
        // getString can return null.
        if (__supportLineID == null) {
          throw IllegalArgumentException("Argument \"supportLineID\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"supportLineID\" is missing and does not have an android:defaultValue")
      }
      return ReceivedLineFilesFragmentArgs(__supportLineID)
    }
  }
}
