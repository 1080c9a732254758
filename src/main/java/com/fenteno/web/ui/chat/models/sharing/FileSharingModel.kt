/*
 * Carries a list of files to share, each with its URI, display name, size and preview flag;
 * @Parcelize generates the Parcel code for both classes.
 */
package com.fenteno.web.ui.chat.models.sharing

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class FileSharingModel(val files : List<FileInfo>) : ISharingModel, Parcelable {

    @Parcelize
    class FileInfo(val uri : Uri, val displayName : String, val size : Long, val withPreview : Boolean) : Parcelable

    companion object
}
