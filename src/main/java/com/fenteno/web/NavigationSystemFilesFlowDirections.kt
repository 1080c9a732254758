/*
 * Builds the navigation action that opens the gallery screen, putting a GalleryType into the
 * argument bundle under the key "type". Callers get it only through the companion factory, because
 * the action class is private.
 */
package com.fenteno.web

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.fenteno.web.ui.systemfiles.gallery.GalleryType
import java.io.Serializable

class NavigationSystemFilesFlowDirections {
  private class ActionGlobalToGallery(
    private val type: GalleryType = GalleryType.COMPRESSED
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_global_to_gallery

    override val arguments: Bundle get() {
      val bundle =Bundle()
      // The type is stored as Parcelable when GalleryType implements it, and otherwise as
      // Serializable. If it implements neither, the bundle goes out empty.
      if (Parcelable::class.java.isAssignableFrom(GalleryType::class.java)) {
        bundle.putParcelable("type", this.type as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(GalleryType::class.java)) {
        bundle.putSerializable("type", this.type as Serializable)
      }
      return bundle
    }

    /**
     * Two actions are equal when they have the same class and the same type, which matches
     * hashCode.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as ActionGlobalToGallery

      if (type != other.type) return false

      return true
    }

    override fun hashCode(): Int {
      return type.hashCode()
    }

    override fun toString(): String {
      return "ActionGlobalToGallery(type=$type)"
    }
  }

  companion object {
    fun actionGlobalToGallery(type: GalleryType): NavDirections = ActionGlobalToGallery(type)
  }
}
