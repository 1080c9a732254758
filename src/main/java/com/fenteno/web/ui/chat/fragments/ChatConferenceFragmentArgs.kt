/*
 * Holds the single required navigation argument for the conference chat screen and converts it to
 * and from a Bundle under the key "chatInitialModel". toBundle stores it as a Parcelable if the
 * type implements Parcelable, and as a Serializable otherwise. fromBundle reads it back and throws
 * IllegalArgumentException when the key is missing or the value is null. Both directions throw
 * UnsupportedOperationException if ChatInitialModel implements neither interface.
 */
package com.fenteno.web.ui.chat.fragments

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.fenteno.web.ui.chat.models.ChatInitialModel

import java.io.Serializable

data class ChatConferenceFragmentArgs(
    val chatInitialModel: ChatInitialModel
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type that implements both interfaces is always stored
        // as a Parcelable.
        if (Parcelable::class.java.isAssignableFrom(ChatInitialModel::class.java)) {
            result.putParcelable("chatInitialModel", this.chatInitialModel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ChatInitialModel::class.java)) {
            result.putSerializable("chatInitialModel", this.chatInitialModel as Serializable)
        } else {
            throw UnsupportedOperationException(ChatInitialModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChatConferenceFragmentArgs {
            // The bundle gets this class's loader so that unparceling can find app classes such as
            // ChatInitialModel.
            bundle.classLoader = ChatConferenceFragmentArgs::class.java.classLoader
            val __chatInitialModel: ChatInitialModel?
            if (bundle.containsKey("chatInitialModel")) {
                if (Parcelable::class.java.isAssignableFrom(ChatInitialModel::class.java) || Serializable::class.java.isAssignableFrom(
                        ChatInitialModel::class.java
                    )
                ) {
                    // The cast is to a nullable type, so a stored null gets through here and is
                    // rejected by the explicit check below.
                    __chatInitialModel = bundle.get("chatInitialModel") as ChatInitialModel?
                } else {
                    throw UnsupportedOperationException(ChatInitialModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__chatInitialModel == null) {
                    throw IllegalArgumentException("Argument \"chatInitialModel\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"chatInitialModel\" is missing and does not have an android:defaultValue")
            }
            return ChatConferenceFragmentArgs(__chatInitialModel)
        }
    }
}
