/*
 * Holds the one required navigation argument of the colleague chat screen, a ChatInitialModel, and
 * moves it into and out of a Bundle under the key "chatInitialModel". toBundle picks putParcelable
 * or putSerializable by checking at runtime which interface the model class implements, and
 * fromBundle reads the value back. Both throw if the model implements neither interface. Equality,
 * hashing and the text form all depend only on that single model.
 */
package com.fenteno.web.ui.chat.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.fenteno.web.ui.chat.models.ChatInitialModel
import java.io.Serializable

class ChatColleagueFragmentArgs(
    val chatInitialModel: ChatInitialModel
) : NavArgs {

    fun toBundle(): Bundle {
        return Bundle().apply {
            // Parcelable is checked first, so a model implementing both interfaces is always
            // stored as a Parcelable.
            if (Parcelable::class.java.isAssignableFrom(ChatInitialModel::class.java)) {
                putParcelable("chatInitialModel", this@ChatColleagueFragmentArgs.chatInitialModel as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(ChatInitialModel::class.java)) {
                putSerializable("chatInitialModel", this@ChatColleagueFragmentArgs.chatInitialModel as Serializable)
            } else {
                throw UnsupportedOperationException(
                    "${ChatInitialModel::class.java.name} must implement Parcelable or " +
                            "Serializable or must be an Enum."
                )
            }
        }
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): ChatColleagueFragmentArgs {
            // Setting the class loader lets the bundle resolve the app's own model class when the
            // stored value is read back.
            bundle.classLoader = ChatColleagueFragmentArgs::class.java.classLoader
            val chatInitialModel: ChatInitialModel
            // A missing key and a key holding null both end in IllegalArgumentException, so a
            // returned instance always carries a non-null model.
            if (bundle.containsKey("chatInitialModel")) {
                if (Parcelable::class.java.isAssignableFrom(ChatInitialModel::class.java) ||
                    Serializable::class.java.isAssignableFrom(ChatInitialModel::class.java)
                ) {
                    // The untyped bundle value is cast to a nullable model first, so that the
                    // elvis branch rejects a stored null.
                    chatInitialModel = bundle.get("chatInitialModel") as ChatInitialModel?
                        ?: throw IllegalArgumentException("Argument \"chatInitialModel\" is marked as " +
                                "non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(
                        ChatInitialModel::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                throw IllegalArgumentException("Required argument \"chatInitialModel\" is missing and " +
                        "does not have an android:defaultValue")
            }
            return ChatColleagueFragmentArgs(chatInitialModel)
        }
    }

    /**
     * Two instances are equal exactly when their models are equal, which matches hashCode using
     * only the model's hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatColleagueFragmentArgs) return false
        if (chatInitialModel != other.chatInitialModel) return false
        return true
    }

    override fun hashCode(): Int {
        var result = chatInitialModel.hashCode()
        return result
    }

    override fun toString(): String {
        return "ChatColleagueFragmentArgs(chatInitialModel=$chatInitialModel)"
    }
}
