/*
 * Builds the NavDirections used by SourcesAndRecentFragment: actionToAudio carries no arguments,
 * while actionToGallery wraps the given GalleryType in a data class whose arguments bundle stores
 * it under the key "type".
 */
package com.fenteno.web.ui.systemfiles.files.sources

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.fenteno.web.R
import com.fenteno.web.ui.systemfiles.gallery.GalleryType
import java.io.Serializable

class SourcesAndRecentFragmentDirections private constructor() {
  private data class ActionToGallery(
    public val type: GalleryType = GalleryType.COMPRESSED,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_to_gallery

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // The type is stored as a Parcelable if GalleryType implements that interface, else as a
        // Serializable; if it is neither, the bundle stays empty.
        if (Parcelable::class.java.isAssignableFrom(GalleryType::class.java)) {
          result.putParcelable("type", this.type as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(GalleryType::class.java)) {
          result.putSerializable("type", this.type as Serializable)
        }
        return result
      }
  }

  public companion object {
    public fun actionToAudio(): NavDirections = ActionOnlyNavDirections(R.id.action_to_audio)

    public fun actionToGallery(type: GalleryType): NavDirections =
        ActionToGallery(type)
  }
}
