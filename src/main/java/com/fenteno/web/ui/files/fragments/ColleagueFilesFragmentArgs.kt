/*
 * Carries the single required agentID argument for the colleague files screen and reads it back
 * from a navigation Bundle. fromBundle throws IllegalArgumentException when the agentID key is
 * absent or holds null, so a returned instance always has a non-null agentID.
 */
package com.fenteno.web.ui.files.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class ColleagueFilesFragmentArgs(
  val agentID: String
) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ColleagueFilesFragmentArgs {
      bundle.classLoader = ColleagueFilesFragmentArgs::class.java.classLoader
      val __agentID : String?
      if (bundle.containsKey("agentID")) {
        __agentID = bundle.getString("agentID")
        if (__agentID == null) {
          throw IllegalArgumentException("Argument \"agentID\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"agentID\" is missing and does not have an android:defaultValue")
      }
      return ColleagueFilesFragmentArgs(__agentID)
    }
  }
}
