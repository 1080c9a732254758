/*
 * Opens the gallery by delegating to the flow-level global action, with COMPRESSED as the default
 * type.
 */
package com.fenteno.web.ui.systemfiles.gallery

import androidx.navigation.NavDirections
import com.fenteno.web.NavigationSystemFilesFlowDirections

class SystemGalleryFragmentDirections private constructor() {
  companion object {
    public fun actionGlobalToGallery(type: GalleryType = GalleryType.COMPRESSED):
        NavDirections = NavigationSystemFilesFlowDirections.actionGlobalToGallery(type)
  }
}
