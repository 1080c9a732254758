/*
 * Describes a folder entry of type FOLDER, carrying a title, subtitle, Uri, an isSource flag and a
 * drawable icon that defaults to the downloads vector. Equality and hashing cover every
 * constructor field on top of the parent's comparison, so two instances match only when all of
 * them agree.
 */
package com.fenteno.web.ui.systemfiles.files.model

import android.net.Uri
import androidx.annotation.DrawableRes
import com.fenteno.web.R

class FileFolderModel(
    override val title: CharSequence?,
    override val subtitle: CharSequence?,
    override val uri: Uri,
    val isSource: Boolean,
    @DrawableRes val iconId: Int = R.drawable.ic_vector_downloads
) : SystemFilesFileModel() {

    override val type: SystemFilesFileType
        get() = SystemFilesFileType.FOLDER

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        // The parent check already compares title, subtitle and type; the checks below add uri,
        // isSource and iconId.
        if (!super.equals(other)) return false

        other as FileFolderModel

        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (uri != other.uri) return false
        if (isSource != other.isSource) return false
        return iconId == other.iconId
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + uri.hashCode()
        result = 31 * result + isSource.hashCode()
        result = 31 * result + iconId
        return result
    }
}
