/*
 * Abstract base for the file list entries, exposing a type plus an optional title and subtitle.
 */
package com.fenteno.web.ui.systemfiles.files.model

import com.fenteno.web.ui.systemfiles.model.SystemFilesBaseModel

abstract class SystemFilesFileModel : SystemFilesBaseModel() {

    abstract val type: SystemFilesFileType

    abstract val title: CharSequence?
    abstract val subtitle: CharSequence?

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        // Builds on the parent's check and then requires the same title, subtitle and type;
        // hashCode mixes the same three values, so equal entries hash alike.
        if (!super.equals(other)) return false

        other as SystemFilesFileModel

        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        return type == other.type
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        return result
    }
}
