/*
 * Carries the one required chatInitialModel argument for a navigation destination. toBundle writes
 * the value under the key "chatInitialModel" and fromBundle reads it back from that same key, so
 * the key and the type checks in both must stay in step. equals, hashCode and toString depend only
 * on that value, so two instances holding equal models count as the same arguments.
 */
package com.fenteno.web.ui.chat.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.fenteno.web.ui.chat.models.ChatInitialModel
import java.io.Serializable

internal class ChatReceivedSupportLineFragmentArgs(
    public val chatInitialModel: ChatInitialModel,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    // The check looks at the declared class, not at the runtime object. Parcelable is tried first,
    // so a model that implements both interfaces is stored as a Parcelable.
    if (Parcelable::class.java.isAssignableFrom(ChatInitialModel::class.java)) {
        result.putParcelable("chatInitialModel", this.chatInitialModel as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ChatInitialModel::class.java)) {
        result.putSerializable("chatInitialModel", this.chatInitialModel as Serializable)
    } else {
        // Reached only when ChatInitialModel implements neither interface, so any call fails
        // before anything is written.
        throw UnsupportedOperationException(ChatInitialModel::class.java.name +
                " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ChatReceivedSupportLineFragmentArgs) return false
    if (chatInitialModel != other.chatInitialModel) return false
    return true
  }

  override fun hashCode(): Int {
    var result = chatInitialModel.hashCode()
    return result
  }

  override fun toString(): String {
    return "ChatReceivedSupportLineFragmentArgs(" +
            "chatInitialModel=$chatInitialModel" +
            ")"
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ChatReceivedSupportLineFragmentArgs {
      // The class loader is set before reading so the bundle can rebuild the app's own model class
      // when it unmarshals.
      bundle.classLoader = ChatReceivedSupportLineFragmentArgs::class.java.classLoader
      val __result = ChatReceivedSupportLineFragmentArgs(
        if (bundle.containsKey("chatInitialModel")) {
          if (Parcelable::class.java.isAssignableFrom(ChatInitialModel::class.java) ||
              Serializable::class.java.isAssignableFrom(ChatInitialModel::class.java)) {
            // A null stored under the key fails with IllegalArgumentException. A value of an
            // unrelated type fails the cast instead.
            bundle.get("chatInitialModel") as ChatInitialModel? ?:
                throw IllegalArgumentException("Argument \"chatInitialModel\" is marked as non-null but was passed a null value.")
          } else {
            throw UnsupportedOperationException(ChatInitialModel::class.java.name +
                " must implement Parcelable or Serializable or must be an Enum.")
          }
        } else {
          // The argument has no default value, so a bundle without the key is rejected rather than
          // filled in.
          throw IllegalArgumentException("Required argument \"chatInitialModel\" is missing and does not have an android:defaultValue")
        }
      )
      return __result
    }
  }
}
