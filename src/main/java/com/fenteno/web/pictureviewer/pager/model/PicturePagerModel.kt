/*
 * Minimal input from which PicturePagerModelFabric builds pager models.
 */
package com.fenteno.web.pictureviewer.pager.model

import android.net.Uri

interface PicturePagerModel {
    val uri: Uri
    val mimeType: String
    val isSelected: Boolean
}
