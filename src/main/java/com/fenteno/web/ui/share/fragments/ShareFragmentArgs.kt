/*
 * Carries the one required share model as navigation arguments, stored in a Bundle under the key
 * "shareInitialModel". toBundle writes it with putParcelable, and that branch is chosen because
 * IShareInitialModel extends Parcelable. fromBundle reads the model back and throws
 * IllegalArgumentException when the key is absent or holds null. Equality, hashing and toString
 * depend only on that model, so two instances are equal exactly when their models are equal.
 */
package com.fenteno.web.ui.share.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.fenteno.web.ui.share.models.initial.IShareInitialModel
import java.io.Serializable

class ShareFragmentArgs(
  val shareInitialModel: IShareInitialModel
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // The check is made on the declared interface type, not on the runtime object, so every
    // instance takes the same branch.
    if (Parcelable::class.java.isAssignableFrom(IShareInitialModel::class.java)) {
      result.putParcelable("shareInitialModel", this.shareInitialModel as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(IShareInitialModel::class.java)) {
      result.putSerializable("shareInitialModel", this.shareInitialModel as Serializable)
    } else {
      throw UnsupportedOperationException(IShareInitialModel::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other?.javaClass != javaClass) return false

    other as ShareFragmentArgs

    if (shareInitialModel != other.shareInitialModel) return false

    return true
  }

  public override fun hashCode(): Int {
    var result = shareInitialModel.hashCode()
    return result
  }

  public override fun toString(): String {
    return "ShareFragmentArgs(" +
        "shareInitialModel=" + shareInitialModel +
        ")"
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ShareFragmentArgs {
      // The class loader is set before reading so that Parcelable classes defined in the app can
      // be resolved when the value is unparcelled.
      bundle.classLoader = ShareFragmentArgs::class.java.classLoader
      val __shareInitialModel : IShareInitialModel?
      if (bundle.containsKey("shareInitialModel")) {
        if (Parcelable::class.java.isAssignableFrom(IShareInitialModel::class.java) ||
            Serializable::class.java.isAssignableFrom(IShareInitialModel::class.java)) {
          // The stored value is cast to the interface, so a non-null value of another type would
          // throw ClassCastException here.
          __shareInitialModel = bundle.get("shareInitialModel") as IShareInitialModel?
        } else {
          throw UnsupportedOperationException(IShareInitialModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but mapped to null is rejected just like a missing key.
        if (__shareInitialModel == null) {
          throw IllegalArgumentException("Argument \"shareInitialModel\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"shareInitialModel\" is missing and does not have an android:defaultValue")
      }
      return ShareFragmentArgs(__shareInitialModel)
    }
  }
}
