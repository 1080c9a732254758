/*
 * Builds the gallery arguments from a Bundle, using COMPRESSED when the "type" key is absent.
 */
package com.fenteno.web.ui.systemfiles.gallery

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class SystemGalleryFragmentArgs(
    val type: GalleryType = GalleryType.COMPRESSED
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SystemGalleryFragmentArgs {
            // Sets the class loader so a Parcelable or Serializable value stored in the bundle can
            // be read back.
            bundle.classLoader = SystemGalleryFragmentArgs::class.java.classLoader
            val __type : GalleryType
            if (bundle.containsKey("type")) {
                // Accepts the value only if GalleryType is Parcelable or Serializable, and
                // otherwise throws UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(GalleryType::class.java) ||
                        Serializable::class.java.isAssignableFrom(GalleryType::class.java)) {
                    // A key that is present but holds null throws IllegalArgumentException instead
                    // of falling back to the default.
                    __type = bundle.get("type") as GalleryType?
                        ?: throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(GalleryType::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __type = GalleryType.COMPRESSED
            }
            return SystemGalleryFragmentArgs(__type)
        }
    }
}
