/*
 * Holds the shared data of a pager item, with value equality so that two items with the same uri,
 * mimeType, isSelected and type compare equal.
 */
package com.fenteno.web.pictureviewer.pager.model

import android.net.Uri

abstract class PicturePagerBaseModel(
    val uri: Uri,
    val mimeType: String,
    val isSelected: Boolean,
    val type: Type
) {
    enum class Type {
        IMAGE, VIDEO
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so a subclass never equals its base or a sibling.
        if (javaClass != other?.javaClass) return false

        other as PicturePagerBaseModel

        if (uri != other.uri) return false
        if (mimeType != other.mimeType) return false
        if (isSelected != other.isSelected) return false
        if (type != other.type) return false

        return true
    }

    /**
     * Hashes the same four fields that equals compares, so equal models get equal hashes.
     */
    override fun hashCode(): Int {
        var result = uri.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + mimeType.hashCode()
        result = 31 * result + isSelected.hashCode()
        return result
    }
}
