/*
 * Reads the arguments of the bot options list screen out of a Bundle and rebuilds them as one
 * typed value. fromBundle checks each key in turn. The two ID strings and the bot options folder
 * are required and must not be null. The quote may be absent. Any missing or null required value
 * raises IllegalArgumentException, so a caller gets either a complete object or an exception.
 */
package com.fenteno.web.ui.treatmentreroute.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.fenteno.web.ui.treatmentreroute.models.BotOptionToRerouteTreatmentModel
import java.io.Serializable

data class TreatmentRerouteBotOptionsListFragmentArgs(
  val supportLineID: String,
  val clientAgentID: String,
  val botOptionsFolder: BotOptionToRerouteTreatmentModel,
  val messageQuote: String?
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): TreatmentRerouteBotOptionsListFragmentArgs {
      // The bundle needs the class loader to rebuild a stored Parcelable or Serializable model
      // when it is read back below.
      bundle.classLoader = TreatmentRerouteBotOptionsListFragmentArgs::class.java.classLoader
      val __supportLineID : String?
      if (bundle.containsKey("supportLineID")) {
        __supportLineID = bundle.getString("supportLineID")
        // A key that is present but holds null is rejected the same way as a key that is missing.
        if (__supportLineID == null) {
          throw IllegalArgumentException("Argument \"supportLineID\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"supportLineID\" is missing and does not have an android:defaultValue")
      }
      val __clientAgentID : String?
      if (bundle.containsKey("clientAgentID")) {
        __clientAgentID = bundle.getString("clientAgentID")
        if (__clientAgentID == null) {
          throw IllegalArgumentException("Argument \"clientAgentID\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"clientAgentID\" is missing and does not have an android:defaultValue")
      }
      // messageQuote is optional: a missing key and a stored null both give null, and neither
      // throws.
      val __messageQuote : String?
      if (bundle.containsKey("messageQuote")) {
        __messageQuote = bundle.getString("messageQuote")
      } else {
        __messageQuote = null
      }
      val __botOptionsFolder: BotOptionToRerouteTreatmentModel?
      if (bundle.containsKey("botOptionsFolder")) {
        // This tests the model class, not the stored object, so the outcome is the same on every
        // call; it fails only if the type implements neither interface.
        if (Parcelable::class.java.isAssignableFrom(BotOptionToRerouteTreatmentModel::class.java) || Serializable::class.java.isAssignableFrom(BotOptionToRerouteTreatmentModel::class.java)) {
          // If the stored object is of another type, this cast throws ClassCastException rather
          // than IllegalArgumentException.
          __botOptionsFolder = bundle.get("botOptionsFolder") as BotOptionToRerouteTreatmentModel?
          if (__botOptionsFolder == null) {
            throw IllegalArgumentException("Argument \"botOptionsFolder\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(BotOptionToRerouteTreatmentModel::class.java.name+" must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"botOptionsFolder\" is missing and does not have an android:defaultValue")
      }
      return TreatmentRerouteBotOptionsListFragmentArgs(__supportLineID, __clientAgentID, __botOptionsFolder, __messageQuote)
    }
  }
}
