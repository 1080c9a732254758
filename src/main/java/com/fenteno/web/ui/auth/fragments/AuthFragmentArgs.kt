/*
 * Holds AuthFragment's single integer navigation argument event, with value equality and a factory
 * that reads it from a Bundle.
 */
package com.fenteno.web.ui.auth.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

class AuthFragmentArgs(
  public val event: Int = 0
) : NavArgs {
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AuthFragmentArgs) return false
    if (this.event != other.event) return false
    return true
  }

  public override fun hashCode(): Int {
    // The hash is just event, consistent with equals comparing only event.
    var result = event
    return result
  }

  public override fun toString(): String =
      "AuthFragmentArgs(" + "event=" + event + ")"

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): AuthFragmentArgs {
      // The bundle's class loader is set before any value is read from it.
      bundle.setClassLoader(AuthFragmentArgs::class.java.classLoader)
      val __event : Int
      // A missing key yields 0, the same default as the constructor, so fromBundle on an empty
      // Bundle equals AuthFragmentArgs().
      if (bundle.containsKey("event")) {
        __event = bundle.getInt("event")
      } else {
        __event = 0
      }
      return AuthFragmentArgs(__event)
    }
  }
}
