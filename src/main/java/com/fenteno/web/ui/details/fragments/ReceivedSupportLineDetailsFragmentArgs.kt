/*
 * Holds the navigation arguments for the received support line details screen, which consist of a
 * single required supportLineID string. fromBundle rebuilds the holder from a Bundle and throws
 * IllegalArgumentException when the key is absent or its value is null. Equality, hashing and
 * toString depend on supportLineID alone.
 */
package com.fenteno.web.ui.details.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

class ReceivedSupportLineDetailsFragmentArgs(
  val supportLineID: String
) : NavArgs {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Compares exact runtime classes, so an instance of a subclass is never equal to this class.
    if (other == null || this::class != other::class) return false

    other as ReceivedSupportLineDetailsFragmentArgs

    if (supportLineID != other.supportLineID) return false

    return true
  }

  override fun hashCode(): Int {
    var result = supportLineID.hashCode()
    return result
  }

  override fun toString(): String {
    return "ReceivedSupportLineDetailsFragmentArgs(" +
            "supportLineID=$supportLineID)"
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ReceivedSupportLineDetailsFragmentArgs {
      // The class loader is set before any value is read from the bundle.
      bundle.setClassLoader(ReceivedSupportLineDetailsFragmentArgs::class.java.classLoader)
      // Checks for the key first, so a missing key and an explicit null value produce different
      // error messages.
      if (!bundle.containsKey("supportLineID")) {
        throw IllegalArgumentException("Required argument \"supportLineID\" is missing and does not have an android:defaultValue")
      }
      val supportLineID = bundle.getString("supportLineID")
        ?: throw IllegalArgumentException("Argument \"supportLineID\" is marked as non-null but was passed a null value.")
      return ReceivedSupportLineDetailsFragmentArgs(supportLineID)
    }
  }
}
