/*
 * Turns a navigation Bundle into the single required ChatInitialModel argument for the ticket
 * history screen. fromBundle either returns filled args or throws. It throws
 * UnsupportedOperationException if ChatInitialModel is neither Parcelable nor Serializable, and
 * IllegalArgumentException if the key is absent or holds null.
 */
package com.fenteno.web.ui.tickets.history.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.fenteno.web.ui.chat.models.ChatInitialModel
import java.io.Serializable

data class TicketHistoryFragmentArgs(
    val chatInitialModel: ChatInitialModel
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TicketHistoryFragmentArgs {
            // The Bundle's class loader is set to the app's own, so a Parcelable ChatInitialModel
            // can be unmarshalled when the Bundle is read.
            bundle.classLoader = TicketHistoryFragmentArgs::class.java.classLoader
            val __chatInitialModel : ChatInitialModel?
            if (bundle.containsKey("chatInitialModel")) {
                // This type check runs before any cast, so a type that cannot be stored in a
                // Bundle fails with a clear message.
                if (Parcelable::class.java.isAssignableFrom(ChatInitialModel::class.java) || Serializable::class.java.isAssignableFrom(ChatInitialModel::class.java)) {
                    __chatInitialModel = bundle.get("chatInitialModel") as ChatInitialModel?
                } else {
                    throw UnsupportedOperationException(ChatInitialModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected just like a missing key.
                if (__chatInitialModel == null) {
                    throw IllegalArgumentException("Argument \"chatInitialModel\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"chatInitialModel\" is missing and does not have an android:defaultValue")
            }
            return TicketHistoryFragmentArgs(__chatInitialModel)
        }
    }
}
