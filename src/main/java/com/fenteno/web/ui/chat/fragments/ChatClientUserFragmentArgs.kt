/*
 * Carries the one required argument of the client user chat screen and converts it to and from a
 * Bundle under the key `chatInitialModel`. `toBundle` stores the model as Parcelable or
 * Serializable, depending on which interface `ChatInitialModel` implements. `fromBundle` reverses
 * this and rejects a missing key, a null value or an unsupported type.
 */
package com.fenteno.web.ui.chat.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.fenteno.web.ui.chat.models.ChatInitialModel
import java.io.Serializable

data class ChatClientUserFragmentArgs(
    val chatInitialModel: ChatInitialModel
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a model type that implements both interfaces is stored
        // as Parcelable.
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
        fun fromBundle(bundle: Bundle): ChatClientUserFragmentArgs {
            // The bundle's class loader is set to this class's loader so the app's model class can
            // be resolved when the value is unpacked.
            bundle.classLoader = ChatClientUserFragmentArgs::class.java.classLoader
            val __chatInitialModel: ChatInitialModel?
            if (bundle.containsKey("chatInitialModel")) {
                if (Parcelable::class.java.isAssignableFrom(ChatInitialModel::class.java) || Serializable::class.java.isAssignableFrom(
                        ChatInitialModel::class.java
                    )
                ) {
                    // The cast to `ChatInitialModel?` lets a null through to the check below,
                    // while a stored value of another type fails with ClassCastException.
                    __chatInitialModel =
                        bundle.get("chatInitialModel") as ChatInitialModel?
                    if (__chatInitialModel == null) {
                        throw IllegalArgumentException("Argument \"chatInitialModel\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(ChatInitialModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"chatInitialModel\" is missing and does not have an android:defaultValue")
            }
            return ChatClientUserFragmentArgs(__chatInitialModel)
        }
    }
}
