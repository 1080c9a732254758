package com.fenteno.web.ui.systemfiles.model

import android.net.Uri
import android.os.Parcelable

/**
 * A list item that can be picked. number is its place in the selection, 0 when it is not picked;
 * it travels in a Bundle, so it is Parcelable.
 */
interface SystemFilesSelectable : SystemFilesSendible, Parcelable {
    val number: Int
    val fileSize: Long

    fun copy(newUri: Uri = uri, number: Int = this.number): SystemFilesSelectable
}
