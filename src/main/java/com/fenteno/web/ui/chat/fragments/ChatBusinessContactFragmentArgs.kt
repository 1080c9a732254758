/*
 * Carries the chat model that the business-contact chat screen needs through navigation, by
 * packing it into a Bundle and rebuilding it from one. toBundle chooses putParcelable or
 * putSerializable by checking which interface the model class implements. fromBundle reads the
 * value back and throws instead of returning args without a model.
 */
package com.fenteno.web.ui.chat.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.fenteno.web.ui.chat.models.ChatInitialModel
import java.io.Serializable

data class ChatBusinessContactFragmentArgs(
    val chatInitialModel: ChatInitialModel
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check runs on the class at runtime, and Parcelable is preferred when both apply; a
        // model with neither interface makes this throw.
        if (Parcelable::class.java.isAssignableFrom(ChatInitialModel::class.java)) {
            result.putParcelable("chatInitialModel", this.chatInitialModel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ChatInitialModel::class.java)) {
            result.putSerializable("chatInitialModel", this.chatInitialModel as Serializable)
        } else {
            throw UnsupportedOperationException(ChatInitialModel::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChatBusinessContactFragmentArgs {
            // The bundle gets this class's loader so the app's own model class can be found when
            // the value is unpacked.
            bundle.classLoader = ChatBusinessContactFragmentArgs::class.java.classLoader
            val __chatInitialModel : ChatInitialModel?
            if (bundle.containsKey("chatInitialModel")) {
                if (Parcelable::class.java.isAssignableFrom(ChatInitialModel::class.java) ||
                        Serializable::class.java.isAssignableFrom(ChatInitialModel::class.java)) {
                    // get returns whichever form was stored, so one cast works for both the
                    // Parcelable and the Serializable case.
                    __chatInitialModel = bundle.get("chatInitialModel") as ChatInitialModel?
                } else {
                    throw UnsupportedOperationException(ChatInitialModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__chatInitialModel == null) {
                    throw IllegalArgumentException("Argument \"chatInitialModel\" is marked as non-null but was passed a null value.")
                }
            } else {
                // A missing key and a key holding null both fail, each with its own message,
                // because the model has no default.
                throw IllegalArgumentException("Required argument \"chatInitialModel\" is missing and does not have an android:defaultValue")
            }
            return ChatBusinessContactFragmentArgs(__chatInitialModel)
        }
    }
}
