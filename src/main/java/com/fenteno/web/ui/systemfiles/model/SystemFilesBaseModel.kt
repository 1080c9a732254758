package com.fenteno.web.ui.systemfiles.model

import android.net.Uri

/**
 * The base of every item the system-files lists show. Two items are equal when they are of the
 * same class and point at the same uri; subclasses add their own fields.
 */
abstract class SystemFilesBaseModel {

    abstract val uri: Uri

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SystemFilesBaseModel

        return uri == other.uri
    }

    override fun hashCode(): Int = uri.hashCode()
}
