/*
 * Lists the two gallery kinds, compressed and uncompressed, as enum constants.
 */
package com.fenteno.web.ui.systemfiles.gallery

enum class GalleryType {
    COMPRESSED,
    UNCOMPRESSED
}
