/*
 * Singleton list entry of type DIVIDER, with no title or subtitle and the empty Uri as its
 * address.
 */
package com.fenteno.web.ui.systemfiles.files.model

import android.net.Uri

object FileDividerModel : SystemFilesFileModel() {

    override val type: SystemFilesFileType
        get() = SystemFilesFileType.DIVIDER

    override val title: CharSequence? = null
    override val subtitle: CharSequence? = null
    override val uri: Uri = Uri.EMPTY
}
