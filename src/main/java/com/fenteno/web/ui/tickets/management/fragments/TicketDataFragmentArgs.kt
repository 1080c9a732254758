/*
 * Converts the five arguments of the ticket data screen between a Bundle and a typed object.
 * toBundle writes each field under its own name as the key, and fromBundle reads those same keys
 * back, so the two must keep matching key strings. The four string fields may hold null, but
 * fromBundle still requires every key to be present and rejects a null action. The action is
 * stored as Parcelable or Serializable, depending on which interface its class implements.
 */
package com.fenteno.web.ui.tickets.management.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.fenteno.web.ui.tickets.management.models.TicketDataAction
import java.io.Serializable

data class TicketDataFragmentArgs(
  val supportLineID: String?,
  val initiatorID: String?,
  val description: String?,
  val ticketID: String?,
  val action: TicketDataAction
 
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("supportLineID", this.supportLineID)
        result.putString("initiatorID", this.initiatorID)
        result.putString("description", this.description)
        result.putString("ticketID", this.ticketID)
        // The test is on the class, not the value, so every call takes the same branch. Parcelable
        // is checked first, so a type that implements both is stored as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(TicketDataAction::class.java)) {
            result.putParcelable("action", this.action as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TicketDataAction::class.java)) {
            result.putSerializable("action", this.action as Serializable)
        } else {
            // Reached only if TicketDataAction implements neither interface, in which case no
            // instance can be bundled and every call throws.
            throw UnsupportedOperationException(
                    TicketDataAction::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    companion object {
         @JvmStatic
         fun fromBundle(bundle: Bundle): TicketDataFragmentArgs {
            // Set before any read so that a Parcelable or Serializable action is rebuilt with this
            // app's classes instead of the framework's loader.
            bundle.classLoader = TicketDataFragmentArgs::class.java.classLoader
            // A key stored with a null value passes containsKey and yields null here. Only a
            // missing key throws, so an absent argument is told apart from one passed as null.
            val __supportLineID : String?
            if (bundle.containsKey("supportLineID")) {
                __supportLineID = bundle.getString("supportLineID")
            } else {
                throw IllegalArgumentException("Required argument \"supportLineID\" is missing and does not have an android:defaultValue")
            }
            val __initiatorID : String?
            if (bundle.containsKey("initiatorID")) {
                __initiatorID = bundle.getString("initiatorID")
            } else {
                throw IllegalArgumentException("Required argument \"initiatorID\" is missing and does not have an android:defaultValue")
            }
            val __description : String?
            if (bundle.containsKey("description")) {
                __description = bundle.getString("description")
            } else {
                throw IllegalArgumentException("Required argument \"description\" is missing and does not have an android:defaultValue")
            }
            val __ticketID : String?
            if (bundle.containsKey("ticketID")) {
                __ticketID = bundle.getString("ticketID")
            } else {
                throw IllegalArgumentException("Required argument \"ticketID\" is missing and does not have an android:defaultValue")
            }
            val __action: TicketDataAction
            if (bundle.containsKey("action")) {
                if (Parcelable::class.java.isAssignableFrom(TicketDataAction::class.java) ||
                        Serializable::class.java.isAssignableFrom(TicketDataAction::class.java)) {
                    // The stored value is cast back to TicketDataAction. A null value throws,
                    // because the constructor takes a non-null action.
                    __action = bundle.get("action") as TicketDataAction?
                            ?: throw IllegalArgumentException("Argument \"action\" is marked as non-null " +
                                    "but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(
                            TicketDataAction::class.java.name +
                                    " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                throw IllegalArgumentException("Required argument \"action\" is missing and does not have an android:defaultValue")
            }
            return TicketDataFragmentArgs(
                    __supportLineID, __initiatorID, __description, __ticketID, __action)
        }
    }
}
