package com.fenteno.web.ui.systemfiles.gallery.model

import com.fenteno.web.ui.systemfiles.model.SystemFilesBaseModel

/**
 * The base of the gallery items; type picks the cell.
 */
abstract class SystemFilesGalleryModel : SystemFilesBaseModel() {
    abstract val type: SystemGalleryItemType
}
