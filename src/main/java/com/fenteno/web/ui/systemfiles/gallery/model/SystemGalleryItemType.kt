package com.fenteno.web.ui.systemfiles.gallery.model

/**
 * The adapter uses the ordinal as its view type.
 */
enum class SystemGalleryItemType {
    IMAGE,
    VIDEO
}
